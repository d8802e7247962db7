/*
 * Keeps the chosen item ids in the TypyList the caller passes in, writing to it in place so the
 * caller reads the same list back through the callback. The constructor seeds it from the saved
 * ids, convert draws each cell's tick from it, and each cell's listener updates it and the group
 * check box. anyChosen and contains scan it with plain equals on the id strings.
 */
package com.jalvavan.master.activitys;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.jalvavan.master.R;
import com.jalvavan.master.adapters.CommonAdapter;
import com.jalvavan.master.adapters.ViewHolder;
import com.jalvavan.master.info.SkillBigInfo;
import com.jalvavan.master.utils.TypyList;

import java.util.List;

/**
 * The grid of one skill group's items in SkillCheckListAdapter: a check box per item, in the same
 * cell layout as SkillBigAdapter's grid. Chosen item ids go into list_small_id; choosing an item
 * also ticks its group's check box, and taking away the group's last chosen item unticks it.
 * Every change is reported through OnSmallReturnID. The group ids (list_big_id) are kept by the
 * group check box's own listener, which that tick or untick sets off.
 */
public class SkillSmallAdapter extends CommonAdapter<SkillBigInfo.Small_type> {

    /** Item ids saved before (may be null); those items start ticked. */
    private String[] small_id;
    /**
     * May be null; changes are then only kept in list_small_id.
     */
    private OnSmallReturnID interface_id;
    /** The check box of the group these items belong to. */
    private CheckBox your_skill_big;
    /**
     * Written in place and read by the caller. anyChosen checks only this group's items against
     * it, so other ids it may hold do not keep the group ticked.
     */
    private TypyList list_small_id;

    public interface OnSmallReturnID {
        /** Called after an item was ticked or unticked, with all chosen item ids. */
        void onSmallReturnID(TypyList list_small_id);
    }

    public SkillSmallAdapter(Context context, List<SkillBigInfo.Small_type> datas, OnSmallReturnID interface_id,
                             CheckBox your_skill_big, TypyList list_small_id, TypyList list_big_id) {
        // Without saved ids, nothing starts ticked beyond what list_small_id already holds.
        this(context, datas, null, interface_id, your_skill_big, list_small_id, list_big_id);
    }

    public SkillSmallAdapter(Context context, List<SkillBigInfo.Small_type> datas, String[] small_id,
                             OnSmallReturnID interface_id, CheckBox your_skill_big, TypyList list_small_id,
                             TypyList list_big_id) {
        super(context, datas, R.layout.gv_skill_small_item);
        this.small_id = small_id;
        this.interface_id = interface_id;
        this.your_skill_big = your_skill_big;
        this.list_small_id = list_small_id;
        // Saved items count as chosen from the start, whether or not their cells get drawn.
        if (small_id != null && datas != null) {
            for (SkillBigInfo.Small_type data : datas) {
                for (String id : small_id) {
                    // Example: saved ids {"3","7"} with items 3, 5 and 7 put 3 and 7 into
                    // list_small_id, in item order.
                    if (data.getId().equals(id)) {
                        list_small_id.add(context, id);
                    }
                }
            }
        }
    }

    @Override
    public void convert(ViewHolder holder, final SkillBigInfo.Small_type data) {
        // A recycled cell keeps its old listener: drop it before the tick is set for this item.
        holder.setOnCheckedChangeListener(R.id.your_skill_small, null);
        holder.setText(R.id.your_skill_small, data.getType_name());
        // The tick comes from list_small_id, not from the recycled view, so scrolling back shows
        // the right state.
        holder.setChecked(R.id.your_skill_small, contains(list_small_id, data.getId()));
        holder.setOnCheckedChangeListener(R.id.your_skill_small, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    list_small_id.add(mContext, data.getId());
                    if (!your_skill_big.isChecked()) {
                        // Setting the group tick fires the group box's own listener, which keeps
                        // list_big_id.
                        your_skill_big.setChecked(true);
                    }
                } else {
                    list_small_id.remove(data.getId());
                    // The group is unticked only when none of this group's items is left chosen;
                    // unticking item 5 while 3 is still chosen keeps the group ticked.
                    if (!anyChosen() && your_skill_big.isChecked()) {
                        your_skill_big.setChecked(false);
                    }
                }
                if (interface_id != null) {
                    // Reported after both the id list and the group box have been updated.
                    interface_id.onSmallReturnID(list_small_id);
                }
            }
        });
    }

    /** Whether any item of this group is still chosen. */
    private boolean anyChosen() {
        for (SkillBigInfo.Small_type data : mDatas) {
            if (contains(list_small_id, data.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A linear scan comparing each stored id by equals; an empty list gives false.
     */
    private static boolean contains(TypyList list, String id) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(id)) {
                return true;
            }
        }
        return false;
    }
}
