// Stand-in for the ad SDK (no ad service: each request gets one plain placeholder ad).
package com.bytedance.sdk.openadsdk.mediation.ad;

/** Passed on a banner slot; the placeholder ad never calls it. */
public class MediationNativeToBannerListener {
}
