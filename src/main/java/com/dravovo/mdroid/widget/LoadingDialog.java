/*
 * Builds, but does not show, a loading dialog with an optional tip message; callers show and
 * dismiss the returned Dialog themselves.
 */
package com.dravovo.mdroid.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravovo.mdroid.R;

public class LoadingDialog {


    public static Dialog createLoadingDialog(Context context, String msg) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.mdroid_load_dialog, null);// 得到加载view
        TextView tipTextView = v.findViewById(R.id.tipTextView);// 提示文字
        // A null or empty msg leaves the tip view with the visibility its layout gives it.
        if (msg != null && !"".equals(msg)) {
            tipTextView.setText(msg);// 设置加载信息
            tipTextView.setVisibility(View.VISIBLE);
        }

        // 创建自定义样式dialog
        Dialog loadingDialog = new Dialog(context, R.style.dialogStyle);
        loadingDialog.setCancelable(true);// 可以用“返回键”取消
        // Only the back key or code can close it; outside touches are ignored.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
        return loadingDialog;

    }

}
