package unnamed;

/**
 * Keeps a running total and count of float values, halving both when the count reaches Integer.MAX_VALUE.
 */
public class FloatAccumulator {

    public float total;
    public int count;

    public void accumulate(float value) {
        total += value;
        // Halving both keeps total/count, the mean, about the same while count stays below
        // overflow.
        if (++count == Integer.MAX_VALUE) {
            total /= 2.0f;
            count /= 2;
        }
    }
}
