/*
 * Hands out one default Gson instance, created on first request and reused afterwards.
 */
package com.zenviro.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * :Gson 工厂类
 */

public class GsonFactory {

    private static Gson lGson ;

    private GsonFactory() {
    }

    public  static Gson getGsonInstance(){
        if (lGson == null){
            lGson = new GsonBuilder().create();
        }
        return lGson;
    }
}
