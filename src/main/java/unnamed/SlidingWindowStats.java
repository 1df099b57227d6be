/*
 * Keeps recent values in a growing double array, with head and tail indexes marking the live
 * window, and computes a linearly weighted average over the newest of them. add moves head forward
 * once the window is full, so evicted values stay in the array until grow copies only the live
 * range to the front of an array twice the size.
 */
package unnamed;

public final class SlidingWindowStats {
    public final int emptyMarker;
    public int head;
    public final int initialCapacity;
    public int tail;
    public double[] values;
    public final int windowSize;

    public SlidingWindowStats(int windowSize) {
        this.windowSize = windowSize;
        this.initialCapacity = 16;
        this.emptyMarker = -1;
        this.values = new double[16];
        // head equal to -1 marks an empty buffer, and size() relies on it.
        this.head = -1;
        this.tail = -1;
    }

    public final void grow() {
        double[] grown = new double[this.values.length * 2];
        int count = size();
        System.arraycopy(this.values, this.head, grown, 0, count);
        this.values = grown;
        this.head = 0;
        this.tail = count - 1;
    }

    // Sum 1 + 2 + ... + n, used to normalise the linear weights
    public final double triangularSum(int n) {
        double sum = 0.0d;
        for (int k = 1; k <= n; k++) {
            sum += k;
        }
        return sum;
    }

    public final void add(double value) {
        // A windowSize of zero or less leaves the window unbounded, so head never moves.
        if (this.windowSize > 0 && size() == this.windowSize) {
            this.head++;
        }
        // Growth is triggered when tail reaches the array end, even if evicted slots sit before
        // head; with windowSize 3, the 17th add moves head to 14, grow copies slots 14 and 15 to 0
        // and 1 of a 32-slot array, and the new value lands at 2.
        if (this.tail == this.values.length - 1) {
            grow();
        }
        int index = this.tail + 1;
        this.tail = index;
        // On the first add tail moves from -1 to 0, and head is set to 0 as well.
        if (index == 0) {
            this.head = index;
        }
        this.values[index] = value;
    }

    public final int size() {
        return this.head == this.emptyMarker ? 0 : (this.tail - this.head) + 1;
    }

    // Newest values get the largest weights
    public final double weightedAverage(int inclusionCount) {
        if (inclusionCount < 1) {
            throw new IllegalArgumentException("inclusionCount cannot be less than 1.");
        }
        // Capping inclusionCount at size() keeps the loop from reading before head.
        if (inclusionCount > size()) {
            throw new IllegalArgumentException("inclusionCount cannot be greater than the inserted value count.");
        }
        double weightSum = triangularSum(inclusionCount);
        int start = this.tail - (inclusionCount - 1);
        double average = 0.0d;
        for (int index = this.tail; index >= start; index--) {
            // Weights run from inclusionCount down to 1 over weightSum. For example, 3 gives the
            // newest 3/6, then 2/6, then 1/6.
            average += this.values[index] * (inclusionCount / weightSum);
            inclusionCount--;
        }
        return average;
    }

    public static double weightedAverageDefault(SlidingWindowStats slidingWindowStats, int inclusionCount, int mask, Object marker) {
        if ((mask & 1) != 0) {
            // With bit 0 of mask set, inclusionCount is replaced by size(), which averages the
            // whole window.
            inclusionCount = slidingWindowStats.size();
        }
        return slidingWindowStats.weightedAverage(inclusionCount);
    }
}
