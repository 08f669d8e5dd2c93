// Stand-in for ShareSDK: share completes, sign-in completes with a local identity. No server or
// client app is contacted; every callback is posted to the main thread.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mob.MobSDK;

import java.util.HashMap;
import java.util.UUID;

/**
 * Keeps one platform's sign-in state in its PlatformDb and reports results to the single listener
 * set last, always by posting to the main thread, so callbacks arrive after the call returns and a
 * listener set to null before the call gets nothing. signIn builds the user id from a per-install
 * id, so each sign-in on one install gives the same id and name but a fresh token. Unlike
 * ShareSDK, where the user can back out of authorizing or sharing, nothing here calls onCancel.
 */
public abstract class Platform {

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    /** Token lifetime reported by getDb().getExpiresIn(), in seconds (30 days). */
    private static final long EXPIRES_IN = 30L * 24 * 60 * 60;

    private static final String PREFS = "sharesdk_standin";
    private static final String KEY_INSTALL_ID = "install_id";
    private static String installId;
    private static Handler mainHandler;

    private final String name;
    private final PlatformDb db;
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
        this.db = new PlatformDb();
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isAuthValid() {
        return !TextUtils.isEmpty(db.getToken());
    }

    /** Signs in with the local identity and reports ACTION_AUTHORIZING. */
    public void authorize() {
        signIn();
        deliverComplete(ACTION_AUTHORIZING, userInfo());
    }

    /** Signs in if needed and reports ACTION_USER_INFOR with the user info. The account is ignored. */
    public void showUser(String account) {
        if (!isAuthValid()) {
            signIn();
        }
        deliverComplete(ACTION_USER_INFOR, userInfo());
    }

    /** Completes with ACTION_SHARE, or reports onError when there is no text and no image. */
    public void share(ShareParams params) {
        if (params == null || !params.hasContent()) {
            deliverError(ACTION_SHARE, new IllegalArgumentException("分享内容为空"));
            return;
        }
        deliverComplete(ACTION_SHARE, new HashMap<String, Object>());
    }

    private void signIn() {
        String userId = name + "_" + installId();
        // The install id has 32 characters, so substring never fails: an install id ending in
        // "9f3a" on QQ gives "QQ用户9f3a".
        String userName = name + "用户" + userId.substring(userId.length() - 4);
        String token = UUID.randomUUID().toString().replace("-", "");
        db.set(userId, userName, "", token, EXPIRES_IN);
    }

    private HashMap<String, Object> userInfo() {
        HashMap<String, Object> info = new HashMap<>();
        info.put("platform", name);
        info.put("userId", db.getUserId());
        info.put("userName", db.getUserName());
        info.put("userIcon", db.getUserIcon());
        info.put("token", db.getToken());
        info.put("expiresIn", db.getExpiresIn());
        return info;
    }

    private void deliverComplete(final int action, final HashMap<String, Object> res) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                l.onComplete(Platform.this, action, res);
            }
        });
    }

    private void deliverError(final int action, final Throwable t) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                l.onError(Platform.this, action, t);
            }
        });
    }

    private static synchronized void post(Runnable r) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(r);
    }

    /**
     * One random id per install, generated once; kept in SharedPreferences when MobSDK.init has
     * given a context, otherwise only in memory.
     */
    private static synchronized String installId() {
        if (installId != null) {
            return installId;
        }
        Context context = MobSDK.getContext();
        SharedPreferences prefs =
                context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs == null ? null : prefs.getString(KEY_INSTALL_ID, null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            if (prefs != null) {
                prefs.edit().putString(KEY_INSTALL_ID, id).apply();
            }
        }
        installId = id;
        return id;
    }

    /** What to share. */
    public static class ShareParams {
        private int shareType;
        private String title;
        private String titleUrl;
        private String text;
        private String imageUrl;
        private String imagePath;
        private Bitmap imageData;
        private String url;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        boolean hasContent() {
            return !TextUtils.isEmpty(text) || !TextUtils.isEmpty(imageUrl)
                    || !TextUtils.isEmpty(imagePath) || imageData != null;
        }
    }
}
