package com.brineria.gameworks_payment_java;

/**
 * The game's side of the payment controller: each result reaches the game through it.
 */
public interface IPaymentCallback {

    void OnPriceGetCallback(String priceTableJson);

    void OnProcessPurchaseCallback(String purchaseID, String resultCode, String message);

    void OnRestoreCallback(String json);

    void OnMissingOrderCallback(String[] purchases, String[] cpOrders);
}
