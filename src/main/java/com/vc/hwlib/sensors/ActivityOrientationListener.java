/*
 * Turns raw sensor orientation callbacks into notifications about the display's actual
 * orientation. Each sensor event with a known angle makes onOrientationChanged ask
 * DeviceScreenInfo for the current display orientation as an ActivityInfo constant. When that
 * value differs from the last one seen, it is stored and reported to the listener set through
 * setListener. If the change is a flip to the reverse of the same axis, onUpheaval follows. The
 * stored value starts as SCREEN_ORIENTATION_NOSENSOR, so the first real reading counts as a
 * change.
 */
package com.vc.hwlib.sensors;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import com.vc.hwlib.display.DeviceScreenInfo;

public class ActivityOrientationListener extends OrientationEventListener {
	
	public interface OnScreenOrientationListener{
		public void onScreenOrientationChanged(int orientation);

		//received when switching between an orientation and its reverse
		public void onUpheaval();
	}
	
	private final Resources mResources;
	private final Display mDefaultDisplay;
	private OnScreenOrientationListener mListener;
	/**
	 * Last reported display orientation; NOSENSOR readings are never stored here, so after the
	 * first change it holds a real orientation.
	 */
	private int mDisplayOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR;

	public ActivityOrientationListener(final Context context, final int rate) {
		super(context, rate);
		mResources = context.getResources();
        mDefaultDisplay = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
	}

	public ActivityOrientationListener(Context context){
		super(context);
		mResources = context.getResources();
        mDefaultDisplay = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
	}
	
	@Override
	public void onOrientationChanged(final int orientation) {
		// Events with no known angle are dropped before the display is queried.
		if (orientation==ORIENTATION_UNKNOWN) return;
		final int displayOrientation = DeviceScreenInfo.getDisplayOrientation(mResources, mDefaultDisplay);
		if (displayOrientation!=ActivityInfo.SCREEN_ORIENTATION_NOSENSOR && mDisplayOrientation!=displayOrientation){
			// The previous value is kept so the reverse-flip check below can compare old against
			// new; e.g. LANDSCAPE replaced by REVERSE_LANDSCAPE fires onScreenOrientationChanged
			// and then onUpheaval, while PORTRAIT to LANDSCAPE fires only the first.
			final int displayOrientationSaved = mDisplayOrientation;
			mDisplayOrientation = displayOrientation;
			// The stored orientation is updated even with no listener, so a listener attached
			// later hears only about later changes.
			if (mListener!=null){
				mListener.onScreenOrientationChanged(mDisplayOrientation);
				if (displayOrientation==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE&&displayOrientationSaved==ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE||
						displayOrientation==ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE&&displayOrientationSaved==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE||
						displayOrientation==ActivityInfo.SCREEN_ORIENTATION_PORTRAIT&&displayOrientationSaved==ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT||
						displayOrientation==ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT&&displayOrientationSaved==ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
					mListener.onUpheaval();
				}
			}
		}
	}
	
	public void setListener(final OnScreenOrientationListener listener){
		mListener = listener;
	}
	
	

}
