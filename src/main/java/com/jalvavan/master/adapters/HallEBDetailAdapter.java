/*
 * Binds e-commerce order rows (EBIndentInfo.DataBean) through CommonAdapter's convert callback,
 * filling the order number, money fields, finish time, type name and a status stamp. Tapping a
 * row's mLL_eb area opens EBOrderDetailActivity with the order id. A popup built on first use
 * offers three actions on the item at seletdPos: pin to top, open details and toggle the mark. The
 * adapter is the popup's own click listener. The pin and mark actions post through OkGo, and when
 * the response parses with a true status they notify the registered OnPopClickListener so the
 * owner can reload.
 */
package com.jalvavan.master.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.jalvavan.master.R;
import com.jalvavan.master.activitys.EBOrderDetailActivity;
import com.jalvavan.master.info.EBIndentInfo;
import com.jalvavan.master.info.Results;
import com.jalvavan.master.utils.AppValidationMgr;
import com.jalvavan.master.utils.CalculateUtils;
import com.jalvavan.master.utils.CommonUtil;
import com.jalvavan.master.utils.LogUtils;
import com.jalvavan.master.utils.MeasureUtil;

import java.util.List;

public class HallEBDetailAdapter extends CommonAdapter<EBIndentInfo.DataBean> implements View.OnClickListener{
    /**
     * Created once, on the first showBusPopupWindow call, and reused after that; onClick dismisses
     * it after any of its buttons is tapped.
     */
    private PopupWindow mBusPopupWindow;
    private OnPopClickListener mOnPopClickListener;
    /**
     * The popup's mark button, kept in a field so its label can be switched each time the popup is
     * shown.
     */
    private TextView tvSign;
    /**
     * Index into the adapter's data of the order that the popup actions work on;
     * showBusPopupWindow, onClick, httpEbFlag and httpEbTop all read the item through getItem at
     * this index.
     */
    private int seletdPos = 0;

    public HallEBDetailAdapter(Context context, List<EBIndentInfo.DataBean> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
    }

    /**
     * Display mode. A value of 1 hides the status stamp frame in convert; it stays 0 when the
     * three-argument constructor is used.
     */
    private  int type;
    public HallEBDetailAdapter(Context context, List<EBIndentInfo.DataBean> mDatas, int layoutId, int type) {
        super(context, mDatas, layoutId);
        this.type = type;
    }

