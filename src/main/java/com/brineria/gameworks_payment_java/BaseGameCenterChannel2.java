/*
 * Declares what a store channel must supply: its name and version, a sandbox flag, the current
 * Activity and launch intent, the store manager, and the payment controller the game talks to. The
 * lifecycle and key methods match Activity callbacks, so a game Activity can forward each one as
 * it arrives; onKeyDown returns true when the channel consumed the key.
 */
package com.brineria.gameworks_payment_java;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.brineria.gameworks_payment_java.payment.BasePaymentController;

/**
 * A store channel: the ChannelStoreManager starts it, the game forwards its key and lifecycle calls to it.
 */
public abstract class BaseGameCenterChannel2 {

    public abstract String getChannelName();

    public abstract String getChannelVersion();

    /**
     * Called from the ChannelStoreManager constructor after that manager's Activity and sandbox
     * fields are set, so an implementation may read them at once.
     */
    public abstract void Initalize(ChannelStoreManager pStoreManager);

    public abstract void onCreate(Activity activity, Bundle savedInstanceState);

    public abstract void onNewIntent(Intent intent);

    public abstract Intent getIntent();

    public abstract void onApplicationCreate(Application application);

    public abstract Activity getCurrentActivity();

    public abstract BasePaymentController getPaymentController();

    public abstract void SetEnvironment();

    public abstract boolean isSandboxEnabled();

    public abstract ChannelStoreManager getStoreManager();

    public abstract void openHPLink(String uriLink);

    public abstract void onDestroy();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onStart();

    public abstract void onStop();

    public abstract boolean onKeyDown(int keyCode, KeyEvent event);
}
