// Stand-in for the QQ SDK (not served by any registry). No QQ app is installed here, so a share
// fails as on a phone without QQ; a result that comes back completes or cancels.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
    /** The error code of a share when QQ is not installed. */
    public static final int ERROR_QQ_NOT_INSTALLED = -6;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ未安装", params.getString("targetUrl")));
    }

    /** Reports a share's result that came back to the activity. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        // requestCode is ignored here; the QQ SDK only answers results that carry its own request
        // codes.
        if (data == null || listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            listener.onComplete(data.getExtras());
        } else {
            listener.onCancel();
        }
        return true;
    }
}
