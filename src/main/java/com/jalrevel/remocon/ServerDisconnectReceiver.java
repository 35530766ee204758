/*
 * Broadcast receiver that compares each received intent's action with the server-disconnected
 * action string.
 */
package com.jalrevel.remocon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ServerDisconnectReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("com.jalrevel.remocon.SERVER_DISCONNECTED")) {
        }
    }

}
