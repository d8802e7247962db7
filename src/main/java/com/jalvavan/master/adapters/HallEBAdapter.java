/*
 * Binds EBIndentInfo.DataBean rows: order number, price, install name rendered from HTML, type
 * name, a distribution time given in seconds, a flag or pin stamp, and a status stamp chosen by
 * status code. A tap opens the detail screen, or for status "0" or "-1" the quote screen for a
 * result. A long press stores the row position in seletdPos and shows one reused popup above the
 * row. Its buttons flag/unflag or pin/unpin the item at seletdPos through POST requests, or open
 * its details. Successful requests call the registered OnPopClickListener so the owner can reload
 * the list.
 */
package com.jalvavan.master.adapters;

import android.app.Activity;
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

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.xuexiang.xupdate.utils.DrawableUtils;
import com.jalvavan.master.R;
import com.jalvavan.master.activitys.EBOrderDetailActivity;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.info.EBIndentInfo;
import com.jalvavan.master.info.Results;
import com.jalvavan.master.ui.vieorder.MasterOfferActivity;
import com.jalvavan.master.utils.CalculateUtils;
import com.jalvavan.master.utils.CommonUtil;
import com.jalvavan.master.utils.LogUtils;
import com.jalvavan.master.utils.MeasureUtil;

import java.util.List;

/**
 * @Desc :  抢单大厅EB订单适配器
 */
public class HallEBAdapter extends CommonAdapter<EBIndentInfo.DataBean> implements View.OnClickListener {
    /**
     * Left at 0 by the three-argument constructor; only the value 1 changes binding, by hiding the
     * status stamp on every row.
     */
    private int type;
    public HallEBAdapter(Context context, List<EBIndentInfo.DataBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }
    public HallEBAdapter(Context context, List<EBIndentInfo.DataBean> datas, int LayoutId, int type) {
        super(context, datas, LayoutId);
        this.type = type;
    }

