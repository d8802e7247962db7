/*
 * Shows a service worker's home dashboard. It loads the profile, the account balance and the
 * notice banner over HTTP, fills the views, and sends taps on to other screens; it also lets the
 * worker upload a new avatar. Each HttpRequest call returns a long flag that is kept in a flag_*
 * field. onHttpSuccess matches the flag and posts the body as message 1001 to a main-looper
 * Handler, which parses the JSON: status 200 is success and -100 shows an error toast. Worker data
 * reloads on every onResume, while account and notices load once in onCreate. Most taps first
 * check the audit values that the worker handler saved to preferences, and the avatar paths all
 * end in updateImage, which re-requests worker data after a successful upload.
 */
package com.jalvavan.master.activitys;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.meiqia.core.MQManager;
import com.meiqia.core.bean.MQMessage;
import com.meiqia.core.callback.OnGetMessageListCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalvavan.master.R;
import com.jalvavan.master.activitys.me.MessageActivity;
import com.jalvavan.master.callback.JsonCallback;
import com.jalvavan.master.canstants.ConstantsValue;
import com.jalvavan.master.fragments.RegisterActivity;
import com.jalvavan.master.http.HttpParamsUtils;
import com.jalvavan.master.http.HttpRequest;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.info.ShareInfo;
import com.jalvavan.master.ui.WebActivity;
import com.jalvavan.master.ui.common.DialogUtil;
import com.jalvavan.master.ui.wcentre.MyCaseActivity;
import com.jalvavan.master.utils.AppValidationMgr;
import com.jalvavan.master.utils.CommonUtil;
import com.jalvavan.master.utils.FileUtils;
import com.jalvavan.master.utils.GlideRoundTransform;
import com.jalvavan.master.utils.ImgDispose;
import com.jalvavan.master.utils.LogUtil;
import com.jalvavan.master.utils.LogUtils;
import com.jalvavan.master.utils.SharedPreUtils;
import com.jalvavan.master.utils.SharedPreferenceUtil;
import com.jalvavan.master.utils.SpannableStringUtils;
import com.jalvavan.master.utils.XTitleBar;
import com.jalvavan.master.views.PictureSelectorDialog;
import com.jalvavan.master.webview.PingjiaActivity;
import com.jalvavan.master.webview.PriceActivity;
import com.jalvavan.master.webview.RuleLearnActivity;
import com.jalvavan.master.webview.UserManualAcitivity;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工作者中心
 */
