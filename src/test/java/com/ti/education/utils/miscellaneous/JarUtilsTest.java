/*
 * Tests JarUtils against small jars that the jar helper builds in a temporary folder, each with a
 * manifest and optional entries. The cases cover reading a manifest attribute, choosing a version
 * attribute by priority, taking a version from a file name, and listing the jars on a class path.
 * The class-path test also swaps java.class.path to check that the no-argument overload reads it,
 * and puts the old value back afterwards.
 */
package com.ti.education.utils.miscellaneous;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JarUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void findAttributeReadsTheManifestOrGivesNull() throws IOException {
        File jar = jar(folder.getRoot(), "lib.jar", "Implementation-Vendor", "Acme");

        assertEquals("Acme", JarUtils.findAttribute(jar.getPath(), "Implementation-Vendor"));
        assertNull(JarUtils.findAttribute(jar.getPath(), "Bundle-Version"));
        // A file that does not exist gives null instead of an exception.
        assertNull(JarUtils.findAttribute(new File(folder.getRoot(), "missing.jar").getPath(), "Bundle-Version"));
    }

    @Test
    public void getJarsVersionListsThirdPartyJarsInClassPathOrder() throws IOException {
        File first = jar(folder.getRoot(), "first.jar", "Implementation-Version", "1.0");
        File named = jar(folder.getRoot(), "beta-2_0-1.jar", null, null);
        File own = jar(folder.getRoot(), "own-9.9.jar", "Implementation-Version", "9.9", "com/ti/");
        File noVersion = jar(folder.getRoot(), "plain.jar", null, null);
        File sameName = jar(folder.newFolder("other"), "first.jar", "Implementation-Version", "2.0");
        File text = folder.newFile("notes-1.0.txt");
        Files.write(text.toPath(), "not a jar".getBytes("UTF-8"));
        String classPath = String.join(File.pathSeparator, sameName.getParent(), text.getPath(),
                new File(folder.getRoot(), "missing-3.0.jar").getPath(), first.getPath(), named.getPath(),
                own.getPath(), noVersion.getPath(), sameName.getPath());

        // Only two entries remain, in class-path order. first.jar takes 1.0 from its manifest, and
        // beta-2_0-1.jar takes 2.0.1 from its name. The directory, the text file and the missing
        // jar are skipped. own-9.9.jar is dropped because it holds com/ti/ entries, and plain.jar
        // has no version. The later first.jar with 2.0 does not replace the earlier one.
        assertEquals("{first.jar=1.0, beta-2_0-1.jar=2.0.1}", JarUtils.getJarsVersion(classPath).toString());

        String saved = System.getProperty("java.class.path");
        System.setProperty("java.class.path", classPath);
        try {
            // The no-argument form must give the same map as passing the property's value
            // directly.
            assertEquals(JarUtils.getJarsVersion(classPath), JarUtils.getJarsVersion());
        } finally {
            // Restoring the property keeps the changed class path from leaking into other tests.
            System.setProperty("java.class.path", saved);
        }
    }

    @Test
    public void getVersionFromAttributeTriesImplementationThenBundleThenJide() {
        Attributes attributes = new Attributes();
        // Empty attributes give null. Each later put adds a key of higher priority, so the result
        // moves from Jide-Version to Bundle-Version to Implementation-Version.
        assertNull(JarUtils.getVersionFromAttribute(attributes));
        attributes.putValue("Jide-Version", "3");
        assertEquals("3", JarUtils.getVersionFromAttribute(attributes));
        attributes.putValue("Bundle-Version", "2");
        assertEquals("2", JarUtils.getVersionFromAttribute(attributes));
        attributes.putValue("Implementation-Version", "1");
        assertEquals("1", JarUtils.getVersionFromAttribute(attributes));
    }

    @Test
    public void searchInNameTakesTheLastVersionOfTheNameWithoutExtension() {
        assertEquals("2.0.1", JarUtils.searchInName(new File("beta-2_0-1.jar")));
        // "lib-1.2-x-3_4" holds two versions, 1.2 and 3_4. The last one wins, with the underscore
        // written as a dot, giving 3.4.
        assertEquals("3.4", JarUtils.searchInName(new File("lib-1.2-x-3_4.jar")));
        assertNull(JarUtils.searchInName(new File("plain.jar")));
        // Only the last extension is cut off, and a name with no dot comes back whole.
        assertEquals("a.tar", JarUtils.getFileWithoutExtension("a.tar.gz"));
        assertEquals("README", JarUtils.getFileWithoutExtension("README"));
    }

    /**
     * Writes a jar named name in dir. Its manifest has Manifest-Version plus one attribute when
     * attribute is not null, and each entries name becomes an empty jar entry. own-9.9.jar uses
     * this to hold a com/ti/ entry.
     */
    private static File jar(File dir, String name, String attribute, String value, String... entries)
            throws IOException {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        if (attribute != null) {
            manifest.getMainAttributes().putValue(attribute, value);
        }
        File file = new File(dir, name);
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(file), manifest)) {
            for (String entry : entries) {
                out.putNextEntry(new JarEntry(entry));
                out.closeEntry();
            }
        }
        return file;
    }
}
