package com.lormelia.core.bizhi.ui.love;

import android.os.Bundle;

import com.google.gson.Gson;
import com.dravovo.mdroid.MBaseAppData;

/**
 * This copy's study detail: the love package's screen, handed the question as the love package's
 * LoveStudyInfo (same fields).
 */
public class LoveStudyDetailActivity extends com.lormelia.core.bizhi.love.LoveStudyDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extra must be replaced before super.onCreate reads it as the love package's type.
        // The Gson round trip copies the fields by name into that class.
        if (getIntent().getSerializableExtra("info") instanceof LoveStudyInfo) {
            Gson gson = MBaseAppData.getGson();
            getIntent().putExtra("info", gson.fromJson(gson.toJsonTree(getIntent().getSerializableExtra("info")),
                    com.lormelia.core.bizhi.love.LoveStudyInfo.class));
        }
        super.onCreate(savedInstanceState);
    }
}
