/*
 * Custom RelativeLayout that inflates layout_channel_info into itself and shows one channel's
 * trimmed name and number from an R_chan_info record. Every constructor runs initViews, so both
 * text views exist before setChannelInfo stores a record and refreshes them. A null record leaves
 * the old text in place.
 */
package com.jalrevel.remocon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LayoutChannelInfo extends RelativeLayout
{
    private static final String TAG = "LayoutChannelInfo";

    private Context mContext = null;

    private R_chan_info mChannelInfo = null;

    private TextView mTextChannelName = null;
    private TextView mTextChannelNumber = null;

    public LayoutChannelInfo(Context context)
    {
        super(context);

        mContext = context;

        initViews();
    }

    public LayoutChannelInfo(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        mContext = context;

        initViews();
    }

    public LayoutChannelInfo(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        mContext = context;

        initViews();
    }

    private void initViews()
    {
        // Passing this as the root attaches the inflated children to this view, which is why
        // findViewById below finds them.
        View.inflate(mContext, R.layout.layout_channel_info, this);

        mTextChannelName = (TextView)findViewById(R.id.layout_channel_info_text_channel_name);
        mTextChannelName.setSelected(true); //marquee용
        mTextChannelNumber = (TextView)findViewById(R.id.layout_channel_info_text_channel_number);
    }

    public void setChannelInfo(R_chan_info channelInfo)
    {
        mChannelInfo = channelInfo;
        setViewComponents();
    }

    private void setTextChannelName()
    {
        if(mChannelInfo != null)
        {
            // The 25-char array becomes a String that is then trimmed. trim drops leading and
            // trailing chars up to a space, NUL padding included, so "News" followed by 21 NULs
            // shows as "News".
            String channelName = new String(mChannelInfo.channel_name);
            channelName = channelName.trim();
            mTextChannelName.setText(channelName);
        }
    }

    private void setTextChannelNumber()
    {
        if (mChannelInfo != null)
        {
            // chan_no is a short widened to int, so 7 shows as "7" with no padding.
            mTextChannelNumber.setText(String.valueOf(mChannelInfo.chan_no));
        }
    }

    private void setViewComponents()
    {
        setTextChannelName();
        setTextChannelNumber();
    }
}
