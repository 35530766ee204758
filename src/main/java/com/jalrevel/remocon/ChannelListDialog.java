/*
 * Shows the caller's channel list in a dialog with no title bar, drawing each entry with a
 * recycled or new LayoutChannelInfo row. The adapter and the click handler both index the same
 * list passed to the constructor, so a row's position is its index in mChannelList. The selection
 * listener can be set after construction, because it is read only when a row is clicked.
 */
package com.jalrevel.remocon;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lists the channels, one LayoutChannelInfo row each; a tap on a row hands that channel to the
 * listener and closes the dialog.
 */
public class ChannelListDialog extends Dialog
{
    private ArrayList<R_chan_info> mChannelList = null;

    private OnChannelSelectListener mOnChannelSelectListener = null;

    public interface OnChannelSelectListener
    {
        void onChannelSelectListener(R_chan_info chanInfo);
    }

    public ChannelListDialog(Context context, ArrayList<R_chan_info> channelList)
    {
        super(context);

        mChannelList = channelList;
        // requestWindowFeature must come before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.channel_list_dialog);

        ListView listView = (ListView) findViewById(R.id.channel_list_dialog_listview);
        // The resource id 0 is never inflated, because getView builds every row itself.
        listView.setAdapter(new ArrayAdapter<R_chan_info>(context, 0, channelList)
        {
            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                // The cast holds because this adapter hands the ListView only LayoutChannelInfo
                // rows to recycle.
                LayoutChannelInfo row = (convertView == null) ? new LayoutChannelInfo(getContext()) : (LayoutChannelInfo) convertView;
                row.setChannelInfo(getItem(position));
                return row;
            }
        });
        listView.setOnItemClickListener(mOnItemClickListener);
    }

    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // Without a listener a tap still closes the dialog.
            if(mOnChannelSelectListener != null)
            {
                mOnChannelSelectListener.onChannelSelectListener(mChannelList.get(position));
            }
            dismiss();
        }
    };

    public void setOnChannelSelectListener(OnChannelSelectListener onChannelSelectListener)
    {
        mOnChannelSelectListener = onChannelSelectListener;
    }
}
