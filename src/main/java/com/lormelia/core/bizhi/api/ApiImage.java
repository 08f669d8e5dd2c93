/*
 * Fetches wallpaper categories, image lists, albums and hot search keywords from remote JSON
 * endpoints and turns each response into lists of ImageTypeInfo, ImageInfo, AlbumInfo or String;
 * it also lists locally stored images whose files still exist. Each public fetch method builds
 * RequestParams, hands them to RequestUtil.requestGet, and in onComplete passes the raw response
 * text to a private callback. That callback parses the text with MBaseAppData's Gson, maps the
 * fields and reports through ApiDataCallback.onSuccess or onError(-1, ""). Results reach the
 * caller only through the callback, never as a return value. The only shared state is the
 * PrefsUtil entry 360CateList, written by getTypes_360CallBack and read back by getTypes_360.
 */
package com.lormelia.core.bizhi.api;

import com.google.gson.reflect.TypeToken;
import com.dravovo.mdroid.MBaseAppData;
import com.dravovo.mdroid.MBaseConstants;
import com.dravovo.mdroid.tools.ApiCallback;
import com.dravovo.mdroid.tools.ApiDataCallback;
import com.dravovo.mdroid.tools.PrefsUtil;
import com.dravovo.mdroid.tools.RequestUtil;
import com.lormelia.core.bizhi.DbPaper;
import com.lormelia.core.bizhi.info.AlbumInfo;
import com.lormelia.core.bizhi.info.ImageDbnfo;
import com.lormelia.core.bizhi.info.ImageInfo;
import com.lormelia.core.bizhi.info.ImageTypeInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;

/**
 * All members are static and the class declares no fields, so the methods can be called in any
 * order; only getTypes_360 depends on the preference that its own callback writes.
 */
public class ApiImage {

