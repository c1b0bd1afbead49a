/*
 * Reads a log level, a retry count and a verbose flag from three command-line arguments, prints
 * them, then prints each jar and version that JarUtils finds. The level is set on both a console
 * handler and the root logger before the handler is attached, so records at that level reach
 * standard output.
 */
import com.ti.education.utils.log.NspireLogUtils;
import com.ti.education.utils.miscellaneous.JarUtils;
import com.ti.education.utils.properties.SettingsUtils;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

/**
 * Shows a caller using the library. Run with the JDK's source launcher:
 * java -cp target/utils-1.0.0.jar:OTHER.jar examples/UtilsExample.java LOG_LEVEL RETRIES VERBOSE
 */
public final class UtilsExample {

    public static void main(String[] args) {
        Level level = NspireLogUtils.parseLogLevel(args[0]);
        Handler handler = new StreamHandler(System.out, new SimpleFormatter()) {
            @Override
            public synchronized void publish(LogRecord record) {
                super.publish(record);
                // StreamHandler buffers its output, so flushing after each record makes it appear
                // at once instead of only when the handler is flushed or closed.
                flush();
            }
        };
        handler.setLevel(level);
        // The handler only sees records that loggers let through, and the root logger defaults to
        // INFO, so a finer level must be set here too.
        Logger.getLogger("").setLevel(level);
        NspireLogUtils.addHandlerToAllTopLevelLog(handler);
        System.out.println("log level: " + level);

        // Falls back to 3 when the argument is not an int within 0 to 100, so "150" or "x" both
        // give 3.
        int retries = SettingsUtils.validateIntPropery(args[1], 3, 0, 100);
        // Only "true", in any case, gives true; "yes" gives false.
        boolean verbose = SettingsUtils.validateBooleanProperty(args[2], false);
        System.out.println("retries: " + retries);
        System.out.println("verbose: " + verbose);

        JarUtils.getJarsVersion().forEach((jar, version) -> System.out.println(jar + " " + version));
    }
}
