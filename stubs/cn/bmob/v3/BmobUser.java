// Stand-in for the Bmob cloud SDK that keeps data in the app's own storage (files/bmob/).
package cn.bmob.v3;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FetchUserInfoListener;
import cn.bmob.v3.listener.LogInListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

/**
 * A user, kept in the "_User" table shared by all subclasses. The logged-in user is kept (without
 * its password) in files/bmob/_CurrentUser.json, so it survives a restart.
 * Errors: 101 wrong account/password or no such user, 202 username already taken,
 * 210 old password incorrect, 304 username or password empty.
 */
public class BmobUser extends BmobObject {

    private static final long serialVersionUID = 1L;

    private String username;
    private String password;
    private String mobilePhoneNumber;
    private Boolean mobilePhoneNumberVerified;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    public void setMobilePhoneNumberVerified(Boolean mobilePhoneNumberVerified) {
        this.mobilePhoneNumberVerified = mobilePhoneNumberVerified;
    }

    /**
     * Stores this user (202 if the username is taken) and makes it the current user; the listener
     * gets this object, with its objectId set.
     */
    @SuppressWarnings("unchecked")
    public <T> void signUp(final SaveListener<T> listener) {
        BmobException error = null;
        synchronized (LocalStore.LOCK) {
            if (isEmpty(username) || isEmpty(password)) {
                error = new BmobException(304, "username or password is empty");
            } else {
                JsonArray rows = LocalStore.readTable(LocalStore.USER_TABLE);
                if (indexOfUsername(rows, username, -1) >= 0) {
                    error = taken(username);
                } else {
                    String id = LocalStore.newObjectId(rows);
                    String now = LocalStore.now();
                    JsonObject row = LocalStore.toRecord(this);
                    row.addProperty("objectId", id);
                    row.addProperty("createdAt", now);
                    row.addProperty("updatedAt", now);
                    row.addProperty(LocalStore.CLASS_KEY, getClass().getName());
                    LocalStore.assignUserId(row, rows);
                    rows.add(row);
                    LocalStore.writeTable(LocalStore.USER_TABLE, rows);
                    setObjectId(id);
                    setTimes(now, now);
                    LocalStore.writeCurrent(getClass().getName(), LocalStore.view(row));
                }
            }
        }
        final T result = error == null ? (T) this : null;
        final BmobException e = error;
        if (listener != null) {
            LocalStore.post(() -> listener.done(result, e));
        }
    }

    /**
     * Logs in with username or mobile phone number and password (101 if none matches). The user
     * becomes the current user; the listener gets an instance of its type argument
     * (new LogInListener&lt;UserInfo&gt;(){}) or else of the class that stored the user.
     */
    @SuppressWarnings("unchecked")
    public static <T> void loginByAccount(String account, String password,
                                          final LogInListener<T> listener) {
        T result = null;
        BmobException error = null;
        synchronized (LocalStore.LOCK) {
            JsonObject found = null;
            if (account != null && password != null) {
                for (JsonElement e : LocalStore.readTable(LocalStore.USER_TABLE)) {
                    JsonObject row = e.getAsJsonObject();
                    boolean accountMatches = account.equals(LocalStore.str(row, "username"))
                            || account.equals(LocalStore.str(row, "mobilePhoneNumber"));
                    // The match is a plain string comparison with the password kept in the local
                    // "_User" row, whereas the Bmob service checks the password on its own server.
                    if (accountMatches && password.equals(LocalStore.str(row, "password"))) {
                        found = row;
                        break;
                    }
                }
            }
            if (found == null) {
                error = new BmobException(101, "username or password incorrect");
            } else {
                Class<?> cls = userClass(listener, found);
                JsonObject view = LocalStore.view(found);
                LocalStore.writeCurrent(cls.getName(), view);
                result = (T) LocalStore.GSON.fromJson(view, cls);
            }
        }
        final T r = result;
        final BmobException e = error;
        if (listener != null) {
            LocalStore.post(() -> listener.done(r, e));
        }
    }

