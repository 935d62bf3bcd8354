/*
 * Receives a missing-order result as arrays of purchases and cp orders.
 */
package com.brineria.gameworks_payment_java.payment;

public interface IMissingOrderEventHandler {

    void onMissingProcess(String[] purchases, String[] cpOrders);
}