    @Override
    public void convert(ViewHolder holder, final EBIndentInfo.DataBean dataBean) {
        holder.setText(R.id.tv_order_num,dataBean.getOdd_numbers());

        ImageView ivEbFlag = (ImageView) holder.getView(R.id.iv_order_eb_flag);

        ImageView ivStatus = (ImageView) holder.getView(R.id.iv_status);

        // Calling equals on the literal means a null is_flag hides the icon instead of throwing;
        // only the exact value "1" shows it.
        if ("1".equals(dataBean.is_flag)) {
            ivEbFlag.setVisibility(View.VISIBLE);
        } else {
            ivEbFlag.setVisibility(View.GONE);
        }


        holder.setText(R.id.tv_price,dataBean.getPrice()+"");
        TextView text_type = ((TextView)holder.getView(R.id.tv_type));
        text_type.setText(Html.fromHtml(dataBean.getInstall_name()));
        holder.setText(R.id.tv_server_mon, AppValidationMgr.isEmptyValue(dataBean.serviceMoney,"0"));
        holder.setText(R.id.tv_baozheng, AppValidationMgr.isEmptyValue(dataBean.depositMoney, "0"));
        holder.setText(R.id.tv_my_order_price, AppValidationMgr.isEmptyValue(dataBean.masterMoney,"0"));
        holder.setText(R.id.tv_dianshang,dataBean.getType_name());

        try{
            // finished_time is read as seconds and scaled to milliseconds. A result of 0 shows
            // "--" rather than a date, and any exception from parsing or formatting also falls
            // back to "--".
            long longTime = CalculateUtils.string2Long(dataBean.getFinished_time())*1000L;
            if(longTime == 0){
                holder.setText(R.id.tv_time,"--");
            }else{
                String sTime = CommonUtil.longToTime(longTime, 2005);
                holder.setText(R.id.tv_time,sTime);
            }
        }catch(Exception e){
            LogUtils.e(e);
            holder.setText(R.id.tv_time,"--");
        }
        // Both views are set on every bind, so each row starts from the same visibility before the
        // status checks below may hide the frame again.
        holder.setVisible(R.id.mFL_status,true);
        holder.setVisible(R.id.tv_paidan,false);

        // TextUtils.equals tolerates a null status. A null status, "0" or any code not listed
        // hides the stamp frame, but the stamp image itself is not cleared in those cases.
        if (TextUtils.equals(dataBean.getStatus(),"10")) {
            ivStatus.setImageResource(R.drawable.ic_sf_stamp_a);
        } else if (TextUtils.equals(dataBean.getStatus(),"1")) {
            ivStatus.setImageResource(R.drawable.ic_sf_stamp_b);
        } else if (TextUtils.equals(dataBean.getStatus(),"4")) {
            ivStatus.setImageResource(R.drawable.ic_sf_stamp_c);
        } else if (TextUtils.equals(dataBean.getStatus(),"5")) {
            ivStatus.setImageResource(R.drawable.ic_sf_stamp_th);
        } else if (TextUtils.equals(dataBean.getStatus(),"6")) {
            ivStatus.setImageResource(R.drawable.ic_sf_stamp_bd);
        } else if (TextUtils.equals(dataBean.getStatus(),"7")) {
            ivStatus.setImageResource(R.drawable.ic_sf_stamp_d);
        } else if (TextUtils.equals(dataBean.getStatus(),"8")) {
            ivStatus.setImageResource(R.drawable.ic_sf_stamp_e);
        } else if (TextUtils.equals(dataBean.getStatus(),"9")) {
            ivStatus.setImageResource(R.drawable.ic_sf_stamp_f);
        } else if(TextUtils.equals(dataBean.getStatus(),"0")){
            holder.setVisible(R.id.mFL_status,false);
        }else{
            holder.setVisible(R.id.mFL_status,false);

        }

        LogUtils.d(holder.getPosition()+" statusName："+dataBean.getStatus_name());

        // Runs after the status chain, so type 1 hides the frame whatever status was matched
        // above.
        if(type==1)
            holder.setVisible(R.id.mFL_status,false);



        // The anonymous listener captures this row's dataBean, so the tap opens details for the
        // bound order, passed as the "id" extra.
        holder.setOnClickListener(R.id.mLL_eb,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext,
                                EBOrderDetailActivity.class).putExtra("id", dataBean.getId()));
                    }
                });
    }

    /**
     * On first call, builds a focusable popup 68% of the screen width wide and 44dp high. Later
     * calls only refresh the mark label. The popup is shown with Gravity.TOP at the tapped view's
     * screen x, 20dp above its screen y.
     */
    private void showBusPopupWindow(View view) {
        if (mBusPopupWindow == null) {
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_window_hall_bus_sw, null);

            contentView.findViewById(R.id.pop_bus_top).setOnClickListener(this);
            contentView.findViewById(R.id.pop_bus_details).setOnClickListener(this);
            contentView.findViewById(R.id.pop_bus_sign).setOnClickListener(this);
            int width = (int) (MeasureUtil.getScreenWidth(mContext) *0.68);
            mBusPopupWindow = new PopupWindow(contentView, width, MeasureUtil.dip2px(44), true);

            mBusPopupWindow.setTouchable(true);

            // Returning false leaves each touch unconsumed here, so it reaches the popup's buttons
            // normally.
            mBusPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            tvSign = (TextView) contentView.findViewById(R.id.pop_bus_sign);
            mBusPopupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.touming)));
        }

        // The label follows the selected item's current mark: "取消标记" when is_flag is "1",
        // otherwise "标记". This matches the action that httpEbFlag sends.
        if ("1".equals(getItem(seletdPos).is_flag)) tvSign.setText("取消标记");
        else tvSign.setText("标记");
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        mBusPopupWindow.showAtLocation(view, Gravity.TOP, location[0], location[1] - MeasureUtil.dip2px(20));
    }

    /**
     * Handles the three popup buttons, then dismisses the popup whichever one was tapped. The
     * requests are asynchronous, so the dismissal does not wait for them.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_bus_top:
                httpEbTop();
                break;
            case R.id.pop_bus_details:
                mContext.startActivity(new Intent(mContext,
                        EBOrderDetailActivity.class).putExtra("id", getItem(seletdPos).getId()));
                break;
            case R.id.pop_bus_sign:
                httpEbFlag();
                break;
        }

        if (mBusPopupWindow != null && mBusPopupWindow.isShowing()) {
            mBusPopupWindow.dismiss();
        }
    }

    /**
     * Toggles the mark: it sends action "2" when the item's is_flag is "1" and action "1"
     * otherwise, together with order_id and type "2". The local is_flag is not changed here; the
     * owner refreshes through the listener's onSuccess.
     */
    private void httpEbFlag() {
        String action = "";
        if ("1".equals(getItem(seletdPos).is_flag)) action = "2";
        else action = "1";
        PostRequest request = OkGo.post("https://api.example/app.php/master/order_flag")
                .tag(this)
                .params("action", action)
                .params("order_id", getItem(seletdPos).getId())
                .params("type", "2");

        request.execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {

                Results results = Results.fromJson(response.body(), String.class);
                // The listener fires only when a listener is set and the body parses into a
                // Results with a true status. The toast shows the server message, or the HTTP
                // message when Results.fromJson returns null.
                if(mOnPopClickListener != null && results != null && results.isStatus()){
                    mOnPopClickListener.onSuccess();
                }
                if(results != null){
                    Toast.makeText(mContext,results.getMessage(),Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(mContext,response.message(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Uses the same request tag, order_id, type "2" and response handling as httpEbFlag, but posts
     * to order_top and sends no action parameter.
     */
    private void httpEbTop() {
        PostRequest request = OkGo.post("https://api.example/app.php/master/order_top")
                .tag(this)
                .params("order_id", getItem(seletdPos).getId())
                .params("type", "2");
        request.execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {

                Results results = Results.fromJson(response.body(), String.class);
                if(mOnPopClickListener != null && results != null && results.isStatus()){
                    mOnPopClickListener.onSuccess();
                }
                if(results != null){
                    Toast.makeText(mContext,results.getMessage(),Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(mContext,response.message(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Only one listener is kept. A later call replaces it, and passing null turns off the success
     * callback.
     */
    public void setOnPopClickListener(OnPopClickListener onPopClickListener) {
        this.mOnPopClickListener = onPopClickListener;
    }

    /**
     * Called after a pin or mark request comes back with a true status.
     */
    public interface OnPopClickListener {
        void onSuccess();
    }
}
