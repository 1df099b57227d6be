/*
 * Exposes a set flag, a Tink-shaded protobuf message and an lr5 kind.
 */
package unnamed;

public interface KeyWrapper {
    boolean isSet();

    com.google.crypto.tink.shaded.protobuf.z getMessage();

    lr5 getKind();
}
