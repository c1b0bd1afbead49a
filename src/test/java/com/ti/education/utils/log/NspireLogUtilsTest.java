/*
 * Tests the logging helpers in NspireLogUtils with JUnit 4. The cases cover cutting a path down to
 * its first segment, writing stack traces one element per line, parsing a level from a name or an
 * index, and attaching a handler to the root logger. Bad input is checked through a local helper
 * that expects IllegalArgumentException. The handler test removes its handler in a finally block,
 * so later tests do not see it.
 */
package com.ti.education.utils.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

public class NspireLogUtilsTest {

    @Test
    public void removePathInformationKeepsThePartBeforeTheFirstSeparator() {
        String sep = File.separator;
        // The result is the leading segment, here "logs", not the file name; a name without a
        // separator comes back unchanged.
        assertEquals("logs", NspireLogUtils.removePathInformation("logs" + sep + "app" + sep + "run.log"));
        assertEquals("run.log", NspireLogUtils.removePathInformation("run.log"));
        assertNull(NspireLogUtils.removePathInformation(null));
    }

    @Test
    public void stackTrace2StringWritesTheFirstElementsOneALine() {
        Throwable throwable = new Throwable();
        StackTraceElement[] stack = throwable.getStackTrace();
        StringBuilder all = new StringBuilder();
        for (StackTraceElement e : stack) {
            all.append(e).append('\n');
        }

        // A count of 2 keeps stack[0] and stack[1], each ending in a newline. The one-argument
        // form writes every element, and a count of 0 gives an empty string.
        assertEquals(stack[0] + "\n" + stack[1] + "\n", NspireLogUtils.stackTrace2String(throwable, 2));
        assertEquals(all.toString(), NspireLogUtils.stackTrace2String(throwable));
        assertEquals("", NspireLogUtils.stackTrace2String(throwable, 0));
    }

    @Test
    public void stackTrace2StringRejectsNullThrowableAndNegativeCount() {
        assertIllegalArgument(() -> NspireLogUtils.stackTrace2String(null));
        assertIllegalArgument(() -> NspireLogUtils.stackTrace2String(null, 1));
        assertIllegalArgument(() -> NspireLogUtils.stackTrace2String(new Throwable(), -1));
    }

    @Test
    public void parseLogLevelTakesANameInAnyCaseOrAnIndex() {
        assertEquals(Level.WARNING, NspireLogUtils.parseLogLevel("warning"));
        // A numeric string is taken as an index, and "3" gives INFO; a name matches in any case.
        assertEquals(Level.INFO, NspireLogUtils.parseLogLevel("3"));
        assertIllegalArgument(() -> NspireLogUtils.parseLogLevel("loud"));
        assertIllegalArgument(() -> NspireLogUtils.parseLogLevel(null));
    }

    @Test
    public void addHandlerToAllTopLevelLogReceivesRecordsOfNamedLoggers() {
        List<LogRecord> records = new ArrayList<>();
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                records.add(record);
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        Logger root = Logger.getLogger("");
        int handlers = root.getHandlers().length;
        // A null handler is ignored, so the root logger's handler count stays the same.
        NspireLogUtils.addHandlerToAllTopLevelLog(null);
        assertEquals(handlers, root.getHandlers().length);

        NspireLogUtils.addHandlerToAllTopLevelLog(handler);
        try {
            // The named logger has no handler of its own, so the record arrives through the root
            // logger. A warning passes the default root level.
            Logger.getLogger("some.named.logger").warning("reached");
        } finally {
            // Removing the handler in finally keeps it off the shared root logger even if the log
            // call throws.
            root.removeHandler(handler);
        }
        assertEquals(1, records.size());
        assertEquals("reached", records.get(0).getMessage());
    }

    /**
     * Fails if the call returns normally. Any other exception type propagates and also fails the
     * test.
     */
    private static void assertIllegalArgument(Runnable call) {
        try {
            call.run();
            fail("IllegalArgumentException expected");
        } catch (IllegalArgumentException expected) {
            // expected
        }
    }
}
