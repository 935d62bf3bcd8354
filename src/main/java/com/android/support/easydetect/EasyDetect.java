/*
 * Runs device and app integrity checks for an Activity, each delegating to EasyProtectorLib or
 * GWApkUtils and returning its boolean. It also schedules a one-shot Timer task that compares the
 * dex bytes against an asset. That task reads the asset and the dex from the APK on the Timer
 * thread, passes both arrays with their lengths to execAddonVerify, then requests garbage
 * collection. checkIsCheatApp combines the Xposed check, a lookup of a fixed list of encoded app
 * identifiers and the multi-virtual-app check.
 */
package com.android.support.easydetect;

import android.app.Activity;
import android.util.Base64;

import com.android.support.easydetect.internal.EasyProtectorLib;
import com.brineria.gwjniutils.gwcoreutils.apk.GWApkUtils;

import java.util.Timer;
import java.util.TimerTask;

public class EasyDetect
{
    public static boolean helloWorld()
    {
        return false;
    }
    /**
     * Schedules the verification 60000 ms (one minute) after the call on a new Timer. The task
     * runs once on the Timer's own thread, not the UI thread, and the Timer is not kept or
     * cancelled afterwards.
     */
    public static void loadAPKSelfDetector(final Activity activity)
    {
        //verify the apk against the addon asset after a delay
        TimerTask addonTask = new TimerTask()
        {

            @Override
            public void run()
            {
                final byte[] addonData = GWApkUtils.getDataFromAssets(activity, "gw_addon_asset.png");
                final byte[] dexData = GWApkUtils.getDexFromAPK(activity);
                final int dexDataLen = dexData.length;
                final int addonDataLen = addonData.length;
                GWApkUtils.execAddonVerify(addonData, addonDataLen, dexData, dexDataLen);
                // Asks the runtime to collect garbage after the verify call returns, when the two
                // local byte arrays are no longer referenced.
                Runtime.getRuntime().gc();
            }
        };
        Timer timer = new Timer();
        timer.schedule(addonTask, 60000L);
    }

    /**
     * Same as the one-argument overload but with a caller-chosen delay in milliseconds.
     * Timer.schedule throws IllegalArgumentException for a negative delay, and a delay of 0 runs
     * the task as soon as the timer thread picks it up.
     */
    public static void loadAPKSelfDetector(final Activity activity, long delay)
    {
        //verify the apk against the addon asset after the given delay
        TimerTask addonTask = new TimerTask()
        {

            @Override
            public void run()
            {
                final byte[] addonData = GWApkUtils.getDataFromAssets(activity, "gw_addon_asset.png");
                final byte[] dexData = GWApkUtils.getDexFromAPK(activity);
                final int dexDataLen = dexData.length;
                final int addonDataLen = addonData.length;
                GWApkUtils.execAddonVerify(addonData, addonDataLen, dexData, dexDataLen);
                Runtime.getRuntime().gc();
            }
        };
        Timer timer = new Timer();
        timer.schedule(addonTask, delay);
    }

    /**
     * check and return true if RootAccess is granted.
     */
    public static boolean checkIsRoot()
    {
        return EasyProtectorLib.checkIsRoot();
    }

    /**
     * check and return true if running in debug-mode.
     */
    public static boolean checkIsDebugAPK(Activity activity)
    {
        return EasyProtectorLib.checkIsDebug(activity);
    }

    /**
     * check and return true if Xposed is running on user's phone.
     */
    public static boolean checkIsXposed(Activity activity)
    {
        // The activity argument is not passed on, because the underlying check takes no context.
        return EasyProtectorLib.checkIsXposedExist();
    }

    public static boolean checkIsCheatApp(Activity activity)
    {
        //检测是否存在外挂app
        String appFeatures[] =
                {"Y29tLnRvcGpvaG53dS5tYWdpc2s=",
                        "ZGUucm9idi5hbmRyb2lkLnhwb3NlZA==",
                        "ZGUucm9idi5hbmRyb2lkLnhwb3NlZC5pbnN0YWxsZXI=",
                        "Y29tLnpoYW5na29uZ2FwcC5qb2tlLmJhbWVuc2hlbnFp",
                        "b3JnLnNidG9vbHMuZ2FtZWhhY2s=",
                        "Y29tLmh1bHV4aWEuZ2FtZXRvb2xz",
                        "Y29tLnpodXNob3UuY2M=",
                        "Y29tLnpoYW5na29uZ2FwcC5qb2tlLmJhbWVuc2hlbnFp",
                        "Y29tLmxpb24ubWFya2V0",
                };
        boolean is_xposed_used = checkIsXposed(activity);
        boolean is_cheat_app_exist = false;
        // The loop stops at the first identifier found on the device, so is_cheat_app_exist is
        // true only when some entry matched. If none matched, it ends holding the last lookup's
        // result, which is false.
        for(int ii = 0; ii < appFeatures.length; ii++)
        {
            String base64Cheat = appFeatures[ii];
            // Each entry is Base64-decoded with Base64.DEFAULT and turned into a String with the
            // platform default charset before the device lookup.
            String decodedCheat = new String(Base64.decode(base64Cheat, Base64.DEFAULT));
            is_cheat_app_exist = GWApkUtils.isAppOnDevice(activity, decodedCheat);
            if(is_cheat_app_exist)
            {
                break;
            }
        }
        // Short-circuit order means the multi-virtual-app check runs only when every earlier
        // signal is false. Any single true signal makes the method return true.
        if(is_xposed_used || is_cheat_app_exist || checkIsXposed(activity) || EasyProtectorLib.checkIsUsingMultiVirtualApp())
        {
            return true;
        }
        return false;
    }

    public static boolean checkIsBeingTracedByDebugger()
    {
        // The native trace check runs only for its effect, and any result it has is discarded. The
        // return value comes solely from the Java-side check.
        EasyProtectorLib.checkIsBeingTracedByC();
        return EasyProtectorLib.checkIsBeingTracedByJava();
    }

    public static void checkIsBeingTracedByC()
    {
        EasyProtectorLib.checkIsBeingTracedByC();
    }

    public static boolean checkIsRunningInEmulator(Activity activity)
    {
        return EasyProtectorLib.checkIsRunningInEmulator(activity);
    }

}
