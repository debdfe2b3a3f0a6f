package log;

import android.util.Log;

public class AppLog {

    private static final String TAG = "MyLog";
    /**
     * Stack depth of the logging caller: getStackTrace, prefixWithCaller, the public log method,
     * then the caller.
     */
    private static final int CALLER_FRAME = 4;

    public static void debug(String s) {

        s = prefixWithCaller(s);
        Log.d(TAG, s);
    }

    public static void error(String s) {

        s = prefixWithCaller(s);
        Log.e(TAG, s);
    }

    // Prefixes the message with the file and method name of the logging caller
    private static String prefixWithCaller(String msg) {

        StackTraceElement[] traces = Thread.currentThread().getStackTrace();
        // Calling prefixWithCaller from anywhere other than debug, error or info shifts this index
        // and tags the wrong frame.
        StackTraceElement target = traces[CALLER_FRAME];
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

        s = prefixWithCaller(s);
        Log.i(TAG, s);
    }
}