public class WorkerCentreActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Appended to ConstantsValue.PICTURE to build the fixed path that a portrait tap re-uploads
     * when the prompt reads "刷新" below API 24.
     */
    private static final String IMAGE_FILE_NAME = "faceImage.jpg";
    /**
     * Request codes read by onActivityResult: the camera result goes on to cropping, the gallery
     * result goes on to cropping, and RESULT_REQUEST_CODE marks a finished crop whose file is
     * uploaded.
     */
    private static final int CAMERA_REQUEST_CODE = 110;
    private static final int GALLERY_REQUEST_CODE = 112;
    private static final int RESULT_REQUEST_CODE = 2;
    /**
     * Camera capture target set by getPicFromCamera, then replaced by the crop target in gotoCrop;
     * on API 30 and above onActivityResult swaps it for the file resolved from FileUtils.uri
     * before uploading.
     */
    private File tempFile;
    /**
     * Reset to false when an upload starts and set to true once the upload request returns, before
     * its status is checked.
     */
    private boolean isUpdateImg = false;
    private LinearLayout ly_profile;
    private LinearLayout ly_my_account;
    private LinearLayout ly_my_today_detail;
    private LinearLayout ly_rules_Process;
    private LinearLayout ly_rules_order;
    private LinearLayout ly_service_phone;
    private LinearLayout ly_up_versions;
    private LinearLayout ly_worker_customer;
    private LinearLayout layout_price;
    private LinearLayout mLL_shouru;
    private LinearLayout mLL_jiangli;
    private LinearLayout mLL_pingjia;
    /**
     * Built once in initView; onClick starts dataAlterActivity and todayActivity from these
     * fields, and builds fresh intents for the other screens.
     */
    private Intent dataAlterActivity;
    private Intent accountActivity;
    private Intent todayActivity;
    private Intent receivingProcessAcitivity;
    private Intent ruleLearnActivity;
    private Intent systemMessageActivity;
    private Intent priceActivity;

    private TextView mTextPortraitDesc;
    private LinearLayout lay_yyz;
    private LinearLayout lay_yzb;
    private LinearLayout lay_ytb;
    private LinearLayout lay_sxj;
    private TextView tv_name;
    private TextView tv_worker_id;
    private TextView tv_mine_cash;
    private TextView tv_mine_reward;
    private TextView tv_bao;
    private TextView tv_sfid;
    private TextView tv_booknum;
    private TextView tv_good;
    private TextView tv_centre;
    private TextView tv_bad;
    private TextView tv_sxj;
    private TextView tv_yyz;
    private TextView tv_yzb;
    private RatingBar rb_rating_bar;
    private TextView tv_jds;
    private TextView tv_bzj;
    private TextView tv_ytx;
    private TextView tv_ytb;
    private ImageView iv_paodan;
    private TextSwitcher textSwitcher;
    private ImageView iv_head_portrait;
    private ImageView iv_help;
    private ImageView iv_jdbm;
    private ImageView iv_msg_red;
    /**
     * Avatar URL from the latest worker response, passed to FenxiaoActivity as the "iconPath"
     * extra; it is null until the first worker response arrives.
     */
    private String iconPath;

    /**
     * Retry prompt for the avatar: it is hidden after any upload response and shown with the text
     * "刷新" after a failed upload below API 24, which changes what a tap on it does.
     */
    private View mLLPortrait;

    //当前的那一张轮播公告
    int curStr = 0;
    /**************************网络请求**************************/
    private long flag_worker;
    /**
     * Request id whose successful responses onHttpSuccess sends to rmHandler.
     */
    private long flag_rm;
    //获取首页轮播公告
    private long flag_lunbo;
    //各种状态
    private long flag_myAccount;

    /**
     * Built by initOptions with worker_logo placeholders, memory and disk caching and RGB_565
     * bitmaps.
     */
    private DisplayImageOptions options;
    /**
     * Progress dialog for worker data. It is dismissed by workerCentreHandler after a parsed
     * response (message 1001) or a failure (message 1002), and initWorkerDialog dismisses it
     * before showing a new one.
     */
    private Dialog dialog_worker;
    /**
     * Read from master.bond_type. A value of 1 hides the bond button and makes a tap on it do
     * nothing, unless a bond refund is pending.
     */
    int bond_type;//保证金类型 1为免保证金
    /**
     * Any nonzero value keeps the bond button visible with the refund icon and sends a tap to
     * TuiBaoZhengJinActivity instead of BaozhengjinActivity.
     */
    int is_retreat_bond;//是否申请退保证金
    /**
     * Compared with "1" to switch the title button to the highlighted message icon, and passed as
     * an extra to MessageActivity; it is null if the button is tapped before worker data arrives.
     */
    String is_retreat_message;//是否有系统消息 1.有
    /**
     * Same use as is_retreat_message; either flag being "1" is enough to highlight the title icon.
     */
    String is_retreat_system;//是否有平台奖惩 1.有
    private long flag_versionUP;
    /**
     * Upload progress dialog, created in the upload's onStart and dismissed in onSuccess or
     * onError only if it is still showing.
     */
    private Dialog updateDialog = null;
    /**
     * Title bar returned by initTitle; its right image button switches between the plain and the
     * _b message icons.
     */
    private XTitleBar mTitle;
    /**
     * Bond button whose visibility and icon come from bond_type and is_retreat_bond in the worker
     * response.
     */
    private ImageButton mIbBondMoney;
    /**
     * Image the crop starts from: a FileProvider or file URI for the camera output, or the URI the
     * gallery returned.
     */
    private Uri mCutUri;
    /**
     * Request id from push_customer_news, which is only requested when the customer-service SDK
     * reports unread messages.
     */
    private long flag_cn;
    /**
     * Notice banner; it autoplays between onResume and onStop, and its page index drives curStr
     * and the title shown in textSwitcher.
     */
    private Banner banner;

    /**
     * 消息记录
     */
    Handler rmHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    String result = (String) msg.obj;
                    LogUtils.d("消息记录红点 result:" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int status = jsonObject.optInt("status");
                        if (status == 200) {

                        } else if (status == -100) {
                            // errmsg goes through unicodeToChinese before the toast.
                            String msgs = jsonObject.optString("errmsg");
                            msgs = CommonUtil.unicodeToChinese(msgs);
                            CommonUtil.myToastA(mActivity, msgs);
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
    //获取首页轮播公告
    private JSONArray lunboData;
    /**
     * Notice titles kept parallel to the banner image list and to lunboData, so one index such as
     * curStr names the same notice in all three; titles are added to the list on every successful
     * response.
     */
    List<String> string = new ArrayList<>();
    /**
     * Main-looper handler for the notice response. On status 200 it collects an image and a title
     * for each entry of "data", then starts the banner and shows the first title.
     */
    Handler lunboHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    String result = (String) msg.obj;
                    LogUtils.d("lunboHandler result:" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int status = jsonObject.optInt("status");
                        if (status == 200) {
                            List<String> list = new ArrayList<>();
                            // If "data" is missing, getJSONArray throws and the catch below logs
                            // it, so lunboData keeps its earlier value and clickLunbo stays a
                            // no-op while that value is null.
                            lunboData = jsonObject.getJSONArray("data");
                            for (int i = 0; i < lunboData.length(); i++) {
                                // getString throws when an entry lacks img or title; titles
                                // already added stay in the list, but the banner is not started.
                                list.add(lunboData.getJSONObject(i).getString("img"));
                                string.add(lunboData.getJSONObject(i).getString("title"));
                            }
                            // With an empty data array, neither the banner nor the switcher is
                            // touched.
                            if (list.size() > 0) {
                                // Shows the first title right away; later titles follow the page
                                // changes handled in initView's onPageSelected.
                                textSwitcher.setText(string.get(0));
                                // Banner images load through GlideImageLoader and advance every
                                // 3000 ms.
                                banner.setImages(list)
                                        .setImageLoader(new GlideImageLoader())
                                        .setDelayTime(3000)
                                        .start();
                                banner.setOnBannerListener(new OnBannerListener() {
                                    @Override
                                    public void OnBannerClick(int position) {
                                        // curStr takes the tapped page index, so clickLunbo opens
                                        // the notice the worker tapped.
                                        curStr = position;
                                        clickLunbo();
                                    }
                                });
                            }
                        } else if (status == -100) {
                            String errmsg = jsonObject.optString("errmsg");
                            errmsg = CommonUtil.unicodeToChinese(errmsg);
                            CommonUtil.myToastA(mActivity, errmsg);
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
    /**
     * Main-looper handler for the account response; only the cash and reward fields reach the
     * screen.
     */
    Handler myAccountHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    String result = (String) msg.obj;
                    LogUtils.d("result:" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int status = jsonObject.optInt("status");
                        if (status == 200) {
                            // gotmoney and bindbank are read but not shown in this handler.
                            String money = jsonObject.optString("money");//现金
                            String reward_count = jsonObject.optString("reward_count");//奖励
                            String gotmoney = jsonObject.optString("gotmoney");//已提现
                            String bindbank = jsonObject.optString("bindbank");//绑定银行卡

                            // Formats the value to two decimals, so "12.5" becomes "12.50". A
                            // missing field gives "", and parseDouble then throws
                            // NumberFormatException, which is caught below; if only reward_count
                            // fails, the cash view has already been updated.
                            tv_mine_cash.setText(String.format("%.2f", Double.parseDouble(money)));
                            tv_mine_reward.setText(String.format("%.2f", Double.parseDouble(reward_count)));
                        } else if (status == -100) {
                            String errmsg = jsonObject.optString("errmsg");
                            errmsg = CommonUtil.unicodeToChinese(errmsg);
                            CommonUtil.myToastA(mActivity, errmsg);
                            return;
                        }
                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
    /**
     * Main-looper handler for the worker-centre response: 1001 carries the JSON body, 1002 comes
     * from onHttpFail and only closes the loading dialog.
     */
    @SuppressLint("HandlerLeak")
    Handler workerCentreHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    String result = (String) msg.obj;
                    try {
                        LogUtils.d("师傅中心result:" + result);
                        JSONObject jsonObject = new JSONObject(result);
                        // getInt, unlike optInt, throws when status is absent, and the catch below
                        // then skips everything else, including the dialog dismissal.
                        int status = jsonObject.getInt("status");
                        if (status == 200) {
                            // The "master" object is required; if it is missing, getJSONObject
                            // throws and none of the fields below are applied.
                            JSONObject master = new JSONObject(result).getJSONObject("master");
                            String master_id = master.optString("id");//UID
                            String code = master.optString("city_spell");//城市拼音
                            String username = master.optString("username");//姓名
                            String phone = master.optString("phone");//电话
                            String order_num = master.optString("order_num");//订单
                            String good_review = master.optString("good_review");//好评
                            String middle_review = master.optString("middle_review");//中评
                            String bad_review = master.optString("bad_review");//差评
                            String city = (master.optString("city") + "-" + master.optString("area"));//城市
                            LogUtils.d("=====================:" + city);
                            // DataInfo holds these as static fields, so the city text
                            // ("city-area", for example "A-B") and the certificate values are
                            // visible to any class that reads DataInfo.
                            DataInfo.CITY = city;
                            DataInfo.CERTIFICATE = master.optString("certificate");//身份证
                            DataInfo.LICENSE = master.optString("license");//营业执照
                            DataInfo.EMPLOYMENT = master.optString("employment");//技能证书
                            DataInfo.SKILL = master.optString("services");//技能
                            DataInfo.YYZZ = master.optString("yyzz");//营业执照
                            DataInfo.ZZ_CERT = master.optString("zz_cert");
                            String icon = master.optString("icon");//头像
                            iconPath = icon;
                            int star = master.optInt("star");
                            String bail_total = master.optString("bail_total");
                            String guarantee_money = master.optString("guarantee_money");
                            String bond_type_text = master.optString("bond_type_text");
                            // picc_switch is read with getInt, so a response without it throws
                            // here and skips every view update below and the dialog dismissal.
                            int picc_switch = master.getInt("picc_switch");
                            int jd_receiving = master.optInt("jd_receiving");
                            int jd_close = master.optInt("jd_close");
                            int jd_distance = master.optInt("jd_distance");//距离
                            int is_register_audit = master.optInt("is_register_audit");
                            int registration_review = master.optInt("registration_review");
                            // The two audit values are persisted because showRegisterAuth and
                            // onClick read them back from preferences, not from this response.
                            // onCreate's showRegisterAuth runs before this response arrives, so it
                            // sees the values stored earlier, or 0 on a first run.
                            SharedPreUtils.saveInt(WorkerCentreActivity.this, "is_register_audit", is_register_audit);
                            SharedPreUtils.saveInt(WorkerCentreActivity.this, "registration_review", registration_review);

                            // The receiving settings are stored under these keys; this class does
                            // not read them back.
                            SharedPreUtils.saveInt(WorkerCentreActivity.this, "jd_receiving_key", jd_receiving);//接单
                            SharedPreUtils.saveInt(WorkerCentreActivity.this, "jd_close_key", jd_close);//接单
                            SharedPreUtils.saveInt(WorkerCentreActivity.this, "jd_distance", jd_distance);//接单
                            // Kept in fields because onClick's bond-button case decides where to
                            // go from these two values.
                            bond_type = master.optInt("bond_type");
                            is_retreat_bond = master.optInt("is_retreat_bond");

                            System.out.println("#######icon:" + icon);
                            System.out.println("#######城市:" + master.optString("city"));
                            System.out.println("#######身份证:" + DataInfo.CERTIFICATE);
                            System.out.println("#######营业许可证:" + DataInfo.LICENSE);
                            System.out.println("#######技能证书图片:" + DataInfo.EMPLOYMENT);
                            System.out.println("#######技能证书图片:" + DataInfo.EMPLOYMENT);
                            System.out.println("#######技能：" + DataInfo.SKILL);
                            System.out.println("############icon:" + icon);
                            // MASTER_NAME gets the name before any spacing, so it never contains
                            // the space added below.
                            DataInfo.MASTER_NAME = username;
                            // A two-character name is split with a space for display, so "AB"
                            // becomes "A B"; other lengths are shown unchanged.
                            if (username.length() == 2) {
                                String a = username.substring(0, 1);
                                String b = username.substring(1);
                                username = a + " " + b;
                            }
                            tv_name.setText(username);
                            tv_booknum.setText(order_num);
                            // The ID view shows DataInfo.UID, not the id field from this response.
                            tv_worker_id.setText(DataInfo.UID);
                            tv_good.setText("好评（" + good_review + "）");
                            tv_centre.setText("中评（" + middle_review + "）");
                            tv_bad.setText("差评（" + bad_review + "）");
                            // The star count and the rating are both set to star, so every star
                            // drawn is filled; star 3 draws three filled stars.
                            rb_rating_bar.setNumStars(star);
                            rb_rating_bar.setRating(star);
                            // The code from city_spell, passed through
                            // AppValidationMgr.isEmptyValue with "", is placed in front of the
                            // master id.
                            tv_sfid.setText((AppValidationMgr.isEmptyValue(code, "")) + master_id);
                            tv_jds.setText(master.optString("v_jds"));
                            // The fraction is only shown when v_bzj contains a dot. For example
                            // "120.50" renders "120" enlarged in white followed by ".50".
                            String[] v_bzjs = master.optString("v_bzj").split("\\.");
                            String bzj = "<font color=\"#ffffff\"><big><big>" + v_bzjs[0] + "</big></big></font>" + (v_bzjs.length > 1 ? "." + v_bzjs[1] : "");
                            tv_bzj.setText(Html.fromHtml(bzj));

                            // Same layout as v_bzj: the integer part is enlarged and the fraction
                            // is kept after the dot, so a value without a dot shows no fraction.
                            String[] v_ytxs = master.optString("v_ytx").split("\\.");
                            String ytx = "<font color=\"#ffffff\"><big><big>" + v_ytxs[0] + "</big></big></font>" + (v_ytxs.length > 1 ? "." + v_ytxs[1] : "");
                            tv_ytx.setText(Html.fromHtml(ytx));

                            tv_sxj.setText(master.optString("v_xj"));
                            // A v_yz of "1" turns the badge green with a check icon; other values
                            // leave the badge as it already is.
                            if (master.optString("v_yz").equals("1")) {
                                tv_yyz.setTextColor(getResources().getColor(R.color.green));
                                lay_yyz.setBackgroundDrawable(getResources().getDrawable(R.drawable.yuanjiao_8));
                                ImageView iv = lay_yyz.findViewById(R.id.img_yyz);
                                iv.setImageDrawable(getResources().getDrawable(R.drawable.ic_ls_gou));
                            }
                            if (master.optString("v_zb").equals("1")) {
                                tv_yzb.setTextColor(getResources().getColor(R.color.green));
                                lay_yzb.setBackgroundDrawable(getResources().getDrawable(R.drawable.yuanjiao_8));
                                ImageView iv = lay_yzb.findViewById(R.id.img_yzb);
                                iv.setImageDrawable(getResources().getDrawable(R.drawable.ic_ls_gou));
                            }
                            // picc_switch 1 shows the insurance badge. picc greater than 0 marks
                            // it green and hides the iv_jdbm hint; otherwise the hint shakes. Any
                            // other picc_switch value hides the badge.
                            if (picc_switch == 1) {
                                lay_ytb.setVisibility(View.VISIBLE);
                                if (master.optInt("picc") > 0) {
                                    tv_ytb.setTextColor(getResources().getColor(R.color.green));
                                    lay_ytb.setBackgroundDrawable(getResources().getDrawable(R.drawable.yuanjiao_8));
                                    ImageView iv = lay_ytb.findViewById(R.id.img_ytb);
                                    iv.setImageDrawable(getResources().getDrawable(R.drawable.ic_ls_gou));
                                    iv_jdbm.setVisibility(View.GONE);
                                } else {
                                    // The hint only animates when it is GONE, and the end listener
                                    // leaves it INVISIBLE, so the reloads from later onResume
                                    // calls do not replay the shake while this activity lives.
                                    if (iv_jdbm.getVisibility() == View.GONE) {
                                        iv_jdbm.setVisibility(View.VISIBLE);
                                        // Moves the hint 8 px along X; CycleInterpolator(3) makes
                                        // three back-and-forth swings within the 1300 ms.
                                        ObjectAnimator animator = ObjectAnimator.ofFloat(iv_jdbm, View.TRANSLATION_X.getName(), 0, 8);
                                        animator.setDuration(1300);
                                        animator.setInterpolator(new CycleInterpolator(3));
                                        animator.addListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);
                                                iv_jdbm.setVisibility(View.INVISIBLE);
                                            }
                                        });
                                        animator.start();
                                    }
                                }
                            } else
                                lay_ytb.setVisibility(View.GONE);
                            is_retreat_message = master.optString("is_retreat_message");
                            is_retreat_system = master.optString("is_retreat_system");
                            // Either flag being "1" switches to the highlighted icon; this handler
                            // never switches it back, and onResume sets the icon again from
                            // preferences.
                            if (is_retreat_message.equals("1") || is_retreat_system.equals("1")) {//有消息
                                mTitle.setRightImgBtn(R.drawable.worker_centre_system_message_b);
                            }
                            new DisplayImageOptions.Builder().showImageOnFail(R.drawable.login_logo);
                            //有图片才显示头像图片，没图片显示默认图片
                            if (!AppValidationMgr.isEmpty(icon)) {
                                ImageLoader.getInstance().displayImage(icon, iv_head_portrait);
                                DataInfo.ICON = icon;
                            } else {
                                iv_head_portrait.setImageResource(R.drawable.ic_gray_portrait);
                            }
                            // bond_type 1 hides the bond button and any other value shows it.
                            if (bond_type == 1) {//免保证金
                                mIbBondMoney.setVisibility(View.GONE);
                            } else {
                                mIbBondMoney.setVisibility(View.VISIBLE);
                            }
                            // A pending refund overrides the step above: with bond_type 1 and
                            // is_retreat_bond 1, the button is still shown, with the refund icon.
                            if (is_retreat_bond != 0) {//申请退返
                                mIbBondMoney.setVisibility(View.VISIBLE);
                                mIbBondMoney.setImageDrawable(getResources().getDrawable(R.drawable.ic_stbzj));
                            }
                            // Shows "(guarantee_money/bail_total)" with full-width brackets, for
                            // example "（100/500）".
                            tv_bao.setText("（" + guarantee_money + "/" + bail_total + "）");
                        } else if (status == -100) {
                            String errormsg = jsonObject.optString("errmsg");
                            errormsg = CommonUtil.unicodeToChinese(errormsg);
                            CommonUtil.myToastA(mActivity, errormsg);
                        }
                        // Reached for status 200, for -100 and for any other status, so the
                        // loading dialog closes as long as parsing got this far.
                        if (dialog_worker != null) {
                            dialog_worker.dismiss();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Failure path posted by onHttpFail; it only closes the loading dialog, so the
                // views keep their earlier values.
                case 1002:
                    if (dialog_worker != null) {
                        dialog_worker.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * Views are set up before any request because the handlers write into them. Account data and
     * notices load once here, while worker data loads in onResume, which follows onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.worker_centre_activity);
        // The right title button opens MessageActivity with the two message flags as they stand at
        // the moment of the tap.
        mTitle = initTitle("师傅中心").setRightImgBtn(R.drawable.worker_centre_system_message)
                .setRightOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //系统消息
                        startActivity(new Intent(mActivity, MessageActivity.class).putExtra("is_retreat_message", is_retreat_message).putExtra("is_retreat_system", is_retreat_system));
                    }
                });
        initView();
        initEvents();
        flag_myAccount = HttpRequest.myAccount(mActivity, DataInfo.UID);
        flag_lunbo = HttpRequest.get_mastercenter_notice(mActivity);

        // Asks the customer-service SDK for unread messages. Any unread message highlights the
        // title icon and triggers push_customer_news; a failure is ignored.
        MQManager.getInstance(this).getUnreadMessages(new OnGetMessageListCallback() {
            @Override
            public void onSuccess(List<MQMessage> messageList) {
                if (messageList.size() > 0) {
                    mTitle.setRightImgBtn(R.drawable.worker_centre_system_message_b);
                    flag_cn = HttpRequest.push_customer_news(WorkerCentreActivity.this);
                }
            }

            @Override
            public void onFailure(int code, String message) {

            }
        });

        LogUtils.d("rID:" + JPushInterface.getRegistrationID(getApplicationContext()));
        // Uses the audit values already stored in preferences, before this session's worker
        // response updates them.
        showRegisterAuth();
    }

    /**
     * Dismisses an earlier dialog first, since onResume calls this each time the screen returns.
     * Replacing flag_worker means a late response from an earlier request no longer matches and is
     * dropped by onHttpSuccess.
     */
    private void initWorkerDialog() {
        if (dialog_worker != null) {
            dialog_worker.dismiss();
        }
        dialog_worker = DialogUtil.showProgressDialog(mActivity, "", "师傅数据加载中...", null);
        flag_worker = HttpRequest.WorkerCentre(mActivity, DataInfo.UID);
    }

    /**
     * Runs on every return to the screen: it reapplies the preference-driven icons, restarts
     * banner autoplay (stopped in onStop) and reloads worker data behind a progress dialog.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A "录入客户" value of 1 hides iv_paodan; any other value, including an unset one, shows it.
        if (SharedPreferenceUtil.getInstance(mActivity).getInt("录入客户") == 1) {
            iv_paodan.setVisibility(View.GONE);
        } else {
            iv_paodan.setVisibility(View.VISIBLE);
        }
        //系统消息

        if (SharedPreferenceUtil.getInstance(mActivity).getInt("新消息") == 1) {
            // A "新消息" value of 1 shows the highlighted icon; otherwise the plain one.
            mTitle.setRightImgBtn(R.drawable.worker_centre_system_message_b);
        } else {
            mTitle.setRightImgBtn(R.drawable.worker_centre_system_message);
        }
        banner.startAutoPlay();
        initWorkerDialog();
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    /**
     * Binds views and the fixed intents. It initializes the ImageLoader before any handler can
     * call displayImage, and sets the switcher factory before lunboHandler calls setText.
     */
    private void initView() {
        banner = findViewById(R.id.banner);
        // ImgDispose sets up the global ImageLoader that workerCentreHandler uses for the avatar.
        ImgDispose.initImageLoader(getApplicationContext());
        initOptions();
        //我的资料修改页面意图
        dataAlterActivity = new Intent(this, DataAlterActivity.class);
        //我的账户页面意图
        accountActivity = new Intent(this, AccountActivity.class);
        //今日明细页面意图
        todayActivity = new Intent(this, TodayActivity.class);
        //使用手册页面意图
        receivingProcessAcitivity = new Intent(this, UserManualAcitivity.class);
        //规则学习页面意图
        ruleLearnActivity = new Intent(this, RuleLearnActivity.class);
        //系统消息页面意图
        systemMessageActivity = new Intent(this, MessageActivity.class);
        //服务定价页面意图
        priceActivity = new Intent(this, PriceActivity.class);
        //资料展示
         /*我的资料*/
        ly_profile = (LinearLayout) this.findViewById(R.id.ly_worker_profile);
        /*我的账户资料*/
        ly_my_account = (LinearLayout) this.findViewById(R.id.ly_worker_my_account);
        /*今日明细*/
        ly_my_today_detail = (LinearLayout) this.findViewById(R.id.ly_worker_my_today_detail);
        /*规则::流程*/
        ly_rules_Process = (LinearLayout) this.findViewById(R.id.ly_worker_rules_Process);
       /*规则::订单*/
        ly_rules_order = (LinearLayout) this.findViewById(R.id.ly_worker_rules_order);
       /*客服::联系电话*/
        ly_service_phone = (LinearLayout) this.findViewById(R.id.ly_worker_service_phone);
       /*版本升级*/
        ly_up_versions = (LinearLayout) this.findViewById(R.id.ly_worker_up_versions);
        /*客户接入*/
        ly_worker_customer = (LinearLayout) this.findViewById(R.id.ly_worker_customer);
        /*参考报价表*/
        layout_price = (LinearLayout) this.findViewById(R.id.layout_worker_price);

        mLL_shouru = (LinearLayout) this.findViewById(R.id.mLL_shouru);
        mLL_jiangli = (LinearLayout) this.findViewById(R.id.mLL_jiangli);
        mLL_pingjia = (LinearLayout) this.findViewById(R.id.mLL_pingjia);
        mLLPortrait = this.findViewById(R.id.ll_worker_head_portrait);
        mLLPortrait.setOnClickListener(this);
        mTextPortraitDesc = (TextView) this.findViewById(R.id.tv_portrait_desc);

        // The switcher needs the factory set below before its first setText; the notice request
        // starts after initView, so the factory exists by then.
        textSwitcher = this.findViewById(R.id.textswitcher);

        tv_name = this.findViewById(R.id.tv_worker_name);
        tv_booknum = this.findViewById(R.id.tv_worker_order);
        tv_good = this.findViewById(R.id.tv_worker_good);
        tv_good.setOnClickListener(this);
        tv_centre = this.findViewById(R.id.tv_worker_centre);
        tv_centre.setOnClickListener(this);
        tv_bad = this.findViewById(R.id.tv_worker_bad);
        tv_bad.setOnClickListener(this);
        tv_worker_id = this.findViewById(R.id.tv_worker_id);
        tv_mine_cash = (TextView) this.findViewById(R.id.tv_mine_cash);//现金
        tv_mine_reward = (TextView) this.findViewById(R.id.tv_mine_reward);//奖励
        tv_bao = (TextView) this.findViewById(R.id.tv_bao);
        tv_sfid = (TextView) this.findViewById(R.id.tv_sfid);
        tv_jds = (TextView) this.findViewById(R.id.tv_jds);
        tv_bzj = (TextView) this.findViewById(R.id.tv_bzj);
        tv_ytx = (TextView) this.findViewById(R.id.tv_ytx);
        tv_sxj = (TextView) this.findViewById(R.id.tv_sxj);
        tv_yyz = (TextView) this.findViewById(R.id.tv_yyz);
        tv_yzb = (TextView) this.findViewById(R.id.tv_yzb);
        lay_sxj = (LinearLayout) this.findViewById(R.id.lay_sxj);
        lay_yyz = (LinearLayout) this.findViewById(R.id.lay_yyz);
        lay_yzb = (LinearLayout) this.findViewById(R.id.lay_yzb);
        tv_ytb = (TextView) this.findViewById(R.id.tv_ytb);
        lay_ytb = (LinearLayout) this.findViewById(R.id.lay_ytb);
        iv_jdbm = (ImageView) this.findViewById(R.id.iv_jdbm);
        iv_msg_red = (ImageView) this.findViewById(R.id.iv_msg_red);
        iv_head_portrait = (ImageView) this.findViewById(R.id.iv_worker_head_portrait);
        iv_help = (ImageView) this.findViewById(R.id.iv_worker_help);
        mIbBondMoney = (ImageButton) this.findViewById(R.id.ib_worker_bond_money);
        mIbBondMoney.setOnClickListener(this);
        iv_head_portrait.setOnClickListener(this);
        lay_yzb.setOnClickListener(this);
        lay_sxj.setOnClickListener(this);
        lay_ytb.setOnClickListener(this);
        rb_rating_bar = (RatingBar) this.findViewById(R.id.rb_worker_rating_bar);
        iv_paodan = (ImageView) this.findViewById(R.id.iv_paodan);

        // Same visibility rule as onResume; onResume runs right after onCreate and applies it
        // again.
        if (SharedPreferenceUtil.getInstance(mActivity).getInt("录入客户") == 1) {
            iv_paodan.setVisibility(View.GONE);
        } else {
            iv_paodan.setVisibility(View.VISIBLE);
        }
        //系统消息

        if (SharedPreferenceUtil.getInstance(mActivity).getInt("新消息") == 1) {
            // onResume sets the title icon again from the same preference after onCreate, so the
            // icon shown on screen comes from onResume's rule.
            mTitle.setRightImgBtn(R.drawable.worker_centre_system_message);
        } else {
            mTitle.setRightImgBtn(R.drawable.worker_centre_system_message_b);
        }

        // Each TextView the switcher cycles through uses 13 sp text in #212121.
        textSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            public View makeView() {
                TextView textView = new TextView(WorkerCentreActivity.this);
                textView.setTextSize(13);
                textView.setTextColor(Color.parseColor("#212121"));
                return textView;
            }
        });
        textSwitcher.setOnClickListener(this);
        // Keeps curStr and the switcher title in step with the banner page; the size check skips
        // the update while no titles have loaded yet.
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                LogUtils.d("onPageSelected:" + i);
                curStr = i;
                if (string != null && string.size() > 0)
                    textSwitcher.setText(string.get(curStr));
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * 监听事件
     */
    private void initEvents() {
        // Every view here sends taps to this activity's onClick. Setting the listener again on the
        // review views replaces the same listener that initView already set.
        ly_profile.setOnClickListener(this);
        ly_my_account.setOnClickListener(this);
        ly_my_today_detail.setOnClickListener(this);
        ly_rules_Process.setOnClickListener(this);
        ly_rules_order.setOnClickListener(this);
        ly_service_phone.setOnClickListener(this);
        ly_up_versions.setOnClickListener(this);
        ly_worker_customer.setOnClickListener(this);
        layout_price.setOnClickListener(this);
        mLL_shouru.setOnClickListener(this);
        mLL_jiangli.setOnClickListener(this);
        mLL_pingjia.setOnClickListener(this);
        tv_booknum.setOnClickListener(this);
        // 点击好评、中评、差评能查看相应的评价记录
        tv_good.setOnClickListener(this);
        tv_centre.setOnClickListener(this);
        tv_bad.setOnClickListener(this);
        iv_help.setOnClickListener(this);
        // mLL_bao and lay_gonggao are only found here, so they have no fields.
        this.findViewById(R.id.mLL_bao).setOnClickListener(this);
        this.findViewById(R.id.lay_gonggao).setOnClickListener(this);
    }

    /**
     * 配置参数
     */
    private void initOptions() {
        // Options for the global ImageLoader: worker_logo while loading and on failure, memory and
        // disk caching, and RGB_565 to use less memory per pixel than ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.worker_logo) // 加载时的默认图片
                .showImageOnFail(R.drawable.worker_logo) // 加载出错或则为空时显示的图片
                .cacheInMemory(true) // 是否将图片内存缓存
                .cacheOnDisk(true) // 是否将图片外存缓存
                .bitmapConfig(Bitmap.Config.RGB_565) // 压缩格式
                .build();
    }

    /**
     * Shows a dialog that cannot be dismissed by touching outside. It appears when the stored
     * is_register_audit is 0 or registration_review is -1; for example, stored values 1 and -1
     * still show it. "去认证" opens RegisterActivity with register_type "auth", and "取消" only closes
     * the dialog.
     */
    private void showRegisterAuth() {
        int is_register_audit = SharedPreUtils.getInt(WorkerCentreActivity.this, "is_register_audit", 0);
        int registration_review = SharedPreUtils.getInt(WorkerCentreActivity.this, "registration_review", 0);
        if (is_register_audit == 0 || registration_review == -1) {
            // The message is the header at 0.8 size, then two lines that each start with a bold
            // red " · " bullet.
            SpannableStringBuilder builder = SpannableStringUtils.getBuilder("请填写以下信息进行审核，审核通过后才能接单(推广)" + "\n")
                    .setProportion(0.8f)
                    .append(" · ").setForegroundColor(Color.RED).setBold()
                    .append("服务类型" + "\n")
                    .append(" · ").setForegroundColor(Color.RED).setBold()
                    .append("服务信息" + "\n")
                    .create();
            new com.jalvavan.master.views.AlertDialog(this)
                    .builder().setTitle("审核认证")
                    .setMsg(builder, Gravity.LEFT)
                    .setCancelable(false)
                    .setNegativeButton("取消", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }
                    }).setPositiveButton("去认证", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(mActivity, RegisterActivity.class);
                    mIntent.putExtra("register_type", "auth");
                    startActivity(mIntent);
                }
            }).show();
        }

    }

    /**
     * Sends each response to the handler whose stored flag matches; the first match wins, and a
     * flag that matches no field is dropped. The handlers run on the main looper, so views are
     * only touched there.
     */
    @Override
    public void onHttpSuccess(String result, long flag) {
        if (flag == flag_worker) {
            // Message.obtain takes a message from the shared pool instead of allocating a new one.
            Message msg = Message.obtain();
            msg.what = 1001;
            msg.obj = result;
            workerCentreHandler.sendMessage(msg);
        } else if (flag == flag_myAccount) {
            Message msg = Message.obtain();
            msg.what = 1001;
            msg.obj = result;
            myAccountHandler.sendMessage(msg);

        } else if (flag == flag_lunbo) {
            Message msg = Message.obtain();
            msg.what = 1001;
            msg.obj = result;
            lunboHandler.sendMessage(msg);

        } else if (flag_rm == flag) {
            Message msg = Message.obtain();
            msg.what = 1001;
            msg.obj = result;
            rmHandler.sendMessage(msg);
        }
    }

    /**
     * Only the worker request reacts to failure, by closing its dialog; failures of the other
     * requests leave the screen unchanged.
     */
    @Override
    public void onHttpFail(int errorCode, long flag) {
        if (flag == flag_worker) {
            workerCentreHandler.sendEmptyMessage(1002);
        }
    }

    /**
     * 页面跳转
     */
    @Override
    public void onClick(View v) {
        // Version info and the management rules open before the audit check, so they work for a
        // worker who has not been audited.
        if (v.getId() == R.id.ly_worker_up_versions) {
            startActivity(new Intent(mActivity, VersionActivity.class));
            return;
        }
        if (v.getId() == R.id.ly_worker_rules_order) {
            Intent intent = new Intent(mActivity, WebActivity.class);
            intent.putExtra("key_title", "管理规范");
            intent.putExtra("key_share", true);
            intent.putExtra("key_url", "http://service-app.example/app.php/master/admin_rule?type=admin");
            startActivity(intent);
            return;
        }
        // Any other tap is blocked while the stored audit values say the account is not approved,
        // and the audit dialog is shown again instead.
        int is_register_audit = SharedPreUtils.getInt(WorkerCentreActivity.this, "is_register_audit", 0);
        int registration_review = SharedPreUtils.getInt(WorkerCentreActivity.this, "registration_review", 0);
        if (is_register_audit == 0 || registration_review == -1) {
            showRegisterAuth();
            return;
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.mLL_jiangli:
                startActivity(new Intent(mActivity, RewardActivity.class));
                break;
            case R.id.mLL_shouru:
                startActivity(new Intent(mActivity, AccountActivity.class));
                break;
            case R.id.mLL_pingjia:
                startActivity(new Intent(mActivity, PingjiaActivity.class));
                break;
            case R.id.textswitcher:
                clickLunbo();
                break;
            case R.id.ll_worker_head_portrait:
                // "刷新" appears only after a failed upload below API 24; tapping then re-uploads
                // the fixed ConstantsValue.PICTURE + IMAGE_FILE_NAME path. Otherwise the tap opens
                // the photo picker.
                if ("刷新".equals(mTextPortraitDesc.getText().toString()) && Build.VERSION.SDK_INT < 24) {
                    updateImage(ConstantsValue.PICTURE + IMAGE_FILE_NAME);
                } else
                    selectPhoto();
                break;
            case R.id.tv_worker_good:           //好评
            case R.id.tv_worker_centre:         //中评
            case R.id.tv_worker_bad:            //差评
                startActivity(new Intent(mActivity, PingjiaActivity.class));
                break;
            case R.id.ly_worker_rules_order:    // 管理规范
                intent = new Intent(mActivity, WebActivity.class);
                intent.putExtra("key_title", "管理规范");
                intent.putExtra("key_share", true);
                intent.putExtra("key_url", "http://service-app.example/app.php/master/admin_rule?type=admin");
                startActivity(intent);
                break;
            case R.id.mLL_bao:
                break;
            // With no refund pending, bond_type 1 does nothing and other types open
            // BaozhengjinActivity. With a refund pending, the tap opens TuiBaoZhengJinActivity
            // whatever the bond type.
            case R.id.ib_worker_bond_money:    // 退保证金
                if (is_retreat_bond == 0) {
                    if (bond_type == 1)
                        return;
                    startActivity(new Intent(mActivity, BaozhengjinActivity.class));
                } else {
                    startActivity(new Intent(mActivity, TuiBaoZhengJinActivity.class));
                }
                break;
            case R.id.ly_worker_up_versions:    //版本升级
                startActivity(new Intent(mActivity, VersionActivity.class));
                break;
            case R.id.ly_worker_service_phone:  //客服联系电话
                startActivity(new Intent(this, MyCaseActivity.class));
                break;
            // The price table URL carries the worker's UID as master_id, and sharing is turned off
            // for this page.
            case R.id.layout_worker_price:    //服务定价
                intent = new Intent(mActivity, WebActivity.class);
                intent.putExtra("key_title", "参考价格表");
                intent.putExtra("key_share", false);
                intent.putExtra("key_url", "https://www.service-app.example/app.php/Index/price_table?yyfrom=mobile&master_id=" + DataInfo.UID);
                startActivity(intent);
                break;
            //客户接入
            case R.id.ly_worker_customer:
                startActivity(new Intent(mActivity, PromoteActivity.class));
                break;
            case R.id.ly_worker_rules_Process:  //规则::流程
                intent = new Intent(mActivity, WebActivity.class);
                intent.putExtra("key_title", "使用手册");
                intent.putExtra("key_share", true);
                intent.putExtra("key_url", "http://i.eqxiu.com/s/em1B7cme");
                startActivity(intent);
                break;

            // Joins five title and text string resources with <br>, parses them as HTML, and shows
            // them in gray at 0.86 size in a one-button dialog.
            case R.id.iv_worker_help:    // 星级说明
            case R.id.lay_sxj:
                Resources resources = getResources();
                SpannableStringBuilder builder = SpannableStringUtils.getBuilder(Html.fromHtml(resources.getString(R.string.tv_star_one)
                        + resources.getString(R.string.tv_star_one_text) + "<br>"
                        + resources.getString(R.string.tv_star_two) + resources.getString(R.string.tv_star_two_text) + "<br>"
                        + resources.getString(R.string.tv_star_three) + resources.getString(R.string.tv_star_three_text) + "<br>"
                        + resources.getString(R.string.tv_star_four) + resources.getString(R.string.tv_star_four_text) + "<br>"
                        + resources.getString(R.string.tv_star_five) + resources.getString(R.string.tv_star_five_text)))
                        .setForegroundColor(ContextCompat.getColor(this, R.color.gray_5b))
                        .setProportion(0.86f)
                        .create();
                new com.jalvavan.master.views.AlertDialog(this)
                        .builder().setTitle(getResources().getString(R.string.tv_dialog_tip_text))
                        .setMsg(builder)
                        .setMsgGravity(Gravity.LEFT)
                        .setPositiveButton("知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        }).show();
                break;
            case R.id.ly_worker_profile:    //资料修改
                startActivity(dataAlterActivity);
                break;
            case R.id.ly_worker_my_account: //我的账户
                // iconPath is null here if worker data has not arrived yet.
                startActivity(new Intent(mActivity, FenxiaoActivity.class).putExtra("iconPath", iconPath));
                break;
            case R.id.ly_worker_my_today_detail://今日明细
                startActivity(todayActivity);
                break;
            case R.id.iv_worker_head_portrait:    //头像
                selectPhoto();
                break;
            // Opens PICCActivity; the badge is only visible when the worker response had
            // picc_switch 1.
            case R.id.lay_ytb:  //意外险
                startActivity(new Intent(this, PICCActivity.class));
                break;
            case R.id.lay_gonggao:  //通知公告
                clickLunbo();
                break;
        }
    }

    /**
     * 图片裁剪
     *
     * @param uri
     */
    private void gotoCrop(Uri uri) {
        // If FileUtils.createImageFile returns null, no crop is started and the user gets no
        // message.
        tempFile = FileUtils.createImageFile(WorkerCentreActivity.this, true);
        if (tempFile != null) {
            // Asks the system crop activity for a 1:1 crop of 256×256 JPEG output, written to the
            // output URI rather than returned in the result intent.
            Intent intent = new Intent("com.android.camera.action.CROP");
            // 授权读
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);  // 两个图的比例
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 256);  // 最终输出的大小
            intent.putExtra("outputY", 256);
            intent.putExtra("scale ", true);
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.setDataAndType(uri, "image/*");
            Uri imgCropUri = null;
            // On API 30 and above the crop writes to FileUtils.uri, and onActivityResult turns
            // that URI back into a file. Below API 30 it writes straight to a file URI for
            // tempFile.
            if (Build.VERSION.SDK_INT >= 30) {  // 内部存储 在 Android 11里面无权限访问
                intent.putExtra("output", FileUtils.uri);
                Log.d("cropTag", "gotoCrop:" + FileUtils.uri);
            } else {
                imgCropUri = Uri.fromFile(tempFile);
                intent.putExtra("output", imgCropUri);
                Log.d("cropTag", "gotoCrop imgCropUri:" + imgCropUri);
            }
            // The result comes back under RESULT_REQUEST_CODE, and onActivityResult then uploads
            // tempFile.
            startActivityForResult(intent, RESULT_REQUEST_CODE);
        }
    }

    /**
     * Opens the notice at curStr in WebActivity with share data. It does nothing before notices
     * load, and an out-of-range index or a missing title or url throws JSONException, which is
     * caught and logged.
     */
    private void clickLunbo() {
        // 公告尚未加载
        if (lunboData == null) {
            return;
        }
        try {
            int positon = curStr;
            JSONObject jsonObject = lunboData.getJSONObject(positon);
            LogUtil.d("clickLunbo :" + curStr + " jsonObject:" + jsonObject.toString());
            String title = jsonObject.getString("title");
            String url = jsonObject.getString("url");
            // Sharing reuses the fixed notice heading, the notice title and its url.
            ShareInfo shareInfo = new ShareInfo("通知公告", title, url);
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("key_title", "通知公告");
            intent.putExtra("key_share", true);
            intent.putExtra("key_share_info", shareInfo);
            intent.putExtra("key_url", url);
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs mounted external storage. The photo goes to a new file in the app's DCIM folder, named
     * after the current time in milliseconds with a .png extension.
     */
    private void getPicFromCamera() {
        if (!hasSdcard()) {
            toast("SD卡不存在!");
            return;
        }

        tempFile = new File(getExternalFilesDir(Environment.DIRECTORY_DCIM), System.currentTimeMillis() + ".png");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            //设置访问的Uri路径
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.jalvavan.master.fileprovider", tempFile));
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        // onActivityResult rebuilds the URI from tempFile under CAMERA_REQUEST_CODE and starts the
        // crop.
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    /**
     * Opens the gallery picker only when every storage permission is granted. A permanent denial
     * opens the permission settings screen through XXPermissions; other denials are ignored.
     */
    private void startIcon() {
        XXPermissions.with(this)
                .permission(Permission.Group.STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean all) {
                        if (!all) {
                            return;
                        }

                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setType("image/*");
                        startActivityForResult(intent, GALLERY_REQUEST_CODE);
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean never) {
                        if (never) {
                            XXPermissions.startPermissionActivity(WorkerCentreActivity.this, permissions);
                        }
                    }
                });
    }

    /**
     * 判断sdcard是否被挂载
     */
    public boolean hasSdcard() {
        // Equivalent to returning the equals result directly; it is true only when the state is
        // MEDIA_MOUNTED.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Opens the picker dialog and uploads the first picked image directly, with no crop step. The
     * compressed path is used when one exists; otherwise FileUtils.getPath resolves the available
     * URI. Cancelling does nothing.
     */
    private void selectPhoto() {
        PictureSelectorDialog dialog = new PictureSelectorDialog(this);
        dialog.show();
        dialog.setDesc("您如何设置头像?");
        dialog.setOnResultCallbackListener(new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                // A null or empty result leaves the avatar unchanged.
                if (result != null && result.size() > 0) {
                    LogUtils.d("photoTag:" + result);
                    LocalMedia media = result.get(0);
                    Uri uri = Uri.parse(media.getAvailablePath());
                    String path;
                    if (!TextUtils.isEmpty(media.getCompressPath())) {
                        path = media.getCompressPath();
                    } else {
                        path = FileUtils.getPath(mActivity, uri);
                    }
                    updateImage(path);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Requests the camera and storage permissions together and opens the camera only if every one
     * is granted; a permanent denial opens the settings screen.
     */
    private void selectCamera() {
        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA)
                .permission(Permission.Group.STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean all) {
                        if (!all) {
                            return;
                        }
                        getPicFromCamera();
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean never) {
                        if (never) {
                            XXPermissions.startPermissionActivity(WorkerCentreActivity.this, permissions);
                        }
                    }
                });
    }

    /**
     * Anything other than RESULT_OK, such as a cancelled camera or crop, is ignored. The three
     * request codes form a chain: camera to crop, gallery to crop, and a finished crop to upload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("photoTag", requestCode + " onActivityResult:" + data);
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case CAMERA_REQUEST_CODE: // 拍照需要裁剪
                // The URI is rebuilt the same way getPicFromCamera built it, so the crop reads the
                // file the camera wrote.
                if (Build.VERSION.SDK_INT >= 24) {
                    mCutUri = FileProvider.getUriForFile(this, "com.jalvavan.master.fileprovider", tempFile);
                } else {
                    mCutUri = Uri.fromFile(tempFile);
                }
                if (mCutUri != null) {
                    gotoCrop(mCutUri);
                } else {
                    toast("图片路径错误 null");
                }

                break;
            case RESULT_REQUEST_CODE: // 裁剪完成，上传服务器
                // On API 30 and above the crop output lives at FileUtils.uri, so tempFile is
                // replaced by the file getCropFile resolves from it, which may be null.
                if (tempFile != null && tempFile.getAbsolutePath() != null && Build.VERSION.SDK_INT >= 30 && FileUtils.uri != null) {
                    tempFile = FileUtils.getCropFile(this, FileUtils.uri);
                }
                // A null tempFile here only shows a toast; otherwise its absolute path is
                // uploaded.
                if (tempFile != null) {
                    updateImage(tempFile.getAbsolutePath());
                } else {
                    toast("图片路径为空 uri=null：");
                }
                break;
            case GALLERY_REQUEST_CODE:  // 相册选图后裁剪
                // A missing intent is ignored; a null data URI shows a toast instead of cropping.
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        mCutUri = uri;
                        gotoCrop(mCutUri);
                    } else {
                        toast("图片路径错误 null");
                    }
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
        Log.d("resultTag", "onActivityResult: 1111");
    }

    /**
     * 保存图片
     */
    public String saveImage(String photoName, Bitmap bitmap) {

        // The folder is ConstantsValue.PICTURE cut at its last '/', and mkdir creates only that
        // last folder, not missing parents.
        File file = new File(getDir(ConstantsValue.PICTURE));
        if (!file.exists()) {
            file.mkdir();
        }
        // ".jpg" is added to the given name, so "face" becomes "face.jpg".
        photoName = photoName + ".jpg";
        File photoFile = new File(file, photoName);

        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(photoFile);
            // PNG is lossless, so the quality value 100 has no effect on the output. It returns
            // the file's absolute path on success and null on an IOException.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            return photoFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    /**
     * Stops the banner timer that onResume started, so it does not run while the screen is hidden.
     */
    @Override
    protected void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    /**
     * Requests a 1:1, 100×100 crop written to a new "<millis>_crop_temp.png" in the app's DCIM
     * folder, shared through the FileProvider. grantPermissionFix grants the crop app access and
     * sends the intent to that app; the result comes back under RESULT_REQUEST_CODE.
     */
    private void cropPhoto(Uri uri) {
        //隐式意图
        Intent intent = new Intent("com.android.camera.action.CROP");//打开系统自带的裁剪图片的intent
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);//输出是X方向的比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 100);//输出X方向的像素
        intent.putExtra("outputY", 100);
        intent.putExtra("return-data", false);
        File dir = getExternalFilesDir(Environment.DIRECTORY_DCIM);
        File file = new File(dir, System.currentTimeMillis() + "_crop_temp.png");
        Log.e("getPath", file.getAbsolutePath());
        Uri uri2 = FileProvider.getUriForFile(this, "com.jalvavan.master.fileprovider", file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri2);
        grantPermissionFix(intent, uri2);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    /**
     * Grants read and write access on the URI to the first activity that can handle the crop
     * intent, then makes the intent explicit for that activity by clearing the action and setting
     * its component. If no activity matches, the intent is left as it was.
     */
    private void grantPermissionFix(Intent intent, Uri uri) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        for (ResolveInfo resolveInfo : getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            //只指定第一个能处理的应用
            intent.setAction(null);
            ComponentName componentName = new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
            intent.setComponent(componentName);
            break;
        }
    }

    /**
     * Returns the text before the last '/', so "/a/b/pic/" gives "/a/b/pic" and "/a/b.jpg" gives
     * "/a". With no '/', lastIndexOf returns -1 and substring throws
     * StringIndexOutOfBoundsException.
     */
    public String getDir(String photName) {
        int index = photName.lastIndexOf('/');
        photName = photName.substring(0, index);
        return photName;
    }

    /**
     * An empty path shows a toast and sends nothing. Otherwise the file is posted as multipart
     * "icon" with master_id and the token parameters, and the request is tagged with this activity
     * so OkGo can cancel it by tag.
     */
    private void updateImage(String path) {
        isUpdateImg = false;
        if (TextUtils.isEmpty(path)) {
            toast("图片路径为空");
            return;
        }
        File file = new File(path);
        LogUtils.d(" DataInfo.UID:" + DataInfo.UID + " path:" + path);
        PostRequest<String> post = OkGo.<String>post("https://www.service-app.example/app.php/master/upload_portrait")
                .tag(this);
        post.params("icon", file)
                .params("master_id", DataInfo.UID, new boolean[0])
                .params(HttpParamsUtils.getParamsToken(this))
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        updateDialog = DialogUtil.showProgressDialog(WorkerCentreActivity.this, "", "正在上传中...", null);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // Stops once the activity is finishing, so no dialog or view of a closing
                        // screen is touched.
                        if (isFinishing()) {
                            return;
                        }
                        // Runs for any response that arrives, before the status check, so the
                        // retry prompt hides even when the server rejects the image.
                        mLLPortrait.setVisibility(View.GONE);
                        isUpdateImg = true;
                        if (updateDialog != null && updateDialog.isShowing()) {
                            updateDialog.dismiss();
                        }
                        String result = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int status = jsonObject.optInt("status");
                            String message = jsonObject.optString("message");
                            // Status 200 shows the local file at once and issues a new worker
                            // request under a new flag, without the loading dialog. When the reply
                            // arrives, the handler loads the server's icon URL into the same view.
                            if (status == 200) {
                                toast(message);
                                iv_head_portrait.setImageURI(Uri.fromFile(file));
                                //重新获取师傅中心信息
                                flag_worker = HttpRequest.WorkerCentre(mActivity, DataInfo.UID);
                            } else {
                                toast(message);
                            }
                        } catch (Exception e) {
                            toast("json 解析错误");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (isFinishing()) {
                            return;
                        }
                        if (updateDialog != null && updateDialog.isShowing()) {
                            updateDialog.dismiss();
                        }
                        toast("上传出错：");
                        LogUtils.e(response.code() + " onError:" + response.body() + response.message());
                        if (Build.VERSION.SDK_INT < 24) {
                            mLLPortrait.setVisibility(View.VISIBLE);
                            mTextPortraitDesc.setText("刷新");
                        }
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                        super.uploadProgress(progress);
                        System.out.println("uploadProgress: " + progress);
                    }
                });
    }

    //轮播图的图片加载器，这里用的是Glide
    public class GlideImageLoader extends com.youth.banner.loader.ImageLoader {
        /**
         * Banner loader that center-crops each image and then applies GlideRoundTransform with 5,
         * in that order, before loading it into the banner's ImageView.
         */
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            RequestBuilder<Drawable> apply = Glide.with(context).load(path)
                    .transform(new CenterCrop(), new GlideRoundTransform(context, 5));
            apply.into(imageView);
        }

    }

}
