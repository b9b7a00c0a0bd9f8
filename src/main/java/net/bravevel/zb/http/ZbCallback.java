/*
 * Base class for callbacks of this app's API. Responses are parsed with a Gson that uses the app's
 * date format. Failures are only written to the debug log unless a subclass overrides onFailure.
 */
package net.bravevel.zb.http;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import net.bravevel.common.http.core.HttpCallback;
import net.bravevel.zb.model.AppModel;

/**
 * zb 接口的回调：用 App 的 Gson(含服务器的时间格式) 解析，失败时只记录日志
 */
public abstract class ZbCallback<T> extends HttpCallback<T> {

    @Override
    public void onFailure(Request request, Response response, Exception e) {
        // The request may be null, in which case an empty string stands in for its URL.
        AppModel.logDebug("request failed: " + (request == null ? "" : request.urlString()) + " " + e);
    }

    @Override
    protected Gson getGson() {
        return AppModel.createGson();
    }
}
