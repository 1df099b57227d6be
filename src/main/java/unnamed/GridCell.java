/*
 * Immutable grid coordinates plus a mutable index, where -1 means no index is set. computeIndex
 * derives the index from the row and start column, and matchesIndex checks that an index points
 * back to this cell's column group.
 */
package unnamed;

public final class GridCell {
    public final int column;
    public final int endX;
    public final int startColumn;
    public final int row;

    public int index = -1;

    public GridCell(int column, int endX, int startColumn, int row) {
        this.column = column;
        this.endX = endX;
        this.startColumn = startColumn;
        this.row = row;
    }

    /**
     * Returns startColumn, while getStartX returns the column field.
     */
    public int getColumn() {
        return this.startColumn;
    }

    public int getEndX() {
        return this.endX;
    }

    public int getIndex() {
        return this.index;
    }

    public int getRow() {
        return this.row;
    }

    public int getStartX() {
        return this.column;
    }

    public int getWidth() {
        return this.endX - this.column;
    }

    public boolean isIndexMatched() {
        return matchesIndex(index);
    }

    public boolean matchesIndex(int value) {
        // Example: value 5 gives 5 % 3 = 2, times 3 = 6, so only a cell with startColumn 6
        // matches.
        return value != -1 && startColumn == (value % 3) * 3;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void computeIndex() {
        // Example: row 65 and startColumn 6 give (65 / 30) * 3 + 6 / 3 = 2 * 3 + 2 = 8, using
        // integer division.
        this.index = (row / 30) * 3 + startColumn / 3;
    }

    @Override
    public String toString() {
        return this.index + "|" + this.row;
    }
}
