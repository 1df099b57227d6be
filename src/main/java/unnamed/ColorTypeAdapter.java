/*
 * Reads a color from a JSON-style reader, as bare numbers or an array of three or four, and
 * returns it as a packed ARGB int.
 */
package unnamed;

import android.graphics.Color;

import java.io.EOFException;

public class ColorTypeAdapter implements u28 {
    public static final ColorTypeAdapter INSTANCE = new ColorTypeAdapter();

    @Override // unnamed.u28
    public Integer a(vl3 reader, float f) throws EOFException, ul3 {
        // The array brackets are optional; when present they are consumed before and after the
        // numbers.
        boolean z = reader.F() == vl3.b.BEGIN_ARRAY;
        if (z) {
            reader.b();
        }
        double j = reader.j();
        double j2 = reader.j();
        double j3 = reader.j();
        // Alpha is optional and defaults to 1.0 when no fourth number follows.
        double j4 = reader.F() == vl3.b.NUMBER ? reader.j() : 1.0d;
        if (z) {
            reader.e();
        }
        // Components given in the 0..1 range are scaled up to 0..255
        if (j <= 1.0d && j2 <= 1.0d && j3 <= 1.0d) {
            j *= 255.0d;
            j2 *= 255.0d;
            j3 *= 255.0d;
            // Alpha is scaled only when red, green and blue were scaled and alpha itself is at
            // most 1; for example 0.5, 0.5, 0.5, 0.5 gives 127 for every channel after the int
            // cast.
            if (j4 <= 1.0d) {
                j4 *= 255.0d;
            }
        }
        return Integer.valueOf(Color.argb((int) j4, (int) j, (int) j2, (int) j3));
    }
}
