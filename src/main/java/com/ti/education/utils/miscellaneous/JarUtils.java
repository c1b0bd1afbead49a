package com.ti.education.utils.miscellaneous;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Util class to get version from jar manifest.
 */
public final class JarUtils {

    private static final Logger LOG = Logger.getLogger(JarUtils.class.getName());

    private JarUtils() {}

    public static String findAttribute(String jarName, String attributeName) {
        String retVal = null;
        try {
            retVal = getManifest(new File(jarName)).getMainAttributes().getValue(attributeName);
        } catch (Exception e) {
            LOG.log(Level.WARNING, "Unable to read attribute:" + attributeName + " from:" + jarName, e);
        }
        return retVal;
    }

    /**
     * Gets the jar version.
     *
     * @return an HashMap (is LinkedHashMap) where the key is the file name and the value is the file version. The
     * HashMap does not contain TI internal code.
     */
    public static Map<String, String> getJarsVersion() {
        return findJarsVersion(System.getProperty("java.class.path"));
    }

    /**
     * Gets the jar version.
     *
     * @return an HashMap (is LinkedHashMap) where the key is the file name and the value is the file version. The
     * HashMap does not contain TI internal code.
     */
    public static Map<String, String> getJarsVersion(String classPath) {
        return findJarsVersion(classPath);
    }

    /**
     * Gets the jar version.
     *
     * @return an HashMap where the key is the file name and the value is the file version. The HashMap does not
     * contain TI internal code.
     */
    private static Map<String, String> findJarsVersion(String classPath) {
        List<File> files = getFilesFromClassPath(classPath);
        LinkedHashMap<String, String> jarsVersion = new LinkedHashMap<>();

        files.forEach(file -> {
            try {
                // Search only on third party jars.
                if (!isJarFromTI(file)) {
                    String version = searchVersion(file);

                    if (version != null) {
                        jarsVersion.put(file.getName(), version);
                    }
                }
            } catch (IOException ex) {
                // A file that is not a readable jar raises IOException in isJarFromTI and is
                // skipped at FINEST without failing the whole scan.
                LOG.log(Level.FINEST, "The file " + file.getName() + " is not a jar");
            }
        });
        return jarsVersion;
    }

    /**
     * Make a list of only distinct files from the classpath, removing duplicated paths.
     *
     * @return a list of files
     */
    private static List<File> getFilesFromClassPath(String classPath) {
        ArrayList<File> files = new ArrayList<>();
        HashSet<String> set = new HashSet<>();

        // Entries are split at the platform's path separator, so a Windows drive letter such as
        // "C:\lib\a.jar" stays whole.
        Arrays.asList(classPath.split(File.pathSeparator)).stream().forEach(c -> {
            File file = new File(c);

            // Files are deduplicated by file name only, so two different jars with the same name
            // in different directories count once, and the first one listed wins. Directories and
            // missing paths are skipped.
            if (file.exists() && !file.isDirectory() && !set.contains(file.getName())) {
                set.add(file.getName());
                files.add(file);
            }
        });
        return files;
    }

    private static boolean isJarFromTI(File file) throws IOException {
        boolean result = false;
        try (JarFile jarFile = new JarFile(file)) {
            // A jar counts as internal only if it has an explicit "com/ti/" directory entry; jars
            // built without directory entries are not detected.
            if (jarFile.getJarEntry("com/ti/") != null) {
                result = true;
            }
        }
        return result;
    }

    private static String searchVersion(File file) throws IOException {
        String version = searchInManifest(file);
        if (version == null) {
            version = searchInName(file);
        }
        return version;
    }

    public static String searchInName(File file) {
        String cleanedFileName = getFileWithoutExtension(file.getName());
        String version = null;
        // The loop keeps the last match, so "lib-1.2-x-3_4.jar" yields "3.4".
        Pattern p = Pattern.compile("\\d+((\\.|-|_)\\d+)+");
        Matcher m = p.matcher(cleanedFileName);

        while (m.find()) {
            version = m.group();

        }
        if (version != null) {
            // '_' and '-' separators are normalised to '.', so "2_0-1" becomes "2.0.1".
            version = version.replaceAll("[_-]", ".");
        }

        return version;
    }

    private static String searchInManifest(File file) throws IOException {
        String retVal = null;
        Manifest manifest = getManifest(file);
        Attributes mainAttributes = manifest == null ? null : manifest.getMainAttributes();

        if (mainAttributes != null) {
            retVal = getVersionFromAttribute(mainAttributes);
        }
        return retVal;
    }

    public static String getVersionFromAttribute(Attributes mainAttributes) {
        // The manifest attributes are tried in a fixed order, and the first one present wins:
        // Implementation-Version, then Bundle-Version, then Jide-Version.
        String retVal = (String) mainAttributes.get(new Attributes.Name("Implementation-Version"));
        if (retVal == null) {
            retVal = (String) mainAttributes.get(new Attributes.Name("Bundle-Version"));
        }
        if (retVal == null) {
            retVal = (String) mainAttributes.get(new Attributes.Name("Jide-Version"));
        }
        return retVal;
    }

    private static Manifest getManifest(File file) throws IOException {
        try (JarFile jar = new JarFile(file)) {
            // The manifest is read before the try-with-resources closes the jar; this returns null
            // when the jar has no manifest.
            return jar.getManifest();
        }
    }

    public static String getFileWithoutExtension(String fileName) {
        String cleanedFileName = fileName;

        if (fileName.contains(".")) {
            // Only the last extension is removed, so "a.tar.gz" becomes "a.tar". A name with no
            // dot is returned unchanged.
            cleanedFileName = fileName.substring(0, fileName.lastIndexOf('.'));
        }
        return cleanedFileName;
    }

}
