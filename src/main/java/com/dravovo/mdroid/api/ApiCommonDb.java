/*
 * Uploads a local file to Bmob file storage and deletes a stored file by its URL, reporting
 * results through an ApiDataCallback. Both operations first check connectivity with NetUtils and,
 * when offline, report code -1 without contacting the server. Upload hands back the stored file's
 * URL, which is the value deleteFile takes as its path.
 */
package com.dravovo.mdroid.api;

import android.content.Context;

import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;
import cn.bmob.v3.listener.UploadFileListener;

import com.dravovo.mdroid.tools.ApiDataCallback;
import com.dravovo.mdroid.tools.NetUtils;

import java.io.File;

public class ApiCommonDb {
    public static void uploadFile(Context context, String filepath, final ApiDataCallback<String> back) {
        File file = new File(filepath);
        upload(context, file, back);
    }

    /**
     * 上传文件
     *
     * @param context
     * @param back
     */
    public static void upload(Context context, File file, final ApiDataCallback<String> back) {
        if (!NetUtils.isNetworkAvailable(context)) {
            // Returns before any SDK call, so no upload listener runs in this case.
            back.onError(-1, "网络连接失败");
            return;
        }
        final BmobFile bmobFile = new BmobFile(file);
        bmobFile.uploadblock(new UploadFileListener() {
            @Override
            public void done(BmobException e) {
                // The URL comes from the same BmobFile instance that was uploaded; back is called
                // here without a null check, unlike in deleteFile.
                if (e == null) {
                    back.onSuccess(bmobFile.getFileUrl());
                } else {
                    back.onError(-1, e.getMessage());
                }
            }

            @Override
            public void onProgress(Integer value) {

            }
        });
    }

    /**
     * 删除文件
     */
    public static void deleteFile(Context context, String filePath, final ApiDataCallback<Boolean> back) {
        if (!NetUtils.isNetworkAvailable(context)) {
            back.onError(-1, "网络连接失败");
            return;
        }
        // A null or empty URL returns without calling either onSuccess or onError.
        if (filePath == null || filePath.equals("")) {
            return;
        }
        final BmobFile bmobFile = new BmobFile();
        bmobFile.setUrl(filePath);
        bmobFile.delete(new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (back != null) {
                    if (e == null) {
                        back.onSuccess(true);
                    } else {
                        back.onError(-1, e.getMessage());
                    }
                }
            }
        });
    }
}
