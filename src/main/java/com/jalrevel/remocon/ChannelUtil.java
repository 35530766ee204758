package com.jalrevel.remocon;

import java.util.ArrayList;

/**
 * Keeps the channel list that FragmentRemoconMainKey last received from the STB; null until one
 * has arrived.
 */
public class ChannelUtil
{
    private static ChannelUtil mInstance = null;

    private ArrayList<R_chan_info> mChannelList = null;

    public static synchronized ChannelUtil getInstance()
    {
        if(mInstance == null)
        {
            mInstance = new ChannelUtil();
        }

        return mInstance;
    }

    public ArrayList<R_chan_info> getChannelList()
    {
        return mChannelList;
    }

    public void setChannelList(ArrayList<R_chan_info> channelList)
    {
        mChannelList = channelList;
    }
}
