package com.dravovo.mdroid.tools;

import android.content.Context;
import android.webkit.WebView;

import com.dravovo.mdroid.MBaseConstants;
import com.dravovo.mdroid.event.MDroidEvent;
import com.dravovo.mdroid.widget.AlertDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * The user agreement and privacy policy: the pages, and the dialog that asks to accept them.
 */
public class PageUtils {

    /** type 1: the user agreement; 2: the privacy policy, shown in a page over the screen. */
    public static void openAgreement(Context context, int type) {
        WebView web = new WebView(context);
        // Type 1 picks the agreement; any other value, not only 2, picks the privacy policy.
        web.loadUrl(type == 1 ? MBaseConstants.AgreementUrl : MBaseConstants.PrivacyUrl);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(type == 1 ? "用户协议" : "隐私政策")
                .setPositiveButton("关闭", null)
                .create();
        // The WebView becomes the dialog body, between the title and the close button.
        dialog.setView(web);
        dialog.show();
    }

    /**
     * Asks the user to accept the user agreement and/or the privacy policy; the answer is posted as
     * MDroidEvent.AgreementEvent.
     */
    public static void showAgreementDialog(Context context, boolean agreement, boolean privacy) {
        // Names only the pages asked for; with both flags false it still names the privacy policy.
        String pages = agreement && privacy ? "《用户协议》和《隐私政策》" : agreement ? "《用户协议》" : "《隐私政策》";
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("欢迎使用")
                .setMessage("请您仔细阅读" + pages + "。我们会按照其中的约定处理您的信息；同意后即可开始使用。"
                        + "您可以在“我的”页面随时查看。")
                .setNegativeButton("不同意", (d, which) -> EventBus.getDefault().post(new MDroidEvent.AgreementEvent(false)))
                .setPositiveButton("同意", (d, which) -> EventBus.getDefault().post(new MDroidEvent.AgreementEvent(true)))
                .create();
        // Back and outside taps cannot close it, so the dialog only ends with an answer posted.
        dialog.setCancelable(false);
        dialog.show();
    }
}
