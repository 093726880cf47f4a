/*
 * Writes tagged Logcat output. Each public logging call ends in logWithCaller, which does nothing
 * until setEnabled(true). logWithCaller prefixes the caller's file, line and method and chooses a
 * tag. It then calls print for levels 1 to 6 or printJson for level 7. The caller's frame is found
 * at a fixed stack depth, so the number of wrapper calls decides which frame is reported. Long
 * plain messages can be split into 900-character pieces, and pretty-printed JSON is split into
 * 3200-character pieces.
 */
package com.wellatro.xingwansdk.utils;

import android.text.TextUtils;
import android.util.Log;

import com.wellatro.xingwansdk.obfuscated.Logger;
import com.wellatro.xingwansdk.obfuscated.LoggerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Levels: 1 verbose, 2 debug, 3 info, 4 warn, 5 error, 6 wtf, 7 pretty-printed JSON
public abstract class LogUtils {
    public static final Logger logger = LoggerFactory.getLogger(LogUtils.class);

    /**
     * Only logWithCaller checks this flag. Calling print, printJson or printBorder directly writes
     * output even when logging is disabled.
     */
    public static boolean enabled = false;

    public static final String lineSeparator = System.getProperty("line.separator");

    /**
     * Used whenever the caller passes a null or empty tag. If this is null or empty too, the
     * caller's file name becomes the tag.
     */
    public static String defaultTag = "evretro_supper_log";

    public static void setEnabled(final boolean enabled) {
        LogUtils.enabled = enabled;
    }

    /**
     * Logs at level 3 with the default tag, going through log and then logWithCaller.
     */
    public static void info(final Object o) {
        log(3, null, o);
    }

    public static void debug(final Object o) {
        debug(null, o);
    }

    public static void error(final String tag, final Object o) {
        log(5, tag, o);
    }

    public static void debug(final String tag, final Object o) {
        debug(tag, o, false);
    }

    public static void debug(final String tag, final Object o, final boolean chunk) {
        logWithCaller(2, tag, o, chunk);
    }

    /**
     * Appends each argument's string form followed by three spaces, so ("a", 1) gives "a   1   ".
     * The result is logged at level 5 with the default tag. A null array logs nothing, and null
     * elements show as "null".
     */
    public static void log(final Object... args) {
        if (args == null) {
            return;
        }

        final StringBuilder builder = new StringBuilder();
        for (final Object arg : args) {
            builder.append(arg);
            builder.append("   ");
        }
        log(5, (String) null, builder.toString());
    }

    public static void log(final int level, final String tag, final Object o) {
        logWithCaller(level, tag, o, false);
    }

    public static void logWithCaller(final int level, final String tag, final Object o, final boolean chunk) {
        if (!enabled) {
            return;
        }
        // Any exception or error during formatting or printing is caught and dropped, so a logging
        // call does not throw into its caller.
        try {
            final StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
            // The index counts frames from the top of the stack, so the frame it names depends on
            // the wrappers in between. debug(Object) passes through three debug overloads before
            // logWithCaller, while info passes only through info and log.
            final int traceDepth = 5;
            int stackIndex;
            // With a shallow stack the last frame is used instead. An empty trace prints an error
            // line and stops.
            if (stacks.length <= traceDepth) {
                stackIndex = stacks.length - 1;
                if (stackIndex < 0) {
                    print(level, "error", "Insufficient stack depth");
                    return;
                }
            } else {
                stackIndex = traceDepth;
            }
            final String fileName = stacks[stackIndex].getFileName();
            final String methodName = stacks[stackIndex].getMethodName();
            final int lineNumber = stacks[stackIndex].getLineNumber();

            String usedTag;
            // An explicit non-empty tag wins. Otherwise defaultTag is used, and the file name is
            // the last resort.
            if (TextUtils.isEmpty(tag)) {
                if (!TextUtils.isEmpty(defaultTag)) {
                    usedTag = defaultTag;
                } else {
                    usedTag = fileName;
                }
            } else {
                usedTag = tag;
            }
            // Capitalizes the first letter, so onCreate shows as OnCreate. An empty method name
            // throws here and ends up in the catch below.
            final String displayMethod = methodName.substring(0, 1).toUpperCase() + methodName.substring(1);

            final StringBuilder sb = new StringBuilder();
            // Builds a prefix such as "[ (MainActivity.java:42)#OnCreate ] ", and the message
            // follows it.
            sb.append("[ (").append(fileName).append(":").append(lineNumber).append(")").append("#")
                .append(displayMethod).append(" ] ");

            final String msg;
            if (o == null) {
                msg = "Log with null Object";
            } else {
                msg = o.toString();
            }
            // For level 7 the message is kept out of the prefix, so printJson can parse msg on its
            // own and print the prefix as the first framed line.
            if (msg != null && level != 7) {
                sb.append(msg);
            }
            final String fullMessage = sb.toString();
            if (level == 7) {
                printJson(usedTag, msg, fullMessage);
            } else {
                // Prints 900-character slices. A 2000-character message prints as 0–900, 900–1800
                // and 1800–2000.
                if (chunk) {
                    final int chunkSize = 900;
                    for (int i = 0; i < fullMessage.length(); i += chunkSize) {
                        final int end = i + chunkSize;
                        if (end < fullMessage.length()) {
                            print(level, usedTag, fullMessage.substring(i, end));
                        } else {
                            print(level, usedTag, fullMessage.substring(i));
                        }
                    }
                } else {
                    print(level, usedTag, fullMessage);
                }
            }
        } catch (Exception e2) {

        } catch (Error e3) {

        }
    }

