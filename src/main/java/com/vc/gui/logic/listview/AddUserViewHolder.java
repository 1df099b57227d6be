/*
 * Binds one contact row in a RecyclerView list: initView takes a peer id, pulls the display name,
 * shown id and status from the JNI manager, decodes an avatar, and routes clicks to a shared item
 * listener. The adapter toggles highlighting through the two background setters. The ContactHolder
 * methods report a plain row whose contact menu is never shown.
 */
package com.vc.gui.logic.listview;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vc.app.App;
import com.vc.gui.views.AvatarView;
import com.vc.interfaces.ContactHolder;
import com.vc.interfaces.observer.OnRecyclerViewItemClickListener;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.tasks.DecodeAvatarRunnable;
import com.vc.videochat.R;

public class AddUserViewHolder extends RecyclerView.ViewHolder implements ContactHolder {
	private TextView tvName;
	private TextView tvContactId;
	private AvatarView ivAvatar;
	private ImageView ivStatus;
	private RelativeLayout root;
	/**
	 * Raw id passed to initView; getContactId returns it, not the text shown in tvContactId.
	 */
	private String peerId;

	private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;

	public AddUserViewHolder(View itemView) {
		super(itemView);
		tvName = (TextView) itemView.findViewById(R.id.tv_contact_name);
		tvContactId = (TextView) itemView.findViewById(R.id.tv_contact_id);
		ivAvatar = (AvatarView) itemView.findViewById(R.id.iv_avatar);
		ivStatus = (ImageView) itemView.findViewById(R.id.iv_status);
		root = (RelativeLayout) itemView.findViewById(R.id.container);
	}

	private JniMethodConvention getJniManager() {
		return App.getManagers().getAppLogic().getJniManager();
	}

	public void hightLightItem() {
		root.setBackgroundColor(App.getAppContext().getResources().getColor(R.color.TabPressedColor));
	}

	/**
	 * Must run before the row can be clicked, since the click listener dereferences the stored
	 * listener. Setting the tag to this lets code holding only the item view get back to the
	 * holder.
	 */
	public void initView(String peerId, OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
		setName(getJniManager().GetDisplayName(peerId));
		tvContactId.setText(getJniManager().GetPeerId(peerId));
		setPeerId(peerId);
		setStatusImg(getJniManager().GetStatus(peerId, false), true);
		mOnRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
		itemView.setOnClickListener(itemClickListener);
		itemView.setTag(this);
	}

	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// getAdapterPosition is read at click time, so it reflects moves since binding; it is
			// RecyclerView.NO_POSITION (-1) if the item was removed. The view's hash code is
			// passed as the item id.
			mOnRecyclerViewItemClickListener.onItemClicked(v, getAdapterPosition(), v.hashCode());
		}
	};

	public void setName(String name) {
		tvName.setText(name);
	}

	public void setPeerId(String peerId) {
		this.peerId = peerId;
		// The avatar is decoded as a square whose side is the tab_height dimension in pixels,
		// truncated to int.
		final int size = (int) App.getAppContext().getResources().getDimension(R.dimen.tab_height);
		Bitmap bitmap = DecodeAvatarRunnable.getAvatarByPeerIdInternal(peerId, size, size, false);
		if (bitmap != null) {
			ivAvatar.setImageBitmap(bitmap);
		} else {
			ivAvatar.setImageResource(R.drawable.tc_avatar_user_profile);
		}
	}

	public void setStatusImg(int status, boolean isSmall) {
		int img = App.getGuiHelper().getContactResources().getStatusResId(status, isSmall);
		ivStatus.setImageResource(img);
	}

	public void unHightLightItem() {
		root.setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	public int getViewType() {
		return 0;
	}

	@Override
	public boolean isContactMenuVisible() {
		return false;
	}

	@Override
	public void showContactMenu() {

	}

	@Override
	public void hideContactMenu() {

	}

	@Override
	public String getContactId() {
		return peerId;
	}
}
