/*
 * A do-nothing base for xUtils request callbacks that only logs errors, tagged with the subclass's
 * name because getClass() returns the runtime class.
 */
package com.jallatix.utils;

import org.xutils.common.Callback;

/**
 * An xUtils request callback whose methods do nothing but log, so that a caller overrides only
 * what it needs.
 */
public class XutilsCallBack<T> implements Callback.CommonCallback<T> {

    @Override
    public void onSuccess(T result) {
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // The exception goes through %s, so its toString is logged, not its stack trace.
        Logger.getLogger(getClass()).d("request failed: %s", ex);
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
