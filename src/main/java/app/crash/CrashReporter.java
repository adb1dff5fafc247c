/*
 * Sets up crash collection once per application. init stores the Application, creates one folder
 * for native crashes and one for Java crashes under its cache directory, and gives them to
 * NativeCrash and JavaCrashHandler. The two getters later list whatever those handlers wrote into
 * the same folders. Every other method reads application, so init must run first.
 */
package app.crash;

import android.app.Application;

import com.quaralia.crashcatch.NativeCrash;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class CrashReporter {

    public Application application;
    public static CrashReporter instance;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call; there is no locking.
     */
    public static CrashReporter getInstance() {
        if (null == instance)
            instance = new CrashReporter();
        return instance;
    }

    /**
     * 获取 Java 异常上报文件
     */
    public List<File> getJavaCrashFiles() {
        File javaFile = new File(application.getCacheDir(), "sample_java_crash");
        // Returns null, not an empty list, when the folder is missing or is not a directory, so
        // callers must handle null as well as an empty result.
        if (!javaFile.exists() || !javaFile.isDirectory()) {
            return null;
        }
        return Arrays.asList(javaFile.listFiles());
    }

    /**
     * 获取 Native 异常上报文件
     */
    public List<File> getNativeCrashFiles() {
        File nativeFile = new File(application.getCacheDir(), "sample_native_crash");
        if (!nativeFile.exists() || !nativeFile.isDirectory()) {
            return null;
        }
        return Arrays.asList(nativeFile.listFiles());
    }

    public void init(Application application) {
        // A second init call is ignored, so the handlers are installed at most once for each
        // reporter.
        if (this.application != null) {
            return;
        }
        this.application = application;
        initNativeCrash();
        initJavaCrash();
    }

    /**
     * 初始化 Java Crash 收集
     */
    public final void initJavaCrash() {
        File javaFile = new File(application.getCacheDir(), "sample_java_crash");
        if (!javaFile.exists()) {
            javaFile.mkdirs();
        }
        JavaCrashHandler.install(javaFile.getAbsolutePath());
    }

    /**
     * 初始化 Native Crash 收集
     */
    public final void initNativeCrash() {
        File nativeFile = new File(application.getCacheDir(), "sample_native_crash");
        if (!nativeFile.exists()) {
            nativeFile.mkdirs();
        }
        NativeCrash.initNativeCrash(nativeFile.getAbsolutePath());
    }

}
