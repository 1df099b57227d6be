/*
 * Reports facts about the app's default display and derives the rotation a camera preview needs.
 * Size, density and rotation queries go through getDefaultDisplay and getDisplayMetrics. The
 * physical size goes through the one RealScreenSize strategy fixed in the static block, which
 * getRialSize, isSmallScreen and getFullInfo share. ScreenRotation turns Surface rotation
 * constants into degrees and combines them with the current camera's mount orientation. Several
 * methods only build readable text for logs.
 */
package com.vc.hwlib.display;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.vc.app.App;
import com.vc.hwlib.DeviceInfo;
import com.vc.utils.convertvalues.MeasurementsHelper;

import java.lang.reflect.Method;
import java.util.Locale;

public class DeviceScreenInfo {
	/**
	 * Degree values that match the constants carried by ScreenRotation.
	 */
	public static final int ANGEL_0 = 0;
	public static final int ANGEL_180 = 180;
	public static final int ANGEL_270 = 270;
	public static final int ANGEL_90 = 90;

	/**
	 * Pairs each density bucket name with its DisplayMetrics constant; getAllScreenSizesInPixels
	 * converts every reference size against each entry in this order. The lint suppression covers
	 * constants newer than the minimum API level.
	 */
	@SuppressLint("InlinedApi")
	public static ScreenDensity[] SCREEN_DENSITIES = new ScreenDensity[] {
			new ScreenDensity("ldpi", DisplayMetrics.DENSITY_LOW),
			new ScreenDensity("mdpi", DisplayMetrics.DENSITY_DEFAULT),
			new ScreenDensity("tvdpi", DisplayMetrics.DENSITY_TV),
			new ScreenDensity("hdpi", DisplayMetrics.DENSITY_HIGH),
			new ScreenDensity("xhdpi", DisplayMetrics.DENSITY_XHIGH),
			new ScreenDensity("xxhdpi", DisplayMetrics.DENSITY_XXHIGH),
			new ScreenDensity("xxxhdpi", DisplayMetrics.DENSITY_XXXHIGH)
	};

	/**
	 * Reference screen sizes in dp, listed from smallest to largest and given as width then
	 * height; only getAllScreenSizesInPixels reads them.
	 */
	private static ScreenSize[] screenSizeArr = new ScreenSize[] {
			new ScreenSize("small", 426, 320),
			new ScreenSize("normal", 470, 320),
			new ScreenSize("large", 640, 480),
			new ScreenSize("xlarge", 960, 720)
	};
	public static class ScreenSize {
		public final String name;
		public final int widthInDp;
		public final int heightInDp;

		public ScreenSize(String name, int widthInDp, int heightInDp) {
			this.name = name;
			this.widthInDp = widthInDp;
			this.heightInDp = heightInDp;
		}
	}

	/**
	 * Reads the raw size through reflection. Any failure is swallowed. If both lookups fail the
	 * result is (0, 0); if only the height call fails, the width is kept and the height stays 0.
	 */
	public static class RealScreenSize11 implements RealScreenSize {
		@Override
		public Point getRealSize() {
			Display display = getDefaultDisplay();
			int realWidth = 0;
			int realHeight = 0;
			try {
				final Method getRawH = Display.class.getMethod("getRawHeight");
				final Method getRawW = Display.class.getMethod("getRawWidth");
				realWidth = (Integer) getRawW.invoke(display);
				realHeight = (Integer) getRawH.invoke(display);
			} catch (Exception ignored) {
			}
			return new Point(realWidth, realHeight);
		}

		private RealScreenSize11() {
		}
	}

	/**
	 * Display.getRealSize reports the full panel size, without subtracting areas taken by system
	 * decorations.
	 */
	private static class RealScreenSize17 implements RealScreenSize {
		@Override
		public Point getRealSize() {
			Display display = getDefaultDisplay();
			Point size = new Point();
			display.getRealSize(size);
			return size;
		}
	}

	/**
	 * Returns the metrics size, which is the area the app window gets and can be smaller than the
	 * physical panel.
	 */
	public static class RealScreenSizeImpl implements RealScreenSize {

		@Override
		public Point getRealSize() {
			DisplayMetrics dm = getDisplayMetrics();
			return new Point(dm.widthPixels, dm.heightPixels);
		}

		private RealScreenSizeImpl() {
		}
	}

	public static interface RealScreenSize {
		Point getRealSize();
	}

	/**
	 * Strategy for physical-size queries, set once when the class loads; every real-size query
	 * goes through it.
	 */
	private static final RealScreenSize GET_REAL_SIZE_IMPL;
	static{
		GET_REAL_SIZE_IMPL = new RealScreenSize17();
	}

	/**
	 * Queries the display again on each call and returns a new Point.
	 */
	public static Point getRialSize() {
		return GET_REAL_SIZE_IMPL.getRealSize();
	}

