/*
 * Shows a master's case entries, each with a title, area, time and a three-column grid of its
 * photos. Tapping a photo opens MultiImgShowActivity with the case's full picture list and the
 * tapped index, using a zoom-in transition.
 */
package com.jalvavan.master.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvavan.master.R;
import com.jalvavan.master.http.GlideLoader;
import com.jalvavan.master.info.MasterCaseBean;
import com.jalvavan.master.utils.AppValidationMgr;
import com.jalvavan.master.utils.imageselector.MultiImgShowActivity;
import com.jalvavan.master.views.MyItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class MyCaseAdapter extends CommonAdapter<MasterCaseBean> {
    private ArrayList<String> path = new ArrayList<>();
    private CasePhotoAdapter mAdapter;
    private GlideLoader mGlideLoader = new GlideLoader();

    public MyCaseAdapter(Context context, List<MasterCaseBean> mDatas) {
        super(context, mDatas, R.layout.adapter_my_case);
    }

    @Override
    public void convert(ViewHolder holder, final MasterCaseBean data) {
        // A missing title or area shows "--", and trim strips the surrounding whitespace from
        // either value.
        holder.setText(R.id.tv_item_case_title, AppValidationMgr.isEmptyValue(data.title,"--").trim());
        holder.setText(R.id.tv_item_case_area_name, AppValidationMgr.isEmptyValue(data.area_name,"--").trim());
        holder.setText(R.id.tv_item_case_time, data.addtime);
        RecyclerView rv_item_case_picture = (RecyclerView) holder.getView(R.id.rv_item_case_picture);
        // Vertical scrolling is turned off so the photo grid does not scroll by itself inside the
        // list row.
        rv_item_case_picture.setLayoutManager(new GridLayoutManager(mContext, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // A new CasePhotoAdapter is made on every bind, so the mAdapter field only holds the
        // adapter of the row bound last.
        mAdapter = new CasePhotoAdapter(mContext, data.picurl);
        rv_item_case_picture.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(mContext, MultiImgShowActivity.class);
                intent.putStringArrayListExtra("photos", data.picurl);
                intent.putExtra("position", position);
                // startActivity runs first, and the next line then casts mContext to Activity, so
                // a non-Activity context throws ClassCastException after the launch.
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.zoom_in, 0);
            }
        });


    }

}
