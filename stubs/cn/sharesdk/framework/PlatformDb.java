// Stand-in for ShareSDK: share completes, sign-in completes with a local identity.
package cn.sharesdk.framework;

/** The signed-in account of one platform. Empty until authorize()/showUser() complete. */
public class PlatformDb {

    private String userId = "";
    private String userName = "";
    private String userIcon = "";
    private String token = "";
    private long expiresIn;

    PlatformDb() {
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getToken() {
        return token;
    }

    /** Lifetime of the token, in seconds. */
    public long getExpiresIn() {
        return expiresIn;
    }

    void set(String userId, String userName, String userIcon, String token, long expiresIn) {
        this.userId = userId;
        this.userName = userName;
        this.userIcon = userIcon;
        this.token = token;
        this.expiresIn = expiresIn;
    }
}
