/*
 * Downloads each given icon over HTTP, passing its stored modification date and a 100 KB limit. It
 * decodes any returned bytes into that icon's bitmap and updates its date in place. All icons,
 * changed or not, go back as a list to onReceived. Any exception in the loop yields null and
 * onFailed, and a cancelled task reports nothing.
 */
package com.vc.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.vc.data.WebIcon;
import com.vc.data.struct.DatedData;
import com.vc.interfaces.observer.OnSocialIconsReceivedListener;
import com.vc.utils.network.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class DownloadIconsTask extends AsyncTask<WebIcon, Integer, List<WebIcon>> {

	private static final int ONE_HUNDRED_KILOBYTES = 100 * 1024;

	/**
	 * Upper bound in bytes passed to the HTTP request for each icon.
	 */
	public static final int MAX_ICON_SIZE = ONE_HUNDRED_KILOBYTES;

	private OnSocialIconsReceivedListener listener;

	// ==============================================================================
	// Constructor

	public DownloadIconsTask(OnSocialIconsReceivedListener listener) {
		super();
		setSocialIconsReceivedListener(listener);
	}

	// ==============================================================================
	// Implementation of AsyncTask

	@Override
	public List<WebIcon> doInBackground(WebIcon... icons) {

		try {
			for (int i = 0; i < icons.length; i++) {
				WebIcon icon = icons[i];
				DatedData iconData = HttpUtils.executeDatedDataHttpRequest(icon.url,
						icon.getModifedDate(), MAX_ICON_SIZE);
				if (isCancelled()) {
					break;
				} else {
					// Icons with no returned data keep their previous bitmap and date.
					if (iconData != null) {
						if (iconData.data != null) {
							Bitmap decodedBitmap = BitmapFactory.decodeByteArray(iconData.data, 0,
									iconData.data.length);
							icons[i].setBitmap(decodedBitmap);
							icons[i].setModifedDate(iconData.date);
							if (isCancelled()) {
								break;
							}
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			// One failing icon discards the whole batch, so the listener gets onFailed even if
			// earlier icons were already updated.
			return null;
		}

		// Also reached after a cancellation break, so the list can mix updated and untouched
		// icons.
		List<WebIcon> iconList = new ArrayList<WebIcon>();
		for (int i = 0; i < icons.length; i++) {
			iconList.add(icons[i]);
		}

		return iconList;
	}

	@Override
	public void onPostExecute(List<WebIcon> result) {

		if (listener != null) {
			if (!isCancelled()) {
				if (!(result == null)) {
					listener.onReceived(result);
				} else {
					listener.onFailed();
				}
			}
		}
	}

	// =============================================================
	// Accessing methods

	public void setSocialIconsReceivedListener(OnSocialIconsReceivedListener listener) {
		this.listener = listener;
	}
}
