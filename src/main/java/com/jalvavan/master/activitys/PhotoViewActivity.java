/*
 * Makes no file or network access: the image is one of the static DataInfo bitmaps, chosen by
 * getBitmap from the integer code, and the delete action appears only when a caller waits for a
 * result.
 */
package com.jalvavan.master.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jalvavan.master.R;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.utils.XTitleBar;

/**
 * 查看图片
 * Shows full screen the certificate photo that the "bitmap" extra names: the code of one of the
 * DataInfo bitmaps (1000, 1004, 10040: ID card; 100001-100003: driving papers; 1001-1003: proof
 * photos). When started for a result, the title bar's "删除" returns RESULT_OK with del_data true
 * and the same "bitmap" code; the caller clears the photo.
 */
public class PhotoViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        // 0 when the extra is missing; no case matches it, so the image view keeps what the layout
        // gives it.
        final int key = getIntent().getIntExtra("bitmap", 0);
        XTitleBar titleBar = initTitle("查看图片");
        // getCallingActivity is non-null only when this screen was started for a result, so plain
        // viewing offers no delete.
        if (getCallingActivity() != null) {
            titleBar.setRightText("删除").setRightOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The code is sent back so a caller showing several photos knows which one to
                    // clear; this screen itself clears nothing.
                    setResult(RESULT_OK, new Intent().putExtra("del_data", true).putExtra("bitmap", key));
                    finish();
                }
            });
        }
        ImageView iv_photo = (ImageView) findViewById(R.id.iv_photo_view);
        Bitmap bitmap = getBitmap(key);
        if (bitmap != null) {
            iv_photo.setImageBitmap(bitmap);
        }
    }

    /**
     * Maps each known code to its DataInfo field; any other code gives null, and the image is then
     * left unset.
     */
    private static Bitmap getBitmap(int key) {
        switch (key) {
            case 1000:
                return DataInfo.BITMAP1;
            case 1004:
                return DataInfo.BITMAP2;
            case 10040:
                return DataInfo.BITMAP3;
            case 100001:
                return DataInfo.BITMAP4;
            case 100002:
                return DataInfo.BITMAP5;
            case 100003:
                return DataInfo.BITMAP6;
            case 1001:
                return DataInfo.BITMAPA;
            case 1002:
                return DataInfo.BITMAPB;
            case 1003:
                return DataInfo.BITMAPC;
            default:
                return null;
        }
    }
}
