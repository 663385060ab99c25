package com.calvalio.getsetepidemiology.project;

import android.content.Context;

/**
 * AsyncWorkerNetwork for long downloads whose caller shows its own progress popup, so no progress
 * dialog of its own is shown.
 */
public class AsyncWorkerNetworkProgress extends AsyncWorkerNetwork {

    public AsyncWorkerNetworkProgress(Context context, ActionCallback callback, String progressText) {
        super(context, callback, progressText);
    }

    @Override
    protected void onPreExecute() {
    }
}
