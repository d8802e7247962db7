/*
 * Shows a skill's two certificate photos, lets the user replace either one, and submits the
 * updated skill record to the server. initData reads the skill from the intent and sets which
 * controls are visible from its status. Tapping an image stores the slot (0 or 1) in mUPIMGType
 * and opens a picker. The picked item goes through imageHandler to httpUpImg, whose upload
 * listener writes the returned URL into the matching certificate field of mSkillInfo and displays
 * it. httpConfirm then posts the whole mSkillInfo as JSON, so both uploads must finish before
 * confirming.
 */
package com.jalvavan.master.activitys;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xuexiang.xupdate.utils.DrawableUtils;
import com.xuexiang.xupdate.utils.UpdateUtils;
import com.jalvavan.master.R;
import com.jalvavan.master.base.BaseUI;
import com.jalvavan.master.http.HttpParamsUtils;
import com.jalvavan.master.http.UploadUtil;
import com.jalvavan.master.info.SkillInfo;
import com.jalvavan.master.ui.common.DialogUtil;
import com.jalvavan.master.utils.AppValidationMgr;
import com.jalvavan.master.utils.CommonUtil;
import com.jalvavan.master.utils.FileUtils;
import com.jalvavan.master.utils.GsonUtils;
import com.jalvavan.master.utils.ImgDispose;
import com.jalvavan.master.utils.LogUtils;
import com.jalvavan.master.views.PictureSelectorDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 技能证件页面
 */
public class SkillLicenceActivity extends BaseUI {

	/**
	 * Front certificate image; tapping it starts a pick for slot 0 unless the status is 3.
	 */
	@BindView(R.id.iv_skill_licence)
	ImageView mIvLicence;
	@BindView(R.id.iv_skill_licence1)
	ImageView mIvLicence1;
	@BindView(R.id.tv_confirm)
	TextView mTextConfirm;//确定按钮
	@BindView(R.id.tv_down)
	TextView mTextDown;//下载文件
	@BindView(R.id.tv_marquee)
	TextView mTextMarquee;
	@BindView(R.id.tv_operation_desc)
	TextView mTextOperationDesc;
	@BindView(R.id.tv_operation_desc1)
	TextView mTextOperationDesc1;
	/**
	 * Request codes checked in onActivityResult: 1 for the camera and 2 for the gallery.
	 */
	public static int CAMERA_REQUEST_CODE = 1;
	public static int GALLERY_REQUEST_CODE = 2;
	/**
	 * Read from the "TYPE" extra; only "operation" shows the two operation description views, and
	 * any other value, null included, hides them.
	 */
	private String mType;//判断类型的
	/**
	 * Comes from the "item" extra. Upload callbacks write certificate URLs into it and httpConfirm
	 * serializes it; onViewClicked reads its status and lszm_doc directly, so the extra is
	 * expected to be present.
	 */
	private SkillInfo mSkillInfo;//选择了技能的技能详情

