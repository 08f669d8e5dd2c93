/*
 * Holds model, product and manufacturer strings, each null until its setter is called. A nested
 * enum lists four manufacturer constants.
 */
package com.dravovo.mdroid.model;

public class MobileManufacturInfo {

    private String modelInfo;
    private String productInfo;
    private String manufacurerInfo;

    public String getModelInfo() {
        return modelInfo;
    }

    public void setModelInfo(String modelInfo) {
        this.modelInfo = modelInfo;
    }

    public String getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(String productInfo) {
        this.productInfo = productInfo;
    }

    public String getManufacurerInfo() {
        return manufacurerInfo;
    }

    public void setManufacurerInfo(String manufacurerInfo) {
        this.manufacurerInfo = manufacurerInfo;
    }

    /**
     * The constant names are lowercase, so valueOf() matches only exact lowercase text such as
     * "xiaomi".
     */
    public enum manufacurerList {
        samsung, meizu, vivo, xiaomi
    }
}
