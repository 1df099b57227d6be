package unnamed;

/**
 * Utility class for handling nibbles (4-bit values).
 */
public abstract class NibbleUtils {

    /**
     * Returns the lower 4 bits (low nibble) of the given integer value.
     *
     * @param b an integer
     * @return the lower 4 bits (0–15)
     */
    public static int lowNibble(int b) {
        // The mask keeps bits 0–3 even for negative input, e.g. 0x2A gives 10 and -1 gives 15.
        return b & 0xF;
    }
}
