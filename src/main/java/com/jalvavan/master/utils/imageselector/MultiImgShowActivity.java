/*
 * Full-screen pager that shows a list of image paths or URLs passed in the launching Intent,
 * starting at a given index with an "n/total" counter and optional per-image titles. Each page
 * builds a ZoomImageView. Network paths are fetched as bitmaps through Glide, local paths are
 * decoded with downsampling, and both results go into a path-keyed bitmap map, so revisited pages
 * reuse them. A single tap on an image closes the activity with a zoom-out exit animation.
 */
package com.jalvavan.master.utils.imageselector;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jalvavan.master.BaseApplication;
import com.jalvavan.master.R;
import com.jalvavan.master.http.GlideLoader;
import com.jalvavan.master.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiImgShowActivity extends Activity implements
		ZoomImageView.OnIsSingleListener {

	/**
	 * Indexed by pager position; an entry is set only once its bitmap is on screen, and
	 * destroyItem removes the view stored here.
	 */
	private ZoomImageView[] mImageView;

	private ProgressBar mProgressBar;

	private ViewPager viewPager;

	private int current = 0;

	private TextView numText;

	private TextView titleText;

	private List<String> imgList;

	private List<String> desList;

	private ImageLoader imageLoader;

	/**
	 * Keyed by path and filled on each first load; it is never emptied here, so bitmaps stay for
	 * the life of the activity.
	 */
	private Map<String,Bitmap> buffers = new HashMap<String, Bitmap>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (Build.VERSION.SDK_INT >= 19) {
			// 4.4及以上版本开启
			Window window = getWindow();
			// 透明状态栏  
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		setContentView(R.layout.activity_show_img);
		mProgressBar = (ProgressBar) findViewById(R.id.showimg_progressBar1);
		viewPager = (ViewPager) findViewById(R.id.show_img_viewPager);
		numText = (TextView) findViewById(R.id.showimg_text);
		titleText = (TextView) findViewById(R.id.showimg_text_title);
		imageLoader = new GlideLoader();

		// The photos extra must be present, since its size sets the array length and the page
		// count below.
		imgList = getIntent().getStringArrayListExtra("photos");
		//用于标题显示
		desList = getIntent().getStringArrayListExtra("titles");
		current = getIntent().getIntExtra("position", 0);

		if (desList != null && desList.size()>0){
			titleText.setVisibility(View.VISIBLE);
		}

		mProgressBar.setVisibility(View.GONE);
		mImageView = new ZoomImageView[imgList.size()];

		// Keeps two pages on each side of the current one attached, so neighbours are built before
		// the user swipes to them.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(new PagerAdapter() {

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Hides any spinner left from a pending download before the page is detached.
				if (mProgressBar.getVisibility() == View.VISIBLE) {
					mProgressBar.setVisibility(View.GONE);
				}
				container.removeView(mImageView[position]);
			}

			@Override
			public Object instantiateItem(final ViewGroup container, final int position) {
				final ZoomImageView imageView = new ZoomImageView(
						MultiImgShowActivity.this);
				final String path = imgList.get(position);

				// A cache hit on this path skips both loaders and goes straight to the display
				// block below, so a page rebuilt after destroyItem shows at once.
				Bitmap cacheBitmap = buffers.get(path);

				// Only paths containing "http:" or "https:" are loaded through Glide. Everything
				// else is read as a local file.
				if ((path.contains("http:") || path.contains("https:")) && cacheBitmap == null){
					mProgressBar.setVisibility(View.VISIBLE);

					// The request is asynchronous: instantiateItem returns the still-detached
					// view, and the callback later adds it to the container and records it, so a
					// network page appears only when its bitmap arrives.
					Glide.with(BaseApplication.applicationContext)
							.asBitmap()
							.load(imgList.get(position))
							.placeholder(R.drawable.fail_image)
							.centerCrop()
							.into(new CustomTarget<Bitmap>() {

							@Override
							public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
									if (mProgressBar.getVisibility() == View.VISIBLE) {
										mProgressBar.setVisibility(View.GONE);
									}

									buffers.put(path, bitmap); //用于缓存

									imageView.setImageBitmap(bitmap);
									container.addView(imageView);
									setListener(imageView);
									mImageView[position] = imageView;
							}

							@Override
							public void onLoadCleared(@Nullable Drawable placeholder) {
							}
						});
				} else {
					if (cacheBitmap == null){
						try {
							// Tries the downsampled decode first. If it throws, for example on an
							// unreadable file, the full-size decodeFile result is cached instead,
							// which may be null.
							Bitmap bitmap = revitionImageSize(path);
							buffers.put(path, bitmap);
						} catch (Exception e) {
							LogUtils.e(e);
							buffers.put(path, BitmapFactory.decodeFile(path));
						}
						cacheBitmap = buffers.get(path);
					}
				}

				// Reached for a cache hit or a finished local decode; on a network miss
				// cacheBitmap is still null and the Glide callback does this work.
				if (cacheBitmap != null){
					if (mProgressBar.getVisibility() == View.VISIBLE) {
						mProgressBar.setVisibility(View.GONE);
					}

					imageView.setImageBitmap(cacheBitmap);
					container.addView(imageView);
					setListener(imageView);
					mImageView[position] = imageView;
				}
				return imageView;
			}

			@Override
			public int getCount() {
				return mImageView.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE tells ViewPager to treat every page as changed on a data-set
				// refresh and rebuild it.
				return POSITION_NONE;
			}
		});

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// position is zero-based and 1 is added before string concatenation, so page 0 of 5
			// shows "1/5". Titles are optional and may be shorter than photos; pages past the end
			// of that list keep the last title shown.
			public void onPageSelected(int position) {
				current = position;
				//设置图片当前数量
				numText.setText(position+1 + "/" + imgList.size());
				//设置当前图片标题
				if (desList != null && position<desList.size()){
					titleText.setText(desList.get(position) + "");
				}
			}

			public void onPageScrolled(int position, float positionOffset,
									   int positionOffsetPixels) {
			}

			public void onPageScrollStateChanged(int state) {
			}
		});
		// The counter and title are also filled directly below for the starting index, without
		// relying on the page-change listener.
		viewPager.setCurrentItem(current,true);

		numText.setText(current + 1 + "/" + imgList.size());

		if (desList != null && current<desList.size()){
			titleText.setText(desList.get(current) + "");
		}
	}

	@Override
	public void onSingleClick() {
		finish();
	}


	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish to replace the exit transition, with no animation for the screen
		// that returns and zoom_out for this one.
		overridePendingTransition(0,R.anim.zoom_out);
	}

	public void setListener(ZoomImageView imageView) {
		// Registers this activity, so the image's onSingleClick callback reaches finish().
		imageView.setOnIsSingleListener(this);
	}

	/**
	 * 根据计算的inSampleSize，得到压缩后图片
	 *
	 * @param pathName
	 *            图片路径
	 * @return 按比例压缩后的图片
	 */
	public static Bitmap revitionImageSize(String pathName) throws IOException {
		// 取得图片
		InputStream temp = new BufferedInputStream(new FileInputStream(new File(pathName)));
		// The first pass sets inJustDecodeBounds, so only outWidth and outHeight are filled and no
		// pixel memory is allocated.
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 这个参数代表，只解析图片的尺寸
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(temp, null, options);
		// 关闭流
		temp.close();
		// Finds the smallest shift i at which both sides are at most 1000 px. For example,
		// 4000x3000 fails at i=0 and i=1 (2000x1500) and passes at i=2 (1000x750), which gives
		// inSampleSize 4.
		int i = 0;
		while (true) {
			if ((options.outWidth >> i <= 1000) && (options.outHeight >> i <= 1000)) {
				break;
			}
			i += 1;
		}
		// 重新取得流，注意：这里一定要再次加载，不能二次使用之前的流！
		temp = new BufferedInputStream(new FileInputStream(new File(pathName)));
		// 按尺寸计算的缩放倍数
		options.inSampleSize = (int) Math.pow(2.0D, i);
		// 这次再真正地生成一个有像素的，经过缩放了的bitmap
		options.inJustDecodeBounds = false;
		Bitmap bitmap;
		try {
			// The finally block closes the second stream even when decoding throws.
			bitmap = BitmapFactory.decodeStream(temp, null, options);
		} finally {
			temp.close();
		}
		return bitmap;
	}
}
