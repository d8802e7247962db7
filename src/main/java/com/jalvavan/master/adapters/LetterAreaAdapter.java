/*
 * Builds a three-level area picker: each letter row lists its cities, a city row can expand to
 * show its sub-areas, and a tap on a leaf reports a name through CityCallback. LetterAreaAdapter
 * fills a LinearLayoutForListView per letter with a fresh CityAdapter. A city row with sub-areas
 * swaps in a new AreaAdapter and toggles that list's visibility, while a city with none calls back
 * at once. The one callback object is handed down to every nested adapter.
 */
package com.jalvavan.master.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalvavan.master.R;
import com.jalvavan.master.info.LetterCity;
import com.jalvavan.master.views.LinearLayoutForListView;
import com.jalvavan.master.views.MyListView;

import java.util.List;

public class LetterAreaAdapter extends CommonAdapter<LetterCity.DataBean> {

    /**
     * Receives the chosen area; it is passed unchanged to each CityAdapter built in convert.
     */
    private CityCallback cityCallback;

    public LetterAreaAdapter(Context context, List<LetterCity.DataBean> datas, int layoutId, CityCallback cityCallback) {
        super(context, datas, layoutId);

        this.cityCallback = cityCallback;

    }

    @Override
    public void convert(ViewHolder holder, LetterCity.DataBean citysBean) {
        holder.setText(R.id.tv_letter, citysBean.getLetter());
        //只显示当前字母下的城市
        LinearLayoutForListView mListView = holder.getView(R.id.mListView);
        // A new CityAdapter is built on every bind, so a recycled letter row shows this letter's
        // cities and not those of the row it last held.
        mListView.setAdapter(new CityAdapter(mContext, citysBean.getArea(), R.layout.city_list_item, cityCallback));
    }

    /**
     * Implemented by the caller to receive a picked area; areaName is a city name or a
     * parent-child pair, and every call in this adapter passes an empty string as areaId.
     */
    public interface CityCallback {
        public void getData(String areaName, String areaId);
    }

    private class CityAdapter extends CommonAdapter<LetterCity.DataBean.AreaBean> {
        private CityCallback cityCallback;
        /**
         * Holds the last tapped parent name, which each AreaAdapter copies when it is created and
         * prefixes to a child name; it is shared by every row of this adapter.
         */
        private String cityName;

        public CityAdapter(Context context, List<LetterCity.DataBean.AreaBean> datas, int layoutId, CityCallback cityCallback) {
            super(context, datas, layoutId);
            this.cityCallback = cityCallback;
        }

        @Override
        public void convert(ViewHolder holder, LetterCity.DataBean.AreaBean citysBean) {
            TextView textView = holder.getView(R.id.tv_name);
            textView.setText(citysBean.getArea_name());
            // Looked up on each bind and captured by the click listener below, so each city row
            // toggles only its own nested list.
            MyListView myListView = holder.getListView(R.id.mListView);

            holder.setOnClickListener(R.id.tv_name, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (textView.getText().toString().equals(citysBean.getArea_name())) {
                        textView.setTextColor(mContext.getResources().getColor(R.color.main_color));
                    } else {
                        textView.setTextColor(mContext.getResources().getColor(R.color.text_nomal));
                    }
                    // The sub-area list picks the branch: a non-empty one expands or collapses the
                    // nested list, and an empty one reports the city itself. getArea() is
                    // dereferenced here, so it has to be non-null.
                    if (citysBean.getArea().size() > 0) {
                        // Assigned before the AreaAdapter below is constructed, because that
                        // constructor is when the value is copied.
                        cityName = citysBean.getArea_name();
                        //当前城市存在子城市
                        //刷新
                        myListView.setAdapter(new AreaAdapter(mContext, citysBean.getArea(), R.layout.area_list_item));
                        //展开或关闭变换
                        if (myListView.getVisibility() == View.GONE) {
                            myListView.setVisibility(View.VISIBLE);
                        } else {
                            myListView.setVisibility(View.GONE);
                        }

                    } else {
                        //当前城市不存在子城市
                        cityCallback.getData(citysBean.getArea_name(), "");
                    }
                }
            });

        }

        /**
         * Lists the sub-areas of one city row and reports a tapped one together with its parent
         * name.
         */
        private class AreaAdapter extends CommonAdapter<LetterCity.DataBean.AreaBean.Area> {
            /**
             * Captured once at construction, so a later tap on another city that reassigns
             * cityName leaves this adapter's prefix unchanged.
             */
            private final String parentName = cityName;

            public AreaAdapter(Context context, List<LetterCity.DataBean.AreaBean.Area> datas, int layoutId) {
                super(context, datas, layoutId);
            }

            @Override
            public void convert(ViewHolder holder, LetterCity.DataBean.AreaBean.Area citysBean) {
                final TextView textView = holder.getView(R.id.tv_name);
                textView.setText(citysBean.getArea_name());
                holder.setOnClickListener(R.id.tv_name, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (textView.getText().toString().equals(citysBean.getArea_name())) {
                            textView.setTextColor(mContext.getResources().getColor(R.color.main_color));
                        } else {
                            textView.setTextColor(mContext.getResources().getColor(R.color.white));
                        }
                        // With parentName "A" and child "B" the callback gets "A-B".
                        cityCallback.getData(parentName +"-"+citysBean.getArea_name(), "");
                    }
                });
            }
        }

    }


}
