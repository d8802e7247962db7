/*
 * Shows one group-buy order and, in edit mode, collects two photos and a code, then submits the
 * order as finished. onCreate picks the mode from the "indent" extra. A value of 1002 sets status
 * 1 and fetches the order over HTTP. Any other value sets status 0 and fills the views from a JSON
 * "data" extra through setValue. Each HTTP call's returned id is stored in a flag field, and
 * onHttpSuccess matches results against those ids to route them to one of three main-thread
 * handlers. Photos flow from selectPhoto through imageHandler into UpImage, whose callback stores
 * the uploaded URLs that ptjd requires before it submits.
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

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on BaseActivity for mActivity, toast and the onHttpSuccess/onHttpFail callbacks that
 * HttpRequest results arrive through.
 */
public class PtHeYanActivity extends BaseActivity implements View.OnClickListener {

    private Button btnPthy;
    private TextView tvDDBH;
    private TextView tvPTLX;
    private TextView tvWGSJ;
    private TextView tv_xdsj;
    private TextView tv_yysj;
    private TextView tvHQHXM;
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
    private ImageView imgBack;

    /**
     * 0 means edit mode, where tapping an image picks a new photo; 1 means view mode, where
     * tapping opens the full-screen viewer over lists.
     */
    private int status;
    String status_1;
    /**
     * Order JSON that setValue reads; it comes from the intent in edit mode or from the detail
     * response in view mode.
     */
    JSONObject data;
    /**
     * Stays null until the matching upload succeeds, and ptjd refuses to submit while either URL
     * is null.
     */
    String hzdImgUrl;
    String xcwgImgUrl;

