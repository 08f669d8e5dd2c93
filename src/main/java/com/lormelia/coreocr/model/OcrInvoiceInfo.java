/*
 * Serializable holder of invoice recognition results. Every value except direction and sys_flag is
 * kept as a String, so amounts, dates and codes stay in the text form they were filled with, and
 * the class does no parsing or checking.
 */
package com.lormelia.coreocr.model;

import java.io.Serializable;

/**
 * 发票鉴定信息
 */
public class OcrInvoiceInfo implements Serializable {

    /**
     * 张数
     */
    public String SheetNum;
    /**
     * Kept separately from InvoiceCode; nothing here ties the two together or checks that they
     * agree.
     */
    public String InvoiceCodeConfirm;

    /**
     * 发票代码
     */
    public String InvoiceCode;
    public String InvoiceNumConfirm;

    /**
     * 发票号码
     */
    public String InvoiceNum;

    /**
     * 发票种类         增值税发票   普通发票    发票联
     */
    public String InvoiceType;

    /**
     * 机器编号
     */
    public String MachineCode;

    /**
     * 校验码
     */
    public String CheckCode;
    public String City;
    public String Province;
    public int direction;
    public int sys_flag;
    public String InvoiceTypeOrg;
    /**
     * Amounts are text, so any arithmetic needs parsing by the caller.
     */
    public String TotalAmount;
    public String InvoiceDate;
    public String TotalTax;
    public String AmountInWords;
    public String AmountInFiguers;

    /**
     * 购买方名称
     */
    public String PurchaserName;

    public String PurchaserRegisterNum;
    public String PurchaserAddress;
    public String PurchaserBank;
    public String Payee;

    /**
     * 销售方名称
     */
    public String SellerName;
    public String SellerRegisterNum;
    public String SellerAddress;
    public String SellerBank;
    public String Remarks;
    public String reg_name;
    public String cutMoneyUrl;
    public String InvoiceTag;
    public String NoteDrawer;

    /**
     * 复核
     */
    public String Checker;
    public String OnlinePay;
    public String ServiceType;
    public String Password;

}