    @Override
    public void convert(final ViewHolder holder, final EBIndentInfo.DataBean dataBean ) {
        holder.setText(R.id.tv_order_num, dataBean.getOdd_numbers());


        ImageView ivEBFlag = (ImageView) holder.getView(R.id.iv_order_eb_flag);
        ImageView ivStatus = (ImageView) holder.getView(R.id.iv_status);

        holder.setText(R.id.tv_my_bus_ly, dataBean.ly);
        ImageView imageLY = (ImageView) holder.getView(R.id.img_ly);
        Glide.with(mContext).load(dataBean.lyicon).into(imageLY);

        TextView tvTag1 = holder.getView(R.id.tv_item_tag_1);
        TextView tvTag2 = holder.getView(R.id.tv_item_tag_2);
        TextView tvTag3 = holder.getView(R.id.tv_item_tag_3);
        tvTag1.setBackground(DrawableUtils.getSolidRectDrawable(MeasureUtil.dip2px(4), ContextCompat.getColor(mContext, R.color.main_color)));
        tvTag2.setBackground(DrawableUtils.getSolidRectDrawable(MeasureUtil.dip2px(4), ContextCompat.getColor(mContext, R.color.gray_99)));
        tvTag3.setBackground(DrawableUtils.getSolidRectDrawable(MeasureUtil.dip2px(4), ContextCompat.getColor(mContext, R.color.orange)));

       //订单超时文字
        if(dataBean.getOvertext() != null){
            holder.setText(R.id.tv_pass_time,dataBean.getOvertext());
        }

        // The stamp is hidden before both checks, and the pin check runs last. When an item is
        // both flagged and pinned, the pin stamp replaces the flag stamp.
        ivEBFlag.setVisibility(View.GONE);
        if("1".equals(dataBean.is_flag)){
            ivEBFlag.setVisibility(View.VISIBLE);
            ivEBFlag.setBackgroundResource(R.drawable.ic_sf_stamp_bz);
        }
        if(dataBean.getTop_time() > 0){
            ivEBFlag.setVisibility(View.VISIBLE);
            ivEBFlag.setBackgroundResource(R.drawable.ic_sf_stamp_zd);
        }

        // Concatenating with "" turns the price into text whatever its type.
        holder.setText(R.id.tv_price, "" + dataBean.getPrice());
        TextView tvType = (TextView) holder.getView(R.id.tv_type);
        // install_name may carry markup, which Html.fromHtml renders as styled text.
        tvType.setText(Html.fromHtml(dataBean.getInstall_name()));

        holder.setText(R.id.tv_dianshang, dataBean.getType_name());

        try {
            // distribution_time is treated as seconds: "1000" becomes 1000000 ms. A zero result,
            // or any exception while reading or formatting it, shows "--" instead.
            long time = CalculateUtils.string2Long(dataBean.getDistribution_time())*1000;
            if(time == 0){
                holder.setText(R.id.tv_time, "--");
            }else {
                holder.setText(R.id.tv_time, CommonUtil.longToTime(time,2005));
            }

        } catch (Exception e) {
            LogUtils.e(e);
            holder.setText(R.id.tv_time, "--");

        }

        // The status frame is shown and tv_paidan hidden before the status checks. Status "0" and
        // unknown codes then hide the frame again.
        holder.setVisible(R.id.mFL_status, true);
        holder.setVisible(R.id.tv_paidan, false);
        // TextUtils.equals accepts null, so a null status falls through to the final else and the
        // frame is hidden.
        if (TextUtils.equals(dataBean.getStatus(), "10")) {//待接单
            ivStatus.setImageResource(R.drawable.ic_sf_stamp_a);

        } else if (TextUtils.equals(dataBean.getStatus(), "1")) {//待预约
            ivStatus.setImageResource(R.drawable.ic_sf_stamp_b);

        } else if (TextUtils.equals(dataBean.getStatus(), "4")) {//待上门
            ivStatus.setImageResource(R.drawable.ic_sf_stamp_c);

        } else if (TextUtils.equals(dataBean.getStatus(), "5")) {//退货
            ivStatus.setImageResource(R.drawable.ic_sf_stamp_th);

        }  else if (TextUtils.equals(dataBean.getStatus(), "6")) {//货到(待完工）
            ivStatus.setImageResource(R.drawable.ic_sf_stamp_bd);

        } else if (TextUtils.equals(dataBean.getStatus(), "7")) {//完工
            ivStatus.setImageResource(R.drawable.ic_sf_stamp_d);

        } else if (TextUtils.equals(dataBean.getStatus(), "8")) {//投诉
            ivStatus.setImageResource(R.drawable.ic_sf_stamp_e);

        } else if (TextUtils.equals(dataBean.getStatus(), "9")) {//结算
            ivStatus.setImageResource(R.drawable.ic_sf_stamp_f);
        }else if (TextUtils.equals(dataBean.getStatus(), "0")) {//师傅报价
            holder.setVisible(R.id.mFL_status,false);
        }else {
            holder.setVisible(R.id.mFL_status,false);
        }

        LogUtils.d(holder.getPosition()+" statusName：" + dataBean.getStatus_name());

        // Applied after the status checks, so it overrides whatever they chose.
        if(type == 1){
            holder.setVisible(R.id.mFL_status, false);
        }

        // Opening MasterOfferActivity casts mContext to Activity, so that path needs the adapter
        // to be built with an Activity context. Request code 200 and type 1 go to that screen.
        holder.setOnClickListener(R.id.mLL_eb, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //非报价状态进入订单详情，否则进入报价页
                if (!dataBean.getStatus().equals("0") &&
                        !dataBean.getStatus().equals("-1")) {
                    mContext.startActivity(new Intent(mContext, EBOrderDetailActivity.class).putExtra("id", dataBean.getId()));
                }else{
                    ((Activity)mContext).startActivityForResult
                            (new Intent(mContext, MasterOfferActivity.class)
                            .putExtra("jd_order_id",dataBean.getId())
                            .putExtra("type",1)
                            ,200);
                }

            }
        });
        // The position must be stored before the popup is shown, because the popup labels and all
        // three actions read the item at seletdPos. Returning true consumes the long press, so the
        // tap action does not also fire.
        holder.setOnLongClickListener(R.id.mLL_eb, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                seletdPos = holder.getPosition();
                showBusPopupWindow(view);
                return true;
            }
        });
    }

    /**
     * The listener is called only after a flag or pin request returns a successful status.
     */
    public void setOnPopClickListener(OnPopClickListener onPopClickListener) {
        this.mOnPopClickListener = onPopClickListener;
    }

    /**
     * Created lazily on the first long press and reused for every row afterwards.
     */
    private PopupWindow mBusPopupWindow;
    private OnPopClickListener mOnPopClickListener;
    /**
     * Shared between the long-press handler and the popup actions. It defaults to 0 until a long
     * press sets it.
     */
    private int seletdPos=0;
    private void showBusPopupWindow(View view) {

        // The adapter itself is the click handler for all three popup buttons, so the view is
        // inflated and wired only once.
        if (mBusPopupWindow == null) {

            View popupWindowView = LayoutInflater.from(mContext).inflate(R.layout.pop_window_hall_bus_sw, null);
            popupWindowView.findViewById(R.id.pop_bus_top).setOnClickListener(this);
            popupWindowView.findViewById(R.id.pop_bus_details).setOnClickListener(this);
            popupWindowView.findViewById(R.id.pop_bus_sign).setOnClickListener(this);

            //内容，宽度，高度
            int w = (int) (MeasureUtil.getScreenWidth(mContext)*0.68);
            mBusPopupWindow = new PopupWindow(popupWindowView, w, MeasureUtil.dip2px(44), true);
            mBusPopupWindow.setTouchable(true);
            //选择框外点击此pop不消失问题
            mBusPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // 这里如果返回true的话，touch事件将被拦截
                    // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                    return false;
                }
            });

            // Kept in fields so their labels can be rewritten on each later show without inflating
            // again.
            tvSign = popupWindowView.findViewById(R.id.pop_bus_sign);
            tvTop = popupWindowView.findViewById(R.id.pop_bus_top);

            mBusPopupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.touming)));
        }
        // Labels are refreshed on every show because the popup is reused across items with
        // different flag and pin states.
        if ("1".equals(getItem(seletdPos).is_flag)){
            tvSign.setText("取消标记");
        }else {
            tvSign.setText("标记");
        }
        if (getItem(seletdPos).getTop_time() > 0){
            tvTop.setText("取消置顶");
        }else {

            tvTop.setText("置顶");
        }

        //显示在长按位置上方
        int[] location = new int[2];
        // The row's screen coordinates are used as offsets, with y raised by 20dp so the popup
        // sits above the pressed row.
        view.getLocationOnScreen(location);
        mBusPopupWindow.showAtLocation(view, Gravity.TOP, location[0], location[1] - MeasureUtil.dip2px(20));
    }

    private TextView tvSign;
    private TextView tvTop;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_bus_sign:
                httpEbFlag();
                break;
            case R.id.pop_bus_top:
                httpEbTop();
                break;
            case R.id.pop_bus_details:
                mContext.startActivity(new Intent(mContext, EBOrderDetailActivity.class).putExtra("id", getItem(seletdPos).getId()));
                break;
        }
        // The popup is dismissed after any action, without waiting for the request's response.
        if(mBusPopupWindow!=null && mBusPopupWindow.isShowing()){
            mBusPopupWindow.dismiss();
        }
    }

    /**
     * is_flag "1" sends action "2" to remove the flag; any other value sends "1" to set it. The
     * item is read from seletdPos when the request is built.
     */
    private void httpEbFlag() {
        String state="";
        if("1".equals(getItem(seletdPos).is_flag)){
            state="2";//取消标记
        }else {//标记
            state="1";
        }
        OkGo.<String>post("http://www.master-api.example/app.php/master/order_flag")
                .tag(this)
                .params("action",state)
                .params("order_id", getItem(seletdPos).getId())
                .params("type","2")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Results<String> mResults = Results.fromJson(response.body(), String.class);
                        // The listener runs only on a parsed response with a true status. A toast
                        // shows the server message, or the response message if parsing returned
                        // null.
                        if(mOnPopClickListener != null && mResults != null && mResults.isStatus()){
                            mOnPopClickListener.onSuccess();
                        }
                        if (mResults != null) {
                            Toast.makeText(mContext, mResults.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * No action parameter is sent, unlike httpEbFlag: only the order id and type "2" reach the
     * server for both pin and unpin.
     */
    private void httpEbTop() {
        OkGo.<String>post("http://www.master-api.example/app.php/master/order_top")
                .tag(this)
                .params("order_id", getItem(seletdPos).getId())
                .params("type","2")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Results<String> mResults = Results.fromJson(response.body(), String.class);
                        if(mOnPopClickListener != null && mResults != null && mResults.isStatus()){
                            mOnPopClickListener.onSuccess();
                        }
                        if (mResults != null) {
                            Toast.makeText(mContext, mResults.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    /**
     * Implemented by the list's owner to react after a popup request succeeds.
     */
    public interface OnPopClickListener{
        void onSuccess();
    }

    /**
     * pass_time is in seconds. From 61 to 3599 it shows minutes overdue. From -3599 to -1 it shows
     * minutes left: -150 / 60 truncates to -2, shown as "2分后超时". Above 3600 it shows days, hours
     * and minutes. Any other value hides the view.
     */
    private void setChaoshi(TextView textView, long pass_time){

        LogUtils.d("setChaoshi pass_time==================="+pass_time);
        if(pass_time >60 && pass_time <3600){
            //距离结束时间
            textView.setVisibility(View.VISIBLE);
            textView.setText("超时"+pass_time/60+"分");
            // DataInfo.ISCHAOSHI is a single static flag, so each call overwrites it and the last
            // row bound decides its value.
            DataInfo.ISCHAOSHI = true;
        }else if(pass_time <0 && pass_time >-3600){
            //没开始时间
            textView.setVisibility(View.VISIBLE);
            textView.setText(Math.abs(pass_time/60)+"分后超时");
            DataInfo.ISCHAOSHI = true;
        }else if(pass_time >3600){
            // 时间转换天时分
            long day = pass_time / 86400;
            long restTime = pass_time % 86400;
            long hour = restTime / 3600;
            restTime %= 3600;
            long minute = restTime / 60;
            textView.setVisibility(View.VISIBLE);

            // Zero parts are left out, so 7200 seconds shows "超时2时".
            String showTime = "";
            if(day >0){
                showTime += day+"天";
            }
            if(hour >0){
                showTime += hour+"时";
            }
            if(minute >0){
                showTime += minute+"分";
            }
            textView.setText("超时"+showTime);
            DataInfo.ISCHAOSHI = true;
        }else{
            textView.setVisibility(View.GONE);
            DataInfo.ISCHAOSHI = false;
        }
    }
}
