/*
 * Process-wide holder for the uploaded proof image addresses that the submit step sends.
 */
package com.jalvavan.master;

/**
 * 上传资质页已上传图片的地址：身份证、技能证书、商铺证件。
 * 未上传的为空串，提交时原样发送。
 */
public class UploadProofInfo {
    public static String ID_CARD = "";
    public static String SKILL_BOOK = "";
    public static String SHOP_CARD = "";
}