	public static enum ScreenRotation {
		DEG0(0), DEG90(90), DEG180(180), DEG270(270);

		private int value;

		ScreenRotation(int value) {
			this.value = value;
		}

		/**
		 * Linear search over the degree values. Any input other than exactly 0, 90, 180 or 270
		 * falls back to DEG0, so 45 or -90 both give DEG0.
		 */
		public static ScreenRotation valueOf(int value) {
			ScreenRotation result = DEG0;
			for (ScreenRotation one : values()) {
				if (one.toInt() == value) {
					result = one;
					break;
				}
			}
			return result;
		}

		public int toInt() {
			return value;
		}

		/**
		 * Maps the default display's Surface rotation constant to degrees; an unrecognised
		 * constant leaves DEG0.
		 */
		public static ScreenRotation getCurrentScreenRotation() {
			final Display display = ((WindowManager)App.getAppContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			ScreenRotation screenRotation = DEG0;
			switch (display.getRotation()) {
			case Surface.ROTATION_0: // This is display orientation
				screenRotation = DEG0;
				break;

			case Surface.ROTATION_90:
				screenRotation = DEG90;
				break;

			case Surface.ROTATION_180:
				screenRotation = DEG180;
				break;

			case Surface.ROTATION_270:
				screenRotation = DEG270;
				break;

			default:
				break;
			}
			return screenRotation;
		}

		/**
		 * Computes the rotation to apply to the current camera's frames. For a back camera it is
		 * (mount - screen + 360) % 360: mount 90 with screen 270 gives 180. For a front camera the
		 * formula and the 90/270 swap below together yield (mount + screen) % 360: mount 270 with
		 * screen 90 gives 0. If the camera lookup throws, mount 0 and back facing are assumed, so
		 * screen 90 gives 270.
		 */
		public static ScreenRotation getNiceCameraForScreenRotation() {
			final Display display = ((WindowManager)App.getAppContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			int screenRotation = display.getRotation();
			int defaultCameraRotate = 0;
			boolean foremostCamera = false;
			try {
				int camId = App.getManagers().getHardware().getVideo().getCurrentCameraId();
				Camera.CameraInfo camInfo = new android.hardware.Camera.CameraInfo();
				Camera.getCameraInfo(camId, camInfo);

				defaultCameraRotate = camInfo.orientation;
				foremostCamera = camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
				// Diagnostic logging happens only in the test-conference configuration.
				if(App.getConfig().testConference) {
					String screenOrientation = getScreenOrientationStr(App.getAppContext().getResources().getConfiguration().orientation, screenRotation);
					Log.e(TAG, "device = "+DeviceInfo.getDeviceModel().toUpperCase(Locale.getDefault()) +" "+screenOrientation+" camera facing = "+ (foremostCamera ? "FRONT" : "BACK")+" camera rotation from default screen orientation = " +defaultCameraRotate);
				}
			}
			catch (Exception e1) {
				e1.printStackTrace();
			}


			// Converts the Surface constant in place to degrees; an unknown constant is left as it
			// was and then feeds the arithmetic unchanged.
			switch (screenRotation){
				case Surface.ROTATION_0: // This is display orientation
					screenRotation = 0;
					break;

				case Surface.ROTATION_90:
					screenRotation = 90;
					break;

				case Surface.ROTATION_180:
					screenRotation = 180;
					break;

				case Surface.ROTATION_270:
					screenRotation = 270;
					break;
			}
			// The starting 90 is always replaced by one of the two branches.
			int result = 90;
			if(foremostCamera){
				result = (360-(defaultCameraRotate+screenRotation)%360)%360;
			} else {
				result = (defaultCameraRotate - screenRotation+360)%360;
			}
			// Swaps 90 and 270 for the front camera, turning (360 - x) % 360 back into x for right
			// angles.
			if(foremostCamera){
				switch (result){
					case 90:
						result = 270;
						break;
					case 270:
						result = 90;
						break;
				}
			}
			if(App.getConfig().testConference) Log.e(TAG, "result rotate = " + result);
			// A sum that is not a right angle would map to DEG0 here.
			return valueOf(result);
		}

		/**
		 * Builds a log line from a Configuration orientation and a Surface rotation. Portrait at
		 * rotation 270 counts as plain portrait, the same mapping that getDisplayOrientation uses.
		 * When no branch matches, os keeps -1, the value of SCREEN_ORIENTATION_UNSPECIFIED, so
		 * that name is printed.
		 */
		public static String getScreenOrientationStr(int orientation, int rotation) {
			int os = -1;
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90) {
					os = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				} else if (rotation == Surface.ROTATION_180 || rotation == Surface.ROTATION_270) {
					os = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
				}
			} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				if (rotation == Surface.ROTATION_0) {
					os = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				} else if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_180) {
					os = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
				} else if (rotation == Surface.ROTATION_270) {
					os = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				}
			}
			StringBuilder result = new StringBuilder("real screen orientation = ");
			switch (os) {
				case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
					result.append("SCREEN_ORIENTATION_LANDSCAPE");
					break;
				case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
					result.append("SCREEN_ORIENTATION_PORTRAIT");
					break;
				case ActivityInfo.SCREEN_ORIENTATION_BEHIND:
					result.append("SCREEN_ORIENTATION_BEHIND");
					break;
				case ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR:
					result.append("SCREEN_ORIENTATION_FULL_SENSOR");
					break;
				case ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED:
					result.append("SCREEN_ORIENTATION_UNSPECIFIED");
					break;
				case ActivityInfo.SCREEN_ORIENTATION_NOSENSOR:
					result.append("SCREEN_ORIENTATION_NOSENSOR");
					break;
				case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
					result.append("SCREEN_ORIENTATION_REVERSE_LANDSCAPE");
					break;
				case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
					result.append("SCREEN_ORIENTATION_REVERSE_PORTRAIT");
					break;
				case ActivityInfo.SCREEN_ORIENTATION_SENSOR:
					result.append("SCREEN_ORIENTATION_SENSOR");
					break;
				case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
					result.append("SCREEN_ORIENTATION_SENSOR_LANDSCAPE");
					break;
				case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
					result.append("SCREEN_ORIENTATION_SENSOR_PORTRAIT");
					break;
				case ActivityInfo.SCREEN_ORIENTATION_USER:
					result.append("SCREEN_ORIENTATION_USER");
					break;
				// Codes that are not listed print the literal XZ.
				default: result.append("XZ");
			}
			result.append(" system say oriantation is ");
			// Any orientation other than portrait, including undefined, prints LANDSCAPE.
			result.append(Configuration.ORIENTATION_PORTRAIT == orientation ? "PORTRAIT" : "LANDSCAPE");
			result.append(" screen rotation = ");
			switch (rotation) {
				case Surface.ROTATION_0:
					result.append(0);
					break;
				case Surface.ROTATION_90:
					result.append(90);
					break;
				case Surface.ROTATION_180:
					result.append(180);
					break;
				case Surface.ROTATION_270:
					result.append(270);
					break;
				default:
					result.append("XZ");
					break;

			}
			return result.toString();
		}
	}

	private static final String TAG = DeviceScreenInfo.class.getSimpleName();

	/**
	 * Height threshold in units of 100 dp, so a window shorter than 400 dp counts as small.
	 */
	private static final float SMALL_SCREEN_HEIGHT_FACTOR = 4F;

	public static class ScreenDensity {
		public final String name;
		public final int density;

		public ScreenDensity(String name, int density) {
			this.name = name;
			this.density = density;
		}
	}

	/**
	 * Writes one header line per reference size in dp, then a tab-indented line for each density
	 * with both sides converted to pixels. That gives 4 × (1 + 7) = 32 lines, each ending in a
	 * newline.
	 */
	public static String getAllScreenSizesInPixels() {
		StringBuilder result = new StringBuilder();
		for(int i=0;i<screenSizeArr.length;i++){
			result.append(screenSizeArr[i].name);
			result.append(" ");
			result.append(screenSizeArr[i].widthInDp);
			result.append("dp");
			result.append(" X ");
			result.append(screenSizeArr[i].heightInDp);
			result.append("dp");
			result.append("\n");
			for (int j=0;j<SCREEN_DENSITIES.length;j++){
			result.append("\t");
			result.append(SCREEN_DENSITIES[j].name);
			result.append(" ");
			result.append(MeasurementsHelper.dpToPx(screenSizeArr[i].widthInDp, SCREEN_DENSITIES[j].density));
			result.append("px");
			result.append(" X ");
				result.append(MeasurementsHelper.dpToPx(screenSizeArr[i].heightInDp, SCREEN_DENSITIES[j].density));
			result.append("px");
			result.append( "\n");
			}
		}
		return result.toString();
	}

	/**
	 * Compares the shorter physical side in pixels with measure converted from dp. Using the
	 * shorter side makes the answer the same in portrait and landscape.
	 */
	public static boolean isSmallScreen(int measure){
		Point size = getRialSize();
		int screenWidth = Math.min(size.x, size.y);
		return screenWidth< MeasurementsHelper.dpToPx(measure);
	}

	/**
	 * Uses the window height in the current orientation, so in landscape it tests the shorter
	 * side. For example, if 100 dp converts to 300 px, a height of 1080 gives 3.6, which is below
	 * 4, so the screen counts as small. A height or width of zero or less returns false without
	 * dividing.
	 */
	public static boolean isSmallScreenHeight(){
		final DisplayMetrics metrics = getDisplayMetrics();
		final int height = metrics.heightPixels;
		final int width = metrics.widthPixels;
		if(height > 0 && width > 0){
            int dpi =  100;
			float relativeHeight = (float)height / (float)MeasurementsHelper.dpToPx(dpi);
			if(App.getConfig().isDebug) Log.i(TAG, "relativeHeight = "+relativeHeight+" "+getScreenInfo());
			return relativeHeight < SMALL_SCREEN_HEIGHT_FACTOR;
		}
		return false;
	}

	/**
	 * Always uses the application context's WindowManager, so callers need no Activity.
	 */
	public static Display getDefaultDisplay(){
		WindowManager windowManager = (WindowManager) App.getAppContext().getSystemService(Context.WINDOW_SERVICE);
		return windowManager.getDefaultDisplay();
	}

	/**
	 * Fills a new DisplayMetrics on each call; callers may change it freely.
	 */
	public static DisplayMetrics getDisplayMetrics(){
		DisplayMetrics dm = new DisplayMetrics();
		getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	public static String getScreenInfo(){
		final DisplayMetrics dm = getDisplayMetrics();
		final Resources resources = App.getAppContext().getResources();
		final Configuration configuration = resources.getConfiguration();
		// Keeps only the size bits of screenLayout, which gives the size class code.
		return "screen layout = "+(configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)+ " xdpi = "+dm.xdpi+" ydpi = "+dm.ydpi+" densityDpi = "+dm.densityDpi+" scaledDensity = "+dm.scaledDensity+" density = "+dm.density +" heightPixels="+dm.heightPixels+" widthPixels="+dm.widthPixels+
			" configuration = "+configuration.toString();
	}

	/**
	 * Convenience overload that feeds the application resources and default display into the
	 * mapping below.
	 */
	public static int getDisplayOrientation(){
		Context context = App.getAppContext();
		return getDisplayOrientation(context.getResources(), ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay());
	}

	/**
	 * Combines the configuration orientation with the rotation. Landscape at 0 or 90 becomes
	 * LANDSCAPE and at 180 or 270 REVERSE_LANDSCAPE. Portrait at 0 or 270 becomes PORTRAIT and at
	 * 90 or 180 REVERSE_PORTRAIT. Null arguments or any other orientation return NOSENSOR.
	 */
	public static int getDisplayOrientation(Resources resources, Display display){
		int result = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR;
		if(resources != null && display != null) {
			int orientation = resources.getConfiguration().orientation;
			final int rotation = display.getRotation();
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90) {
					result = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				} else if (rotation == Surface.ROTATION_180 || rotation == Surface.ROTATION_270) {
					result = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
				}
			} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_270) {
					result = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				} else if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_180) {
					result = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
				}
			}
		}
		return result;
	}

	/**
	 * Immutable snapshot of the window size, the physical size and the density, together with the
	 * diagnostic text.
	 */
	public static final class DisplayInfo {
		/**
		 * Size of the screen.
		 */
		public final String displaySize;
		public final int widthPixels;
		public final int heightPixels;
		/**
		 * Real size of the screen
		 */
		public final String displayRealSize;
		public final int realWidthPixels;
		public final int realHeightPixels;

		/**
         * display density expressed as dots-per-inch
		 */
		public final int densityDpi;

		/**
		 * True only when width and height both match the physical size. For example, 1080x2220
		 * against 1080x2340 gives false.
		 */
		public final boolean screeSizeEquals;

		public final String displayFullInfo;

		public DisplayInfo(int widthPixels, int heightPixels, int realWidthPixels,
						   int realHeightPixels, int densityDpi, String fullInfo) {
			super();
			this.widthPixels = widthPixels;
			this.heightPixels = heightPixels;
			this.realWidthPixels = realWidthPixels;
			this.realHeightPixels = realHeightPixels;
			this.densityDpi = densityDpi;
			this.displayFullInfo = fullInfo;
			// One buffer builds both "WxH" strings and is cleared with setLength(0) between them.
			StringBuffer result = new StringBuffer();
			result.append(widthPixels);
			result.append('x');
			result.append(heightPixels);
			this.displaySize = result.toString();
			result.setLength(0);
			result.append(realWidthPixels);
			result.append('x');
			result.append(realHeightPixels);
			this.displayRealSize = result.toString();
			this.screeSizeEquals = displaySize.equals(displayRealSize);
		}
	}

	/**
	 * Reads the metrics, the physical size and the info text through three separate queries.
	 */
	public static DisplayInfo getFullInfo(){
		final DisplayMetrics metrics = getDisplayMetrics();
		final Point realScreenSize = getRialSize();
		return new DisplayInfo(metrics.widthPixels, metrics.heightPixels, realScreenSize.x, realScreenSize.y, metrics.densityDpi, getScreenInfo());
	}
}
