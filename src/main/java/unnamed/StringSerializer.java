/*
 * Singleton zo3 implementation for strings: c returns a fixed descriptor, and b casts the value to
 * String and writes it through the encoder's v method.
 */
package unnamed;

public final class StringSerializer implements zo3 {
    public static final StringSerializer INSTANCE = new StringSerializer();
    public static final ws6 descriptor = new bn5("kotlin.String", wm5.i.a);

    public void encodeString(g32 encoder, String value) {
        cf3.g(encoder, "encoder");
        cf3.g(value, "value");
        encoder.v(value);
    }

    @Override
    public ws6 c() {
        return descriptor;
    }

    @Override
    public void b(g32 encoder, Object value) {
        // A value that is not a String fails here with ClassCastException.
        encodeString(encoder, (String) value);
    }
}
