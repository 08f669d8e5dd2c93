/*
 * Reads ID photo size specs from the SQLite database zjz.db, opened through SQLiteAssetHelper,
 * either by numeric type or by a keyword. Each lookup opens a fresh helper through getCursor,
 * walks the cursor row by row into PhotoSize objects via getPhotoSizeInfo, then closes the cursor
 * and the helper. Any exception is printed and the list built so far is returned, so callers get
 * an empty list rather than an error.
 */
package com.lormelia.coreocr.idphoto;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.dravovo.mdroid.sqlite.SQLiteAssetHelper;
import com.lormelia.coreocr.idphoto.model.PhotoSize;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询证件照
 */
public class DbZjz extends SQLiteAssetHelper {

    private static final String DATABASE_NAME = "zjz.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * Holds the helper opened by the latest getCursor so that closeDb can close it; each query
     * overwrites it with a new instance.
     */
    private static DbZjz mDbZjz;

    public DbZjz(Context context, String name) {
        super(context, name, null, DATABASE_VERSION);
    }

    private static Cursor getCursor(Context context, String tableName,
                                    String[] columns, String where) {
        mDbZjz = new DbZjz(context, DATABASE_NAME);
        SQLiteDatabase db = mDbZjz.getReadableDatabase();
        SQLiteQueryBuilder sqb = new SQLiteQueryBuilder();
        sqb.setTables(tableName);
        // The where text is passed in raw with no selection arguments, so callers must build it as
        // valid SQL themselves.
        sqb.appendWhere(where);
        return sqb.query(db, columns, null, null, null, null, null);
    }

    private static void closeDb() {
        if (mDbZjz != null) {
            mDbZjz.close();
            mDbZjz = null;
        }
    }

    /**
     * 获取PhotoSize对象列表
     */
    public static List<PhotoSize> getList(Context context, int type) {
        List<PhotoSize> list = new ArrayList<>();
        try {
            String[] columns = new String[]{"name", "ppiSize", "printSize", "memo"};
            // Because type is an int, the clause is digits only. For example, type 2 gives
            // "type=2".
            Cursor cursor = getCursor(context, "photosize", columns, "type=" + type);
            while (cursor.moveToNext()) {
                PhotoSize info = getPhotoSizeInfo(cursor);
                list.add(info);
            }
            cursor.close();
            closeDb();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 搜索
     */
    public static List<PhotoSize> getList(Context context, String keyword) {
        List<PhotoSize> list = new ArrayList<>();
        try {
            String[] columns = new String[]{"name", "ppiSize", "printSize", "memo"};
            // 转义单引号，避免破坏SQL语句
            String escaped = String.valueOf(keyword).replace("'", "''");
            // A row matches when either its name or its ppiSize contains the keyword anywhere,
            // since both ends are wrapped in %.
            Cursor cursor = getCursor(context, "photosize", columns, "name like '%" + escaped + "%' or ppiSize like '%" + escaped + "%'");
            while (cursor.moveToNext()) {
                PhotoSize info = getPhotoSizeInfo(cursor);
                list.add(info);
            }
            cursor.close();
            closeDb();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Column indexes follow the columns array: 0 name, 1 ppiSize, 2 printSize, 3 memo. The first
     * three are trimmed, so a null in any of them throws and lands in the caller's catch, while
     * memo is kept as stored and may be null.
     */
    private static PhotoSize getPhotoSizeInfo(Cursor cursor) {
        String name = cursor.getString(0).trim();
        String ppiSize = cursor.getString(1).trim();
        String printSize = cursor.getString(2).trim();
        String memo = cursor.getString(3);
        PhotoSize info = new PhotoSize();
        info.name = name;
        info.ppiSize = ppiSize;
        info.printSize = printSize;
        info.memo = memo;
        return info;
    }

}
