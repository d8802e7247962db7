/*
 * Adapts a list of IndentInfo orders to rows of my_indent_item for a list view. getView inflates a
 * fresh row on every call and fills in the order number, type and time. It then chooses the state
 * image from the order's type and status. For statuses -1 to 8 it also shows a "超时" label, worked
 * out from the gap between the order's gototime and its time in seconds.
 */
package com.jalvavan.master.ui.hall;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvavan.master.R;

import java.util.List;

public class TabMyAdapter extends BaseAdapter {
	/**
	 * These view fields are reassigned on every getView call, so they are valid only while one row
	 * is being bound.
	 */
	private TextView tv_order_number, tv_order_type, tv_order_time,tv_pass_time;
	private TextView iv_order_type;
	private ImageView iv_order_state;
	private LinearLayout layout;
	private Context context;
	/**
	 * The list passed to the constructor is used directly, so changes made to it outside the
	 * adapter show up after notifyDataSetChanged.
	 */
	private List<IndentInfo> lists = null;
	public TabMyAdapter(List<IndentInfo> lists, Context context) {
		super();
		this.lists = lists;
		this.context = context;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a new row is inflated each time, so every row starts with the
		// layout's default visibility and image.
		layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.my_indent_item, null);
		tv_order_number = (TextView) layout.findViewById(R.id.tv_my_order_number);
		tv_order_type = (TextView) layout.findViewById(R.id.tv_my_order_type);
		tv_order_time = (TextView) layout.findViewById(R.id.tv_my_order_time);
		iv_order_state = (ImageView) layout.findViewById(R.id.iv_my_order_state);
		iv_order_type=(TextView)layout.findViewById(R.id.tv_order_type);
		tv_pass_time=(TextView)layout.findViewById(R.id.tv_pass_time);
		tv_order_number.setText(lists.get(position).getNumber());
		tv_order_type.setText(lists.get(position).getOrdertype());
		tv_order_time.setText(lists.get(position).getTime());
		// getLongTime is divided by 1000 to bring it to seconds before it is subtracted from
		// gototime. For example, gototime 5000 and longTime 4000000 give 5000 - 4000 = 1000
		// seconds, shown as "超时16分".
		long passTime= lists.get(position).getGototime()-(lists.get(position).getLongTime()/1000);
		Log.e("system_time",String.valueOf(System.currentTimeMillis()/1000));
		Log.e("order_time",String.valueOf(lists.get(position).getLongTime()));
		Log.e("gototime",String.valueOf( lists.get(position).getGototime()));
		Log.e("passtime",String.valueOf( passTime));
		Log.e("position",String.valueOf( position));
		// For type 1 or 2, status "1" gets the send-orders image; status "1" is not in the chain
		// below, so that image stays.
		if (lists.get(position).getType()==1){
			if (lists.get(position).getStatus().equals("1")){
				iv_order_state.setBackgroundResource(R.drawable.my_indent_send_orders);
			}
		}else if (lists.get(position).getType()==2){
			if (lists.get(position).getStatus().equals("1")){
				iv_order_state.setBackgroundResource(R.drawable.my_indent_send_orders);

			}
		}
		// getStatus must not be null, since equals is called on it. Statuses outside this chain
		// keep the image set above, or the layout's default.
		if(lists.get(position).getStatus().equals("-1")){
			iv_order_state.setBackgroundResource(R.drawable.my_indent_revoke);

		}else if(lists.get(position).getStatus().equals("7")){
			// A passTime of exactly 0 or exactly 3600 matches none of these branches, so the label
			// keeps its default visibility from the freshly inflated row; below 3600 the minutes
			// are whole, because 3599 / 60 = 59.
			if (passTime>0&&passTime<3600){
				tv_pass_time.setVisibility(View.VISIBLE);
				tv_pass_time.setText("超时"+passTime/60+"分");
			}else if (passTime<0){
				tv_pass_time.setVisibility(View.GONE);
			}else if (passTime>3600){
				tv_pass_time.setVisibility(View.VISIBLE);
				tv_pass_time.setText("超时");
			}
			// Statuses "3" and "2" share the payed image; each other status in the chain has its
			// own.
			iv_order_state.setBackgroundResource(R.drawable.my_indent_ok);

		}else if(lists.get(position).getStatus().equals("3")){
			if (passTime>0&&passTime<3600){
				tv_pass_time.setVisibility(View.VISIBLE);
				tv_pass_time.setText("超时"+passTime/60+"分");
			}else if (passTime<0){
				tv_pass_time.setVisibility(View.GONE);
			}else if (passTime>3600){
				tv_pass_time.setVisibility(View.VISIBLE);
				tv_pass_time.setText("超时");
			}
			iv_order_state.setBackgroundResource(R.drawable.my_indent_payed);

		}else if(lists.get(position).getStatus().equals("5")){
			if (passTime>0&&passTime<3600){
				tv_pass_time.setVisibility(View.VISIBLE);
				tv_pass_time.setText("超时"+passTime/60+"分");
			}else if (passTime<0){
				tv_pass_time.setVisibility(View.GONE);
			}else if (passTime>3600){
				tv_pass_time.setVisibility(View.VISIBLE);
				tv_pass_time.setText("超时");
			}
			iv_order_state.setBackgroundResource(R.drawable.my_indent_arrive);

		}else if(lists.get(position).getStatus().equals("6")){
			if (passTime>0&&passTime<3600){
				tv_pass_time.setVisibility(View.VISIBLE);
				tv_pass_time.setText("超时"+passTime/60+"分");
			}else if (passTime<0){
				tv_pass_time.setVisibility(View.GONE);
			}else if (passTime>3600){
				tv_pass_time.setVisibility(View.VISIBLE);
				tv_pass_time.setText("超时");
			}
			iv_order_state.setBackgroundResource(R.drawable.my_intent_unfinish);

		}else if(lists.get(position).getStatus().equals("2")){
			if (passTime>0&&passTime<3600){
				tv_pass_time.setVisibility(View.VISIBLE);
				tv_pass_time.setText("超时"+passTime/60+"分");
			}else if (passTime<0){
				tv_pass_time.setVisibility(View.GONE);
			}else if (passTime>3600){
				tv_pass_time.setVisibility(View.VISIBLE);
				tv_pass_time.setText("超时");
			}
			iv_order_state.setBackgroundResource(R.drawable.my_indent_payed);

		}else if(lists.get(position).getStatus().equals("8")){
			if (passTime>0&&passTime<3600){
				tv_pass_time.setVisibility(View.VISIBLE);
				tv_pass_time.setText("超时"+passTime/60+"分");
			}else if (passTime<0){
				tv_pass_time.setVisibility(View.GONE);
			}else if (passTime>3600){
				tv_pass_time.setVisibility(View.VISIBLE);
				tv_pass_time.setText("超时");
			}
			iv_order_state.setBackgroundResource(R.drawable.my_intent_finish);

		}
		// The freshly inflated row is returned; nothing is stored for reuse.
		return layout;
	}

}
