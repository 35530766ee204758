/*
 * Saved logins live in LocalDatabase as four strings per zero-based index, plus a count that
 * loadLoginInfo reads back at start. Add and Edit share one OK touch listener, and mEditPosition
 * tells saveLoginInfo whether to append or overwrite. Connect parses the port and password on the
 * UI thread, opens the socket in an AsyncTask, and then chains two STB requests through listeners:
 * a capacity check, then a password check. Any answer other than the expected success, or a
 * disconnect broadcast while mConnecting is set, goes to failConnect. failConnect closes the
 * socket and shows a toast.
 */
package com.jalrevel.remocon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Launcher screen: lists the saved STB logins, adds or edits one through EditLoginInfoDialog, and
 * connects to the selected one; MainActivity opens once the STB accepts the password.
 */
public class LoginActivity extends Activity
{
    /**
     * The zero-based row index is appended to each prefix, so the second login's address is stored
     * under "STB_LOGIN_INFO_IP_1".
     */
    private static final String KEY_NICKNAME = "STB_LOGIN_INFO_NICKNAME_";
    private static final String KEY_IP = "STB_LOGIN_INFO_IP_";
    private static final String KEY_PORT = "STB_LOGIN_INFO_PORT_";
    private static final String KEY_PASSWORD = "STB_LOGIN_INFO_PASSWORD_";

    private ListView mListView = null;
    private LoginInfoAdapter mLoginInfoAdapter = null;
    private ArrayList<R_login_info> mLoginList = new ArrayList<R_login_info>();

    private EditLoginInfoDialog mEditLoginInfoDialog = null;

    /**
     * Selected row, or -1 for none.
     */
    private int mSelectedPosition = -1;

    /**
     * Row that the open dialog overwrites, or -1 when it adds a login.
     */
    private int mEditPosition = -1;

    /**
     * Parsed in connect and kept here, because the password check runs later from the
     * capacity-check listener.
     */
    private int mPassword = 0;

    /**
     * True from the open socket to the STB's answer to the password.
     */
    private boolean mConnecting = false;

