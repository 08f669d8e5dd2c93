// Stand-in for the ad SDK (no ad service: each request gets one plain placeholder ad).
package com.bytedance.sdk.openadsdk;

import java.util.HashMap;
import java.util.Map;

/** Download-app details of the placeholder ad: fixed plain values. */
public class ComplianceInfo {

    ComplianceInfo() {
    }

    public String getAppName() {
        return "广告";
    }

    public String getDeveloperName() {
        return "";
    }

    public String getPrivacyUrl() {
        return "";
    }

    public String getAppVersion() {
        return "1.0";
    }

    public Map<String, String> getPermissionsMap() {
        return new HashMap<>();
    }
}
