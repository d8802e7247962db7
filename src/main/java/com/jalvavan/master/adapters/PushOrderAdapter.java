/*
 * Renders pushed orders in the order hall, one PushInfo per row: distance to the order, order
 * details, a commission badge and a selection overlay. The last position in datas is never drawn,
 * because its row is bound and then hidden. Distance is worked out on every bind by converting the
 * order's coordinates with GpsUtils.gd2bd and measuring them with Baidu's DistanceUtil against the
 * position held in DataInfo.LAT and DataInfo.LNG.
 */
package com.jalvavan.master.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.jalvavan.master.R;
import com.jalvavan.master.base.BaseRecycleAdapter;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.map.GpsUtils;
import com.jalvavan.master.ui.hall.PushInfo;
import com.jalvavan.master.utils.CommonUtil;
import com.jalvavan.master.utils.LogUtils;

import java.util.List;

public class PushOrderAdapter extends BaseRecycleAdapter<PushInfo> {

    /**
     * Kept only to load the badge drawables from resources.
     */
    private Context mContext;

    public PushOrderAdapter(Context mContext, List<PushInfo> datas) {
        super(datas);
        this.mContext = mContext;

    }

    @Override
    protected void bindData(BaseViewHolder holder, int position) {

        ImageView imageView = (ImageView) holder.getView(R.id.iv_close);
        View viewBg = holder.getView(R.id.view_bg);
        // The badge is hidden first so a recycled row never keeps the previous row's badge. It
        // only reappears when show_commission is 0 or 1.
        imageView.setVisibility(View.GONE);
        // When this is the final position, only the root view is hidden and none of the row's
        // fields are bound.
        if (position == getItemCount() - 1) {
            holder.getRootView().setVisibility(View.GONE);
        } else {
            CardView cardView = (CardView) holder.getView(R.id.card_view_push);
            holder.getRootView().setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_indent_hall_distance, getDistanceStr(position));
            holder.setText(R.id.tv_indent_hall_number, datas.get(position).getOrderid());
            holder.setText(R.id.tv_indent_hall_type, datas.get(position).getType());
            holder.setText(R.id.tv_indent_hall_time, datas.get(position).getTime());
            holder.setText(R.id.tv_indent_hall_address, datas.get(position).getAddress());
            holder.setText(R.id.tv_indent_hall_problem, datas.get(position).getDetail());


            if (datas.get(position).getShow_commission() == 0) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_bcy));
            } else if (datas.get(position).getShow_commission() == 1) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_dyj));
            } else {
                imageView.setVisibility(View.GONE);
            }


            // Passes the badge to the holder's click handling, so taps on it go through the base
            // adapter rather than a listener set here.
            holder.onClick(imageView);
            // A selected order hides the view_bg overlay, and an unselected one shows it.
            if (datas.get(position).isSelected()) {
                viewBg.setVisibility(View.GONE);
            } else {
                viewBg.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * Builds the distance label for one row. It measures in metres from the stored device position
     * to the order address and picks metres or kilometres for the unit.
     */
    private String getDistanceStr(int position ){
        LatLng latLng = new LatLng(DataInfo.LAT,DataInfo.LNG);
        // The order's latitude and longitude go through GpsUtils.gd2bd before measuring. bd[0] is
        // then used as latitude and bd[1] as longitude.
        double[] bd = GpsUtils.gd2bd(datas.get(position).address_latitude, datas.get(position).address_longitude);
        LatLng converted1 = new LatLng(bd[0], bd[1]);
        double distance = DistanceUtil.getDistance(latLng, converted1);
        LogUtils.d(datas.get(position).getAddress() +" location 距离:"+distance+" lat:"+datas.get(position).address_longitude+","+datas.get(position).address_latitude);
        String str="";
        // Distances under 1000 keep metres. Larger ones are divided by 1000, so 2350 becomes
        // CommonUtil.convert(2.35) followed by the kilometre unit.
        if (distance < 1000) {
            str  = CommonUtil.convert(distance)+"米";
        }else if(distance > 1000) {
            str = CommonUtil.convert(distance/1000)+"公里";
        }
       return str ;

    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_push_order_list;
    }

}
