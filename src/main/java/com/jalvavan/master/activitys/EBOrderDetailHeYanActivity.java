/*
 * Fetches one order's details by the "id" intent extra and fills a detail screen with them.
 * onCreate shows a progress dialog and starts the request, keeping the returned flag;
 * onHttpSuccess and onHttpFail pass only callbacks carrying that flag on to indexHandler. The
 * handler closes the dialog and either parses the JSON reply and calls setData or shows a
 * network-failure toast. setData is the only code writing the views and depends on dataBean having
 * been set first.
 */
package com.jalvavan.master.activitys;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalvavan.master.R;
import com.jalvavan.master.http.HttpRequest;
import com.jalvavan.master.info.EBInfoDetail;
import com.jalvavan.master.ui.common.DialogUtil;
import com.jalvavan.master.utils.AppValidationMgr;
import com.jalvavan.master.utils.LogUtils;

public class EBOrderDetailHeYanActivity extends BaseActivity {
    /**
     * Parsed data object of the last reply; set only inside the handler and read by setData.
     */
    private EBInfoDetail.DataBean dataBean;
    private Dialog dialog;
    /**
     * Request id returned by HttpRequest.ebOrderDetail; callbacks whose flag differs belong to
     * other requests and are ignored.
     */
    private long flag_index;

    /**
     * Network callbacks are handed here as message 1001 (a reply) or 1002 (a failure) so parsing
     * and view updates happen on the thread that owns this handler.
     */
    Handler indexHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                dialog.dismiss();
                String httpString = (String) msg.obj;
                LogUtils.d("EBOrderDetailHeYanActivity result:" + httpString);
                Gson gson = new Gson();
                // Gson returns null for an empty body, which is why detail is checked below.
                EBInfoDetail detail = gson.fromJson(httpString, EBInfoDetail.class);
                // setData reads dataBean without a null check, so it runs only when the reply
                // carries a data object.
                dataBean = detail == null ? null : detail.getData();
                if (dataBean != null) {
                    setData();
                }
            } else if (msg.what == 1002) {
                dialog.dismiss();
                toast("网络连接失败，请稍后重试");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eborder_detail_he_yan);

        // The dialog must exist before the request starts, since both handler branches dismiss it
        // without a null check.
        dialog = DialogUtil.showProgressDialog(mActivity, "", "加载中...", null);
        this.flag_index = HttpRequest.ebOrderDetail(mActivity,getIntent().getStringExtra("id"));
    }

    private void setData() {

        ((TextView) findViewById(R.id.tv_wuliu)).setText(AppValidationMgr.isEmptyValue(dataBean.getLogistics_numbers(),"--"));
        ((TextView) findViewById(R.id.tv_wljs)).setText(AppValidationMgr.isEmptyValue(dataBean.getWljs(),"--"));
        ((TextView) findViewById(R.id.tv_volume)).setText(AppValidationMgr.isEmptyValue(dataBean.getVolume(),"--"));
        ((TextView) findViewById(R.id.tv_pickup_address)).setText(AppValidationMgr.isEmptyValue(dataBean.getPickup_address(),"--"));
        ((TextView) findViewById(R.id.tv_client_name)).setText(AppValidationMgr.isEmptyValue(dataBean.getContacts(),"--"));
        ((TextView) findViewById(R.id.tv_client_address)).setText(AppValidationMgr.isEmptyValue(dataBean.getAddress(),"--"));
        ((TextView) findViewById(R.id.tv_remarks)).setText(AppValidationMgr.isEmptyValue(dataBean.getExplain(),"--"));
        ((TextView) findViewById(R.id.tv_building)).setText(AppValidationMgr.isEmptyValue(dataBean.getFloor(),"--"));
        // The receipt image URL is handed to the ImageLoader singleton, which loads it into
        // img_hzdtp asynchronously.
        ImageLoader.getInstance().displayImage(dataBean.getReceipt_img(), (ImageView) findViewById(R.id.img_hzdtp));

        // Only 0 counts as not arrived; any other value shows the arrived label in green, puts the
        // arrival time in tv_distance and reveals the arrival-time row lay_dhsj.
        if (dataBean.getArrival_type() == 0) {
            ((TextView) findViewById(R.id.tv_install_address)).setText("未到货");
            ((TextView) findViewById(R.id.tv_install_address)).setTextColor(getResources().getColor(R.color.red_dd));
            ((TextView) findViewById(R.id.tv_distance)).setText("");
            // Clearing tv_distance and hiding lay_dhsj keeps an earlier arrival time from showing
            // if setData runs again with new data.
            findViewById(R.id.lay_dhsj).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.tv_install_address)).setText("已到货");
            ((TextView) findViewById(R.id.tv_install_address)).setTextColor(getResources().getColor(R.color.green));
            ((TextView) findViewById(R.id.tv_distance)).setText(dataBean.getArrive_time());
            findViewById(R.id.lay_dhsj).setVisibility(View.VISIBLE);
        }

        // Same scheme for write-off: 0 means no and hides lay_hxdh, any other value shows yes
        // together with the write-off number.
        if (dataBean.getWriteoff_type() == 0) {
            ((TextView) findViewById(R.id.tv_sfhx)).setText("否");
            ((TextView) findViewById(R.id.tv_hxdh)).setText("");
            findViewById(R.id.lay_hxdh).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.tv_sfhx)).setText("是");
            ((TextView) findViewById(R.id.tv_hxdh)).setText(dataBean.getWriteoff_number());
            findViewById(R.id.lay_hxdh).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHttpSuccess(String result, long flag) {
        // The reply string rides in msg.obj; the handler, not this callback, parses it and touches
        // the views.
        if (flag == flag_index) {
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 1001;
            indexHandler.sendMessage(msg);
        }
    }

    /**
     * A failure of this activity's own request closes the progress dialog and says so.
     */
    @Override
    public void onHttpFail(int error, long flag) {
        if (flag == flag_index) {
            indexHandler.sendEmptyMessage(1002);
        }
    }
}
