package com.q1.sdk.api;

import com.q1.common.util.GsonUtils;
import com.q1.sdk.callback.InnerCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Singleton; every caller shares the one instance created at class load.
 */
public class JsonParser {
    private static final JsonParser instance = new JsonParser();

    private JsonParser() {
        super();
    }

    public static JsonParser getInstance() {
        return instance;
    }

    /**
     * Converts obj by writing it to JSON and reading it back as cb's first type argument, e.g. a
     * callback declared with User yields a User. cb must be parameterized, or the cast fails.
     */
    public <T> T parse(Object obj, Class<? extends InnerCallback> cb) {

        String strResult = GsonUtils.toJson(obj);
        ParameterizedType params;
        // the callback's type argument sits on its interface when it extends Object directly
        if ("Object".equals(cb.getSuperclass().getSimpleName())) {
            params = (ParameterizedType) cb.getGenericInterfaces()[0];
        } else {
            params = (ParameterizedType) cb.getGenericSuperclass();
        }
        Type type = params.getActualTypeArguments()[0];
        T result = GsonUtils.toBean(strResult, type);

        return result;
    }
}