    /*
     * 获取核销码
     */
    long flag_hxm;
    /*
     * 拼团完成
     */
    long flag_ptjd;
    /*
     * 订单详情
     */
    long flag_ddxq;
    /**
     * Parses the detail response: on status 200 it stores data, switches the screen to read-only,
     * loads both images and fills the fields. On -100 it shows the decoded errmsg; other statuses
     * and parse errors only log.
     */
    Handler ddxqHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {
                String result = (String) msg.obj;
                LogUtil.d("拼团单明细======================" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.optInt("status");
                    if (status == 200) {
                        data = jsonObject.getJSONObject("data");
                        // View mode has nothing to submit, so the code input row and bottom bar
                        // are hidden.
                        findViewById(R.id.lay_Hxm).setVisibility(View.GONE);
                        findViewById(R.id.rl_bottom).setVisibility(View.GONE);

                        String receipt_img = data.optString("receipt_img");
                        String finished_img = data.optString("finished_img");
                        Glide.with(PtHeYanActivity.this).load(receipt_img).placeholder(R.drawable.fail_image).into(imgHZDTP);
                        Glide.with(PtHeYanActivity.this).load(finished_img).placeholder(R.drawable.fail_image).into(imgXCWGTP);
                        // Order matters: index 0 is the receipt photo and index 1 the finished
                        // photo, matching the positions onClick passes to the viewer.
                        lists = new ArrayList<>();
                        lists.add(receipt_img);
                        lists.add(finished_img);

                        TextView tvTitle = findViewById(R.id.tv_indent_status_title);
                        tvTitle.setText("拼团详情");
                        setValue();
                    }else if (status == -100) {
                        String errmsg = jsonObject.optString("errmsg");
                        errmsg = CommonUtil.unicodeToChinese(errmsg);
                        CommonUtil.myToastA(mActivity, errmsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /*
     * 拼团完工
     */
    Handler ptjdHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // On status 200 the server message is shown and the activity closes; any other status
            // only shows the message, leaving the form open for another attempt.
            if (msg.what == 1001) {
                String result = (String) msg.obj;
                LogUtils.d("拼团交单result===============" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.optInt("status");
                    if (status == 200) {
                        toast(jsonObject.optString("message"));
                        PtHeYanActivity.this.finish();
                    } else {
                        toast(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    Handler hxmHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A success starts the djs countdown, which blocks another code request for about a
            // minute; a failure only shows the message.
            if (msg.what == 1001) {
                String result = (String) msg.obj;
                LogUtils.d("获取拼团核销码result===============" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.optInt("status");
                    if (status == 200) {
                        toast(jsonObject.optString("message"));
                        djs();
                    } else {
                        toast(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Set by setValue from the order's "id" and sent as a string by both the code request and the
     * submit call; it is 0 until setValue runs.
     */
    int ptid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pt_he_yan);
        initView();

        Intent intent = getIntent();
        // Missing extras default to 1001, so every value except 1002 takes the edit path.
        int isIndent = intent.getIntExtra("indent", 1001);
        if (isIndent == 1002) {
            status = 1;
            int p_id = intent.getIntExtra("id",0);
            // The returned request id is kept so onHttpSuccess can send the detail result to
            // ddxqHandler.
            flag_ddxq = HttpRequest.orderDetail2(mActivity, DataInfo.UID, p_id);
        } else {
            status = 0;
            try {
                data = new JSONObject(intent.getStringExtra("data"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Edit mode already has the order data, so the fields fill at once without a network
            // round trip.
            setValue();
        }

    }

    /**
     * optInt and optString return 0 or "" for absent keys, so a missing field shows as empty text
     * rather than throwing.
     */
    private void setValue() {
        ptid = data.optInt("id");

        tvDDBH.setText(data.optString("orderid"));
        tvPTLX.setText(data.optString("type"));
        String finished_time = data.optString("finished_time");
        // When the order has no finished time yet, the current time is shown in yyyy-MM-dd
        // HH:mm:ss form as the completion time.
        if (StringUtils.isEmpty(finished_time)) {
            tvWGSJ.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        } else {
            tvWGSJ.setText(finished_time);
        }
        tv_xdsj.setText(data.optString("createtime"));
        tv_yysj.setText(data.optString("order_time"));
        edSMJCF.setText(data.optString("goto_charge"));
        edRGFWF.setText(data.optString("repair_charge"));
        edPJCLF.setText(data.optString("component_charge"));
        edPJCLM.setText(data.optString("component_name"));
        edQTFY.setText(data.optString("other_charge"));
        edFYZJ.setText(data.optString("money"));
        edFYSM.setText(data.optString("expense_statement"));
    }


    /**
     * Must run before setValue, which writes into the views bound here; it also makes this
     * activity the click listener for the five interactive views.
     */
    private void initView() {
        btnPthy = findViewById(R.id.btn_pthy);
        tvDDBH = findViewById(R.id.tv_ddbh);
        tvPTLX = findViewById(R.id.tv_ptlx);
        tvWGSJ = findViewById(R.id.tv_wgsj);
        tv_xdsj = findViewById(R.id.tv_xdsj);
        tv_yysj = findViewById(R.id.tv_yysj);
        tvHQHXM = findViewById(R.id.tv_hqhxm);
        edSMJCF = findViewById(R.id.ed_smjcf);
        edRGFWF = findViewById(R.id.ed_rgfwf);
        edPJCLF = findViewById(R.id.ed_pjclf);
        edPJCLM = findViewById(R.id.ed_pjclm);
        edQTFY = findViewById(R.id.ed_qtfy);
        edFYZJ = findViewById(R.id.ed_fyzj);
        edFYSM = findViewById(R.id.ed_fysm);
        edHxm = findViewById(R.id.ed_hxm);
        imgHZDTP = findViewById(R.id.img_hzdtp);
        imgXCWGTP = findViewById(R.id.img_xcwgtp);
        imgBack = findViewById(R.id.btn_indent_status_back);

        imgHZDTP.setOnClickListener(this);
        imgXCWGTP.setOnClickListener(this);
        tvHQHXM.setOnClickListener(this);
        btnPthy.setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }

    private Dialog dialog_load;

    @Override
    public void onClick(View v) {
        // In edit mode mImageType records the slot (1001 receipt, 1002 finished), and the
        // selection callback copies it into message.what; the flags serve the camera and gallery
        // result paths.
        if (v.getId() == R.id.img_hzdtp) {
            if (status == 0) {
                mImageType = 1001;
                isbitone = true;
                isbittwo = false;
                selectPhoto();
            } else {
                // View mode opens the viewer at position 0, the receipt photo in lists.
                Intent intent = new Intent(this, MultiImgShowActivity.class);
                intent.putStringArrayListExtra("photos", (ArrayList<String>) lists);
                intent.putExtra("position", 0);
                startActivity(intent);
                overridePendingTransition(R.anim.zoom_in, 0);
            }
        } else if (v.getId() == R.id.img_xcwgtp) {
            if (status == 0) {
                mImageType = 1002;
                isbitone = false;
                isbittwo = true;
                selectPhoto();
            } else {
                Intent intent = new Intent(this, MultiImgShowActivity.class);
                intent.putStringArrayListExtra("photos", (ArrayList<String>) lists);
                // Position 1 selects the finished photo in lists.
                intent.putExtra("position", 1);
                startActivity(intent);
                overridePendingTransition(R.anim.zoom_in, 0);
            }
        } else if (v.getId() == R.id.tv_hqhxm) {
            // The request id is stored so hxmHandler receives the code response.
            flag_hxm = HttpRequest.getPlaygroupOrderWriteOffCode(mActivity, "" + ptid);
        } else if (v.getId() == R.id.btn_pthy) {
            ptjd();
        } else if (v.getId() == R.id.btn_indent_status_back) {
            finish();
        }
    }

    /**
     * Checks run in a fixed order, and the first failing one shows its message and returns. For
     * example, with both photos uploaded but the code field holding only spaces, trim leaves ""
     * and the code check stops the submit.
     */
    private void ptjd() {
        if (hzdImgUrl == null) {
            toast("回执单照片空");
            return;
        }

        if (xcwgImgUrl == null) {
            toast("现场完工照片空");
            return;
        }

        String hxm = edHxm.getText().toString().trim();
        if (StringUtils.isEmpty(hxm)) {
            toast("核销码空");
            return;
        }

        // Arguments go as code, order id, finished photo URL, receipt photo URL; the returned id
        // routes the reply to ptjdHandler.
        flag_ptjd = HttpRequest.playgroupOrderFinish(mActivity, hxm, "" + ptid, xcwgImgUrl, hzdImgUrl);

    }

    /**
     * Compares the request id with each stored flag in turn, and results matching none are
     * dropped. Every message uses what 1001 because each handler acts only on 1001. Posting to
     * main-looper handlers keeps the view updates on the main thread whichever thread delivers the
     * result.
     */
    @Override
    public void onHttpSuccess(String result, long requestCode) {
        if (flag_hxm == requestCode) {
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 1001;
            hxmHandler.sendMessage(msg);
        }else if (flag_ptjd == requestCode) {
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 1001;
            ptjdHandler.sendMessage(msg);
        } else if (flag_ddxq == requestCode) {
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 1001;
            ddxqHandler.sendMessage(msg);
        }

    }

    @Override
    public void onHttpFail(int status, long flag) {

    }

    private int djs;
    private Timer timer;

    /**
     * Disables the code button and starts a Timer that ticks every 1000 ms after a 1000 ms delay.
     * Trace: tick 1 shows 59 and lowers djs to 58, tick 59 shows 1 and lowers it to 0, and tick 60
     * cancels the timer and re-enables the button, about 60 seconds after the code was sent.
     */
    private void djs() {
        djs = 59;
        tvHQHXM.setEnabled(false);
        tvHQHXM.setTextColor(getResources().getColor(R.color.gray_99));
        tvHQHXM.setText("再次获取" + djs + "s");

        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so it only posts a message and leaves
                // the view changes to djsHandler on the main thread.
                djsHandler.sendEmptyMessage(1);
            }
        }, 1000, 1000);

    }

    Handler djsHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // While djs is above 0 it shows the current value then decrements; at 0 it stops the
            // timer and restores the enabled orange label.
            if (djs > 0) {
                tvHQHXM.setText("再次获取" + djs + "s");
                djs--;
            } else {
                timer.cancel();
                tvHQHXM.setText("再次获取");
                tvHQHXM.setTextColor(getResources().getColor(R.color.orange));
                tvHQHXM.setEnabled(true);
            }
        }
    };
    /**
     * 调用系统相机请求码
     */
    private static final int CAMERA_REQUEST_CODE = 110;
    /**
     * 调用系统相册请求码
     */
    private static final int GALLERY_REQUEST_CODE = 112;
    /**
     * 调用系统裁剪请求码
     */
    private static final int RESULT_REQUEST_CODE = 2;

    /**
     * File the camera branch of onActivityResult decodes.
     */
    private String IMG_PATH = Environment.getExternalStorageDirectory() + "/temp.jpg";

    List<String> lists;

    /**
     * Target bounds handed to ImgDispose.reckonThumbnail when the camera and gallery paths compute
     * their downscale factor.
     */
    int mWidth = 900;
    int mHeight = 1200;
    /**
     * Set together so that at most one is true; they tell the camera and gallery result threads
     * which bitmap slot to fill and which message to post.
     */
    private boolean isbitone;
    private boolean isbittwo;
    Bitmap bitMap1;
    Bitmap bitMap2;

    /**
     * Prefers the compressed file when the picker produced one, otherwise resolves the available
     * path through FileUtils.getPath; with no LocalMedia attached, path stays "". msg.what chooses
     * the slot: 1001 uploads with key "1" for the receipt, 1002 with key "2" for the finished
     * photo.
     */
    Handler imageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String path = "";
            LocalMedia obj = (LocalMedia) msg.obj;
            if (obj != null) {
                Uri uri = Uri.parse(obj.getAvailablePath());
                if (!TextUtils.isEmpty(obj.getCompressPath())) {
                    path = obj.getCompressPath();
                }else {
                    path = FileUtils.getPath(mActivity,uri);
                }
            }
            switch (msg.what) {
                case 1001:
                    isbitone = true;
                    isbittwo = false;
                    bitMap1 = BitmapFactory.decodeFile(path);
                    UpImage(new File(path), "1");
                    break;
                case 1002:
                    isbitone = false;
                    isbittwo = true;
                    bitMap2 = BitmapFactory.decodeFile(path);
                    UpImage(new File(path), "2");
                    break;
            }
        }
    };
    /**
     * Starts at 1001 and is rewritten on each image tap, so a selection always reports the slot
     * most recently tapped.
     */
    private int mImageType = 1001;

    /**
     * 选择图片
     */
    private void selectPhoto() {
        // Only the first selected item is used; an empty result or a cancel leaves both slots
        // unchanged.
        PictureSelectorDialog dialog = new PictureSelectorDialog(this);
        dialog.show();
        dialog.setOnResultCallbackListener(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if (result != null && result.size() > 0) {
                            Message message = Message.obtain();
                            message.what = mImageType;
                            message.obj = result.get(0);
                            imageHandler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                }
        );
    }

    /**
     * Launches the system image picker under GALLERY_REQUEST_CODE, whose result is handled by the
     * gallery branch of onActivityResult.
     */
    private void startIcon() {
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setType("image/*");
        this.startActivityForResult(i, GALLERY_REQUEST_CODE);
    }

    /**
     * 检查是否存在SDCard
     *
     * @return
     */
    public boolean hasSdcard() {
        // Returns true only for MEDIA_MOUNTED; states such as a read-only mount are different
        // strings and give false.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results return before super.onActivityResult runs.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case RESULT_REQUEST_CODE:
                LogUtils.d("RESULT_REQUEST_CODE=====================1");
                break;
            // 访问系统相机
            case CAMERA_REQUEST_CODE:
                LogUtils.d("CAMERA_REQUEST_CODE=====================1");
                if (resultCode == RESULT_OK) {
                    System.out.println("回调3");
                    // Decoding and scaling happen on a new thread to keep large bitmaps off the
                    // main thread; only the message goes back through imageHandler.
                    new Thread() {
                        @Override
                        public void run() {
                            Bitmap bt = null;
                            if (isbitone == true) {
                                LogUtils.d("CAMERA_REQUEST_CODE 1 bitMap1=====================" + bitMap1);
                                bt = BitmapFactory.decodeFile(IMG_PATH);
                                System.out.println("camorabitmap:" + bt);
                                if (bt != null) {
                                    // Both sides are divided by the same factor to keep the aspect
                                    // ratio; if the factor were 4, a 3600x4800 photo would scale
                                    // to 900x1200.
                                    int size = ImgDispose.reckonThumbnail(bt.getWidth(),
                                            bt.getHeight(), mWidth, mHeight);
                                    bitMap1 = ImgDispose.PicZoom(bt, bt.getWidth()
                                            / size, bt.getHeight() / size);
                                    imageHandler.sendEmptyMessage(1001);
                                }
                                LogUtils.d("CAMERA_REQUEST_CODE 2 bitMap1=====================" + bitMap1);

                            } else if (isbittwo == true) {
                                bt = BitmapFactory.decodeFile(IMG_PATH);
                                System.out.println("camorabitmap:" + bt);
                                if (bt != null) {
                                    int size = ImgDispose.reckonThumbnail(bt.getWidth(),
                                            bt.getHeight(), mWidth, mHeight);
                                    bitMap2 = ImgDispose.PicZoom(bt, bt.getWidth()
                                            / size, bt.getHeight() / size);
                                    imageHandler.sendEmptyMessage(1002);
                                }
                            }

                            if (bt != null) {
                                bt.isRecycled();
                            }
                        }

                    }.start();
                }
                break;
            // 访问相册
            case GALLERY_REQUEST_CODE:
                LogUtils.d("GALLERY_REQUEST_CODE=====================1");
                // A result without an intent or without a data URI is ignored.
                if (data == null)
                    return;
                final Intent pickdate = data;
                if (pickdate.getData() == null)
                    return;
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Uri uri = pickdate.getData();
                            // Reads the picked image through the content resolver, and a stream
                            // the resolver cannot open is caught as FileNotFoundException and only
                            // logged.
                            Bitmap photo = BitmapFactory
                                    .decodeStream(getContentResolver()
                                            .openInputStream(uri));
                            // The factor is computed once and applied to whichever slot the flags
                            // select.
                            int size = ImgDispose.reckonThumbnail(photo.getWidth(), photo.getHeight(), mWidth, mHeight);
                            if (isbitone == true) {
                                bitMap1 = ImgDispose.PicZoom(photo, photo.getWidth() / size, photo.getHeight() / size);
                                imageHandler.sendEmptyMessage(1001);
                            } else if (isbittwo == true) {
                                bitMap2 = ImgDispose.PicZoom(photo, photo.getWidth() / size, photo.getHeight() / size);
                               imageHandler.sendEmptyMessage(1002);
                            }
                            if (photo != null) {
                                photo.isRecycled();
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                }.start();
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("huagn", "onActivityResult: 1111");
    }

    private boolean isUpdateImg = false;

    /**
     * Runs upload outcomes on the main thread: 1001 shows a fixed success toast and ignores the
     * attached text, while 1002 shows the attached failure text.
     */
    Handler upHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            String response = (String) msg.obj;
            switch (msg.what) {
                case 1001:// 上传图片成功
                    CommonUtil.myToastA(mActivity, "图片上传成功");
                    break;
                case 1002:// 上传图片失败
                    CommonUtil.myToastA(mActivity, response);
                    break;
                default:
                    break;
            }
        }
    };
    private Dialog updateDialog = null;

    /**
     * 上传图片
     *
     * @param file
     */

    public void UpImage(File file, final String key) {
        // The progress dialog is stored in dialog_load so onUploadDone can dismiss it whatever the
        // outcome.
        dialog_load = DialogUtil.showProgressDialog(mActivity, "", "图像数据上传中...", null);
        // The listener goes on the shared UploadUtil instance before uploadFile is called and
        // replaces any earlier one; the captured key tells the callback which slot the reply
        // belongs to.
        UploadUtil.getInstance().setOnUploadProcessListener(
                new UploadUtil.OnUploadProcessListener() {
                    @Override
                    public void onUploadDone(int responseCode, String message) {
                        if (dialog_load != null){
                            dialog_load.dismiss();
                        }
                        // Code 3 is reported as a network failure, 2 as a missing file, and 1 as a
                        // server reply to parse; any other code only dismisses the dialog.
                        if (responseCode == 3) {
                            upHandler.obtainMessage(1002,"证件上传失败，请检查网络！").sendToTarget();
                        } else if (responseCode == 2) {
                            upHandler.obtainMessage(1002,"文件不存在！").sendToTarget();
                        } else if (responseCode == 1) {
                            try {
                                System.out.println("responseCode" + responseCode);
                                JSONObject obj = new JSONObject(message);
                                int status = obj.getInt("status");
                                String errmsg = obj.optString("errmsg");
                                errmsg = CommonUtil.unicodeToChinese(errmsg);
                                if (status == 200) {
                                    String imgUrl = obj.getString("url");
                                    // Storing the URL here is what lets ptjd pass its photo
                                    // checks; key "1" fills the receipt slot and "2" the finished
                                    // slot.
                                    switch (Integer.valueOf(key)) {
                                        case 1:
                                            hzdImgUrl = imgUrl;
                                            Glide.with(PtHeYanActivity.this).load(imgUrl).placeholder(R.drawable.fail_image).into(imgHZDTP);
                                            break;
                                        case 2:
                                            xcwgImgUrl = imgUrl;
                                            Glide.with(PtHeYanActivity.this).load(imgUrl).placeholder(R.drawable.fail_image).into(imgXCWGTP);
                                            break;

                                    }
                                    System.out.println("图片上传成功，URL地址：" + imgUrl);

                                    upHandler.obtainMessage(1001, errmsg).sendToTarget();
                                } else if (status == -100) {
                                   // A -100 reply shows the decoded errmsg; any other status
                                   // leaves the stored URL unchanged and shows nothing.
                                   upHandler.obtainMessage(1002, errmsg).sendToTarget();

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            System.out.println("上传完成:" + message);

                        }
                    }

                    @Override
                    public void initUpload(int fileSize) {

                        System.out.println("文件大小:" + fileSize);
                    }

                    @Override
                    public void onUploadProcess(int uploadSize) {

                    }

                });

        // Empty parameter map, so the upload carries only the file.
        Map<String, String> hashMap = new HashMap<String, String>();
        UploadUtil.getInstance().uploadFile(file, hashMap);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results to the PermissionsManager singleton so the requests it tracks
        // receive their outcomes.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

}
