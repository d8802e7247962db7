/*
 * Binds IndentInfo order rows into a list grouped by creation date, showing a date header only
 * where an item's date differs from the item before it in mDatas. The constructor's type chooses
 * one of three ways to fill the same row. Type 0 loads the source icon with Glide, shows an
 * order-kind badge and picks the main stamp from the status string. Types 1 and 2 load the icon
 * through ImageLoader and pick the main stamp from several per-order status flags. A separate
 * helper turns a seconds count into an overdue text and records whether one was shown in
 * DataInfo.ISCHAOSHI.
 */
package com.jalvavan.master.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalvavan.master.R;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.ui.hall.IndentInfo;
import com.jalvavan.master.utils.LogUtils;

import java.util.List;

public class HallMyAdapter extends CommonAdapter<IndentInfo> {
    /**
     * Used in the type 0 branch for Glide and for colour resources.
     */
    private Context context;

    public HallMyAdapter(Context context, List<IndentInfo> mDatas, int layoutId, int type) {
        super(context, mDatas, layoutId);
        this.context = context;
        this.type = type;
    }

    /**
     * Selects the branch in convert. Values other than 0, 1 and 2 set only the date header.
     */
    private int type;


    @Override
    public void convert(ViewHolder holder, IndentInfo t) {
        final IndentInfo boolData = t;
        LogUtils.d("=========:type:" + type + " -- " + boolData.getLy() + " --" + boolData.getLyicon());
        TextView text = (TextView) holder.getView(R.id.tv_date_title);
        // An empty or null creation time shows "--" as the header text.
        String title = TextUtils.isEmpty(t.getCreatetimeStr()) ? "--" : t.getCreatetimeStr();
        text.setText(title);
        // show the date header only for the first item of each date group
        if (holder.getPosition() == 0) {
            text.setVisibility(View.VISIBLE);
        } else {
            // Grouping depends on items with equal dates sitting next to each other in mDatas. The
            // comparison is against the previous item's raw value, so two adjacent items with
            // empty dates both show "--", because "--" never equals an empty or null raw value.
            if (title.equals(mDatas.get(holder.getPosition() - 1).getCreatetimeStr())) {
                text.setVisibility(View.GONE);
            } else {
                text.setVisibility(View.VISIBLE);
            }
        }
        if (type == 0) {
            holder.setText(R.id.tv_pt_ddbh, "订单编号：");


            holder.setText(R.id.tv_my_order_number, boolData.getNumber());
            holder.setText(R.id.tv_my_order_type, boolData.getOrdertype());
            holder.setText(R.id.tv_my_order_time, boolData.getTime());
            ImageView imageView = (ImageView) holder.getView(R.id.iv_myorder_flag);
            holder.setText(R.id.tv_my_order_ly, boolData.getLy());
            ImageView img_ly = (ImageView) holder.getView(R.id.img_ly);
            Glide.with(context).load(boolData.getLyicon()).into(img_ly);
            // isFlag records whether either second stamp applied. When is_flag is "1" and top_time
            // is greater than 0, the zd stamp set later wins. This line expects a non-null
            // is_flag.
            boolean isFlag = false;
            if (boolData.is_flag.equals("1")) {
                isFlag = true;
                holder.setVisible(R.id.iv_my_order_state2, true);
                holder.setBackgroundRes(R.id.iv_my_order_state2, R.drawable.ic_sf_stamp_bz);
            }

            if (boolData.getTop_time() > 0) {
                isFlag = true;
                holder.setVisible(R.id.iv_my_order_state2, true);
                holder.setBackgroundRes(R.id.iv_my_order_state2, R.drawable.ic_sf_stamp_zd);
            }
            if (!isFlag) holder.setVisible(R.id.iv_my_order_state2, false);

            // The overtext comes ready-made from the data; this row does not compute it, and an
            // empty or null value hides the view.
            if (!TextUtils.isEmpty(boolData.getOvertext())) {
                holder.setText(R.id.tv_pass_time, boolData.getOvertext());
                holder.setVisible(R.id.tv_pass_time, true);
            } else {
                holder.setVisible(R.id.tv_pass_time, false);
            }

            // Types 1 and 3 share the "派单" badge with paidan_bg and green text, and type 2 gets
            // "抢单" with dianshang_bg and orange text. Any other value hides the badge.
            int Type = boolData.getType();
            LogUtils.d("======== type:" + Type + "  over:" + boolData.getOvertext());
            if (Type == 1 || Type == 3) {
                holder.setText(R.id.tv_order_type, "派单");
                holder.setBackgroundRes(R.id.tv_order_type, R.drawable.paidan_bg);
                holder.setTextColor(R.id.tv_order_type, context.getResources().getColor(R.color.green));
                holder.setVisible(R.id.tv_order_type, true);
            } else if (Type == 2) {
                holder.setText(R.id.tv_order_type, "抢单");
                holder.setBackgroundRes(R.id.tv_order_type, R.drawable.dianshang_bg);
                holder.setTextColor(R.id.tv_order_type, context.getResources().getColor(R.color.orange));
                holder.setVisible(R.id.tv_order_type, true);
            } else {
                holder.setVisible(R.id.tv_order_type, false);
            }

            // The status string picks the main stamp. "1" and "7" share one drawable, as do "2"
            // and "3", and unknown codes hide the stamp. getStatus must be non-null here.
            if (boolData.getStatus().equals("-1")) {
                holder.setBackgroundRes(R.id.iv_my_order_state, R.drawable.my_indent_revoke);
                holder.setVisible(R.id.iv_my_order_state, true);
            } else if (boolData.getStatus().equals("7") || boolData.getStatus().equals("1")) {
                holder.setBackgroundRes(R.id.iv_my_order_state, R.drawable.ic_sf_stamp_yqr);
                holder.setVisible(R.id.iv_my_order_state, true);
            } else if (boolData.getStatus().equals("3")) {
                holder.setBackgroundRes(R.id.iv_my_order_state, R.drawable.my_indent_payed);
                holder.setVisible(R.id.iv_my_order_state, true);
            } else if (boolData.getStatus().equals("5")) {
                holder.setBackgroundRes(R.id.iv_my_order_state, R.drawable.my_indent_arrive);
                holder.setVisible(R.id.iv_my_order_state, true);
            } else if (boolData.getStatus().equals("6")) {
                holder.setBackgroundRes(R.id.iv_my_order_state, R.drawable.my_intent_unfinish);
                holder.setVisible(R.id.iv_my_order_state, true);
            } else if (boolData.getStatus().equals("2")) {
                holder.setBackgroundRes(R.id.iv_my_order_state, R.drawable.my_indent_payed);
                holder.setVisible(R.id.iv_my_order_state, true);
            } else if (boolData.getStatus().equals("8")) {
                holder.setBackgroundRes(R.id.iv_my_order_state, R.drawable.my_intent_finish);
                holder.setVisible(R.id.iv_my_order_state, true);
            } else {
                holder.setVisible(R.id.iv_my_order_state, false);
            }
            LogUtils.d("挂起======================" + boolData.getHangup_status());
            // Runs after the status chain, so a hang-up overrides the stamp chosen by status. It
            // also shows the stamp when the status code was unknown.
            if (boolData.getHangup_status() == 1) {
                holder.setVisible(R.id.iv_my_order_state, true);
                holder.setBackgroundRes(R.id.iv_my_order_state, R.drawable.ic_sf_stamp_gq);
            }


        } else if (type == 1) {


            if (!TextUtils.isEmpty(boolData.getOvertext())) {
                holder.setText(R.id.tv_pass_time, boolData.getOvertext());
                holder.setVisible(R.id.tv_pass_time, true);
            } else {
                holder.setVisible(R.id.tv_pass_time, false);
            }

            // Type 1 hides the lay_ly block and type 2 shows it. Each branch sets it explicitly so
            // a bound row never keeps the other branch's setting.
            holder.getView(R.id.lay_ly).setVisibility(View.GONE);

            holder.setText(R.id.tv_my_order_ly, boolData.getLy());
            holder.setImageResource(R.id.img_lx, R.drawable.dddd4);
            ImageView img_ly = (ImageView) holder.getView(R.id.img_ly);
            ImageLoader.getInstance().displayImage(boolData.getLyicon(), img_ly);
            holder.setText(R.id.tv_pt_ddbh, "订单编号：");
            holder.setText(R.id.tv_pt_ddlx, "拼团类型：");
            holder.setVisible(R.id.tv_order_type, false);


            holder.setText(R.id.tv_my_order_number, boolData.getNumber());
            holder.setText(R.id.tv_my_order_type, boolData.getTypeName());
            holder.setText(R.id.tv_my_order_time, boolData.getTime());
            // Each flag that is 1 overwrites the stamp, so the last match wins, in this order:
            // finish, write-off, hang-up, change-order, arrive, confirm. For example,
            // finish_status 1 with confirm_status 1 shows ic_sf_stamp_yqr. isState hides the view
            // when no flag matched.
            boolean isState = false;
            if (boolData.getFinish_status() == 1) {
                isState = true;
                holder.setVisible(R.id.iv_my_order_state, true);
                holder.setBackgroundRes(R.id.iv_my_order_state, R.drawable.ic_sf_stamp_d);
            }
            if (boolData.getWrite_off_status() == 1) {
                isState = true;
                holder.setVisible(R.id.iv_my_order_state, true);
                holder.setBackgroundRes(R.id.iv_my_order_state, R.drawable.ic_sf_stamp_e);
            }
            if (boolData.getHangup_status() == 1) {
                isState = true;
                holder.setVisible(R.id.iv_my_order_state, true);
                holder.setBackgroundRes(R.id.iv_my_order_state, R.drawable.ic_sf_stamp_gq);
            }
            if (boolData.getChangeorder_status() == 1) {
                isState = true;
                holder.setVisible(R.id.iv_my_order_state, true);
                holder.setBackgroundRes(R.id.iv_my_order_state, R.drawable.my_indent_revoke);
            }

            if (boolData.getArrive_status() == 1) {
                isState = true;
                holder.setVisible(R.id.iv_my_order_state, true);
                holder.setBackgroundRes(R.id.iv_my_order_state, R.drawable.ic_sf_stamp_bd);
            }
            if (boolData.getConfirm_status() == 1) {
                isState = true;
                holder.setVisible(R.id.iv_my_order_state, true);
                holder.setBackgroundRes(R.id.iv_my_order_state, R.drawable.ic_sf_stamp_yqr);
            }

            if (!isState) holder.setVisible(R.id.iv_my_order_state, false);

            // Second stamp: the mark is checked first and the top flag second, so the zd stamp
            // wins when both apply. getIs_flag must be non-null.
            boolean isState2 = false;
            if (boolData.getIs_flag().equals("1")) {
                isState2 = true;
                holder.setVisible(R.id.iv_my_order_state2, true);
                holder.setBackgroundRes(R.id.iv_my_order_state2, R.drawable.ic_sf_stamp_bz);
            }

            if (boolData.getIs_top() == 1) {
                isState2 = true;
                holder.setVisible(R.id.iv_my_order_state2, true);
                holder.setBackgroundRes(R.id.iv_my_order_state2, R.drawable.ic_sf_stamp_zd);
            }

            if (!isState2) holder.setVisible(R.id.iv_my_order_state2, false);
        } else if (type == 2) {

            if (!TextUtils.isEmpty(boolData.getOvertext())) {
                holder.setText(R.id.tv_pass_time, boolData.getOvertext());
                holder.setVisible(R.id.tv_pass_time, true);
            } else {
                holder.setVisible(R.id.tv_pass_time, false);
            }

            holder.getView(R.id.lay_ly).setVisibility(View.VISIBLE);

            holder.setText(R.id.tv_my_order_ly, boolData.getLy());
            holder.setImageResource(R.id.img_lx, R.drawable.dddd4);
            ImageView img_ly = (ImageView) holder.getView(R.id.img_ly);
            ImageLoader.getInstance().displayImage(boolData.getLyicon(), img_ly);
            holder.setText(R.id.tv_pt_ddbh, "订单编号：");
            holder.setText(R.id.tv_pt_ddlx, "订单类型：");
            // Type 2 makes the badge visible but does not set its text or style here.
            holder.setVisible(R.id.tv_order_type, true);

            holder.setText(R.id.tv_my_order_number, boolData.getNumber());
            holder.setText(R.id.tv_my_order_type, boolData.getTypeName());
            holder.setText(R.id.tv_my_order_time, boolData.getTime());
            boolean isState = false;
            // The same flag chain as type 1, except that a finished order gets my_intent_unfinish
            // here instead of ic_sf_stamp_d.
            if (boolData.getFinish_status() == 1) {
                isState = true;
                holder.setVisible(R.id.iv_my_order_state, true);
                holder.setBackgroundRes(R.id.iv_my_order_state, R.drawable.my_intent_unfinish);
            }
            if (boolData.getWrite_off_status() == 1) {
                isState = true;
                holder.setVisible(R.id.iv_my_order_state, true);
                holder.setBackgroundRes(R.id.iv_my_order_state, R.drawable.ic_sf_stamp_e);
            }
            if (boolData.getHangup_status() == 1) {
                isState = true;
                holder.setVisible(R.id.iv_my_order_state, true);
                holder.setBackgroundRes(R.id.iv_my_order_state, R.drawable.ic_sf_stamp_gq);
            }
            if (boolData.getChangeorder_status() == 1) {
                isState = true;
                holder.setVisible(R.id.iv_my_order_state, true);
                holder.setBackgroundRes(R.id.iv_my_order_state, R.drawable.my_indent_revoke);
            }
            if (boolData.getArrive_status() == 1) {
                isState = true;
                holder.setVisible(R.id.iv_my_order_state, true);
                holder.setBackgroundRes(R.id.iv_my_order_state, R.drawable.ic_sf_stamp_bd);
            }
            if (boolData.getConfirm_status() == 1) {
                isState = true;
                holder.setVisible(R.id.iv_my_order_state, true);
                holder.setBackgroundRes(R.id.iv_my_order_state, R.drawable.ic_sf_stamp_yqr);
            }

            // Checked last, so status "8" overrides every flag above with my_indent_payed.
            if (boolData.getStatus().equals("8")) {
                isState = true;
                holder.setVisible(R.id.iv_my_order_state, true);
                holder.setBackgroundRes(R.id.iv_my_order_state, R.drawable.my_indent_payed);
            }

            if (!isState) holder.setVisible(R.id.iv_my_order_state, false);

            boolean isState2 = false;
            if (boolData.getIs_flag().equals("1")) {
                isState2 = true;
                holder.setVisible(R.id.iv_my_order_state2, true);
                holder.setBackgroundRes(R.id.iv_my_order_state2, R.drawable.ic_sf_stamp_bz);
            }

            if (boolData.getIs_top() == 1) {
                isState2 = true;
                holder.setVisible(R.id.iv_my_order_state2, true);
                holder.setBackgroundRes(R.id.iv_my_order_state2, R.drawable.ic_sf_stamp_zd);
            }

            if (!isState2) holder.setVisible(R.id.iv_my_order_state2, false);
        }
    }

