/*
 * Implements BasePaymentController for this channel without any SDK payment call. Price and
 * non-consumable lookups fail at once with "{}", a purchase reports code "9000" straight to
 * SendProcessPurchase, and missing-order requests pass null arrays. Initalize stores the game
 * callback used by GetPriceTable and registers an SDK event receiver, both at most once per
 * process because the guard flag is static. Most receiver handlers post empty runnables to the UI
 * thread; exit confirmation quits the app and payment success logs the response.
 */
package com.brineria.channel_aligame;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.uc.gamesdk.UCGameSdk;

import com.brineria.gameworks_payment_java.BaseGameCenterChannel2;
import com.brineria.gameworks_payment_java.IPaymentCallback;
import com.brineria.gameworks_payment_java.payment.BasePaymentController;
import com.brineria.gameworks_payment_java.payment.IMissingOrderEventHandler;
import com.brineria.gameworks_payment_java.payment.INetworkEventCallback;
import com.brineria.gameworks_payment_java.utility.GLog;
import com.brineria.gameworks_payment_java.utility.Utility;
import com.brineria.gwjniutils.gwcoreutils.apk.GWApkUtils;

import java.util.HashMap;
import java.util.Map;

public class PaymentController extends BasePaymentController {

    private static final String TAG = "aligame";
    /**
     * Static, so it is shared by all instances. A second controller's Initalize still runs super
     * but returns before storing its own callback or registering its receiver, leaving that
     * instance's mGameCallback null.
     */
    private static boolean isInit = false;
    public static String[] permissionsREAD = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public PaymentController(BaseGameCenterChannel2 gamecenter) {
        super(gamecenter);
    }

    private IPaymentCallback mGameCallback;
    private String mCurrentPurchaseID = "";

    @Override
    public void Initalize(IPaymentCallback pGameCallback) {
        // The superclass initialisation runs on every call, even when the rest is skipped by the
        // isInit guard.
        super.Initalize(pGameCallback);


        if (isInit) {
            return;
        }

        isInit = true;

        mGameCallback = pGameCallback;
        mActivity = getActivity();

        UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
    }

    @Override
    public Activity getActivity() {
        return getGameCenter().getCurrentActivity();
    }

    @Override
    public void SetEnvironment() {
        GLog.Log("channel_nullsdk::PaymentController::SetEnvironment()");
    }


    /**
     * Always reports in-app purchase as available, with no SDK or device check.
     */
    public boolean isIAPAvailable() {

        return true;
    }

    @Override
    public String getCurrentPurchaseID() {

        return mCurrentPurchaseID;
    }

    @Override
    public String GetFakeDeviceCRC() {
        return Utility.GetFakeDeviceCRC(getActivity());
    }

    private String mCurrentTradeNo = "";

    @Override
    public String getCurrentTradeNo() {

        return mCurrentTradeNo;
    }

    @Override
    public void setCurrentTradeNo(String value) {
        mCurrentTradeNo = value;

    }

    /**
     * 以json形式通过回调返回当前价格表, 结果会被缓存
     */
    String _cachedpriceTable = "{}";

    @Override
    public void GetPriceTable() {

        // "{}" serves as the not-cached marker. RequestPriceTable here always fails, so the cache
        // stays "{}" and every call re-requests and reports "{}" to the game.
        if (_cachedpriceTable.equals("{}")) {
            RequestPriceTable(new INetworkEventCallback() {
                @Override
                public void OnSuccess(Map<String, String> args) {
                    final String result = args.get("result");
                    // Only a successful result is cached, and later calls return it without a new
                    // request.
                    _cachedpriceTable = result;
                    mGameCallback.OnPriceGetCallback(_cachedpriceTable);

                }

                @Override
                public void OnFail(Map<String, String> args) {
                    mGameCallback.OnPriceGetCallback("{}");
                }
            });
        } else {
            mGameCallback.OnPriceGetCallback(_cachedpriceTable);
        }

    }

