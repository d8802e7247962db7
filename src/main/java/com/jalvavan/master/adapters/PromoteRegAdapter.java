/*
 * Lists users registered through promotion, with name and phone, createtime, and login_money
 * prefixed by "+".
 */
package com.jalvavan.master.adapters;

import com.jalvavan.master.R;
import com.jalvavan.master.base.BaseRecycleAdapter;
import com.jalvavan.master.bean.PromoteUser;

import java.util.List;

public class PromoteRegAdapter extends BaseRecycleAdapter<PromoteUser> {
    public PromoteRegAdapter(List<PromoteUser> data) {
        super(data);
    }

    @Override
    protected void bindData(BaseViewHolder holder, int Position) {
        // Joins user_name and phone as the name, two spaces, then the phone in parentheses; a null
        // field prints as "null".
        holder.setText(R.id.tv_item_reg_phone, datas.get(Position).user_name+"  ("+datas.get(Position).phone+")");
        holder.setText(R.id.tv_item_reg_date, datas.get(Position).createtime);
        holder.setText(R.id.tv_item_reg_je, "+"+datas.get(Position).login_money);
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_promote_reg;
    }

}
