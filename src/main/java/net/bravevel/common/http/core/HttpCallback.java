package net.bravevel.common.http.core;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 请求回调，都在主线程中：onStart → onSuccess 或 onFailure → onFinish。
 * 返回的内容按子类声明的泛型 T 转换：String 为原文，File 为下载的文件，其他用 Gson 解析。
 */
public abstract class HttpCallback<T> {

    public void onStart(Request request) {
    }

    public void onProgress(long current, long count) {
    }

    public void onSuccess(T response) {
    }

    /**
     * @param code HTTP 状态码
     */
    public void onSuccess(T response, int code) {
        onSuccess(response);
    }

    public void onFailure(Request request, Response response, Exception e) {
    }

    public void onFinish() {
    }

    /**
     * 子类声明的泛型 T，没有声明时为 String。(不叫 getType：匿名回调里它会遮住外部类的
     * getType，如 V2BaseListActivity 的)
     */
    public Type getResponseType() {
        for (Class<?> cls = getClass(); cls != HttpCallback.class; cls = cls.getSuperclass()) {
            Type type = cls.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (arg instanceof Class || arg instanceof ParameterizedType)
                    return arg;
            }
        }
        return String.class;
    }

    /**
     * 把返回的文本转为 T，无法解析时抛出异常
     */
    @SuppressWarnings("unchecked")
    public T parse(String body, Type type) throws Exception {
        if (type == String.class)
            return (T) body;
        T result = getGson().fromJson(body, type);
        if (result == null)
            throw new IllegalStateException("empty response");
        return result;
    }

    protected Gson getGson() {
        return new Gson();
    }
}
