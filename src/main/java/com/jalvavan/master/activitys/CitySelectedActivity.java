/*
 * Turns the open-city list into a pinyin-sorted ListView with a letter side bar, taking the JSON
 * from the caller or from its own request. showCitys is the only place the list is filled,
 * whichever way the JSON arrived. CityAdapter reports each pick through its callback into
 * select_name, and the title bar's 确定 returns that string.
 */
package com.jalvavan.master.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalvavan.master.R;
import com.jalvavan.master.adapters.CityAdapter;
import com.jalvavan.master.http.HttpRequest;
import com.jalvavan.master.info.City;
import com.jalvavan.master.sort.CharacterParser;
import com.jalvavan.master.sort.PinyinComparator;
import com.jalvavan.master.sort.SideBar;
import com.jalvavan.master.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择城市：按拼音首字母排列的开通城市，城市下可选区域（同城最多三个）。
 * The list is built from the extra "city_json" (the /Master/citys reply, shape info.City); when
 * the caller has none yet it is requested here. 确定 returns the pick in "city_name", as
 * "城市" or "城市-区域,区域".
 */
public class CitySelectedActivity extends BaseActivity {

    private ListView mListView;
    private SideBar mSideBar;
    private CityAdapter adapter;
    /**
     * Shared with CityAdapter, so showCitys refills this same list and then notifies the adapter.
     */
    private List<City.CitysBean> citys = new ArrayList<>();
    /**
     * Empty until a pick is made; 确定 refuses to finish while it is empty.
     */
    private String select_name = "";
    private long flag_open_city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_selected);
        initTitle("选择城市").setRightText("确定").setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(select_name)) {
                    toast("请选择城市");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("city_name", select_name);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        initView();

        String cityJson = getIntent().getStringExtra("city_json");
        if (TextUtils.isEmpty(cityJson)) {
            // The code is kept so that onHttpSuccess shows only this reply; a failed request
            // leaves the list empty, because onHttpFail is not overridden here.
            flag_open_city = HttpRequest.openDatecitys(mActivity);
        } else {
            showCitys(cityJson);
        }
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.lv_city);
        mSideBar = (SideBar) findViewById(R.id.side_bar);
        mSideBar.setTextView((TextView) findViewById(R.id.tv_letter_dialog));

        adapter = new CityAdapter(mActivity, citys, R.layout.city_list_item, new CityAdapter.CityCallback() {
            @Override
            public void getData(String cityName, String areaCode) {
                // An empty name (a city with areas was opened or closed) clears the pick.
                select_name = cityName;
            }
        });
        mListView.setAdapter(adapter);

        //设置右侧触摸监听
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 means no city sorts under the touched letter, so the list stays where it is.
                if (position != -1) {
                    mListView.setSelection(position);
                }
            }
        });
    }

    /**
     * Parses the city JSON, gives each city its pinyin sort letter ("#" when not A-Z) and shows
     * them sorted.
     */
    private void showCitys(String json) {
        try {
            City city = new Gson().fromJson(json, City.class);
            // JSON that is null or has no city list leaves the current list untouched.
            if (city == null || city.getCitys() == null) {
                return;
            }
            CharacterParser characterParser = CharacterParser.getInstance();
            // Cleared first, so a second parse replaces the list instead of doubling it.
            citys.clear();
            for (City.CitysBean bean : city.getCitys()) {
                String selling = characterParser.getSelling(bean.getArea_name());
                // Example: an area name whose pinyin starts with "b" gets "B"; an empty spelling
                // gets "#", as does a first character that is not A-Z after upper-casing.
                String sortString = selling.length() > 0 ? selling.substring(0, 1).toUpperCase() : "#";
                bean.setSortLetters(sortString.matches("[A-Z]") ? sortString : "#");
                citys.add(bean);
            }
            // PinyinComparator decides the order, including where "#" entries fall.
            Collections.sort(citys, new PinyinComparator());
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * Replies come on a worker thread.
     */
    @Override
    public void onHttpSuccess(final String json, long callbackCode) {
        if (callbackCode == flag_open_city) {
            // showCitys changes the adapter's list, so it is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showCitys(json);
                }
            });
        }
    }
}
