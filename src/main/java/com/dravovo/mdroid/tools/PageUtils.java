package com.dravovo.mdroid.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dravovo.mdroid.MBaseConstants;

/**
 * The user agreement and privacy policy pages.
 */
public class PageUtils {

    /** type 1: the user agreement; 2: the privacy policy. */
    public static void openAgreement(Context context, int type) {
        String url = type == 1 ? MBaseConstants.AgreementUrl : MBaseConstants.PrivacyUrl;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
