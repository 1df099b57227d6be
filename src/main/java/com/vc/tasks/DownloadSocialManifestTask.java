/*
 * Fetches a JSON manifest from the single URL passed to execute, builds social network and
 * invitation objects from it, then gathers their chosen icons into an array. doInBackground writes
 * the results into fields, and onPostExecute reads them. It reports success only when all three
 * are set and no exception came back; anything else, including a wrong parameter count, ends in
 * onFailed. The listener is held weakly, so a collected listener gets no callback.
 */
package com.vc.tasks;

import android.os.AsyncTask;

import com.vc.data.SocialSettings.SocialInvitation;
import com.vc.data.SocialSettings.SocialNetwork;
import com.vc.data.WebIcon;
import com.vc.data.enums.SocialInviteType;
import com.vc.utils.convertvalues.MeasurementsHelper;
import com.vc.utils.network.HttpUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The result type carries a caught exception instead of data, and null means only that nothing was
 * thrown, not that parsing finished.
 */
public class DownloadSocialManifestTask extends AsyncTask<String, Integer, Exception> {

	public interface DownloadListener {
		public void onDownloaded(List<SocialNetwork> networks,
				Map<SocialInviteType, SocialInvitation> invitations, WebIcon[] iconLinks);

		public void onFailed();

	}

	private WeakReference<DownloadListener> mDownloadListenerRef;

	// ==========================================
	// Results

	private List<SocialNetwork> mDownloadedNetworks;

	private Map<SocialInviteType, SocialInvitation> mDownloadedInvitations;

	private WebIcon[] mDownloadedIconLinks;

	// ==============================================================================
	// Constructor

	public DownloadSocialManifestTask(DownloadListener downloadListener) {
		super();
		setDownloadListener(downloadListener);
	}

	// =============================================================
	// Parsing Manifest

	private void parseNetworks(JSONObject jsonSettings) throws JSONException {
		mDownloadedNetworks = new ArrayList<SocialNetwork>();
		// The manifest's dp_size is converted to pixels once and passed to every SocialNetwork
		// constructor; a missing key throws JSONException, which doInBackground returns as the
		// failure result.
		int dpSize = jsonSettings.getInt("dp_size");
		int pxSize = MeasurementsHelper.dpToPx(dpSize);
		JSONArray jsonNetworks = jsonSettings.getJSONArray("networks");
		for (int i = 0; i < jsonNetworks.length(); i++) {
			JSONObject jsonNetwork = jsonNetworks.getJSONObject(i);
			SocialNetwork network = new SocialNetwork(jsonNetwork, pxSize);
			mDownloadedNetworks.add(network);
		}
	}

	private void parseInvitations(JSONObject jsonSettings) throws JSONException {
		mDownloadedInvitations = new EnumMap<SocialInviteType, SocialInvitation>(
				SocialInviteType.class);
		JSONArray jsonInvitations = jsonSettings.getJSONArray("invitations");
		for (int i = 0; i < jsonInvitations.length(); i++) {
			JSONObject jsonInvitation = jsonInvitations.getJSONObject(i);
			SocialInvitation invitation = new SocialInvitation(jsonInvitation);
			// Entries are keyed by type, so two invitations mapping to the same type leave only
			// the later one.
			SocialInviteType inviteType = SocialInviteType.getType(invitation.id);
			mDownloadedInvitations.put(inviteType, invitation);
		}
	}

	private void parseManifest(String manifestJson) throws JSONException {
		JSONObject jsonSettings = new JSONObject(manifestJson);
		parseNetworks(jsonSettings);
		parseInvitations(jsonSettings);
	}

	private void parseIconLinks() {
		// Runs only after both collections were parsed; otherwise mDownloadedIconLinks stays null
		// and onPostExecute reports failure.
		if (mDownloadedNetworks != null && mDownloadedInvitations != null) {
			List<WebIcon> iconLinks = new ArrayList<WebIcon>();
			// Network icons come first, then invitation icons in EnumMap key order, which follows
			// the enum's declaration order; null icons are skipped.
			for (SocialNetwork network : mDownloadedNetworks) {
				WebIcon icon = network.getAppropriateIcon();
				if (icon != null) {
					iconLinks.add(icon);
				}
			}
			for (SocialInviteType inviteType : mDownloadedInvitations.keySet()) {
				WebIcon icon = mDownloadedInvitations.get(inviteType).getAppropriateIcon();
				if (icon != null) {
					iconLinks.add(icon);
				}
			}
			mDownloadedIconLinks = new WebIcon[iconLinks.size()];
			for (int i = 0; i < mDownloadedIconLinks.length; i++) {
				mDownloadedIconLinks[i] = iconLinks.get(i);
			}
		}
	}

	// ==============================================================================
	// Implementation of AsyncTask<P, P, R>

	@Override
	public Exception doInBackground(String... params) {
		// Lowers the worker thread's priority for this download and parse.
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

		// With zero or several URLs nothing is fetched and null is returned, yet onPostExecute
		// still calls onFailed because the result fields stay null.
		if (params.length == 1) {
			try {
				String response = HttpUtils.executeStringHttpRequest(params[0]);
				// A cancellation between steps leaves the later result fields null.
				if (!isCancelled()) {
					parseManifest(response);
				}

				if (!isCancelled()) {
					parseIconLinks();
				}
			} catch (Exception e) {
				// Network and JSON errors are returned rather than thrown, which selects the
				// failure callback.
				return e;
			}
		}

		return null;
	}

	@Override
	public void onPostExecute(Exception exception) {
		if (!isCancelled()) {
			if (exception == null && mDownloadedNetworks != null && mDownloadedInvitations != null
					&& mDownloadedIconLinks != null) {
				fireOnDownloaded(mDownloadedNetworks, mDownloadedInvitations, mDownloadedIconLinks);
			} else {
				fireOnFailed();
			}
		}
	}

	// =============================================================
	// Accessing methods

	public void setDownloadListener(DownloadListener downloadListener) {
		// Passing null clears the reference, so both fire methods then do nothing.
		if (downloadListener != null) {
			mDownloadListenerRef = new WeakReference<DownloadListener>(downloadListener);
		} else {
			mDownloadListenerRef = null;
		}
	}

	// =============================================================
	// Implementation Methods

	private void fireOnDownloaded(List<SocialNetwork> downloadedNetworks,
			Map<SocialInviteType, SocialInvitation> downloadedInvitations, WebIcon[] iconLinks) {
		if (mDownloadListenerRef != null) {
			DownloadListener downloadListener = mDownloadListenerRef.get();
			if (downloadListener != null) {
				downloadListener.onDownloaded(downloadedNetworks, downloadedInvitations, iconLinks);
			}
		}
	}

	private void fireOnFailed() {
		if (mDownloadListenerRef != null) {
			DownloadListener downloadListener = mDownloadListenerRef.get();
			if (downloadListener != null) {
				downloadListener.onFailed();
			}
		}
	}
}
