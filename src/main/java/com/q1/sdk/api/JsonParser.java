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
     * Converts data by writing it to JSON and reading it back as callbackClass's first type
     * argument, e.g. a callback declared with User yields a User. callbackClass must be
     * parameterized, or the cast fails.
     */
    public <T> T parse(Object data, Class<? extends InnerCallback> callbackClass) {

        String json = GsonUtils.toJson(data);
        ParameterizedType genericType;
        // the callback's type argument sits on its interface when it extends Object directly
        if ("Object".equals(callbackClass.getSuperclass().getSimpleName())) {
            genericType = (ParameterizedType) callbackClass.getGenericInterfaces()[0];
        } else {
            genericType = (ParameterizedType) callbackClass.getGenericSuperclass();
        }
        Type type = genericType.getActualTypeArguments()[0];
        return GsonUtils.toBean(json, type);
    }
}
