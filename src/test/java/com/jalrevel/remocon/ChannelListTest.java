/*
 * Drives MainActivity against the channel-serving STB from StbTestBase. It checks three things:
 * the fetched list fills ChannelListDialog, and a tapped row sends that channel; an empty list
 * opens no dialog; and detaching and reattaching the keys fragment keeps the same fetch timer
 * until the list arrives.
 */
package com.jalrevel.remocon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Timer;

@RunWith(RobolectricTestRunner.class)
public class ChannelListTest extends StbTestBase
{
    @Test
    public void theDialogListsTheStbChannelsAndAChoiceChangesTheChannel() throws Exception
    {
        // 40 channels: the list's body (1280 bytes) arrives in more than one read.
        String[] channels = new String[40];
        for(int i = 0; i < channels.length; i++)
        {
            // Each entry is "shown number:sent number:name", as the assertions below show:
            // "11:5:Movies" is listed as "11 Movies" and sent as channel 5.
            channels[i] = (20 + i) + ":" + (100 + i) + ":Channel " + i;
        }
        channels[0] = "7:3:News";
        channels[1] = "11:5:Movies";
        channels[2] = "12:9:Sports";
        startStb(channels);
        MainActivity activity = openMainActivity(true);
        // The list arrives asynchronously after MainActivity opens, so the icon is tapped only
        // once ChannelUtil holds it.
        waitUntil(() -> ChannelUtil.getInstance().getChannelList() != null);

        tap(activity.findViewById(R.id.Rl_ChannelListIcon));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ChannelListDialog);
        ListView list = (ListView) dialog.findViewById(R.id.channel_list_dialog_listview);
        // All 40 rows are present, so the body read in several parts was put back together whole.
        assertEquals(40, list.getCount());
        String[] rows = new String[3];
        for(int i = 0; i < 3; i++)
        {
            LayoutChannelInfo row = (LayoutChannelInfo) list.getChildAt(i);
            rows[i] = text(row, R.id.layout_channel_info_text_channel_number) + " "
                    + text(row, R.id.layout_channel_info_text_channel_name);
        }
        assertEquals(Arrays.asList("7 News", "11 Movies", "12 Sports"), Arrays.asList(rows));

        // Row 1 is Movies: the dialog closes, and the STB prints its sent number 5, not the shown
        // 11.
        tap(list.getChildAt(1));
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("channel 5"), printedLines(1));
    }

    @Test
    public void theBoxDoesNothingWhileTheListIsEmpty() throws Exception
    {
        // No channels are given, so the fetched list is empty rather than null, and the wait below
        // still ends.
        startStb();
        MainActivity activity = openMainActivity(true);
        waitUntil(() -> ChannelUtil.getInstance().getChannelList() != null);

        tap(activity.findViewById(R.id.Rl_ChannelListIcon));
        // A null latest dialog shows the tap opened nothing.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theFetchGoesOnWhenTheKeysViewIsCreatedAgain() throws Exception
    {
        startStb("7:3:News");
        MainActivity activity = openMainActivity(true);
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment keys = manager.findFragmentById(R.id.activity_main_layout_contents);
        // The timer is captured so that reattaching can be shown not to start a second one.
        Timer timer = FragmentRemoconMainKey.timer;

        manager.beginTransaction().detach(keys).commitNow();
        manager.beginTransaction().attach(keys).commitNow();
        assertSame(timer, FragmentRemoconMainKey.timer);
        waitUntil(() -> ChannelUtil.getInstance().getChannelList() != null);
        tap(activity.findViewById(R.id.Rl_ChannelListIcon));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ChannelListDialog);
    }
}
