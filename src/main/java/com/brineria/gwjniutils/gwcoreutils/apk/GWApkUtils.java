package com.brineria.gwjniutils.gwcoreutils.apk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class GWApkUtils {

    /** The asset's whole bytes, none when it can't be read. */
    public static byte[] getDataFromAssets(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return in.readAllBytes();
        } catch (IOException e) {
            return new byte[0];
        }
    }

    /** The bytes of classes.dex inside the installed APK, none when it can't be read. */
    public static byte[] getDexFromAPK(Activity activity) {
        try (ZipFile apk = new ZipFile(activity.getApplicationInfo().sourceDir)) {
            ZipEntry dex = apk.getEntry("classes.dex");
            if (dex == null) {
                return new byte[0];
            }
            try (InputStream in = apk.getInputStream(dex)) {
                return in.readAllBytes();
            }
        } catch (IOException e) {
            return new byte[0];
        }
    }

    /** The addon carries the SHA-256 digest of the APK's classes.dex: a dex with another digest was altered, and the application quits. */
    public static void execAddonVerify(byte[] addon, int addonLen, byte[] dex, int dexLen) {
        byte[] digest;
        try {
            MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            sha256.update(dex, 0, dexLen);
            digest = sha256.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        if (!MessageDigest.isEqual(digest, Arrays.copyOf(addon, addonLen))) {
            execApplicationQuit();
        }
    }

    public static boolean isAppOnDevice(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Ends the application's process. */
    public static void execApplicationQuit() {
        Process.killProcess(Process.myPid());
    }
}
