package com.fenlanor.mclient.client.utils;

import com.alibaba.fastjson.JSON;
import com.fenlanor.mclient.client.beans.HttpDataType;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class NetDataFormat {

    /**
     * Reads T from the anonymous subclass of type. A direct instance of a non-generic subclass
     * fails in getTType.
     */
    public static <T> T getDataByT(HttpDataType<T> type, String data) {
        return getDataByT(getTType(type.getClass()), data);
    }

    public static <T> T getDataByT(final Class<T> type, String data) {
        return getDataByT((Type) type, data);
    }

    /**
     * Delegates to fastjson with the resolved Type, so generic types such as List<RoomInfo> keep
     * their element type.
     */
    public static <T> T getDataByT(Type type, String data) {
        return JSON.parseObject(data, type);
    }


    // Type argument given to the HttpDataType subclass
    private static Type getTType(final Class<?> subclass) {
        final Type superClass = subclass.getGenericSuperclass();
        // The cast throws ClassCastException when the superclass is not parameterized, for example
        // a raw HttpDataType subclass.
        final Type[] typeArguments = ((ParameterizedType) superClass).getActualTypeArguments();
        if (typeArguments != null && typeArguments.length > 0) {
            return typeArguments[0];
        }
        // A null return is passed on as the target Type.
        return null;
    }


}
