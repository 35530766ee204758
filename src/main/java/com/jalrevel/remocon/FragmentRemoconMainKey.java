/*
 * Turns touches on a TV remote-control keypad into key codes and sends each one through
 * DataCommunication as a fixed-size byte message, while a background timer polls for the channel
 * list every five seconds. The direction pad, volume rocker and channel rocker are single images
 * split into zones by touch position and the view's measured size. The other keys show a pressed
 * image on ACTION_DOWN and send on ACTION_UP. onCreateView inflates the layout, binds listeners in
 * initViews and starts the shared static timer if none is running, and onDestroy cancels it. Each
 * poll reply is parsed and stored in the ChannelUtil singleton, which the channel-list icon reads
 * to open a ChannelListDialog whose pick is sent as a channel change.
 */
package com.jalrevel.remocon;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class FragmentRemoconMainKey extends Fragment {

    /**
     * Cached pixel size of the direction pad image, read from the view on its first ACTION_DOWN. A
     * value of 0 means not yet measured, and once set the values are not refreshed if the view is
     * later resized.
     */
    int hDirectionKeys = 0;
    int wDirectionKeys = 0;
    /**
     * Heights of the volume and channel rockers, cached the same way. Only height is kept because
     * these images split into top and bottom halves.
     */
    int hVolKeys = 0;
    int hChKeys = 0;
    /**
     * Set in onCreateView. sendKey and the channel-list tap both vibrate through it, so it must be
     * assigned before any touch arrives.
     */
    Vibrator vibe = null;

    private ImageView mIvDirectionKeys = null;
    private ImageView mIvVolKeys = null;
    private ImageView mIvChKeys = null;
    private ImageView mIvPowerKey = null;
    private ImageView mIvMuteKey = null;
    private ImageView mIvMenuKey = null;
    private ImageView mIvExitKey = null;
    private ImageView mIvPgUpKey = null;
    private ImageView mIvPgDnKey = null;
    private ImageView mIvRedKey = null;
    private ImageView mIvGreenKey = null;
    private ImageView mIvYellowKey = null;
    private ImageView mIvBlueKey = null;

    private RelativeLayout mRlChannelListIcon = null;
    private TextView mTvChannelListIconText = null;

    /**
     * Static, so one Timer is shared by every instance of this fragment. onCreateView starts it
     * only while it is null, and onDestroy cancels it and sets it back to null.
     */
    public static Timer timer = null;

    /**
     * Latest parse result from the polling callback, overwritten on each reply even when parsing
     * yields null. The copy the dialog reads is the one stored in ChannelUtil.
     */
    private ArrayList<R_chan_info> mChannelList = null;

    public ChannelListDialog mChannelListDialog = null;

    public FragmentRemoconMainKey() {
        // Required empty public constructor
    }

    @Override
    public void onDestroy() {
        // Timer.cancel stops future runs of mUpdateTask but does not interrupt a run already in
        // progress.
        super.onDestroy();
        // 채널리스트 받아오는 작업을 중지
        if (timer != null) {
            timer.cancel();
            // Clearing the static field lets a later onCreateView create and start a fresh Timer.
            timer = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_remocon_main_key, container, false);

        // Fetched before initViews binds the listeners, because every path that sends a key ends
        // in vibe.vibrate.
        vibe = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

        initViews(view);

        // A view created again before onDestroy keeps the running timer, since mUpdateTask can be
        // scheduled only once.
        if (timer == null) {
            timer = new Timer();
            // A delay of 0 runs the first poll at once, then every 5000 ms on the Timer's own
            // background thread, not on the UI thread.
            timer.schedule(mUpdateTask, 0, 5000);
        }

        return view;
    }

    /**
     * Each run only requests the channel list. The reply comes back through
     * mGetChannelListCompleteListener.
     */
    TimerTask mUpdateTask = new TimerTask() {
        @Override
        public void run() {
            // 채널리스트 받아오도록 함.
            get_channel_list();
        }
    };

    /**
     * Looks up each key view and attaches its listener. The listener fields are built by field
     * initialisers at construction, so they are non-null here. A missing id makes findViewById
     * return null, and the setOnTouchListener call then throws.
     */
    private void initViews(View view) {
        // 방향키
        mIvDirectionKeys = (ImageView)view.findViewById(R.id.IV_DirectionKeys);
        mIvDirectionKeys.setOnTouchListener(mIvDirectionKeysOnTouchListener);

        // Vol키
        mIvVolKeys = (ImageView)view.findViewById(R.id.IV_VolKeys);
        mIvVolKeys.setOnTouchListener(mIvVolKeysOnTouchListener);

        // Ch키
        mIvChKeys = (ImageView)view.findViewById(R.id.IV_ChKeys);
        mIvChKeys.setOnTouchListener(mIvChKeysOnTouchListener);

        // ON/OFF
        mIvPowerKey = (ImageView)view.findViewById(R.id.IV_PowerKey);
        mIvPowerKey.setOnTouchListener(mIvPowerKeyOnTouchListener);

        // Mute
        mIvMuteKey = (ImageView)view.findViewById(R.id.IV_MuteKey);
        mIvMuteKey.setOnTouchListener(mIvMuteKeyOnTouchListener);

        // Menu
        mIvMenuKey = (ImageView)view.findViewById(R.id.IV_MenuKey);
        mIvMenuKey.setOnTouchListener(mIvMenuKeyOnTouchListener);

        // Exit
        mIvExitKey = (ImageView)view.findViewById(R.id.IV_ExitKey);
        mIvExitKey.setOnTouchListener(mIvExitKeyOnTouchListener);

        // PgUp
        mIvPgUpKey = (ImageView)view.findViewById(R.id.IV_PgUpKey);
        mIvPgUpKey.setOnTouchListener(mIvPgUpKeyOnTouchListener);

        // PgDn
        mIvPgDnKey = (ImageView)view.findViewById(R.id.IV_PgDnKey);
        mIvPgDnKey.setOnTouchListener(mIvPgDnKeyOnTouchListener);

        // Red
        mIvRedKey = (ImageView)view.findViewById(R.id.IV_RedKey);
        mIvRedKey.setOnTouchListener(mIvRedKeyOnTouchListener);

        // Green
        mIvGreenKey = (ImageView)view.findViewById(R.id.IV_GreenKey);
        mIvGreenKey.setOnTouchListener(mIvGreenKeyOnTouchListener);

        // Yellow
        mIvYellowKey = (ImageView)view.findViewById(R.id.IV_YellowKey);
        mIvYellowKey.setOnTouchListener(mIvYellowKeyOnTouchListener);

        // Blue
        mIvBlueKey = (ImageView)view.findViewById(R.id.IV_BlueKey);
        mIvBlueKey.setOnTouchListener(mIvBlueKeyOnTouchListener);

        //Channel List 아이콘
        mRlChannelListIcon = (RelativeLayout)view.findViewById(R.id.Rl_ChannelListIcon);
        mRlChannelListIcon.setOnTouchListener(mRlChannelListIconOnTouchListener);

        //Channel List 아이콘 텍스트
        mTvChannelListIconText = (TextView)view.findViewById(R.id.Tv_ChannelListIconText);
    }

    /**
     * Direction pad handler: the key is chosen and sent on ACTION_DOWN, and ACTION_UP only
     * restores the unpressed image set by CheckselectedDirection.
     */
    private final OnTouchListener mIvDirectionKeysOnTouchListener = new OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {

                // Size is read at touch time, when the view has been laid out; before layout
                // getWidth and getHeight return 0, which is also why 0 marks the cache as empty.
                if (hDirectionKeys == 0 || wDirectionKeys == 0) {
                    hDirectionKeys = v.getHeight();
                    wDirectionKeys = v.getWidth();
                }

                float x = event.getX();
                float y = event.getY();

                //방향키 터치 영역 확인
                int selectedKey = CheckselectedDirection(x, y);
                // The four corner zones return -1, so touching them sends nothing and gives no
                // vibration.
                if (selectedKey != -1) {
                    sendKey(selectedKey, 1);
                }

            } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {

                //방향키 아이콘 초기화
                mIvDirectionKeys.setImageResource(R.drawable.image_direction_keys);

            }

            // Returning false leaves the event unconsumed, so the view's own onTouchEvent decides
            // whether later events of the gesture, including ACTION_UP, keep reaching this
            // listener.
            return false;
        }
    };

    /**
     * Volume rocker handler. CheckselectedVol never returns -1, so every press sends either VOLUP
     * or VOLDOWN.
     */
    private final OnTouchListener mIvVolKeysOnTouchListener = new OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {

                if (hVolKeys == 0) {
                    hVolKeys = v.getHeight();
                }

                float x = event.getX();
                float y = event.getY();

                //볼륨 키 터치 영역 확인
                int selectedKey = CheckselectedVol(x, y);
                if (selectedKey != -1) {
                    sendKey(selectedKey, 1);
                }

            } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {

                //볼륨 키 아이콘 초기화
                mIvVolKeys.setImageResource(R.drawable.image_vol_key);

            }
            return false;
        }
    };

    /**
     * Same scheme as the volume rocker, sending channel up or channel down.
     */
    private final OnTouchListener mIvChKeysOnTouchListener = new OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {

                if (hChKeys == 0) {
                    hChKeys = v.getHeight();
                }

                float x = event.getX();
                float y = event.getY();

                //채널 키 터치 영역 확인
                int selectedKey = CheckselectedCh(x, y);
                if (selectedKey != -1) {
                    sendKey(selectedKey, 1);
                }

            } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {

                //채널 키 아이콘 초기화
                mIvChKeys.setImageResource(R.drawable.image_ch_key);

            }
            return false;
        }
    };

    /**
     * The pressed image is shown on ACTION_DOWN, and RCUKEY_STANDBY is sent only when the finger
     * lifts.
     */
    private final OnTouchListener mIvPowerKeyOnTouchListener = new OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {

                //POWER 키 눌려졌을 때 아이콘 지정
                mIvPowerKey.setImageResource(R.drawable.image_power_key_pressed);

            } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {

                //POWER 키 올라왔을 때 아이콘 지정
                sendKey(KeyInfo.RCUKEY_STANDBY, 1);
                mIvPowerKey.setImageResource(R.drawable.image_power_key);

            }
            return false;
        }
    };

    /**
     * Mute, menu, exit, page and colour keys all follow the power key's pattern: pressed image on
     * ACTION_DOWN, then on ACTION_UP the key is sent and the normal image restored.
     */
    private final OnTouchListener mIvMuteKeyOnTouchListener = new OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {

                //MUTE 키 눌려졌을 때 아이콘 지정
                mIvMuteKey.setImageResource(R.drawable.image_mute_key_pressed);

            } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {

                //MUTE 키 올라왔을 때 아이콘 지정
                sendKey(KeyInfo.RCUKEY_MUTE, 1);
                mIvMuteKey.setImageResource(R.drawable.image_mute_key);

        }
            return false;
        }
    };

    /**
     * Sends RCUKEY_MENU once per completed press.
     */
    private final OnTouchListener mIvMenuKeyOnTouchListener = new OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {

                //MENU 키 눌려졌을 때 아이콘 지정
                mIvMenuKey.setImageResource(R.drawable.image_menu_key_pressed);

            } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {

                //MENU 키 올라왔을 때 아이콘 지정
                sendKey(KeyInfo.RCUKEY_MENU, 1);
                mIvMenuKey.setImageResource(R.drawable.image_menu_key);

            }
            return false;
        }
    };

    private final OnTouchListener mIvExitKeyOnTouchListener = new OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {

                //EXIT 키 눌려졌을 때 아이콘 지정
                mIvExitKey.setImageResource(R.drawable.image_exit_key_pressed);

            } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {

                //EXIT 키 올라왔을 때 아이콘 지정
                sendKey(KeyInfo.RCUKEY_EXIT, 1);
                mIvExitKey.setImageResource(R.drawable.image_exit_key);

            }
            return false;
        }
    };

    /**
     * Page up and page down send RCUKEY_PGUP and RCUKEY_PGDN on release.
     */
    private final OnTouchListener mIvPgUpKeyOnTouchListener = new OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {

                //PGUP 키 눌려졌을 때 아이콘 지정
                mIvPgUpKey.setImageResource(R.drawable.image_pgup_key_pressed);

            } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {

                //PGUP 키 올라왔을 때 아이콘 지정
                sendKey(KeyInfo.RCUKEY_PGUP, 1);
                mIvPgUpKey.setImageResource(R.drawable.image_pgup_key);

            }
            return false;
        }
    };

    private final OnTouchListener mIvPgDnKeyOnTouchListener = new OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {

                //PGDN 키 눌려졌을 때 아이콘 지정
                mIvPgDnKey.setImageResource(R.drawable.image_pgdn_key_pressed);

            } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {

                //PGDN 키 올라왔을 때 아이콘 지정
                sendKey(KeyInfo.RCUKEY_PGDN, 1);
                mIvPgDnKey.setImageResource(R.drawable.image_pgdn_key);

            }
            return false;
        }
    };

    /**
     * The four colour keys differ only in drawable and key code.
     */
    private final OnTouchListener mIvRedKeyOnTouchListener = new OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {

                //RED 키 눌려졌을 때 아이콘 지정
                mIvRedKey.setImageResource(R.drawable.image_red_key_pressed);

            } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {

                //RED 키 올라왔을 때 아이콘 지정
                sendKey(KeyInfo.RCUKEY_RED, 1);
                mIvRedKey.setImageResource(R.drawable.image_red_key);

            }
            return false;
        }
    };

    private final OnTouchListener mIvGreenKeyOnTouchListener = new OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {

                //GREEN 키 눌려졌을 때 아이콘 지정
                mIvGreenKey.setImageResource(R.drawable.image_green_key_pressed);

            } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {

                //GREEN 키 올라왔을 때 아이콘 지정
                sendKey(KeyInfo.RCUKEY_GREEN, 1);
                mIvGreenKey.setImageResource(R.drawable.image_green_key);

            }
            return false;
        }
    };

    private final OnTouchListener mIvYellowKeyOnTouchListener = new OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {

                //YELLOW 키 눌려졌을 때 아이콘 지정
                mIvYellowKey.setImageResource(R.drawable.image_yellow_key_pressed);

            } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {

                //YELLOW 키 올라왔을 때 아이콘 지정
                sendKey(KeyInfo.RCUKEY_YELLOW, 1);
                mIvYellowKey.setImageResource(R.drawable.image_yellow_key);

            }
            return false;
        }
    };

    private final OnTouchListener mIvBlueKeyOnTouchListener = new OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {

                //BLUE 키 눌려졌을 때 아이콘 지정
                mIvBlueKey.setImageResource(R.drawable.image_blue_key_pressed);

            } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {

                //BLUE 키 올라왔을 때 아이콘 지정
                sendKey(KeyInfo.RCUKEY_BLUE, 1);
                mIvBlueKey.setImageResource(R.drawable.image_blue_key);

            }
            return false;
        }
    };

    /**
     * Unlike the key listeners, this one sends no key. It restyles the icon while pressed, and on
     * release it opens the channel list dialog when a list is stored.
     */
    private final OnTouchListener mRlChannelListIconOnTouchListener = new OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {

                //ChannelList 아이콘 터치 표시 변경
                if (Build.VERSION.SDK_INT >= 23) {
                    mTvChannelListIconText.setTextColor(getResources().getColor(R.color.channel_list_box_channel_list_pressed_text_color, getActivity().getTheme()));
                } else {
                    mTvChannelListIconText.setTextColor(getResources().getColor(R.color.channel_list_box_channel_list_pressed_text_color));
                }
                mRlChannelListIcon.setBackgroundResource(R.drawable.channel_list_box_pressed);

            } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {

                //ChannelList 아이콘 터치 안함 표시로 변경
                if (Build.VERSION.SDK_INT >= 23) {
                    mTvChannelListIconText.setTextColor(getResources().getColor(R.color.channel_list_box_channel_list_text_color, getActivity().getTheme()));
                } else {
                    mTvChannelListIconText.setTextColor(getResources().getColor(R.color.channel_list_box_channel_list_text_color));
                }
                mRlChannelListIcon.setBackgroundResource(R.drawable.channel_list_box);

                // ChannelInfo 저장소에 저장된 정보 확인 후 있으면 채널리스트 다이얼로그 출력
                ArrayList<R_chan_info> channelList = ChannelUtil.getInstance().getChannelList();
                // A null or empty list, as before the first poll reply has been stored, makes the
                // tap only restore the icon, with no vibration and no dialog.
                if (channelList != null && channelList.size() != 0) {
                    vibe.vibrate(RemoconUtil.VIBRATE_TIME);
                    // Each tap replaces the reference to the previous dialog.
                    mChannelListDialog = new ChannelListDialog(getActivity().getWindow().getContext(), channelList);
                    // A pick in the dialog goes to mOnChannelSelectListener, which sends a channel
                    // change instead of a key code.
                    mChannelListDialog.setOnChannelSelectListener(mOnChannelSelectListener);
                    mChannelListDialog.show();
                }

            }
            return false;
        }
    };

    /**
     * Splits the pad into a 3x3 grid using integer thirds. For a 300x300 view the bounds are 100
     * and 200: (50,150) is LEFT, (150,50) UP, (150,150) OK, (150,250) DOWN, (250,150) RIGHT, and a
     * corner such as (50,50) returns -1. As a side effect it sets the matching pressed image,
     * which the ACTION_UP branch later resets.
     */
    private int CheckselectedDirection(float x, float y) {
        int selectedKey = -1;
        // With a width of 301, w/3 is 100, so the right column starts at x=200 and takes in the
        // leftover pixels.
        if (x < wDirectionKeys/3) {
            if (hDirectionKeys/3 <= y && y < (hDirectionKeys/3)*2) {
                mIvDirectionKeys.setImageResource(R.drawable.image_direction_keys_pressed_left);
                selectedKey = KeyInfo.RCUKEY_LEFT;
            }
        } else if (x < ((wDirectionKeys/3)*2)) {
            if (y < hDirectionKeys/3) {
                mIvDirectionKeys.setImageResource(R.drawable.image_direction_keys_pressed_up);
                selectedKey = KeyInfo.RCUKEY_UP;
            } else if (y < (hDirectionKeys/3)*2) {
                mIvDirectionKeys.setImageResource(R.drawable.image_direction_keys_pressed_ok);
                selectedKey = KeyInfo.RCUKEY_OK;
            } else {
                mIvDirectionKeys.setImageResource(R.drawable.image_direction_keys_pressed_down);
                selectedKey = KeyInfo.RCUKEY_DOWN;
            }
        } else {
            if (hDirectionKeys/3 <= y && y < (hDirectionKeys/3)*2) {
                mIvDirectionKeys.setImageResource(R.drawable.image_direction_keys_pressed_right);
                selectedKey = KeyInfo.RCUKEY_RIGHT;
            }
        }

        return selectedKey;
    }

    /**
     * Halves the rocker by integer division. For hVolKeys 200 the split is 100, so y=99 gives
     * VOLUP and y=100, the exact middle, gives VOLDOWN. It also sets the pressed image that
     * ACTION_UP resets.
     */
    private int CheckselectedVol(float x, float y) {
        int selectedKey;
        if (y < hVolKeys/2) {
            mIvVolKeys.setImageResource(R.drawable.image_vol_key_pressed_up);
            selectedKey = KeyInfo.RCUKEY_VOLUP;
        } else {
            mIvVolKeys.setImageResource(R.drawable.image_vol_key_pressed_down);
            selectedKey = KeyInfo.RCUKEY_VOLDOWN;
        }
        return selectedKey;
    }

    /**
     * Same half split as CheckselectedVol, giving CHUP for the top half and CHDN otherwise.
     */
    private int CheckselectedCh(float x, float y) {
        int selectedKey;
        if (y < hChKeys/2) {
            mIvChKeys.setImageResource(R.drawable.image_ch_key_pressed_up);
            selectedKey = KeyInfo.RCUKEY_CHUP;
        } else {
            mIvChKeys.setImageResource(R.drawable.image_ch_key_pressed_down);
            selectedKey = KeyInfo.RCUKEY_CHDN;
        }
        return selectedKey;
    }

    /**
     * Builds a message of RemoconUtil.BUFSIZE bytes, which must be at least 8 or arraycopy throws.
     * Bytes 0-3 hold TYPE_RCU and bytes 4-7 hold the key, both big-endian as ByteBuffer writes by
     * default, and all later bytes stay 0. For example, a key value of 0x12 gives bytes 4-7 of 00
     * 00 00 12. Every caller here passes sendOnly 1, which goes unchanged to sendData.
     */
    void sendKey(int key, int sendOnly) {
        // Vibration comes first, so the user gets feedback whether or not the send then succeeds.
        vibe.vibrate(RemoconUtil.VIBRATE_TIME);

        byte[] sendMsg = new byte[RemoconUtil.BUFSIZE];

        // 앞 4바이트는 명령 코드, 다음 4바이트는 키 값
        byte[] byteArray = ByteBuffer.allocate(4).putInt(RemoconUtil.TYPE_RCU).array();
        System.arraycopy(byteArray, 0, sendMsg, 0, 4);

        byte[] byteKeyValue = ByteBuffer.allocate(4).putInt(key).array();
        System.arraycopy(byteKeyValue, 0, sendMsg, 4, 4);

        // A new DataCommunication is created for each key press, using the application context.
        DataCommunication dataCommunication = new DataCommunication(getActivity().getApplicationContext());
        dataCommunication.sendData(sendMsg, sendOnly);
    }

    /**
     * Runs on the Timer thread. Each poll creates a fresh RemoconUtil and passes the listener that
     * stores the parsed list.
     */
    private void get_channel_list() {
        RemoconUtil remoconUtil = new RemoconUtil();
        remoconUtil.getChannel(mGetChannelListCompleteListener, getActivity().getApplicationContext());
    }

    // 채널리스트 제대로 받았을 때 리스너
    DataCommunication.OnReceiveDataCompleteListener mGetChannelListCompleteListener = new DataCommunication.OnReceiveDataCompleteListener() {
        // Parses the raw reply into channel entries. Only a non-null result replaces what
        // ChannelUtil holds, so a failed parse leaves the previous list for the dialog even though
        // mChannelList becomes null.
        public void onReceiveDataCompleteListener(byte[] receivedData) {
            RemoconUtil remoconUtil = new RemoconUtil();
            mChannelList = remoconUtil.parseChannelList(receivedData);

            if (mChannelList != null) {
                // 채널리스트 저장
                ChannelUtil.getInstance().setChannelList(mChannelList);
            }
        }
    };

    /**
     * Receives the dialog's pick. A null selection is ignored; otherwise chan_index goes to
     * RemoconUtil.sendChangeChan, which does not pass through sendKey or its vibration.
     */
    ChannelListDialog.OnChannelSelectListener mOnChannelSelectListener = new ChannelListDialog.OnChannelSelectListener() {

        @Override
        public void onChannelSelectListener(R_chan_info chanInfo) {
            if (chanInfo != null) {
                RemoconUtil remoconUtil = new RemoconUtil();
                remoconUtil.sendChangeChan(chanInfo.chan_index, getActivity().getApplicationContext());
            }
        }
    };
}
