/*
 * Lists the master's skill credentials. Each row shows name and description (with "--" when
 * empty), an icon and an optional status icon loaded with Glide, a validity date with an expired
 * badge for status 3, and a background based on whether the skill is enabled. Tapping the status
 * icon opens CommitmentActivity only for credentials flagged with a promise.
 */
package com.jalvavan.master.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalvavan.master.R;
import com.jalvavan.master.activitys.CommitmentActivity;
import com.jalvavan.master.info.SkillInfo;
import com.jalvavan.master.utils.AppValidationMgr;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SkillListAdapter extends CommonAdapter<SkillInfo> {
    private Context mContext;
    public SkillListAdapter(Context context, List<SkillInfo> datas) {
        super(context, datas, R.layout.adapter_skill_list);
        mContext = context;
    }

    @Override
    public void convert(ViewHolder holder, SkillInfo data) {
        ImageView icon_holder = (ImageView) holder.getView(R.id.iv_skill_icon);
        ImageView iv_skill_mi_icon = (ImageView) holder.getView(R.id.tv_skill_mi_icon);
        ImageView iv_skill_gq = (ImageView) holder.getView(R.id.iv_skill_gq);
        holder.setText(R.id.tv_skill_name,isEmptyValue(data.name));
        holder.setText(R.id.tv_skill_desc, isEmptyValue(data.dec));


        TextView tv_skill_time = (TextView) holder.getView(R.id.tv_skill_time);
        Glide.with(mContext).load(data.icon).into(icon_holder);
        // With no status-icon URL, the view is hidden so a recycled row does not show the previous
        // icon.
        if (AppValidationMgr.isEmpty(data.status_icon)) {
            iv_skill_mi_icon.setVisibility(View.GONE);
        } else {
            iv_skill_mi_icon.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(data.status_icon).into(iv_skill_mi_icon);
        }
        // The validity line and badge are only considered for status 3 with a non-empty date.
        // Every other row hides both, which resets recycled views.
        if (!AppValidationMgr.isEmpty(data.validity_time) && data.status ==3) {
            tv_skill_time.setVisibility(View.VISIBLE);
            tv_skill_time.setText("有效期：" + data.validity_time);
            // The date parses to the start of that day, so the badge shows once that moment has
            // passed. An unparseable date gives 0, which always counts as expired.
            if (getValidityDateTime(data.validity_time) > System.currentTimeMillis()) {
                iv_skill_gq.setVisibility(View.GONE);
            } else {
                iv_skill_gq.setVisibility(View.VISIBLE);
            }
        }else {
            tv_skill_time.setVisibility(View.GONE);
            iv_skill_gq.setVisibility(View.GONE);
        }

        // Enabled skills get the ripple background, and disabled ones a flat grey colour.
        if (data.isEnabled()) {
            holder.getView(R.id.ll_skill_main).setBackgroundResource(R.drawable.white_ripple);
        } else {
            holder.getView(R.id.ll_skill_main).setBackgroundColor(0xFFE4E3E3);
        }

        // The listener is set on each bind, so it acts on this row's data. It does nothing unless
        // is_certificate_promise is 1, and then passes the credential id with is_promise set to
        // true.
        iv_skill_mi_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.is_certificate_promise == 1) {
                    Intent intent = new Intent(mContext, CommitmentActivity.class);
                    intent.putExtra("master_credit_id", data.id);
                    intent.putExtra("is_promise", true);
                    mContext.startActivity(intent);
                }
            }
        });
    }
    /**
     * Returns "--" for whatever AppValidationMgr.isEmpty treats as empty, and otherwise returns
     * the value unchanged.
     */
    private String isEmptyValue(String value) {
        if (AppValidationMgr.isEmpty(value)) {
            value = "--";
        }
        return value;
    }

    /**
     * Parses a yyyy-MM-dd date with the default time zone to epoch milliseconds. On a
     * ParseException it logs the stack trace and returns 0.
     */
    private long getValidityDateTime(String time) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        long milTime = 0;
        try {
            date = format.parse(time);
            milTime = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return milTime;
    }


}
