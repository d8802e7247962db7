/*
 * Binds one promoted user per row of the adapter_promote_user layout: name, phone, creation time
 * and a status text whose colour depends on its value. Every field is read from the shared datas
 * list at the bound position, so that item must exist when bindData runs.
 */
package com.jalvavan.master.adapters;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalvavan.master.R;
import com.jalvavan.master.base.BaseRecycleAdapter;
import com.jalvavan.master.bean.PromoteUser;

import java.util.List;

public class PromoteUserAdapter extends BaseRecycleAdapter<PromoteUser> {

    public PromoteUserAdapter(List<PromoteUser> datas) {
        super(datas);
    }

    @Override
    protected void bindData(BaseViewHolder holder, int position) {
        TextView tvStatue = (TextView) holder.getView(R.id.tv_item_user_statue);
        holder.setText(R.id.tv_item_user_name, datas.get(position).user_name);
        holder.setText(R.id.tv_item_user_phone, datas.get(position).phone);
        holder.setText(R.id.tv_item_user_date, datas.get(position).createtime);
        // The literal is on the left of equals, so a null status is safe here: it falls to the
        // green branch like any other text.
        String status = datas.get(position).status;
        tvStatue.setText(status);
        int color;
        // Only an exact match with the invitation-success text gets orange1; every other status
        // gets green.
        if ("邀请成功".equals(status)) {
            color = ContextCompat.getColor(holder.getRootView().getContext(), R.color.orange1);
        } else {
            color = ContextCompat.getColor(holder.getRootView().getContext(), R.color.green);
        }
        tvStatue.setTextColor(color);
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_promote_user;
    }
}
