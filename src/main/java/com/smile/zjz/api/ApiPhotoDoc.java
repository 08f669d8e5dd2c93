/*
 * Static wrappers around Bmob calls on the PhotoDoc table, each reporting through an
 * ApiDataCallback. Every call first checks the network; when it is down, it reports code -1 at
 * once without contacting the server. Otherwise the Bmob listener's result is passed on, with an
 * error given as its code and message.
 */
package com.smile.zjz.api;

import android.content.Context;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.dravovo.mdroid.api.ApiCommonDb;
import com.dravovo.mdroid.tools.ApiDataCallback;
import com.dravovo.mdroid.tools.NetUtils;
import com.lormelia.coreocr.idphoto.model.PhotoDoc;
import com.smile.zjz.AppData;

import java.util.List;

/**
 * The logged-in user's ID photos kept in the cloud (table PhotoDoc).
 */
public class ApiPhotoDoc {

    /**
     * 获取我的证件照
     */
    public static void getPhotoList(Context context, final ApiDataCallback<List<PhotoDoc>> back) {
        if (!NetUtils.isNetworkAvailable(context)) {
            back.onError(-1, "网络连接失败!");
            return;
        }
        BmobQuery<PhotoDoc> query = new BmobQuery<>();
        // Only docs whose userId matches the logged-in user are fetched.
        query.addWhereEqualTo("userId", AppData.getMyUserId());
        query.findObjects(new FindListener<PhotoDoc>() {
            @Override
            public void done(List<PhotoDoc> list, BmobException e) {
                if (e == null) {
                    back.onSuccess(list);
                } else {
                    back.onError(e.getErrorCode(), e.getMessage());
                }
            }
        });
    }

    /**
     * 保存证件照，记在当前登录用户名下
     */
    public static void add(Context context, final PhotoDoc doc, final ApiDataCallback<PhotoDoc> back) {
        if (!NetUtils.isNetworkAvailable(context)) {
            back.onError(-1, "网络连接失败!");
            return;
        }
        // The owner is written into the doc before it is saved, so getPhotoList finds it later;
        // the same doc object is returned on success.
        doc.userId = AppData.getMyUserId();
        doc.save(new SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException e) {
                if (e == null) {
                    back.onSuccess(doc);
                } else {
                    back.onError(e.getErrorCode(), e.getMessage());
                }
            }
        });
    }

    /**
     * 删除证件照：先删记录，再删其图片文件
     */
    public static void delete(Context context, final PhotoDoc doc, final ApiDataCallback<PhotoDoc> back) {
        if (!NetUtils.isNetworkAvailable(context)) {
            back.onError(-1, "网络连接失败!");
            return;
        }
        doc.delete(new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (e == null) {
                    // The picture file is removed only once the record is gone, with no callback,
                    // so the reported success does not depend on the file deletion's outcome.
                    ApiCommonDb.deleteFile(context, doc.photoUrl, null);
                    back.onSuccess(doc);
                } else {
                    back.onError(e.getErrorCode(), e.getMessage());
                }
            }
        });
    }
}
