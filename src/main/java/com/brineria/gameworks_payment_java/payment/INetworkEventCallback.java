/*
 * Receives a network request's success or failure with its string key-value arguments.
 */
package com.brineria.gameworks_payment_java.payment;

import java.util.Map;

public interface INetworkEventCallback {

    void OnSuccess(Map<String, String> args);

    void OnFail(Map<String, String> args);
}
