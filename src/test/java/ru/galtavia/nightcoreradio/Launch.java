/*
 * Starts MainActivity through Host and lets its timers run for 30 seconds of real time. It then
 * prints each list row's name and title, followed by every button on screen, marking disabled
 * ones.
 */
package ru.galtavia.nightcoreradio;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (left out of the test run): runs MainActivity on Robolectric, the host here, for 30 s
 * so its timers fire, then prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void run() throws Exception {
        MainActivity activity = Host.start();
        Host.runFor(30000);
        ListView list = activity.findViewById(R.id.list_item);
        for (int i = 0; i < list.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row, so rows that the list never
            // laid out are printed too.
            View row = list.getAdapter().getView(i, null, list);
            System.out.println("row " + i + ": " + ((TextView) row.findViewById(R.id.name)).getText()
                    + " | " + ((TextView) row.findViewById(R.id.title)).getText());
        }
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // The tree is walked depth first, and leaves other than buttons print nothing.
        if (view instanceof Button) {
            Button button = (Button) view;
            System.out.println("button " + button.getText() + (button.isEnabled() ? "" : " (disabled)"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
