/*
 * RecyclerView adapter for a flat list of CalendarBean items that mixes year headers and month
 * rows. getItemViewType picks the row type from isYear. onCreateViewHolder inflates the matching
 * layout and holder, and onBindViewHolder fills the year text, or the month text plus a red dot
 * when isChecked is set. Each row click passes its bean to the listener, if one is set. Contents
 * change only through addAll, which replaces the whole list and refreshes.
 */
package com.jalvavan.master.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvavan.master.R;
import com.jalvavan.master.bean.CalendarBean;

import java.util.ArrayList;
import java.util.List;

public class CalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater layoutInflater;
    private List<CalendarBean> beanList;
    private OnItemClickListener listener;

    public CalendarAdapter(Context context) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Starts with an empty list, so the adapter shows no rows until addAll is called.
        beanList = new ArrayList<>();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        CalendarBean bean = beanList.get(position);
        // The enum ordinal is the view type: YEAR is 0 and MONTH is 1.
        return bean.isYear ? CalendarAdapter.ItemType.YEAR.ordinal() : CalendarAdapter.ItemType.MONTH.ordinal();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Any type other than the YEAR ordinal gets the month layout and holder.
        if (viewType == CalendarAdapter.ItemType.YEAR.ordinal()) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_calendar_year, viewGroup, false);
            holder = new MyYearHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_calendar_month, viewGroup, false);
            holder = new MyMonthHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int position) {
        final CalendarBean bean = beanList.get(position);
        // The holder class follows getItemViewType for the same position, so a year bean reaches a
        // MyYearHolder and the cast in the else branch gets a MyMonthHolder.
        if (viewHolder instanceof MyYearHolder) {
            MyYearHolder myYearHolder = (MyYearHolder) viewHolder;
            myYearHolder.tvYear.setText(bean.dateKey);
        } else {
            MyMonthHolder myMonthHolder = (MyMonthHolder) viewHolder;
            //日期 精确到月
            myMonthHolder.tvMonth.setText("" + bean.dateKey);
            myMonthHolder.viewRed.setVisibility(bean.isChecked ? View.VISIBLE : View.GONE);
        }
        // The listener is read when the click happens, so one set after binding still gets clicks,
        // and a null listener is ignored. The bean passed is the one bound to this row at bind
        // time.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return beanList == null ? 0 : beanList.size();
    }

    /**
     * Copies the caller's items into the adapter's own list after clearing it, so later changes to
     * the list passed in do not affect the rows. Passing null throws NullPointerException at
     * addAll.
     */
    public void addAll(List<CalendarBean> beanList) {
        this.beanList.clear();
        this.beanList.addAll(beanList);
        notifyDataSetChanged();
    }

    public class MyYearHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView tvYear;

        public MyYearHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvYear = itemView.findViewById(R.id.tv_year);
        }
    }

    public class MyMonthHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView tvMonth;
        private View viewRed;

        public MyMonthHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvMonth = itemView.findViewById(R.id.tv_month);
            viewRed = itemView.findViewById(R.id.view_checked_red);
        }
    }

    /**
     * Declaration order sets the ordinals used as view type values.
     */
    public enum ItemType {
        YEAR,//年
        MONTH//月
    }

    public interface OnItemClickListener {
        void onItemClick(CalendarBean bean);
    }

}
