// Stand-in for the Bmob cloud SDK that keeps data in the app's own storage (files/bmob/).
package cn.bmob.v3;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.Map;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

/**
 * A row of the table named after the class's simple name. The work is done at once on the
 * calling thread; listeners are called later on the main thread. Errors: 101 object not found.
 */
public class BmobObject implements Serializable {

    private static final long serialVersionUID = 1L;

    private String objectId;
    private String createdAt;
    private String updatedAt;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    /** "yyyy-MM-dd HH:mm:ss" */
    public String getCreatedAt() {
        return createdAt;
    }

    /** Stores this object as a new row with a new objectId, which the listener gets. */
    public void save(final SaveListener<String> listener) {
        final String id;
        synchronized (LocalStore.LOCK) {
            String table = LocalStore.tableOf(getClass());
            JsonArray rows = LocalStore.readTable(table);
            id = LocalStore.newObjectId(rows);
            String now = LocalStore.now();
            JsonObject row = LocalStore.toRecord(this);
            row.addProperty("objectId", id);
            row.addProperty("createdAt", now);
            row.addProperty("updatedAt", now);
            row.addProperty(LocalStore.CLASS_KEY, getClass().getName());
            rows.add(row);
            LocalStore.writeTable(table, rows);
            objectId = id;
            createdAt = now;
            updatedAt = now;
        }
        if (listener != null) {
            LocalStore.post(() -> listener.done(id, null));
        }
    }

    public void update(UpdateListener listener) {
        update(objectId, listener);
    }

    /**
     * Writes this object's non-null fields over the stored row objectId (fields left null keep
     * their stored value, as the cloud does); 101 if there is no such row.
     */
    public void update(String objectId, UpdateListener listener) {
        BmobException error;
        synchronized (LocalStore.LOCK) {
            String table = LocalStore.tableOf(getClass());
            JsonArray rows = LocalStore.readTable(table);
            int i = LocalStore.indexOf(rows, objectId);
            if (i < 0) {
                error = notFound(objectId);
            } else {
                JsonObject merged = rows.get(i).getAsJsonObject().deepCopy();
                JsonObject changes = LocalStore.toRecord(this);
                changes.remove("objectId");
                changes.remove("createdAt");
                for (Map.Entry<String, com.google.gson.JsonElement> e : changes.entrySet()) {
                    merged.add(e.getKey(), e.getValue());
                }
                String now = LocalStore.now();
                merged.addProperty("updatedAt", now);
                Class<?> stored = LocalStore.classNamed(LocalStore.str(merged, LocalStore.CLASS_KEY));
                if (stored == null || stored.isAssignableFrom(getClass())) {
                    merged.addProperty(LocalStore.CLASS_KEY, getClass().getName());
                }
                error = checkUpdate(rows, i, merged);
                if (error == null) {
                    rows.set(i, merged);
                    LocalStore.writeTable(table, rows);
                    if (objectId.equals(this.objectId)) {
                        updatedAt = now;
                    }
                    afterUpdate(merged);
                }
            }
        }
        deliver(listener, error);
    }

    public void delete(UpdateListener listener) {
        delete(objectId, listener);
    }

    /** Removes the stored row objectId; 101 if there is no such row. */
    public void delete(String objectId, UpdateListener listener) {
        BmobException error = null;
        synchronized (LocalStore.LOCK) {
            String table = LocalStore.tableOf(getClass());
            JsonArray rows = LocalStore.readTable(table);
            int i = LocalStore.indexOf(rows, objectId);
            if (i < 0) {
                error = notFound(objectId);
            } else {
                rows.remove(i);
                LocalStore.writeTable(table, rows);
                afterDelete(objectId);
            }
        }
        deliver(listener, error);
    }

    /** Hook for BmobUser: a reason to refuse the merged row, or null. */
    BmobException checkUpdate(JsonArray rows, int index, JsonObject merged) {
        return null;
    }

    /** Hook for BmobUser, called under the lock after the row was written. */
    void afterUpdate(JsonObject merged) {
    }

    /** Hook for BmobUser, called under the lock after the row was removed. */
    void afterDelete(String objectId) {
    }

    void setTimes(String created, String updated) {
        createdAt = created;
        updatedAt = updated;
    }

    static BmobException notFound(String objectId) {
        return new BmobException(101, "object not found for " + objectId);
    }

    static void deliver(final UpdateListener listener, final BmobException error) {
        if (listener != null) {
            LocalStore.post(() -> listener.done(error));
        }
    }
}
