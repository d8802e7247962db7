/*
 * Grid adapter for HallBusInfo items that highlights at most one cell with a filled oval and white
 * text; the rest get an outlined oval in the main color. selectIndex holds the highlighted
 * position, and -100 means no cell is highlighted.
 */
package com.jalvavan.master.adapters;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalvavan.master.R;
import com.jalvavan.master.info.HallBusInfo;

import java.util.List;

public class BusGvAdapter extends CommonAdapter<HallBusInfo> {
    /** 选中下标 */
    private int selectIndex = -100;

    public BusGvAdapter(Context context, List<HallBusInfo> data) {
        super(context, data, R.layout.adapter_hall_bus_sw);
    }

    /**
     * Tapping the selected index clears it, and a refresh is requested so the highlight
     * is removed.
     */
    public void setSelectIndex(int index){
        // Both branches refresh the whole grid, because the old cell and the new cell both have to
        // be drawn again.
        if(selectIndex==index){
            selectIndex = -100;
            notifyDataSetChanged();
        }else{
            selectIndex = index;
            notifyDataSetChanged();
        }
    }

    public int getSelectIndex(){
        return selectIndex;
    }

    @Override
    public void convert(ViewHolder holder, HallBusInfo hallBusInfo) {
        TextView tvNumber = (TextView) holder.getView(R.id.tv_item_bus_number);
        TextView tvDes = (TextView) holder.getView(R.id.tv_item_bus_des);
        // -100 never equals a real position, so when nothing is selected every cell gets the
        // outlined style.
        if(holder.getPosition()==selectIndex){
            tvNumber.setBackgroundResource(R.drawable.theme_oval_bg);
            tvNumber.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        }else{
            tvNumber.setBackgroundResource(R.drawable.theme_oval_border);
            tvNumber.setTextColor(ContextCompat.getColor(mContext, R.color.main_color));
        }
        // number is converted with String.valueOf so setText treats it as text and not as a
        // resource id.
        tvNumber.setText(String.valueOf(hallBusInfo.number));
        tvDes.setText(hallBusInfo.des);
    }
}