    /**
     * Logs in with a third-party identity: the user whose authData holds this platform and
     * platform user id, created (random username, no password) if there is none. The listener
     * gets the user's JSON.
     */
    public static void loginWithAuthData(BmobThirdUserAuth auth,
                                         final LogInListener<JSONObject> listener) {
        JSONObject result = null;
        BmobException error = null;
        synchronized (LocalStore.LOCK) {
            if (auth == null || isEmpty(auth.getSnsType()) || isEmpty(auth.getUserId())) {
                error = new BmobException(LocalStore.ERROR_OTHER, "third-party auth data missing");
            } else {
                JsonArray rows = LocalStore.readTable(LocalStore.USER_TABLE);
                JsonObject entry = new JsonObject();
                entry.addProperty("userId", auth.getUserId());
                entry.addProperty("accessToken", auth.getAccessToken());
                entry.addProperty("expiresIn", auth.getExpiresIn());
                String now = LocalStore.now();
                JsonObject row = null;
                for (JsonElement e : rows) {
                    JsonObject r = e.getAsJsonObject();
                    JsonElement authData = r.get("authData");
                    JsonElement mine = authData != null && authData.isJsonObject()
                            ? authData.getAsJsonObject().get(auth.getSnsType()) : null;
                    if (mine != null && mine.isJsonObject()
                            && auth.getUserId().equals(LocalStore.str(mine.getAsJsonObject(), "userId"))) {
                        row = r;
                        break;
                    }
                }
                if (row != null) {
                    row.getAsJsonObject("authData").add(auth.getSnsType(), entry);
                    row.addProperty("updatedAt", now);
                } else {
                    row = new JsonObject();
                    row.addProperty("objectId", LocalStore.newObjectId(rows));
                    String name;
                    do {
                        name = LocalStore.randomId();
                    } while (indexOfUsername(rows, name, -1) >= 0);
                    row.addProperty("username", name);
                    JsonObject authData = new JsonObject();
                    authData.add(auth.getSnsType(), entry);
                    row.add("authData", authData);
                    row.addProperty("createdAt", now);
                    row.addProperty("updatedAt", now);
                    row.addProperty(LocalStore.CLASS_KEY, BmobUser.class.getName());
                    LocalStore.assignUserId(row, rows);
                    rows.add(row);
                }
                LocalStore.writeTable(LocalStore.USER_TABLE, rows);
                JsonObject view = LocalStore.view(row);
                Class<?> cls = LocalStore.classNamed(LocalStore.str(row, LocalStore.CLASS_KEY));
                LocalStore.writeCurrent((cls != null ? cls : BmobUser.class).getName(), view);
                try {
                    result = new JSONObject(LocalStore.GSON.toJson(view));
                } catch (JSONException ex) {
                    error = new BmobException(LocalStore.ERROR_OTHER, ex.getMessage());
                }
            }
        }
        final JSONObject r = result;
        final BmobException e = error;
        if (listener != null) {
            LocalStore.post(() -> listener.done(r, e));
        }
    }

    /** The logged-in user read into cls, or null if nobody is logged in. */
    public static <T> T getCurrentUser(Class<T> cls) {
        synchronized (LocalStore.LOCK) {
            JsonObject cur = LocalStore.readCurrent();
            return cur == null ? null : LocalStore.GSON.fromJson(cur.getAsJsonObject("user"), cls);
        }
    }

    public static void logOut() {
        synchronized (LocalStore.LOCK) {
            LocalStore.clearCurrent();
        }
    }

    /** Changes the current user's password if oldPwd is its password (210 if not). */
    public static void updateCurrentUserPassword(String oldPwd, String newPwd,
                                                 UpdateListener listener) {
        BmobException error = null;
        synchronized (LocalStore.LOCK) {
            JsonObject cur = LocalStore.readCurrent();
            JsonArray rows = LocalStore.readTable(LocalStore.USER_TABLE);
            int i = LocalStore.indexOf(rows, LocalStore.currentObjectId());
            if (cur == null) {
                error = new BmobException(101, "no user logged in");
            } else if (i < 0) {
                error = notFound(LocalStore.currentObjectId());
            } else if (isEmpty(newPwd)) {
                error = new BmobException(304, "password is empty");
            } else {
                JsonObject row = rows.get(i).getAsJsonObject();
                // As at login, the old password is compared with the string stored in the local
                // row, whereas the Bmob service checks it on its server.
                if (oldPwd == null || !oldPwd.equals(LocalStore.str(row, "password"))) {
                    error = new BmobException(210, "old password incorrect");
                } else {
                    row.addProperty("password", newPwd);
                    row.addProperty("updatedAt", LocalStore.now());
                    LocalStore.writeTable(LocalStore.USER_TABLE, rows);
                    LocalStore.writeCurrent(LocalStore.str(cur, "className"), LocalStore.view(row));
                }
            }
        }
        deliver(listener, error);
    }

