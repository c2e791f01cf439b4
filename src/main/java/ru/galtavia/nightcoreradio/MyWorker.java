/*
 * Background WorkManager job that does no work and reports success immediately.
 */
package ru.galtavia.nightcoreradio;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class MyWorker extends Worker {
    private static final String TAG = "MyWorker";

    public MyWorker(final Context appContext, final WorkerParameters params) {
        super(appContext, params);
    }

    @Override
    public Result doWork() {
        return Result.success();
    }
}
