/*
 * Lists the products of a quote with their install type, specification and an image loaded by
 * GlideLoader. Tapping an image opens MultiImgShowActivity over the list given to setImagesUrl,
 * starting at the row's position. That list is therefore expected to line up with the rows.
 */
package com.jalvavan.master.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.jalvavan.master.R;
import com.jalvavan.master.http.GlideLoader;
import com.jalvavan.master.info.JDDetalisBean;
import com.jalvavan.master.utils.SpannableStringUtils;
import com.jalvavan.master.utils.imageselector.MultiImgShowActivity;

import java.util.ArrayList;
import java.util.List;

public class OfferShopAdapter extends CommonAdapter<JDDetalisBean.PDate>{
    private ArrayList<String> imgesUrl = new ArrayList<>();
    private GlideLoader glideLoader = new GlideLoader();

    public OfferShopAdapter(Context context, List<JDDetalisBean.PDate> mDatas) {
        super(context, mDatas, R.layout.adapter_offer_shop);
    }



    /**
     * Replaces the list reference that later taps use; until this is called, taps open an empty
     * list.
     */
    public void setImagesUrl(ArrayList<String> imgesUrl) {
        this.imgesUrl = imgesUrl;
    }

    @Override
    public void convert(final ViewHolder holder, JDDetalisBean.PDate shop) {
        ImageView iv_items_offer_image = (ImageView) holder.getView(R.id.iv_item_offer_image);

        holder.setText(R.id.tv_item_offer_type,isEmptyValue(shop.install_price_name));
        holder.setText(R.id.tv_item_offer_number, getTextValue("商品规格 : ",isEmptyValue(shop.specifications)));
        glideLoader.displayImage(mContext, shop.images,iv_items_offer_image);
        iv_items_offer_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MultiImgShowActivity.class);
                intent.putStringArrayListExtra("photos", imgesUrl);
                // holder.getPosition() is read when the image is tapped, and that row index
                // becomes the start index into imgesUrl.
                intent.putExtra("position", holder.getPosition());
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.zoom_in, 0);
            }
        });
    }

    private String isEmptyValue(String str) {
        return TextUtils.isEmpty(str)
                ? "--" : str;
    }

    /**
     * Joins the label and the value into one CharSequence, with the black21 foreground colour
     * applied through SpannableStringUtils.
     */
    private CharSequence getTextValue(String first, String end) {
        return SpannableStringUtils.getBuilder(first).append(end).setForegroundColor
                (ContextCompat.getColor(mContext, R.color.black21))
                .create();
    }
}