    /** The current user's stored row as JSON (no password); also refreshes the kept copy. */
    public static void fetchUserJsonInfo(final FetchUserInfoListener<String> listener) {
        String result = null;
        BmobException error = null;
        synchronized (LocalStore.LOCK) {
            JsonObject cur = LocalStore.readCurrent();
            JsonArray rows = LocalStore.readTable(LocalStore.USER_TABLE);
            int i = LocalStore.indexOf(rows, LocalStore.currentObjectId());
            if (cur == null) {
                error = new BmobException(101, "no user logged in");
            } else if (i < 0) {
                error = notFound(LocalStore.currentObjectId());
            } else {
                JsonObject view = LocalStore.view(rows.get(i).getAsJsonObject());
                LocalStore.writeCurrent(LocalStore.str(cur, "className"), view);
                result = LocalStore.GSON.toJson(view);
            }
        }
        final String r = result;
        final BmobException e = error;
        if (listener != null) {
            LocalStore.post(() -> listener.done(r, e));
        }
    }

    /** Updating a user may not take another user's username (202). */
    @Override
    BmobException checkUpdate(JsonArray rows, int index, JsonObject merged) {
        String name = LocalStore.str(merged, "username");
        return name != null && indexOfUsername(rows, name, index) >= 0 ? taken(name) : null;
    }

    /** Keeps the current user's copy in step when it is the one updated. */
    @Override
    void afterUpdate(JsonObject merged) {
        JsonObject cur = LocalStore.readCurrent();
        String id = LocalStore.str(merged, "objectId");
        if (cur != null && id != null && id.equals(LocalStore.currentObjectId())) {
            LocalStore.writeCurrent(LocalStore.str(cur, "className"), LocalStore.view(merged));
        }
    }

    /** Deleting the current user logs it out. */
    @Override
    void afterDelete(String objectId) {
        if (objectId != null && objectId.equals(LocalStore.currentObjectId())) {
            LocalStore.clearCurrent();
        }
    }

    private static Class<?> userClass(LogInListener<?> listener, JsonObject row) {
        Class<?> cls = listener == null ? null : LocalStore.typeArgument(listener, LogInListener.class);
        if (cls == null || !BmobUser.class.isAssignableFrom(cls)) {
            cls = LocalStore.classNamed(LocalStore.str(row, LocalStore.CLASS_KEY));
        }
        return cls != null && BmobUser.class.isAssignableFrom(cls) ? cls : BmobUser.class;
    }

    private static int indexOfUsername(JsonArray rows, String name, int skip) {
        for (int i = 0; i < rows.size(); i++) {
            if (i != skip && name.equals(LocalStore.str(rows.get(i).getAsJsonObject(), "username"))) {
                return i;
            }
        }
        return -1;
    }

    private static BmobException taken(String name) {
        return new BmobException(202, "username '" + name + "' already taken");
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** A third-party identity: platform ("qq", "weibo"), token, expiry and the platform's user id. */
    public static class BmobThirdUserAuth {

        private final String snsType;
        private final String accessToken;
        private final String expiresIn;
        private final String userId;

        public BmobThirdUserAuth(String snsType, String accessToken, String expiresIn, String userId) {
            this.snsType = snsType;
            this.accessToken = accessToken;
            this.expiresIn = expiresIn;
            this.userId = userId;
        }

        public String getSnsType() {
            return snsType;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public String getExpiresIn() {
            return expiresIn;
        }

        public String getUserId() {
            return userId;
        }
    }
}
