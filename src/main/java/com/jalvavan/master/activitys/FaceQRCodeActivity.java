/*
 * Opens the promotion QR page in its user mode, whatever extras are passed.
 */
package com.jalvavan.master.activitys;

/**
 * 面对面推广用户：推广用户的二维码页，即 promote_type 为 "user" 的推广二维码页。
 */
public class FaceQRCodeActivity extends PersonalPromotionActivity {

    @Override
    protected String getPromoteType() {
        return "user";
    }
}
