/*
 * Shows the orders tied to promoted users, one PromoteUser per row with phone, order id, amount
 * and creation time, passed through without formatting or fallback text.
 */
package com.jalvavan.master.adapters;

import com.jalvavan.master.R;
import com.jalvavan.master.base.BaseRecycleAdapter;
import com.jalvavan.master.bean.PromoteUser;

import java.util.List;

public class PromoteUserOrderAdapter extends BaseRecycleAdapter<PromoteUser> {

    public PromoteUserOrderAdapter( List<PromoteUser> datas) {
        super( datas);
    }

    @Override
    protected void bindData(BaseViewHolder holder,int position) {
        // The row's name slot is filled from the phone field, not from user_name.
        holder.setText(R.id.tv_item_order_name,datas.get(position).phone);
        holder.setText(R.id.tv_item_order_no,datas.get(position).orderid);
        holder.setText(R.id.tv_item_order_money,datas.get(position).money);
        holder.setText(R.id.tv_item_order_date,datas.get(position).createtime);
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_promote_user_order;
    }
}
