package com.vc.interfaces.observer;

import android.view.View;

/** Told when a list row is clicked or long-clicked (true when the long click is handled). */
public interface OnRecyclerViewItemClickListener {
    void onItemClicked(View view, int position, long id);

    boolean onItemLongClicked(View view, int position, long id);
}