    /**
     * Levels outside 1 to 6, including 7, print nothing. Each Log call is wrapped so that a
     * failure at that level is ignored.
     */
    public static void print(final int level, final String tag, final String msg) {
        switch (level) {
        case 1:
            try {
                Log.v(tag, msg);
            } catch (Exception e) {

            } catch (Error e) {

            }
            break;
        case 2:
            try {
                Log.d(tag, msg);
            } catch (Exception e) {

            } catch (Error e) {

            }
            break;
        case 3:
            try {
                Log.i(tag, msg);
            } catch (Exception e) {

            } catch (Error e) {

            }
            break;
        case 4:
            try {
                Log.w(tag, msg);
            } catch (Exception e) {

            } catch (Error e) {

            }
            break;
        case 5:
            try {
                Log.e(tag, msg);
            } catch (Exception e) {

            } catch (Error e) {

            }
            break;
        case 6:
            try {
                Log.wtf(tag, msg);
            } catch (Exception e) {

            } catch (Error e) {

            }
            break;
        default:
            break;
        }
    }

    /**
     * An empty msg logs a debug notice. Parse failures are logged through error(), which passes
     * the enabled check again. Text starting with neither "{" nor "[" leaves message null, so
     * "null" is printed after the header.
     */
    public static void printJson(final String tag, final String msg, final String headString) {
        if (TextUtils.isEmpty(msg)) {
            Log.d(tag, "Empty or Null json content");
            return;
        }
        String message = null;
        try {
            if (msg.startsWith("{")) {
                final JSONObject jsonObject = new JSONObject(msg);
                message = jsonObject.toString(4);
            } else if (msg.startsWith("[")) {
                final JSONArray jsonArray = new JSONArray(msg);
                message = jsonArray.toString(4);
            }
        } catch (final JSONException e) {
            final Throwable cause = e.getCause();
            error(tag, (cause != null ? cause.getMessage() : e.getMessage()) + "\n" + msg);
            return;
        }
        printBorder(tag, true);

        // The header and each line of the four-space-indented JSON are prefixed with a marker
        // character and a space, so the block lines up between the two border lines.
        final String[] lines = (headString + lineSeparator + message).split(lineSeparator);
        final StringBuilder jsonContent = new StringBuilder();
        for (final String line : lines) {
            jsonContent.append("\u2551 ").append(line).append(lineSeparator);
        }

        // Output of exactly 3200 characters or less is printed whole. Longer output is cut into
        // 3200-character slices: a 7000-character block gives chunkCount 2 and prints 0–3200,
        // 3200–6400 and 6400–7000. When the length is an exact multiple, the last pass prints an
        // empty string.
        if (jsonContent.toString().length() > 3200) {
            Log.w(tag, "jsonContent.length = " + jsonContent.toString().length());
            final int chunkCount = jsonContent.toString().length() / 3200;
            for (int i = 0; i <= chunkCount; i++) {
                final int max = 3200 * (i + 1);
                if (max >= jsonContent.toString().length()) {
                    Log.w(tag, jsonContent.substring(3200 * i));
                } else {
                    Log.w(tag, jsonContent.substring(3200 * i, max));
                }
            }

        } else {
            Log.w(tag, jsonContent.toString());
        }
        printBorder(tag, false);
    }

    /**
     * Prints the top or bottom frame line at warn level with the same tag as the JSON lines it
     * surrounds.
     */
    public static void printBorder(final String tag, final boolean isTop) {
        if (isTop) {
            Log.w(tag,
                "\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
        } else {
            Log.w(tag,
                "\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
        }
    }

}
