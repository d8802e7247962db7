/*
 * Bottom sheet that lets the user pick a search distance from a fixed list and hands the choice to
 * a listener on confirm. init fills the PickView with four options and records whatever the picker
 * reports in mDistance. The confirm button passes that value to OnDialogConfirmListener and then
 * closes the sheet.
 */
package com.jalvavan.master.views;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalvavan.master.R;
import com.jalvavan.master.base.BaseDialog;
import com.jalvavan.master.utils.MeasureUtil;

import java.util.ArrayList;
import java.util.List;

public class DistanceSelectDialog extends BaseDialog {
    private TextView mTextConfirm;
    private PickView pickView;
    private List<String> mData=new ArrayList<>();
    private Activity mActivity;
    private String mDistance;
    private OnDialogConfirmListener onDialogConfirmListener;

    @Override
    public int getDialogWidth() {
        // Uses the full screen width, measured from the Activity saved in the constructor.
        return MeasureUtil.getScreenWidth(mActivity);
    }


    public DistanceSelectDialog(@NonNull Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        // The cast means the dialog must be built with an Activity context; any other Context
        // fails here with a ClassCastException.
        mActivity=(Activity) context;
    }

    public void setOnDialogConfirmListener(OnDialogConfirmListener onDialogConfirmListener) {
        this.onDialogConfirmListener = onDialogConfirmListener;
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_distance_select;
    }

    @Override
    protected void init() {
        super.init();

        mTextConfirm=findViewById(R.id.tv_dis_confirm);
        pickView=findViewById(R.id.pv_dos_list);


        // The list is cleared before refilling so that running init again does not append a second
        // copy of the four options.
        mData.clear();
        mData.add("3KM");
        mData.add("5KM");
        mData.add("8KM");
        mData.add("10KM");
        pickView.setData(mData);
        // The listener is attached after setData, so mDistance changes only when the picker later
        // reports a selection; until then it stays null.
        pickView.setOnSelectListener(new PickView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                mDistance=text;
            }
        });

        mTextConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes whether or not a listener is set, and the listener may receive
                // null if the picker never reported a selection.
                if (onDialogConfirmListener!=null){
                    onDialogConfirmListener.onConfirm(mDistance);
                }
                dismiss();
            }
        });

    }

    public interface OnDialogConfirmListener{
        void onConfirm(String str);
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }
}
