/*
 * Fetches a peer's picture bytes from the JNI manager, decodes them downsampled toward a target
 * size, and center-crops the result into a new bitmap of exactly that size. Used as a task, the
 * dimensions must be set through setActualDimentions before execute. onPreExecute and
 * onPostExecute report start and result to a weakly held listener on the UI thread. doInBackground
 * checks cancellation between the fetch and the crop. The static getAvatarByPeerId runs the same
 * decode and crop synchronously, without the rounded mask.
 */
package com.vc.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.AsyncTask;

import com.vc.app.App;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.utils.graphics.bitmap.BitmapUtils;

import java.lang.ref.WeakReference;

public class DecodeAvatarTask extends AsyncTask<Void, Void, Bitmap> {

	// =============================================================
	// Interfaces

	public interface DecodeAvatarListener {

		public void onAvatarDecodeStart();

		public void onAvatarDecodeFinish(Bitmap avatar);
	}

	// =============================================================
	// Fields

	private WeakReference<DecodeAvatarListener> mDecodeListenerRef;

	private String mPeerId;

	/**
	 * Stays 0 until setActualDimentions is called, and with 0 getAvatarByPeerIdInternal returns
	 * null, so the task yields no bitmap.
	 */
	private int mActualWidth;

	private int mActualHeight;

	private boolean mUrgent = false;

	// =============================================================
	// Constructor

	public DecodeAvatarTask(String peerId, boolean urgent) {
		super();
		mPeerId = peerId;
		mUrgent = urgent;
	}

	// =============================================================
	// Creating Final Bitmap

	private static Bitmap createScaledBitmap(Bitmap bitmap, int width, int height, boolean round) {
		// Draws into a fresh ARGB_8888 bitmap of exactly width by height. Both the passed bitmap
		// and the intermediate scaled copy are recycled, so callers must not use the input
		// afterwards.
		Bitmap roundedBitmap = null;
		roundedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(roundedBitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// A rectangle with corner radius 2 is filled first, and SRC_IN then makes the later bitmap
		// draw keep only pixels inside that shape.
		if (round) {
			RectF rectF = new RectF(0, 0, width, height);
			int color = 0xffff0000;
			paint.setColor(color);
			canvas.drawRoundRect(rectF, 2, 2, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		}

		float scaleFactorX = (float) width / bitmap.getWidth();
		float scaleFactorY = (float) height / bitmap.getHeight();
		// Taking the larger factor makes the image cover the whole target and crops the overflow:
		// a 200x100 source into 50x50 gives factors 0.25 and 0.5, so it is scaled to 100x50.
		float scaleFactor = scaleFactorX > scaleFactorY ? scaleFactorX : scaleFactorY;
		int newTargetWidth = (int) (bitmap.getWidth() * scaleFactor);
		int newTargetHeight = (int) (bitmap.getHeight() * scaleFactor);
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, newTargetWidth, newTargetHeight,
				true);
		// Negative offsets center the overflow: for that 100x50 case posX is (50 - 100) / 2 = -25
		// and posY is 0, trimming 25 pixels from each side.
		int posX = (width - newTargetWidth) / 2;
		int posY = (height - newTargetHeight) / 2;
		canvas.drawBitmap(scaledBitmap, posX, posY, paint);
		bitmap.recycle();
		scaledBitmap.recycle();
		return roundedBitmap;
	}

	// =============================================================
	// Avatar functions

	public static Bitmap getAvatarByPeerId(String peerId, int width, int height, boolean urgent) {
		// Returns null when no picture bytes exist or either dimension is 0; otherwise the decoded
		// bitmap is consumed and replaced by the unrounded crop.
		Bitmap finalAvatar = getAvatarByPeerIdInternal(peerId, width, height, urgent);
		if (finalAvatar != null) {
			finalAvatar = createScaledBitmap(finalAvatar, width, height, false);
		}
		return finalAvatar;
	}

	static Bitmap getAvatarByPeerIdInternal(String peerId, int width, int height,
			boolean urgent) {
		JniMethodConvention jniManager = getJniManager();
		byte[] imageTmp = jniManager.StackGetPicture(peerId, urgent);
		if (imageTmp != null && width != 0 && height != 0) {
			BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
			// The first pass only fills in the image bounds without allocating pixels, so the
			// sample size can be chosen from them before the real decode.
			decodeOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(imageTmp, 0, imageTmp.length, decodeOptions);
			decodeOptions.inSampleSize = BitmapUtils.calculateSampleSize(decodeOptions, width,
					height);
			decodeOptions.inJustDecodeBounds = false;
			return BitmapFactory.decodeByteArray(imageTmp, 0, imageTmp.length, decodeOptions);
		}
		return null;
	}

	// =============================================================
	// Other functions

	private static JniMethodConvention getJniManager() {
		return App.getManagers().getAppLogic().getJniManager();
	}

	private Bitmap postProcessBitmap(Bitmap bitmap, int widht, int height) {
		return createScaledBitmap(bitmap, widht, height, true);
	}

	// =============================================================
	// Override

	@Override
	public void onPreExecute() {
		DecodeAvatarListener listener = getDecodeListener();
		if (listener != null) {
			listener.onAvatarDecodeStart();
		}
	}

	@Override
	public Bitmap doInBackground(Void... params) {
		Bitmap resultBitmap = null;

		if (!isCancelled()) {

			// An empty peer id is treated like null and skips the native fetch; cancellation is
			// checked again just before that call.
			if (mPeerId != null && !(mPeerId.equals("") || isCancelled())) {
				resultBitmap = getAvatarByPeerIdInternal(mPeerId, mActualWidth, mActualHeight,
						mUrgent);
			}

			// Post-processing applies the rounded mask and recycles the decoded bitmap, so only
			// the cropped copy is returned.
			if (!isCancelled() && resultBitmap != null) {
				resultBitmap = postProcessBitmap(resultBitmap, mActualWidth, mActualHeight);
			}
		}

		return resultBitmap;
	}

	@Override
	public void onPostExecute(Bitmap result) {
		DecodeAvatarListener listener = getDecodeListener();
		if (listener != null) {
			listener.onAvatarDecodeFinish(result);
		}
	}

	// =============================================================
	// Implementation

	public DecodeAvatarListener getDecodeListener() {
		// Returns null when no listener was set or the weakly referenced listener has been
		// collected, and the callbacks are then skipped.
		return mDecodeListenerRef != null ? mDecodeListenerRef.get() : null;
	}

	// =============================================================
	// Accessing Methods

	public String getPeerId() {
		return mPeerId;
	}

	public void setDecodeListener(DecodeAvatarListener listener) {
		// Held weakly so a pending task does not keep the listener alive.
		mDecodeListenerRef = new WeakReference<DecodeAvatarListener>(listener);
	}

	public void setActualDimentions(int width, int height) {
		mActualWidth = width;
		mActualHeight = height;
	}
}
