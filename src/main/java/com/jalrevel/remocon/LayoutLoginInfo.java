/*
 * One row of the saved login list, showing an R_login_info's index, nickname, IP and port in views
 * inflated from layout_login_info. setLoginInfo is the entry point on each bind: it fills the text
 * first and then applies the selection flag. On SDK 19 and below the selected look is drawn by
 * swapping this view's background, tracked in mSelected.
 */
package com.jalrevel.remocon;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LayoutLoginInfo extends RelativeLayout
{
    private static final String TAG = "LayoutLoginInfo";

    private Context mContext = null;

    private R_login_info mLoginInfo = null;

    private TextView mTvLoginInfoIndex = null;
    private TextView mTvLoginInfoNickname = null;
    private TextView mTvLoginInfoIp = null;
    private TextView mTvLoginInfoPort = null;

    private int mPosition;

    /**
     * Last selection state applied; it is only updated on SDK 19 and below and is read by the
     * private setBackgroundColor().
     */
    private boolean mSelected = false;

    public LayoutLoginInfo(Context context)
    {
        super(context);

        mContext = context;

        initViews();
    }

    public LayoutLoginInfo(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        mContext = context;

        initViews();
    }

    public LayoutLoginInfo(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        mContext = context;

        initViews();
    }

    private void initViews()
    {
        View.inflate(mContext, R.layout.layout_login_info, this);

        mTvLoginInfoIndex = (TextView)findViewById(R.id.login_info_textview_index);
        mTvLoginInfoNickname = (TextView)findViewById(R.id.login_info_textview_nickname);
        mTvLoginInfoIp = (TextView)findViewById(R.id.login_info_textview_ip);
        mTvLoginInfoPort = (TextView)findViewById(R.id.login_info_textview_port);
    }

    /**
     * kitkat 이하 버전에서만 선택 상태에 따라 background 를 직접 설정
     */
    @Override
    public void setSelected(boolean selected)
    {
        System.out.println("LayoutLoginInfo> setSelected");

        // super.setSelected is never called, so the framework's selected state is untouched and
        // above SDK 19 this method only logs.
        if(Build.VERSION.SDK_INT <= 19)
        {
            mSelected = selected;
            setBackgroundColor();
        }
    }

    /**
     * No-arg overload, not View.setBackgroundColor(int): it clears the background to transparent
     * when unselected and sets the pressed drawable when selected.
     */
    private void setBackgroundColor()
    {
        if(mSelected == false)
        {
            setBackgroundColor(Color.TRANSPARENT);
        }
        else
        {
            setBackground(ContextCompat.getDrawable(mContext, R.drawable.login_info_listview_pressed));
        }
    }

    public void setLoginInfo(R_login_info loginInfo, int position, boolean selected)
    {
        mLoginInfo = loginInfo;
        mPosition = position;

        setTextLoginInfo();
        setSelected(selected);
    }

    private void setTextLoginInfo()
    {
        if(mLoginInfo != null)
        {
            // The index gets a ". " suffix, so "3" shows as "3. "; the password is never
            // displayed.
            mTvLoginInfoIndex.setText(mLoginInfo.loginInfoIndex + ". ");
            mTvLoginInfoNickname.setText(mLoginInfo.stbNickname);
            mTvLoginInfoIp.setText(mLoginInfo.stbIpAddress);
            mTvLoginInfoPort.setText(mLoginInfo.stbPortNumber);
        }
    }
}
