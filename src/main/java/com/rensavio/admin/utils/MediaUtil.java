package com.rensavio.admin.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.widget.ImageView;

import com.rensavio.admin.JCAApplication;
import com.rensavio.admin.R;
import com.rensavio.admin.thread.MessageObject;
import com.rensavio.admin.thread.ThreadManager;
import com.rensavio.admin.widget.BSUserFace;

import java.io.File;

/**
 * Pictures from the media host: each is downloaded once into the media cache and shown from there.
 */
public class MediaUtil {

	public static boolean isExists(String name) {
		// A null name counts as missing, so callers need no check of their own.
		return name != null && new File(JCAApplication.getMediaCacheDir(), name).exists();
	}

	public static void setFaceImage(BSUserFace ivFace, String name) {
		ivFace.setCircled(true);
		setRemoteImage(ivFace, name);
	}

	/**
	 * Shows the cached file, or the placeholder until the download has brought it; the view's tag
	 * keeps the name, so a recycled row takes only its own picture.
	 */
	public static void setRemoteImage(ImageView ivSrc, String name) {
		// The tag is set before either branch, so a download started earlier for another name no
		// longer matches this view.
		ivSrc.setTag(R.id.tag_media_file_key, name);
		if (isExists(name)) {
			showFile(ivSrc, name);
		} else {
			// The placeholder stays until doDownloaded swaps in the file; with a null name it
			// stays for good.
			ivSrc.setImageResource(R.drawable.ic_launcher);
			if (name != null) {
				ThreadManager.downloadImage(name, ivSrc, null);
			}
		}
	}

	public static void doDownloaded(MessageObject msgObject) {
		ImageView ivSrc = msgObject.srcImgView;
		// Skipped when the view has since been given another name, as happens when a list row is
		// recycled.
		if (ivSrc != null && isExists(msgObject.str0)
				&& msgObject.str0.equals(ivSrc.getTag(R.id.tag_media_file_key))) {
			showFile(ivSrc, msgObject.str0);
		}
	}

	static void showFile(ImageView ivSrc, String name) {
		Bitmap bitmap = BitmapFactory.decodeFile(new File(JCAApplication.getMediaCacheDir(), name).getPath());
		// A file that fails to decode leaves the placeholder in place.
		if (bitmap != null) {
			ivSrc.setImageBitmap(bitmap);
		}
	}

	/**
	 * The bitmap scaled to size x size and cut to the circle inside it.
	 */
	public static Bitmap croppedBitmap(Bitmap bitmap, int size) {
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, size, size, true);
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// The circle is drawn first, and SRC_IN then keeps only the picture's pixels inside it.
		// Size 100 gives a circle of radius 50 at (50, 50).
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(scaled, 0, 0, paint);
		return output;
	}
}
