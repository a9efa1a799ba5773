/*
 * Static helpers that load images through Glide into ImageViews or listeners, and that tint
 * drawable resources with a color. Every URL load passes its path through mapString first, so a
 * bare server path becomes a full URL. Every Glide request caches with DiskCacheStrategy.ALL,
 * using the application context from VietEDApp.get(). The loadBitmap overloads call onLoadingStart
 * before the request, then onLoadingComplete or onLoadingError.
 */
package co.ixsavan.vieted.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import co.ixsavan.vieted.VietEDApp;
import co.ixsavan.vieted.utils.BitmapUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.evn.elearning.R;

import java.util.concurrent.ExecutionException;

public class ImageUtils {

	/**
	 * Shared by every URL displayDraw call, and its color filter is replaced on each setResource,
	 * so it holds the color applied last.
	 */
	public static Paint filterPaint = new Paint();

	/**
	 * Does nothing when the view is null or the URL is empty; placeHolder shows during the load
	 * and loadError if the load fails.
	 */
	public static void display(ImageView imgView, String urlImg, @DrawableRes int placeHolder, @DrawableRes int loadError) {
		if (imgView == null || TextUtils.isEmpty(urlImg)) {
			return;
		}

		Glide.with(VietEDApp.get()).load(mapString(urlImg))
             .diskCacheStrategy(DiskCacheStrategy.ALL)
             .placeholder(placeHolder)
             .crossFade()
             .dontAnimate()
             .error(loadError).into(imgView);
	}

	public static void displayAvatar(ImageView imgView, String urlImg) {
		if (imgView == null || TextUtils.isEmpty(urlImg)) {
			return;
		}

		Glide.with(VietEDApp.get()).load(mapString(urlImg))
		     .crossFade()
             .diskCacheStrategy(DiskCacheStrategy.ALL)
             .dontAnimate()
             .placeholder(R.drawable.ic_load_fail)
             .error(R.drawable.ic_load_fail).into(imgView);
	}

	/**
	 * Loads the URL as a bitmap and redraws it onto itself through filterPaint with a SRC_IN
	 * filter of color before the view gets it. The view and URL are passed on without the null and
	 * empty checks the other display methods make.
	 */
	public static void displayDraw(ImageView imgView, String urlImg, final int color) {
		Glide.with(VietEDApp.get()).load(mapString(urlImg))
		     .asBitmap()
             .diskCacheStrategy(DiskCacheStrategy.ALL).into(new BitmapImageViewTarget(imgView) {
			@Override
			protected void setResource(Bitmap resource) {
				PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(color,
				                                                                        PorterDuff.Mode.SRC_IN);
				filterPaint.setColorFilter(porterDuffColorFilter);
				// The Canvas wraps the loaded bitmap itself, so the tint lands in the same pixels
				// that super.setResource then shows.
				Canvas canvas = new Canvas(resource);
				canvas.drawBitmap(resource, 0, 0, filterPaint);
				super.setResource(resource);
			}
		});
	}


	/**
	 * Loads fileName as given, without mapString, so it is never prefixed with the server address.
	 */
	public static void displayFromLocal(ImageView imgView, String fileName) {
		if (imgView == null || TextUtils.isEmpty(fileName)) {
			return;
		}

		Glide.with(VietEDApp.get()).load(fileName)
             .diskCacheStrategy(DiskCacheStrategy.ALL)
             .into(imgView);
	}

