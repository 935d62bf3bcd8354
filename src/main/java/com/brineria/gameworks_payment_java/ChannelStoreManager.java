package com.brineria.gameworks_payment_java;

import android.app.Activity;

/**
 * The start: a game's Activity creates it with itself, the channel and its sandbox flag, and it starts the channel.
 */
public class ChannelStoreManager {

    private final Activity mActivity;
    private final boolean mSandboxEnabled;

    public ChannelStoreManager(Activity activity, BaseGameCenterChannel2 channel, boolean sandboxEnabled) {
        mActivity = activity;
        mSandboxEnabled = sandboxEnabled;
        channel.Initalize(this);
    }

    public Activity getCurrentActivity() {
        return mActivity;
    }

    public boolean isSandboxEnabled() {
        return mSandboxEnabled;
    }
}
