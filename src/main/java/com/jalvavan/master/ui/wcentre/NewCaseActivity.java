/*
 * Lets the master create a case by entering a title and choosing up to three pictures, then
 * uploads both in one multipart POST. Tapping a picture cell checks storage and camera
 * permissions, asks for them through a dialog when they are missing, and opens the image selector.
 * The selector's result replaces the shared path list, and files is rebuilt from it. The confirm
 * button starts the upload, and its text doubles as the upload-in-progress flag. A successful
 * upload sets RESULT_OK and finishes, which makes MyCaseActivity reload its list.
 */
package com.jalvavan.master.ui.wcentre;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.jalvavan.master.R;
import com.jalvavan.master.adapters.CasePhotoAdapter;
import com.jalvavan.master.base.BaseUI;
import com.jalvavan.master.callback.JsonCallback;
import com.jalvavan.master.http.GlideLoader;
import com.jalvavan.master.http.HttpParamsUtils;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.permissions.PermissionsManager;
import com.jalvavan.master.ui.common.DialogUtil;
import com.jalvavan.master.utils.AppValidationMgr;
import com.jalvavan.master.utils.LogUtils;
import com.jalvavan.master.utils.imageselector.ImageConfig;
import com.jalvavan.master.utils.imageselector.ImageSelector;
import com.jalvavan.master.views.AlertDialog;
import com.jalvavan.master.views.MyItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewCaseActivity extends BaseUI {
    /**
     * Request code for the image selector; onActivityResult reads a selection only when it carries
     * this code.
     */
    public static final int REQUEST_CODE = 123;
    private CasePhotoAdapter mAdapter;
    private EditText mEditTitle;
    private RecyclerView mRecyclerView;
    private Button mBtnConfirm;
    // 已选择的图片路径
    private ArrayList<String> path = new ArrayList<>();
    /**
     * File objects built from path in the same order, rebuilt on each selection result and sent as
     * the upload's file parameter.
     */
    private List<File> files = new ArrayList<>();
    private ImageConfig imageConfig;
    /**
     * Progress dialog for the upload; it stays null until the first upload starts.
     */
    private Dialog updateDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_case);
        initTitle("新增案例");
        mEditTitle = (EditText) findViewById(R.id.et_case_title);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_case_picture);
        mBtnConfirm = (Button) findViewById(R.id.btn_new_case_confirm);
        // The activity itself is the click listener, and onClick routes this button to
        // httpRequest.
        mBtnConfirm.setOnClickListener(this);

        initEvents();
        initData();
    }

    private void httpRequest() {
        // While uploading, uploadProgress writes a progress label to the button, so finding that
        // label here means an upload is running and a second tap is rejected.
        String txt = mBtnConfirm.getText().toString();
        if (!TextUtils.isEmpty(txt) && txt.contains("上传进度")){
            showToast("上传中,请稍后!");
            return;
        }
        String name = mEditTitle.getText().toString();
        if (AppValidationMgr.isEmpty(name)){
            showToast("请输入案例标题");
            return;
        }else {
            name = name.trim();
        }
        // files is filled only by onActivityResult, so with no selection nothing is uploaded.
        if (files.size() == 0){
            showToast("请选择案例图片");
            return;
        }
        // 多张图片时使用数组形式的参数名
        String picurl = "picurl";
        // For example, one picture is sent as picurl, while two or three are sent under picurl[]
        // so the server receives them as an array.
        if (files.size() != 1)
            picurl += "[]";
        OkGo.<String>post("http://www.service.example/app.php/master/add_case")
                .tag(this)
                .addFileParams(picurl,files)
                .params("master_id", DataInfo.UID)
                .params("title", name)
                .params(HttpParamsUtils.getParamsToken(this))
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // Shown when the request starts and dismissed in both onSuccess and
                        // onError.
                        updateDialog = DialogUtil.showProgressDialog(NewCaseActivity.this,"","正在上传中...",null);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        if (updateDialog != null && updateDialog.isShowing()){
                            updateDialog.dismiss();
                        }
                        showToast("上传成功");
                        // RESULT_OK tells the caller a case was added; MyCaseActivity reloads from
                        // page 1 when it sees it.
                        setResult(RESULT_OK);
                        NewCaseActivity.this.finish();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (updateDialog != null && updateDialog.isShowing()){
                            updateDialog.dismiss();
                        }
                        // Replacing the button text removes the progress label, so the check at
                        // the top of httpRequest lets the next tap retry.
                        mBtnConfirm.setText(""+response.message());
                        showToast(response.message());
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                        super.uploadProgress(progress);
                        System.out.println("uploadProgress: "+progress);
                        String currentSize = Formatter.formatFileSize(getApplicationContext(), progress.currentSize);//当前任务大小
                        String totalSize = Formatter.formatFileSize(getApplicationContext(), progress.totalSize);//总的任务大小
                        String speed = Formatter.formatFileSize(getApplicationContext(), progress.speed);//当前速度

                        // fraction runs from 0 to 1 and the cast drops the decimals, e.g. 0.456
                        // shows 45%.
                        mBtnConfirm.setText("上传进度 : " + (int) (progress.fraction* 100.0) + "%");

                    }
                });
    }

    @Override
    public void initEvents() {
        // Three columns per row, with vertical scrolling turned off in the grid itself.
        GridLayoutManager manager = new GridLayoutManager(this,3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerView.setLayoutManager(manager);
    }

    @Override
    public void initData() {
        // The adapter shares path, so the replacements made in onActivityResult appear after
        // notifyDataSetChanged.
        mAdapter = new CasePhotoAdapter(this,path);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The whole storage group and the camera permission must all be granted before the
                // selector opens.
                List<String> permissionsList = new ArrayList<>();
                permissionsList.addAll(Arrays.asList(Permission.Group.STORAGE));
                permissionsList.add(Permission.CAMERA);
                if (XXPermissions.isGranted(NewCaseActivity.this,permissionsList)){
                    selectPicFromCamera();
                }else {
                    showCameraPermissions();
                }
            }
        });
    }

    /**
     * Explains the need before asking. Cancelling does nothing, so the next tap on a cell shows
     * this dialog again.
     */
    private void showCameraPermissions() {
        new AlertDialog(this).builder()
                .setTitle("权限申请")
                .setMsg("需要相机和存储权限，以便您可以从图库中选择图片或拍摄新照片。\n请授权权限以继续。", Gravity.LEFT)
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setPositiveButton("授权开启", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        XXPermissions.with(NewCaseActivity.this)
                                .permission(Permission.Group.STORAGE)
                                .permission(Permission.CAMERA)
                                .request(new OnPermissionCallback() {
                                    @Override
                                    public void onGranted(@NonNull List<String> permissions, boolean all) {
                                        // A partial grant leaves the selector closed.
                                        if (!all)
                                            return;
                                        selectPicFromCamera();
                                    }

                                    @Override
                                    public void onDenied(@NonNull List<String> permissions, boolean never) {
                                        // When the system will no longer ask, the user is sent to
                                        // the permission settings page; otherwise only a toast is
                                        // shown.
                                        if (never){
                                            XXPermissions.startPermissionActivity(NewCaseActivity.this, permissions);
                                        }else {
                                            showToast("获取权限失败");
                                        }
                                    }
                                });
                    }
                }).show();
    }

    /**
     * Passes the current path as the preselected list and caps the selection at three; the result
     * comes back to onActivityResult with REQUEST_CODE.
     */
    private void selectPicFromCamera() {
        imageConfig = new ImageConfig.Builder(new GlideLoader())
                .steepToolBarColor(getResources().getColor(R.color.main_color))
                .titleBgColor(getResources().getColor(R.color.main_color))
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.white))
                .mutiSelect()
                .mutiSelectMaxSize(3)
                .pathList(path)
                .filePath("/temp/picture")
                .showCamera()
                .requestCode(REQUEST_CODE)
                .build();
        ImageSelector.open(this, imageConfig);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_new_case_confirm:
                httpRequest();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The raw permission results are also forwarded to PermissionsManager.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                // The returned list replaces the previous selection entirely, so path is cleared
                // and refilled rather than appended to.
                ArrayList<String> pathList = data.getStringArrayListExtra("select_result");
                path.clear();
                path.addAll(pathList);
                files.clear();
                // files is rebuilt from path so both lists hold the same entries in the same
                // order.
                for (int i = 0; i < path.size(); i ++) {
                    files.add(new File(path.get(i)));
                }
            }
        }
        LogUtils.d(""+path);
        // Runs for every result, including a cancelled pick, which leaves path unchanged.
        mAdapter.notifyDataSetChanged();
    }
}
