/*
 * Adapts the UC game SDK to the BaseGameCenterChannel2 channel interface. Initalize must run
 * first: it stores the ChannelStoreManager that getCurrentActivity, getIntent and isSandboxEnabled
 * read, creates the PaymentController, logs integration problems, and then starts the SDK. The SDK
 * is started with game_id from manifest meta-data and the activity's requested orientation. The
 * back key opens the SDK exit flow, and eventReceiver either quits the app or clears the
 * pending-quit flag. onDestroy disposes the payment controller and unregisters the receiver.
 */
package com.brineria.channel_aligame;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.brineria.gameworks_payment_java.BaseGameCenterChannel2;
import com.brineria.gameworks_payment_java.ChannelStoreManager;
import com.brineria.gameworks_payment_java.payment.BasePaymentController;
import com.brineria.gameworks_payment_java.utility.GLog;
import com.brineria.gwjniutils.gwcoreutils.apk.GWApkUtils;

public class ChannelSDK_aligame extends BaseGameCenterChannel2 {

    private PaymentController mPaymentController;
    private ChannelStoreManager parentStoreManager;

    public static final String DEBUG_TAG = "ChannelSDK_aligame";

    @Override
    public String getChannelName() {
        return ChannelSDKConst.ChannelName;
    }

    @Override
    public String getChannelVersion() {
        return ChannelSDKConst.ChannelVersion;
    }

    /**
     * Makes Initalize run once per instance. getCurrentActivity only logs an error while this is
     * false; it does not stop the call.
     */
    boolean isInitalized = false;

    public ChannelSDK_aligame() {
    }

    /**
     * Binds the store manager, creates the payment controller and starts the UC game SDK.
     */
    @Override
    public void Initalize(ChannelStoreManager pStoreManager) {

        if (isInitalized) {
            return;
        }
        GLog.Log(DEBUG_TAG, "Initalize " + DEBUG_TAG);

        // Set before the getCurrentActivity calls below, so those calls do not log the
        // not-initialized error.
        isInitalized = true;

        parentStoreManager = pStoreManager;
        mActivity = this.getCurrentActivity();
        mApplicationContext = this.getCurrentActivity().getApplicationContext();

        mPaymentController = new PaymentController(this);
        GLog.Log(DEBUG_TAG, "init PaymentController");

        // Integration checks only log errors; initialisation continues even when they fail.
        checkChannelAddon();
        //start init main sdk
        ucSdkInit();

    }

    private static final int VERTICAL = 0;    //竖屏
    private static final int HORIZONTAL = 1;  //横屏

    private Activity mActivity;
    Context mApplicationContext;

    private void ucSdkInit() {
        // The receiver is registered before initSdk, so it is already subscribed when the SDK
        // reports its init result.
        UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);

        // A missing key or failed lookup yields 0, the same value checkChannelAddon reports as an
        // integration error.
        int game_id = GetManifestInfo(getCurrentActivity().getApplication(), "game_id", 0);
        ParamInfo gameParamInfo = new ParamInfo();
        gameParamInfo.setGameId(game_id);
        // Only the four portrait request values map to PORTRAIT. Any other value, including
        // unspecified or sensor, gives LANDSCAPE.
        gameParamInfo.setOrientation(
                getCurrentOrientation() == VERTICAL ?
                        UCOrientation.PORTRAIT : UCOrientation.LANDSCAPE);

        SDKParams params = new SDKParams();
        params.put("gameParams", gameParamInfo);

        // An AliLackActivityException is only printed. isInitalized is already true, so a later
        // Initalize will not retry the SDK start.
        try {
            UCGameSdk.defaultSdk().initSdk(getCurrentActivity(), params);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
    }

    private void checkChannelAddon() {
        String packageName = getCurrentActivity().getApplicationInfo().packageName;
        // Example: a package "com.example.game.aligames" passes and "com.example.game" logs the
        // error. The check only logs and changes nothing.
        if (!packageName.endsWith("aligames")) {
            GLog.LogError("[渠道接入检查]  九游单机 SDK 应用包名错误, 未以.aligames结尾");
        }

        int game_id = GetManifestInfo(getCurrentActivity().getApplication(), "game_id", 0);
        if (game_id == 0) {
            GLog.LogError("[渠道接入检查] 九游单机 SDK 集成错误，没有把 game_id 添加到 metadata中");
        }
    }


    /**
     * Reads an integer from the application's meta-data bundle. Any exception, including a null
     * metaData bundle when the manifest declares none, falls through to defValue.
     */
    public static int GetManifestInfo(Application application, String name, int defValue) {
        try {
            PackageManager pm = application.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(
                    application.getPackageName(), PackageManager.GET_META_DATA);

            return appInfo.metaData.getInt(name, defValue);
        } catch (Exception e) {
        }
        return defValue;
    }

