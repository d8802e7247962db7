// Stand-in for the camera QR scanner (a device): the code is typed into a text field instead of
// being read by the camera.
package com.jalvavan.master.zxing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalvavan.master.R;
import com.jalvavan.master.base.BaseUI;

/**
 * 扫一扫
 * "确定" returns the typed code as qr_scan_result with RESULT_OK; back cancels.
 */
public class CaptureActivity extends BaseUI {

    private EditText et_qr_code;
    private Button btn_qr_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById can return the field and the button.
        setContentView(R.layout.activity_capture);
        initTitle("扫一扫");
        et_qr_code = (EditText) findViewById(R.id.et_qr_code);
        btn_qr_confirm = (Button) findViewById(R.id.btn_qr_confirm);
        // The listener is attached before initData, which does nothing here.
        initEvents();
        initData();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvents() {
        // The activity itself is the listener, and onClick picks the button by id.
        btn_qr_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Calling the base class first lets it handle the clicks on its own views.
        super.onClick(v);
        if (v.getId() == R.id.btn_qr_confirm) {
            // Trimmed text is returned even when empty, so the caller gets "" with RESULT_OK
            // rather than a cancel.
            String result = et_qr_code.getText().toString().trim();
            setResult(RESULT_OK, new Intent().putExtra("qr_scan_result", result));
            finish();
        }
    }
}
