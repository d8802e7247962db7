/*
 * Bottom sheet offering navigation to a stored place through one of three map apps. A Builder
 * gathers the address, latitude, longitude and a mode value, and the constructor copies them. Each
 * navigation button hands those values to the matching GpsUtils call, and every click, cancel
 * included, closes the sheet afterward.
 */
package com.jalvavan.master.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.jalvavan.master.R;
import com.jalvavan.master.base.BaseDialog;
import com.jalvavan.master.map.GpsUtils;
import com.jalvavan.master.utils.MeasureUtil;

public class MapBottomDialog extends BaseDialog implements View.OnClickListener {

    private String address;
    private double latitude;
    private double longitude;
    private int mode;


    /**
     * Values are copied out of the builder here, so changing the builder after create does not
     * affect this dialog.
     */
    public MapBottomDialog(@NonNull Context context, Builder builder) {
        super(context, R.style.ActionSheetDialogStyle);
        this.address = builder.getAddress();
        this.latitude = builder.getLatitude();
        this.longitude = builder.getLongitude();
        this.mode=builder.getMode();
        // Unlike the code dialogs, this sheet can be closed with the back key or, depending on the
        // style, by touching outside it.
        setCancelable(true);
    }

    @Override
    protected void init() {
        super.init();
        // Cancel is wired to this same handler; it matches no navigation case and simply falls
        // through to dismiss.
        findViewById(R.id.tv_nav_gaode).setOnClickListener(this);
        findViewById(R.id.tv_nav_teng).setOnClickListener(this);
        findViewById(R.id.tv_nav_baidu).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_nav_gaode:
                // The same address, coordinates and mode go to each provider; only the GpsUtils
                // method differs between the three buttons.
                GpsUtils.gotoGaodeMap(getContext(),latitude, longitude,address,mode);
                break;
            case R.id.tv_nav_teng:
                GpsUtils.gotoTengxunMap(getContext(),latitude, longitude,address,mode);
                break;
            case R.id.tv_nav_baidu:
                GpsUtils.gotoBaiduMap(getContext(),latitude, longitude,address,mode);
                break;
            default:
                break;
        }
        // Runs after every branch, so the sheet closes whether a map was launched or cancel was
        // tapped.
        dismiss();

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_map_bottom;
    }

    @Override
    public int getDialogWidth() {
        // The sheet spans the full screen width and sits at the bottom, as getGravity sets.
        return MeasureUtil.getScreenWidth(context);
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * Fields that are never set keep Java defaults: a null address, 0.0 for both coordinates and 0
     * for mode.
     */
    public static class Builder {

        public String getAddress() {
            return address;
        }

        public double getLongitude() {
            return longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        private String address;
        private double latitude;
        private double longitude;

        public int getMode() {
            return mode;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        private int mode;

        public Builder() {
        }

        public Builder setAddress(String address) {
            this.address = address;
            return this;
        }

        public Builder setLongitude(double longitude) {
            this.longitude = longitude;
            return this;

        }

        public Builder setLatitude(double latitude) {
            this.latitude = latitude;
            return this;
        }


        /**
         * Builds the dialog from this builder's current values; each call makes a new dialog.
         */
        public MapBottomDialog create(Context context) {
            return new MapBottomDialog(context, this);
        }
    }

}
