/*
 * Binds each JDHallInfo to a ct_indent_item row: text fields fall back to "--", addresses appear
 * only when present, the image loads through a shared GlideLoader, and the quantity label gets an
 * icon chosen by is_more. A quote deadline of createtime plus 24 hours is computed on every bind.
 * Rows past that deadline show an ended label and POST a one-time end notice for the order. Other
 * rows show an hours/minutes/seconds countdown. BJMap, shared by all rows, records the ids whose
 * end notice succeeded so that later binds skip the request.
 */
package com.jalvavan.master.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.xuexiang.xupdate.utils.DrawableUtils;
import com.jalvavan.master.R;
import com.jalvavan.master.http.GlideLoader;
import com.jalvavan.master.info.JDHallInfo;
import com.jalvavan.master.info.Results;
import com.jalvavan.master.utils.CommonUtil;
import com.jalvavan.master.utils.DateMillis;
import com.jalvavan.master.utils.LogUtils;
import com.jalvavan.master.utils.MeasureUtil;
import com.jalvavan.master.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Desc :  抢单大厅订单适配器
 */

public class HallCtAdapter extends CommonAdapter<JDHallInfo> {

    /**
     * One loader is created per adapter and reused for every row's image.
     */
    GlideLoader glideLoader;
    public HallCtAdapter(Context context, List<JDHallInfo> datas) {
        super(context, datas, R.layout.ct_indent_item);
        glideLoader = new GlideLoader();
    }

    @Override
    public void convert(final ViewHolder holder, final JDHallInfo dataBean ) {

        holder.setText(R.id. tv_item_jd_type, isE(dataBean.type));
        holder.setText(R.id. tv_item_jd_install_name, "安装类型 : " + isE(dataBean.install_name));
        holder.setText(R.id. tv_item_jd_install_amount, "安装数量 : " + isE(dataBean.amount));

        final TextView tvTime = holder.getView(R.id.tv_item_jd_time);
        TextView tvTag1 = holder.getView(R.id.tv_item_tag_1);
        TextView tvTag2 = holder.getView(R.id.tv_item_tag_2);
        TextView tvTag3 = holder.getView(R.id.tv_item_tag_3);
        tvTag1.setBackground(DrawableUtils.getSolidRectDrawable(MeasureUtil.dip2px(4), ContextCompat.getColor(mContext, R.color.main_color)));
        tvTag2.setBackground(DrawableUtils.getSolidRectDrawable(MeasureUtil.dip2px(4), ContextCompat.getColor(mContext, R.color.gray_99)));
        tvTag3.setBackground(DrawableUtils.getSolidRectDrawable(MeasureUtil.dip2px(4), ContextCompat.getColor(mContext, R.color.orange)));
        // Both address views are hidden first, so views that showed an address for an earlier item
        // do not keep it when this item has none.
        holder.setVisible(R.id. tv_item_jd_pickup_address, false);
        holder.setVisible(R.id. tv_item_jd_install_address, false);
        //取货地址显示 有就显示 没有不显示
        if(!StringUtils.isEmpty(dataBean.pickup_address)){
            holder.setVisible(R.id. tv_item_jd_pickup_address,true);
            holder.setText(R.id. tv_item_jd_pickup_address, dataBean.pickup_address);
        }
        if(!StringUtils.isEmpty(dataBean.install_address)){
            holder.setVisible(R.id. tv_item_jd_install_address,true);
            holder.setText(R.id. tv_item_jd_install_address, dataBean.install_address);
        }
        
        holder.setText(R.id. tv_item_jd_address_distance, isE(dataBean.getAddress_distance()));

        ImageView imageView=holder.getView(R.id.iv_item_jd_image);
        glideLoader.displayImage(mContext, dataBean.images, imageView);

        final TextView tvInstallAmount=holder.getView(R.id.tv_item_jd_install_amount);
        tvInstallAmount.setText("安装数量 : " + isE(dataBean.amount));

        //获取报价时间
        long expire_time = 0;//失效时间=发布时间+24小时
        try {
            // createtime is read as seconds and converted to milliseconds before 24 hours are
            // added: "1000" gives 1000000 + 86400000 = 87400000. If createtime is not numeric, the
            // exception is only logged and expire_time stays 0, so the row is treated as ended.
            expire_time = Long.parseLong(dataBean.createtime) * 1000 + 3600*24*1000+0L;//报价结束时间
            LogUtils.d("时间:" +
                    CommonUtil.longToTime(expire_time,2005));
        } catch (NumberFormatException e) {
            LogUtils.e(e);
        }
        long nowTime = System.currentTimeMillis();//系统当前时间

        // This runs on every bind of an expired row, but httpRequestEnd returns early once the id
        // is recorded in BJMap.
        if (nowTime> expire_time){
            httpRequestEnd(dataBean.id);//报价时间已过，通知服务器报价结束
            tvTime.setText("已结束");
            tvTime.setTextColor(ContextCompat.getColor(mContext, R.color.gray_89));
        }else {
            //未到失效时间，显示倒计时
            tvTime.setText(Html.fromHtml(String.format
                    (mContext.getResources().getString(R.string.countdown)
                            , DateMillis.getTimeFromInt(nowTime, expire_time,"hour")
                            , DateMillis.getTimeFromInt(nowTime, expire_time,"min")
                            , DateMillis.getTimeFromInt(nowTime, expire_time,"s"))));

            tvTime.setTextColor(ContextCompat.getColor(mContext, R.color.orange));
        }


            //图片替换
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_hall_jd_one);
            // Only the exact value "单" keeps the single icon; null or any other value gets the
            // "more" icon.
            if(!"单".equals(dataBean.is_more)){
                drawable = mContext.getResources().getDrawable(R.drawable.ic_hall_jd_more);
            }
            //按图片最小宽高设置绘制区域
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            //只放右边
            tvInstallAmount.setCompoundDrawables(null, null, drawable, null);

    }

    /**
     * Null or empty strings become "--"; anything else is returned unchanged.
     */
    private String isE(String string){
        return TextUtils.isEmpty(string)?"--":string;
    }

    /**
     * The map is keyed by order id, and only the key's presence is checked. An id is added only
     * after a successful response, so a failed request is sent again on the next bind.
     */
    private Map<String, String> BJMap =new HashMap<>();
    /**
     * 请求订单报价已过期，不再报价接口*/
    private void httpRequestEnd(final String id) {
        if(BJMap.containsKey(id)){
            LogUtils.d("已请求报价结束接口！" );
            return;
        }
        // The request is tagged with mContext, so OkGo can cancel it together with other requests
        // tagged by that context.
        OkGo.<String>post ("http://www.master-api.example/app.php/master/baojia_end")
                .tag(mContext)
                .params("retailers_order_id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A null parse result or a false status leaves the id unrecorded.
                        Results<String> mResults = Results.fromJson(response.body(), String.class);
                        if(mResults != null &&mResults.isStatus()){
                            BJMap.put(id,"true");
                        }
                    }
                });
    }

}
