/*
 * JSON conversion through Gson. It turns JSON text into an instance of a given class, turns an
 * object into JSON text, and turns JSON array text into a typed list.
 */
package com.zenviro.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Json工具类
 *
 */
public class JsonUitl {
    // 获取gson对象,用于进行解析
    private static Gson mGson = new Gson();

    /**
     * Json转对象
     *
     * @param jsonResult json字符串
     * @param classOfT  指定泛型类
     */
    public static Object stringToObject(String jsonResult, Class classOfT) {
        // Returns Object, so callers cast to the class they passed in.
        return mGson.fromJson(jsonResult, classOfT);
    }

    /**
     * 对象转json
     *
     * @param jsonResult  实体类
     */
    public static <T> String objectToString(T jsonResult) {
        return mGson.toJson(jsonResult);
    }

    /**
     * 将Json字符串转为List<Model>的形式
     *
     * @param response json字符串
     * @param <T> 含数据的实体类
     * @param classOfT 指定泛型
     */
    public static <T> List<T> stringToList(String response, Class<T> classOfT) {
        List<T> list = new ArrayList<>();
        final Gson gson = new Gson();
        // The top-level JSON must be an array. Any other kind makes getAsJsonArray throw instead
        // of returning an empty list.
        JsonArray array = new JsonParser().parse(response).getAsJsonArray();
        for (final JsonElement elem : array) {
            // Each element is converted on its own into classOfT, so the list keeps the array's
            // order and size.
            T t = gson.fromJson(elem, classOfT);
            list.add(t);
        }
        return list;
    }
}
