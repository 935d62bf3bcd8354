package com.android.support.easydetect.internal;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Debug;
import android.os.Looper;

import com.brineria.gwjniutils.gwcoreutils.apk.GWApkUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EasyProtectorLib {

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su", "/su/bin/su"};
    private static final String[] EMULATOR_SIGNS = {"generic", "goldfish", "ranchu", "sdk"};
    /** An app's data dir, /data/data/PKG or /data/user/N/PKG: group 2 is the package. */
    private static final Pattern DATA_DIR = Pattern.compile("/data/(data|user/\\d+)/([^/\\s]+)");

    /** An su binary in the usual system paths, or a test-keys build. */
    public static boolean checkIsRoot() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return Build.TAGS != null && Build.TAGS.contains("test-keys");
    }

    public static boolean checkIsDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Xposed starts each app from its bridge class, which then stands on the main thread's stack. */
    public static boolean checkIsXposedExist() {
        for (StackTraceElement element : Looper.getMainLooper().getThread().getStackTrace()) {
            if (element.getClassName().endsWith(".XposedBridge")) {
                return true;
            }
        }
        return false;
    }

    /** The app's data dir is not its own, or it or a file mapped into this process lies in another app's data dir. */
    public static boolean checkIsUsingMultiVirtualApp() {
        Application application = ActivityThread.currentApplication();
        String packageName = application.getPackageName();
        String dataDir = application.getApplicationInfo().dataDir;
        if (!dataDir.endsWith("/" + packageName) || isInOtherAppsDataDir(dataDir, packageName)) {
            return true;
        }
        try (BufferedReader maps = new BufferedReader(new FileReader("/proc/self/maps"))) {
            for (String line; (line = maps.readLine()) != null; ) {
                if (isInOtherAppsDataDir(line, packageName)) {
                    return true;
                }
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }

    private static boolean isInOtherAppsDataDir(String path, String packageName) {
        Matcher dataDir = DATA_DIR.matcher(path);
        return dataDir.find() && !dataDir.group(2).equals(packageName);
    }

    public static boolean checkIsBeingTracedByJava() {
        return Debug.isDebuggerConnected() || Debug.waitingForDebugger();
    }

    /** A tracer attached to this process (TracerPid in /proc/self/status) makes the app quit. */
    public static void checkIsBeingTracedByC() {
        try (BufferedReader status = new BufferedReader(new FileReader("/proc/self/status"))) {
            for (String line; (line = status.readLine()) != null; ) {
                if (line.startsWith("TracerPid:") && !line.substring("TracerPid:".length()).trim().equals("0")) {
                    GWApkUtils.execApplicationQuit();
                }
            }
        } catch (IOException e) {
            // no status to read: nothing is known of a tracer
        }
    }

    /** Build fields that emulators report. */
    public static boolean checkIsRunningInEmulator(Context context) {
        String fields = (Build.FINGERPRINT + " " + Build.HARDWARE + " " + Build.MODEL + " " + Build.PRODUCT)
                .toLowerCase(Locale.ROOT);
        for (String sign : EMULATOR_SIGNS) {
            if (fields.contains(sign)) {
                return true;
            }
        }
        return false;
    }
}