	/**
	 * Shows nullCover while loading, then replaces the bitmap with the drawable that
	 * BitmapUtils.getRoundedCornerBitmap builds from it and borderSize.
	 */
	public static void displayRound(String url, final ImageView view, @DrawableRes int nullCover, final int
			borderSize) {
		Glide.with(VietEDApp.get()).load(mapString(url))
		     .asBitmap()
             .diskCacheStrategy(DiskCacheStrategy.ALL)
             .placeholder(nullCover)
             .listener(new RequestListener<String, Bitmap>() {
                 @Override
                 public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                     return false;
                 }

                 @Override
                 public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean
                         isFromMemoryCache, boolean isFirstResource) {
                     return false;
                 }
             }).into(new BitmapImageViewTarget(view) {
			@Override
			protected void setResource(Bitmap resource) {
				super.setResource(resource);
				view.setImageDrawable(BitmapUtils.getRoundedCornerBitmap(resource, borderSize));
			}
		});
	}

	/**
	 * Returns a tinted copy of the drawable resource without showing it; colorId is a color
	 * resource resolved through ContextCompat.
	 */
	public static Bitmap getBitmapFromDrawable(@DrawableRes int drawable, @ColorRes int colorId) {
        Context ctx = VietEDApp.get();
		Bitmap map = BitmapFactory.decodeResource(ctx.getResources(), drawable);
		Paint paint = new Paint();
		PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(ContextCompat.getColor(ctx, colorId),
		                                                                        PorterDuff.Mode.SRC_IN);
		paint.setColorFilter(porterDuffColorFilter);
		// decodeResource returns an immutable bitmap by default, and Canvas rejects immutable
		// bitmaps, so the pixels are copied into a mutable ARGB_8888 bitmap.
		map = map.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(map);
		// Drawing the bitmap onto itself through the SRC_IN filter paints the color wherever the
		// source has alpha, keeping the shape.
		canvas.drawBitmap(map, 0, 0, paint);
		return map;
	}

	/**
	 * Fetches the image for the listener alone, with no view; a null listener or an empty url
	 * returns with no callback at all.
	 */
	public static void loadBitmap(String url, final ImageLoadingListener listener) {
		if (listener == null || TextUtils.isEmpty(url)) {
			return;
		}
		listener.onLoadingStart();
		Glide.with(VietEDApp.get()).load(mapString(url)).asBitmap()
		     .diskCacheStrategy(DiskCacheStrategy.ALL).listener(new RequestListener<String, Bitmap>() {
			@Override
			public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target,
			                               boolean isFromMemoryCache, boolean isFirstResource) {
				listener.onLoadingComplete(resource);
				// Returning true marks the resource as handled, so the target from into(-1, -1)
				// never receives it and the listener is its only receiver.
				return true;
			}

			@Override
			public boolean onException(Exception e, String model, Target<Bitmap> target, boolean
					isFirstResource) {
				// Returning false hands the failure on to Glide's target. The listener is told
				// through onLoadingError.
				listener.onLoadingError();
				return false;
			}
		}).into(-1, -1);

	}

	/**
	 * Null or empty input gives null. A string starting with "http" (which covers "https") comes
	 * back unchanged, and any other string, such as "avatar/1.png", is appended to the fixed
	 * upload base address.
	 */
	public static String mapString(String inComing) {
		if (TextUtils.isEmpty(inComing)) {
			return null;
		}

		if (inComing.startsWith("http") || inComing.startsWith("https")) {
			return inComing;
		}

		CharSequence result = TextUtils.concat("https://api.example/ufiles/", inComing);

		return result.toString();
	}

	/**
	 * Takes a raw color int rather than a color resource, unlike display(ImageView, int, int).
	 */
	public static void displayDraw(ImageView imgView, @DrawableRes int drawable, final int color) {
		Bitmap map = BitmapFactory.decodeResource(VietEDApp.get().getResources(), drawable);
		Paint paint = new Paint();
		PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
		paint.setColorFilter(porterDuffColorFilter);
		map = map.copy(Bitmap.Config.ARGB_8888, true);
		// The view gets the mutable copy before the tint is drawn; both refer to the same Bitmap,
		// so the tint goes into the pixels the view holds.
		imgView.setImageBitmap(map);
		Canvas canvas = new Canvas(map);
		canvas.drawBitmap(map, 0, 0, paint);
	}

	/**
	 * Shows the image in view and also hands it to listener. onResourceReady returns false, so
	 * Glide goes on to setResource, where onLoadingComplete fires just before the view is set.
	 */
	public static void loadBitmap(ImageView view, String url, final ImageLoadingListener listener) {
		if (listener == null || TextUtils.isEmpty(url)) {
			return;
		}
		listener.onLoadingStart();
		Glide.with(VietEDApp.get()).load(mapString(url))
             .asBitmap()
             .diskCacheStrategy(DiskCacheStrategy.ALL)
             .listener(new RequestListener<String, Bitmap>() {
                 @Override
                 public boolean onException(Exception e, String model, Target<Bitmap> target, boolean
                         isFirstResource) {
                     listener.onLoadingError();
                     return false;
                 }

                 @Override
                 public boolean onResourceReady(final Bitmap resource, String model, Target<Bitmap> target, boolean
                         isFromMemoryCache, boolean isFirstResource) {
                     return false;
                 }
             }).into(new BitmapImageViewTarget(view) {
			@Override
			protected void setResource(Bitmap resource) {
				listener.onLoadingComplete(resource);
				super.setResource(resource);
			}
		});
	}

	/**
	 * An empty URL is not filtered out here; mapString turns it into null, and Glide gets that
	 * null as the model, with loadError as the failure image.
	 */
	public static void display(ImageView imgView, String urlImg, @DrawableRes int loadError) {
		if (imgView == null){
            return;
        }
		Glide.with(VietEDApp.get()).load(mapString(urlImg))
             .diskCacheStrategy(DiskCacheStrategy.ALL)
             .dontAnimate()
             .error(loadError)
             .into(imgView);
	}

	public static void display(ImageView imgView, String urlImg) {
		if (imgView == null || TextUtils.isEmpty(urlImg)) {
			return;
		}

		Glide.with(VietEDApp.get()).load(mapString(urlImg))
		     .crossFade()
		     .dontAnimate()
             .diskCacheStrategy(DiskCacheStrategy.ALL)
             .into(imgView);
	}

	/**
	 * into(width, height) returns a FutureTarget whose get() blocks the calling thread until the
	 * load finishes, so every callback here runs on the caller's thread.
	 */
	public static void loadBitmap(String url, final ImageLoadingListener listener, int width, int height) {
		if (listener == null || TextUtils.isEmpty(url)) {
			return;
		}

		try {
			listener.onLoadingStart();
			FutureTarget<Bitmap> ft = Glide.with(VietEDApp.get()).load(mapString(url)).asBitmap()
			                               .diskCacheStrategy(DiskCacheStrategy.ALL).into(width, height);

			// A failed load surfaces as ExecutionException and an interrupted wait as
			// InterruptedException; both are reported as onLoadingError.
			Bitmap bitmap = ft.get();
			listener.onLoadingComplete(bitmap);
		} catch (ExecutionException e) {
			listener.onLoadingError();
		} catch (InterruptedException e) {
			listener.onLoadingError();
		}
	}


	/**
	 * Same tint as getBitmapFromDrawable, but the result is shown in imgView rather than returned.
	 */
	public static void display(ImageView imgView, @DrawableRes int drawable, @ColorRes int colorId) {
		Context ctx = VietEDApp.get();
		Bitmap map = BitmapFactory.decodeResource(ctx.getResources(), drawable);
		Paint paint = new Paint();
		PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(ContextCompat.getColor(ctx, colorId),
		                                                                        PorterDuff.Mode.SRC_IN);
		paint.setColorFilter(porterDuffColorFilter);
		map = map.copy(Bitmap.Config.ARGB_8888, true);
		imgView.setImageBitmap(map);
		Canvas canvas = new Canvas(map);
		canvas.drawBitmap(map, 0, 0, paint);
	}
}
