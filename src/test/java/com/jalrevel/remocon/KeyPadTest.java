/*
 * Presses keys on each of the three tabs' pads and checks that the STB prints each key's code in
 * press order.
 */
package com.jalrevel.remocon;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class KeyPadTest extends StbTestBase
{
    @Test
    public void keysOfEachPadReachTheStbWithTheirCodes() throws Exception
    {
        startStb();
        MainActivity activity = openMainActivity(true);

        // The direction pad is a 3x3 grid: its corners send nothing.
        View pad = activity.findViewById(R.id.IV_DirectionKeys);
        float w = pad.getWidth(), h = pad.getHeight();
        // Six touches on the 3x3 grid: left middle (3), top middle (0), top-left corner (nothing
        // sent), center (31), right middle (2), bottom middle (1). These give five codes.
        touch(pad, w / 6, h / 2);
        touch(pad, w / 2, h / 6);
        touch(pad, w / 6, h / 6);
        touch(pad, w / 2, h / 2);
        touch(pad, w * 5 / 6, h / 2);
        touch(pad, w / 2, h * 5 / 6);
        // VOL and CH are split into halves.
        View vol = activity.findViewById(R.id.IV_VolKeys);
        // A quarter down is the VOL top half (37), three quarters down the bottom half (39); CH's
        // bottom half gives 34.
        touch(vol, vol.getWidth() / 2f, vol.getHeight() / 4f);
        touch(vol, vol.getWidth() / 2f, vol.getHeight() * 3 / 4f);
        View ch = activity.findViewById(R.id.IV_ChKeys);
        touch(ch, ch.getWidth() / 2f, ch.getHeight() * 3 / 4f);
        tap(activity.findViewById(R.id.IV_PowerKey));
        tap(activity.findViewById(R.id.IV_BlueKey));

        tap(activity.findViewById(R.id.activity_main_layout_fragment_second));
        tap(activity.findViewById(R.id.IV_7Key));
        tap(activity.findViewById(R.id.IV_NumOkKey));

        tap(activity.findViewById(R.id.activity_main_layout_fragment_third));
        tap(activity.findViewById(R.id.IV_MoveLeftKey));
        tap(activity.findViewById(R.id.IV_RecallKey));

        // 14 = five direction codes, three VOL/CH halves, power, blue, 7, number OK, move left and
        // recall.
        assertEquals(Arrays.asList("key 3", "key 0", "key 31", "key 2", "key 1", "key 37", "key 39", "key 34",
                "key 10", "key 15", "key 23", "key 31", "key 44", "key 11"), printedLines(14));
    }
}
