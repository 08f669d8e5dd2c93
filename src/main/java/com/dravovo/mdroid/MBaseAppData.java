/*
 * Application base that holds process-wide state in static fields: the application context,
 * channel and key read from manifest meta-data, a shared Gson, the cached logged-in user and a few
 * preference-backed settings. onCreate must run before the static helpers, because getThemeColor
 * dereferences globalContext and the channel check compares against APPCHANNEL. User data is
 * cached in memory and mirrored as JSON in preferences, so getMyUserInfo can rebuild it after a
 * restart.
 */
package com.dravovo.mdroid;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDexApplication;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.dravovo.mdroid.model.UserInfo;
import com.dravovo.mdroid.tools.AppUtils;
import com.dravovo.mdroid.tools.PrefsUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.xutils.DbManager;

public class MBaseAppData extends MultiDexApplication {

	public static Context globalContext;
	public static DbManager db;
	public static boolean haveMainActivity = false;
	protected String UMENG_APPKEY = "";
    public static String APPCHANNEL = "dravovo";

	@Override
	public void onCreate() {
		super.onCreate();
		globalContext = this;
		UMENG_APPKEY = AppUtils.getAppMetaData(getApplicationContext(),
				"UMENG_APPKEY");
        // Lowercased so getHuaWeiParams can compare it with lowercased enum values regardless of
        // how the manifest spells the channel.
        APPCHANNEL = AppUtils.getAppMetaData(getApplicationContext(), "UMENG_CHANNEL").toLowerCase();
		PrefsUtil.getSharedPreference(getApplicationContext());
	}

	public static Context getInstance() {
		return globalContext;
	}

	 /** Json转换对象  */
    private static Gson mGson;
    /**
     * Created lazily on first use and reused afterwards.
     */
    public static Gson getGson(){
        if(mGson == null) {
            mGson = new Gson();
        }
        return mGson;
    }
    // Map类型的值保留为原始JsonElement
    public static Gson getMapGson() {
		return new GsonBuilder().registerTypeAdapter(Map.class, new JsonDeserializer<Map>() {
				@Override
				public Map deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
					Map<String, Object> map = new HashMap<String, Object>();
					JsonObject object = json.getAsJsonObject();
					for(Map.Entry<String, JsonElement> entry : object.entrySet()){
						map.put(entry.getKey(), entry.getValue());
					}
					return map;
				}
			}).create();
    }
    /** 主题色 */
    public static int getThemeColor(){
    	// A stored 0 is treated as unset, so saving 0 makes the getter fall back to the resource
    	// color.
    	int color = PrefsUtil.getInt("pef_theme", 0);
    	if(color == 0){
    		color = globalContext.getResources().getColor(R.color.actionbar);
    	}
    	return color;
    }

    public static void setThemeColor(int color) {
		PrefsUtil.setInt("pef_theme", color);
	}
    /**
     * 判断是否有权限
     */
    public boolean checkSelfPermission(String[] needPermissions) {
        // Below Android 6.0 permissions are granted at install time, so the loop is skipped and
        // the result is true; an empty array also yields true. Otherwise it stops at the first
        // permission not granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for(int i=0;i<needPermissions.length;i++){
                if (ContextCompat.checkSelfPermission(this, needPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
					return false;
                }
            }
        }
        return true;
    }

	/********************************************************
	 * SharedPreferences
	 *********************************************************/
	private static UserInfo myUserInfo;
	/**
	 * Updates the in-memory cache and persists the same user as JSON under the loginUser key.
	 */
	public static void setMyUserInfo(UserInfo user) {
		myUserInfo = user;
		String loginUser = getGson().toJson(myUserInfo);
		PrefsUtil.setString(SharedPreKey.loginUser.toString(), loginUser);
	}

	/**
	 * Only reads preferences while the cache is empty; after that, the in-memory object is
	 * returned.
	 */
	public static UserInfo getMyUserInfo() {
		if (myUserInfo == null) {
			String loginUser = PrefsUtil.getString(SharedPreKey.loginUser.toString());
			myUserInfo = getGson().fromJson(loginUser, UserInfo.class);
		}
		return myUserInfo;
	}

	/**
	 * Constant names are used through toString as preference keys, so renaming one orphans the
	 * values already stored under it.
	 */
	public enum SharedPreKey {
		loginUser,
		isLogin,
		isFristBoot,
        lastVerCode,
        lbsCity, ;
	}

	// 返回登录用户id
	public static int getMyUserId() {
		// Returns 0 when nobody is logged in.
		return isLogin() ? getMyUserInfo().getUserId() : 0;
	}

	/** 登录状态 */
	public static boolean isLogin() {
		// Logged in means a user is stored and its user id is non-null.
		return getMyUserInfo() != null && getMyUserInfo().getUserId() != null;
	}


	 // 广告开关
	private static final String PrefParamsAdvert = "PrefParams_Advert";
	// 华为、OPPO渠道读取开关，其他渠道始终开启
	public static boolean getHuaWeiParams() {
		// Only the two channels checked below read the stored switch, defaulting to false; every
		// other channel returns true without reading preferences.
		boolean isAdvert = false;
		boolean isHW= APPCHANNEL.equals(MBaseConstants.UMENG_CHANNEL.huawei.getValue().toLowerCase());
		boolean isOppo= APPCHANNEL.equals(MBaseConstants.UMENG_CHANNEL.oppo.getValue().toLowerCase());
		if(isHW || isOppo){
			isAdvert = PrefsUtil.getBoolean(PrefParamsAdvert, false);
		}else{
			isAdvert =true;
		}
		return  isAdvert;
	}
	/**
	 * Stores the switch for any channel, but getHuaWeiParams consults it only for those two
	 * channels.
	 */
	public static void setHuaWeiParams(boolean isAdvert) {
		PrefsUtil.setBoolean(PrefParamsAdvert, isAdvert);
	}

}
