/*
 * City picker list with a nested area list in each row. Cities are grouped by the first character
 * of their sort letters, and a letter header appears only above the first city of each group.
 * Tapping a city that has areas opens or closes its nested AreaAdapter list; tapping one without
 * areas reports its name. Area taps add or remove entries in selMap, which is shared by every
 * nested adapter. selMap holds up to three areas of a single city, and each change reports
 * "city-area,area" and the tapped area id through CityCallback.
 */
package com.jalvavan.master.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.SectionIndexer;
import android.widget.Toast;

import com.jalvavan.master.R;
import com.jalvavan.master.info.City;
import com.jalvavan.master.views.MyListView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 城市
 */
public class CityAdapter extends CommonAdapter<City.CitysBean> implements SectionIndexer {

    private CityCallback cityCallback;
    private int select_positon = -1;
    private String cityName;
    /**
     * Selected area id to area name, shared by all AreaAdapter instances. selCityId records which
     * city these selections belong to.
     */
    private Map<String, String> selMap = new HashMap<>();
    private String selCityId = "";

    public CityAdapter(Context context, List<City.CitysBean> data, int layoutId, CityCallback cityCallback) {
        super(context, data, layoutId);
        this.cityCallback = cityCallback;
    }

    @Override
    public void convert(final ViewHolder holder, final City.CitysBean city) {
        holder.setText(R.id.tv_name, city.getArea_name());

        // The section is the first character's code. The header shows only when this row is the
        // first with that character, e.g. for letters A, A, B, row 1 finds section 'A' at row 0
        // and hides its header.
        int section = getSectionForPosition(holder.getPosition());
        if (holder.getPosition() == getPositionForSection(section)) {
            holder.setText(R.id.tv_letter, city.getSortLetters());
            holder.setVisible(R.id.tv_letter, true);
        } else {
            holder.setVisible(R.id.tv_letter, false);
        }

        // A new AreaAdapter is made on every bind, so area colors always reflect the current
        // selMap.
        final MyListView listView = (MyListView) holder.getListView(R.id.mListView);
        AreaAdapter adapter = new AreaAdapter(mContext, city.getId(), city.getArea_name(), city.getArea(), R.layout.area_list_item);
        listView.setAdapter(adapter);
        // Expansion is stored on the bean, so an open city stays open after scrolling rebinds its
        // row.
        if (city.isOpenView()) {
            listView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.GONE);
        }
        holder.setOnClickListener(R.id.tv_name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A city with areas toggles its nested list and reports an empty name with its id.
                if (city.getArea().size() > 0) {
                    cityName = city.getArea_name();
                    city.setOpenView(!city.isOpenView());
                    notifyDataSetChanged();
                    cityCallback.getData("", city.getId());
                } else {
                    // A city without areas has nothing to expand, so it is reported by its own
                    // name.
                    select_positon = holder.getPosition();
                    notifyDataSetChanged();
                    Log.d("==============", "citysBean.getArea_name():" + city.getArea_name());
                    cityCallback.getData(city.getArea_name(), city.getId());
                }

            }
        });
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan over all items that returns the first row whose uppercased first letter
        // matches, or -1 when none does. An empty sort string throws at charAt(0).
        for (int i = 0; i < getCount(); i++) {
            String sortStr = getItem(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return getItem(position).getSortLetters().charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * 街道、区的
     */
    private class AreaAdapter extends CommonAdapter<City.CitysBean.AreaBean> {
        /** 同城ID */
        private String cityId;
        /** 城市 */
        private String cityName;

        /**
         * Each nested adapter keeps the id and name of its own city, so a tap knows which city the
         * area belongs to.
         */
        public AreaAdapter(Context context, String cityId, String cityName, List<City.CitysBean.AreaBean> data, int layoutId) {
            super(context, data, layoutId);
            this.cityId = cityId;
            this.cityName = cityName;
        }

        @Override
        public void convert(ViewHolder holder, final City.CitysBean.AreaBean citysBean) {
            holder.setText(R.id.tv_name, citysBean.getArea_name());
            //判断是否包含此地区
            if (selMap.containsKey(citysBean.getId())) {
                holder.setTextColorRes(R.id.tv_name, R.color.main_color);
            } else {
                holder.setTextColorRes(R.id.tv_name, R.color.gray_holo_dark);
            }
            holder.setOnClickListener(R.id.tv_name, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on an unselected area takes the add path; a tap on a selected area
                    // just removes it, and removal is never blocked by the limit.
                    if (!selMap.containsKey(citysBean.getId())) {
                        //是否换城市了
                        if (!TextUtils.isEmpty(selCityId) && selMap.size() != 0) {
                            if (!selCityId.equals(cityId)) {
                                selMap.clear();
                                selCityId = cityId;
                                CityAdapter.this.notifyDataSetChanged();
                                notifyDataSetChanged();
                            }
                        } else {
                            selCityId = cityId;
                        }
                        // The limit is checked after any clearing, e.g. with three areas of this
                        // city chosen, a fourth tap shows a toast and returns without calling
                        // back.
                        if (selMap.size() >= 3) {
                            Toast.makeText(mContext, "同城最多只能选三个区域", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        //保存在集合中
                        selMap.put(citysBean.getId(), citysBean.getArea_name());
                    } else {
                        selMap.remove(citysBean.getId());
                    }
                    notifyDataSetChanged();
                    String areaStr = getAreas();
                    Log.d("=====================", "areaStr:" + areaStr);
                    //返回给上级页面
                    cityCallback.getData(cityName + "-" + areaStr, citysBean.getId());
                }
            });
        }

        /**
         * 把选取的集合以逗号分隔
         */
        private String getAreas() {
            StringBuffer areasBuffers = new StringBuffer();
            if (selMap.size() == 0) {
                return "";
            }
            // HashMap order is not click order, so the names may come out in any order.
            Iterator iterator = selMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                areasBuffers.append(selMap.get(key));
                areasBuffers.append(",");
            }
            String areaStr = areasBuffers.toString();
            // Drops the trailing comma, e.g. "A,B," becomes "A,B".
            return areaStr.substring(0, areasBuffers.length() - 1);
        }

    }

    public interface CityCallback{
        void getData(String cityName,String  areaCode);
    }
}
