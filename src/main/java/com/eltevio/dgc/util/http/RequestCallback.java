/*
 * Result callback for RequestHelper. Subclasses must implement onSuccess, while onFailure by
 * default only logs the message and error.
 */
package com.eltevio.dgc.util.http;

import com.waychel.tools.exception.HttpException;
import com.waychel.tools.http.ResponseInfo;
import com.waychel.tools.utils.LogUtils;

/**
 * RequestHelper 的结果回调, 在主线程调用
 */
public abstract class RequestCallback {

    public abstract void onSuccess(ResponseInfo responseInfo);

    public void onFailure(HttpException error, String msg) {
        LogUtils.error(msg, error);
    }
}
