/*
 * Shows each LaiwangPopBean's name as one row of a recycler list.
 */
package com.jalvavan.master.adapters;

import com.jalvavan.master.R;
import com.jalvavan.master.base.BaseRecycleAdapter;
import com.jalvavan.master.bean.LaiwangPopBean;

import java.util.List;

public class LaiwangPopAdapter extends BaseRecycleAdapter<LaiwangPopBean>{
    public LaiwangPopAdapter(List<LaiwangPopBean> data) {
        super(data);
    }

    @Override
    protected void bindData(BaseViewHolder holder, int Position) {
        // Looks up the item in the inherited datas list by position, so datas must still hold that
        // index when the row is bound.
        holder.setText(R.id.tv_pop_type,datas.get(Position).name);
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_laiwang_pop_item;
    }

}
