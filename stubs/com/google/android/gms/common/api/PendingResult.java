// Stand-in for Google Play services, used because it can't be had here.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/** The stand-in's work is done when the call is made; its result waits here, to be awaited or delivered. */
public class PendingResult<R extends Result> {

    private final R result;

    public PendingResult(R result) { this.result = result; }
    public R await() { return result; }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() { callback.onResult(result); }
        });
    }
}
