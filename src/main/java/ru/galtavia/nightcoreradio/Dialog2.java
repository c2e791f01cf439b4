package ru.galtavia.nightcoreradio;

/**
 * Shown for a vip row while no window is active: the same question as Dialog1, but OK goes to
 * okClicked2.
 */
public class Dialog2 extends Dialog1 {

    @Override
    void okClicked(MainActivity activity) {
        activity.okClicked2();
    }
}