	@SuppressLint("HandlerLeak")
	Handler imageHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {

			// Stays empty when msg.obj is null.
			String path = "";
			LocalMedia localMedia = (LocalMedia) msg.obj;
			if (localMedia != null) {
				Uri uri = Uri.parse(localMedia.getAvailablePath());
				// A compressed file from the picker is preferred; otherwise the available-path URI
				// is resolved to a file path.
				if (!TextUtils.isEmpty(localMedia.getCompressPath())) {
					path = localMedia.getCompressPath();
				} else {
					path = FileUtils.getPath(SkillLicenceActivity.this, uri);
				}
			}
			// what 0 fills the front slot and what 1 the back; any other what value is ignored.
			switch (msg.what) {
				case 0:
					mUPIMGType = 0;
					// The bitmap is only kept in a field; the upload sends the file at path.
					bitMap1 = BitmapFactory.decodeFile(path);
					File imgFile = new File(path);
					httpUpImg(imgFile, 0);
					break;
				case 1:
					mUPIMGType = 1;
					bitMap2 = BitmapFactory.decodeFile(path);
					File imgFile1 = new File(path);
					httpUpImg(imgFile1, 1);
					break;
			}

		}


	};


	@SuppressLint("HandlerLeak")
	Handler upHandler = new Handler(Looper.getMainLooper()) {


		@Override
		public void handleMessage(Message msg) {

			String errmsg = (String) msg.obj;
			switch (msg.what) {
				case 1001:

					break;
				case 1002:
					CommonUtil.myToastA(SkillLicenceActivity.this, errmsg);
					break;
			}

		}


	};

	/**
	 * Computed once when the class loads; the camera branch of onActivityResult decodes from this
	 * file.
	 */
	private static String IMG_PATH = Environment.getExternalStorageDirectory() + "/temp.jpg";//相机图片的存放路径

	private Dialog dialog_load;//加载显示框
	private Bitmap bitMap1;
	private Bitmap bitMap2;

	/**
	 * Bounding size passed to ImgDispose.reckonThumbnail when scaling camera and gallery images.
	 */
	private int mWidth = 900;
	private int mHeight = 1200;

	/**
	 * Slot set by onViewClicked before selectPhoto. The picker callback reads it as msg.what, and
	 * onActivityResult reads it to choose bitMap1 or bitMap2.
	 */
	private int mUPIMGType = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_skill_licence);
		initTitle("证照上传");
		initData();
		initEvents();
		// setBackground needs API 16. The drawable gets a 12dp radius, converted to pixels, and
		// gray_bb for both colour arguments.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			mTextDown.setBackground(DrawableUtils.getDrawable(UpdateUtils.dip2px(12, this), ContextCompat.getColor(this, R.color.gray_bb), ContextCompat.getColor(this, R.color.gray_bb)));
		}
	}


	@Override
	protected void initEvents() {

	}

	@OnClick({R.id.iv_skill_licence, R.id.iv_skill_licence1, R.id.tv_down, R.id.tv_confirm})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.iv_skill_licence:    //证照上传正面
				// Status 3 locks both images, so no pick is started.
				if (mSkillInfo.status == 3) {
					return;
				}
				mUPIMGType = 0;
				selectPhoto();//选择照片
				break;
			case R.id.iv_skill_licence1:   //证照上传反面
				if (mSkillInfo.status == 3) {
					return;
				}
				mUPIMGType = 1;
				selectPhoto();//选择照片
				break;
			case R.id.tv_down://下载
				// Opens the lszm_doc URL in whatever app handles ACTION_VIEW for it.
				Uri uri = Uri.parse(mSkillInfo.lszm_doc);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				break;
			case R.id.tv_confirm://确定

				// httpConfirm does its own checks before sending.
				httpConfirm();
				break;
		}
	}

	@Override
	protected void initData() {
		mType = getIntent().getStringExtra("TYPE");
		mSkillInfo = (SkillInfo) getIntent().getSerializableExtra("item");
		if ("operation".equals(mType)) {
			mTextOperationDesc.setVisibility(View.VISIBLE);
			mTextOperationDesc1.setVisibility(View.VISIBLE);
		} else {
			mTextOperationDesc.setVisibility(View.GONE);
			mTextOperationDesc1.setVisibility(View.GONE);
		}
		if (mSkillInfo != null) {
			// Only non-empty URLs are loaded; CENTER_CROP is set first so the loaded image fills
			// the view.
			if (!AppValidationMgr.isEmpty(mSkillInfo.certificate_0)) {
				mIvLicence.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoader.getInstance().displayImage(mSkillInfo.certificate_0, mIvLicence);
			}
			if (!AppValidationMgr.isEmpty(mSkillInfo.certificate_1)) {
				mIvLicence1.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoader.getInstance().displayImage(mSkillInfo.certificate_1, mIvLicence1);
			}
			// The download label takes its text from lszm_text and is hidden when that is empty.
			if (AppValidationMgr.isEmpty(mSkillInfo.lszm_text)) {
				mTextDown.setVisibility(View.GONE);
			} else {
				mTextDown.setVisibility(View.VISIBLE);
				mTextDown.setText(mSkillInfo.lszm_text);
			}

			// Confirm is shown only for status 0 or 2; any other status hides it.
			if (mSkillInfo.status == 2 || mSkillInfo.status == 0) {
				mTextConfirm.setVisibility(View.VISIBLE);
			} else {
				mTextConfirm.setVisibility(View.GONE);
			}
			try {
				// The rejection reason goes into the marquee only for status 2 with a non-empty
				// reason.
				if (mSkillInfo.status == 2 && !AppValidationMgr.isEmpty(mSkillInfo.reason)) {
					mTextMarquee.setText(mSkillInfo.reason);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 选择照片
	 */
	private void selectPhoto() {
		// The listener is attached after show; it only fires once the user picks or cancels.
		PictureSelectorDialog dialog = new PictureSelectorDialog(this);
		dialog.show();
		dialog.setOnResultCallbackListener(new OnResultCallbackListener<LocalMedia>() {
			@Override
			public void onResult(ArrayList<LocalMedia> result) {
				// Only the first item is used, and a null or empty result is ignored. mUPIMGType
				// is read when the result arrives, so it reflects the last tapped image.
				if (result != null && result.size() > 0) {
					Message msg = Message.obtain();
					msg.what = mUPIMGType;
					msg.obj = result.get(0);
					imageHandler.sendMessage(msg);
				}
			}

			@Override
			public void onCancel() {

			}
		});

	}


	/**
	 * 提交证照信息
	 */
	private void httpConfirm() {

		if (mSkillInfo == null) {
			return;
		}
		LogUtils.d("mSkillInfo:" + mSkillInfo);

		// Both certificate URLs must be set. They are filled from the server-returned URLs in
		// httpUpImg or come from the original record.
		if (AppValidationMgr.isEmpty(mSkillInfo.certificate_0) ||
				AppValidationMgr.isEmpty(mSkillInfo.certificate_1)) {
			showToast("请上传证照");
			return;
		}

		// A null params map aborts silently, before any loading indicator is shown.
		Map<String, String> params = HttpParamsUtils.getParams(SkillLicenceActivity.this);
		if (params == null) {
			return;
		}
		showLoading();
		// The entire SkillInfo, certificate URLs included, is sent as the single "data" field.
		String data = GsonUtils.toJson(mSkillInfo);
		params.put("data", data);
		Log.d("=========", "data:" + data);


		OkGo.<String>post("https://master-api.example/api.php/Master/certificates_edit").tag(this)
				.params(params)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						String data = response.body();
						try {
							JSONObject jsObj = new JSONObject(data);
							int status = jsObj.optInt("status");
							// Status 200 shows the server message and closes the page. Any other
							// status shows the message and stays, and parse errors are only
							// printed.
							if (status == 200) {
								String message = jsObj.optString("message");
								showToast(message);
								finish();
							} else {
								String message = jsObj.optString("message");
								showToast(message);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFinish() {
						super.onFinish();
						dismissLoading();
					}
				});

	}

	/**
	 * Downloads lszm_doc into the app's external Downloads directory as "test.doc", with loading
	 * shown until the request finishes.
	 */
	private void downLoadFile() {
		if (mSkillInfo == null) {
			return;
		}
		showToast("开始下载");
		String path = this.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
		LogUtils.d("savePath:" + path);
		showLoading("下载中...");
		OkGo.<File>get(mSkillInfo.lszm_doc).tag(this)
				.execute(new FileCallback(path, "test.doc") {
					@Override
					public void onSuccess(Response<File> response) {
						showToast("下载成功:" + response.body());
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dismissLoading();
					}
				});
	}


	/**
	 * 上传图片
	 *
	 * @param file 要上传的图片文件
	 * @param key  0 为第一张证照，1 为第二张证照
	 */
	private void httpUpImg(File file, final int key) {

		// Kept in a field so the upload listener can dismiss it when the upload finishes.
		dialog_load = DialogUtil.showProgressDialog(this, "", "图像数据上传中...", null);
		//上传图片
		UploadUtil.getInstance().setOnUploadProcessListener(
				new UploadUtil.OnUploadProcessListener() {
					@Override
					public void initUpload(int fileSize) {
						System.out.println("文件大小:" + fileSize);
					}

					@Override
					public void onUploadProcess(int uploadSize) {
					}

					@Override
					public void onUploadDone(int responseCode, String message) {

						if (dialog_load != null) {
							dialog_load.dismiss();
						}

						// Code 3 means a network failure, 2 a missing file, and 1 a finished
						// upload with the server reply in message. The first two errors are
						// toasted through upHandler.
						if (responseCode == 3) {

							upHandler.obtainMessage(1002, "证件上传失败，请检查网络！").sendToTarget();
						} else if (responseCode == 2) {
							upHandler.obtainMessage(1002, "文件不存在！").sendToTarget();
						} else if (responseCode == 1) {
							System.out.println("responseCode" + responseCode);

							try {
								JSONObject jsObj = new JSONObject(message);
								// getInt throws if "status" is absent; the catch below only
								// prints, so no feedback is shown. errmsg is converted from
								// unicode escapes before any toast.
								int status = jsObj.getInt("status");
								String errmsg = jsObj.optString("errmsg");
								errmsg = CommonUtil.unicodeToChinese(errmsg);

								// On 200 the URL goes to the slot given by key. For example, key 1
								// sets certificate_1 and shows the image in mIvLicence1, which
								// httpConfirm later sends.
								if (status == 200) {
									if (mSkillInfo != null) {
										String url = jsObj.getString("url");
										switch (key) {
											case 0:
												mSkillInfo.certificate_0 = url;
												mIvLicence.setScaleType(ImageView.ScaleType.CENTER_CROP);
												ImageLoader.getInstance().displayImage(url, mIvLicence);
												break;
											case 1:
												mSkillInfo.certificate_1 = url;
												mIvLicence1.setScaleType(ImageView.ScaleType.CENTER_CROP);
												ImageLoader.getInstance().displayImage(url, mIvLicence1);
												break;
										}
										System.out.println("图片上传成功，URL地址：" + url);
									}

									upHandler.obtainMessage(1001, errmsg).sendToTarget();
								} else if (status == -100) {
									upHandler.obtainMessage(1002, errmsg).sendToTarget();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							System.out.println("上传完成:" + message);
						}

					}
				});

		// The upload sends the file with an empty map of extra parameters.
		UploadUtil.getInstance().uploadFile(file, new HashMap<String, String>());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("回调" + requestCode);

		// -1 is Activity.RESULT_OK; any other result code returns at once.
		switch (resultCode) {
			case -1:
				break;
			default:
				return;
		}

		//相机获取图片的回调
		if (requestCode == CAMERA_REQUEST_CODE) {

			if (resultCode == -1) {
				System.out.println("回调3");

				// Decoding and scaling run off the main thread. reckonThumbnail gives a divisor
				// dp, and the image is scaled to w/dp by h/dp; for example, if it returns 2, a
				// 1800x2400 photo becomes 900x1200.
				new Thread() {
					public void run() {

						Bitmap cambitmap = null;//相机获取的图片

						if (mUPIMGType == 0) {
							cambitmap = BitmapFactory.decodeFile(IMG_PATH);

							System.out.println("camorabitmap:" + cambitmap);

							if (cambitmap != null) {
								int w = cambitmap.getWidth();
								int h = cambitmap.getHeight();

								int dp = ImgDispose.reckonThumbnail(w, h,
										mWidth, mHeight);
								bitMap1 = ImgDispose.PicZoom(cambitmap, w / dp,
										h / dp);

								imageHandler.sendEmptyMessage(1001);
							}
						} else if (mUPIMGType == 1) {
							cambitmap = BitmapFactory.decodeFile(IMG_PATH);

							System.out.println("camorabitmap:" + cambitmap);

							if (cambitmap != null) {
								int w = cambitmap.getWidth();
								int h = cambitmap.getHeight();

								int dp = ImgDispose.reckonThumbnail(w, h,
										mWidth, mHeight);
								bitMap2 = ImgDispose.PicZoom(cambitmap, w / dp,
										h / dp);

								imageHandler.sendEmptyMessage(1002);
							}
						}


						if (cambitmap != null) {
							cambitmap.isRecycled();
						}
					}

				}.start();
			}
			// 相册获取图片的回调
		} else if (requestCode == GALLERY_REQUEST_CODE) {
			// A gallery result needs a data intent that carries a content URI; otherwise nothing
			// happens.
			if (data == null) {
				return;
			}

			if (data.getData() == null) {
				return;
			}
			new Thread() {
				public void run() {

					try {
						Uri uri = data.getData();
						// The stream is opened through the content resolver. A
						// FileNotFoundException is caught below and only printed.
						Bitmap gallerybitmap = BitmapFactory
								.decodeStream(getContentResolver()
										.openInputStream(uri));

						int w = gallerybitmap.getWidth();
						int h = gallerybitmap.getHeight();

						int dp = ImgDispose.reckonThumbnail(w, h, mWidth,
								mHeight);

						if (mUPIMGType == 0) {
							bitMap1 = ImgDispose.PicZoom(gallerybitmap, w / dp,
									h / dp);

							imageHandler.sendEmptyMessage(1001);

						} else if (mUPIMGType == 1) {
							bitMap2 = ImgDispose.PicZoom(gallerybitmap, w / dp,
									h / dp);

							imageHandler.sendEmptyMessage(1002);
						}


						if (gallerybitmap != null)
							gallerybitmap.isRecycled();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}

			}.start();

		}

	}

}
