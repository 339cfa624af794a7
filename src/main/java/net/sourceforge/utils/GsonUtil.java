package net.sourceforge.utils;

import com.google.gson.Gson;

/**
 * JSON bodies of the requests.
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
