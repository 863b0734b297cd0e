package com.example.sadad.kif;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public class ResultRecever extends ResultReceiver {


    /**
     * Create a new ResultReceive to receive results.  Your
     * {@link #onReceiveResult} method will be called from the thread running
     * <var>handler</var> if given, or from an arbitrary thread if null.
     *
     * @param handler
     */
    public ResultRecever(Handler handler) {
        super(handler);
    }

    /**
     * Every result code and bundle received here is ignored.
     */
    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {

    }
}
