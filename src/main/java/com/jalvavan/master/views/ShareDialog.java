/*
 * Builds a full-width bottom share sheet listing WeChat, WeChat Moments and QQ, and sends a web
 * link to the chosen platform through the UMeng share SDK. A constructor fills the grid items and
 * fixes the share content and optional thumbnail. builder then inflates the layout, wires the grid
 * and creates the Dialog, so it has to run before show or clickShare. A grid tap goes to
 * OnShareClickListener when one is set, otherwise to clickShare, which builds a UMWeb, checks that
 * the target app is installed and starts the share. The class is its own UMShareListener and turns
 * each share outcome into a toast.
 */
package com.jalvavan.master.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.jalvavan.master.R;
import com.jalvavan.master.adapters.CommonAdapter;
import com.jalvavan.master.adapters.ViewHolder;
import com.jalvavan.master.info.ShareInfo;
import com.jalvavan.master.utils.LogUtils;
import com.jalvavan.master.utils.MeasureUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义的底部弹出框
 */
public class ShareDialog implements UMShareListener {
    /**
     * Created only in builder. show and dismiss skip when it is null, but clickShare and the close
     * button use it directly, so builder must come first.
     */
    private Dialog dialog;
    private static final String ICON_URL = "/Public/logo/96x96.png";
    /**
     * Link thumbnail; when null, clickShare draws the app logo over white instead.
     */
    private UMImage shareUmImage;
    private ShareInfo shareInfo;
    /**
     * When set, grid taps are handed to it by position and clickShare is not called.
     */
    private OnShareClickListener mOnShareClickListener;

    private Activity context;
    private Display display;
    private MyGridView mWrapHeightGridView;

    /**
     * Share targets by grid position. These must match the order of icons and names, because the
     * tapped position is passed straight to clickShare as the index. WB has no grid entry, so only
     * a direct clickShare call with 3 reaches it.
     */
    private static final int WX = 0;
    private static final int PYQ = 1;
    private static final int QQ = 2;
    private static final int WB = 3;

    /**
     * icons and names are parallel arrays read with the same index in every constructor. names
     * must be at least as long as icons, or the loop throws ArrayIndexOutOfBoundsException.
     */
    private int[] icons = {R.drawable.ic_share_wx, R.drawable.ic_share_wx_pyq, R.drawable.ic_share_qq};
    private String[] names = {"微信", "朋友圈", "手机QQ"};
    private List<Share> mShares = new ArrayList<>();

    /**
     * One grid cell: a drawable resource id and its label.
     */
    class Share{
        public int icon;
        public String name;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    /**
     * Starts from a new default ShareInfo and no thumbnail, so clickShare uses the white-backed
     * logo unless a thumbnail or other content is supplied later.
     */
    public ShareDialog(Activity context) {
        this.context = context;
        shareInfo = new ShareInfo();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        for (int i=0;i<icons.length;i++){
            Share share = new Share();
            share.icon = icons[i];
            share.name = names[i];
            mShares.add(share);
        }
    }

    /**
     * Shares the default ShareInfo with the given image as its thumbnail, unless a listener is set
     * or another ShareInfo is passed to clickShare.
     */
    public ShareDialog(Activity context, UMImage umImage) {
        this.context = context;
        this.shareUmImage = umImage;
        shareInfo = new ShareInfo();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        for (int i=0;i<icons.length;i++){
            Share share = new Share();
            share.icon = icons[i];
            share.name = names[i];
            mShares.add(share);
        }
    }

    /**
     * Uses the given ShareInfo as is, so it must not be null since shareImg is read right away. A
     * non-empty shareImg becomes the thumbnail; an empty or null one keeps the logo fallback.
     */
    public ShareDialog(Activity context, ShareInfo shareInfo) {
        this.context = context;
        this.shareInfo = shareInfo;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        if (!TextUtils.isEmpty(shareInfo.shareImg)) {
            shareUmImage = new UMImage(context, shareInfo.shareImg);
        }
        for (int i=0;i<icons.length;i++){
            Share share = new Share();
            share.icon = icons[i];
            share.name = names[i];
            mShares.add(share);
        }
    }

    public void setOnShareClickListener(OnShareClickListener listener){
        this.mOnShareClickListener = listener;
    }



    /**
     * Must be called before show. It inflates view_share_dialog, attaches the adapter and tap
     * routing, and creates the Dialog, then returns this so calls chain, as in new
     * ShareDialog(activity).builder().show(). Calling it again builds and stores a new Dialog.
     */
    public ShareDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.view_share_dialog, null);

        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        // 获取自定义Dialog布局中的控件
        mWrapHeightGridView = (MyGridView) view.findViewById(R.id.share_dialog_grid);


