/*
 * Binds a list of DateDetail.RequirementEntity to rows of today_detail_item. Each row shows the
 * order number, type, amounts and completion time. Rows are recycled through a ViewHolder kept in
 * the view's tag. The list reference passed in is kept and read on each call, so the caller's list
 * must stay non-null.
 */
package com.jalvavan.master.activitys;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvavan.master.R;
import com.jalvavan.master.info.DateDetail;
import com.jalvavan.master.utils.AppValidationMgr;
import com.jalvavan.master.utils.CalculateUtils;
import com.jalvavan.master.utils.CommonUtil;

import java.util.List;

public class TodayDetailAdapter extends BaseAdapter{
	private List<DateDetail.RequirementEntity> lists;
	private Context context;

	public TodayDetailAdapter(List<DateDetail.RequirementEntity> lists, Context context) {
		this.lists = lists;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Throws if the list is null. TodayActivity only creates this adapter with a non-empty
		// list.
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they change if the list order changes.
		return position;
	}

	/**
	 * Caches the seven TextViews so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		private TextView tv_order_number;
		private TextView tv_order_type;
		private TextView tv_order_money;
		private TextView tv_order_time;
		private TextView tv_order_pay;
		private TextView tv_server_mon;
		private TextView tv_baozheng;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row is available: inflate one and store its holder.
		// Otherwise the stored holder is reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.today_detail_item, null);
			holder = new ViewHolder();
			holder.tv_order_number = (TextView) convertView.findViewById(R.id.tv_my_order_number);
			holder.tv_order_type = (TextView) convertView.findViewById(R.id.tv_my_order_type);
			holder.tv_order_money = (TextView) convertView.findViewById(R.id.tv_my_order_money);
			holder.tv_order_time = (TextView) convertView.findViewById(R.id.tv_my_order_time);
			holder.tv_order_pay = (TextView) convertView.findViewById(R.id.tv_my_order_price);
			holder.tv_server_mon = (TextView) convertView.findViewById(R.id.tv_server_mon);
			holder.tv_baozheng = (TextView) convertView.findViewById(R.id.tv_baozheng);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
        if (lists.size() != 0) {
            Log.d("===============","(dataBean.serviceMoney:" + lists.get(position).getService_money());
				holder.tv_order_number.setText(lists.get(position).getOrderid());
				holder.tv_order_type.setText(lists.get(position).getRequirement_type());
				// The money field is read directly, with "0" given to
				// AppValidationMgr.isEmptyValue as the default.
				holder.tv_order_money.setText(AppValidationMgr.isEmptyValue(lists.get(position).money,"0"));
				// complete_time holds seconds as text and is multiplied by 1000 for longToTime.
				// For example, 1500 becomes 1,500,000 ms. Zero or a negative value shows "--".
				long second = CalculateUtils.string2Long(lists.get(position).getComplete_time());
				if (second>0) {
					holder.tv_order_time.setText(CommonUtil.longToTime(second * 1000L,1001));
				}else{
					holder.tv_order_time.setText("--");
				}
				holder.tv_order_pay.setText(lists.get(position).getOrder_money()+"元");
				holder.tv_server_mon.setText(lists.get(position).getService_money());
				holder.tv_baozheng.setText(lists.get(position).getGuarantee_money());
		}
		return convertView;
	}

}
