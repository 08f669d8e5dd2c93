package com.lormelia.core.bizhi.api;

import android.content.Context;

import com.dravovo.mdroid.MBaseAppData;
import com.dravovo.mdroid.tools.ApiDataCallback;
import com.dravovo.mdroid.tools.FileUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 恋爱话术: the categories (assets love/love_type.json) and the dialogue lines (love/love_titles.json)
 * shipped with the app. Both love packages call it with their own info classes, so each answer is
 * read into the type the caller's callback names.
 */
public class ApiLove {
    /**
     * Rows per page here and in ApiLoveStudy.
     */
    static final int PAGE_SIZE = 10;

    /** The categories, each with its subcategories (detail). */
    public static <T> void getTitlsType(Context context, ApiDataCallback<List<T>> callback) {
        answer(read(context, "love/love_type.json"), callback);
    }

    /** Page (from 1) of the lines of one subcategory, by F_SortCode. */
    public static <T> void getTitlsList(String type1, String type2, int page, ApiDataCallback<List<T>> callback) {
        JsonElement all = read(MBaseAppData.getInstance(), "love/love_titles.json");
        if (all == null) {
            callback.onError(-1, "没有数据");
            return;
        }
        List<JsonElement> rows = new ArrayList<>();
        // Keeps the rows where both F_Type1 and F_Type2 match, then sorts them by F_SortCode,
        // lowest first.
        for (JsonElement row : all.getAsJsonArray()) {
            if (type1.equals(row.getAsJsonObject().get("F_Type1").getAsString())
                    && type2.equals(row.getAsJsonObject().get("F_Type2").getAsString())) {
                rows.add(row);
            }
        }
        Collections.sort(rows, (a, b) -> Integer.compare(a.getAsJsonObject().get("F_SortCode").getAsInt(),
                b.getAsJsonObject().get("F_SortCode").getAsInt()));
        answer(page(rows, page), callback);
    }

    /** The asset's JSON, or null when it cannot be read. */
    static JsonElement read(Context context, String file) {
        String json = FileUtil.getFileStringFromAssets(context, file);
        // Empty text counts as unreadable, and callers then report 没有数据.
        return json.isEmpty() ? null : JsonParser.parseString(json);
    }

    static JsonArray page(List<JsonElement> rows, int page) {
        JsonArray array = new JsonArray();
        // Page 2 covers rows 10 to 19. A page past the end gives an empty array, which still goes
        // to onSuccess.
        for (int i = (page - 1) * PAGE_SIZE; i < rows.size() && i < page * PAGE_SIZE; i++) {
            array.add(rows.get(i));
        }
        return array;
    }

    /** Hands the JSON on as the type the callback takes (its ApiDataCallback type argument). */
    static <T> void answer(JsonElement json, ApiDataCallback<T> callback) {
        if (json == null) {
            callback.onError(-1, "没有数据");
            return;
        }
        Type type = Object.class;
        // The type is found only when the callback's class lists ApiDataCallback<...> directly, as
        // an anonymous class does; a lambda or a subclass leaves Object.
        for (Type t : callback.getClass().getGenericInterfaces()) {
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == ApiDataCallback.class) {
                type = ((ParameterizedType) t).getActualTypeArguments()[0];
            }
        }
        // With Object as the type, Gson gives maps and lists, not the caller's info classes.
        T data = MBaseAppData.getGson().fromJson(json, type);
        callback.onSuccess(data);
    }
}