        ShareDialogAdapter adapter = new ShareDialogAdapter(context, mShares);
        mWrapHeightGridView.setAdapter(adapter);
        mWrapHeightGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // A set listener fully replaces the built-in share, so it also decides whether and
                // when the sheet closes.
                if (mOnShareClickListener != null){
                    mOnShareClickListener.share(i);
                }else {
                    // Passes the shareInfo field as it is at tap time, which an earlier clickShare
                    // call may have replaced.
                    clickShare(i, shareInfo);
                }
            }
        });

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);

        view.findViewById(R.id.fl_share_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // 调整dialog背景大小
        Window dialogWindow = dialog.getWindow();
        // LEFT|BOTTOM with x and y of 0 pins the window to the bottom-left corner, and the
        // screen-width width makes it span the whole bottom edge.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.width = MeasureUtil.getScreenWidth(context);

        dialogWindow.setAttributes(lp);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        });

        // Back press and taps outside also close the sheet, besides the close button.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return this;
    }

    /**
     * 点击分享
     */
    public void clickShare(int index, ShareInfo shareInfo) {
        // Stored so that later grid taps without a listener reuse this content.
        this.shareInfo = shareInfo;
        UMWeb web = new UMWeb(shareInfo.target_url);
        web.setTitle(shareInfo.title);//标题
        if (shareUmImage != null){
            // compressStyle is set on the stored thumbnail object itself, so every later share
            // through this dialog uses SCALE as well.
            shareUmImage.compressStyle = UMImage.CompressStyle.SCALE;
            web.setThumb(shareUmImage);//缩略图
        }else {
            // With no thumbnail, the logo is redrawn over white so that its transparent pixels
            // come out white in the link card.
            Bitmap bitmap = drawBg4Bitmap(Color.WHITE, BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.logo));
            UMImage umImage = new UMImage(context, bitmap);
            umImage.compressStyle = UMImage.CompressStyle.SCALE;
            web.setThumb(umImage);//缩略图
        }
        web.setDescription(shareInfo.content);//描述

        switch (index) {

            case WX:
            case PYQ:
                // WX and PYQ share one install check. If WeChat is missing, a toast shows and the
                // method returns before dismiss, so the sheet stays open for another choice.
                if (!isWeixinAvilible(context)) {
                    Toast.makeText(context, "微信未安装", Toast.LENGTH_LONG).show();
                    return;
                }
                // index is 0 or 1 here: 0 picks WEIXIN and 1 picks WEIXIN_CIRCLE.
                new ShareAction(context).setPlatform(index == WX?SHARE_MEDIA.WEIXIN:SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).setCallback(this).share();
                // The sheet closes once the share has started; the outcome arrives later through
                // onResult, onError or onCancel.
                dialog.dismiss();
                break;
            case QQ:
                if (!isQQClientAvailable(context)) {
                    Toast.makeText(context, "QQ未安装", Toast.LENGTH_LONG).show();
                    return;
                }
                new ShareAction(context).setPlatform(SHARE_MEDIA.QQ).withMedia(web).setCallback(this).share();
                dialog.dismiss();
                break;
            // Reached only by a direct call with 3, and no install check is made for this
            // platform. Any index other than 0 to 3 matches no case, so nothing is shared and the
            // sheet stays open.
            case WB:
                new ShareAction(context).setPlatform(SHARE_MEDIA.SINA).withMedia(web).setCallback(this).share();
                dialog.dismiss();
                break;
        }
    }

    /**
     * 给Bitmap的背景添加颜色
     * @param color
     * @param mBitmap
     * @return
     */
    public Bitmap drawBg4Bitmap(int color, Bitmap mBitmap) {
        // Returns a new bitmap with the same width, height and config. The whole area is filled
        // with color first, then mBitmap is drawn at 0,0 on top, so a fully transparent logo pixel
        // ends up as color, for example white. mBitmap itself is not changed.
        Paint paint = new Paint();
        paint.setColor(color);

        Bitmap mSchedule = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), mBitmap.getConfig());
        Canvas mCanvas = new Canvas(mSchedule);

        //先绘制底色
        mCanvas.drawRect(0, 0, mBitmap.getWidth(), mBitmap.getHeight(), paint);
        //再绘制Bitmap
        mCanvas.drawBitmap(mBitmap, 0, 0, paint);

        return mSchedule;
    }

    public void show() {
        // Shows only once builder has created the dialog and it is not already visible, so
        // repeated calls do nothing extra.
        if (this.dialog != null && !this.dialog.isShowing()){
            this.dialog.show();
        }
    }

    public void dismiss(){
        // Same null and visibility guard as show, so it can be called whether or not builder ran.
        if (this.dialog != null && this.dialog.isShowing()){
            this.dialog.dismiss();
        }
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // Called by the SDK when the platform reports a completed share.
        Toast.makeText(context, "分享成功",Toast.LENGTH_LONG).show();
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        // The throwable is logged only when present; the failure toast appears either way.
        if (throwable != null){
            LogUtils.e(throwable);
        }

        Toast.makeText(context, "分享失败",Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        Toast.makeText(context, "取消分享",Toast.LENGTH_LONG).show();
    }

    private void showShareMsg(String msg) {
        AlertDialog.Builder shareMsg = new AlertDialog.Builder(context);
        shareMsg.setTitle("提示");
        shareMsg.setMessage(msg);
        shareMsg.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        shareMsg.show();
    }

    /**
     * 检查微信是否安装
     * @param context
     * @return
     */
    public boolean isWeixinAvilible(Context context) {
        // Walks every installed package looking for WeChat's package name; returns false when the
        // list is null or no entry matches.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断qq是否可用
     *
     * @param context
     * @return
     */
    public boolean isQQClientAvailable(Context context) {
        // Same scan as isWeixinAvilible, matching QQ's package name instead.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Binds each Share to one adapter_share_grid cell, with the icon in share_adapter_icon and the
     * label in share_adapter_name.
     */
    class ShareDialogAdapter extends CommonAdapter<Share>{

        public ShareDialogAdapter(Context context, List<Share> mDatas) {
            super(context, mDatas, R.layout.adapter_share_grid);
        }

        @Override
        public void convert(ViewHolder holder, Share item) {
            holder.setImageResource(R.id.share_adapter_icon, item.icon);
            holder.setText(R.id.share_adapter_name, item.name);
        }
    }

    /**
     * position is the tapped grid position, which lines up with WX, PYQ and QQ.
     */
    public interface OnShareClickListener{
        void share(int position);
    }
}
