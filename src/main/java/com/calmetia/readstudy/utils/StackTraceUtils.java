/*
 * Flattens a throwable's message and stack frames into one string, or "" for null input or a
 * failure while formatting.
 */
package com.calmetia.readstudy.utils;

public class StackTraceUtils {

    public static String getStackTraceString(Throwable e) {
        if (null == e) {
            return "";
        }
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(e.getMessage());
            // "\\n" and "\\t" put a literal backslash and letter into the text, not a real newline
            // or tab, so the result stays on one line.
            sb.append("\\n");
            StackTraceElement[] stack = e.getStackTrace();
            if (stack != null) {
                for (int i = 0; i < stack.length; i++) {
                    // Each frame is written as class, file, line and method, followed by a
                    // separator. A null message or file name is appended as "null".
                    sb.append(stack[i].getClassName());
                    sb.append("\\t");
                    sb.append(stack[i].getFileName());
                    sb.append("\\t");
                    sb.append(stack[i].getLineNumber());
                    sb.append("\\t");
                    sb.append(stack[i].getMethodName());
                    sb.append("\\n");
                    sb.append("-----------------------------------");
                }
            }
            return sb.toString();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return "";
    }
}