    /**
     * time is a count of seconds. 61–3599 gives "超时N分" (150 gives "超时2分"). -3599 to -1 gives
     * "N分后超时" (-150 gives -150/60 = -2, and its absolute value gives "2分后超时"). Over 3600 gives a
     * day/hour/minute text. Values from 0 to 60, exactly 3600, and -3600 or below hide the view.
     */
    private void setChaoshi(TextView pass_time, long time) {
        LogUtils.d("setChaoshi pass_time===================" + time);
        if (time > 60 && time < 3600) {
            pass_time.setVisibility(View.VISIBLE);
            pass_time.setText("超时" + time / 60 + "分");
            // ISCHAOSHI is a static field shared by all callers, so it reflects only the most
            // recent call.
            DataInfo.ISCHAOSHI = true;
        } else if (time < 0 && time > -3600) {
            pass_time.setVisibility(View.VISIBLE);
            pass_time.setText(Math.abs(time / 60) + "分后超时");
            DataInfo.ISCHAOSHI = true;
        } else if (time > 3600) {
            // Splits the time into days, hours and minutes, ignoring leftover seconds. For 90060:
            // d = 1, remainder 3660, hour = 1, minute = 1, giving "超时1天1时1分".
            long d = time / (24 * 3600);
            long h = time % (24 * 3600);
            long hour = h / 3600;
            long m = h % 3600;
            long miute = m / 60;
            pass_time.setVisibility(View.VISIBLE);
            String s = "";


            // Zero units are left out. For example, 172800 gives only "超时2天", and 3660 gives
            // "超时1时1分".
            if (d > 0) s = d + "天";
            if (hour > 0) s += hour + "时";


            if (miute > 0) s += miute + "分";
            pass_time.setText("超时" + s);
            DataInfo.ISCHAOSHI = true;
        } else {
            pass_time.setVisibility(View.GONE);
            DataInfo.ISCHAOSHI = false;
        }
    }
}
