/*
 * Lets a worker set three order-push preferences and submit them to the server: whether pushed
 * orders are on, whether orders are accepted automatically, and the maximum distance. initData
 * loads the saved values into the fields. switchChange mirrors the two flags onto the switch
 * icons, and the distance dialog updates mDistance. The title's right button sends the fields plus
 * the current location through httpRequest. Only a status 200 reply writes them back to saved
 * preferences and closes the screen, so a cancelled or failed submit leaves the stored settings
 * untouched.
 */
package com.jalvavan.master.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.jalvavan.master.R;
import com.jalvavan.master.http.HttpParamsUtils;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.utils.LogUtils;
import com.jalvavan.master.utils.SharedPreUtils;
import com.jalvavan.master.views.DistanceSelectDialog;
import com.jalvavan.master.views.TitleLayout;

import java.util.Map;

import org.json.JSONObject;

public class OrderPushSetActivity extends BaseActivity {

    @BindView(R.id.tl_order_push_close)
    TitleLayout mTlPushClose;
    @BindView(R.id.tl_order_push_auto)
    TitleLayout mTlPushAuto;
    @BindView(R.id.tv_distance)
    TextView mTextDistance;
    @BindView(R.id.ll_push_distance)
    LinearLayout mLlDistance;//距离

    //请求
    private long flag_pushindex;
    /**
     * isCheckClose true means pushes are on, and isCheckAuto true means automatic acceptance is
     * on; both change only locally until a submit succeeds.
     */
    private boolean isCheckClose, isCheckAuto;
    /**
     * Maximum distance as a plain number, e.g. 5 for the text 5KM; a value of 0 blocks submitting.
     */
    private int mDistance;//接单距离

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_push_set);
        // Binding must happen before initEvents and initData, which call methods on the bound
        // views; it also wires the distance row's click to onViewClicked.
        ButterKnife.bind(this);
        initTitle("个性化设置").setRightText("完成").setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A zero distance is refused before any request is built.
                if (mDistance == 0) {
                    toast("请选择距离");
                    return;
                }
                httpRequest();
            }
        });
        initEvents();
        initData();
    }

    @OnClick(R.id.ll_push_distance)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.ll_push_distance) {
            showDisDialog();
        }
    }

    protected void initEvents() {
        mTlPushClose.setOnTextViewClickListener(new TitleLayout.OnTextViewClickListener() {
            @Override
            public void OnRightImgClick() {
                super.OnRightImgClick();
                // Only the local flag and icon change here; nothing is saved until the server
                // accepts the submit.
                isCheckClose = !isCheckClose;
                toast(isCheckClose ? "开启推单" : "关闭推单");
                switchChange();

            }
        });

        mTlPushAuto.setOnTextViewClickListener(new TitleLayout.OnTextViewClickListener() {
            @Override
            public void OnRightImgClick() {
                super.OnRightImgClick();
                isCheckAuto = !isCheckAuto;
                toast(isCheckAuto ? "开启自动接单，订单将自动分派给您" : "关闭自动接单");
                switchChange();
            }
        });
    }

    protected void initData() {
        // The stored codes are inverted between the two switches: receiving 0 means auto-accept
        // on, while close 1 means pushes on. With nothing stored, both switches default to on and
        // the distance defaults to 5.
        isCheckAuto = SharedPreUtils.getInt(this, "jd_receiving_key", 0) == 0;
        isCheckClose = SharedPreUtils.getInt(this, "jd_close_key", 1) == 1;
        mDistance = SharedPreUtils.getInt(this, "jd_distance", 5);
        mTextDistance.setText(mDistance + "KM");
        // Called after loading so the icons match the stored flags from the start.
        switchChange();
    }

    /**
     * 切换按钮显示
     */
    private void switchChange() {
        mTlPushClose.setRightImg(isCheckClose ? R.drawable.ic_switch_open : R.drawable.ic_switch_close);
        mTlPushAuto.setRightImg(isCheckAuto ? R.drawable.ic_switch_open : R.drawable.ic_switch_close);
    }

    /**
     * 接单距离弹窗
     */
    private void showDisDialog() {
        DistanceSelectDialog disDialog = new DistanceSelectDialog(this);
        disDialog.setOnDialogConfirmListener(new DistanceSelectDialog.OnDialogConfirmListener() {
            @Override
            public void onConfirm(String distance) {
                try {
                    // Strips the unit suffix, so choosing 10KM sets mDistance to 10.
                    mDistance = Integer.parseInt(distance.replace("KM", ""));
                } catch (Exception e) {
                }
                mTextDistance.setText(distance);
            }
        });
        disDialog.show();
    }

    @Override
    public void onHttpSuccess(final String result, long requestIndex) {
        LogUtils.d(requestIndex + " onHttpSuccess 抢单轮询result：" + result + "   " + flag_pushindex);
        // Only the reply matching flag_pushindex is handled; on status 200 it saves the same three
        // values as httpRequest's callback and finishes without setting a result.
        if (flag_pushindex == requestIndex) {
            // The Thread object is used only as a Runnable here; runOnUiThread runs it on the UI
            // thread, and no new thread is started.
            runOnUiThread(new Thread() {
                @Override
                public void run() {
                    try {
                        JSONObject response = new JSONObject(result);
                        if (response.optInt("status") == 200) {
                            SharedPreUtils.saveInt(OrderPushSetActivity.this, "jd_receiving_key", isCheckAuto ? 0 : 1);
                            SharedPreUtils.saveInt(OrderPushSetActivity.this, "jd_close_key", isCheckClose ? 1 : 0);
                            SharedPreUtils.saveInt(OrderPushSetActivity.this, "jd_distance", mDistance);
                            Toast.makeText(OrderPushSetActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } catch (Exception e) {
                    }
                }
            });

        }
    }

    @Override
    public void onHttpFail(int errorCode, long requestIndex) {

    }

    /**
     * 提交推单设置
     */
    private void httpRequest() {
        // A null parameter map aborts the submit with a toast before anything is sent.
        Map<String, String> params = HttpParamsUtils.getParams(this);
        if (params == null) {
            toast("参数错误");
            return;
        }
        // The sent values use the same encodings as the stored keys, so with both switches on the
        // request carries close=1 and receiving=0.
        params.put("close", isCheckClose ? "1" : "0");
        params.put("receiving", isCheckAuto ? "0" : "1");
        params.put("distance", String.valueOf(mDistance));
        // The coordinates are read from DataInfo at the moment of submitting.
        params.put("lat", String.valueOf(DataInfo.LAT));
        params.put("lng", String.valueOf(DataInfo.LNG));
        OkGo.<String>get("http://master-service.example/api.php/Master/push_index").tag(this).params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                final String result = response.body();
                try {
                    JSONObject json = new JSONObject(result);
                    // Only status 200 saves and closes; other statuses or an unparsable body leave
                    // the screen open with nothing saved.
                    if (json.optInt("status") == 200) {
                        SharedPreUtils.saveInt(OrderPushSetActivity.this, "jd_receiving_key", isCheckAuto ? 0 : 1);
                        SharedPreUtils.saveInt(OrderPushSetActivity.this, "jd_close_key", isCheckClose ? 1 : 0);
                        SharedPreUtils.saveInt(OrderPushSetActivity.this, "jd_distance", mDistance);
                        Toast.makeText(OrderPushSetActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                        // RESULT_OK lets a caller that started this screen for a result know the
                        // settings were accepted.
                        setResult(RESULT_OK);
                        finish();
                    }
                } catch (Exception e) {
                }
            }
        });
    }
}
