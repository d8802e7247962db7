/*
 * Fetches the promotion details once on creation and takes the share link, title and description
 * out of data.extension. The link becomes an on-screen QR code and a ShareInfo for the share
 * dialog. The request and the field names depend only on getPromoteType, read once in onCreate
 * into mPromoteType, and subclasses such as FaceQRCodeActivity fix the mode by overriding that
 * method. The share button works only after a successful reply has set mShareInfo.
 */
package com.jalvavan.master.activitys;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.jalvavan.master.R;
import com.jalvavan.master.base.BaseUI;
import com.jalvavan.master.info.ShareInfo;
import com.jalvavan.master.views.ShareDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 推广二维码：把推广链接（推广详情接口里的分享链接）画成二维码给对方扫，并可通过分享框分享链接。
 * promote_type "master" 推广师傅（与推广师傅页同一个详情接口和字段），其它（含不传）推广用户
 * （与推广用户页相同）。
 */
public class PersonalPromotionActivity extends BaseUI {

    private ImageView iv_promotion_qr_code;
    private TextView tv_promotion_url;
    /**
     * Null until the details request has given a link; the share button waits for it.
     */
    private ShareInfo mShareInfo;
    /**
     * Null counts as the user mode.
     */
    private String mPromoteType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_promotion);
        // Must be read before initTitle and the request, which both branch on isMaster.
        mPromoteType = getPromoteType();
        initTitle(isMaster() ? "推广师傅二维码" : "推广用户二维码");
        iv_promotion_qr_code = (ImageView) findViewById(R.id.iv_promotion_qr_code);
        tv_promotion_url = (TextView) findViewById(R.id.tv_promotion_url);
        initEvents();
        initData();
    }

    /**
     * The kind of promotion this page shows: the promote_type extra.
     */
    protected String getPromoteType() {
        return getIntent().getStringExtra("promote_type");
    }

    private boolean isMaster() {
        return "master".equals(mPromoteType);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.btn_promotion_share).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        httpRequest();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_promotion_share) {
            if (mShareInfo == null) {
                showToast("推广链接尚未获取");
                return;
            }
            new ShareDialog(this, mShareInfo).builder().show();
        } else {
            super.onClick(v);
        }
    }

    private void httpRequest() {
        showLoading();
        // The same details request and fields as PromoteMasterActivity (master) or
        // PromoteUserActivity (user), whose share buttons send the same link.
        String url = isMaster() ? "https://promo-host.example/api.php/Master/details"
                : "http://app.example/api.php/Master/details";
        // Field prefix: master reads share_url, share_title and share_desc, while user reads
        // user_share_url, user_share_title and user_share_desc.
        final String prefix = isMaster() ? "" : "user_";
        // The callbacks below are delivered on the main thread, so they set views directly.
        OkGo.<String>get(url)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // Any status other than 200 shows the failure toast and leaves
                            // mShareInfo null.
                            if (jsonObject.optInt("status") != 200) {
                                showToast("推广链接获取失败");
                                return;
                            }
                            // A missing data or extension object throws here and ends in the catch
                            // below with the same failure toast.
                            JSONObject extension = jsonObject.optJSONObject("data").optJSONObject("extension");
                            String shareUrl = extension.optString(prefix + "share_url");
                            // An empty link counts as failure, so neither the QR code nor the
                            // share dialog ever gets an empty string.
                            if (TextUtils.isEmpty(shareUrl)) {
                                showToast("推广链接获取失败");
                                return;
                            }
                            // Set before the QR code is drawn, so even if drawing fails the share
                            // button already works with this link.
                            mShareInfo = new ShareInfo(extension.optString(prefix + "share_title"),
                                    extension.optString(prefix + "share_desc"), shareUrl);
                            tv_promotion_url.setText(shareUrl);
                            // 600 pixels square; a WriterException from drawing is caught below.
                            iv_promotion_qr_code.setImageBitmap(createQRCode(shareUrl, 600));
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("推广链接获取失败");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        showToast("推广链接获取失败");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish follows both success and error, so the loading view is always
                        // closed.
                        dismissLoading();
                    }
                });
    }

    /**
     * The QR code of text as a size x size black-on-white bitmap.
     */
    private Bitmap createQRCode(String text, int size) throws WriterException {
        // UTF-8 lets non-ASCII characters in the link be encoded, and margin 1 keeps a one-module
        // quiet border instead of the wider default.
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        // The matrix comes back at the requested size, with each module scaled up to several
        // pixels.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major fill: in a 600-wide matrix, point (2, 1) lands at index 1 * 600 + 2 =
                // 602.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
