// Stand-in for the Bmob cloud SDK that keeps data in the app's own storage (files/bmob/).
package cn.bmob.v3;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

/** A query on one table: equality conditions, all of which must hold. */
public class BmobQuery<T> {

    private final Map<String, Object> equalTo = new LinkedHashMap<>();

    /** The stored JSON value of key must equal value (numbers compare by value). */
    public BmobQuery<T> addWhereEqualTo(String key, Object value) {
        equalTo.put(key, value);
        return this;
    }

    /**
     * Finds the matching rows, in stored order, as instances of the listener's type argument
     * (new FindListener&lt;PhotoDoc&gt;(){}), whose class names the table.
     */
    @SuppressWarnings("unchecked")
    public void findObjects(final FindListener<T> listener) {
        Class<?> cls = LocalStore.typeArgument(listener, FindListener.class);
        List<T> result = null;
        BmobException error = null;
        if (cls == null || !BmobObject.class.isAssignableFrom(cls)) {
            error = new BmobException(LocalStore.ERROR_OTHER,
                    "cannot tell the queried class from the FindListener's type argument");
        } else {
            result = new ArrayList<>();
            // Matching runs on the caller's thread against the local table file, unlike Bmob,
            // which sends the query to its server.
            synchronized (LocalStore.LOCK) {
                for (JsonElement e : LocalStore.readTable(LocalStore.tableOf(cls))) {
                    JsonObject view = LocalStore.view(e.getAsJsonObject());
                    if (matches(view)) {
                        result.add((T) LocalStore.GSON.fromJson(view, cls));
                    }
                }
            }
        }
        final List<T> r = result;
        final BmobException err = error;
        LocalStore.post(() -> listener.done(r, err));
    }

    private boolean matches(JsonObject row) {
        for (Map.Entry<String, Object> c : equalTo.entrySet()) {
            JsonElement have = row.get(c.getKey());
            JsonElement want = c.getValue() == null
                    ? JsonNull.INSTANCE : LocalStore.GSON.toJsonTree(c.getValue());
            if (!same(have == null ? JsonNull.INSTANCE : have, want)) {
                return false;
            }
        }
        return true;
    }

    private static boolean same(JsonElement a, JsonElement b) {
        if (a.isJsonPrimitive() && b.isJsonPrimitive()
                && a.getAsJsonPrimitive().isNumber() && b.getAsJsonPrimitive().isNumber()) {
            try {
                return new BigDecimal(a.getAsString()).compareTo(new BigDecimal(b.getAsString())) == 0;
            } catch (NumberFormatException e) {
                return a.equals(b);
            }
        }
        return a.equals(b);
    }
}
