// Stand-in for the Weibo share SDK (not served by any registry). No Weibo app is installed here,
// so a share ends as on a phone without it: the result intent that comes back says it failed.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    /** The result code that a share's result intent carries. */
    public static final String RESULT_CODE = "_weibo_resp_errcode";
    public static final int SUCCESS = 0, CANCEL = 1, FAIL = 2;
    private final Activity activity;
    private boolean registered;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        registered = true;
        return true;
    }

    /** Sends the message; without the Weibo app it fails at once. */
    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        if (!registered || !(activity instanceof WbShareCallback)) {
            return;
        }
        final Intent result = new Intent().putExtra(RESULT_CODE, FAIL);
        // The stub delivers the failure itself, posted to the main looper; the Weibo SDK instead
        // sends the result back to the activity, whose onNewIntent must pass it to doResultIntent.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                doResultIntent(result, (WbShareCallback) activity);
            }
        });
    }

    /** Reports the result a share's intent carries. */
    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || !intent.hasExtra(RESULT_CODE)) {
            return;
        }
        int code = intent.getIntExtra(RESULT_CODE, FAIL);
        if (code == SUCCESS) {
            callback.onWbShareSuccess();
        } else if (code == CANCEL) {
            callback.onWbShareCancel();
        } else {
            callback.onWbShareFail();
        }
    }
}