    /**
     * DataCommunication reports an STB that hangs up during the checks only by this broadcast.
     */
    private final ServerDisconnectReceiver mReceiver = new ServerDisconnectReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // A disconnect outside an attempt, such as one after login has succeeded, shows no
            // login error.
            if(mConnecting)
            {
                // No answer was parsed, so 0 goes to failConnect as the message type, and the
                // switch there picks the toast.
                failConnect(0);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Must run before loadLoginInfo, which reads from LocalDatabase.
        LocalDatabase.init(this);
        loadLoginInfo();

        initViews();

        // Registered in onCreate and removed in onDestroy, so it keeps listening while
        // MainActivity is on top.
        registerReceiver(mReceiver, new IntentFilter("com.jalrevel.remocon.SERVER_DISCONNECTED"));
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    private void initViews()
    {
        mListView = (ListView) findViewById(R.id.activity_login_listview);
        mLoginInfoAdapter = new LoginInfoAdapter(this, mLoginList, mOnItemCheckedListener);
        mListView.setAdapter(mLoginInfoAdapter);
        // Above API 19 the list's single choice mode selects the row; the adapter does it below.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Passing true means a tap always selects the row and never clears the selection.
                mOnItemCheckedListener.onItemCheckedListener(position, true);
            }
        });

        findViewById(R.id.activity_login_button_add).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showEditLoginInfoDialog(-1);
            }
        });

        findViewById(R.id.activity_login_button_edit).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Edit and Connect do nothing until a row is selected.
                if(mSelectedPosition != -1)
                {
                    showEditLoginInfoDialog(mSelectedPosition);
                }
            }
        });

        findViewById(R.id.activity_login_button_connect).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(mSelectedPosition != -1)
                {
                    connect(mLoginList.get(mSelectedPosition));
                }
            }
        });
    }

    LoginInfoAdapter.OnItemCheckedListener mOnItemCheckedListener = new LoginInfoAdapter.OnItemCheckedListener()
    {
        @Override
        public void onItemCheckedListener(int position, boolean isChecked)
        {
            // Any uncheck clears the selection, whichever row sent it.
            mSelectedPosition = isChecked ? position : -1;
        }
    };

    private void loadLoginInfo()
    {
        // The count is -1 while no login has been saved.
        int count = LocalDatabase.getStbLoginInfoCnt();

        // With a count of -1 or 0 the loop body never runs. Storage index i is shown as i + 1, so
        // key 0 becomes row "1".
        for(int i = 0; i < count; i++)
        {
            mLoginList.add(new R_login_info(String.valueOf(i + 1), LocalDatabase.getString(KEY_NICKNAME + i),
                    LocalDatabase.getString(KEY_IP + i), LocalDatabase.getString(KEY_PORT + i),
                    LocalDatabase.getString(KEY_PASSWORD + i)));
        }
    }

    private void showEditLoginInfoDialog(int position)
    {
        // Kept in a field because the shared OK listener calls saveLoginInfo later and needs to
        // know which row to write.
        mEditPosition = position;

        if(position == -1)
        {
            // A new login starts with all four fields blank.
            mEditLoginInfoDialog = new EditLoginInfoDialog(this, mIvOkOnTouchListener, "", "", "", "");
        }
        else
        {
            R_login_info loginInfo = mLoginList.get(position);
            mEditLoginInfoDialog = new EditLoginInfoDialog(this, mIvOkOnTouchListener, loginInfo.stbNickname,
                    loginInfo.stbIpAddress, loginInfo.stbPortNumber, loginInfo.stbPassword);
        }

        mEditLoginInfoDialog.show();
    }

    /**
     * Saves the dialog's fields when OK is released; IV_OK is clickable, so ACTION_UP arrives.
     */
    View.OnTouchListener mIvOkOnTouchListener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            if(event.getActionMasked() == MotionEvent.ACTION_UP)
            {
                // saveLoginInfo reads the dialog's EditTexts, so it runs before dismiss.
                saveLoginInfo();
                mEditLoginInfoDialog.dismiss();
            }
            // Returning false leaves the event unconsumed, so the view's own click handling still
            // runs.
            return false;
        }
    };

    private void saveLoginInfo()
    {
        // A new login takes the next free index: with two saved, it is stored under keys ending in
        // 2 and shown as "3".
        int position = (mEditPosition == -1) ? mLoginList.size() : mEditPosition;

        // All four fields are stored as raw text; the port and password are checked for numbers
        // only in connect.
        R_login_info loginInfo = new R_login_info(String.valueOf(position + 1),
                mEditLoginInfoDialog.EditLoginInfoDialogNickname.getText().toString(),
                mEditLoginInfoDialog.EditLoginInfoDialogIp.getText().toString(),
                mEditLoginInfoDialog.EditLoginInfoDialogPort.getText().toString(),
                mEditLoginInfoDialog.EditLoginInfoDialogPassword.getText().toString());

        LocalDatabase.setString(KEY_NICKNAME + position, loginInfo.stbNickname);
        LocalDatabase.setString(KEY_IP + position, loginInfo.stbIpAddress);
        LocalDatabase.setString(KEY_PORT + position, loginInfo.stbPortNumber);
        LocalDatabase.setString(KEY_PASSWORD + position, loginInfo.stbPassword);

        if(mEditPosition == -1)
        {
            mLoginInfoAdapter.add(loginInfo);
            // This count is how many indices loadLoginInfo reads on the next launch.
            LocalDatabase.setStbLoginInfoCnt(mLoginList.size());
        }
        else
        {
            // An edit keeps the row's index, so the keys written above replace the old values and
            // the count stays the same.
            mLoginList.set(position, loginInfo);
            mLoginInfoAdapter.notifyDataSetChanged();
        }
    }

    private void connect(R_login_info loginInfo)
    {
        final String ip = loginInfo.stbIpAddress;
        final int port;

        // Both numbers are parsed before any network work, so "port" or "12a" stops here with a
        // toast and no socket is opened.
        try
        {
            port = Integer.parseInt(loginInfo.stbPortNumber);
            mPassword = Integer.parseInt(loginInfo.stbPassword);
        }
        catch (NumberFormatException e)
        {
            Toast.makeText(this, R.string.activity_login_text_not_a_number, Toast.LENGTH_SHORT).show();
            return;
        }

        // openSocket blocks until connect or timeout, so it runs on the background thread;
        // onPostExecute returns to the UI thread for the toast and the next request.
        new AsyncTask<Void, Void, Boolean>()
        {
            @Override
            protected Boolean doInBackground(Void... args)
            {
                try
                {
                    SocketManager.getInstance().openSocket(ip, port);
                    return true;
                }
                catch (IOException | IllegalArgumentException e)
                {
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean connected)
            {
                if(connected)
                {
                    // Set only once the socket is open, so disconnect broadcasts from before this
                    // point are ignored.
                    mConnecting = true;
                    new RemoconUtil().stbCapacityCheck(mCapacityCheckCompleteListener, LoginActivity.this);
                }
                else
                {
                    Toast.makeText(LoginActivity.this, R.string.activity_login_text_stb_unreachable, Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    DataCommunication.OnReceiveDataCompleteListener mCapacityCheckCompleteListener = new DataCommunication.OnReceiveDataCompleteListener()
    {
        @Override
        public void onReceiveDataCompleteListener(byte[] receivedData)
        {
            StbResponse response = new RemoconUtil().parseStbResponse(receivedData);

            // Only CONNECT_SUCCESS leads on to the password check; any other reply ends the
            // attempt with its own message.
            if(response.messageType == StbResponse.CONNECT_SUCCESS)
            {
                new RemoconUtil().checkPassword(mPassword, mCheckPasswordCompleteListener, LoginActivity.this);
            }
            else
            {
                failConnect(response.messageType);
            }
        }
    };

    DataCommunication.OnReceiveDataCompleteListener mCheckPasswordCompleteListener = new DataCommunication.OnReceiveDataCompleteListener()
    {
        @Override
        public void onReceiveDataCompleteListener(byte[] receivedData)
        {
            StbResponse response = new RemoconUtil().parseStbResponse(receivedData);

            if(response.messageType == StbResponse.LOGIN_SUCCESS)
            {
                // Cleared before MainActivity starts, so a later disconnect while it runs is not
                // reported here as a failed login. The socket stays open for MainActivity.
                mConnecting = false;
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
            }
            else
            {
                failConnect(response.messageType);
            }
        }
    };

    /**
     * Closes the socket and shows the message for the STB's answer.
     */
    private void failConnect(int messageType)
    {
        // Cleared first, so a SERVER_DISCONNECTED broadcast that follows cannot run failConnect a
        // second time.
        mConnecting = false;
        // After a failure no socket stays held, and the next connect starts fresh.
        SocketManager.getInstance().closeSocket();

        int message;
        switch(messageType)
        {
            case StbResponse.EXCEEDING_CAPACITY:
                message = R.string.activity_login_text_exceeding_capacity;
                break;
            case StbResponse.NOT_SUPPORTED_APP_CODE:
                message = R.string.activity_login_text_not_supported_app_code;
                break;
            case StbResponse.LOGIN_FAIL:
                message = R.string.activity_login_text_login_fail;
                break;
            case StbResponse.LOGIN_RETRY:
                message = R.string.activity_login_text_login_retry;
                break;
            case StbResponse.NOT_SUPPORTED_APP_VERSION:
                message = R.string.activity_login_text_not_supported_app_version;
                break;
            // Every type not listed above, including the 0 passed by the receiver unless a case
            // equals it, gets the generic message.
            default:
                message = R.string.activity_login_text_connect_fail;
                break;
        }

        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
