/*
 * Shows the master-promotion screen. A GET to the details endpoint fills the promoted-master
 * count, the register and order reward amounts, the banner image and the share content, and it is
 * repeated on every onRestart. Four rows open detail screens, passing the stored strings as extras
 * together with promote_type "master". Two share rows, bound through
 * PromoteMasterActivity_ViewBinding, call clickShare. That method checks for WeChat, builds a
 * UMWeb from mShareInfo with a white-backed logo thumbnail, and reports the outcome through this
 * class's UMShareListener methods.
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
 * 推广师傅赚钱界面
 */
public class PromoteMasterActivity extends BaseUI implements UMShareListener {

    private TextView mTextUserSucc;
    private TextView mTextUserJL;
    private TextView mTextUserFC;
    /**
     * These three strings stay null until the first successful response, so opening a detail
     * screen before then passes null extras.
     */
    private String mPromoteMasterNum;
    private String mPromoteRegNum;
    private String mPromoteOrder;
    /**
     * Placeholder share content used until a response overwrites its url, title and content;
     * sharing before then uses these defaults.
     */
    private ShareInfo mShareInfo = new ShareInfo("示例服务师傅端", "分享", "http://www.promo-host.example/");
    private ImageView mIvAdvImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promote_master);
        //设置title
        initTitle("推广师傅");
        //初始化控件
        mTextUserSucc = findViewById(R.id.tv_user_succ);
        mTextUserJL = findViewById(R.id.tv_promote_user_jl);
        mTextUserFC = findViewById(R.id.tv_promote_user_fc);
        mIvAdvImg = findViewById(R.id.iv_promote_adv_img);
        //初始化点击事件
        initEvents();
        //发送网络请求
        initData();
    }

    //初始化点击事件
    @Override
    protected void initEvents() {
        // These four rows are routed through this activity's onClick. The two share rows are not
        // registered here; they reach onViewClicked through the @OnClick binding instead.
        findViewById(R.id.ll_promote_user_success).setOnClickListener(this);
        findViewById(R.id.ll_promote_user_register).setOnClickListener(this);
        findViewById(R.id.ll_promote_user_order).setOnClickListener(this);
        findViewById(R.id.ll_promote_user_qr_code).setOnClickListener(this);
    }

    //发送网络请求
    @Override
    protected void initData() {
        httpRequest();
    }

    //自定义点击事件
    @Override
    public void onClick(View v) {
        Intent intent;
        // Every case sets promote_type to "master". The order, register and success cases also
        // pass the matching string stored by httpRequest.
        switch (v.getId()) {
            //获得收益
            case R.id.ll_promote_user_order:
                intent = new Intent(this, PromoteOrderActivity.class);
                intent.putExtra("promote_money", mPromoteOrder);
                intent.putExtra("promote_type", "master");
                startActivity(intent);
                break;
            //发起推广
            case R.id.ll_promote_user_qr_code:
                intent = new Intent(this, PersonalPromotionActivity.class);
                intent.putExtra("promote_type", "master");
                startActivity(intent);
                break;
            //推广收益
            case R.id.ll_promote_user_register:
                intent = new Intent(this, PromoteRegisterActivity.class);
                intent.putExtra("promote_reg", mPromoteRegNum);
                intent.putExtra("promote_type", "master");
                startActivity(intent);
                break;
            //推广师傅
            case R.id.ll_promote_user_success:
                intent = new Intent(this, PromoteSuccessActivity.class);
                intent.putExtra("promote_user", mPromoteMasterNum);
                intent.putExtra("promote_type", "master");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    //网络请求
    private void httpRequest() {
        //发送网络请求
        showLoading();
        // Loading is shown inside this method rather than in initData because onRestart also calls
        // it directly, and each request is paired with its own dismissLoading.
        OkGo.<String>get("https://promo-host.example/api.php/Master/details")
                .tag(this)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String jsonStr = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(jsonStr);
                            int status = jsonObject.optInt("status");
                            // Any status other than 200 leaves the fields and views as they were.
                            // So does a non-JSON body or a missing data or extension object; those
                            // last cases end in the catch below.
                            if (status == 200) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                JSONObject extension = data.optJSONObject("extension");
                                // The banner image comes from extension_master_img, a different
                                // key from the one PromoteActivity reads for its top image.
                                String img = extension.optString("extension_master_img");
                                //推广师傅人数
                                mPromoteMasterNum = extension.optString("master");
                                //注册赠送
                                mPromoteRegNum = extension.optString("income_master_register");
                                //下单赠送
                                mPromoteOrder = extension.optString("income_master_order");
                                //分享内容
                                String share_url = extension.optString("share_url");
                                String share_title = extension.optString("share_title");
                                String share_desc = extension.optString("share_desc");
                                //设置分享内容
                                mShareInfo.target_url = share_url;
                                mShareInfo.title = share_title;
                                mShareInfo.content = share_desc;
                                //设置推广师傅人数
                                SpannableStringBuilder spannableStringBuilder1 = SpannableStringUtils.getBuilder(mPromoteMasterNum).setProportion(1.6f).setBold().append("人").create();
                                mTextUserSucc.setText(spannableStringBuilder1);
                                //设置推广注册
                                SpannableStringBuilder spannableStringBuilder2 = SpannableStringUtils.getBuilder(mPromoteRegNum).setProportion(1.6f).setBold().append("元").create();
                                mTextUserJL.setText(spannableStringBuilder2);
                                //设置推广下单
                                SpannableStringBuilder spannableStringBuilder3 = SpannableStringUtils.getBuilder(mPromoteOrder).setProportion(1.6f).setBold().append("元").create();
                                mTextUserFC.setText(spannableStringBuilder3);
                                //设置顶部图片
                                Glide.with(PromoteMasterActivity.this).load(img).into(mIvAdvImg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after success or error, closing the indicator opened at the start
                        // of httpRequest.
                        dismissLoading();
                    }
                });
    }

    //自定义点击事件
    @OnClick({R.id.ll_shar_haoyou, R.id.ll_share_pyq})
    public void onViewClicked(View view) {
        // Only the two share ids reach here. WEIXIN shares to a WeChat chat and WEIXIN_CIRCLE
        // shares to Moments.
        switch (view.getId()) {
            case R.id.ll_shar_haoyou:
                clickShare(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.ll_share_pyq:
                clickShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
        }
    }

    /**
     * 点击分享图标
     */
    public void clickShare(SHARE_MEDIA share_media) {
        // Sharing stops with a long toast when WeChat is not installed; 1 is the value of
        // Toast.LENGTH_LONG.
        if (!isWeixinAvilible(PromoteMasterActivity.this)) {
            Toast.makeText(this, "微信未安装", 1).show();
            return;
        }
        UMWeb web = new UMWeb(mShareInfo.target_url);
        web.setTitle(mShareInfo.title);//标题
        // The app logo is decoded on each share, and its transparent areas are filled white before
        // it is used as the thumbnail.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
        thumb = drawBg4Bitmap(Color.WHITE, thumb);
        UMImage umImage = new UMImage(this, thumb);
        umImage.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩，默认为大小压缩，适合普通很大的图
        web.setThumb(umImage);  //缩略图
        web.setDescription(mShareInfo.content);//描述
        //开始分享
        new ShareAction(this)
                .setPlatform(share_media)
                .withMedia(web)
                .setCallback(this)
                .share();
    }

    /**
     * Returns a new bitmap the same size as the original. It is first filled with color, then the
     * original is drawn at the origin on top, so transparent pixels show the color. The original
     * bitmap is not modified.
     */
    public Bitmap drawBg4Bitmap(int color, Bitmap orginBitmap) {
        Paint paint = new Paint();
        paint.setColor(color);
        Bitmap bitmap = Bitmap.createBitmap(orginBitmap.getWidth(),
                orginBitmap.getHeight(), orginBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRect(0, 0, orginBitmap.getWidth(), orginBitmap.getHeight(), paint);
        canvas.drawBitmap(orginBitmap, 0, 0, paint);
        return bitmap;
    }

    /**
     * 判断是否安装微信
     */
    public boolean isWeixinAvilible(Context context) {
        PackageManager pm = context.getPackageManager();
        // getInstalledPackages(0) lists packages without extra flags. The loop returns true on the
        // first exact match of the WeChat package name, and false if nothing matches or the list
        // is null.
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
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

    //当界面从后台到前台的时候
    @Override
    protected void onRestart() {
        // Refetching here refreshes the counts and the share content whenever the user comes back
        // to this screen, for example from a detail screen it opened.
        super.onRestart();
        //发送网络请求
        httpRequest();
    }

    /**
     * 分享回调
     */
    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // Called by the share SDK because clickShare registers this activity as the callback.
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

    /**
     * Nothing is shown when a share starts; only result, error and cancel produce a toast.
     */
    @Override
    public void onStart(SHARE_MEDIA share_media) {
    }
}
