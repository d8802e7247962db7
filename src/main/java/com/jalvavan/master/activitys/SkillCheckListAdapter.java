/*
 * Backs a list whose rows are a category checkbox over a grid of that category's sub-skills.
 * big_id decides which rows start checked; checked rows and user toggles record category ids in
 * list_big_id. That list, list_small_id and the row checkbox go to every row's SkillSmallAdapter,
 * so grid and checkbox work on one shared selection. Which SkillSmallAdapter constructor is used
 * depends on whether small_id was given.
 */
package com.jalvavan.master.activitys;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.jalvavan.master.R;
import com.jalvavan.master.info.SkillBigInfo;
import com.jalvavan.master.ui.common.NoScrollGridView;
import com.jalvavan.master.utils.CommonUtil;
import com.jalvavan.master.utils.TypyList;

import java.util.List;

public class SkillCheckListAdapter extends BaseAdapter{

	private Context context;
	private List<SkillBigInfo> list_skill_big;
	private List<SkillBigInfo.Small_type> list_skill_small;
	/**
	 * Saved ids; null means none were given.
	 */
	private String[] big_id;
	private String[] small_id;
	/**
	 * The same two lists are handed to every row and grid, so all rows change one selection.
	 */
	private TypyList list_small_id;
	private TypyList list_big_id;
	private SkillSmallAdapter.OnSmallReturnID interface_id;

	public SkillCheckListAdapter(Context context,List<SkillBigInfo> list_skill_big, String[] big_id, String[] small_id,
			TypyList list_small_id,TypyList list_big_id,SkillSmallAdapter.OnSmallReturnID interface_id) {
		this.context = context;
		this.list_skill_big = list_skill_big;
		this.big_id = big_id;
		this.small_id = small_id;
		this.list_small_id = list_small_id;
		this.list_big_id = list_big_id;
		this.interface_id = interface_id;
	}
	
	@Override
	public int getCount() {
		// A null list gives zero rows rather than an exception.
		return list_skill_big != null ? list_skill_big.size() : 0;
	}
	
	@Override
	public Object getItem(int position) {
		return list_skill_big != null ? list_skill_big.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id.
		return position;
	}
	
	
	@Override
	public View getView(final int position, View convertView,	ViewGroup parent) {
		ViewHolder mHolder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lv_big_item, null);
			mHolder = new ViewHolder();
			mHolder.gv_skill_small = (NoScrollGridView) convertView.findViewById(R.id.gv_skill_small);
			mHolder.your_skill_big = (CheckBox) convertView.findViewById(R.id.your_skill_big);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Rows are reused, so the listener is cleared and the check state reset before it is set
		// from the saved ids.
		mHolder.your_skill_big.setText(list_skill_big.get(position).getType_name());
		mHolder.your_skill_big.setOnCheckedChangeListener(null);
		mHolder.your_skill_big.setChecked(false);
		// Each saved id is compared with this row's id; for big_id {"3","7"} and row id "7" the
		// box is checked and "7" is added to list_big_id. This runs each time the row is drawn.
		if (null != big_id) {
			for (String id : big_id) {
				if (list_skill_big.get(position).getId().equals(id)) {
					mHolder.your_skill_big.setChecked(true);
					list_big_id.add(context, list_skill_big.get(position).getId());
				}
			}
		}
		
		// The listener is replaced before the grid adapter is made, so old listeners from reused
		// rows never fire for this row. Note that setChecked above ran with no listener attached.
		mHolder.your_skill_big.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking adds the id; once more than three are held a toast warns, but the id
				// stays added. Unchecking removes it by value.
				if (isChecked) {
					list_big_id.add(context, list_skill_big.get(position).getId());
					if (list_big_id.size()>3) {
						CommonUtil.myToastA(context, "大类最多可以选三项！");
					}
				} else if(!isChecked) {
					list_big_id.remove(list_skill_big.get(position).getId());
				}
			}
		});
		
		// A new SkillSmallAdapter is built every time the row is drawn, and it receives this row's
		// checkbox so grid items can act on it.
		if (null != small_id) {
			SkillSmallAdapter mAdapter = new SkillSmallAdapter(context,
					list_skill_big.get(position).getSmall_type(), small_id, interface_id,mHolder.your_skill_big,list_small_id,list_big_id);
			mHolder.gv_skill_small.setAdapter(mAdapter);
		} else {
			mHolder.gv_skill_small.setAdapter(new SkillSmallAdapter(context,
					list_skill_big.get(position).getSmall_type(),interface_id,mHolder.your_skill_big,list_small_id,list_big_id));
		}
		return convertView;
	}

	private class ViewHolder {
		private NoScrollGridView gv_skill_small;
		private CheckBox your_skill_big;
	}
	
}