    /**
     * Returns "" instead of propagating any exception from getPackageName.
     */
    public static String getPackageName(Application application) {
        try {
            return application.getPackageName();
        } catch (Exception e) {
        }
        return "";
    }

    //portrait variants map to VERTICAL, everything else to HORIZONTAL
    private int getCurrentOrientation() {
        int requestedOrientation = getCurrentActivity().getRequestedOrientation();
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT) {
            return VERTICAL;
        }
        return HORIZONTAL;
    }


    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }


    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public Intent getIntent() {
        // Returns null when the store manager has no current activity. parentStoreManager itself
        // is only set by Initalize.
        if (parentStoreManager.getCurrentActivity() != null) {
            return parentStoreManager.getCurrentActivity().getIntent();
        } else {
            return null;

        }
    }

    @Override
    public void onApplicationCreate(Application application) {
    }


    @Override
    public Activity getCurrentActivity() {

        if (!isInitalized) {
            GLog.LogError("[Error] ChannelStoreManager is not initialized , can't get CurrentActivity");

        }
        // Requires Initalize to have run, because parentStoreManager is assigned there.
        return parentStoreManager.getCurrentActivity();

    }

    @Override
    public BasePaymentController getPaymentController() {

        // Creates the controller on demand if it is requested before Initalize has made one.
        if (mPaymentController == null) {
            mPaymentController = new PaymentController(this);
        }
        return mPaymentController;

    }

    @Override
    public void SetEnvironment() {
        mPaymentController.SetEnvironment();

    }

    @Override
    public boolean isSandboxEnabled() {
        return parentStoreManager.isSandboxEnabled();
    }

    @Override
    public ChannelStoreManager getStoreManager() {
        return parentStoreManager;
    }

    @Override
    public void openHPLink(String uriLink) {
        Uri uri = Uri.parse(uriLink);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        // Uses the activity captured during Initalize, not the store manager's current activity.
        mActivity.startActivity(it);
    }


    @Override
    public void onDestroy() {

        GLog.Log(DEBUG_TAG, "onDestroy()");

        if (mPaymentController != null) {
            // A failure in dispose is printed so that the receiver is still unregistered below.
            try {
                mPaymentController.dispose();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
    }

    @Override
    public void onPause() {
        GLog.Log(DEBUG_TAG, "onPause()");
    }


    @Override
    public void onResume() {
        GLog.Log(DEBUG_TAG, "onResume()");
    }

    @Override
    public void onStart() {
        GLog.Log(DEBUG_TAG, "onStart()");
    }

    @Override
    public void onStop() {
        GLog.Log(DEBUG_TAG, "onStop()");
    }

    //EXIT
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the back key is consumed; returning true stops the default back handling. Every
        // other key returns false and keeps its normal behaviour.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                callExecQuit();
                return true;
        }
        return false;

    }

    /**
     * Set when an exit is requested and cleared when the exit call fails or the SDK reports a
     * cancel.
     */
    private boolean execQuitRequested = false;

    private void callExecQuit() {
        execQuitRequested = true;
        // The SDK exit call is posted to the UI thread. Its outcome arrives later through
        // eventReceiver.
        this.getCurrentActivity().runOnUiThread(new Runnable() {
            public void run() {
                try {


                    GLog.LogWarning("[UCGameSdk]UCGameSdk.defaultSdk().exit");
                    UCGameSdk.defaultSdk().exit(getCurrentActivity(), null);
                } catch (AliNotInitException e) {

                    GLog.LogWarning("[UCGameSdk]AliNotInitException");
                    execQuitRequested = false;
                    e.printStackTrace();
                    GWApkUtils.execApplicationQuit();
                } catch (Exception e) {
                    GLog.LogWarning("[UCGameSdk]UCGameSdk.defaultSdk().exit Exception!!");
                    execQuitRequested = false;
                    e.printStackTrace();
                    GWApkUtils.execApplicationQuit();
                }
            }
        });
    }

    private SDKEventReceiver eventReceiver = new SDKEventReceiver() {

        @Subscribe(event = 1)
        private void onInitSucc() {
            GLog.LogWarning(" [UCGameSdk]九游sdk初始化成功");

        }

        @Subscribe(event = 2)
        private void onInitFailed(String msg) {
            GLog.LogWarning(" [UCGameSdk]九游sdk初始化失败");

        }

        @Subscribe(event = 15)
        private void onExit(String msg) {
            GLog.LogWarning("[UCGameSdk]onExitSucc");
            GWApkUtils.execApplicationQuit();
        }

        @Subscribe(event = 16)
        private void onExitCanceled(String msg) {
            GLog.LogWarning("[UCGameSdk]onExitCanceled");
            execQuitRequested = false;
        }
    };


}
