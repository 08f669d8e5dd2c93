/*
 * Shows one study question's article in a WebView. The LoveStudyInfo passed under "info" supplies
 * the title from problem, and its id is used to fetch the HTML through
 * ApiLoveStudy.getArticlesDetail, which is then loaded as a data string. The WebView has
 * JavaScript, storage and geolocation enabled. A chrome client asks the user before any origin
 * gets the location.
 */
package com.lormelia.core.bizhi.love;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dravovo.mdroid.tools.ApiDataCallback;
import com.dravovo.mdroid.tools.NetUtils;
import com.lormelia.core.bizhi.R;
import com.lormelia.core.bizhi.api.ApiLoveStudy;
import com.lormelia.core.bizhi.ui.BaseActivity;

public class LoveStudyDetailActivity extends BaseActivity {
    protected WebView mWebView;
    private LoveStudyInfo mInfo = null;

    @Override
    protected int getLayoutId() {
        return R.layout.wallpaper_study_detail_activity;
    }

    @Override
    protected void initView() {
        showLeftIcon();
        // This WebView id comes from the mdroid library's resources, not this app's R.
        mWebView = getViewById(com.dravovo.mdroid.R.id.web);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);//JavaScriptEnabled设置支持Javascript脚本
        webSettings.setAllowFileAccess(true);//设置允许访问文件数据
        webSettings.setAppCacheEnabled(true);//设置是否使用应用程序APP的缓存
        webSettings.setDatabaseEnabled(true);//设置开启数据库存储API功能
        webSettings.setDomStorageEnabled(true);//设置开启Dom存储API功能
        webSettings.setGeolocationEnabled(true);//设置开启地理位置API功能
        // The geolocation database is kept under the app cache directory.
        webSettings.setGeolocationDatabasePath(mContext.getCacheDir() + "/webdata");//设置地理位置数据库路径

        webSettings.setBuiltInZoomControls(false);// 隐藏缩放按钮
        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.setWebViewClient(new MyWebViewClient());

        // Without an "info" extra, no title is set and nothing is fetched.
        if (getIntent().hasExtra("info")) {
            mInfo = (LoveStudyInfo) getIntent().getSerializableExtra("info");
            initData();
        }
    }

    private void initData() {
        setActionBarTitle(mInfo.problem);
        getArticle();
    }

    private void loadData(String html) {
        // The HTML string is loaded directly as UTF-8 with no base or history URL.
        mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    private void getArticle() {
        ApiLoveStudy.getArticlesDetail(mInfo.id, new ApiDataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                loadData(data);
            }

            // Errors are ignored, so a failed fetch leaves the page blank.
            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Defers to the default, so the WebView handles links itself.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            NetUtils.isNetworkAvailable(mContext);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            // Every way out of the dialog invokes the callback exactly once. Allow grants the
            // origin without retaining the choice, while deny and cancel both refuse.
            new AlertDialog.Builder(LoveStudyDetailActivity.this)
                    .setMessage(origin + " 请求获取您的位置信息")
                    .setPositiveButton("允许", (dialog, which) -> callback.invoke(origin, true, false))
                    .setNegativeButton("拒绝", (dialog, which) -> callback.invoke(origin, false, false))
                    .setOnCancelListener(dialog -> callback.invoke(origin, false, false))
                    .show();
        }
    }
}