    //GetPriceTable 的实现代码
    @Override
    protected void RequestPriceTable(final INetworkEventCallback networkEventCallback) {
        // Calls OnFail synchronously on the caller's thread, with a map whose result is "{}".
        networkEventCallback.OnFail(new HashMap<String, String>() {{
            put("result", "{}");
        }});
    }

    @Override
    protected void RequestMissingOrders(final IMissingOrderEventHandler missingOrderEventHandler) {
        // A null handler is ignored. Otherwise the handler receives null purchase and order
        // arrays, which RequestMissingOrders() forwards unchanged to SendMissingOrder.
        if (missingOrderEventHandler != null) {
            missingOrderEventHandler.onMissingProcess(null, null);
        }
    }

    @Override
    public void NotifyMissingOrderComplete(String productId, String cpOrderId) {
    }


    @Override
    public void PurchaseItem(String purchaseID, String itemName, String itemDesc, boolean isConsumable) {

        // Stored first so getCurrentPurchaseID returns this ID while the result is reported.
        mCurrentPurchaseID = purchaseID;

        // Reports the result at once with code "9000" and an empty third argument. itemName,
        // itemDesc and isConsumable are not used.
        SendProcessPurchase(purchaseID, "9000", "");
    }

    @Override
    public void RestorePurchase() {

        // RequestNonConsumablesTable always fails here, so a restore always ends in
        // SendRestore("{}").
        RequestNonConsumablesTable(new INetworkEventCallback() {
            @Override
            public void OnSuccess(Map<String, String> args) {
                final String result = args.get("result");

                SendRestore(result);
            }

            @Override
            public void OnFail(Map<String, String> args) {
                SendRestore("{}");
            }
        });
    }

    @Override
    public void RequestMissingOrders() {
        RequestMissingOrders(new IMissingOrderEventHandler() {
            @Override
            public void onMissingProcess(String[] purchases, String[] cpOrders) {
                SendMissingOrder(purchases, cpOrders);
            }
        });
    }

    //RestorePurchase 的实现代码
    @Override
    protected void RequestNonConsumablesTable(final INetworkEventCallback networkEventCallback) {
        networkEventCallback.OnFail(new HashMap<String, String>() {{
            put("result", "{}");
        }});
    }

    @Override
    public void WxpayActivityonReq() {
    }

    @Override
    public void WxpayActivityononResp() {
    }

    @Override
    public void WxpayActivityonCreate(Activity activity, Intent intent) {
    }

    @Override
    public void WxpayActivityonNewIntent(Intent intent) {
    }

    public void dispose() {
    }

    private Activity mActivity;

    /**
     * Registered on the SDK in Initalize; dispose does nothing, so it stays registered.
     */
    private SDKEventReceiver receiver = new SDKEventReceiver() {

        @Subscribe(event = 15)
        private void onExit(String msg) {
            Log.d(TAG, "ON_EXIT_SUCC");
            // Quits the application on this exit event, independent of the channel's own receiver.
            GWApkUtils.execApplicationQuit();
        }

        @Subscribe(event = 16)
        private void onExitCanceled(String msg) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {

                }
            });
        }

        @Subscribe(event = 4)
        private void onLoginSucc(final String sid) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {

                    TextUtils.isEmpty(sid);

                }
            });

        }

        @Subscribe(event = 5)
        private void onLoginFailed(String msg) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                }
            });

        }

        @Subscribe(event = 1)
        private void onInitSucc() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });

        }

        @Subscribe(event = 2)
        private void onInitFailed(String msg) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {

                }
            });

        }

        @Subscribe(event = 7)
        private void onPaySucc(final Bundle data) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    String response = data.getString("response");
                    Log.d(TAG, "此处为支付成功回调: callback data = " + response);

                }
            });
            data.putString("result", "00");//成功
            Log.d(TAG, "pay succ" + data);

        }

        @Subscribe(event = 8)
        private void onPayFail(final String data) {
            // Posts an empty runnable and logs; the failure data is not passed on to the game
            // callback.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                }
            });
            Log.d(TAG, "pay exit");
        }

    };

}
