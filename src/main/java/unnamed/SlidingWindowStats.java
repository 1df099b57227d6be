package unnamed;

/**
 * Append-only buffer where head and tail bound the live values, both -1 while empty. A window size
 * of 0 or less keeps every value.
 */
public final class SlidingWindowStats {
    public final int emptyMarker;
    public int head;
    public final int initialCapacity;
    public int tail;
    public double[] values;
    public final int windowSize;

    public SlidingWindowStats(int i) {
        this.windowSize = i;
        this.initialCapacity = 16;
        this.emptyMarker = -1;
        this.values = new double[16];
        this.head = -1;
        this.tail = -1;
    }

    /**
     * Doubles the capacity and moves the live values to index 0, reclaiming the slots skipped by
     * head.
     */
    public final void grow() {
        double[] grown = new double[this.values.length * 2];
        int count = size();
        System.arraycopy(this.values, this.head, grown, 0, count);
        this.values = grown;
        this.head = 0;
        this.tail = count - 1;
    }

    // Sum 1 + 2 + ... + i, used to normalise the linear weights
    public final double triangularSum(int i) {
        double d = 0.0d;
        for (int i2 = 1; i2 <= i; i2++) {
            d += i2;
        }
        return d;
    }

    public final void add(double d) {
        int i = this.windowSize;
        // When the window is full, the oldest value is dropped by advancing head.
        if (i > 0 && size() == i) {
            this.head++;
        }
        if (this.tail == this.values.length - 1) {
            grow();
        }
        int i2 = this.tail + 1;
        this.tail = i2;
        // The first insert moves head from -1 to 0.
        if (i2 == 0) {
            this.head = i2;
        }
        this.values[i2] = d;
    }

    public final int size() {
        return this.head == this.emptyMarker ? 0 : (this.tail - this.head) + 1;
    }

    // Newest values get the largest weights
    public final double weightedAverage(int i) {
        if (i < 1) {
            throw new IllegalArgumentException("inclusionCount cannot be less than 1.");
        }
        if (i > size()) {
            throw new IllegalArgumentException("inclusionCount cannot be greater than the inserted value count.");
        }
        double weightSum = triangularSum(i);
        int start = this.tail - (i - 1);
        double d = 0.0d;
        for (int i2 = this.tail; i2 >= start; i2--) {
            // Weights run from i down to 1 over weightSum. For example, i=3 gives the newest 3/6,
            // then 2/6, then 1/6.
            d += this.values[i2] * (i / weightSum);
            i--;
        }
        return d;
    }

    public static double weightedAverageDefault(SlidingWindowStats slidingWindowStats, int i, int i2, Object obj) {
        // Bit 0 of the mask means no count was given, so all values are used.
        if ((i2 & 1) != 0) {
            i = slidingWindowStats.size();
        }
        return slidingWindowStats.weightedAverage(i);
    }
}
