package com.vc.interfaces.observer;

import android.view.View;

/** Told when a list row is clicked. */
public interface OnRecyclerViewItemClickListener {
    void onItemClicked(View view, int position, long id);
}
