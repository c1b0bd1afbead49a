package com.ti.education.utils.log;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Provides logging utility functions.
 *
 */
public final class NspireLogUtils {

    public static final String ANALYTICS_EXPORT_EXCEPTION_STACK_TRACE = "exportStackTrace";

    private NspireLogUtils() {
    }

    /**
     * Gets the string until the first occurrence of the file separator.
     *
     * @param input path+filename
     * @return the string until the first occurrence of the file separator
     */
    public static String removePathInformation(String input) {
        String result = null;
        if (input != null) {
            // Despite the name, this keeps the part before the first separator, so
            // "logs/app/run.log" (with '/' as separator) gives "logs", not "run.log".
            int pos = input.indexOf(File.separatorChar);

            if (pos == -1) {
                result = input;
            } else {
                result = input.substring(0, pos);
            }
        }
        return result;
    }

    /**
     * stackTrace2String converts only the first 'lastStack' elements of the stack trace of a 'throwable.'
     *
     * @param throwable the 'throwable' to transform
     * @param lastStack number of stack lines
     * @return String representing the selected stack lines
     */
    public static String stackTrace2String(Throwable throwable, int lastStack) {
        if (null == throwable) {
            throw new IllegalArgumentException("throwable cannot be null");
        }

        if (lastStack < 0) {
            throw new IllegalArgumentException("lastStack out of range");
        }

        StringBuilder sb = new StringBuilder();
        int tempCtr = 0;
        for (final StackTraceElement e : throwable.getStackTrace()) {
            // The counter is checked before it is incremented, so exactly lastStack lines are
            // appended; lastStack 0 yields an empty string.
            if (tempCtr++ >= lastStack) {
                break;
            }
            sb.append(e.toString()).append('\n');
        }
        return sb.toString();
    }

    /**
     * Takes a throwable and encodes its whole stack trace into a string.
     *
     * @param throwable the throwable to encode
     * @return the encoded throwable
     */
    public static String stackTrace2String(Throwable throwable) {
        if (null == throwable) {
            throw new IllegalArgumentException("throwable cannot be null");
        }
        return stackTrace2String(throwable, throwable.getStackTrace().length);
    }

    /**
     * Turns a String into a Level.
     *
     * @param logLevel String representation
     * @return Level
     */
    public static Level parseLogLevel(String logLevel) {
        Level parsedLevel = Level.FINEST;
        LinkedHashMap<String, Level> levels = getLevelHashMap();

        if (logLevel == null) {
            throw new IllegalArgumentException("null LogLevel: ");
        }
        try {
            // A numeric string is an index into the insertion order of the level map: "0" is
            // FINEST, "3" is INFO, "5" is SEVERE.
            parsedLevel = levels.get(levels.keySet().toArray()[Integer.parseInt(logLevel)]);
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            // Other input falls back to a case-insensitive lookup by level name, so
            // "warning" matches WARNING, and an index outside 0..5 is an invalid level.
            parsedLevel = levels.get(logLevel.toUpperCase());
            if (null == parsedLevel) {
                throw (IllegalArgumentException) new IllegalArgumentException("Invalid LogLevel: " + logLevel).initCause(
                        e);
            }
        }
        return parsedLevel;
    }

    private static LinkedHashMap<String, Level> logLevels = null;

    private static LinkedHashMap<String, Level> getLevelHashMap() {
        // The map is built once under the class lock; its insertion order sets the numeric indices
        // used by parseLogLevel.
        synchronized (NspireLogUtils.class) {
            if (null == logLevels) {
                logLevels = new LinkedHashMap<>();
                logLevels.put(Level.FINEST.getName(), Level.FINEST);
                logLevels.put(Level.FINER.getName(), Level.FINER);
                logLevels.put(Level.FINE.getName(), Level.FINE);
                logLevels.put(Level.INFO.getName(), Level.INFO);
                logLevels.put(Level.WARNING.getName(), Level.WARNING);
                logLevels.put(Level.SEVERE.getName(), Level.SEVERE);
            }
        }
        return logLevels;
    }

    /**
     * Add an handler to the top level logger.
     *
     * @param handler the handler to add
     */
    public static void addHandlerToAllTopLevelLog(Handler handler) {
        Logger topLogger = null;

        if (handler != null) {
            // The search starts from the global logger and climbs its parent chain, so the
            // handler goes on the root logger.
            topLogger = getTopLevelLogger(Logger.getGlobal());
            if (topLogger != null) {
                topLogger.addHandler(handler);
            }
        }
    }

    /**
     * Get the top level logger.
     *
     * @param logger the logger to start from
     * @return the logger at the top of the parent chain, or the logger itself
     */
    private static Logger getTopLevelLogger(Logger logger) {
        // A logger with no parent is returned as is. A logger with a parent climbs to the root
        // of the chain.
        if (logger.getParent() == null) {
            return logger;
        } else {
            return getTopLevelLogger(logger.getParent());
        }
    }
}
