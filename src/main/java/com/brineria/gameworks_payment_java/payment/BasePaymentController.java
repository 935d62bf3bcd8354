/*
 * Keeps the channel the controller belongs to and the game's IPaymentCallback, and gives
 * subclasses three Send helpers that forward purchase, restore and missing-order results to that
 * callback. Subclasses implement the store-facing operations, and the protected Request methods
 * take an INetworkEventCallback or IMissingOrderEventHandler for the result to come back through.
 * Initalize must run before any Send helper is used.
 */
package com.brineria.gameworks_payment_java.payment;

import android.app.Activity;
import android.content.Intent;

import com.brineria.gameworks_payment_java.BaseGameCenterChannel2;
import com.brineria.gameworks_payment_java.IPaymentCallback;

/**
 * A channel's payment controller: the game initialises it with its callback, and each result is handed to that callback.
 */
public abstract class BasePaymentController {

    private final BaseGameCenterChannel2 mGameCenter;
    /**
     * Not final: it is null until Initalize runs, so a Send helper called earlier throws
     * NullPointerException.
     */
    private IPaymentCallback mPaymentCallback;

    public BasePaymentController(BaseGameCenterChannel2 gamecenter) {
        mGameCenter = gamecenter;
    }

    public BaseGameCenterChannel2 getGameCenter() {
        return mGameCenter;
    }

    /**
     * Replaces any earlier callback; every later result goes to the one set last.
     */
    public void Initalize(IPaymentCallback pGameCallback) {
        mPaymentCallback = pGameCallback;
    }

    /**
     * Passes the three values through unchanged and on the calling thread.
     */
    protected void SendProcessPurchase(String purchaseID, String resultCode, String message) {
        mPaymentCallback.OnProcessPurchaseCallback(purchaseID, resultCode, message);
    }

    protected void SendRestore(String json) {
        mPaymentCallback.OnRestoreCallback(json);
    }

    protected void SendMissingOrder(String[] purchases, String[] cpOrders) {
        mPaymentCallback.OnMissingOrderCallback(purchases, cpOrders);
    }

    public abstract Activity getActivity();

    public abstract void SetEnvironment();

    public abstract String getCurrentPurchaseID();

    public abstract String GetFakeDeviceCRC();

    public abstract String getCurrentTradeNo();

    public abstract void setCurrentTradeNo(String value);

    public abstract void GetPriceTable();

    protected abstract void RequestPriceTable(INetworkEventCallback networkEventCallback);

    public abstract void PurchaseItem(String purchaseID, String itemName, String itemDesc, boolean isConsumable);

    public abstract void RestorePurchase();

    protected abstract void RequestNonConsumablesTable(INetworkEventCallback networkEventCallback);

    public abstract void RequestMissingOrders();

    /**
     * An overload of the public RequestMissingOrders; this one receives the handler that gets the
     * purchases and cp order arrays.
     */
    protected abstract void RequestMissingOrders(IMissingOrderEventHandler missingOrderEventHandler);

    public abstract void NotifyMissingOrderComplete(String productId, String cpOrderId);

    public abstract void WxpayActivityonReq();

    public abstract void WxpayActivityononResp();

    public abstract void WxpayActivityonCreate(Activity activity, Intent intent);

    public abstract void WxpayActivityonNewIntent(Intent intent);
}
