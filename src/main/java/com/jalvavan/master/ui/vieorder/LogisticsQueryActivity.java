/*
 * Collects a logistics number and opens the details screen to track it. The number can be typed,
 * passed in or scanned from a code. The company row starts LogistCompanyActivity and the scan icon
 * starts CaptureActivity, each for a result under its own request code. onActivityResult puts the
 * scanned text in the number field or shows the chosen company's name in the row. Scanning needs
 * camera and storage permission: when all are granted the scanner opens directly, otherwise a
 * dialog explains and requests them.
 */
package com.jalvavan.master.ui.vieorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.jalvavan.master.R;
import com.jalvavan.master.base.BaseUI;
import com.jalvavan.master.info.ContactInfo;
import com.jalvavan.master.permissions.PermissionsManager;
import com.jalvavan.master.views.AlertDialog;
import com.jalvavan.master.views.TitleLayout;
import com.jalvavan.master.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 物流查询
 */
public class LogisticsQueryActivity extends BaseUI {

    @BindView(R.id.edt_logistics_orderno)
    EditText edtLogisticsOrderno;
    @BindView(R.id.iv_logistics_qr)
    ImageView ivLogisticsQr;
    @BindView(R.id.btn_logistics_query)
    Button btnLogisticsQuery;

    private TitleLayout mTLCompany;
    /**
     * Request codes that let onActivityResult tell scan results (1) from company picks (2).
     */
    private int REQUEST_CODE = 1, REQUEST_COMPANY_CODE = 2;
    private ContactInfo mContactInfo;
    /**
     * LOGIST_ORDER_KEY names the extra that carries the number both into this screen and into
     * LogisticsDateilsActivity.
     */
    public static final String LOGIST_ORDER_KEY = "logist_order_no", LOGIST_COMPANY_CODE_KEY = "logist_company_code";
    private String mOrderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_query);
        ButterKnife.bind(this);
        initTitle("物流查询");
        mTLCompany = (TitleLayout) findViewById(R.id.tl_logis_company);
        mOrderNo = getIntent().getStringExtra(LOGIST_ORDER_KEY);
        // A missing extra leaves the field empty, so null is never passed to setText.
        edtLogisticsOrderno.setText(mOrderNo == null ? "" : mOrderNo);
        initEvents();
        initData();
    }

    @OnClick({R.id.btn_logistics_query, R.id.iv_logistics_qr, R.id.tl_logis_company})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_logistics_query:// 点击查询
                String logisticsOrderno = edtLogisticsOrderno.getText().toString();
                if (TextUtils.isEmpty(logisticsOrderno)) {
                    showToast("请输入物流单号");
                    return;
                }
                // Only the number is passed on. The chosen company is shown in the row but not
                // sent.
                Intent intent = new Intent(this, LogisticsDateilsActivity.class);
                intent.putExtra(LOGIST_ORDER_KEY, logisticsOrderno);
                startActivity(intent);
                break;
            case R.id.iv_logistics_qr:// 二维码扫描
                List<String> permissions = new ArrayList<>();
                permissions.addAll(Arrays.asList(Permission.Group.STORAGE));
                permissions.add(Permission.CAMERA);
                // The whole storage group plus camera must be granted for the scanner to open at
                // once. Otherwise the explaining dialog is shown.
                if (XXPermissions.isGranted(this, permissions)) {
                    startActivityForResult(new Intent(this, CaptureActivity.class), REQUEST_CODE);
                    return;
                }
                showCameraPermissions();
                break;
            case R.id.tl_logis_company:// 选择物流公司
                startActivityForResult(new Intent(this, LogistCompanyActivity.class), REQUEST_COMPANY_CODE);
                break;
        }
    }

    private void showCameraPermissions() {
        new AlertDialog(this).builder()
                .setTitle("权限申请")
                .setMsg("需要相机和存储权限，以便您可以从图库中选择图片或拍摄新照片。\n请授权权限以继续。", 3)
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setPositiveButton("授权开启", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Requests the same storage group and camera permission that the click
                        // handler checks.
                        XXPermissions.with(LogisticsQueryActivity.this)
                                .permission(Permission.Group.STORAGE)
                                .permission(Permission.CAMERA)
                                .request(new OnPermissionCallback() {
                                    @Override
                                    public void onGranted(@NonNull List<String> permissions, boolean all) {

                                    }

                                    @Override
                                    public void onDenied(@NonNull List<String> permissions, boolean never) {
                                        // If never is set, the permission settings screen is
                                        // opened for the denied permissions; otherwise only a
                                        // toast is shown.
                                        if (never) {
                                            XXPermissions.startPermissionActivity(LogisticsQueryActivity.this, permissions);
                                        } else {
                                            showToast("获取权限失败");
                                        }
                                    }
                                });
                    }
                })
                .show();
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Grant results are passed on to the shared PermissionsManager as well as to the base
        // class.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override // 扫描二维码或选择物流公司后返回
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled returns are ignored, leaving the field and the company row as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                // The scanned text replaces whatever number was typed.
                final String result = data.getExtras().getString("qr_scan_result");
                edtLogisticsOrderno.setText(result);
            } else if (requestCode == REQUEST_COMPANY_CODE) {
                // company_info holds the ContactInfo that LogistCompanyActivity put in its result,
                // and getCom supplies the row's label.
                mContactInfo = (ContactInfo) data.getExtras().getSerializable("company_info");
                mTLCompany.setLeftTv(mContactInfo.getCom(), "");
            }
        }
    }
}
