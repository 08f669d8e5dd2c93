package com.lormelia.core.bizhi.api;

import com.dravovo.mdroid.MBaseAppData;
import com.dravovo.mdroid.tools.ApiDataCallback;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * 恋爱教程: the tutorial categories (assets love/study_type.json, one list of sub-types per
 * mTypeArr key), their questions (love/study.json, by typeId) and each question's article
 * (love/study_article.json, HTML by question id).
 */
public class ApiLoveStudy {
    /**
     * Parallel to mTypeArrTitle: the key at an index goes with the title at the same index. The
     * keys name entries in study_type.json.
     */
    public static String[] mTypeArr = {"chat", "date"};
    public static String[] mTypeArrTitle = {"聊天技巧", "约会指南"};

    /** The sub-types of one category. */
    public static <T> void getStudyTypeList(String type, ApiDataCallback<List<T>> callback) {
        JsonElement all = ApiLove.read(MBaseAppData.getInstance(), "love/study_type.json");
        // An unknown type gives null, which answer reports as an error.
        ApiLove.answer(all == null ? null : all.getAsJsonObject().get(type), callback);
    }

    /**
     * Both LoveStudyTypeInfo classes lead to the same lookup by id.
     */
    public static <T> void getStudyList(com.lormelia.core.bizhi.love.LoveStudyTypeInfo info, int page, ApiDataCallback<List<T>> callback) {
        getStudyList(info.id, page, callback);
    }

    public static <T> void getStudyList(com.lormelia.core.bizhi.ui.love.LoveStudyTypeInfo info, int page, ApiDataCallback<List<T>> callback) {
        getStudyList(info.id, page, callback);
    }

    /** Page (from 1) of the questions of one sub-type. */
    private static <T> void getStudyList(String typeId, int page, ApiDataCallback<List<T>> callback) {
        JsonElement all = ApiLove.read(MBaseAppData.getInstance(), "love/study.json");
        if (all == null) {
            callback.onError(-1, "没有数据");
            return;
        }
        List<JsonElement> rows = new ArrayList<>();
        // Rows stay in file order; unlike getTitlsList, they are not sorted.
        for (JsonElement row : all.getAsJsonArray()) {
            if (typeId.equals(row.getAsJsonObject().get("typeId").getAsString())) {
                rows.add(row);
            }
        }
        ApiLove.answer(ApiLove.page(rows, page), callback);
    }

    /** The HTML article of one question. */
    public static void getArticlesDetail(String id, ApiDataCallback<String> callback) {
        JsonElement all = ApiLove.read(MBaseAppData.getInstance(), "love/study_article.json");
        // A missing file and a missing id both end in onError.
        JsonElement html = all == null ? null : all.getAsJsonObject().get(id);
        if (html == null) {
            callback.onError(-1, "没有找到文章");
        } else {
            // A plain string, so there is no type lookup through ApiLove.answer.
            callback.onSuccess(html.getAsString());
        }
    }
}
