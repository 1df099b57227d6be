/*
 * A contract for creating, wrapping, encoding and decoding stored values from strings or an fn5
 * value.
 */
package unnamed;

public interface ValueStore {
    Object createEmpty();

    Object wrapValue(Object value);

    String encode(Object value);

    Object decode(fn5 json);

    Object readString(String value);

    Object readValue(String value);
}
