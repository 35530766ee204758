/*
 * Checks MainActivity's three tabs. Each tap swaps in that tab's pad and removes the previous one,
 * and only the chosen tab shows its pressed image, starting from home. imageOf reads which
 * drawable resource an ImageView was given, through Robolectric's drawable shadow.
 */
package com.jalrevel.remocon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends StbTestBase
{
    @Test
    public void eachTabShowsItsPadAndItsPressedImage() throws Exception
    {
        startStb();
        MainActivity activity = openMainActivity(true);
        assertNotNull(activity.findViewById(R.id.IV_DirectionKeys));
        assertTabs(activity, R.drawable.image_tap_home_pressed, R.drawable.image_tap_123, R.drawable.image_tap_ext);

        tap(activity.findViewById(R.id.activity_main_layout_fragment_second));
        assertNotNull(activity.findViewById(R.id.IV_1Key));
        // The direction pad is gone, so the number pad replaced the home pad rather than being
        // added beside it.
        assertNull(activity.findViewById(R.id.IV_DirectionKeys));
        assertTabs(activity, R.drawable.image_tap_home, R.drawable.image_tap_123_pressed, R.drawable.image_tap_ext);

        tap(activity.findViewById(R.id.activity_main_layout_fragment_third));
        assertNotNull(activity.findViewById(R.id.IV_FavKey));
        assertNull(activity.findViewById(R.id.IV_1Key));
        assertTabs(activity, R.drawable.image_tap_home, R.drawable.image_tap_123, R.drawable.image_tap_ext_pressed);

        tap(activity.findViewById(R.id.activity_main_layout_fragment_first));
        assertNotNull(activity.findViewById(R.id.IV_DirectionKeys));
        assertNull(activity.findViewById(R.id.IV_FavKey));
        assertTabs(activity, R.drawable.image_tap_home_pressed, R.drawable.image_tap_123, R.drawable.image_tap_ext);
    }

    static int imageOf(Activity activity, int id)
    {
        // getCreatedFromResId returns the resource id the drawable was loaded from, so the test
        // can compare images by id.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void assertTabs(Activity activity, int home, int number, int ext)
    {
        // Each call checks all three tab images, so a stale pressed image on another tab also
        // fails.
        assertEquals(home, imageOf(activity, R.id.IV_HomeTap));
        assertEquals(number, imageOf(activity, R.id.IV_123Tap));
        assertEquals(ext, imageOf(activity, R.id.IV_ExtTap));
    }
}
