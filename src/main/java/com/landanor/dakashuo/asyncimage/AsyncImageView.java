/*
 * ImageView whose images come through one ImageLoader shared by every instance, created lazily
 * with the static cache size and directory. Load methods funnel into loadImageInternal, which
 * cancels the prior request, shows a placeholder, records the request and then either shows a
 * memory-cached entry or starts an async load that reports back through the ImageLoadListener
 * callbacks. Shown ActivityOwner entries are retained, and the overridden image and background
 * setters release the previous entry when it is replaced. Visibility changes reload or reset the
 * view, and circular mode paints the image itself in onDraw with up to two rings.
 */
package com.landanor.dakashuo.asyncimage;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.CacheDirUtil;
import app.common.Logger;

import java.io.File;

/**
 * 异步图片加载组件,支持内存缓存和磁盘缓存,支持设置默认图片和按尺寸加载
 */
@SuppressWarnings("deprecation")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class AsyncImageView extends ImageView implements
		ImageLoader.ImageLoadListener {
	public static final String TAG = "AsyncImageView";

	//默认图片缓存目录
	public static File cacheDir = null;
	//default load state empty
	public static final int STATE_EMPTY = 0;
	/**
	 * loadState moves from EMPTY to LOADING when a request starts, then to LOADED or back to EMPTY
	 * when the load completes. reset also returns it to EMPTY.
	 */
	public static final int STATE_LOADING = 1;
	public static final int STATE_LOADED = 2;
	/** 默认的加载资源标志 */
	public static final int NO_RESOURCE = -1;
	//default load state idle
	private int loadState = STATE_EMPTY;
	//图片加载器
	private static ImageLoader imageLoader;

	//当前处理的加载请求
	private ImageLoader.LoadTask request;
	/**
	 * Null until the first request is saved, so isSameUrl fails and the first load always
	 * proceeds. saveRequestParams stores a null URL as an empty string.
	 */
	protected String imageUrl;
	//内存缓存大小
	private static int maxCacheSize = 1024 * 1024 * 10;
	//detach时是否移除内存缓存
	protected boolean cacheEnabled;
	//resource id,if has used placeholderId!=-1
	protected int placeholderId = NO_RESOURCE;
	//默认图片地址,为空字符串时不使用
	protected String tag = "";
	/** 是否以背景方式显示图片 */
	private boolean keepBackground = true;

	/** -------------------------------- 大图片显示相关 ------------------------------- */
	// 请求的图片尺寸,默认为-1
	private int sizeParam = NO_RESOURCE;

	/** 当前正在显示的image */
	private ActivityOwner displayedImage;
	/**
	 * displayedImage and backgroundImage hold the retained entries for the two layers.
	 * releaseDisplayed and recycleOldBackground consult them whenever a drawable is replaced.
	 */
	private ActivityOwner backgroundImage;

	/** 是否在view detach的时候移除缓冲 */
	private boolean cacheOnDetach = true;

	
    /**-------------------------------- 圆环显示相关 ----------------------*/
	private Context context;

	/**
	 * Stroke width of the rings drawn in onDraw.
	 */
	private int borderWidth = 0;
	/**
	 * Sentinel for the border colors. Both colors default to 0, not NO_COLOR, so onDraw takes its
	 * two-ring branch unless they are changed.
	 */
	private final int NO_COLOR = -1;
	private int secondBorderColor = 0;
	private int borderColor = 0;

	/**
	 * Captured from getWidth and getHeight on the first circular draw and kept afterwards, even if
	 * the view resizes.
	 */
	private int viewWidth = 0;
	private int viewHeight = 0;
	/**
	 * Set only by loadCircle, and it stays in effect for later loads on this view.
	 */
	private boolean circular = false;

	// 图片加载回调
	public static interface LoadListener {
		/**
		 * The ImageLoadListener callbacks map onto these under different names: onLoadComplete
		 * triggers onLoadResult, onLoadFinished triggers onLoadComplete, onProgress triggers
		 * onLoadError and onDownloadProgress triggers onLoadProgress.
		 */
		void onLoadStart(String url);

		void onLoadError(String url, int error);

		void onLoadComplete(String url, boolean succeed);

		void onLoadProgress(String url, int progress);

		void onLoadResult(String url, boolean result);

		Bitmap processBitmap(String url, Bitmap bitmap);

		/**
		 * transform calls this instead of processBitmap when a TextView has been set.
		 */
		Bitmap processBitmapWithView(String url, Bitmap bitmap, AsyncImageView aiv, TextView text);
	}

	/** 当前加载回调 */
	private LoadListener listener;
	/** 在加载回调需要修改图片的时候显示的textview */
	private TextView textView;

	/**
	 * Each constructor turns off the drawing cache and makes sure the shared loader exists.
	 */
	public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setDrawingCacheEnabled(false);
		initLoader(context);
	}

	public AsyncImageView(Context context) {
		super(context);
		this.context = context;
		setDrawingCacheEnabled(false);
		initLoader(context);
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setDrawingCacheEnabled(false);
		initLoader(context);
	}
	
	/**
	 * Renders the drawable stretched to width by height. It uses RGB_565 only for opaque drawables
	 * and ARGB_8888 otherwise, so transparency is kept.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888 : Config.RGB_565);
		
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

	/**
	 * 设置图片最大内存缓存
	 * @param maxCacheSize
	 */
	public static void setMaxCacheSize(int maxCacheSize) {
		// A live loader is trimmed at once. The stored value matters only for a loader that
		// initLoader creates later.
		if (imageLoader != null) {
			imageLoader.trimMemory(maxCacheSize);
		}
		AsyncImageView.maxCacheSize = maxCacheSize;
	}

	/**
	 * 设置图片最大内存缓存以及磁盘缓存目录
	 * @param maxCacheSize
	 * @param cacheDir
	 */
	public static void setCacheConfig(int maxCacheSize, File cacheDir) {
		setMaxCacheSize(maxCacheSize);
		setCacheDir(cacheDir);
	}
	
	/**
	 * Shows the placeholder. A resource id above 0 wins; otherwise a non-empty url is loaded
	 * synchronously through loadImmediate. With neither, nothing is changed.
	 */
	private void applyImage(int resourceId, String url, boolean keepBackground) {
		
		if (resourceId > 0) {
			if (keepBackground) {
				//圆形显示时直接由资源生成图片,在onDraw中绘制
				if(this.circular) {
					Bitmap bmp=BitmapFactory.decodeResource(getResources(), resourceId);
					displayedImage=new RecycleDrawable(this.context, "", sizeParam, bmp);
					this.postInvalidate();
				} else {
					setBackgroundResource(resourceId);
				}
				setImageDrawable(null);
			} else {
				setImageResource(resourceId);
				setBackgroundDrawable(null);
			}
		} else if (!TextUtils.isEmpty(url)) {
			
			// loadImmediate may return null, and then only the other layer is cleared.
			ActivityOwner entry = imageLoader.loadImmediate(url, -1, true);
			if (keepBackground) {
				if (entry != null)
				//设置背景图片
					showImage(entry);
				//背景图片,image独立管理
				setImageDrawable(null);
			} else {
				if (entry != null)
				//单纯的图片更换
					showImageWithTransition(entry, false);
				setBackgroundDrawable(null);
			}
		}
	}

	/**
	 * Creates the directory and the loader only when they are missing. A later setMaxCacheSize
	 * therefore does not rebuild an existing loader.
	 */
	private static void initLoader(Context context) {
		if ((cacheDir == null)) {
			cacheDir = CacheDirUtil.getCacheDir();
		}
		if ((imageLoader == null)) {
			imageLoader = ImageLoader.newInstanceWithCache(context, maxCacheSize, cacheDir);
		}
	}
	

	/**
	 * Strokes a circle centered in the view. The stroke of borderWidth straddles the radius, half
	 * inside and half outside.
	 */
	private void drawRing(Canvas canvas, int radius, int color) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(borderWidth);
		canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius, paint);
	}
	
	/**
	 * 释放之前展示的前景图的引用计数
	 * @param oldDrawable 之前展示的图片
	 */
	private void releaseDisplayed(Drawable oldDrawable) {
		// The entry is recycled only when applyDrawable returns true for the drawable just
		// replaced.
		if (displayedImage != null && displayedImage.applyDrawable(oldDrawable)) {
			displayedImage.recycle();
		}
	}

	/**-------------------------------------- InternalMethod --------------------------------*/
	
	// 以背景方式显示图片,不带渐变效果
	private void showImage(ActivityOwner entry) {
		// Retain comes first and backgroundImage is replaced last, so the setBackgroundDrawable
		// override still sees and releases the previous background entry.
		entry.retain();
		setBackgroundDrawable(entry.getBitmapDrawable());
		backgroundImage = entry;
	}

	// 显示图片,keepBackground为true时使用渐变效果
	private void showImageWithTransition(ActivityOwner entry, boolean keepBackground) {
		// Both branches set the view background, not the foreground drawable. The setter override
		// releases the previous backgroundImage before displayedImage is reassigned.
		entry.retain();

		int width = entry.getBitmapDrawable().getBitmap().getWidth();
		int height = entry.getBitmapDrawable().getBitmap().getHeight();

		if (keepBackground) {
			setBackground(entry.getTransitionDrawable());
			if(!this.circular) {
				// Non-circular views fade in over 200 ms; circular ones are painted by onDraw
				// instead.
				entry.getTransitionDrawable().startTransition(200);			
			}
			
		} else {
			setBackgroundDrawable(entry.getBitmapDrawable());
		}
		displayedImage = entry;
		
		if(this.circular) {
			// onDraw reads displayedImage, so this redraw paints the entry just assigned.
			this.postInvalidate();
		}
		
	}
	
	/**
	 * 交给加载回调处理加载到的图片
	 * @param bitmap 待处理bitmap
	 * @return 处理后的bitmap
	 */
	@Override
	public Bitmap transform(String imageUrl, Bitmap bitmap) {
		if (listener != null) {
			if (textView != null) {
				return listener.processBitmapWithView(imageUrl, bitmap, AsyncImageView.this, textView);
			}
			return listener.processBitmap(imageUrl, bitmap);
		}
		return bitmap;
	}

	/**
	 * 直接设置图片,不释放之前图片的引用计数
	 * @param bitmap
	 */
	public void setBitmapDirect(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	/** 设置加载图片回调 */
	public void setListener(LoadListener listener) {
		this.listener = listener;
	}

	@Override
	public void onLoadStart(String url) {
		if (listener != null) {
			listener.onLoadStart(url);
		}
	}

	@Override
	public void onDownloadProgress(String url, int progress) {
		if (listener != null) {
			listener.onLoadProgress(url, progress);
		}
	}

	@Override
	public void onLoadComplete(String url, ActivityOwner imageEntry) {
		// A null entry means failure. State returns to EMPTY, and since loadImageInternal retries
		// the same URL only when idle, this lets it be loaded again. The fade depends on the field
		// keepBackground, not on the mode saved with the request.
		boolean result = imageEntry != null;
		if (imageEntry == null) {
			// 图片加载失败
			setLoadState(STATE_EMPTY);
		} else {
			// 图片加载成功
			showImageWithTransition(imageEntry, keepBackground);
			setLoadState(STATE_LOADED);
		}
		if (listener != null) {
			listener.onLoadResult(url, result);
		}
	}

	/**
	 * ImageLoader中清理缓存
	 */
	public static void clearCache() {
		if (imageLoader != null)
			imageLoader.clearMemoryCache();
	}

	@Override
	public void onLoadFinished(String url, boolean succeed) {
		if (listener != null) {
			listener.onLoadComplete(url, succeed);
		}
	}

	@Override
	public void onProgress(String url, int error) {
		if (listener != null) {
			listener.onLoadError(url, error);
		}
	}

	/** 设置是否以背景方式显示图片 */
	public void setKeepBackground(boolean keep) {
		this.keepBackground = keep;
	}

	
	/**
	 * 设置文件目录
	 * @param cacheDir
	 */
	public static void setCacheDir(File cacheDir) {
		// A null directory is ignored, and the previous one is kept.
		if (cacheDir != null) {
			if (imageLoader != null)
				imageLoader.setCacheDir(cacheDir);
			AsyncImageView.cacheDir = cacheDir;
		}
	}
	
	/**
	 * 从内存缓存加载图片,没有缓存时显示默认图片
	 * @param url 图片url
	 * @param size 图片尺寸
	 * @param defRes 默认图片资源, 没有时为-1
	 * @param tag 默认图片地址
	 */
	private void loadImage(String url, int size, int defRes, String tag) {
		// Never starts a disk or network load. It proceeds when the URL differs or the view is not
		// LOADED, cancels any pending request, and shows either the memory-cached entry or the
		// placeholder.
		if (!isLoaderNull() && (!isSameUrl(url) || !isLoaded())) {
			// 相同URL且已经加载的才会跳过
			cancelRequest();
			ActivityOwner entry = imageLoader.getFromMemoryCache(url, size);
			if (entry == null) {
				//没有缓存时显示默认图片
				this.saveRequestParams(url, size, true, defRes, tag);
				this.applyImage(defRes, tag, this.keepBackground);
				this.setLoadState(STATE_EMPTY);
			} else {
				this.saveRequestParams(url, size, this.keepBackground, defRes, tag);
				this.showImageWithTransition(entry, false);
				this.setLoadState(STATE_LOADED);
			}
		}
	}
	
	/**
	 * 异步加载图片,以背景方式加载且内存中已有缓存时直接显示
	 */
	private void loadImageInternal(String url, int size, boolean keepBackground,
			int placeholderId, String tag) {

		// Proceeds when the URL differs or the view is idle, so the same URL is skipped while
		// LOADING or LOADED. For example, load(a) twice while the first is pending does nothing,
		// but after a failure resets to EMPTY the second call retries.
		if (!this.isLoaderNull()
				&& (!isSameUrl(url) || this.isIdle())) {
			// URL相同且不在空闲状态时略过
			this.cancelRequest();
			// The placeholder follows the field keepBackground, while the keepBackground argument
			// is what gets saved and passed to the loader.
			this.applyImage(placeholderId, tag, this.keepBackground);
			this.saveRequestParams(url,size, keepBackground, placeholderId, tag);
			
			// Only background-mode requests check the memory cache first. A hit is shown without a
			// fade and reported as a result, and no request is made.
			if(keepBackground) {
				ActivityOwner memImageEntry=imageLoader.getFromMemoryCache(url, size);
				if(memImageEntry!=null) {
					//不需要进行渐变处理
					this.showImageWithTransition(memImageEntry,false);
					this.setLoadState(STATE_LOADED);
					if (listener != null) {
						listener.onLoadResult(url, true);
					}
					return;
				}
			}
			
			// A null request counts as a failure and leaves the view idle.
			request = imageLoader.load(url, size, keepBackground, this);
			
			if (null == request) {
				//加载失败
				this.setLoadState(STATE_EMPTY);
			} else {
				//处理正常,等待执行加载任务
				this.setLoadState(STATE_LOADING);
			}
		}
	}
	
	/**
	 * Creates the shared loader if needed before querying its disk cache.
	 */
	public static boolean isCached(Context context, String url) {
		AsyncImageView.initLoader(context);
		return AsyncImageView.imageLoader.isDiskCached(url);
	}
	
	/**
	 * The output is a radius-by-radius square holding a circle of diameter radius. The source is
	 * drawn unscaled at the origin, and SRC_IN keeps only the pixels inside that circle.
	 */
	private Bitmap drawCircleBitmap(Bitmap source, int radius) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Bitmap outBmp=Bitmap.createBitmap(radius, radius, Config.ARGB_8888);
		Canvas canvas=new Canvas(outBmp);
		canvas.drawCircle(radius/2, radius/2, radius/2, paint);
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		canvas.drawBitmap(source, 0, 0, paint);
		return outBmp;
	}
	
	/**
	 * ImageLoader中消除缓存
	 */
	public static void releaseCache() {
		// Afterwards isLoaderNull is true, and every load call does nothing until a new view or
		// isCached runs initLoader.
		if (imageLoader != null) {
			imageLoader.destroy();
			imageLoader = null;
		}
	}

	/** 设置图片加载当前状态 */
	private void setLoadState(int state) {
		this.loadState = state;
	}
	
	/**
	 * 回收旧背景图片的引用计数
	 * @param oldDrawable
	 */
	private void recycleOldBackground(Drawable oldDrawable) {
		// As with releaseDisplayed, the background entry is recycled only on a positive
		// applyDrawable match.
		if (backgroundImage != null && backgroundImage.applyDrawable(oldDrawable)) {
			backgroundImage.recycle();
		}
	}
	
	/**
	 * 保存请求图片的基本参数,包括imageURL、尺寸、默认图片等
	 */
	private void saveRequestParams(String url, int size, boolean keepBackground,
			int placeholderId, String tag) {
		// cacheEnabled receives the background mode. reload passes it back, and
		// onDetachedFromWindow uses it to decide whether to evict.
		imageUrl = url == null ? "" : url;
		cacheEnabled = keepBackground;
		sizeParam = size;
		this.placeholderId = placeholderId;
		this.tag = tag;
	}

	public static boolean isLoaderNull() {
		return imageLoader == null;
	}

	/**
	 * 取消当前正在进行的图片请求
	 */
	private void cancelRequest() {
		if (request != null)
			request.cancelLoad();
	}

	/** 当前图片地址是否和正在加载的图片地址相同*/
	private boolean isSameUrl(String checkUrl) {
		// False while imageUrl is still null, before any request is saved.
		return imageUrl == null ? false : imageUrl.equals(checkUrl);
	}

	/** 当前是否是空闲，即未加载 */
	private boolean isIdle() {
		return loadState == STATE_EMPTY;
	}

	/** 是否已经加载 */
	private boolean isLoaded() {
		return loadState == STATE_LOADED;
	}

	/** 窗口可见时重新加载图片 */
	private void reload() {
		// Reuses the saved parameters. After reset the state is EMPTY, so the same URL passes the
		// idle check and is loaded again.
		loadImageInternal(imageUrl, sizeParam, cacheEnabled, placeholderId, tag);
	}

	/** 窗口不可见(GONE)时调用,重置当前加载操作状态以及显示状态 */
	private void reset() {
		// The setters run before the fields are nulled so that their overrides can release the
		// current entries. The background is cleared only in background mode.
		cancelRequest();
		setImageDrawable(null);
		if (keepBackground) {
			setBackgroundDrawable(null);
		}
		displayedImage = null;
		backgroundImage = null;
		setLoadState(STATE_EMPTY);
	}
   
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// INVISIBLE changes neither the load nor the display.
		if (VISIBLE == visibility) {
			this.reload();
		} else if (GONE == visibility) {
			this.reset();
		}
	}

	/**
	 * {@link android.view.View#setBackgroundResource}
	 */
	@Override
	public void setBackgroundResource(int resid) {
		// Any Error thrown here, for example OutOfMemoryError, is printed and swallowed. The old
		// background is then not released.
		try {
			Drawable oldDrawable = getBackground();
			super.setBackgroundResource(resid);
			this.recycleOldBackground(oldDrawable);
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	@Override
	@Deprecated
	public void setBackgroundDrawable(Drawable background) {
		// Each setter override captures the old drawable before calling super, so the entry behind
		// it can be released once it is no longer shown.
		Drawable oldDrawable = getBackground();
		super.setBackgroundDrawable(background);
		this.recycleOldBackground(oldDrawable);
	}

	@Override
	public void setBackground(Drawable background) {
		Drawable oldDrawable = getBackground();
		super.setBackground(background);
		this.recycleOldBackground(oldDrawable);
	}

	@Override
	public void setBackgroundColor(int color) {
		{
			Drawable oldDrawable = getBackground();
			super.setBackgroundColor(color);
			this.recycleOldBackground(oldDrawable);
		}
	}
	
	@Override
	public void setImageBitmap(Bitmap bm) {
		// The image setters follow the same pattern, releasing against displayedImage instead of
		// backgroundImage.
		Drawable oldDrawable = getDrawable();
		super.setImageBitmap(bm);
		this.releaseDisplayed(oldDrawable);
	}
	
	@Override
	public void setImageDrawable(Drawable drawable) {
		Drawable oldDrawable = getDrawable();
		super.setImageDrawable(drawable);
		this.releaseDisplayed(oldDrawable);		
	}
	
	@Override
	public void setImageResource(int resId) {
		Drawable oldDrawable = getDrawable();
		super.setImageResource(resId);
		this.releaseDisplayed(oldDrawable);	
	}
	
	@Override
	public void setImageURI(Uri uri) {
		Drawable oldDrawable = getDrawable();
		super.setImageURI(uri);
		this.releaseDisplayed(oldDrawable);	
		
	}

	/**
	 * 由外部设定,决定view detach后是否释放缓存图片
	 * @param cacheOnDetach
	 */
	public void setCacheOnDetach(boolean cacheOnDetach) {
		this.cacheOnDetach = cacheOnDetach;
	}

	/**
	 * 异步加载图片,不使用默认图片
	 */
	public void load(String url) {
		// NO_RESOURCE for both the size and the placeholder, plus an empty tag, means applyImage
		// shows no placeholder.
		loadImageInternal(url, NO_RESOURCE, false, NO_RESOURCE, "");
	}
	
	/**以背景方式异步加载图片*/
	public void loadBackground(String url) {
		loadImageInternal(url, NO_RESOURCE, true, NO_RESOURCE, "");
	}

	public void loadBackgroundSized(String url, int defRes) {
		// Goes through loadImage, so only the memory cache is consulted here.
		loadImage(url,NO_RESOURCE,defRes, "");
	}
	
	public void loadBackgroundCircle(String url, int size, int defRes) {
		loadImageInternal(url, size, true,  defRes,"");
	}

	/**
	 * 以背景方式异步加载指定尺寸的图片,tag为默认图片地址
	 */
	public void loadBackgroundWithTag(String url, int size, String tag) {
		loadImageInternal(url, size, true, NO_RESOURCE,tag);
	}
	/**
	 * 以背景方式异步加载图片
	 * @param url
	 * @param compareTag 默认图片地址
	 */
	public void loadBackgroundWithText(String url, String compareTag) {
		loadImageInternal(url, NO_RESOURCE, true, NO_RESOURCE, compareTag);
	}
	
	/**
	 * 异步加载图片,使用默认图片资源
	 * @param defRes 默认图片资源
	 */
	public void loadResourceSized(String url, int defRes) {
		loadImageInternal(url, NO_RESOURCE, false,defRes, "");
	}
	
	/**
	 * 异步加载指定尺寸的图片
	 * @param size 图片尺寸
	 */
	public void loadFromCacheSized(String url, int size) {
		loadImageInternal(url, size, false, NO_RESOURCE, "");
	}
	
	/**
	 * 异步加载指定尺寸的图片,使用默认图片资源
	 * @param size 图片尺寸
	 * @param defRes 默认图片资源
	 */
	public void loadSizedWithDefault(String url, int size, int defRes) {
		loadImageInternal(url, size, false, defRes, "");
	}
	
	/**
	 * 以背景方式异步加载图片,使用默认图片资源
	 * @param defRes 默认图片资源
	 */
	public void loadBackgroundFromCache(String url, int defRes) {
		loadImageInternal(url, NO_RESOURCE, true, defRes, "");
	}
	
	/**
	 * 以背景方式异步加载指定尺寸的图片
	 * @param url
	 * @param size 图片尺寸
	 */
	public void loadBackgroundCached(String url, int size) {
		loadImageInternal(url, size, true, NO_RESOURCE, "");
	}

	/**
	 * 加载图片,可选择以圆形方式绘制
	 * @param url
	 * @param defRes 默认图片资源
	 * @param circular 是否绘制为圆形
	 */
	public void loadCircle(String url, int defRes,boolean circular) {
		// circular stays set until loadCircle is called again with false.
		this.circular = circular;
		loadImageInternal(url, NO_RESOURCE, false, defRes, "");
	}
	
	/*
	 * 从内存缓存加载指定尺寸的图片,没有缓存时显示默认图片资源
	 */
	public void loadWithSize(String url, int size, int defRes) {
		loadImage(url, size, defRes,  "");
	}
	
	/*
	 * 从内存缓存加载指定尺寸的图片,没有缓存时显示tag指定的默认图片
	 */
	public void loadWithTag(String url, int size, String tag) {	
		loadImage(url, size, NO_RESOURCE, tag);	
	}
	
	/**
	 * 从内存缓存加载图片,没有缓存时显示compareTag指定的默认图片
	 * @param url
	 * @param compareTag 默认图片地址
	 */
	public void loadWithText(String url, String compareTag) {	 
		loadImage(url, NO_RESOURCE, NO_RESOURCE, compareTag);
	}
	
	/**
	 * 异步加载指定尺寸的图片,tag为默认图片地址
	 * @param url
	 * @param size 图片尺寸
	 */
	public void loadWithTagFromCache(String url, int size, String tag) {	
		loadImageInternal(url, size, false, NO_RESOURCE, tag);	
	}
	
	/**
	 * 以背景方式异步加载图片,tag为默认图片地址
	 */
	public void loadAsBackground(String url, String tag) {
		this.loadImageInternal(url, NO_RESOURCE, true, NO_RESOURCE, tag);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Evicts this URL and size from the memory cache only when eviction on detach is allowed,
		// the request was saved in background mode, and the image is loaded.
		if (imageLoader != null && cacheOnDetach) {
			if (cacheEnabled && isLoaded()) {
				imageLoader.removeMemoryCache(imageUrl, sizeParam);
			}
		}
	}
	
	/**
	 * Center-crops to a square, scales it to a diameter of 2×radius, and masks it to a circle. For
	 * example, 120×80 with radius 30 is cropped from x 20 to 80×80, then scaled to a 60×60 circle.
	 */
	public Bitmap makeCircleBitmap(Bitmap bitmap, int radius) {  
        int diameter = radius*2;
        int width = bitmap.getWidth() ;  
        int height = bitmap.getHeight() ;
        if(height > width){
        	bitmap = Bitmap.createBitmap(bitmap, 0, (height-width)/2, width, width);
        }
        else if(height < width) {
        	bitmap = Bitmap.createBitmap(bitmap,(width-height)/2, 0, height, height);
        }
        int d = diameter;
        if (bitmap.getWidth() != d || bitmap.getHeight() != d) {
        	bitmap = Bitmap.createScaledBitmap(bitmap, d, d, true);
        }
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth() ,
				bitmap.getHeight(), Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

		paint.setAntiAlias(true);
		
		paint.setFilterBitmap(true);

		paint.setDither(true);
		
        // Starts the output fully transparent, so pixels outside the circle stay empty.
        canvas.drawARGB(0,0,0, 0);  
        
        canvas.drawCircle(bitmap.getWidth()/2,bitmap.getHeight()/2,bitmap.getWidth()/2, paint);
   
        // SRC_IN keeps the bitmap only where the circle was drawn.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  
        
        canvas.drawBitmap(bitmap, rect, rect, paint);
		
		return output;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Circular views paint here: the scaled displayedImage, optional rings and a centered
		// circle. Other views use the default ImageView drawing.
		if(!this.circular) {
			super.onDraw(canvas);
		} else {
			Drawable drawable = displayedImage != null?displayedImage.getBitmapDrawable():null;
			if (drawable != null && this.getWidth() != 0 && this.getHeight() != 0) {
				this.measure(0, 0);
				// Nine-patch drawables are skipped, so a circular view draws nothing for them.
				if (drawable.getClass() != NinePatchDrawable.class) {
					// 等比缩放,长边缩放为100
					Logger.debug("result",drawable.getIntrinsicWidth()+"|"+drawable.getIntrinsicHeight());
					// Scaled so the longer side is 100. For example, 200×100 becomes 100×50,
					// 100×200 becomes 50×100, and a square becomes 100×100.
					Bitmap b = drawableToBitmap(drawable,drawable.getIntrinsicWidth() > drawable.getIntrinsicHeight()?100:drawable.getIntrinsicWidth()*100/drawable.getIntrinsicHeight(),drawable.getIntrinsicWidth() > drawable.getIntrinsicHeight()?drawable.getIntrinsicHeight()*100/drawable.getIntrinsicWidth():100);
					//bitmap本身不是mutable
					Bitmap bitmap = b.copy(Bitmap.Config.ARGB_8888, true);
					if (viewWidth == 0) {
						viewWidth = this.getWidth();
					}
					if (viewHeight == 0) {
						viewHeight = this.getHeight();
					}
					
					Bitmap newBitmap = null;// 最多两圆环处理
					
					if (borderColor != NO_COLOR && secondBorderColor != NO_COLOR) {
						// Two rings. With a 200×150 view and borderWidth 4, the image radius is 75
						// − 8 = 67. The inner ring is stroked at 69, covering 67–71, and the outer
						// at 73, covering 71–75, half the shorter side.
						int _viewWidth = (viewWidth < viewHeight ? viewWidth: viewHeight) / 2 - borderWidth * 2;
						drawRing(canvas, _viewWidth + borderWidth / 2,
								borderColor);
						drawRing(canvas, _viewWidth + borderWidth + borderWidth
								/ 2, secondBorderColor);
						newBitmap = makeCircleBitmap(bitmap, _viewWidth);
					} else if (borderColor != NO_COLOR
							&& secondBorderColor == NO_COLOR) {
						// One ring: the image radius is half the shorter side minus borderWidth,
						// and the ring is centered at that radius plus half the width.
						int _viewWidth = (viewWidth < viewHeight ? viewWidth: viewHeight) / 2 - borderWidth;
						drawRing(canvas, _viewWidth + borderWidth / 2,
								borderColor);
						newBitmap = makeCircleBitmap(bitmap, _viewWidth);
					} else if (borderColor == NO_COLOR
							&& secondBorderColor != NO_COLOR) {
						int _viewWidth = (viewWidth < viewHeight ? viewWidth: viewHeight) / 2 - borderWidth;
						drawRing(canvas, _viewWidth + borderWidth / 2,
								secondBorderColor);
						newBitmap = makeCircleBitmap(bitmap, _viewWidth);
					} else {
						// Without rings, the image circle spans the full shorter side.
						int _viewWidth = (viewWidth < viewHeight ? viewWidth: viewHeight) / 2;
						newBitmap = makeCircleBitmap(bitmap, _viewWidth);
					}
					
					// Centers the circle bitmap in the view. The 200×150 example places its
					// 134-pixel square at 33, 8.
					canvas.drawBitmap(newBitmap, (viewWidth - newBitmap.getWidth()) / 2, (viewHeight - newBitmap.getHeight()) / 2, null); 
				}
			}
		}
	}

}
