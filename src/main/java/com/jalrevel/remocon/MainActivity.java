/*
 * Hosts the remote-control screen, where three bottom tabs each swap a fresh fragment into the
 * content area, with the active tab's icon shown pressed. While alive it sends a heartbeat every
 * ten seconds from a Timer. It ends itself, with a toast, when a heartbeat reply is not
 * RemoconUtil.HEART_BEAT or when a SERVER_DISCONNECTED broadcast arrives. onCreate sets up views,
 * the first fragment, the receiver and the timer; onDestroy closes the socket, cancels the timer
 * and unregisters the receiver.
 */
package com.jalrevel.remocon;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends FragmentActivity
{
    // 리모컨 키
    public static final int BOTTOM_MENU_FIRST = 0;
    public static final int BOTTOM_MENU_SECOND = 1;
    public static final int BOTTOM_MENU_THIRD = 2;

    private RelativeLayout mLayoutBottomMenuFirst = null;
    private RelativeLayout mLayoutBottomMenuSecond = null;
    private RelativeLayout mLayoutBottomMenuThird = null;

    private RelativeLayout mLayoutContents = null;

    /**
     * Picks the fragment getFragment builds; starting at BOTTOM_MENU_FIRST makes onCreate show the
     * main key fragment.
     */
    private int mCurrentBottomMenu = BOTTOM_MENU_FIRST;

    private ImageView mIvHomeTap = null;
    private ImageView mIv123Tap = null;
    private ImageView mIvExtTap = null;

    private Timer heartBeatTimer = null;

    private ServerDisconnectReceiver mReceiver = null;

    /**
     * Runs on the Timer's own thread, not the main thread. A TimerTask can be scheduled only once,
     * which works here because each activity instance creates its own task.
     */
    TimerTask mHeartBeatTask = new TimerTask()
    {
        @Override
        public void run()
        {
            send_heart_beat();
        }
    };

    DataCommunication.OnReceiveDataCompleteListener mRecvHeartBeatCompleteListener = new DataCommunication.OnReceiveDataCompleteListener()
    {
        @Override
        public void onReceiveDataCompleteListener(byte[] receivedData)
        {
            int result = 0;

            RemoconUtil remoconUtil = new RemoconUtil();
            result = remoconUtil.parseHeartBeatResponse(receivedData);

            // Any parse result other than HEART_BEAT counts as a lost connection.
            if(result != RemoconUtil.HEART_BEAT)
            {
                Toast.makeText(MainActivity.this, R.string.activity_base_text_stb_disconnect_message, Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    };

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        closeSocket();
        // Cancelling stops later heartbeats from being scheduled.
        if(heartBeatTimer != null)
        {
            heartBeatTimer.cancel();
            heartBeatTimer = null;
        }

        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(mReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initViews();

        fragmentReplace();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jalrevel.remocon.SERVER_DISCONNECTED");

        mReceiver = new ServerDisconnectReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                Toast.makeText(MainActivity.this, R.string.activity_base_text_stb_disconnect_message, Toast.LENGTH_SHORT).show();
                MainActivity.this.finish();
            }
        };

        // Registered dynamically, so it only hears the broadcast while this activity lives, until
        // onDestroy unregisters it.
        registerReceiver(mReceiver, intentFilter);

        heartBeatTimer = new Timer();
        // The first heartbeat runs at once (delay 0), then every 10000 ms. Timer.schedule with a
        // period is fixed-delay, so a late run pushes the later ones back.
        heartBeatTimer.schedule(mHeartBeatTask, 0, 10000);
    }

    private void send_heart_beat()
    {
        RemoconUtil remoconUtil = new RemoconUtil();
        remoconUtil.sendHeartBeat(mRecvHeartBeatCompleteListener, this);
    }

    View.OnClickListener mLayoutBottomMenuFirstOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Clicking the tab already shown does nothing, so its fragment is not rebuilt.
            if(mCurrentBottomMenu != BOTTOM_MENU_FIRST)
            {
                // Only the chosen tab's icon gets the pressed image; the other two are reset.
                mIvHomeTap.setImageResource(R.drawable.image_tap_home_pressed);
                mIv123Tap.setImageResource(R.drawable.image_tap_123);
                mIvExtTap.setImageResource(R.drawable.image_tap_ext);

                mCurrentBottomMenu = BOTTOM_MENU_FIRST;
                fragmentReplace();
            }
        }
    };

    View.OnClickListener mLayoutBottomMenuSecondOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if(mCurrentBottomMenu != BOTTOM_MENU_SECOND)
            {
                mIvHomeTap.setImageResource(R.drawable.image_tap_home);
                mIv123Tap.setImageResource(R.drawable.image_tap_123_pressed);
                mIvExtTap.setImageResource(R.drawable.image_tap_ext);

                mCurrentBottomMenu = BOTTOM_MENU_SECOND;
                fragmentReplace();
            }
        }
    };

    View.OnClickListener mLayoutBottomMenuThirdOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if(mCurrentBottomMenu != BOTTOM_MENU_THIRD)
            {
                mIvHomeTap.setImageResource(R.drawable.image_tap_home);
                mIv123Tap.setImageResource(R.drawable.image_tap_123);
                mIvExtTap.setImageResource(R.drawable.image_tap_ext_pressed);

                mCurrentBottomMenu = BOTTOM_MENU_THIRD;
                fragmentReplace();
            }
        }
    };

    private void initViews()
    {
        mLayoutBottomMenuFirst = (RelativeLayout)findViewById(R.id.activity_main_layout_fragment_first);
        mLayoutBottomMenuFirst.setOnClickListener(mLayoutBottomMenuFirstOnClickListener);

        mLayoutBottomMenuSecond = (RelativeLayout)findViewById(R.id.activity_main_layout_fragment_second);
        mLayoutBottomMenuSecond.setOnClickListener(mLayoutBottomMenuSecondOnClickListener);

        mLayoutBottomMenuThird = (RelativeLayout)findViewById(R.id.activity_main_layout_fragment_third);
        mLayoutBottomMenuThird.setOnClickListener(mLayoutBottomMenuThirdOnClickListener);

        mLayoutContents = (RelativeLayout)findViewById(R.id.activity_main_layout_contents);

        mIvHomeTap = (ImageView) findViewById(R.id.IV_HomeTap);
        mIv123Tap = (ImageView) findViewById(R.id.IV_123Tap);
        mIvExtTap = (ImageView) findViewById(R.id.IV_ExtTap);
    }

    private void fragmentReplace()
    {
        Fragment newFragment = getFragment();

        // getFragment returns null only if mCurrentBottomMenu is outside the three tab values; the
        // content then stays as it is.
        if(newFragment != null)
        {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // replace swaps out whatever fragment is in the container. The transaction is not
            // added to the back stack, and because each switch makes a new instance, tab state is
            // not kept.
            transaction.replace(R.id.activity_main_layout_contents, newFragment);
            transaction.commit();
        }
    }

    private Fragment getFragment()
    {
        Fragment newFragment = null;

        if (mCurrentBottomMenu == BOTTOM_MENU_FIRST)
        {
            newFragment = new FragmentRemoconMainKey();
        }
        else if (mCurrentBottomMenu == BOTTOM_MENU_SECOND)
        {
            newFragment = new FragmentNumberKey();
        }
        else if(mCurrentBottomMenu == BOTTOM_MENU_THIRD)
        {
            newFragment = new FragmentRemoconSubKey();
        }

        return newFragment;
    }

    private void closeSocket()
    {
        // closeSocket on the SocketManager instance runs only when it reports a socket.
        if(SocketManager.getInstance().getSocket() != null)
        {
            SocketManager.getInstance().closeSocket();
        }
    }
}
