/*
 * Wraps the shared MBaseAppData.db store for ImageDbnfo records: save writes one record and
 * getList reads all of them. Both catch any exception and log its message instead of throwing.
 */
package com.lormelia.core.bizhi;

import com.dravovo.mdroid.MBaseAppData;
import com.dravovo.mdroid.tools.L;
import com.lormelia.core.bizhi.info.ImageDbnfo;

import java.util.ArrayList;
import java.util.List;

public class DbPaper {
    public static void save(ImageDbnfo info) {
        try {
            MBaseAppData.db.save(info);
        } catch (Exception e) {
            e.printStackTrace();
            L.e(e.getMessage());
        }
    }

    public static List<ImageDbnfo> getList() {
        List<ImageDbnfo> list = null;
        try {
            list = MBaseAppData.db.findAll(ImageDbnfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            L.e(e.getMessage());
        }
        // A failed or null lookup yields an empty list, so callers never get null.
        return (list == null ? new ArrayList<>() : list);
    }
}
