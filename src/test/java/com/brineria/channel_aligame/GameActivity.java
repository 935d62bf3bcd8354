package com.brineria.channel_aligame;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.brineria.gameworks_payment_java.ChannelStoreManager;

/** A game's Activity, as the README shows it: it starts the channel and forwards its key and lifecycle calls. */
public class GameActivity extends Activity {

    final ChannelSDK_aligame channel = new ChannelSDK_aligame();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ChannelStoreManager(this, channel, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return channel.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        channel.onDestroy();
        super.onDestroy();
    }
}
