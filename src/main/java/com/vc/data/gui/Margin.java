/*
 * Fixed left, top, right and bottom values, in constructor order, which toString prints the same
 * way, e.g. Margin[1, 2, 3, 4].
 */
package com.vc.data.gui;

/** A view's margins in pixels. */
public class Margin {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public Margin(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public String toString() {
        return "Margin[" + left + ", " + top + ", " + right + ", " + bottom + "]";
    }
}
