/*
 * Lets the master turn the push of bidding orders on or off. initData reads the stored flag into
 * isPushOpen and draws the switch. Each tap on the title row's right image flips isPushOpen, saves
 * it at once and redraws, so the stored value and the icon stay in step.
 */
package com.jalvavan.master.ui.vieorder;

import android.os.Bundle;

import com.jalvavan.master.R;
import com.jalvavan.master.base.BaseUI;
import com.jalvavan.master.canstants.ConstantsValue;
import com.jalvavan.master.utils.SharedPreUtils;
import com.jalvavan.master.views.TitleLayout;

/**
 * 报价设置：竞单（报价订单）推送开关。
 * Stored in SP "baojia_status", which the hall's 竞单 page reads: "1" (the default) means off and
 * the page loads no orders; "0" means on.
 */
public class OfferSetActivity extends BaseUI {

    private TitleLayout mTlOfferPush;
    private boolean isPushOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_set);
        initTitle("报价设置");
        mTlOfferPush = (TitleLayout) findViewById(R.id.tl_offer_push);
        initEvents();
        initData();
    }

    @Override
    protected void initData() {
        // Any stored value other than "1" counts as on; with nothing stored, the default "1" means
        // off.
        isPushOpen = !"1".equals(SharedPreUtils.getString(this, ConstantsValue.SP.BAOJIA_STATUS, "1"));
        switchChange();
    }

    @Override
    protected void initEvents() {
        mTlOfferPush.setOnTextViewClickListener(new TitleLayout.OnTextViewClickListener() {
            @Override
            public void OnRightImgClick() {
                super.OnRightImgClick();
                isPushOpen = !isPushOpen;
                // Saved on every tap, so leaving the screen needs no separate save step.
                SharedPreUtils.saveString(OfferSetActivity.this, ConstantsValue.SP.BAOJIA_STATUS, isPushOpen ? "0" : "1");
                showToast(isPushOpen ? "已开启竞单推送" : "已关闭竞单推送");
                switchChange();
            }
        });
    }

    /**
     * 切换按钮显示
     */
    private void switchChange() {
        mTlOfferPush.setRightImg(isPushOpen ? R.drawable.ic_switch_open : R.drawable.ic_switch_close);
    }
}
