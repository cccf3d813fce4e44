/*
 * Builds xUtils RequestParams from a URL and an optional map, then starts a GET, POST or download
 * request whose result reaches the given callback. Each call returns a Cancelable so the caller
 * can stop the request. initDB opens a named database at version 1, turning DbException into an
 * unchecked exception. Nothing here works before x.Ext.init, which JallatixApplication runs at
 * start-up.
 */
package com.jallatix.utils;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.Map;

/**
 * The app's HTTP calls, file downloads and databases, all through xUtils.
 */
public class initXutils {

    /** GET with the map as query parameters; the map may be null. */
    public static Callback.Cancelable Get(String url, Map<String, String> map, Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams(url);
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // Each entry becomes one query-string parameter.
                params.addQueryStringParameter(entry.getKey(), entry.getValue());
            }
        }
        return x.http().get(params, callback);
    }

    /** POST with the map as form fields; the map may be null. */
    public static Callback.Cancelable Post(String url, Map<String, Object> map, Callback.CommonCallback<String> callback) {
        RequestParams params = new RequestParams(url);
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                // String.valueOf turns every value into text, so a null value is sent as "null"
                // and a number as its decimal form.
                params.addBodyParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return x.http().post(params, callback);
    }

    /** Downloads url into the file at path, replacing it. */
    public static Callback.Cancelable DownLoadFile(String url, String path, Callback.CommonCallback<File> callback) {
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(path);
        // With auto-rename and auto-resume off, the download goes to exactly path and starts from
        // the first byte.
        params.setAutoRename(false);
        params.setAutoResume(false);
        return x.http().get(params, callback);
    }

    /** The app's database of that name. */
    public static DbManager initDB(String name) {
        try {
            // Version 1, with no upgrade listener set here; the same name opens the same database.
            return x.getDb(new DbManager.DaoConfig().setDbName(name).setDbVersion(1));
        } catch (DbException e) {
            throw new IllegalStateException(e);
        }
    }
}
