/*
 * Robolectric tests for the aligame channel, driven through GameActivity, which starts it via
 * ChannelStoreManager and forwards keys and onDestroy. Results are checked against UCGameSdk,
 * which keeps the params of the last initSdk, hands each event to the registered receivers'
 * @Subscribe methods by reflection, and lets a test choose what exit delivers. Covered are SDK
 * start-up from manifest data and orientation, the accessors handed to the game, payment results
 * reaching IPaymentCallback, back-key exit handling, link opening and unregistering on destroy; a
 * quit is read from ShadowProcess's record of killProcess.
 */
package com.brineria.channel_aligame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;

import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.uc.gamesdk.UCGameSdk;

import com.brineria.gameworks_payment_java.IPaymentCallback;
import com.brineria.gameworks_payment_java.utility.GLog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.CRC32;

@RunWith(RobolectricTestRunner.class)
public class ChannelSDKTest {

    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    /**
     * The SDK is a static singleton, so without this a test would see the init params and
     * receivers left by the one before.
     */
    @Before
    public void newSdk() {
        UCGameSdk.reset();
    }

    private GameActivity startGame(int orientation) {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class);
        // Set before setup so onCreate, which starts the channel, already sees the requested
        // orientation.
        controller.get().setRequestedOrientation(orientation);
        return controller.setup().get();
    }

    private static ParamInfo sdkGameParams() {
        return (ParamInfo) UCGameSdk.defaultSdk().getInitParams().get("gameParams");
    }

    private static List<String> errors() {
        // Only error-level lines under GLog.TAG; the start-up tests expect none with a correct
        // manifest and exactly two with a broken one.
        return ShadowLog.getLogsForTag(GLog.TAG).stream()
                .filter(log -> log.type == Log.ERROR).map(log -> log.msg).collect(Collectors.toList());
    }

    private static boolean quit() {
        return ShadowProcess.wasKilled(Process.myPid());
    }

    @Test
    public void startsTheSdkWithTheGameIdAndOrientation() {
        GameActivity game = startGame(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        assertEquals(123456, sdkGameParams().getGameId());
        // A sensor-portrait request is expected to count as portrait for the SDK.
        assertEquals(UCOrientation.PORTRAIT, sdkGameParams().getOrientation());
        assertEquals("aligame", game.channel.getChannelName());
        assertEquals("0.1", game.channel.getChannelVersion());
        assertEquals(List.of(), errors());
    }

    @Test
    public void reportsAWrongSetUpAndStartsLandscape() {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class);
        // Renaming the app makes its derived package com.example.game.aligames, whose meta-data
        // then loses game_id; both faults must be logged as errors, in that order.
        controller.get().getApplicationInfo().packageName = "com.example.game";
        shadowOf(controller.get().getPackageManager())
                .getInternalMutablePackageInfo("com.example.game.aligames").applicationInfo.metaData.remove("game_id");
        controller.setup();

        assertEquals(2, errors().size());
        assertTrue(errors().get(0).contains("aligames"));
        assertTrue(errors().get(1).contains("game_id"));
        // With game_id gone the id falls back to 0, and an Activity with no requested orientation
        // starts the SDK in landscape.
        assertEquals(0, sdkGameParams().getGameId());
        assertEquals(UCOrientation.LANDSCAPE, sdkGameParams().getOrientation());
    }

    @Test
    public void handsOnTheGameAndTheStoreManager() {
        GameActivity game = startGame(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        assertSame(game.getIntent(), game.channel.getIntent());
        assertSame(game, game.channel.getCurrentActivity());
        // False because GameActivity passes false to ChannelStoreManager.
        assertFalse(game.channel.isSandboxEnabled());
        assertEquals(123456, ChannelSDK_aligame.GetManifestInfo(game.getApplication(), "game_id", 0));
        // A key the manifest lacks returns the given default, here 7.
        assertEquals(7, ChannelSDK_aligame.GetManifestInfo(game.getApplication(), "missing", 7));
        assertEquals("com.example.game.aligames", ChannelSDK_aligame.getPackageName(game.getApplication()));
    }

    @Test
    public void paymentsReachTheGamesCallback() {
        GameActivity game = startGame(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        List<String> results = new ArrayList<>();
        PaymentController payments = (PaymentController) game.channel.getPaymentController();
        // Must come before the payment calls, since the Send helpers forward to this callback.
        payments.Initalize(new IPaymentCallback() {
            public void OnPriceGetCallback(String priceTableJson) {
                results.add("price " + priceTableJson);
            }

            public void OnProcessPurchaseCallback(String purchaseID, String resultCode, String message) {
                results.add("purchase " + purchaseID + " " + resultCode + " " + message);
            }

            public void OnRestoreCallback(String json) {
                results.add("restore " + json);
            }

            public void OnMissingOrderCallback(String[] purchases, String[] cpOrders) {
                // The missing-order callback is expected to get null for both arrays.
                assertArrayEquals(null, purchases);
                assertArrayEquals(null, cpOrders);
                results.add("missing");
            }
        });

        payments.GetPriceTable();
        payments.PurchaseItem("gems_100", "Gems", "100 gems", true);
        payments.RestorePurchase();
        payments.RequestMissingOrders();

        // Each call must report on the calling thread and in call order: an empty JSON object for
        // prices and restores, result code 9000 with an empty message for the purchase.
        assertEquals(List.of("price {}", "purchase gems_100 9000 ", "restore {}", "missing"), results);
        // The purchase id is still held after the purchase has reported.
        assertEquals("gems_100", payments.getCurrentPurchaseID());

        Bundle paid = new Bundle();
        // Delivers event 7 with an empty Bundle straight to the registered receivers and expects
        // the channel to write result "00" into it.
        UCGameSdk.defaultSdk().deliver(7, paid);
        assertEquals("00", paid.getString("result"));

        // A known ANDROID_ID lets the test compute the expected CRC itself from the same ASCII
        // bytes Utility hashes.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "8f3a2b1c");
        CRC32 crc = new CRC32();
        crc.update("8f3a2b1c".getBytes());
        assertEquals(Long.toString(crc.getValue()), payments.GetFakeDeviceCRC());
    }

    @Test
    public void backQuitsOnlyWhenTheSdkExits() {
        GameActivity game = startGame(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Keys other than back are left to the Activity, so the channel returns false.
        assertFalse(game.channel.onKeyDown(KeyEvent.KEYCODE_MENU, null));
        // exitEvent chooses what the SDK's exit delivers: a canceled exit must keep the app
        // running while back is still consumed.
        UCGameSdk.defaultSdk().exitEvent = UCGameSdk.EVENT_EXIT_CANCELED;
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
        assertFalse(quit());

        // A successful exit must kill the process.
        UCGameSdk.defaultSdk().exitEvent = UCGameSdk.EVENT_EXIT_SUCC;
        game.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertTrue(quit());
    }

    @Test
    public void backQuitsAtOnceWhenTheSdkIsNotInitialised() {
        GameActivity game = startGame(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Resetting drops the init params, so exit throws AliNotInitException; in that case the
        // channel must quit at once.
        UCGameSdk.reset();

        game.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);

        assertTrue(quit());
    }

    @Test
    public void opensALinkInAViewIntent() {
        GameActivity game = startGame(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The link must start an ACTION_VIEW Activity carrying the URI as its data.
        game.channel.openHPLink("https://example.com/home");

        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.com/home", started.getDataString());
    }

    @Test
    public void destroyUnregistersFromTheSdk() {
        // destroy runs GameActivity.onDestroy, which must unregister the channel's receiver, so
        // the exit-success event below reaches no one and nothing is killed.
        Robolectric.buildActivity(GameActivity.class).setup().destroy();

        UCGameSdk.defaultSdk().deliver(UCGameSdk.EVENT_EXIT_SUCC, "");

        assertFalse(quit());
    }
}
