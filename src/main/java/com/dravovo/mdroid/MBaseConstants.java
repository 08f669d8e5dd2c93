/*
 * Shared constants: default URL strings, preference key names, a debug flag, and enums that map
 * each constant to the string or number stored or compared elsewhere. Most enums translate a
 * constant through a switch on its name, so the mapped value is independent of declaration order.
 * It extends AdvertConstants, so its members are also reachable through the subclass.
 */
package com.dravovo.mdroid;

import com.lormelia.advert.AdvertConstants;

public class MBaseConstants extends AdvertConstants {


    /** 默认的URL */
    public static String PrivacyUrl="";
    public static String AgreementUrl="";
    public static String tuia_hongbao = "https://engine.lvehaisen.com/index/activity?appKey=YOUR_APP_KEY&adslotId=YOUR_ADSLOT_ID";

    /**
     * A compile-time constant, so code guarded by it is fixed when compiled.
     */
    public static final boolean isDebug = false;

    public static final String sp_key_firstboot = "sp_key_firstboot";
    public static final String sp_key_vercode = "sp_key_vercode";

    public static final String sp_key_user_agree = "sp_key_user_agree";

    /**
     * Same string as the private key in MBaseAppData, so both name one stored preference.
     */
    public static final String PrefParamsAdvert = "PrefParams_Advert";

    public enum UMENG_CHANNEL {
        baidu, huawei, meizu, dravovo, qq, s360, sogou, wandoujia, xiaomi, oppo, vivo;
        /**
         * Returns the constant's name except for s360, which maps to "360" because a Java
         * identifier cannot begin with a digit. MBaseAppData lowercases these values before
         * comparing them with the channel read from meta-data.
         */
        public String getValue() {
            String value = "";
            switch (this.toString()) {
                case "dravovo":
                    value = "dravovo";
                    break;
                case "xiaomi":
                    value = "xiaomi";
                    break;
                case "wandoujia":
                    value = "wandoujia";
                    break;
                case "sogou":
                    value = "sogou";
                    break;
                case "s360":
                    value = "360";
                    break;
                case "qq":
                    value = "qq";
                    break;
                case "baidu":
                    value = "baidu";
                    break;
                case "meizu":
                    value = "meizu";
                    break;
                case "huawei":
                    value = "huawei";
                    break;
                case "oppo":
                    value = "oppo";
                    break;
                case "vivo":
                    value = "vivo";
                    break;
            }
            return value;
        }
    }

    /** 数据类型标识*/
    public enum AppSource{
        //日历
        xcalendar,
        //账单
        account,
        //通知
        notify,
        //口令
        xlock,
        //日历-节假日
        rili,
        shift,
        ;
        /**
         * Each constant maps to a fixed type string; a constant added without a case gets an empty
         * string.
         */
        public String getType(){
            String value = "";
            switch (this.toString()) {
                case "xcalendar":
                    value = "com.lormelia.xcalendar";
                    break;
                case "account":
                    value = "com.lormelia.account";
                    break;
                case "notify":
                    value = "com.lormelia.notify";
                    break;
                case "xlock":
                    value = "com.lormelia.xlock";
                    break;
                case "shift":
                    value = "com.lormelia.shift";
                    break;
                case "rili":
                    value = "com.lormelia.rili";
                    break;
            }
            return value;
        }
    }

    /** 通知渠道ID*/
    public enum ChannelID{
        weather,
        alarms;
        /**
         * Gives the two constants the fixed ids 100 and 200.
         */
        public int getChannelID(){
            switch (this.toString()) {
                case "weather":
                    return 100;
                case "alarms":
                    return 200;
            }
            return super.ordinal();
        }
    }

    /** 同步操作类型 普通操作、添加、更新、删除*/
    public enum SyncOpType{
        Normal,Add,Update,Delete;
        /**
         * Yields 0 to 3 for Normal, Add, Update and Delete. These equal the declaration order, but
         * the explicit switch keeps the numbers fixed if constants are reordered.
         */
        public int getType(){
            int optype = 0;
            switch (this.toString()) {
                case "Normal":
                    optype = 0;
                    break;
                case "Add":
                    optype = 1;
                    break;
                case "Update":
                    optype = 2;
                    break;
                case "Delete":
                    optype = 3;
                    break;
            }
            return optype;
        }
    }

}
