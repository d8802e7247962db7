/*
 * Lists skill-authentication entries, each with its name and a green or red state image.
 */
package com.jalvavan.master.adapters;

import com.jalvavan.master.R;
import com.jalvavan.master.base.BaseRecycleAdapter;
import com.jalvavan.master.info.SkillAuthBean;

import java.util.List;

public class SkillAuthAdapter extends BaseRecycleAdapter<SkillAuthBean.SkillAuth> {

    public SkillAuthAdapter(List<SkillAuthBean.SkillAuth> datas) {
        super(datas);
    }

    @Override
    protected void bindData(BaseViewHolder holder, int position) {
        // Only status "3" gets the green background. Any other value, including null, gets red,
        // because the literal is the receiver of equals.
        holder.setImageResource(R.id.view_skill_state,"3".equals(datas.get(position).status)?R.drawable.btn_skill_green_bg:R.drawable.btn_skill_red_bg);
        holder.setText(R.id.tv_skill_name, datas.get(position).name);
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_skill_auth;
    }
}
