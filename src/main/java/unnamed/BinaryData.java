/*
 * Holds a byte array with a file name; tr.d is applied when the array is stored and again on each
 * read through b.
 */
package unnamed;

public class BinaryData extends sh6 {
    public final byte[] data;

    public BinaryData(byte[] data, String filename) {
        super(true, filename);
        this.data = tr.d(data);
    }

    @Override
    public byte[] b() {
        return tr.d(this.data);
    }
}
