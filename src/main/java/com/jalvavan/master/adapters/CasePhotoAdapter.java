/*
 * Shows case photos in a grid, each loaded from its path or URL by a GlideLoader through the
 * ImageLoader interface. When the list is empty, the grid shows one add-photo placeholder cell
 * instead.
 */
package com.jalvavan.master.adapters;

import android.content.Context;
import android.widget.ImageView;

import com.jalvavan.master.R;
import com.jalvavan.master.base.BaseRecycleAdapter;
import com.jalvavan.master.http.GlideLoader;
import com.jalvavan.master.utils.imageselector.ImageLoader;

import java.util.List;

public class CasePhotoAdapter extends BaseRecycleAdapter<String> {
    private ImageLoader imageLoader;
    private Context mContext;

    public CasePhotoAdapter(Context mContext, List<String> data) {
        super(data);
        this.mContext=mContext;
        imageLoader=new GlideLoader();
    }

    @Override
    protected void bindData(BaseViewHolder holder, int position) {
        ImageView iv_evaluate_icon = (ImageView) holder.getView(R.id.iv_evaluate_icon);
        // The placeholder appears only while the list is empty; once any photo is present, every
        // cell shows a photo and no add cell remains.
        if (datas.size() == 0) {
            // The placeholder is stretched with FIT_XY, while photos use CENTER_CROP to fill the
            // cell.
            iv_evaluate_icon.setScaleType(ImageView.ScaleType.FIT_XY);
            iv_evaluate_icon.setImageResource(R.drawable.ic_add_photo);
        } else {
            iv_evaluate_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageLoader.displayImage(mContext,datas.get(position),iv_evaluate_icon);
        }
    }

    @Override
    public int getItemCount() {
        // Keeps one cell for an empty or null list so the placeholder has a position to bind.
        return (datas == null || datas.size() == 0 )? 1: datas.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_myshow_photo;
    }
}
