package log;

import android.util.Log;

public class AppLog {

    private static final String TAG = "MyLog";
    /**
     * Stack depth of the logging caller: getStackTrace, goUber, the public log method, then the
     * caller.
     */
    private static final int ROUND = 4;

    public static void debug(String s) {

        s = goUber(s);
        Log.d(TAG, s);
    }

    public static void error(String s) {

        s = goUber(s);
        Log.e(TAG, s);
    }

    // Prefixes the message with the file and method name of the logging caller
    private static String goUber(String msg) {

        StackTraceElement[] traces = Thread.currentThread().getStackTrace();
        // Calling goUber from anywhere other than debug, error or info shifts this index and tags
        // the wrong frame.
        StackTraceElement target = traces[ROUND];
        String methodName = target.getMethodName();
        String fileName = target.getFileName();
        // The file name can be absent from a frame, and then "null" is printed as the prefix.
        if (fileName != null) {
            fileName = fileName.replace(".java", "");
        }
        msg = fileName + "." + methodName +
                ": " +
                msg;
        return msg;
    }

    public static void info(String s) {

        s = goUber(s);
        Log.i(TAG, s);
    }
}
