package com.lx.huoyunsiji.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Answer of one server call. The type argument of the anonymous subclass is the bean that the
 * answer is read into.
 */
public abstract class BaseCallback<T> {

    final Type mType;

    public BaseCallback() {
        mType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    /** Called on the main thread before the request goes out. */
    public void onBeforeRequest(Request request) {
    }

    public abstract void onFailure(Request request, Exception e);

    public abstract void onResponse(Response response);

    public abstract void onSuccess(Response response, T t);

    public abstract void onError(Response response, int code, Exception e);
}
