/*
 * Groups small static nested event classes that hold values for whoever creates and reads them.
 * Most take their values in a constructor and expose them only through getters, so those values
 * are fixed once built. AdVideoEvent also has setters and can change after construction, and
 * SyncComplateEvent and ThemeEvent carry no data, so the type alone is the message. Nothing here
 * checks or interprets the int codes (opType, op, option); their meaning is set by the code that
 * creates and reads the events.
 */
package com.dravovo.mdroid.event;

import com.dravovo.mdroid.model.UserInfo;

public class MDroidEvent {


    public static class HuaWeiParamEvent {
        /**
         * Set only in the constructor; there is no setter, so the flag cannot change.
         */
        private boolean mFlag;

        public HuaWeiParamEvent(boolean flag) {
            mFlag = flag;
        }

        /**
         * The getter name keeps the field's m prefix, so callers must use ismFlag().
         */
        public boolean ismFlag() {
            return mFlag;
        }
    }

    public static class CalendarSwitchEvent{
        /**
         * No range is enforced; any int is stored and returned unchanged.
         */
        private int opType;
        public CalendarSwitchEvent(int opType){
            this.opType=opType;
        }

        public int getOpType() {
            return opType;
        }
    }

    public static class PhotoPickEvent {
        private int opType;

        public PhotoPickEvent(int opType) {
            this.opType = opType;
        }

        public int getOpType() {
            return opType;
        }
    }


    /**
     * 广告刷新
     */
    public static class AdvertRefreshEvent{
        private int adType;
    }

    /**
     * 同步完成
     */
    public static class SyncComplateEvent {
    }

    /**
     * 验证手机号
     */
    public static class VerifyMobileEvent {
        private String mobile;

        public VerifyMobileEvent(String mobile) {
            this.mobile = mobile;
        }

        public String getMobile() {
            return mobile;
        }
    }

    /**
     * 用户信息事件
     */
    public static class UserEvent {
        private UserInfo mUserInfo;
        private int op;


        /**
         * The op argument is read back with getOp(); mUserInfo may be null,
         * as nothing here checks it.
         */
        public UserEvent(UserInfo mUserInfo, int op) {
            this.mUserInfo = mUserInfo;
            this.op = op;
        }


        public UserInfo getUserInfo() {
            return mUserInfo;
        }


        public int getOp() {
            return op;
        }
    }


    /**
     * 换肤
     */
    public static class ThemeEvent {
    }


    public static class FinishEvent {
        /**
         * Stored as given; how the name is matched against a class is left to the receiver.
         */
        private String clsName;

        public FinishEvent(String clsName) {
            this.clsName = clsName;
        }

        public String getClsName() {
            return clsName;
        }
    }

    public static class AdVideoEvent{
        /**
         * Both flags start false and change only through their setters, so a new event reports
         * neither state.
         */
        private boolean adLoaded=false;
        private boolean adLooked=false;
        private boolean agree;
        /**
         * Leaves agree at the Java default false, the same as AdVideoEvent(false).
         */
        public AdVideoEvent(){}
        public AdVideoEvent(boolean agree){
            this.agree=agree;
        }

        public boolean isAgree() {
            return agree;
        }

        public void setAgree(boolean agree) {
            this.agree = agree;
        }

        public boolean isAdLoaded() {
            return adLoaded;
        }

        public void setAdLoaded(boolean adLoaded) {
            this.adLoaded = adLoaded;
        }

        public boolean isAdLooked() {
            return adLooked;
        }

        public void setAdLooked(boolean adLooked) {
            this.adLooked = adLooked;
        }
    }

    public static class AgreementEvent{
        /**
         * Unlike AdVideoEvent, there is no setter, so the value cannot change after construction.
         */
        private boolean agree;
        public AgreementEvent(boolean agree){
            this.agree=agree;
        }

        public boolean isAgree() {
            return agree;
        }
    }


    /**
     * 权限设置
     */
    public static class PermissionEvent{
        /**
         * Stored without checks; any int is accepted.
         */
        private int option;

        public PermissionEvent(int option) {
            this.option = option;
        }

        public int getOption() {
            return option;
        }
    }

}
