package ru.galtavia.nightcoreradio;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Asks whether to watch a video for the vip window. OK goes to okClicked1 and Cancel to
 * cancelClicked1 of the MainActivity that shows it.
 */
public class Dialog1 extends DialogFragment implements DialogInterface.OnClickListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.vip_title)
                .setMessage(R.string.vip_question)
                .setPositiveButton(R.string.ok, this)
                .setNegativeButton(R.string.cancel, this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity activity = (MainActivity) getActivity();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            okClicked(activity);
        } else {
            activity.cancelClicked1();
        }
    }

    void okClicked(MainActivity activity) {
        activity.okClicked1();
    }
}
