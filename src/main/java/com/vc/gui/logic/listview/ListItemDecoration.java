/*
 * Draws a horizontal divider drawable under each visible RecyclerView child, optionally leaving
 * out the one under the first adapter item.
 */
package com.vc.gui.logic.listview;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ListItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;
    private boolean notDrawAfterFirst = false;

	public ListItemDecoration(Drawable divider) {
		mDivider = divider;
	}

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for(int i = 0; i < childCount; i++){
            // The divider is left out under adapter item 0, wherever scrolling has put it.
            if(notDrawAfterFirst && parent.getChildAdapterPosition(parent.getChildAt(i)) == 0){
                continue;
            }
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // For example, a child with bottom 120, bottom margin 4 and a divider of intrinsic
            // height 2 gets bounds from 124 to 126, spanning the list width inside its padding.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    public void notDrawAfterFirst(){
        notDrawAfterFirst = true;
    }
}
