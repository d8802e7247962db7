/*
 * Shows one bill's details, lets the user attach and upload two photos, request a verification
 * code and submit the bill. Each request through HttpRequest returns a flag, and onHttpSuccess
 * matches that flag to pick the Handler that parses the JSON reply on the main thread. The details
 * reply fills data and detail, which setValue shows and ptjd later sends back. A photo goes from
 * selectPhoto to imageHandler, which scales it for display and hands the file to UpImage. UpImage
 * stores the returned URL in hzdImgUrl or xcwgImgUrl, and submission needs both URLs plus the
 * typed code.
 */
package com.jalvavan.master.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalvavan.master.R;
import com.jalvavan.master.http.HttpRequest;
import com.jalvavan.master.http.UploadUtil;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.permissions.PermissionsManager;
import com.jalvavan.master.ui.common.DialogUtil;
import com.jalvavan.master.utils.CommonUtil;
import com.jalvavan.master.utils.FileUtils;
import com.jalvavan.master.utils.ImgDispose;
import com.jalvavan.master.utils.LogUtil;
import com.jalvavan.master.utils.LogUtils;
import com.jalvavan.master.utils.StringUtils;
import com.jalvavan.master.utils.imageselector.MultiImgShowActivity;
import com.jalvavan.master.views.PictureSelectorDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ZbHeYanActivity extends BaseActivity {
    private ImageView imgBack;
    private Button btnPthy;

    private TextView tvDDBH;
    private TextView tvPTLX;
    private TextView tvWGSJ;
    private TextView tvHQHXM;
    private TextView tv_bxqx;
    private TextView tv_zbyy;
    private TextView edSMJCF;
    private TextView edRGFWF;
    private TextView edPJCLF;

    private TextView edPJCLM;
    private TextView edQTFY;
    private TextView edFYZJ;
    private TextView edFYSM;
    private EditText edHxm;

    private ImageView imgHZDTP;
    private ImageView imgXCWGTP;

    /**
     * Seconds left before the code link is enabled again; set by djs() and counted down by
     * djsHandler.
     */
    private int djs;
    private Timer timer;

    /**
     * Holds 0 after onCreate; onClick reads it to choose between picking a new photo (0) and
     * opening the photo viewer.
     */
    String status_1;
    private int status;

    /**
     * Request ids returned by HttpRequest for the details, submit and code requests; onHttpSuccess
     * compares each reply's flag against them to route it.
     */
    long flag_ddxq;
    long flag_ptjd;
    long flag_hxm;

    /**
     * Bill id taken from data "id" in setValue; it stays 0 until the details reply arrives, so a
     * code request sent before then sends "0".
     */
    int ptid;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_zb_he_yan);

        initView();
        Intent intent = this.getIntent();
        // Setting status to 0 here puts both photo slots into pick-and-upload mode in onClick.
        status=0;
        int id=intent.getIntExtra("id",0);
        // Only the id extra is read; a missing extra falls back to 0 and that value is still sent.
        // The reply comes back through onHttpSuccess to ddxqHandler.
        flag_ddxq= HttpRequest.Billdetail(mActivity, DataInfo.UID,id);
    }

    Handler ddxqHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1001:
                    // The local status below is the server's response code and hides the status
                    // field inside this block.
                    String result=(String) msg.obj;
                    LogUtil.d("质保单明细======================"+result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int status = jsonObject.optInt("status");//通过服务端返回的标记获取错误原因
                        if (status == 200) {
                            JSONObject order = jsonObject.getJSONObject("order");
                            // getJSONObject throws if "order" or "detail" is missing, so neither
                            // field is set and the JSONException is only printed.
                            detail=jsonObject.getJSONObject("detail");
                            data=order;
                            ImageLoader.getInstance().displayImage(data.optString("receipt_img"), imgHZDTP);
                            ImageLoader.getInstance().displayImage(data.optString("finished_img"), imgXCWGTP);
                            // The viewer opened from onClick shows these two URLs, with position 0
                            // for the receipt photo and 1 for the completion photo.
                            lists=new ArrayList<>();
                            lists.add(data.optString("receipt_img"));
                            lists.add(data.optString("finished_img"));
                            ((TextView)findViewById(R.id.tv_indent_status_title)).setText("质保详情");
                            setValue();
                        } else if (status == -100) {
                            String err = CommonUtil.unicodeToChinese(jsonObject.optString("errmsg"));
                            CommonUtil.myToastA(mActivity, err);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    Handler ptjdHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1001:
                    String result=(String) msg.obj;
                    LogUtils.d("质保交单result==============="+result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The server message is shown in both cases; only a 200 also closes the
                        // screen.
                        if(jsonObject.optInt("status")==200){
                            toast(jsonObject.optString("message"));
                            finish();
                        }else{
                            toast(jsonObject.optString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    Handler hxmHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1001:
                    String result=(String) msg.obj;
                    LogUtils.d("获取质保核销码result==============="+result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Only a successful code request starts the 59-second countdown that locks
                        // the code link.
                        if(jsonObject.optInt("status")==200){
                            toast(jsonObject.optString("message"));
                            djs();
                        }else{
                            toast(jsonObject.optString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    JSONObject data;
    JSONObject detail;
    /**
     * Copies fields from data and detail into the views, so it must run after ddxqHandler has set
     * both.
     */
    private void setValue(){
        ptid=data.optInt("id");
        tvDDBH.setText(data.optString("orderid"));
        tvPTLX.setText(data.optString("ordertype"));
        String finishedTime=data.optString("finished_time");
        // An empty finished_time is replaced by the current device time in the yyyy-MM-dd HH:mm:ss
        // pattern, so the label is never blank.
        if(StringUtils.isEmpty(finishedTime)){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String date = sdf.format(new java.util.Date());
            tvWGSJ.setText(date);
        }else {
            tvWGSJ.setText(finishedTime);
        }

        tv_zbyy.setText(data.optString("assurance_feedback"));

        // The fee views only display detail; ptjd reads the charges from detail itself, not from
        // these views.
        if(detail!=null){
            edSMJCF.setText(detail.optString("goto_charge"));
            edRGFWF.setText(detail.optString("repair_charge"));
            edPJCLF.setText(detail.optString("component_charge"));
            edPJCLM.setText(detail.optString("component_name"));
            edQTFY.setText(detail.optString("other_charge"));
            edFYZJ.setText(detail.optString("money"));
            edFYSM.setText(detail.optString("cost_description"));
            tv_bxqx.setText(detail.optString("keep_month"));
        }

        // These calls display detail's receipt_img and success_img in the same two ImageViews that
        // ddxqHandler filled from the order, so they replace those order images.
        ImageLoader.getInstance().displayImage(detail.optString("receipt_img"), imgHZDTP);
        ImageLoader.getInstance().displayImage(detail.optString("success_img"), imgXCWGTP);

    }

    /**
     * Must run before any reply handler, since those write into the views bound here; each
     * clickable view routes to onClick through this activity.
     */
    private void initView(){
        btnPthy=(Button)findViewById(R.id.btn_pthy);

        tvDDBH=(TextView)findViewById(R.id.tv_ddbh);
        tvPTLX=(TextView)findViewById(R.id.tv_ptlx);
        tvWGSJ=(TextView)findViewById(R.id.tv_wgsj);
        tvHQHXM=(TextView)findViewById(R.id.tv_hqhxm);

        edSMJCF=(TextView)findViewById(R.id.ed_smjcf);
        edRGFWF=(TextView)findViewById(R.id.ed_rgfwf);
        edPJCLF=(TextView)findViewById(R.id.ed_pjclf);

        edPJCLM=(TextView)findViewById(R.id.ed_pjclm);
        edQTFY=(TextView)findViewById(R.id.ed_qtfy);
        edFYZJ=(TextView)findViewById(R.id.ed_fyzj);
        edFYSM=(TextView)findViewById(R.id.ed_fysm);
        tv_bxqx=(TextView)findViewById(R.id.tv_bxqx);
        tv_zbyy=(TextView)findViewById(R.id.tv_zbyy);
        edHxm=(EditText)findViewById(R.id.ed_hxm);

        imgHZDTP=(ImageView)findViewById(R.id.img_hzdtp);
        imgXCWGTP=(ImageView)findViewById(R.id.img_xcwgtp);
        imgBack=(ImageView)findViewById(R.id.btn_indent_status_back);

        imgHZDTP.setOnClickListener(this);
        imgXCWGTP.setOnClickListener(this);
        tvHQHXM.setOnClickListener(this);
        btnPthy.setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_hzdtp) {
            // mImageType becomes the Message.what that imageHandler switches on, and the
            // isbitone/isbittwo pair tells onActivityResult which slot a gallery or camera image
            // fills.
            if(status==0){
                isbitone=true;
                isbittwo=false;
                mImageType = 1001;
                selectPhoto();
            }else{
                Intent intent = new Intent(this,MultiImgShowActivity.class);
                // lists is set only by ddxqHandler, so the viewer receives null if the details
                // have not loaded.
                intent.putStringArrayListExtra("photos", (ArrayList<String>) lists);
                intent.putExtra("position",0);
                startActivity(intent);
                overridePendingTransition(R.anim.zoom_in, 0);
            }
        } else if (view.getId() == R.id.img_xcwgtp) {
            if(status==0){
                isbitone=false;
                isbittwo=true;
                mImageType = 1002;
                selectPhoto();
            }else{
                Intent intent = new Intent(this,MultiImgShowActivity.class);
                intent.putStringArrayListExtra("photos", (ArrayList<String>) lists);
                intent.putExtra("position",1);
                startActivity(intent);
                overridePendingTransition(R.anim.zoom_in, 0);
            }
        } else if (view.getId() == R.id.tv_hqhxm) {
            // The reply goes to hxmHandler, which starts the countdown on success.
            flag_hxm= HttpRequest.getRequirementCode(mActivity,ptid+"");
        } else if (view.getId() == R.id.btn_pthy) {
            ptjd();
        } else if (view.getId() == R.id.btn_indent_status_back) {
            finish();
        }
    }

    private void ptjd(){

        // Submission stops with a message unless both uploads have returned a URL and a code has
        // been typed; a null detail returns with no message.
        if(hzdImgUrl==null){
            toast("回执单照片空");
            return;
        }

        if(xcwgImgUrl==null){
            toast("现场完工照片空");
            return;
        }

        if(StringUtils.isEmpty(edHxm.getText().toString().trim())){
            toast("核销码空");
            return;
        }

        if(detail==null){
            return;
        }

        // Charges, parts, warranty months and description are sent exactly as the details reply
        // gave them, together with the two uploaded URLs and the trimmed-free typed code.
        flag_ptjd= HttpRequest.sendBill(mActivity, DataInfo.UID,ptid+"",detail.optString("goto_charge"),detail.optString("repair_charge"),
                detail.optString("component_name"),detail.optString("component_charge"),detail.optString("money"),
                detail.optString("keep_month"),detail.optString("other_charge"),detail.optString("cost_description"),hzdImgUrl,xcwgImgUrl,"",edHxm.getText().toString());
    }

    @Override
    public void onHttpSuccess(String result, long flag) {
        // Checked in this order: code, submit, details. A flag matching none of the three is
        // ignored. Each result is posted as what 1001 so parsing and UI updates run on the
        // handler's thread.
        if(flag_hxm==flag){
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 1001;
            hxmHandler.sendMessage(msg);
        }else if(flag_ptjd==flag){
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 1001;
            ptjdHandler.sendMessage(msg);
        }else if(flag_ddxq==flag){
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 1001;
            ddxqHandler.sendMessage(msg);
        }
    }

    @Override
    public void onHttpFail(int ret, long flag) {

    }

    /**
     * Locks the code link and schedules a tick every second after a one-second delay. The timer
     * thread never touches views; it only posts to djsHandler.
     */
    private void djs() {
        djs = 59;

        tvHQHXM.setEnabled(false);
        tvHQHXM.setTextColor(this.getResources().getColor(R.color.gray_99));
        tvHQHXM.setText("再次获取"+djs+"s");

        timer=new Timer();
        // Trace: the start shows 59s; the tick at 1s shows 59s and lowers djs to 58; the tick at
        // 59s shows 1s and lowers it to 0; the tick at 60s cancels the timer and enables the link
        // again.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                djsHandler.sendEmptyMessage(1);
            }
        }, 1000, 1000);
    }

    /**
     * Created on the main thread when the activity is built, so its messages, and with them the
     * view changes, run there.
     */
    Handler djsHandler = new Handler() {
        public void handleMessage(Message msg) {

            if (djs > 0) {
                //每隔1妙执行这个方法
                tvHQHXM.setText("再次获取"+djs+"s");
                djs--;
            } else { // 如果时间到了，给出相应的提示
                timer.cancel();
                tvHQHXM.setText("再次获取");
                tvHQHXM.setTextColor(getResources().getColor(R.color.orange));
                tvHQHXM.setEnabled(true);
            }
        }
    };

    /**
     * Request codes used to tell the result kinds apart in onActivityResult; startIcon launches
     * the gallery with GALLERY_REQUEST_CODE.
     */
    private static final int RESULT_REQUEST_CODE = 2;
    private static final int CAMERA_REQUEST_CODE = 110;
    private static final int GALLERY_REQUEST_CODE = 112;
    /**
     * 1001 stands for the receipt photo and 1002 for the on-site completion photo, both here and
     * as imageHandler message codes.
     */
    private  int mImageType = 1001;
    /**
     * File on external storage that the camera branch of onActivityResult decodes.
     */
    private  String IMG_PATH = Environment.getExternalStorageDirectory()+"/temp.jpg";
    /**
     * Target bounds handed to ImgDispose.reckonThumbnail when working out the scale divisor.
     */
    int mWidth=900;
    int mHeight=1200;

    /**
     * Tied to the main looper, so decoding, setting the ImageView and starting the upload all run
     * on the UI thread.
     */
    Handler imageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            LocalMedia media = (LocalMedia) msg.obj;
            String path = "";
            // obj is null for the empty messages sent from onActivityResult, leaving path empty;
            // decodeFile then returns null and the case breaks without showing or uploading
            // anything.
            if (media != null) {
                Uri uri = Uri.parse(media.getAvailablePath());
                // A compressed copy from the picker is preferred; otherwise the content URI is
                // resolved to a file path so it can be decoded and uploaded.
                if (!TextUtils.isEmpty(media.getCompressPath())) {// 压缩后图片
                    path = media.getCompressPath();
                } else {// 原图
                    path = FileUtils.getPath(mActivity, uri);
                }
            }
            Bitmap bm;
            int num = 0;
            switch (msg.what) {
                case 1001:
                    isbitone=true;
                    isbittwo=false;
                    bm= BitmapFactory.decodeFile(path);
                    if (bm == null) {
                        break;
                    }
                    num= ImgDispose.reckonThumbnail(bm.getWidth(),bm.getHeight(),mWidth,mHeight);
                    // Both sides are divided by the same num, which keeps the aspect ratio: num 2
                    // turns a 1800x2400 photo into 900x1200.
                    bitMap1= ImgDispose.PicZoom(bm,bm.getWidth()/num,bm.getHeight()/num);
                    imgHZDTP.setImageBitmap(bitMap1);
                    // The unscaled file at path is uploaded, not the scaled bitmap; type "1" makes
                    // UpImage store the URL in hzdImgUrl.
                    UpImage(new File(path),"1");
                    break;
                case 1002:
                    isbitone=false;
                    isbittwo=true;
                    bm= BitmapFactory.decodeFile(path);
                    if (bm == null) {
                        break;
                    }
                    num= ImgDispose.reckonThumbnail(bm.getWidth(),bm.getHeight(),mWidth,mHeight);
                    bitMap2= ImgDispose.PicZoom(bm,bm.getWidth()/num,bm.getHeight()/num);
                    imgXCWGTP.setImageBitmap(bitMap2);
                    // Type "2" makes UpImage store the URL in xcwgImgUrl.
                    UpImage(new File(path),"2");
                    break;
            }
        }
    };


    /**
     * Only the first chosen item is used, and cancelling sends nothing, so the slot keeps its
     * earlier image and URL.
     */
    private void selectPhoto() {
        PictureSelectorDialog pictureSelectorDialog = new PictureSelectorDialog(this);
        pictureSelectorDialog.show();
        pictureSelectorDialog.setOnResultCallbackListener(new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                if (result != null && result.size() > 0) {
                    Message msg = Message.obtain();
                    msg.what = mImageType;
                    msg.obj = result.get(0);
                    imageHandler.sendMessage(msg);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    Bitmap bitMap1,bitMap2;
    private boolean isbitone,isbittwo;


    private void startIcon() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, GALLERY_REQUEST_CODE);
    }

    /**
     * Returns true only when the external storage state is exactly MEDIA_MOUNTED.
     */
    public boolean hasSdcard() {
        String status = Environment.getExternalStorageState();
        if (status.equals(android.os.Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a user cancel, is dropped before the request
        // code is looked at.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case GALLERY_REQUEST_CODE:
                LogUtils.d("GALLERY_REQUEST_CODE=====================1");
                if (data == null) {
                    return;
                }
                if (data.getData() == null) {
                    return;
                }
                // Decoding runs on a new thread to keep it off the UI thread; the scaled bitmap
                // goes into bitMap1 or bitMap2 according to the slot flags set in onClick.
                new Thread() {
                    public void run() {
                        try {
                            Uri uri = data.getData();
                            // A missing stream throws FileNotFoundException, which is only
                            // printed, so neither slot changes.
                            Bitmap camarabitmap2 = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                            int num= ImgDispose.reckonThumbnail(camarabitmap2.getWidth(),camarabitmap2.getHeight(),mWidth,mHeight);

                            if (isbitone) {
                                bitMap1= ImgDispose.PicZoom(camarabitmap2,camarabitmap2.getWidth()/num,camarabitmap2.getHeight()/num);
                                imageHandler.sendEmptyMessage(1001);
                            } else if(isbittwo){
                                bitMap2= ImgDispose.PicZoom(camarabitmap2,camarabitmap2.getWidth()/num,camarabitmap2.getHeight()/num);
                                imageHandler.sendEmptyMessage(1002);
                            }

                            if (camarabitmap2 != null) {
                                camarabitmap2.isRecycled();
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }

                    }

                }.start();
                break;
            case CAMERA_REQUEST_CODE:
                LogUtils.d("CAMERA_REQUEST_CODE=====================1");
                if (resultCode == RESULT_OK) {
                    System.out.println("回调3");
                    new Thread() {
                        public void run() {
                            Bitmap camarabitmap=null;
                            // The camera image is read back from IMG_PATH; a null decode sends no
                            // message and leaves both bitmaps as they were.
                            if (isbitone) {
                                LogUtils.d("CAMERA_REQUEST_CODE 1 bitMap1====================="+bitMap1);
                                camarabitmap = BitmapFactory.decodeFile(IMG_PATH);
                                System.out.println("camorabitmap:" + camarabitmap);

                                if (camarabitmap!=null) {
                                    int num= ImgDispose.reckonThumbnail(camarabitmap.getWidth(),camarabitmap.getHeight(),mWidth,mHeight);
                                    bitMap1= ImgDispose.PicZoom(camarabitmap,camarabitmap.getWidth()/num,camarabitmap.getHeight()/num);
                                    imageHandler.sendEmptyMessage(1001);
                                }
                                LogUtils.d("CAMERA_REQUEST_CODE 2 bitMap1====================="+bitMap1);
                            } else if(isbittwo){
                                camarabitmap = BitmapFactory.decodeFile(IMG_PATH);
                                System.out.println("camorabitmap:" + camarabitmap);

                                if (camarabitmap!=null) {
                                    int num= ImgDispose.reckonThumbnail(camarabitmap.getWidth(),camarabitmap.getHeight(),mWidth,mHeight);
                                    bitMap2= ImgDispose.PicZoom(camarabitmap,camarabitmap.getWidth()/num,camarabitmap.getHeight()/num);
                                    imageHandler.sendEmptyMessage(1002);
                                }
                            }

                            if (camarabitmap != null) {
                                camarabitmap.isRecycled();
                            }
                        }

                    }.start();
                }
                break;

            case RESULT_REQUEST_CODE:
                LogUtils.d("RESULT_REQUEST_CODE=====================1");

                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("debug_tag", "onActivityResult: 1111");
    }

    List<String> lists;
    String hzdImgUrl;
    String xcwgImgUrl;
    /**上传图片**/
    private Dialog dialog_load;
    /**
     * Shows a progress dialog, installs a listener on the shared UploadUtil instance, replacing
     * any earlier one, and then starts the upload with an empty parameter map. Results reach the
     * user through upHandler.
     */
    public void UpImage(File file,String type) {
        dialog_load = DialogUtil.showProgressDialog(mActivity, "", "图像数据上传中...", null);

        UploadUtil.getInstance().setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {

            @Override
            public void onUploadDone(int responseCode, String message) {
                if (dialog_load != null)
                    dialog_load.dismiss();

                // Code 3 is reported as an upload or network failure and 2 as a missing file; only
                // code 1 carries a server JSON reply to parse.
                if (responseCode == 3) {
                    upHandler.obtainMessage(1002, "证件上传失败，请检查网络！")
                            .sendToTarget();

                } else if (responseCode == 2) {
                    upHandler.obtainMessage(1002, "文件不存在！").sendToTarget();

                } else if (responseCode == 1) {
                    System.out.println("responseCode" + responseCode);

                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        // getInt throws when "status" is absent, so the URL is not stored and no
                        // message is shown.
                        int status = jsonObject.getInt("status");
                        String bzmsg = CommonUtil.unicodeToChinese(jsonObject
                                .optString("errmsg"));

                        if (status == 200) {
                            String ImgUrl = jsonObject.getString("url");
                            // The type string picks the URL field: "1" fills hzdImgUrl and "2"
                            // fills xcwgImgUrl; other values store nothing but still report
                            // success.
                            int t=Integer.valueOf(type);
                            switch(t){
                                case 1:
                                    hzdImgUrl=ImgUrl;
                                    break;
                                case 2:
                                    xcwgImgUrl=ImgUrl;
                                    break;

                            }

                            System.out.println("图片上传成功，URL地址：" + ImgUrl);

                            upHandler.obtainMessage(1001, bzmsg).sendToTarget();
                        } else if (status == -100) {
                            upHandler.obtainMessage(1002, bzmsg).sendToTarget();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    System.out.println("上传完成:" + message);
                }
            }

            @Override
            public void onUploadProcess(int uploadSize) {
            }

            @Override
            public void initUpload(int fileSize) {
                System.out.println("文件大小:" + fileSize);
            }

        });
        Map<String, String> params = new HashMap<String, String>();
        UploadUtil.getInstance().uploadFile(file,params);
    }

    /** 图片上传 **/
    Handler upHandler = new Handler() {
        // 1001 shows a fixed success message and ignores obj; 1002 shows the error text passed in
        // obj.
        public void handleMessage(Message msg) {
            String message = (String) msg.obj;

            switch (msg.what) {
                case 1001:
                    CommonUtil.myToastA(mActivity, "图片上传成功");
                    break;
                case 1002:
                    CommonUtil.myToastA(mActivity, message);
                    break;
            }
        }
    };

    private boolean isUpdateImg = false;
    private Dialog updateDialog = null;
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant results so that PermissionsManager can notify whatever is waiting on
        // these permissions.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }
}
