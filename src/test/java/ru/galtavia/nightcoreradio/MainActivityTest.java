/*
 * Robolectric tests of MainActivity's player screen, started through Host, covering row clicks,
 * the transport buttons and the list content. Each click helper idles the main looper afterwards,
 * so routed session calls and button updates have landed before the checks. Playback is judged by
 * the data source the player last got, buttons by enabled flag and drawable resource, and session
 * state through the activity's MediaControllerCompat.
 */
package ru.galtavia.nightcoreradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.InputStreamReader;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = Host.start();
    }

    private void clickRow(int position) {
        ListView list = activity.findViewById(R.id.list_item);
        // The view is null and the position is also passed as the id.
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertPlaying(int row) {
        // This shows which URI the player was given, not that audio plays.
        assertEquals(DataSource.toDataSource(activity.ChInfos.get(row).uri.toString()), Host.lastDataSource);
    }

    private void assertButton(int id, boolean enabled, int icon) {
        Button button = activity.findViewById(id);
        assertEquals(enabled, button.isEnabled());
        // Index 0 of the compound drawables is the left drawable; the shadow tells which resource
        // it was created from.
        assertEquals(icon, shadowOf(button.getCompoundDrawables()[0]).getCreatedFromResId());
    }

    /**
     * The controller is read by reflection from the activity's private mediaController field.
     */
    private int state() throws ReflectiveOperationException {
        return ((MediaControllerCompat) Host.get(activity, "mediaController")).getPlaybackState().getState();
    }

    @Test
    public void rowClickPlaysThatChannel() {
        clickRow(2);
        assertPlaying(2);
        assertButton(R.id.play, false, R.drawable.control_play_grey);
        assertButton(R.id.pause, true, R.drawable.control_pause_white);
        assertButton(R.id.stop, true, R.drawable.control_stop_white);
    }

    @Test
    public void pauseAndStopSetTheirStates() throws Exception {
        clickRow(0);
        click(R.id.pause);
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state());
        assertButton(R.id.play, true, R.drawable.control_play_white);
        assertButton(R.id.pause, false, R.drawable.control_pause_grey);
        // Playing again from paused must re-enable stop.
        click(R.id.play);
        assertTrue(activity.findViewById(R.id.stop).isEnabled());
        click(R.id.stop);
        assertEquals(PlaybackStateCompat.STATE_STOPPED, state());
        assertButton(R.id.stop, false, R.drawable.control_stop_grey);
        assertFalse(activity.findViewById(R.id.pause).isEnabled());
    }

    @Test
    public void nextAndPreviousWrapAround() {
        // Starting from the last row, next must wrap to row 0 and previous back to the last row.
        int last = activity.ChInfos.size() - 1;
        clickRow(last);
        click(R.id.skip_to_next);
        assertPlaying(0);
        click(R.id.skip_to_previous);
        assertPlaying(last);
    }

    @Test
    public void rowsShowTheChannelsAndTheTitlesTheirStreamsSend() throws Exception {
        // The server runs from source in its own JVM, and its path is relative to the working
        // directory. Only /ch1 and /ch3 get titles, so rows 1, 3 and 4 are expected to keep ':'.
        Process radio = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/RadioServer.java", "/ch1=Alpha", "/ch3=Gamma").start();
        try {
            // This waits for the server's "serving" line, so it is listening before the app's
            // timers fetch titles.
            new BufferedReader(new InputStreamReader(radio.getInputStream())).readLine();
            Host.runFor(27000);
        } finally {
            radio.destroy();
        }
        // The trailing space in "ch 3 " is asserted exactly as is.
        String[] names = {"ch 1", "ch 2", "ch 3 ", "ch 4", "ch 5"};
        String[] titles = {"Alpha", ":", "Gamma", ":", ":"};
        ListView list = activity.findViewById(R.id.list_item);
        assertEquals(names.length, list.getCount());
        for (int i = 0; i < names.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.name)).getText().toString());
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.title)).getText().toString());
        }
    }
}
