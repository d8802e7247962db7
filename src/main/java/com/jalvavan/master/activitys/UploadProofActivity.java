/*
 * Lets the user attach photos for two proof documents (a skill certificate and a shop card),
 * upload each one, then submit the set. A button click sets one slot flag and opens a
 * camera-or-gallery picker, and `onActivityResult` decodes and shrinks the chosen image on a
 * worker thread. `imageHandler` then shows the image on the main thread, keeps it in `DataInfo`,
 * saves it to `IMG_PATH` and uploads it through `UploadUtil`. The returned URL is stored in
 * `UploadProofInfo`. The complete button sends the stored URLs with `HttpRequest.upDateCredit`,
 * and the reply reaches `uploadProofHandler`. The slot flags are shared by the click handler, the
 * result threads and the upload listener, and are read at each of those later moments.
 */
package com.jalvavan.master.activitys;

import android.app.AlertDialog;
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
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.jalvavan.master.R;
import com.jalvavan.master.UploadProofInfo;
import com.jalvavan.master.base.BaseDialog;
import com.jalvavan.master.http.HttpRequest;
import com.jalvavan.master.http.UploadUtil;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.ui.common.DialogUtil;
import com.jalvavan.master.utils.CommonUtil;
import com.jalvavan.master.utils.ImgDispose;
import com.jalvavan.master.views.PictureSelectorDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadProofActivity extends BaseActivity implements View.OnClickListener{

	private ImageButton btn_back;
	private Button btn_complete;
	/**
	 * 图片加载的显示配置
	 */
	private DisplayImageOptions options;

	/**
	 * 照相的请求码
	 */
	private static int CAMERA_REQUEST_CODE = 1;
	/**
	 * 相册的请求码
	 */
	private static int GALLERY_REQUEST_CODE = 2;
	
	/**
	 * Scaled results for the three slots. They are written by the worker threads in
	 * `onActivityResult` and read on the main thread by `imageHandler` after the matching message
	 * code.
	 */
	Bitmap bitMapA,bitMapB,bitMapC;
	
	/**
	 * Bounds passed to `ImgDispose.reckonThumbnail` together with the decoded size. The divisor it
	 * returns scales both sides, so with a divisor of 3 a 3000x4000 photo is zoomed to 1000x1333
	 * by integer division.
	 */
	int mWidth = 900;
	int mHeight = 1200;

	private Dialog dialog_load;
	/**
	 * 点击证件上传按钮的标志位
	 */
	private boolean bIdCard = false,bSkill = false,bShopCard = false;

	/**
	 * Static and set in `onCreate`. The camera writes its photo here and `imageHandler` saves the
	 * resized copy to the same path, so each pick overwrites the previous file.
	 */
	private static String IMG_PATH;
	private AlertDialog dialog;

	private ImageView iv_skill, iv_open;
	private Button btnSkillBook,btnShopCard;
	private Intent photoViewActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_proof_activity);
		
		initView();
		initEvents();
		IMG_PATH = Environment.getExternalStorageDirectory()+"/temp.jpg";
		// Runs after `initView` because it needs `iv_skill` and `iv_open`. `DataInfo` bitmaps are
		// static, so images picked on an earlier visit are shown again.
		initImage();
	}

	/**
	 * 显示已选择的证件图片
	 */
	private void initImage(){

		if(DataInfo.BITMAPB != null){
			iv_skill.setImageBitmap(DataInfo.BITMAPB);
		}
		if(DataInfo.BITMAPC != null){
			iv_open.setImageBitmap(DataInfo.BITMAPC);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	private void initView() {
		ImgDispose.initImageLoader(getApplicationContext());
		initOptions();
		photoViewActivity = new Intent(mActivity, PhotoViewActivity.class);

		btn_back = (ImageButton) findViewById(R.id.btn_upload_proof_back);
		btn_complete = (Button) findViewById(R.id.btn_upload_proof_complete);
		iv_skill = (ImageView) findViewById(R.id.iv_upload_skill);
		iv_open = (ImageView) findViewById(R.id.iv_upload_open);
		btnSkillBook = (Button) findViewById(R.id.btn_upload_proof_skill);
		btnShopCard = (Button) findViewById(R.id.btn_upload_proof_shop_card);
	}

	private void initEvents() {
		btn_back.setOnClickListener(this);
		btn_complete.setOnClickListener(this);
		btnSkillBook.setOnClickListener(this);
		btnShopCard.setOnClickListener(this);

		iv_skill.setOnClickListener(this);
		iv_open.setOnClickListener(this);

	}

	private void initOptions() {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.register_up_image) // 设置图片在下载期间显示的图片
				.showImageOnFail(R.drawable.register_up_image) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/**
	 * Request id returned by `upDateCredit`. `onHttpSuccess` compares against it so only the
	 * submit reply is handled here, and it stays 0 until the first submit.
	 */
	private long flag_card_info;
	@Override
	public void onHttpSuccess(String response, long flag) {
		if(flag == flag_card_info){
			// The reply is handed to a main-looper handler, which shows toasts and may finish the
			// activity.
			Message msg = Message.obtain();
			msg.obj = response;
			uploadProofHandler.sendMessage(msg);
		}
	}

	@Override
	public void onHttpFail(int errorCode, long flag) {

	}

	public void resetClick(){
		bIdCard = false;
		bSkill = false;
		bShopCard = false;
	}

	@Override
	public void onClick(View v) {
		// Clearing every flag first means back, complete and the preview taps leave all three
		// false.
		resetClick();
		switch (v.getId()) {
		
		case R.id.btn_upload_proof_back:
			finish();
			break;
		case R.id.btn_upload_proof_complete:
			// Sends whatever URLs `UploadProofInfo` holds at this moment, including values for
			// slots not uploaded on this screen.
			flag_card_info = HttpRequest.upDateCredit(mActivity, DataInfo.UID,
					UploadProofInfo.ID_CARD,
					UploadProofInfo.SHOP_CARD,
					UploadProofInfo.SKILL_BOOK);
			break;
		case R.id.btn_upload_proof_skill:
			bSkill = true;
			imageDialog();
			break;
		case R.id.btn_upload_proof_shop_card:
			bShopCard = true;
			imageDialog();
			break;
		case R.id.iv_upload_skill:
			// Preview codes match the `imageHandler` message codes and the `DataInfo` bitmap
			// suffixes: 1002 is B, 1003 is C.
			lookImageDialog(1002);
			break;
		case R.id.iv_upload_open:
			lookImageDialog(1003);
			break;
		default:
			break;
		}
	}
	public void imageDialog(){
		final PictureSelectorDialog pictureSelectorDialog = new PictureSelectorDialog(this);
		pictureSelectorDialog.show();
		pictureSelectorDialog.setOnItemCheckListener(new BaseDialog.OnItemCheckListener() {
			@Override
			public void onItemCheck(int position) {
				// Position 1 takes a photo; any other position opens the gallery.
				if(position == 1){

				XXPermissions.with(UploadProofActivity.this)
						.permission(Permission.CAMERA)
						.permission(Permission.Group.STORAGE)
						.request(new OnPermissionCallback() {
							@Override
							public void onGranted(@NonNull List<String> permissions, boolean all) {
								// A partial grant ends here without opening the camera.
								if (!all) {
									return;
								}
								Intent takePhoto = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);// 照相的意图
								Uri mUri = null;
								// Every branch builds the same file URI. If no flag is set, `mUri`
								// stays null and null is put as the output extra.
								if (bIdCard == true) {
									mUri = Uri.fromFile(new File(IMG_PATH));
								}else if (bShopCard == true) {
									mUri = Uri.fromFile(new File(IMG_PATH));
								}else if (bSkill == true) {
									mUri = Uri.fromFile(new File(IMG_PATH));
								}
								takePhoto.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
								startActivityForResult(takePhoto, CAMERA_REQUEST_CODE);// 开启照相的回调
							}
							@Override
							public void onDenied(@NonNull List<String> permissions, boolean all) {
								// When the callback's boolean is true, the system permission page
								// is opened through `startPermissionActivity`.
								if (all) {
									XXPermissions.startPermissionActivity(UploadProofActivity.this, permissions);
								}
							}
						});
				}else {
					XXPermissions.with(UploadProofActivity.this)
							.permission(Permission.Group.STORAGE)
							.request(new OnPermissionCallback() {
								@Override
								public void onGranted(@NonNull List<String> permissions, boolean all) {
									if (!all) {
										return;
									}
									Intent intent = new Intent(Intent.ACTION_PICK,
											MediaStore.Images.Media.EXTERNAL_CONTENT_URI);// 选择图片的意图
									startActivityForResult(intent,GALLERY_REQUEST_CODE);// 开启相册的回调
								}
								@Override
								public void onDenied(@NonNull List<String> permissions, boolean all) {
									if (all) {
										XXPermissions.startPermissionActivity(UploadProofActivity.this, permissions);
									}
								}
							});
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == CAMERA_REQUEST_CODE){ // 通过意图跳转回调回来的
			if(resultCode == RESULT_OK){
				System.out.println("data ##########"+data);
				// Decoding a full-size photo runs off the UI thread. Only a bitmap field and a
				// message code cross back, and `imageHandler` does the view work.
				new Thread(){
					public void run() {
						Bitmap bitMap = null;
						if(bIdCard == true){
							bitMap = BitmapFactory.decodeFile(IMG_PATH);
							if(bitMap != null){
								// The same divisor is applied to both sides, so the aspect ratio
								// is kept apart from integer rounding.
								int size = ImgDispose.reckonThumbnail(bitMap.getWidth(),bitMap.getHeight(), mWidth, mHeight);
								bitMapA = ImgDispose.PicZoom(bitMap, bitMap.getWidth() / size, bitMap.getHeight() / size);
								imageHandler.sendEmptyMessage(1001);
							}
						}else if(bSkill == true){
							bitMap = BitmapFactory.decodeFile(IMG_PATH);
							if(bitMap != null){
								int size = ImgDispose.reckonThumbnail(bitMap.getWidth(),bitMap.getHeight(), mWidth, mHeight);
								bitMapB = ImgDispose.PicZoom(bitMap, bitMap.getWidth() / size, bitMap.getHeight() / size);
								imageHandler.sendEmptyMessage(1002);
							}
						}else if(bShopCard == true){
							bitMap = BitmapFactory.decodeFile(IMG_PATH);
							if(bitMap != null){
								int size = ImgDispose.reckonThumbnail(bitMap.getWidth(),bitMap.getHeight(), mWidth, mHeight);
								bitMapC = ImgDispose.PicZoom(bitMap, bitMap.getWidth() / size, bitMap.getHeight() / size);
								imageHandler.sendEmptyMessage(1003);
							}
						}

						if(bitMap != null)
							bitMap.isRecycled();
						}
				}.start();
			}
		}else if(requestCode == GALLERY_REQUEST_CODE){// 通过意图跳转回调回来的
			if(data == null)
				return; // 取消选择时返回的数据为空
			if(data.getData() == null)
				return; // 没有选中图片时返回的数据为空
			new Thread(){
				public void run() {
					try {
						Uri uri = data.getData();
						// If decodeStream returns null, the pick is dropped. Only
						// FileNotFoundException is caught.
						Bitmap bitMap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
						if(bitMap == null)
							return;
						// The divisor is worked out once, since every slot uses the same bounds.
						int size = ImgDispose.reckonThumbnail(bitMap.getWidth(),bitMap.getHeight(), mWidth, mHeight);
						if(bIdCard == true){
							bitMapA = ImgDispose.PicZoom(bitMap, bitMap.getWidth() / size, bitMap.getHeight() / size);
							imageHandler.sendEmptyMessage(1001);
						}else if(bSkill == true){
							bitMapB = ImgDispose.PicZoom(bitMap, bitMap.getWidth() / size, bitMap.getHeight() / size);
							imageHandler.sendEmptyMessage(1002);
						}else if(bShopCard == true){
							bitMapC = ImgDispose.PicZoom(bitMap, bitMap.getWidth() / size, bitMap.getHeight() / size);
							imageHandler.sendEmptyMessage(1003);
						}
						if(bitMap != null)
							bitMap.isRecycled();

					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	/**
	 * Runs on the main thread. For 1002 and 1003 it shows the bitmap, stores it in `DataInfo` for
	 * `initImage` and the previews, writes it to `IMG_PATH`, and uploads the saved `File`. Any
	 * other code, 1001 included, does nothing.
	 */
	Handler imageHandler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			File logUrl = null;
			switch (msg.what) {
			case 1002:
				iv_skill.setImageBitmap(bitMapB);
				DataInfo.BITMAPB = bitMapB;
				logUrl = ImgDispose.SaveBitmap(bitMapB, IMG_PATH);
				UpIdCard(logUrl);
				break;
			case 1003:
				iv_open.setImageBitmap(bitMapC);
				DataInfo.BITMAPC = bitMapC;
				logUrl = ImgDispose.SaveBitmap(bitMapC, IMG_PATH);
				UpIdCard(logUrl);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Shows the success toast for code 1001. The missing break only falls into the default break.
	 */
	Handler upHandler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:
				CommonUtil.myToastA(mActivity, "您的身份证件成功！");
			default:
				break;
			}
		};
	};

	Handler uploadProofHandler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			// On status 200 it toasts and finishes. On -100 it shows the converted `errmsg`. Any
			// other status is ignored, and unparsable text is only logged.
			String response = (String) msg.obj;
			try {
				JSONObject result = new JSONObject(response);
				int statues = result.optInt("status");
				if(statues == 200){
					Toast.makeText(mActivity, "上传证件成功", Toast.LENGTH_LONG).show();
					finish();
				}else if(statues == -100){
					String unicodeToChinese = CommonUtil.unicodeToChinese(result.optString("errmsg"));
					CommonUtil.myToastA(mActivity, unicodeToChinese);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		};
	};

	/**
	 * Shows a progress dialog, then replaces the listener on the shared `UploadUtil` instance
	 * before starting the upload. Only the listener from the latest call receives results, and
	 * `dialog_load` points at the latest dialog.
	 */
	public void UpIdCard(File url){
		dialog_load = DialogUtil.showProgressDialog(mActivity,"","您的证件正在上传中...",null);
			UploadUtil.getInstance().setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {

				@Override
				public void onUploadDone(int responseCode, String message) {
					try {
						JSONObject result = new JSONObject(message);
						// `getInt` and `getString` throw if a key is absent. That reaches the
						// catch below, and `dialog_load` is still dismissed after it.
						int statues = result.getInt("status");
						if(statues == 200){
							String imgPath = result.getString("url");
							// The slot is chosen by the flags when the reply arrives, not when the
							// upload started.
							if(bIdCard == true){
								UploadProofInfo.ID_CARD = imgPath;
							}else if(bSkill == true){
								UploadProofInfo.SKILL_BOOK= imgPath;
							}else if(bShopCard == true){
								UploadProofInfo.SHOP_CARD = imgPath;
							}
							upHandler.sendEmptyMessage(1001);
							System.out.println("图片上传成功，URL地址："+imgPath);
						}else if(statues == -100){
							String errorMsg = result.optString("errmsg");
							String unicodeToChinese = CommonUtil.unicodeToChinese(errorMsg);
							CommonUtil.myToastA(mActivity, unicodeToChinese);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The progress dialog is dismissed once the reply is handled, whatever the
					// status, or after a JSON error.
					dialog_load.dismiss();
					System.out.println("上传完成:"+message);
				}

				@Override
				public void onUploadProcess(int uploadSize) {

				}

				@Override
				public void initUpload(int fileSize) {
					System.out.println("文件大小:"+fileSize);
				}
			});

			// The upload sends no extra form fields.
			Map<String,String> params = new HashMap<String,String>();
			UploadUtil.getInstance().uploadFile(url, params);
		}

	/**
	 * Reuses one `Intent`, overwriting the `bitmap` extra with the slot code. If the `DataInfo`
	 * bitmap for that slot is null, it toasts instead of opening the viewer. Codes other than 1001
	 * to 1003 do nothing.
	 */
	public void lookImageDialog(int num){
		switch (num) {
		case 1001:

			if(DataInfo.BITMAPA != null){
				photoViewActivity.putExtra("bitmap",1001);
				startActivity(photoViewActivity);
			}else{
				CommonUtil.myToastA(mActivity, "请先上传证件！");
			}

			break;
		case 1002:

			if(DataInfo.BITMAPB != null){
				photoViewActivity.putExtra("bitmap",1002);
				startActivity(photoViewActivity);
			}else{
				CommonUtil.myToastA(mActivity, "请先上传证件！");
			}
			break;
		case 1003:
			if(DataInfo.BITMAPC != null){
				photoViewActivity.putExtra("bitmap",1003);
				startActivity(photoViewActivity);
			}else{
				CommonUtil.myToastA(mActivity, "请先上传证件！");
			}
			break;
		default:
			break;
		}
	}
}
