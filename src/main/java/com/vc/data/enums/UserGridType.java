/*
 * Chooses how the user selection grid is laid out from its orientation and its expanded and
 * minimized state, then turns each choice into GridLayoutParams. Portrait grids use one column
 * aligned right. Landscape grids show three columns aligned to the bottom, with horizontal
 * scrolling.
 */
package com.vc.data.enums;

import android.widget.RelativeLayout;

import com.vc.data.gui.GridLayoutParams;
import com.vc.data.gui.Margin;
import com.vc.videochat.R;

public enum UserGridType {
    NONE,
    MIN_PORT,
    NORMAL_PORT,
    MIN_LAND,
    NORMAL_LAND;

    public GridLayoutParams getGridLayoutParams(Margin margin_v, Margin margin_h){
        switch (this){
            case MIN_PORT:
                // The minimized and normal variants differ only in their layout resource. Each
                // uses the margin that matches its orientation.
                return new GridLayoutParams(1, 0, margin_v, RelativeLayout.ALIGN_PARENT_RIGHT, false, R.layout.tc_user_select_panel_vertical_min);
            case MIN_LAND:
                return new GridLayoutParams(0, 3, margin_h, RelativeLayout.ALIGN_PARENT_BOTTOM, true, R.layout.tc_user_select_panel_horizontal_min);
            case NORMAL_PORT:
                return new GridLayoutParams(1, 0, margin_v, RelativeLayout.ALIGN_PARENT_RIGHT, false, R.layout.tc_user_select_panel_vertical);
            case NORMAL_LAND:
                return new GridLayoutParams(0, 3, margin_h, RelativeLayout.ALIGN_PARENT_BOTTOM, true, R.layout.tc_user_select_panel_horizontal);

            // NONE has no layout, so calling this on NONE throws IllegalStateException.
            default:
                throw new IllegalStateException();
        }
    }

    public boolean isMinimized(){
        switch (this){
            case MIN_LAND:
            case MIN_PORT:
                return true;

            default:
                return false;
        }
    }

    /**
     * The minimized flag only counts when expanded, so portrait, not expanded and minimized gives
     * NORMAL_PORT. This method never returns NONE.
     */
    public static UserGridType getType(boolean portrait, boolean expanded, boolean minimized){
        if (portrait){
            if (expanded) {
                if (minimized)
                    return MIN_PORT;
                else
                    return NORMAL_PORT;
            }
            else
                return NORMAL_PORT;
        } else {
            if (expanded){
                if (minimized)
                    return MIN_LAND;
                else
                    return NORMAL_LAND;
            }
            else
                return NORMAL_LAND;
        }
    }
}
