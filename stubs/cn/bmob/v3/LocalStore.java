// Stand-in for the Bmob cloud SDK that keeps data in the app's own storage (files/bmob/).
package cn.bmob.v3;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Internal helper of the stand-in (not part of the app's API): the files under files/bmob/.
 * One JSON array per table, "<SimpleClassName>.json" (all BmobUser subclasses share "_User.json");
 * each row is the object's Gson tree plus "_class" (the Java class that last wrote it).
 * "_CurrentUser.json" holds {"className":..,"user":{..}} for the logged-in user (no password).
 * Reads and writes happen on the caller's thread under one lock; results are posted to the main
 * looper.
 */
public final class LocalStore {

    static final Gson GSON = new Gson();
    static final Object LOCK = new Object();
    static final String USER_TABLE = "_User";
    static final String CLASS_KEY = "_class";
    /** Generic error code of this stand-in for failures that have no better code. */
    public static final int ERROR_OTHER = 9015;

    private static final String CURRENT_FILE = "_CurrentUser.json";
    private static final String ID_CHARS =
            "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private LocalStore() {
    }

    /** files/bmob/ of the app (created if needed). Throws if Bmob.initialize was not called. */
    public static File rootDir() {
        File dir = new File(Bmob.context().getFilesDir(), "bmob");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IllegalStateException("cannot create " + dir);
        }
        return dir;
    }

    /** Runs r later on the main thread, as answers from the cloud would arrive. */
    public static void post(Runnable r) {
        // Callbacks arrive on the main thread, but the file work has already run and blocked the
        // caller before this post, unlike Bmob, whose requests go over the network off the
        // caller's thread.
        new Handler(Looper.getMainLooper()).post(r);
    }

    static String tableOf(Class<?> cls) {
        return BmobUser.class.isAssignableFrom(cls) ? USER_TABLE : cls.getSimpleName();
    }

    static JsonArray readTable(String table) {
        JsonElement e = readJson(new File(rootDir(), table + ".json"));
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static void writeTable(String table, JsonArray rows) {
        writeJson(new File(rootDir(), table + ".json"), rows);
    }

    static int indexOf(JsonArray rows, String objectId) {
        if (objectId == null) {
            return -1;
        }
        for (int i = 0; i < rows.size(); i++) {
            if (objectId.equals(str(rows.get(i).getAsJsonObject(), "objectId"))) {
                return i;
            }
        }
        return -1;
    }

    /** A random 10-character id not yet used as objectId in rows. */
    static String newObjectId(JsonArray rows) {
        String id;
        do {
            id = randomId();
        } while (indexOf(rows, id) >= 0);
        return id;
    }

    static String randomId() {
        StringBuilder sb = new StringBuilder(10);
        for (int i = 0; i < 10; i++) {
            sb.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
        }
        return sb.toString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    /** The object's fields as a JSON object (null fields left out, as Gson does). */
    static JsonObject toRecord(Object o) {
        return GSON.toJsonTree(o).getAsJsonObject();
    }

    /** What the app gets to see of a stored row: a copy without "_class" and "password". */
    static JsonObject view(JsonObject row) {
        JsonObject v = row.deepCopy();
        v.remove(CLASS_KEY);
        v.remove("password");
        return v;
    }

    /**
     * The app's cloud gives every new user a numeric userId (the app checks userId &gt; 0 right after
     * signing up, without ever setting it); this stands in for that rule: one more than the highest
     * userId in the table, starting at 1.
     */
    static void assignUserId(JsonObject row, JsonArray rows) {
        JsonElement own = row.get("userId");
        if (own != null && own.isJsonPrimitive()) {
            return;
        }
        long max = 0;
        for (JsonElement r : rows) {
            JsonElement id = r.getAsJsonObject().get("userId");
            if (id != null && id.isJsonPrimitive() && id.getAsJsonPrimitive().isNumber()) {
                max = Math.max(max, id.getAsLong());
            }
        }
        row.addProperty("userId", max + 1);
    }

    /** The logged-in user: {"className":..,"user":{..}}, or null. */
    static JsonObject readCurrent() {
        JsonElement e = readJson(new File(rootDir(), CURRENT_FILE));
        return e != null && e.isJsonObject() && e.getAsJsonObject().has("user")
                ? e.getAsJsonObject() : null;
    }

    static void writeCurrent(String className, JsonObject user) {
        JsonObject cur = new JsonObject();
        cur.addProperty("className", className);
        cur.add("user", user);
        writeJson(new File(rootDir(), CURRENT_FILE), cur);
    }

    static void clearCurrent() {
        File f = new File(rootDir(), CURRENT_FILE);
        if (f.exists() && !f.delete()) {
            throw new IllegalStateException("cannot delete " + f);
        }
    }

    static String currentObjectId() {
        JsonObject cur = readCurrent();
        return cur == null ? null : str(cur.getAsJsonObject("user"), "objectId");
    }

    /** The class given as type argument of base by the listener's class (new X&lt;Foo&gt;(){}). */
    static Class<?> typeArgument(Object listener, Class<?> base) {
        for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == base) {
                Type a = ((ParameterizedType) t).getActualTypeArguments()[0];
                if (a instanceof ParameterizedType) {
                    a = ((ParameterizedType) a).getRawType();
                }
                return a instanceof Class ? (Class<?>) a : null;
            }
        }
        return null;
    }

    static Class<?> classNamed(String name) {
        if (name == null) {
            return null;
        }
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static JsonElement readJson(File f) {
        if (!f.isFile()) {
            return null;
        }
        try (Reader r = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void writeJson(File f, JsonElement json) {
        File tmp = new File(f.getPath() + ".tmp");
        try (Writer w = new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8)) {
            GSON.toJson(json, w);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        if (!tmp.renameTo(f)) {
            throw new IllegalStateException("cannot write " + f);
        }
    }
}
