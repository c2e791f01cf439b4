/*
 * Tests the vip window: the button's dialog, what OK and Cancel store, and PersistantStorage's
 * rules. A window is read back as the DT time stored in the storage preferences minus now,
 * compared within 5 seconds. Each test clears PersistantStorage's static settings before building
 * a fresh activity.
 */
package ru.galtavia.nightcoreradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VipTest {

    /**
     * One hour in milliseconds: 60 * 60 * 1000 = 3,600,000.
     */
    private static final long HOUR = 60 * 60 * 1000;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The storage keeps the preferences of the first context it saw; each test has its own.
        Host.field(PersistantStorage.class, "settings").set(null, null);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void answerVipButton(int which) {
        activity.findViewById(R.id.button221).performClick();
        answer(which);
    }

    /**
     * The first idle lets the dialog fragment show before its button is pressed; the second lets
     * the click's work finish.
     */
    private void answer(int which) {
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private long windowLeft() {
        // An unset DT reads as 0, which gives a large negative window.
        return activity.getSharedPreferences(PersistantStorage.STORAGE_NAME, 0).getLong("DT", 0)
                - System.currentTimeMillis();
    }

    @Test
    public void okWithoutAnAdOpensAnHourAndMovesTheBannerOnce() {
        // No rewarded ad is loaded, so OK shows the load-error toast and still grants one hour.
        answerVipButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.errorloadads), ShadowToast.getTextOfLatestToast());
        assertTrue(PersistantStorage.ch());
        assertEquals(HOUR, windowLeft(), 5000);
        ViewGroup adrows = activity.findViewById(R.id.adrows);
        assertTrue(adrows.getChildAt(0) instanceof AdView);

        // A second OK through dlg2 must not add another banner, so adrows keeps one child.
        MainActivity.dlg2.show(activity.getFragmentManager(), "dlg2");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, adrows.getChildCount());
    }

    @Test
    public void cancelLeavesNoWindow() {
        answerVipButton(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(PersistantStorage.ch());
    }

    @Test
    public void okWithALoadedAdRewardsADay() {
        // Loading a reward first makes OK play the video and grant a day: 24 * 3,600,000 =
        // 86,400,000 ms.
        MobileAds.getRewardedVideoAdInstance(activity).load(new RewardItem() {
            public String getType() {
                return "vip";
            }

            public int getAmount() {
                return 1;
            }
        });
        answerVipButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(24 * HOUR, windowLeft(), 5000);
    }

    @Test
    public void storageRules() {
        assertFalse(PersistantStorage.ch());
        // DT one second in the past is an expired window, which counts as none.
        activity.getSharedPreferences(PersistantStorage.STORAGE_NAME, 0).edit()
                .putLong("DT", System.currentTimeMillis() - 1000).commit();
        assertFalse(PersistantStorage.ch());
        // After both calls, the stored window is one hour from now.
        PersistantStorage.SetProperty();
        PersistantStorage.SetPropertyShort();
        assertEquals(HOUR, windowLeft(), 5000);
    }
}
