/*
 * Collects the proof for finishing an order online: four completion photos, one receipt photo and
 * a verification code, then submits them. Tapping a photo slot records its number in type and
 * opens a camera-or-gallery picker. The result is decoded and scaled on a worker thread into the
 * shared bitMap field. imageHandler then shows it in the slot and uploads it, and the upload
 * listener stores the returned URL in the matching img_url field. The code button starts a request
 * and, on success, a 60-second countdown that blocks another tap. Submit checks the URLs and the
 * code, sends them, and on success returns result code 100 with the money to the caller.
 */
package com.jalvavan.master.activitys;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.jalvavan.master.R;
import com.jalvavan.master.base.BaseDialog;
import com.jalvavan.master.http.HttpRequest;
import com.jalvavan.master.http.UploadUtil;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.utils.CommonUtil;
import com.jalvavan.master.utils.ImgDispose;
import com.jalvavan.master.views.PictureSelectorDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线交单页面
 */
public class EBFinishedActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Slots for the completion photos, which map to type 1 to 4.
     */
    private ImageView iv_finish_one, iv_finish_two, iv_finish_three, iv_finish_four;
    /**
     * Receipt slot, which maps to type 5.
     */
    private ImageView iv_come;
    private Button btn_get_code;
    private EditText et_code;

    /**
     * Marks returned by the code and submit requests; onHttpSuccess uses them to route each
     * response to its handler.
     */
    private long flag_code, flag_finish;


    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result.
     */
    public int CAMERA_REQUEST_CODE = 1;
    public int GALLERY_REQUEST_CODE = 2;
    /**
     * The camera writes its photo to this file, and every scaled bitmap is saved back to it before
     * upload, so all slots reuse the same temporary file.
     */
    private String IMG_PATH;
    /**
     * Passed to PicZoom as both the target width and height.
     */
    int mWidth = 900;
    private AlertDialog dialog;
    /**
     * Filled only by a successful upload, indexed by type; they stay null until then, which is
     * what the submit checks rely on.
     */
    private String img_url1, img_url2, img_url3, img_url4, img_url5;

    /**
     * Slot number 1 to 5, set in onClick before the picker opens and read when the image arrives.
     */
    private int type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebfinished);
        // Built in onCreate, so the path exists before any slot can be tapped.
        IMG_PATH = Environment.getExternalStorageDirectory() + "/temp.jpg";
        initView();
    }

    private void initView() {
        iv_finish_one = (ImageView) findViewById(R.id.iv_finish_one);
        iv_finish_two = (ImageView) findViewById(R.id.iv_finish_two);
        iv_finish_three = (ImageView) findViewById(R.id.iv_finish_three);
        iv_finish_four = (ImageView) findViewById(R.id.iv_finish_four);
        iv_come = (ImageView) findViewById(R.id.iv_come);
        btn_get_code = (Button) findViewById(R.id.btn_get_code);
        et_code = (EditText) findViewById(R.id.et_code);
        //控件点击事件
        iv_finish_one.setOnClickListener(this);
        iv_finish_two.setOnClickListener(this);
        iv_finish_three.setOnClickListener(this);
        iv_finish_four.setOnClickListener(this);
        iv_come.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        btn_get_code.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onHttpSuccess(String json, long mark) {
        //在线交单
        Message msg;
        // Both responses use what = 1001, but they go to different handlers, which keeps code and
        // submit handling apart.
        if (mark == flag_code) {
            msg = Message.obtain();
            msg.obj = json;
            msg.what = 1001;
            codeHandler.sendMessage(msg);
        } else if (mark == flag_finish) {
            msg = Message.obtain();
            msg.obj = json;
            msg.what = 1001;
            finishHandler.sendMessage(msg);
        }
    }

    @Override
    public void onHttpFail(int code, long mark) {

    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, which
     * is the UI thread, so the button can be changed here.
     */
    private Handler codeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    String response = (String) msg.obj;
                    JSONObject jsonRoot = null;
                    try {
                        jsonRoot = new JSONObject(response);
                        // getInt throws JSONException when "status" is missing; it is caught below
                        // and nothing changes.
                        int status = jsonRoot.getInt("status");
                        if (status == -100) {
                            String errmsg = jsonRoot.optString("errmsg");
                            errmsg = CommonUtil.unicodeToChinese(errmsg);
                            CommonUtil.myToastA(mActivity, errmsg);
                        } else if (status == 200) {
                            CommonUtil.myToastA(mActivity, "获取验证码成功！");
                            // The button is disabled and greyed out until the countdown posts 1002
                            // and enables it again.
                            btn_get_code.setClickable(false);
                            btn_get_code.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_5b));
                            startThread();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };


    private Handler finishHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    String response = (String) msg.obj;
                    JSONObject jsonRoot = null;
                    try {
                        jsonRoot = new JSONObject(response);
                        int status = jsonRoot.getInt("status");
                        if (status == -100) {
                            String errmsg = jsonRoot.optString("errmsg");
                            errmsg = CommonUtil.unicodeToChinese(errmsg);
                            CommonUtil.myToastA(mActivity, errmsg);
                        } else if (status == 200) {
                            // On success the server message is shown, and the caller gets result
                            // code 100 with type 1 and the returned money before the page closes.
                            CommonUtil.myToastA(mActivity, jsonRoot.optString("message"));
                            String money = jsonRoot.optString("money");
                            Intent intent = new Intent().putExtra("type", 1);
                            intent.putExtra("money", money);
                            setResult(100, intent);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * 开启线程计时倒数
     */
    private void startThread() {
        // The worker thread posts the remaining seconds from 60 down to 1, one per second, then
        // posts 1002. An interrupt is only logged, and the loop goes on to the next second.
        new Thread() {
            @Override
            public void run() {
                super.run();
                for (int i = 60; i > 0; i--) {
                    try {
                        // The count travels as a String in msg.obj, e.g. i = 60 sends "60".
                        countDownHandler.obtainMessage(1001, "" + i).sendToTarget();
                        sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                countDownHandler.sendEmptyMessage(1002);

            }
        }.start();
    }

    private Handler countDownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    String s = (String) msg.obj;
                    // For "60" the button reads "重新获取(60s)".
                    btn_get_code.setText("重新获取(" + s + "s)");
                    break;
                case 1002:
                    // The end of the countdown restores the label, makes the button clickable
                    // again and turns it orange.
                    btn_get_code.setText("获取验证码");
                    btn_get_code.setClickable(true);
                    btn_get_code.setTextColor(ContextCompat.getColor(mActivity, R.color.orange));
                    break;
            }
        }
    };


    //调用相机和相册
    private void selectPhoto() {
        PictureSelectorDialog dialog = new PictureSelectorDialog(this);
        dialog.show();
        dialog.setOnItemCheckListener(new BaseDialog.OnItemCheckListener() {
            @Override
            public void onItemCheck(int position) {
                // 1 为拍照，其余为相册
                if (position == 1) {
                    XXPermissions.with(EBFinishedActivity.this)
                            .permission(Manifest.permission.CAMERA)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(@NonNull List<String> permissions, boolean all) {
                                    // If only some permissions were granted, nothing happens and
                                    // no message is shown.
                                    if (!all) {
                                        return;
                                    }
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    // The FileProvider URI makes the camera app write the
                                    // full-size photo to IMG_PATH, which the camera branch of
                                    // onActivityResult decodes.
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mActivity, "com.jalvavan.master.fileprovider", new File(IMG_PATH)));
                                    startActivityForResult(intent, CAMERA_REQUEST_CODE);
                                }

                                @Override
                                public void onDenied(@NonNull List<String> permissions, boolean never) {
                                    if (never) {
                                        // never is true when the permission was denied for good,
                                        // so the app settings page is opened instead of a toast.
                                        XXPermissions.startPermissionActivity(mActivity, permissions);
                                    } else {
                                        toast("获取权限失败");
                                    }
                                }
                            });
                } else {
                    XXPermissions.with(EBFinishedActivity.this)
                            .permission(Permission.Group.STORAGE)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(@NonNull List<String> permissions, boolean all) {
                                    if (!all) {
                                        return;
                                    }
                                    Intent intentB = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    startActivityForResult(intentB, GALLERY_REQUEST_CODE);
                                }

                                @Override
                                public void onDenied(@NonNull List<String> permissions, boolean never) {
                                    if (never) {
                                        XXPermissions.startPermissionActivity(mActivity, permissions);
                                    } else {
                                        toast("获取权限失败");
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * Runs on the UI thread after a worker has stored the scaled image in bitMap. It shows the
     * image in the slot chosen by type, saves it to IMG_PATH and uploads it. A type outside 1 to 5
     * shows nothing but still uploads.
     */
    Handler imageHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1001) {
                switch (type) {
                    case 1:
                        iv_finish_one.setImageBitmap(bitMap);
                        break;
                    case 2:
                        iv_finish_two.setImageBitmap(bitMap);
                        break;
                    case 3:
                        iv_finish_three.setImageBitmap(bitMap);
                        break;
                    case 4:
                        iv_finish_four.setImageBitmap(bitMap);
                        break;
                    case 5:
                        iv_come.setImageBitmap(bitMap);
                        break;
                }
                // type is passed by value, so the upload listener stores the URL in the slot that
                // was current when the image arrived.
                UpIdCard(ImgDispose.SaveBitmap(bitMap, IMG_PATH), type);
            }
        }
    };
    /**
     * Written by the decode threads and read by imageHandler; sendEmptyMessage is called only
     * after the write.
     */
    private Bitmap bitMap;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //当调用相机时
        System.out.println("回调" + requestCode);
        if (requestCode == CAMERA_REQUEST_CODE) {
            System.out.println("回调2");
            // Any result other than RESULT_OK, such as a cancelled capture, is ignored.
            if (resultCode == RESULT_OK) {
                System.out.println("回调3");
                new Thread() {
                    @Override
                    public void run() {
                        Bitmap camorabitmap = BitmapFactory.decodeFile(IMG_PATH);
                        System.out.println("camorabitmap:" + camorabitmap);
                        // If decoding fails, nothing is shown or uploaded for this pick.
                        if (camorabitmap != null) {
                            bitMap = ImgDispose.PicZoom(camorabitmap, mWidth, mWidth);
                            imageHandler.sendEmptyMessage(1001);
                        }
                        if (camorabitmap != null) {
                            camorabitmap.isRecycled();
                        }
                    }
                }.start();

            }
        } else if (requestCode == GALLERY_REQUEST_CODE) {
            // A cancelled pick can return no Intent or no URI; both cases are dropped.
            if (data == null) {
                return;
            }
            if (data.getData() == null) {
                return;
            }
            //当调用相册时
            new Thread() {
                @Override
                public void run() {
                    try {
                        Uri u = data.getData();
                        // decodeStream may return null for an unreadable image; the pick is then
                        // dropped. The stream is never closed.
                        Bitmap photo = BitmapFactory.decodeStream(getContentResolver().openInputStream(u));
                        if (photo == null)
                            return;
                        // The decoded picture is scaled with the same bounds as a camera photo
                        // before it is shown and uploaded.
                        bitMap = ImgDispose.PicZoom(photo, mWidth, mWidth);
                        imageHandler.sendEmptyMessage(1001);
                        if (photo != null) {
                            photo.isRecycled();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * 上传图片
     */
    public void UpIdCard(File imgFile, int type) {
        // Sets the listener on the UploadUtil instance and then uploads the file with an empty
        // parameter map.
        UploadUtil.getInstance().setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {
            @Override
            public void onUploadDone(int responseCode, String message) {
                // 只处理上传成功（1）的结果
                if (responseCode == 1) {
                    System.out.println("responseCode" + responseCode);
                    try {
                        // A JSON parse failure is only logged, so the slot's URL stays unset and
                        // submit keeps asking for that photo.
                        JSONObject jsonRoot = new JSONObject(message);
                        int status = jsonRoot.getInt("status");
                        String errorMsg = jsonRoot.optString("errmsg");
                        errorMsg = CommonUtil.unicodeToChinese(errorMsg);
                        // Only status 200 stores a URL; the error message is converted but not
                        // shown.
                        if (status == 200) {
                            String imgURL = jsonRoot.getString("url");
                            // The type argument picks the field, e.g. type 5 fills img_url5, the
                            // receipt.
                            switch (type) {
                                case 1:
                                    img_url1 = imgURL;
                                    break;
                                case 2:
                                    img_url2 = imgURL;
                                    break;
                                case 3:
                                    img_url3 = imgURL;
                                    break;
                                case 4:
                                    img_url4 = imgURL;
                                    break;
                                case 5:
                                    img_url5 = imgURL;
                                    break;
                            }

                            System.out.println("图片上传成功，URL地址：" + imgURL);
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

        HashMap<String, String> params = new HashMap<>();
        UploadUtil.getInstance().uploadFile(imgFile, params);
    }

    @Override
    public void onClick(View v) {
        // Each image click sets type before opening the picker, so the asynchronous result later
        // knows its slot.
        switch (v.getId()) {
            case R.id.iv_finish_one:
                type = 1;
                selectPhoto();
                break;
            case R.id.iv_finish_two:
                type = 2;
                selectPhoto();
                break;
            case R.id.iv_finish_three:
                type = 3;
                selectPhoto();
                break;
            case R.id.iv_finish_four:
                type = 4;
                selectPhoto();
                break;
            case R.id.iv_come:
                type = 5;
                selectPhoto();
                break;
            case R.id.btn_get_code:
                // Requests a verification code for the order id from the launching intent; the
                // response goes through codeHandler.
                flag_code = HttpRequest.eb_getCode(mActivity, getIntent().getStringExtra("id"));
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_submit:
                // Checks run in this order: at least one completion photo, then the receipt, then
                // a non-empty code. For example, with only img_url2 and img_url5 uploaded and a
                // code entered, the request is sent.
                if (CommonUtil.isNull(img_url1) && CommonUtil.isNull(img_url2) && CommonUtil.isNull(img_url3) && CommonUtil.isNull(img_url4)) {
                    CommonUtil.myToastA(mActivity, "请上传完工照片");
                    return;
                } else if (CommonUtil.isNull(img_url5)) {
                    CommonUtil.myToastA(mActivity, "请上传回执单照片");
                    return;
                } else if (CommonUtil.isNull(et_code.getText().toString())) {
                    CommonUtil.myToastA(mActivity, "核销码不能为空");
                    return;
                }
                // All five URLs are sent, including any completion slots still null, together with
                // DataInfo.UID, the order id and the code.
                flag_finish = HttpRequest.eb_finish(mActivity, DataInfo.UID, getIntent().getStringExtra("id"), img_url1, img_url2, img_url3, img_url4, img_url5, et_code.getText().toString());
                break;
        }
    }
}
