/*
 * Robolectric tests of EasyDetect's root, debug, Xposed, virtual-container, tracer and emulator
 * checks, its APK self-detector and GWApkUtils.isAppOnDevice. Each test starts a fresh Activity
 * whose data dir has the /data/user/0/<package> form. A quit is read from ShadowProcess, which
 * records killProcess of this process's pid instead of ending the run, and installApk swaps in a
 * one-entry APK so the dex digest can be chosen.
 */
package com.android.support.easydetect;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Process;

import com.brineria.gwjniutils.gwcoreutils.apk.GWApkUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class EasyDetectTest {

    /** The dex whose SHA-256 digest the test game's asset gw_addon_asset.png holds. */
    private static final String DEX = "dex\n035\0game";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity activity;

    @Before
    public void startOnADevice() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Gives the data dir the shape EasyProtectorLib's virtual-app check accepts: it ends with
        // /<package>, and the DATA_DIR pattern's package group equals the app's own.
        activity.getApplicationInfo().dataDir = "/data/user/0/" + activity.getPackageName();
    }

    private static boolean quit() {
        return ShadowProcess.wasKilled(Process.myPid());
    }

    private void installApk(String dex) throws IOException {
        File apk = folder.newFile();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // Only classes.dex is written, the one entry getDexFromAPK reads; its bytes are the
            // UTF-8 encoding of the given text.
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(dex.getBytes(StandardCharsets.UTF_8));
        }
        // Points the app at the new zip, so later reads of sourceDir in the same test see it.
        activity.getApplicationInfo().sourceDir = apk.getPath();
    }

    /**
     * Polls every 20 ms until a quit is recorded or time runs out, then reads the flag once more,
     * so a kill landing at the deadline still counts.
     */
    private static boolean quitWithin(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; !quit() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        return quit();
    }

    @Test
    public void selfDetectorQuitsOnlyAnAlteredApk() throws Exception {
        installApk(DEX);
        EasyDetect.loadAPKSelfDetector(activity, 0);
        // Waits a full second rather than checking once, so a quit issued later from another
        // thread would still be seen.
        assertFalse(quitWithin(1000));

        // Appending text changes the dex bytes and so their SHA-256 digest, which no longer equals
        // the one the asset holds; the app must then quit within five seconds.
        installApk(DEX + "patched");
        EasyDetect.loadAPKSelfDetector(activity, 0);
        assertTrue(quitWithin(5000));
    }

    @Test
    public void findsAnInstalledPackage() {
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        // Registers the package with the shadow PackageManager so getPackageInfo finds it; the
        // absent name raises NameNotFoundException, which maps to false.
        shadowOf(activity.getPackageManager()).installPackage(other);

        assertTrue(GWApkUtils.isAppOnDevice(activity, "com.example.other"));
        assertFalse(GWApkUtils.isAppOnDevice(activity, "com.example.absent"));
    }

    @Test
    public void rootIsATestKeysBuild() {
        // With no su binary on the test host, the tags decide: release-keys is not root, test-keys
        // is.
        ShadowBuild.setTags("release-keys");
        assertFalse(EasyDetect.checkIsRoot());

        ShadowBuild.setTags("test-keys");
        assertTrue(EasyDetect.checkIsRoot());
    }

    @Test
    public void debugIsADebuggableApp() {
        assertFalse(EasyDetect.checkIsDebugAPK(activity));

        // Setting FLAG_DEBUGGABLE in the app's flags is enough to turn the debug check true.
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertTrue(EasyDetect.checkIsDebugAPK(activity));
    }

    @Test
    public void noCheatOnACleanDevice() {
        assertFalse(EasyDetect.checkIsXposed(activity));
        assertFalse(EasyDetect.checkIsCheatApp(activity));
    }

    @Test
    public void xposedIsACheat() {
        // Calling through XposedBridge puts a frame whose class name ends in .XposedBridge on the
        // stack; the check walks the main looper thread's stack, which under Robolectric is the
        // test's own thread.
        assertTrue(XposedBridge.call(() -> EasyDetect.checkIsXposed(activity)));
        assertTrue(XposedBridge.call(() -> EasyDetect.checkIsCheatApp(activity)));
    }

    @Test
    public void aVirtualAppContainerIsACheat() {
        // Still ends with the app's package, so the endsWith test passes; the pattern's first
        // match is /data/data/com.example.container, whose package group differs, and that alone
        // marks a container.
        activity.getApplicationInfo().dataDir =
                "/data/data/com.example.container/virtual/data/user/0/" + activity.getPackageName();

        assertTrue(EasyDetect.checkIsCheatApp(activity));
    }

    @Test
    public void noDebuggerIsTracing() {
        assertFalse(EasyDetect.checkIsBeingTracedByDebugger());
        // A void check: the only outcome to assert is that no kill was recorded.
        EasyDetect.checkIsBeingTracedByC();
        assertFalse(quit());
    }

    @Test
    public void emulatorsAreKnownByTheirBuild() {
        assertFalse(EasyDetect.checkIsRunningInEmulator(activity));

        // ranchu is one of the emulator signs and is found as a substring of the lowercased Build
        // fields.
        ShadowBuild.setHardware("ranchu");
        assertTrue(EasyDetect.checkIsRunningInEmulator(activity));
    }
}
