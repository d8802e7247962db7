/*
 * Shows the promotion summary for the user channel. It fetches the account details, displays a
 * people count and two income totals, loads an advert image, and keeps the share text sent by the
 * server. Three rows open the detail screens with promote_type "user" and the fetched figures as
 * extras, and a fourth row opens the QR-code screen. Two share rows send a web card with the logo
 * as thumbnail to WeChat friends or moments, after checking that the client is installed; the
 * activity itself receives the share result and shows a toast.
 */
package com.jalvavan.master.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.jalvavan.master.R;
import com.jalvavan.master.base.BaseUI;
import com.jalvavan.master.info.ShareInfo;
import com.jalvavan.master.utils.SpannableStringUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 类说明 : 推广用户入口
 */
public class PromoteUserActivity extends BaseUI implements UMShareListener {
    /**
     * Default share card used until the details response overwrites its target_url, title and
     * content; a share made before then sends these values.
     */
    private ShareInfo mShareInfo = new ShareInfo("示例平台技师端","分享", "http://www.app.example/");
    private TextView mTextUserSucc;
    private TextView mTextUserJL;
    private TextView mTextUserFC;
    private ImageView mIvAdvImg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promote_user);
        initTitle("推广用户");
        mTextUserSucc = findViewById(R.id.tv_user_succ);
        mTextUserJL = findViewById(R.id.tv_promote_user_jl);
        mTextUserFC = findViewById(R.id.tv_promote_user_fc);
        mIvAdvImg = findViewById(R.id.iv_promote_adv_img);
        initEvents();
        initData();
    }

    @Override
    protected void initEvents() {
        // The rows register this activity as their listener, so taps on them go to onClick below.
        findViewById(R.id.ll_promote_user_success).setOnClickListener(this);
        findViewById(R.id.ll_promote_user_register).setOnClickListener(this);
        findViewById(R.id.ll_promote_user_order).setOnClickListener(this);
        findViewById(R.id.ll_promote_user_qr_code).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        httpRequest();
    }
    /**
     * Figures from the details response. They stay null until a response succeeds, so a row tapped
     * earlier passes null extras.
     */
    private String mPromoteUserNum;
    private String mPromoteRegNum;
    private String mPromoteOrder;

    @Override
    public void onClick(View view){
        switch (view.getId()){
            case R.id.ll_promote_user_success:
                Intent intent = new Intent(this, PromoteSuccessActivity.class);
                intent.putExtra("promote_user",mPromoteUserNum);
                // The type "user" makes PromoteSuccessActivity use its non-master endpoint and the
                // nickname column.
                intent.putExtra("promote_type","user");
                startActivity(intent);
                break;
            case R.id.ll_promote_user_register:
                Intent intent1 = new Intent(this, PromoteRegisterActivity.class);
                intent1.putExtra("promote_reg",mPromoteRegNum);
                intent1.putExtra("promote_type","user");
                startActivity(intent1);
                break;
            case R.id.ll_promote_user_order:
                Intent intent2 = new Intent(this, PromoteOrderActivity.class);
                intent2.putExtra("promote_type","user");
                intent2.putExtra("promote_money",mPromoteOrder);
                startActivity(intent2);
                break;
            case R.id.ll_promote_user_qr_code:
                Intent intent3 = new Intent(this, FaceQRCodeActivity.class);
                startActivity(intent3);
                break;
        }
    }

    private void httpRequest() {
        // The loading indicator shown here is dismissed in onFinish, which runs after both success
        // and error.
        showLoading();
        GetRequest<String> request = OkGo.<String>get(
                "http://app.example/api.php/Master/details")
                .tag(this);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    int status = jsonObject.optInt("status");
                    // Only status 200 updates the screen; any other status leaves the previous
                    // figures and share text untouched.
                    if (status == 200){
                        JSONObject dataObj = jsonObject.optJSONObject("data");
                        JSONObject extension= dataObj.optJSONObject("extension");
                        String advImg = extension.optString("extension_user_img");
                        mPromoteUserNum = extension.optString("user");
                        mPromoteRegNum = extension.optString("income_user_register");
                        mPromoteOrder = extension.optString("income_user_order");
                        String share_url=extension.optString("user_share_url");
                        String  share_title=extension.optString("user_share_title");
                        String  share_desc=extension.optString("user_share_desc");

                        // Overwriting the shared ShareInfo here means later clickShare calls use
                        // the server's link, title and description.
                        mShareInfo.target_url=share_url;
                        mShareInfo.title=share_title;
                        mShareInfo.content=share_desc;

                        // Each figure is enlarged 1.6 times and bolded, then followed by its unit:
                        // people for the count, yuan for the two income totals.
                        SpannableStringBuilder builder1 = SpannableStringUtils.getBuilder(mPromoteUserNum)
                                .setProportion(1.6f).setBold().append("人").create();
                        mTextUserSucc.setText(builder1);
                        SpannableStringBuilder builder2 = SpannableStringUtils.getBuilder(mPromoteRegNum)
                                .setProportion(1.6f).setBold().append("元").create();
                        mTextUserJL.setText(builder2);
                        SpannableStringBuilder builder3 = SpannableStringUtils.getBuilder(mPromoteOrder)
                                .setProportion(1.6f).setBold().append("元").create();
                        mTextUserFC.setText(builder3);
                        Glide.with(PromoteUserActivity.this).load(advImg).into(mIvAdvImg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        });
    }

    /**
     * The friends row maps to WEIXIN and the moments row to WEIXIN_CIRCLE.
     */
    @OnClick({R.id.ll_shar_haoyou, R.id.ll_share_pyq})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_shar_haoyou:
                clickShare(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.ll_share_pyq:
                clickShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
        }
    }

    public void clickShare(SHARE_MEDIA type){
        // When the client is not installed, this stops with a toast before anything is built.
        if (!isWeixinAvilible(this)){
            Toast.makeText(this,"微信未安装",Toast.LENGTH_LONG).show();
            return;
        }

        UMWeb web = new UMWeb(mShareInfo.target_url);
        web.setTitle(mShareInfo.title);
        // The logo is flattened onto white before it becomes the thumbnail, so transparent areas
        // appear white in the shared card.
        Bitmap drawable = drawBg4Bitmap(Color.WHITE, BitmapFactory.decodeResource(this.getResources(), R.drawable.logo));
        UMImage thumb = new UMImage(this, drawable);
        thumb.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩
        web.setThumb(thumb);
        web.setDescription(mShareInfo.content);
        // Passing this as the callback sends the result to onResult, onError or onCancel below.
        new ShareAction(this)
                .setPlatform(type)
                .withMedia(web)
                .setCallback(this)
                .share();
    }

    /**
     * 给图片添加指定颜色的背景
     */
    public Bitmap drawBg4Bitmap(int color, Bitmap orginBitmap) {
        // Creates a bitmap with the same size and config, fills it with the colour, then draws the
        // original over it at the origin; the source bitmap is not modified. For example, a
        // 100×100 logo with transparent corners and Color.WHITE gives a 100×100 result with white
        // corners.
        Paint paint = new Paint();//画笔
        paint.setColor(color);//画笔颜色
        final Bitmap bitmap = Bitmap.createBitmap(
                orginBitmap.getWidth(),
                orginBitmap.getHeight(),
                orginBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRect(0, 0, orginBitmap.getWidth(), orginBitmap.getHeight(), paint);
        canvas.drawBitmap(orginBitmap, 0, 0, paint);
        return bitmap;
    }

    /**
     * 判断是否安装微信客户端
     */
    public boolean isWeixinAvilible(Context context) {
        // Walks every installed package and returns true at the first whose name equals the
        // client's package name; a null list or no match returns false.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        showToast("分享成功");
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        showToast("分享失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        showToast("取消分享");
    }
}
