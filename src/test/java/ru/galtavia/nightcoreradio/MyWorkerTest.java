/*
 * Checks that WorkManager runs MyWorker to SUCCEEDED. WorkManager is initialized by hand, one
 * request is enqueued, and its state is polled up to 100 times with the main looper running about
 * 100 ms between polls, so the test gives up after roughly 10 seconds.
 */
package ru.galtavia.nightcoreradio;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyWorkerTest {

    @Test
    public void workManagerRunsItToSuccess() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Library manifests aren't merged here, so WorkManager's own initializer doesn't run.
        WorkManager.initialize(context, new Configuration.Builder().build());
        OneTimeWorkRequest request = OneTimeWorkRequest.from(MyWorker.class);
        WorkManager.getInstance(context).enqueue(request);
        WorkInfo.State state = null;
        // The loop stops early at SUCCEEDED; on timeout, state keeps the last value seen and the
        // assert fails.
        for (int i = 0; i < 100 && state != WorkInfo.State.SUCCEEDED; i++) {
            Host.runFor(100);
            state = WorkManager.getInstance(context).getWorkInfoById(request.getId()).get().getState();
        }
        assertEquals(WorkInfo.State.SUCCEEDED, state);
    }
}
