/*
 * Shows a master's distribution profile: ID, name and avatar, whether they are a xiaoyi member,
 * cash and reward totals, and head counts and money for three chain levels. onCreate shows a
 * progress dialog and requests the data with HttpRequest.fenxiao; onResume and onRestart request
 * it again and keep only the newest request flag. The HTTP callbacks check that flag and post the
 * JSON to a main-looper Handler. The Handler parses it, switches the layouts between the joined
 * (status 200) and not-joined (status -100) states, and sets the shared DataInfo.ISXIAOYI. Clicks
 * open other screens or toggle the per-level panel, which reads the strings the Handler stored.
 */
package com.jalvavan.master.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalvavan.master.R;
import com.jalvavan.master.http.HttpRequest;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.ui.common.DialogUtil;
import com.jalvavan.master.utils.AppValidationMgr;
import com.jalvavan.master.utils.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class FenxiaoActivity extends BaseActivity implements View.OnClickListener {
    private CircleImageView mIvPortrait;
    private TextView tv_master_name;
    private TextView tv_master_id;
    private TextView tv_shifou_xiaoyi;
    private TextView tv_mine_cash;
    private TextView tv_mine_reward;
    private TextView tv_tuijian_name;
    private TextView tv_xiaoyi_num;
    private TextView tv_yiji_person;
    private TextView tv_yiji_money;
    private TextView tv_erji_person;
    private TextView tv_erji_money;
    private TextView tv_sanji_person;
    private TextView tv_sanji_money;
    private TextView tv_year_fee;
    private LinearLayout mLL_to_xiaoyi;
    private LinearLayout mLL_mine_xiaoyi;
    private LinearLayout mLL_share_money;
    private LinearLayout mLL_what_xiaoyi;
    private LinearLayout mLL_drop_down;
    private LinearLayout mLL_yiji, mLL_erji, mLL_sanji;
    private LinearLayout mLL_no_xiaoyi;//未效益总布局
    private LinearLayout mLL_yes_xiaoyi;//已效益总布局
    private ImageButton btn_worker_back;
    private ImageView iv_right;
    private String iconPath;
    /**
     * The level counts and money sums are kept as the raw response strings. dropDown parses them
     * later, so they stay null until the Handler has processed a status 200 or -100 response.
     */
    private String fist_num, fist_mon;//一级连锁
    private String second_num, second_mon;//二级连锁
    private String third_num, third_mon;//三级连锁
    /**
     * Holds the request id returned by the most recent HttpRequest.fenxiao call. Each new call
     * overwrites it, so callbacks for earlier requests no longer match.
     */
    private long flag_fenxiao;
    String total_money, fenxiao_mon;
    private boolean isXiaoyi;
    private Dialog fenxiao_dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fenxiao);
        // The avatar URL comes from the launching Intent. When the extra is absent or empty, the
        // portrait view keeps whatever the layout gives it.
        iconPath = getIntent().getStringExtra("iconPath");
        initView();
        initEvent();
        if (!AppValidationMgr.isEmpty(iconPath)) {
            ImageLoader.getInstance().displayImage(iconPath, mIvPortrait);
        }
        // Only onCreate shows this dialog. The requests sent from onResume and onRestart run
        // without one, and the Handler's isShowing check makes the dismiss step harmless in that
        // case.
        fenxiao_dialog = DialogUtil.showProgressDialog(mActivity, "", "数据加载中...", null);
        flag_fenxiao = HttpRequest.fenxiao(mActivity, DataInfo.UID);
    }

    /*初始化控件*/
    private void initView() {
        tv_master_name = (TextView) findViewById(R.id.tv_master_name);
        tv_master_id = (TextView) findViewById(R.id.tv_master_id);
        tv_mine_cash = (TextView) findViewById(R.id.tv_mine_cash);
        tv_mine_reward = (TextView) findViewById(R.id.tv_mine_reward);
        tv_tuijian_name = (TextView) findViewById(R.id.tv_tuijian_name);
        tv_shifou_xiaoyi = (TextView) findViewById(R.id.tv_shifou_xiaoyi);
        tv_xiaoyi_num = (TextView) findViewById(R.id.tv_xiaoyi_num);
        mLL_to_xiaoyi = (LinearLayout) findViewById(R.id.mLL_to_xiaoyi);
        mLL_mine_xiaoyi = (LinearLayout) findViewById(R.id.mLL_mine_xiaoyi);
        mLL_share_money = (LinearLayout) findViewById(R.id.mLL_share_money);
        mLL_what_xiaoyi = (LinearLayout) findViewById(R.id.mLL_what_xiaoyi);
        mLL_drop_down = (LinearLayout) findViewById(R.id.mLL_drop_down);
        mLL_yiji = (LinearLayout) findViewById(R.id.mLL_yiji);
        mLL_erji = (LinearLayout) findViewById(R.id.mLL_erji);
        mLL_sanji = (LinearLayout) findViewById(R.id.mLL_sanji);
        mLL_no_xiaoyi = (LinearLayout) findViewById(R.id.mLL_no_xiaoyi);
        mLL_yes_xiaoyi = (LinearLayout) findViewById(R.id.mLL_yes_xiaoyi);
        btn_worker_back = (ImageButton) findViewById(R.id.btn_worker_back);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        mIvPortrait = (CircleImageView) findViewById(R.id.iv_fenxiao_head_portrait);
        tv_yiji_person = (TextView) findViewById(R.id.tv_yiji_person);
        tv_yiji_money = (TextView) findViewById(R.id.tv_yiji_money);
        tv_erji_person = (TextView) findViewById(R.id.tv_erji_person);
        tv_erji_money = (TextView) findViewById(R.id.tv_erji_money);
        tv_sanji_person = (TextView) findViewById(R.id.tv_sanji_person);
        tv_sanji_money = (TextView) findViewById(R.id.tv_sanji_money);
        // ID and name come from the shared DataInfo rather than from the response. onResume and
        // onRestart set them again so changes made on other screens appear here.
        tv_master_id.setText(DataInfo.UID);
        tv_master_name.setText(DataInfo.MASTER_NAME);
        tv_year_fee = (TextView) findViewById(R.id.tv_year_fee);
        // The reward entry gets its click listener here rather than in initEvent; onClick routes
        // it to EarnDetailActivity.
        findViewById(R.id.mLL_jiangli).setOnClickListener(this);
    }

    /*初始化按键事件*/
    private void initEvent() {
        mLL_to_xiaoyi.setOnClickListener(this);
        mLL_mine_xiaoyi.setOnClickListener(this);
        mLL_share_money.setOnClickListener(this);
        mLL_what_xiaoyi.setOnClickListener(this);
        btn_worker_back.setOnClickListener(this);
    }

    /**
     * The Handler is bound to the main looper, so the view updates below run on the UI thread
     * whatever thread delivers the HTTP callback. Code 1001 carries the JSON string, and 1002
     * means the request failed.
     */
    private Handler fenxiaoHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    // The isShowing check is needed because onHttpSuccess also dismisses the
                    // dialog, and by the time this message runs the dialog may already be closed.
                    if (fenxiao_dialog != null && fenxiao_dialog.isShowing()) {
                        fenxiao_dialog.dismiss();
                    }
                    String json = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        int status = jsonObject.getInt("status");
                        // "nf" is read with getString before the status is checked. If the key is
                        // absent, a JSONException jumps to the catch, and none of the fields or
                        // layouts below are updated.
                        String year_fee = jsonObject.getString("nf");
                        tv_year_fee.setText("" + year_fee);
                        Log.e("fenxiao--------->", json);
                        if (status == 200) {
                            // A status of 200 requires a master_distribution object. optJSONObject
                            // returns null when it is missing, and the next dereference would then
                            // fail.
                            JSONObject distribution_master = jsonObject.optJSONObject("master_distribution");
                            tv_shifou_xiaoyi.setText("是");
                            total_money = distribution_master.optString("money_count");
                            String distribution_master_name = distribution_master.getString("distribution_master_name");
                            distribution_master.optString("distribution_master_id");
                            fenxiao_mon = distribution_master.optString("distribution_money");
                            fist_num = distribution_master.optString("first_num");
                            second_num = distribution_master.optString("second_num");
                            third_num = distribution_master.optString("third_num");
                            fist_mon = distribution_master.optString("first_money_count") ;
                            second_mon = distribution_master.optString("second_money_count") ;
                            third_mon = distribution_master.optString("third_money_count") ;
                            // The three counts must be integer strings. For example, "3", "5" and
                            // "0" sum to 8 and show as "8人". optString yields an empty string for
                            // a missing key, and Integer.valueOf then throws
                            // NumberFormatException, which the JSONException catch does not cover.
                            int xiaoyis_num = Integer.valueOf(fist_num) + Integer.valueOf(second_num) + Integer.valueOf(third_num);

                            tv_xiaoyi_num.setText(xiaoyis_num + "人");
                            // Amounts are shown with two decimals. For example, "12.5" becomes
                            // "12.50".
                            tv_mine_cash.setText("" + String.format("%.2f", Double.parseDouble(total_money)));
                            tv_mine_reward.setText("" + String.format("%.2f", Double.parseDouble(fenxiao_mon)));
                            mLL_mine_xiaoyi.setVisibility(View.VISIBLE);
                            mLL_yiji.setVisibility(View.VISIBLE);
                            mLL_erji.setVisibility(View.VISIBLE);
                            mLL_sanji.setVisibility(View.VISIBLE);
                            mLL_no_xiaoyi.setVisibility(View.GONE);
                            tv_tuijian_name.setText(distribution_master_name);
                            mLL_yes_xiaoyi.setVisibility(View.VISIBLE);
                            mLL_to_xiaoyi.setVisibility(View.GONE);
                            // This global flag drives the mLL_share_money branch in onClick, and
                            // other screens can read it too.
                            DataInfo.ISXIAOYI = true;
                        } else if (status == -100) {
                            tv_shifou_xiaoyi.setText("否");
                            mLL_mine_xiaoyi.setVisibility(View.GONE);
                            mLL_yiji.setVisibility(View.VISIBLE);
                            mLL_erji.setVisibility(View.VISIBLE);
                            mLL_sanji.setVisibility(View.VISIBLE);
                            mLL_no_xiaoyi.setVisibility(View.VISIBLE);
                            mLL_yes_xiaoyi.setVisibility(View.GONE);
                            mLL_to_xiaoyi.setVisibility(View.VISIBLE);
                            DataInfo.ISXIAOYI = false;

                            // Zeroing the strings means dropDown and the labels below parse valid
                            // numbers for a non-member, instead of null or stale values from an
                            // earlier member response.
                            fist_num = "0";
                            second_num = "0";
                            third_num = "0";
                            fist_mon = "0";
                            second_mon = "0";
                            third_mon = "0";
                            total_money="0";
                            fenxiao_mon = "0";

                            // With every value set to "0", this shows "0人" and both amount labels
                            // read "0.00".
                            int xiaoyis_num = Integer.valueOf(fist_num) + Integer.valueOf(second_num) + Integer.valueOf(third_num);
                            tv_xiaoyi_num.setText(xiaoyis_num + "人");
                            tv_mine_cash.setText("" + String.format("%.2f", Double.parseDouble(total_money)));
                            tv_mine_reward.setText("" + String.format("%.2f", Double.parseDouble(fenxiao_mon)));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1002:
                    if (fenxiao_dialog != null && fenxiao_dialog.isShowing()) {
                        fenxiao_dialog.dismiss();
                    }
                    break;
            }
        }
    };

    @Override
    public void onHttpSuccess(String stringData, long currentFlag) {
        Message msg;
        // The flag comparison drops responses for any other request and for superseded fenxiao
        // requests, so only the latest one reaches the Handler.
        if (currentFlag == flag_fenxiao) {
            msg = Message.obtain();
            msg.what = 1001;
            msg.obj = stringData;
            fenxiaoHandler.sendMessage(msg);
            // The dialog was created in onCreate, which always runs before any callback, so it is
            // not null here. The Handler still checks isShowing before its own dismiss.
            fenxiao_dialog.dismiss();
        }

    }

    @Override
    public void onHttpFail(int errorType, long currentFlag) {
        if (currentFlag == flag_fenxiao) {
            // On failure the Handler only closes the dialog. Labels and layouts keep their
            // previous contents.
            fenxiaoHandler.sendEmptyMessage(1002);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_worker_back://返回
                finish();
                break;
            case R.id.mLL_jiangli:
                Intent i = new Intent(mActivity, EarnDetailActivity.class);
                startActivity(i);
                break;
            case R.id.mLL_mine_xiaoyi:
                dropDown();
                break;
            case R.id.mLL_share_money:
                // DataInfo.ISXIAOYI is whatever the last processed response set. Before any
                // response arrives, it keeps the value already held in the shared DataInfo.
                if (DataInfo.ISXIAOYI) {
                    Intent share_money_intent = new Intent(mActivity, ShareFeeActivity.class);
                    startActivity(share_money_intent);
                } else {
                    Intent to_xiaoyi_intent = new Intent(mActivity, ToXiaoyiActivity.class);
                    startActivity(to_xiaoyi_intent);
                }
                break;
            case R.id.mLL_to_xiaoyi:
                Intent to_xiaoyi_intent = new Intent(mActivity, ToXiaoyiActivity.class);
                startActivity(to_xiaoyi_intent);
                break;
            case R.id.mLL_what_xiaoyi://什么是效益师
                Intent what_xiaoyi_intent = new Intent(mActivity, XiaoyiWhatActivity.class);
                startActivity(what_xiaoyi_intent);
                break;
            default:
                break;
        }

    }

    public void dropDown() {
        // GONE marks the collapsed state. Expanding makes the panel visible, slides it down by its
        // own height (Y from 0 to 1.0 of itself), and fills the labels from the strings the
        // Handler stored.
        if (mLL_drop_down.getVisibility() == View.GONE) {//开启动画，进行下拉
            TranslateAnimation animation = new TranslateAnimation(Animation
                    .RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation
                    .RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
            mLL_drop_down.setVisibility(View.VISIBLE);
            mLL_drop_down.startAnimation(animation);
            // The arrow icon tracks the panel state: the drop-down arrow when expanded, the right
            // arrow when collapsed.
            iv_right.setImageResource(R.drawable.ic_hall_drop_down);
            tv_yiji_person.setText(fist_num + "人");
            tv_erji_person.setText(second_num + "人");
            tv_sanji_person.setText(third_num + "人");
            // The Double.parseDouble calls need the money strings set by the Handler. For example,
            // "8" is shown as "(8.00)".
            tv_yiji_money.setText("(" + String.format("%.2f", Double.parseDouble(fist_mon)) + ")");
            tv_erji_money.setText("(" + String.format("%.2f", Double.parseDouble(second_mon)) + ")");
            tv_sanji_money.setText("(" + String.format("%.2f", Double.parseDouble(third_mon)) + ")");
        } else {//动画上升
            // Collapsing runs the reverse translation, from 1.0 of its height back to 0, after the
            // panel has already been set to GONE.
            TranslateAnimation animation = new TranslateAnimation(Animation
                    .RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation
                    .RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            mLL_drop_down.setVisibility(View.GONE);
            mLL_drop_down.startAnimation(animation);
            iv_right.setImageResource(R.drawable.ic_next_right);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        tv_master_id.setText(DataInfo.UID);
        tv_master_name.setText(DataInfo.MASTER_NAME);
        // Each resume sends a new request and replaces flag_fenxiao. On first launch this follows
        // the request from onCreate, so only the response to this later request is handled.
        flag_fenxiao = HttpRequest.fenxiao(mActivity, DataInfo.UID);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        tv_master_id.setText(DataInfo.UID);
        tv_master_name.setText(DataInfo.MASTER_NAME);
        // After a restart, onResume also runs and sends one more request. The last flag assigned
        // decides which response is handled.
        flag_fenxiao = HttpRequest.fenxiao(mActivity, DataInfo.UID);
    }
}
