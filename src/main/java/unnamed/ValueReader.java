/*
 * Supplies per-row alignment data to AlignmentLinesHolder from a ColumnRow's value. Line positions
 * and alignment maps are read straight from that value. computePosition derives a duration from
 * the value's timestamp and adds the given offset to it.
 */
package unnamed;

import java.util.Map;

public final class ValueReader extends AlignmentLinesHolder {
    public ValueReader(AlignmentSource owner) {
        super(owner, null);
    }

    @Override
    public final int getLinePosition(ColumnRow columnRow, dc line) {
        ColumnValue value = columnRow.getValue();
        return value.getAlignmentPosition(line);
    }

    @Override
    public final Map getAlignmentLinesOf(ColumnRow columnRow) {
        TimeSeriesValue value = columnRow.getValue();
        return value.getMetadata().toMap();
    }

    @Override
    public final long computePosition(ColumnRow columnRow, long offset) {
        TimeSeriesValue value = columnRow.getValue();
        long timestamp = value.getTimestamp();
        // The long timestamp is split into high and low parts to build the duration, and the
        // offset is then added with DurationMath.plus.
        return DurationMath.plus(DurationFactory.create(LongSplitter.getHigh(timestamp), LongSplitter.getLow(timestamp)), offset);
    }
}
