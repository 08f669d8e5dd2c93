/*
 * Downloads a URL to a local file through the xUtils HTTP client and reports the saved File or an
 * error message through an ApiDataCallback.
 */
package com.dravovo.mdroid.api;

import com.dravovo.mdroid.tools.ApiDataCallback;
import com.dravovo.mdroid.tools.L;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ApiFile {

	/**
	 * 下载文件
	 */
	public static void DownFile(File path, String url, final ApiDataCallback<File> back) {
		RequestParams params = new RequestParams(url);
		params.setSaveFilePath(path.getPath());
		// Lets xUtils rename the saved file, so the File passed to onSuccess can differ from path.
		params.setAutoRename(true);
		x.http().get(params, new Callback.ProgressCallback<File>() {
			@Override
			public void onSuccess(File result) {
				L.v("下载成功");
				back.onSuccess(result);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				L.v("下载失败");
				back.onError(-1, ex.getMessage());
			}

			@Override
			public void onCancelled(CancelledException cex) {
				L.v("下载取消");
				// Cancellation is reported as an error with the message "cancel"; the remaining
				// callbacks only log.
				back.onError(-1, "cancel");
			}

			@Override
			public void onFinished() {
				L.v("下载完成");
			}

			@Override
			public void onWaiting() {
				L.v("等待");
			}

			@Override
			public void onStarted() {
				L.v("下载开始");
			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {
				L.v("下载中");
			}
		});
	}
}
