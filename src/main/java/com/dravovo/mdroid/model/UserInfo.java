package com.dravovo.mdroid.model;

import com.dravovo.mdroid.MBaseAppData;

import cn.bmob.v3.BmobUser;

/**
 * The app's user: a cloud user with the profile columns the app keeps (userId is given by the
 * cloud). Serialised with Gson to keep the logged-in user.
 */
public class UserInfo extends BmobUser {

    /**
     * There is no setter; this is filled only from the cloud's data, through the base class or
     * Gson.
     */
    private Integer userId;
    private String nick;
    private String head;
    private String appName;
    /**
     * openType and sex default to 0 when never set.
     */
    private int openType;
    private String openId;
    private int sex;
    private String age;

    public Integer getUserId() {
        return userId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    /** A copy with every column, the object id included, so that it can be updated on its own. */
    @Override
    public UserInfo clone() {
        // The copy is a round trip through Gson, so it holds only the fields Gson writes and
        // shares no object with this one.
        return MBaseAppData.getGson().fromJson(MBaseAppData.getGson().toJson(this), UserInfo.class);
    }
}
