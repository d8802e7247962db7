/*
 * Shows the merchant order detail screen. onCreate inflates its layout, binds 22 TextViews by id,
 * sets the title, then runs initEvents and initData in that order. Three of the text views act as
 * buttons and share one click handler that branches on the clicked view's id.
 */
package com.jalvavan.master.ui.hall;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvavan.master.R;
import com.jalvavan.master.base.BaseUI;

/**
 * 商家订单详情界面
 */
public class BusinessOrderActivity extends BaseUI {
    @BindView(R.id.tv_business_state)
    TextView tvBusinessState;
    @BindView(R.id.tv_business_order_no)
    TextView tvBusinessOrderNo;
    @BindView(R.id.tv_business_hire_time)
    TextView tvBusinessHireTime;
    @BindView(R.id.tv_business_make_time)
    TextView tvBusinessMakeTime;
    @BindView(R.id.tv_business_service_cost)
    TextView tvBusinessServiceCost;
    @BindView(R.id.tv_business_type)
    TextView tvBusinessType;
    @BindView(R.id.tv_business_number)
    TextView tvBusinessNumber;
    @BindView(R.id.tv_business_logistics_no)
    TextView tvBusinessLogisticsNo;
    @BindView(R.id.tv_business_see_log)
    TextView tvBusinessSeeLog;
    @BindView(R.id.tv_business_elivery_tel)
    TextView tvBusinessEliveryTel;
    @BindView(R.id.tv_business_elivery_address)
    TextView tvBusinessEliveryAddress;
    @BindView(R.id.tv_business_elivery_map)
    TextView tvBusinessEliveryMap;
    @BindView(R.id.tv_business_install_address)
    TextView tvBusinessInstallAddress;
    @BindView(R.id.tv_business_install_map)
    TextView tvBusinessInstallMap;
    @BindView(R.id.tv_business_distance)
    TextView tvBusinessDistance;
    @BindView(R.id.tv_business_logistics_num)
    TextView tvBusinessLogisticsNum;
    @BindView(R.id.tv_business_package_size)
    TextView tvBusinessPackageSize;
    @BindView(R.id.tv_business_cstomer_name)
    TextView tvBusinessCstomerName;
    @BindView(R.id.tv_business_cstomer_tel)
    TextView tvBusinessCstomerTel;
    @BindView(R.id.tv_business_cstomer_address)
    TextView tvBusinessCstomerAddress;
    @BindView(R.id.tv_business_floor)
    TextView tvBusinessFloor;
    @BindView(R.id.tv_business_des)
    TextView tvBusinessDes;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, since binding searches the window decor
        // view and throws if any bound id is missing.
        setContentView(R.layout.activity_business_order);
        ButterKnife.bind(this);
        // initTitle and both init hooks run after binding, so they can use the bound views.
        initTitle("商家订单详情");
        initEvents();
        initData();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvents() {

    }


    /**
     * The binding class gives these three views debouncing listeners that call this method with
     * the clicked view.
     */
    @OnClick({R.id.tv_business_see_log, R.id.tv_business_elivery_map, R.id.tv_business_install_map})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_business_see_log:
                break;
            case R.id.tv_business_elivery_map:
                break;
            case R.id.tv_business_install_map:
                break;
        }
    }
}
