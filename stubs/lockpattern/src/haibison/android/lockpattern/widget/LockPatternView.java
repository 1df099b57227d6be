// Stand-in for haibison's lockpattern library (haibison.android:lockpattern), which the Maven
// registry does not serve. A 3x3 grid of dots; dragging a finger across them draws a pattern.
package haibison.android.lockpattern.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LockPatternView extends View {
    private static final int SIZE = 3;

    /** One dot of the grid; ids run 0 to 8, row by row. */
    public static final class Cell {
        private static final Cell[] CELLS = new Cell[SIZE * SIZE];

        static {
            for (int i = 0; i < CELLS.length; i++) {
                CELLS[i] = new Cell(i);
            }
        }

        /**
         * Only the id is kept; the library's Cell also gives a row and a column, which here are
         * only worked out in toString (id 5 gives row 1, column 2).
         */
        private final int id;

        private Cell(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public static Cell of(int id) {
            if (id < 0 || id >= CELLS.length) {
                throw new IllegalArgumentException("Cell id must be 0 to 8: " + id);
            }
            return CELLS[id];
        }

        @Override
        public String toString() {
            return "Cell(" + id / SIZE + "," + id % SIZE + ")";
        }
    }

    /**
     * Only onPatternDetected is called here; the library's listener also has onPatternStart,
     * onPatternCleared and onPatternCellAdded.
     */
    public interface OnPatternListener {
        /** The finger was lifted after touching at least one dot. */
        void onPatternDetected(List<Cell> pattern);
    }

    private final List<Cell> pattern = new ArrayList<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;
    private boolean drawing;
    private float fingerX;
    private float fingerY;
    private boolean wrong;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4 * density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public List<Cell> getPattern() {
        return Collections.unmodifiableList(new ArrayList<>(pattern));
    }

    public void clearPattern() {
        pattern.clear();
        drawing = false;
        wrong = false;
        invalidate();
    }

    /** Shows the current pattern in the error colour until it is cleared. */
    public void setWrong(boolean wrong) {
        this.wrong = wrong;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int fallback = (int) (240 * getResources().getDisplayMetrics().density);
        int width = resolveSize(fallback, widthMeasureSpec);
        int height = resolveSize(fallback, heightMeasureSpec);
        int side = Math.min(width, height);
        setMeasuredDimension(side, side);
    }

    private float cellSize() {
        return (float) Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / SIZE;
    }

    private float centerX(int id) {
        return getPaddingLeft() + cellSize() * (id % SIZE + 0.5f);
    }

    private float centerY(int id) {
        return getPaddingTop() + cellSize() * (id / SIZE + 0.5f);
    }

    /** The dot under (x, y), within a third of a cell from its centre, or null. */
    private Cell hit(float x, float y) {
        float size = cellSize();
        if (size <= 0) {
            return null;
        }
        int column = (int) ((x - getPaddingLeft()) / size);
        int row = (int) ((y - getPaddingTop()) / size);
        if (column < 0 || column >= SIZE || row < 0 || row >= SIZE) {
            return null;
        }
        int id = row * SIZE + column;
        float dx = x - centerX(id);
        float dy = y - centerY(id);
        return dx * dx + dy * dy <= (size / 3) * (size / 3) ? Cell.of(id) : null;
    }

    private void add(Cell cell) {
        if (pattern.contains(cell)) {
            return;
        }
        if (!pattern.isEmpty()) {
            // A straight line over a dot that is not yet used takes it too (0 to 2 passes 1).
            int last = pattern.get(pattern.size() - 1).getId();
            int rowSum = last / SIZE + cell.getId() / SIZE;
            int columnSum = last % SIZE + cell.getId() % SIZE;
            if (rowSum % 2 == 0 && columnSum % 2 == 0) {
                Cell middle = Cell.of(rowSum / 2 * SIZE + columnSum / 2);
                if (!pattern.contains(middle)) {
                    pattern.add(middle);
                }
            }
        }
        pattern.add(cell);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                drawing = true;
                follow(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    follow(event);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (drawing) {
                    track(event.getX(), event.getY());
                    drawing = false;
                    invalidate();
                    if (!pattern.isEmpty() && listener != null) {
                        listener.onPatternDetected(getPattern());
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void follow(MotionEvent event) {
        for (int i = 0; i < event.getHistorySize(); i++) {
            track(event.getHistoricalX(i), event.getHistoricalY(i));
        }
        track(event.getX(), event.getY());
        invalidate();
    }

    private void track(float x, float y) {
        fingerX = x;
        fingerY = y;
        Cell cell = hit(x, y);
        if (cell != null) {
            add(cell);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = cellSize();
        int normal = 0xFF9E9E9E;
        int selected = wrong ? 0xFFE53935 : 0xFF1E88E5;
        linePaint.setColor(selected);
        for (int i = 1; i < pattern.size(); i++) {
            int a = pattern.get(i - 1).getId();
            int b = pattern.get(i).getId();
            canvas.drawLine(centerX(a), centerY(a), centerX(b), centerY(b), linePaint);
        }
        if (drawing && !pattern.isEmpty()) {
            int last = pattern.get(pattern.size() - 1).getId();
            canvas.drawLine(centerX(last), centerY(last), fingerX, fingerY, linePaint);
        }
        for (int id = 0; id < SIZE * SIZE; id++) {
            boolean on = pattern.contains(Cell.of(id));
            dotPaint.setColor(on ? selected : normal);
            canvas.drawCircle(centerX(id), centerY(id), size * (on ? 0.12f : 0.08f), dotPaint);
        }
    }
}