    /**
     * 获取数据库中正常存在的图片列表
     *
     * @param back 获取数据成功失败回调
     */
    public static void getDbImageList(ApiDataCallback<List<ImageDbnfo>> back) {
        //1,获取数据库中所以图片
        List<ImageDbnfo> list = DbPaper.getList();
        //2，过滤不存在图片
        //3,返回存在的图片列表
        List<ImageDbnfo> newList = new ArrayList<>();
        // Walks the database rows in order and copies only those whose file is present on disk, so
        // the callback receives a new list and the list from DbPaper is left as it was.
        Iterator<ImageDbnfo> iterator = list.iterator();
        while (iterator.hasNext()) {
            try {
                ImageDbnfo imageDbnfo = iterator.next();
                // A row with a null path makes the File constructor throw NullPointerException;
                // the catch below skips that row and the loop goes on with the next one.
                final File file = new File(imageDbnfo.getPath());
                if (file.exists()) {
                    newList.add(imageDbnfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs synchronously, so back.onSuccess is called before this method returns, and it is
        // called even when nothing survives the filter, in which case the list is empty.
        back.onSuccess(newList);
    }

    /**
     * 获取壁纸类型–360壁纸
     *
     * @param back 获取数据成功失败回调
     */
    public static void getTypes_360(final ApiDataCallback<List<ImageTypeInfo>> back) {
        //1，获取缓存
        String prefsKey = "360CateList";
        // A cached category list is delivered before the network request starts. back may
        // therefore receive onSuccess twice: once from the cache and once from the fresh response.
        // A cached list that does not parse is skipped, and the request still goes out.
        String cateList = PrefsUtil.getString(prefsKey);
        // The literal "null" is excluded because getTypes_360CallBack stores Gson's toJson of the
        // data field, and toJson of an absent field yields the four-character text null rather
        // than an empty string.
        if (cateList != null && !cateList.equals("") && !cateList.equals("null")) {
            try {
                // get360CateList throws if the cached text is not a JSON array of objects with id
                // and name; the catch below keeps that from stopping the network refresh.
                List<ImageTypeInfo> list = get360CateList(cateList);
                if (list != null) {
                    back.onSuccess(list);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //2，发起请求
        RequestParams request = new RequestParams("http://wallpaper.apc.360.cn/index."
                + "php?c=WallPaper&a=getAllCategoriesV2&from=360chrome");
        // The request is sent whether or not the cache was delivered, so a caller that shows the
        // list should replace it on each onSuccess rather than append.
        RequestUtil.requestGet(request, new ApiCallback<List<ImageTypeInfo>>() {
            @Override
            public void onComplete(String result) {
                getTypes_360CallBack(result, back);
            }
        });
    }

    private static void getTypes_360CallBack(String resultStr, final ApiDataCallback<List<ImageTypeInfo>> back) {
        boolean hasMore = true;
        String mUmengChannel = MBaseConstants.UMENG_CHANNEL.xiaomi.getValue().toLowerCase();
        if (!MBaseAppData.APPCHANNEL.equals(mUmengChannel)) {
            hasMore = false;
        }
        List<ImageTypeInfo> list = new ArrayList<>();
        //1，String转Map
        final Map<String, Object> map;
        try {
            // Gson parses the body into an untyped map; a null or empty body gives a null map, and
            // map.get then throws, which lands in the catch and becomes onError(-1, "").
            map = MBaseAppData.getGson().fromJson(resultStr, Map.class);
            //2，获取数据列表
            String mulResStr = MBaseAppData.getGson().toJson(map.get("data"));
            if (mulResStr != null && !mulResStr.equals("")) {
                String prefsKey = "360CateList";
                // The cache is overwritten before parsing, so a data value that then fails to
                // parse is still stored; on the next call getTypes_360 catches that failure and
                // skips the cached result.
                PrefsUtil.setString(prefsKey, mulResStr);
                //3，String转换为List
                list = get360CateList(mulResStr);
                // If data is missing, the text null is cached, get360CateList throws a
                // NullPointerException when it iterates, and the caller gets onError instead of an
                // empty list.
                back.onSuccess(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
            back.onError(-1, "");
        }
    }

    /**
     * Turns a JSON array of category objects into ImageTypeInfo items that carry only id and name.
     * It is used both for the cached text and for the fresh response, so both go through the same
     * parsing.
     */
    private static List<ImageTypeInfo> get360CateList(String mulResStr) {
        List<ImageTypeInfo> dataList = new ArrayList<ImageTypeInfo>();
        // For the input null, Gson returns a null list and the for loop below throws; callers rely
        // on catching that.
        List<Map<String, Object>> mulList = MBaseAppData.getGson().fromJson(mulResStr,
                new TypeToken<List<Map<String, Object>>>() {
                }.getType());
        for (Map<String, Object> map : mulList) {
            ImageTypeInfo info = new ImageTypeInfo();
            // Values come back as Gson's untyped objects: strings stay strings, but JSON numbers
            // become Double, so a numeric id 5 would read as "5.0". A missing id or name key
            // throws NullPointerException and ends the whole conversion.
            info.setId(map.get("id").toString());
            info.setName(map.get("name").toString());
            dataList.add(info);
        }
        return dataList;
    }

    /**
     * 根据类型获取壁纸列表–360壁纸
     *
     * @param cid   类型id
     * @param start 分页参数，开始
     * @param count 分页参数，数量
     * @param back  获取数据成功失败回调
     */
    public static void getImageList_360(final String cid, int start, int count,
                                        final ApiDataCallback<List<ImageInfo>> back) {
        // The category id is pasted into the query unencoded, unlike searchImageList_360, which
        // adds its parameters through addQueryStringParameter.
        String url = "http://wallpaper.apc.360.cn/index.php?c=WallPaper&a=getAppsByCategory&cid=" + cid
                + "&start=" + start
                + "&count=" + count
                + "&from=360chrome";

        RequestParams params = new RequestParams(url);
        // The response is decoded as UTF-8 before onComplete receives it as a String.
        params.setCharset("UTF-8");
        RequestUtil.requestGet(params, new ApiCallback<List<ImageInfo>>() {
            @Override
            public void onComplete(String result) {
                getImageList_360CallBack(result, cid, back);
            }
        });
    }

    /**
     * Shared by category listing and search; pid is the category id, or "" for search results.
     * A malformed response, or an item without id or url, is reported as onError(-1, "").
     */
    private static void getImageList_360CallBack(String resultStr, String pid,
                                                 final ApiDataCallback<List<ImageInfo>> back) {
        List<ImageInfo> list = new ArrayList<>();
        try {
            //1，String转Map
            final Map<String, Object> map;
            // A body that is not a JSON object makes Gson throw here, and an empty body leaves map
            // null; both reach the catch and are reported as onError(-1, "").
            map = MBaseAppData.getGson().fromJson(resultStr, Map.class);
            //2，获取数据列表
            String mulResStr = MBaseAppData.getGson().toJson(map.get("data"));
            if (mulResStr != null && !mulResStr.equals("")) {
                //3，String转换为List
                List<Map<String, Object>> mulList = MBaseAppData.getGson().fromJson(mulResStr,
                        new TypeToken<List<Map<String, Object>>>() {
                        }.getType());
                // The null branch below is the path that handles a missing or null data field.
                if (mulList != null) {
                    for (Map<String, Object> resMap : mulList) {
                        ImageInfo info = new ImageInfo();
                        info.setId(resMap.get("id").toString());
                        info.setPid(pid);
                        String mUrl = resMap.get("url").toString();
                        //--360 url,替换关键词得到不同尺寸图片
                        String size85 = "bdr/__85/";
                        info.setUrl(mUrl.replace(size85, "bdm/1080_1920_85/"));
                        info.setThumbSmall(mUrl.replace(size85, "bdm/350_540_85/"));
                        info.setThumbMiddle(mUrl.replace(size85, "bdm/480_800_85/"));
                        info.setThumbBig(mUrl.replace(size85, "bdm/720_1080_85/"));
                        // srcType 0 marks items built from the _360 responses; the _Android
                        // callbacks set 1 and the _Sogou callback does not set it.
                        info.srcType = 0;
                        list.add(info);
                    }
                } else {
                    list = new ArrayList<>();
                }
                // The list keeps the response order and includes every item, since no filtering
                // happens here.
                back.onSuccess(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
            back.onError(-1, "");
        }
    }

    /**
     * 图片搜索--360壁纸
     *
     * @param keyWord 关键字
     * @param start   分页参数，开始
     * @param count   分页参数，数量
     * @param back    获取数据成功失败回调
     */
    public static void searchImageList_360(String keyWord, int start, int count, final ApiDataCallback<List<ImageInfo>> back) {
        // Unlike getImageList_360, the keyword and paging values go through
        // addQueryStringParameter rather than string concatenation, so they reach the URL through
        // RequestParams.
        String url = "http://wallpaper.apc.360.cn/index.php?c=WallPaper&a=search";

        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("kw", keyWord);
        params.addQueryStringParameter("start", String.valueOf(start));
        params.addQueryStringParameter("count", String.valueOf(count));
        params.setCharset("UTF-8");
        RequestUtil.requestGet(params, new ApiCallback<List<ImageInfo>>() {
            @Override
            public void onComplete(String result) {
                // Search results share the category parser; an empty pid marks them as not
                // belonging to any category.
                getImageList_360CallBack(result, "", back);
            }
        });
    }

    /**
     * 图片搜索–热门关键字--360壁纸
     *
     * @param back 获取数据成功失败回调
     */
    public static void searchHotKeys_360(final ApiDataCallback<List<String>> back) {
        // The request has no parameters and its result is neither cached nor paged.
        String url = "http://openbox.mobilem.360.cn/html/api/wallpaperhot.html";
        RequestParams params = new RequestParams(url);
        params.setCharset("UTF-8");
        RequestUtil.requestGet(params, new ApiCallback<List<String>>() {
            @Override
            public void onComplete(String result) {
                searchHotKeys_360CallBack(result, back);
            }
        });
    }

    private static void searchHotKeys_360CallBack(String result, final ApiDataCallback<List<String>> back) {
        //1，String转Map
        final Map<String, Object> map;
        try {
            // Any parse failure, including a null body, is caught below and reported as
            // onError(-1, "").
            map = MBaseAppData.getGson().fromJson(result, Map.class);
            //2，获取数据列表
            String mulResStr = MBaseAppData.getGson().toJson(map.get("data"));
            if (mulResStr != null && !mulResStr.equals("")) {
                //3，String转换为List
                List<String> list = MBaseAppData.getGson().fromJson(mulResStr, new TypeToken<List<String>>() {
                }.getType());
                // If data is absent, fromJson of the text null returns null, and the callback
                // receives null through onSuccess rather than an empty list.
                back.onSuccess(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
            back.onError(-1, "");
        }
    }

    /**
     * 获取壁纸类型--Android（过滤掉美女、男人类型）
     *
     * @param back 获取数据成功失败回调
     */
    public static void getType_Android(final ApiDataCallback<List<ImageTypeInfo>> back) {
        // The category list is fetched fresh on every call; unlike getTypes_360 it has no cache.
        String url = "http://service.picasso.adesk.com/v1/vertical/category";
        RequestParams request = new RequestParams(url);
        RequestUtil.requestGet(request, new ApiCallback<List<ImageTypeInfo>>() {
            @Override
            public void onComplete(String result) {
                getType_AndroidCallBack(result, back);
            }
        });
    }

    private static void getType_AndroidCallBack(String resultStr, final ApiDataCallback<List<ImageTypeInfo>> back) {
        String mUmengChannel = MBaseConstants.UMENG_CHANNEL.xiaomi.getValue().toLowerCase();
        List<ImageTypeInfo> dataLsit = new ArrayList<>();
        //1，String转Map
        final Map<String, Object> map;
        try {
            // The useful payload is nested two levels deep, res then category, so the body is
            // parsed in two steps: first to an untyped map, then to text for the category key.
            map = MBaseAppData.getGson().fromJson(resultStr, Map.class);
            String mulResStr = MBaseAppData.getGson().toJson(map.get("res"));
            // dataStr is whatever RequestUtil.getJsonString returns for the category key of the
            // re-serialised res object; the checks below treat null and empty as no data, and in
            // that case neither callback method is called.
            String dataStr = RequestUtil.getJsonString(mulResStr, "category");
            //2，获取数据列表
            if (dataStr != null && !dataStr.equals("")) {
                //3，String转换为List
                List<ImageTypeInfo> mulList = MBaseAppData.getGson().fromJson(dataStr,
                        new TypeToken<List<ImageTypeInfo>>() {
                        }.getType());
                // Gson builds ImageTypeInfo objects directly from the category objects, so the
                // JSON field names must match ImageTypeInfo's field names.
                dataLsit = mulList;
                Iterator<ImageTypeInfo> iterator = dataLsit.iterator();
                // An Iterator is used so entries can be removed during the walk; calling
                // list.remove inside a for-each loop would throw ConcurrentModificationException.
                while (iterator.hasNext()) {
                    ImageTypeInfo info = iterator.next();
                    // The comparison is an exact string match on the two category names shown; an
                    // entry whose name is null throws NullPointerException here and the whole call
                    // becomes onError.
                    if (info.getName().equals("美女") || info.getName().equals("男人")) {
                        iterator.remove();
                    }
                }
                // For example, a response with ten categories that includes both excluded names
                // delivers eight.
                back.onSuccess(dataLsit);
            }
        } catch (Exception e) {
            e.printStackTrace();
            back.onError(-1, "");
        }
    }

    /**
     * 根据类型获取图片列表--Android(xr类型图片会被过滤)
     *
     * @param cid   类型id
     * @param first 分页参数，开始
     * @param limit 分页参数，数量
     * @param sort  排序  0 热门  其他 收藏
     * @param back  获取数据成功失败回调
     */
    public static void getImageList_Android(String cid, int first, int limit, int sort,
                                            final ApiDataCallback<List<ImageInfo>> back) {
        // An empty or null cid selects the listing that is not tied to a category instead of a
        // per-category path.
        String url = "";
        if (cid != null && !cid.equals("")) {
            url = "http://service.picasso.adesk.com/v1/vertical/category/" + cid
                    + "/vertical";
        } else {
            url = "http://service.picasso.adesk.com/v1/vertical/vertical";
        }

        RequestParams params = new RequestParams(url);
        // first is sent both as first and as skip, so both paging names carry the same offset;
        // limit sets the page size.
        params.addQueryStringParameter("adult", "false");
        params.addQueryStringParameter("first", String.valueOf(first));
        params.addQueryStringParameter("limit", String.valueOf(limit));
        params.addQueryStringParameter("skip", String.valueOf(first));
        // Only 0 means hot; any other value, such as 1 or -1, sends favs.
        if (sort == 0) {
            params.addQueryStringParameter("order", "hot");
        } else {
            params.addQueryStringParameter("order", "favs");
        }
        RequestUtil.requestGet(params, new ApiCallback<List<ImageInfo>>() {
            @Override
            public void onComplete(String result) {
                getImageList_AndroidCallBack(result, back);
            }
        });
    }

    /**
     * Maps each vertical item to an ImageInfo and drops items whose xr flag is true, so a page can
     * hold fewer than the limit requested.
     */
    private static void getImageList_AndroidCallBack(String resultStr, final ApiDataCallback<List<ImageInfo>> back) {
        List<ImageInfo> listRes = new ArrayList<>();
        try {
            //1，String转Map
            final Map<String, Object> map;
            map = MBaseAppData.getGson().fromJson(resultStr, Map.class);
            String mulResStr = MBaseAppData.getGson().toJson(map.get("res"));
            // The items sit under res.vertical; if that lookup yields null or empty text, the else
            // branch reports onError instead of an empty list.
            String dataStr = RequestUtil.getJsonString(mulResStr, "vertical");
            //2，获取数据列表
            if (dataStr != null && !dataStr.equals("")) {
                //3，String转换为List
                List<Map<String, Object>> list = MBaseAppData.getGson()
                        .fromJson(dataStr, new TypeToken<List<Map<String, Object>>>() {
                        }.getType());
                for (Map<String, Object> resMap : list) {
                    ImageInfo info = new ImageInfo();
                    // Each field is read with get followed by toString, so a missing preview,
                    // thumb, img, id or xr key throws NullPointerException, and the whole page
                    // becomes onError with no partial list.
                    info.setUrl(resMap.get("preview").toString());
                    info.setThumbSmall(resMap.get("thumb").toString());
                    info.setThumbMiddle(resMap.get("thumb").toString());
                    info.setThumbBig(resMap.get("img").toString());
                    info.setId(resMap.get("id").toString());
                    // srcType 1 marks items built from the _Android responses.
                    info.srcType = 1;
                    // parseBoolean is true only for the text true in any letter case, so a Gson
                    // Boolean true passes, while a value such as 1 or 1.0 counts as false and the
                    // item is kept.
                    boolean isXR = Boolean.parseBoolean(resMap.get("xr").toString());
                    if (!isXR) {
                        listRes.add(info);
                    }
                }
                // The list keeps the response order after filtering and may be empty if every item
                // was flagged.
                back.onSuccess(listRes);
            } else {
                back.onError(-1, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            back.onError(-1, "");
        }
    }

    /**
     * 获取横向图类型
     *
     * @param back 获取数据成功失败回调
     */
    public static void getType_Android_Hori(final ApiDataCallback<List<ImageTypeInfo>> back) {
        // Fetches the categories for horizontal images; the parsing below has no name filter,
        // unlike getType_AndroidCallBack.
        String url = "http://service.picasso.adesk.com/v1/wallpaper/category";
        RequestParams request = new RequestParams(url);
        RequestUtil.requestGet(request, new ApiCallback<List<ImageTypeInfo>>() {
            @Override
            public void onComplete(String result) {
                getType_Android_HoriCallBack(result, back);
            }
        });
    }

    /**
     * Same two-step parsing as getType_AndroidCallBack, res then category, but every category is
     * kept.
     */
    private static void getType_Android_HoriCallBack(String resultStr, final ApiDataCallback<List<ImageTypeInfo>> back) {
        List<ImageTypeInfo> dataLsit = new ArrayList<>();
        try {
            //1，String转Map
            final Map<String, Object> map;
            map = MBaseAppData.getGson().fromJson(resultStr, Map.class);
            String mulResStr = MBaseAppData.getGson().toJson(map.get("res"));
            // If this yields null or empty text, neither onSuccess nor onError is called.
            String dataStr = RequestUtil.getJsonString(mulResStr, "category");
            //2，获取数据列表
            if (dataStr != null && !dataStr.equals("")) {
                //3，String转换为List
                List<ImageTypeInfo> mulList = MBaseAppData.getGson().fromJson(dataStr,
                        new TypeToken<List<ImageTypeInfo>>() {
                        }.getType());
                // For example, a response with ten categories delivers all ten, including any that
                // getType_AndroidCallBack would remove.
                dataLsit = mulList;
                back.onSuccess(dataLsit);
            }
        } catch (Exception e) {
            e.printStackTrace();
            back.onError(-1, "");
        }
    }

    /**
     * 根据类型获取图片列表--Android(横向图片)
     *
     * @param cid   类型id
     * @param first 分页参数，开始
     * @param limit 分页参数，数量
     * @param sort  排序  0 最新  其他 热门
     * @param back  获取数据成功失败回调
     */
    public static void getImageList_Android_Hori(String cid, int first, int limit, int sort,
                                                 final ApiDataCallback<List<ImageInfo>> back) {
        // The endpoint is chosen in this order: a non-empty cid always selects the category path;
        // otherwise sort 0 selects the newest listing and any other sort selects the homepage
        // listing.
        String url = "";
        if (cid != null && !cid.equals("")) {
            url = "http://service.picasso.adesk.com/v1/wallpaper/category/" + cid
                    + "/wallpaper";
        } else {
            // With an empty cid, sort decides both the URL here and the order parameter below, so
            // sort 0 gives the wallpaper listing with order new, and sort 1 gives the homepage
            // with order hot.
            if (sort == 0) {
                url = "http://service.picasso.adesk.com/" + "v1/wallpaper/wallpaper";
            } else {
                url = "http://service.picasso.adesk.com/" + "v3/homepage";
            }
        }
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("adult", "false");
        params.addQueryStringParameter("first", String.valueOf(first));
        params.addQueryStringParameter("limit", String.valueOf(limit));
        params.addQueryStringParameter("skip", String.valueOf(first));
        // These headers are set on every request from this method; getImageList_Android_Hori2 sets
        // them only for its empty-cid, sort 0 case.
        params.setHeader("Host", "service.picasso.adesk.com");
        params.setHeader("Connection", "Keep-Alive");
        params.setHeader("User-Agent", "picasso,261,meizu");
        params.setHeader("X-Transmission-Session-Id", "");
        // Here 0 means new and anything else hot, which differs from getImageList_Android, where 0
        // means hot and anything else favs.
        if (sort == 0) {
            params.addQueryStringParameter("order", "new");
        } else {
            params.addQueryStringParameter("order", "hot");
        }

        RequestUtil.requestGet(params, new ApiCallback<List<ImageInfo>>() {
            @Override
            public void onComplete(String result) {
                getImageList_Android_HoriCallBack(result, back);
            }
        });
    }

    /**
     * 根据类型获取图片列表--Android(横向图片)
     *
     * @param cid   类型id
     * @param first 分页参数，开始
     * @param limit 分页参数，数量
     * @param sort  排序  0 最新  其他 热门
     * @param back  获取数据成功失败回调
     */
    public static void getImageList_Android_Hori2(String cid, int first, int limit, int sort,
                                                  final ApiDataCallback<List<ImageInfo>> back) {
        // Chooses the same endpoints as getImageList_Android_Hori but in two passes: the URL
        // starts as the homepage when cid is empty and is switched later if sort is 0.
        String url = "";
        if (cid != null && !cid.equals("")) {
            url = "http://service.picasso.adesk.com/v1/wallpaper/category/" + cid
                    + "/wallpaper";
        } else {
            // This URL stands for the empty-cid case until the sort check below; with sort 0 it is
            // replaced through setUri.
            url = "http://service.picasso.adesk.com/" + "v3/homepage";
        }
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("adult", "false");
        params.addQueryStringParameter("first", String.valueOf(first));
        params.addQueryStringParameter("limit", String.valueOf(limit));
        params.addQueryStringParameter("skip", String.valueOf(first));

        // With a cid, only the order changes, new for 0 and hot otherwise, and no custom headers
        // are added.
        if (cid != null && !cid.equals("")) {
            if (sort == 0) {
                params.addQueryStringParameter("order", "new");
            } else {
                params.addQueryStringParameter("order", "hot");
            }
        } else {
            // This branch covers an empty cid; only the sort 0 case switches the URI and adds the
            // headers.
            if (sort == 0) {
                // setUri is called after the query parameters were added; the request then goes to
                // the wallpaper listing with the same first, limit, skip and adult values.
                params.setUri("http://service.picasso.adesk.com/" + "v1/wallpaper/wallpaper");
                params.setHeader("Host", "service.picasso.adesk.com");
                params.setHeader("Connection", "Keep-Alive");
                params.setHeader("User-Agent", "picasso,261,meizu");
                params.setHeader("X-Transmission-Session-Id", "");
                params.addQueryStringParameter("order", "new");
            } else {
                // With an empty cid and sort other than 0, the homepage URL is kept with order hot
                // and no custom headers.
                params.addQueryStringParameter("order", "hot");
            }
        }

        RequestUtil.requestGet(params, new ApiCallback<List<ImageInfo>>() {
            @Override
            public void onComplete(String result) {
                getImageList_Android_HoriCallBack(result, back);
            }
        });
    }

    /**
     * Shared by both horizontal listing methods; the items are read from res.wallpaper, so an
     * endpoint that does not return that key gives onError.
     */
    private static void getImageList_Android_HoriCallBack(String resultStr, final ApiDataCallback<List<ImageInfo>>
            back) {
        List<ImageInfo> listRes = new ArrayList<>();
        try {
            //1，String转Map
            final Map<String, Object> map;
            map = MBaseAppData.getGson().fromJson(resultStr, Map.class);
            String mulResStr = MBaseAppData.getGson().toJson(map.get("res"));
            // Null or empty text here goes to the else branch and is reported as onError(-1, "").
            String dataStr = RequestUtil.getJsonString(mulResStr, "wallpaper");
            //2，获取数据列表
            if (dataStr != null && !dataStr.equals("")) {
                //3，String转换为List
                List<Map<String, Object>> list = MBaseAppData.getGson()
                        .fromJson(dataStr, new TypeToken<List<Map<String, Object>>>() {
                        }.getType());
                for (Map<String, Object> resMap : list) {
                    ImageInfo info = new ImageInfo();
                    info.setUrl(resMap.get("preview").toString());
                    // Both small and middle thumbnails are the thumb URL with the same query
                    // suffix appended, so they are identical; thumbBig takes img unchanged.
                    info.setThumbSmall(resMap.get("thumb").toString() + "?imageView2/3/h/300");
                    info.setThumbMiddle(resMap.get("thumb").toString() + "?imageView2/3/h/300");
                    info.setThumbBig(resMap.get("img").toString());
                    info.setId(resMap.get("id").toString());
                    info.srcType = 1;
                    // Items flagged xr are dropped exactly as in getImageList_AndroidCallBack, and
                    // a missing xr key fails the whole page.
                    boolean isXR = Boolean.parseBoolean(resMap.get("xr").toString());
                    if (!isXR) {
                        listRes.add(info);
                    }
                }
                back.onSuccess(listRes);
            } else {
                back.onError(-1, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            back.onError(-1, "");
        }
    }

    /**
     * 获取横向图专辑--Android
     *
     * @param first 分页参数，开始
     * @param limit 分页参数，数量
     * @param back  获取数据成功失败回调
     */
    public static void getAlbumList_Android(int first, int limit, final ApiDataCallback<List<AlbumInfo>> back) {
        // Album paging uses the same first/skip pair as the image listings, and the order is fixed
        // to new.
        String url = "http://service.picasso.adesk.com/v1/wallpaper/album";
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("adult", "false");
        params.addQueryStringParameter("first", String.valueOf(first));
        params.addQueryStringParameter("limit", String.valueOf(limit));
        params.addQueryStringParameter("skip", String.valueOf(first));
        // No sort argument exists, so every page is requested with order new.
        params.addQueryStringParameter("order", "new");
        RequestUtil.requestGet(params, new ApiCallback<List<AlbumInfo>>() {
            @Override
            public void onComplete(String result) {
                getAlbumList_AndroidCallBack(result, back);
            }
        });
    }

    /**
     * Albums are built by Gson directly from res.album into AlbumInfo, so fields are filled
     * wherever the JSON names match and no per-item checks are made.
     */
    private static void getAlbumList_AndroidCallBack(String resultStr, final ApiDataCallback<List<AlbumInfo>> back) {
        try {
            //1，String转Map
            final Map<String, Object> map = MBaseAppData.getGson().fromJson(resultStr, Map.class);
            String mulResStr = MBaseAppData.getGson().toJson(map.get("res"));
            // A missing album key, giving null or empty text, is reported as onError rather than
            // as an empty list.
            String dataStr = RequestUtil.getJsonString(mulResStr, "album");
            //2，获取数据列表
            if (dataStr != null && !dataStr.equals("")) {
                //3，String转换为List
                List<AlbumInfo> list = MBaseAppData.getGson().fromJson(dataStr,
                        new TypeToken<List<AlbumInfo>>() {
                        }.getType());
                // If album holds something other than an array of objects, fromJson throws and the
                // catch reports onError instead.
                back.onSuccess(list);
            } else {
                back.onError(-1, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            back.onError(-1, "");
        }
    }

    /**
     * 根据专辑获取图片列表--Android(横向图片)
     *
     * @param albumId 专辑Id
     * @param first   分页参数，开始
     * @param limit   分页参数，数量
     * @param sort    排序  0 热门  其他 收藏
     * @param back    获取数据成功失败回调
     */
    public static void getImageList_Album_Android(String albumId, int first, int limit, int sort,
                                                  final ApiDataCallback<List<ImageInfo>> back) {
        // albumId is concatenated into the path unencoded; a null albumId puts the text null into
        // the path.
        String url = "http://service.picasso.adesk.com/v1/wallpaper/album/" + albumId
                + "/wallpaper";
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("adult", "false");
        params.addQueryStringParameter("first", String.valueOf(first));
        params.addQueryStringParameter("limit", String.valueOf(limit));
        params.addQueryStringParameter("skip", String.valueOf(first));
        // Same meaning as getImageList_Android: 0 sends hot and any other value favs.
        if (sort == 0) {
            params.addQueryStringParameter("order", "hot");
        } else {
            params.addQueryStringParameter("order", "favs");
        }

        // The custom headers are always sent for album images, as in getImageList_Android_Hori.
        params.setHeader("Host", "service.picasso.adesk.com");
        params.setHeader("Connection", "Keep-Alive");
        params.setHeader("User-Agent", "picasso,261,meizu");
        params.setHeader("X-Transmission-Session-Id", "");
        RequestUtil.requestGet(params, new ApiCallback<List<ImageInfo>>() {
            @Override
            public void onComplete(String result) {
                getImageList_Album_AndroidCallBack(result, back);
            }
        });
    }

    /**
     * Same mapping as getImageList_Android_HoriCallBack, including the thumbnail suffix, but items
     * are kept whatever their xr flag is.
     */
    private static void getImageList_Album_AndroidCallBack(String resultStr, final ApiDataCallback<List<ImageInfo>>
            back) {
        List<ImageInfo> listRes = new ArrayList<>();
        try {
            //1，String转Map
            final Map<String, Object> map;
            map = MBaseAppData.getGson().fromJson(resultStr, Map.class);
            String mulResStr = MBaseAppData.getGson().toJson(map.get("res"));
            // The album's images are read from res.wallpaper, the same key as the horizontal
            // listings.
            String dataStr = RequestUtil.getJsonString(mulResStr, "wallpaper");
            //2，获取数据列表
            if (dataStr != null && !dataStr.equals("")) {
                List<Map<String, Object>> list = MBaseAppData.getGson().fromJson(dataStr,
                        new TypeToken<List<Map<String, Object>>>() {
                        }.getType());
                for (Map<String, Object> resMap : list) {
                    ImageInfo info = new ImageInfo();
                    info.setUrl(resMap.get("preview").toString());
                    info.setThumbSmall(resMap.get("thumb").toString() + "?imageView2/3/h/300");
                    info.setThumbMiddle(resMap.get("thumb").toString() + "?imageView2/3/h/300");
                    info.setThumbBig(resMap.get("img").toString());
                    info.setId(resMap.get("id").toString());
                    info.srcType = 1;
                    boolean isXR = Boolean.parseBoolean(resMap.get("xr").toString());
                    // Every item is added; the xr lookup on the line above still throws if the key
                    // is missing, which fails the page.
                    listRes.add(info);
                }
                back.onSuccess(listRes);
            } else {
                back.onError(-1, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            back.onError(-1, "");
        }
    }


    /**
     * 获取搜狗壁纸
     *
     * @param category 分类id
     * @param tag      关键字
     * @param start    分页参数，起始
     * @param len      分页参数，长度
     * @param back     获取数据成功失败回调
     */
    public static void getImageList_Sogou(String category, String tag, int start, int len,
                                          final ApiDataCallback<List<ImageInfo>> back) {
        // Paging uses start and len; category and tag are added as given, and the width and height
        // values are fixed.
        String url = "http://pic.sogou.com/pics/channel/getAllRecomPicByTag.jsp";
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("category", category);
        params.addQueryStringParameter("tag", tag);
        params.addQueryStringParameter("start", "" + start);
        params.addQueryStringParameter("len", "" + len);
        // Every request asks for the same fixed width and height, whatever the device.
        params.addQueryStringParameter("width", "1920");
        params.addQueryStringParameter("height", "1080");
        // The body is decoded as GBK, unlike the UTF-8 used for the _360 requests.
        params.setCharset("GBK");
        RequestUtil.requestGet(params, new ApiCallback<List<ImageInfo>>() {
            @Override
            public void onComplete(String result) {
                getImageList_SogouCallBack(result, back);
            }
        });
    }

    /**
     * Reads the item array from the top-level all_items key, not from under res or data as the
     * other parsers do.
     */
    private static void getImageList_SogouCallBack(String resultStr, final ApiDataCallback<List<ImageInfo>> back) {
        List<ImageInfo> listRes = new ArrayList<>();
        try {
            //1，String转Map
            final Map<String, Object> map;
            map = MBaseAppData.getGson().fromJson(resultStr, Map.class);
            // A missing all_items gives the text null, which passes the check; Gson then returns a
            // null list, and the for loop throws into the catch, giving onError.
            String mulResStr = MBaseAppData.getGson().toJson(map.get("all_items"));
            //2，获取数据列表
            if (mulResStr != null && !mulResStr.equals("")) {
                //3，String转换为List
                List<Map<String, Object>> list = MBaseAppData.getGson().fromJson(mulResStr,
                        new TypeToken<List<Map<String, Object>>>() {
                        }.getType());
                for (Map<String, Object> resMap : list) {
                    ImageInfo info = new ImageInfo();
                    // Each item needs pic_url, bthumbUrl, sthumbUrl, thumbUrl, title and id; any
                    // one missing throws and the whole page becomes onError.
                    info.setUrl(resMap.get("pic_url").toString());
                    info.setThumbSmall(resMap.get("bthumbUrl").toString());
                    info.setThumbMiddle(resMap.get("sthumbUrl").toString());
                    info.setThumbBig(resMap.get("thumbUrl").toString());
                    info.setTitle(resMap.get("title").toString());
                    info.setId(resMap.get("id").toString());
                    // Only this parser sets a title; srcType is left at whatever value ImageInfo
                    // starts with, and items are not filtered.
                    listRes.add(info);
                }
                // The list keeps the order of all_items and may be empty if the array was empty.
                back.onSuccess(listRes);
            } else {
                back.onError(-1, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            back.onError(-1, "");
        }
    }
}
