/*
 * Shows the details of one insurance policy, identified by the "picc_produc_id" extra that
 * PICCRecordActivity sends. onCreate reads the id, binds the views and then starts a single
 * request. The response callback fills every text view and keeps the parsed bean. The two number
 * rows use that bean to copy values to the clipboard. Views must be bound before initData runs,
 * and the copy clicks do nothing until a response has been parsed successfully.
 */
package com.jalvavan.master.activitys;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.jalvavan.master.R;
import com.jalvavan.master.base.BaseUI;
import com.jalvavan.master.bean.PICCBean;
import com.jalvavan.master.bean.PiCCDetailsBean;
import com.jalvavan.master.info.Results;
import com.jalvavan.master.utils.AppDateMgr;
import com.jalvavan.master.utils.AppValidationMgr;
import com.jalvavan.master.views.MultiStateView;

import java.util.Date;

/**
 * desc:保单详情
 */
public class PICCDetailsActivity extends BaseUI {

    /**
     * Switches between the loading, content and error states around the single request.
     */
    private MultiStateView mStateView;
    private TextView mTextMoney,
            mTextName,
            mTextNo,
            mTextDbNo,
            mTextStatus,
            mTextAddress,
            mTextTbTime,
            mTextYYTime,
            mTextSTime,
            mTextContent,
            mTextJg,
            mTextUserName,
            mTextType,
            mTextCardNo,
            mTextPhone, mTextJs;
    /**
     * Sent as the "id" parameter. It is null if the launching intent carried no such extra.
     */
    private String mPiccId;
    /**
     * Assigned only when the server reports success. Until then it stays null, and onClick reads
     * null as "nothing to copy yet".
     */
    private PiCCDetailsBean piCCDetailsBean;
    /**
     * Obtained in initView. It is used only by the two copy actions in onClick.
     */
    private ClipboardManager clipboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picc_dateils);
        initTitle("保单详情");
        // Read before initData so that httpRequest already has the id to send.
        mPiccId = getIntent().getStringExtra("picc_produc_id");
        // initView has to come first, because initData touches mStateView and the callback writes
        // into the text views.
        initView();
        initEvents();
        initData();
    }

    /**
     * 全局控件初始化
     */
    private void initView() {
        mStateView = (MultiStateView) findViewById(R.id.state_view);
        mTextMoney = (TextView) findViewById(R.id.tv_picc_details_money);
        mTextName = (TextView) findViewById(R.id.tv_pic_details_name);
        mTextNo = (TextView) findViewById(R.id.tv_picc_details_no);
        mTextDbNo = (TextView) findViewById(R.id.tv_picc_details_bd);
        mTextStatus = (TextView) findViewById(R.id.tv_picc_details_status);
        mTextAddress = (TextView) findViewById(R.id.tv_picc_details_address);
        mTextTbTime = (TextView) findViewById(R.id.tv_picc_details_t_time);
        mTextYYTime = (TextView) findViewById(R.id.tv_picc_details_yyq);
        mTextSTime = (TextView) findViewById(R.id.tv_picc_details_s_time);
        mTextContent = (TextView) findViewById(R.id.tv_picc_details_content);
        mTextJg = (TextView) findViewById(R.id.tv_picc_details_jg);
        mTextUserName = (TextView) findViewById(R.id.tv_picc_details_user_name);
        mTextType = (TextView) findViewById(R.id.tv_picc_details_type);
        mTextCardNo = (TextView) findViewById(R.id.tv_picc_details_card_no);
        mTextPhone = (TextView) findViewById(R.id.tv_picc_details_phone);
        mTextJs = (TextView) findViewById(R.id.tv_picc_details_js);

        // Only the generated-number and policy-number rows react to taps. onClick tells them apart
        // by view id.
        mTextNo.setOnClickListener(this);
        mTextDbNo.setOnClickListener(this);
        clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public void onClick(View v) {
        // BaseUI gets the click first. The switch below acts only on the two number rows, and any
        // other id falls through untouched.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_picc_details_no:   //复制生成编号
                // Before a successful response, tapping copies nothing and shows no toast.
                if (piCCDetailsBean != null) {
                    clipboard.setText(piCCDetailsBean.picc_produc_id);
                    showToast("复制成功：" + piCCDetailsBean.picc_produc_id);
                }
                break;

            case R.id.tv_picc_details_bd://复制保单号
                if (piCCDetailsBean != null) {
                    // The policy number is copied, while the row's visible text also carries a
                    // label prefix.
                    clipboard.setText(piCCDetailsBean.order_number);
                    showToast("复制成功：" + piCCDetailsBean.order_number);
                }
                break;
        }
    }


    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {
        // Stays in the loading state until one of the callbacks below switches it.
        mStateView.setViewState(MultiStateView.ViewState.LOADING);
        httpRequest();
    }

    private void httpRequest() {
        // tag(this) labels the request with this activity, so OkGo can find it by that tag.
        OkGo.<String>get("http://api.example/appapi.php/master_picc_product/get_info")
                .tag(this)
                .params("id", mPiccId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        // The view switches to content as soon as any body arrives. The error
                        // state replaces it below only when the status flag is false.
                        mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                        Results<PiCCDetailsBean> results = Results.fromJson(body, PiCCDetailsBean.class);
                        // If the body could not be parsed, the method returns without filling any
                        // view.
                        if (results == null) {
                            return;
                        }
                        if (results.isStatus()) {
                            // Kept so that the copy clicks can reach picc_produc_id and
                            // order_number.
                            piCCDetailsBean = results.data;

                            mTextMoney.setText("¥" + results.data.money);
                            mTextName.setText(results.data.picc_produc_name);
                            mTextNo.setText("生成编号：" + results.data.picc_produc_id);
                            mTextDbNo.setText("保单号  ：" + results.data.order_number);
                            String status;
                            // "1" maps to valid and "2" to invalid, and any other value shows as
                            // initialising. Calling equals on the literal also handles a null
                            // status without throwing.
                            if ("1".equals(results.data.status)) {
                                status = "有效";
                            } else if ("2".equals(results.data.status)) {
                                status = "无效";
                            } else {
                                status = "初始化";
                            }
                            mTextStatus.setText("保单状态：" + status);

                            // 接口返回秒级时间戳，补齐为毫秒
                            Date endDate = AppDateMgr.long2Date(results.data.end_effective_time + "000");
                            // For example, a begin time of "1600000000" becomes "1600000000000"
                            // before long2Date turns it into a Date.
                            Date sDate = AppDateMgr.long2Date(results.data.begin_effective_time + "000");
                            Date subDate = AppDateMgr.long2Date(results.data.picc_submit_time + "000");

                            // The end date is formatted once and used as the right-hand side of
                            // the validity range.
                            String s = AppDateMgr.date2String(endDate, AppDateMgr.YYYYMMDD_FORMAT);
                            // The validity range reads "start ~ end". The same sDate also fills
                            // the effective-date row below.
                            mTextYYTime.setText("有效期限：" + AppDateMgr.date2String(sDate, AppDateMgr.YYYYMMDD_FORMAT) + " ~ " + s);
                            mTextTbTime.setText("投保日期：" + AppDateMgr.date2String(subDate, AppDateMgr.YYYYMMDD_FORMAT));
                            mTextSTime.setText("生效日期：" + AppDateMgr.date2String(sDate, AppDateMgr.YYYYMMDD_FORMAT));
                            mTextJg.setText("保险机构：" + results.data.insurance_unit);
                            mTextAddress.setText("投保区域：" + results.data.region);

                            PICCBean.PICCInfo info = results.data.picc_product;
                            // If the nested product object is absent, this block is skipped and
                            // the content view keeps its layout text.
                            if (info != null) {
                                String q = "·" + info.open_region;
                                String t = "\n·第三者责任保额：" + info.third;
                                String e = "\n·雇主责任保额：" + info.employer;
                                String w = "\n·医疗费用责任额度：" + info.medical;
                                String r = "\n·误工津贴：" + info.overtime_allowance;
                                String y = "\n·" + info.desc;
                                // Each coverage line starts with "·" and is separated by \n. The
                                // three liability amounts are suffixed 万元, and the allowance is
                                // suffixed /天. For example, third = 50 renders as "·第三者责任保额：50万元".
                                mTextContent.setText(" " + q + t + "万元" + e + "万元" + w + "万元" + r + "/天" + y);
                            }

                            mTextUserName.setText(results.data.master_name + "(ID:" + results.data.master_id + ")");
                            // The certificate number and the phone number both go through the
                            // masking helpers before they are shown.
                            mTextCardNo.setText("证件号码：" + AppValidationMgr.idHide(results.data.master_cert_num));
                            mTextPhone.setText("联系电话：" + AppValidationMgr.phoneNoHide(results.data.master_phone));
                            mTextJs.setText("经手人员：" + results.data.admin_email);


                        } else {
                            // When the server reports failure, the screen shows the error state,
                            // and no message is displayed here.
                            mStateView.setViewState(MultiStateView.ViewState.ERROR);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A network or HTTP failure also ends in the error state.
                        mStateView.setViewState(MultiStateView.ViewState.ERROR);
                    }
                });
    }
}
