/*
 * Immutable set of grid layout settings: column counts, horizontal scrolling, margin, alignment
 * rule and layout resource. Only the margin, layout and alignment rule are public. The counts and
 * scroll flag are read only by toString.
 */
package com.vc.data.gui;

public final class GridLayoutParams {

	private static final boolean PRINT_LOG = false;
	public final Margin layoutMargin;
	public final int layout;
    public final int alignRule;
	private final int columnCount;
	private final int visibleColumnCount;
	private final boolean horizontalScroll;

	public GridLayoutParams(int _columnCount, int _visibleColumnCount, Margin _layoutMargin, int _alignRule, boolean _horizontalScroll, int _layout){
		columnCount = _columnCount;
		visibleColumnCount = _visibleColumnCount;
		layoutMargin = _layoutMargin;
		alignRule = _alignRule;
		horizontalScroll = _horizontalScroll;
		layout = _layout;
		// rejects a null margin
		_layoutMargin.getClass();
	}

	@Override
	public String toString() {
		// The layout resource id is left out of this text.
		return "GridLayoutParams [columnCount=" + columnCount
				+ ", visibleColumnCount=" + visibleColumnCount
				+ ", horizontalScroll=" + horizontalScroll + ", layoutMargin="
				+ layoutMargin + ", alignRule=" + alignRule + "]";
	}
	
	

}
