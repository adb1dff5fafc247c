/*
 * Records each uncaught Java exception as a text file and then passes the exception on. install
 * stores the target directory and the handler that was installed before, then puts itself in its
 * place. uncaughtException writes the thread name and stack trace to a file named with the current
 * milliseconds plus ".txt". It then forwards the exception to the stored handler.
 */
package app.crash;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class JavaCrashHandler implements Thread.UncaughtExceptionHandler {

    public static Thread.UncaughtExceptionHandler defaultHandler;
    public static String crashDir;

    public static void install(String saveCrashDirectory) {
        crashDir = saveCrashDirectory;
        // This is read before the replacement, so the earlier handler still receives the exception
        // after the log file is written.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new JavaCrashHandler());
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Recreates the folder in case it was deleted after install.
        File crashLogDir = new File(crashDir);
        if (!crashLogDir.exists()) {
            crashLogDir.mkdirs();
        }
        long timestamp = System.currentTimeMillis();
        File errorFile = new File(crashLogDir, timestamp + ".txt");
        // The finally block forwards the exception even when creating or writing the file throws,
        // so the earlier handler always sees it.
        try {
            PrintWriter pw = new PrintWriter(new FileWriter(errorFile));
            pw.println("thread: " + t.getName());
            e.printStackTrace(pw);
            pw.flush();
            pw.close();
        } catch (IOException ioException) {
            ioException.printStackTrace();
        } finally {
            //交给原默认处理器
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(t, e);
            }
        }
    }

}
