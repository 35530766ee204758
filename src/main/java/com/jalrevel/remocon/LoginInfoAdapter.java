/*
 * Feeds a list of R_login_info into a list view, each row a LayoutLoginInfo inside
 * layout_login_info_adapter. A single selection is tracked by position in mSelectedItem and by the
 * clicked row view in mSelectedV. On SDK 19 and below, each bind installs a click listener that
 * toggles the selection, clears the old row, reports to OnItemCheckedListener and repaints the
 * clicked row. Every bind also reapplies the selection from mSelectedItem, so reused rows show the
 * right state.
 */
package com.jalrevel.remocon;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class LoginInfoAdapter extends BaseAdapter
{
    private static final String TAG = "LoginInfoAdapter";

    private ArrayList<R_login_info> mLoginList = null;
    private Context mContext = null;

    /**
     * Position of the selected row, or -1 when none is selected.
     */
    private int mSelectedItem = -1;

    /**
     * Row view last selected, kept so its background can be cleared when another row is picked.
     */
    private View mSelectedV = null;

    private OnItemCheckedListener mOnItemCheckedListener = null;

    public interface OnItemCheckedListener
    {
        void onItemCheckedListener(int position, boolean isChecked);
    }

    public LoginInfoAdapter(Context context, ArrayList<R_login_info> LoginInfoList,
                            OnItemCheckedListener onItemCheckedListener)
    {
        mContext = context;
        // The caller's list is stored as is; add() appends to that same list and then notifies.
        mLoginList = LoginInfoList;
        mOnItemCheckedListener = onItemCheckedListener;
    }

    public void add(R_login_info loginInfo)
    {
        mLoginList.add(loginInfo);
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return mLoginList.size();
    }

    @Override
    public R_login_info getItem(int position)
    {
        return mLoginList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;

        View v = convertView;

        if(v==null)
        {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A holder caches the LayoutLoginInfo so findViewById runs only when a row is first
            // created.
            v = vi.inflate(R.layout.layout_login_info_adapter, null);

            holder = new ViewHolder();
            holder.mLayoutLoginInfo = (LayoutLoginInfo) v.findViewById(R.id.layout_login_info_item);
            v.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) v.getTag();
        }

        if(Build.VERSION.SDK_INT <= 19)
        {
            holder.mLayoutLoginInfo.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Here v is the clicked LayoutLoginInfo. Example: row 2 is selected and row 5
                    // is clicked. mSelectedItem becomes 5, row 2 is unselected and the listener
                    // gets (5, true). Row 5 is then selected and mSelectedV becomes row 5's view.
                    boolean isPositionChanged = false;

                    if(mSelectedItem == -1)
                    {
                        mSelectedItem = position;
                        mSelectedV = v;
                    }
                    else if(mSelectedItem == position)
                    {
                        mSelectedItem = -1;
                        mSelectedV = null;
                    }
                    else
                    {
                        isPositionChanged = true;
                        mSelectedItem = position;
                        ((LayoutLoginInfo) mSelectedV).setSelected(false);
                    }

                    if (mOnItemCheckedListener != null)
                    {
                        mOnItemCheckedListener.onItemCheckedListener(position, ((position == mSelectedItem) ? true : false));
                    }

                    ((LayoutLoginInfo) v).setSelected((position == mSelectedItem) ? true : false);

                    // mSelectedV is replaced only after the branch above has used it to clear the
                    // old view.
                    if (isPositionChanged == true)
                    {
                        mSelectedV = v;
                    }
                }
            });
        }

        setViewComponents(holder, position);

        return v;
    }

    private class ViewHolder
    {
        public LayoutLoginInfo mLayoutLoginInfo = null;
    }

    private void setViewComponents(ViewHolder holder, int position)
    {
        holder.mLayoutLoginInfo.setLoginInfo(getItem(position), position, ((position == mSelectedItem) ? true : false));
    }
}
