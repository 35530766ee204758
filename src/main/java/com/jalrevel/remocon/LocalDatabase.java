/*
 * Static key-value store over one private SharedPreferences file. init must run first with a
 * Context; before that each getter returns its default (false, -1 or null) and each setter returns
 * without saving. Setters write through commit, which saves before returning on the calling
 * thread.
 */
package com.jalrevel.remocon;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalDatabase
{
    private static final String SP_NAME = "jalrevel_remocon";
    /**
     * Shared by every caller; each init call replaces it with the preferences for the same file
     * name.
     */
    private static SharedPreferences mSharedPreference = null;

    public static void init(Context context)
    {
        mSharedPreference = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void setBoolean(String key, boolean value)
    {
        SharedPreferences.Editor editor = null;

        if(key == null || mSharedPreference == null)
        {
            return;
        }

        editor = mSharedPreference.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBoolean(String key)
    {
        if(key == null || mSharedPreference == null)
        {
            return false;
        }

        return mSharedPreference.getBoolean(key, false);
    }

    public static void setInt(String key, int value)
    {
        SharedPreferences.Editor editor;

        if(key == null)
        {
            return;
        }

        if (mSharedPreference == null)
        {
            // Unlike the other setters, setInt logs when init has not run.
            System.out.println("LocalDatabase > setInt > mSharedPreference = null");
            return;
        }

        editor = mSharedPreference.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getInt(String key)
    {
        if(key == null || mSharedPreference == null)
        {
            // -1 doubles as the missing marker, so a stored -1 cannot be told apart from an absent
            // key.
            return -1;
        }

        return mSharedPreference.getInt(key, -1);
    }

    public static void setString(String key, String value)
    {
        SharedPreferences.Editor editor;

        if(key == null || mSharedPreference == null)
        {
            return;
        }

        editor = mSharedPreference.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getString(String key)
    {
        if(key == null || mSharedPreference == null)
        {
            return null;
        }

        return mSharedPreference.getString(key, null);
    }

    /**
     * Editor.remove deletes the key whatever type its value has, so this also clears booleans and
     * ints.
     */
    public static void removeString(String key)
    {
        SharedPreferences.Editor editor;

        if(key == null || mSharedPreference == null)
        {
            return;
        }

        editor = mSharedPreference.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * Number of saved login entries; -1 if it was never stored or init has not run.
     */
    static int getStbLoginInfoCnt()
    {
        return getInt("STB_LOGIN_INFO_CNT");
    }

    static void setStbLoginInfoCnt(int infoCnt)
    {
        setInt("STB_LOGIN_INFO_CNT", infoCnt);
    }
}
