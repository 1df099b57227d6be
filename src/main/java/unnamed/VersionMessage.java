/*
 * Declares a protocol buffer message with a single int field, version_, on the shaded protobuf
 * runtime that ships with Tink. A static default instance is built when the class loads, and
 * getDefaultInstance and emptyInstance both return that same object. The superclass calls s with
 * an operation code, and s answers with the default instance, a new instance, a builder, the field
 * layout or a lazily created parser.
 */
package unnamed;

import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.f;
import com.google.crypto.tink.shaded.protobuf.l;
import com.google.crypto.tink.shaded.protobuf.p;
import com.google.crypto.tink.shaded.protobuf.z;

public final class VersionMessage extends p implements VersionMessageOrBuilder {
    private static final VersionMessage DEFAULT_INSTANCE;
    /**
     * Declared volatile so that the double-checked creation in s publishes a fully built parser to
     * other threads.
     */
    private static volatile s55 PARSER;
    public static final int VERSION_FIELD_NUMBER = 1;
    private int version_;

    public static final class Builder extends p.a implements VersionMessageOrBuilder {
        /**
         * Each builder starts from the shared default instance.
         */
        public Builder() {
            super(VersionMessage.DEFAULT_INSTANCE);
        }

        @Override
        public z b() {
            return super.n_3();
        }

        @Override
        public Object clone() {
            return super.k_3();
        }

        @Override
        public z t() {
            return super.j_3();
        }
    }

    static {
        // Built once when the class loads, so DEFAULT_INSTANCE is set before any static method can
        // return it.
        VersionMessage defaultInstance = new VersionMessage();
        DEFAULT_INSTANCE = defaultInstance;
        p.Q(VersionMessage.class, defaultInstance);
    }

    public static VersionMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static VersionMessage parseFrom(f data, l extensionRegistry) throws InvalidProtocolBufferException {
        // Parsing starts from DEFAULT_INSTANCE, and the result is cast back to VersionMessage;
        // malformed input surfaces as InvalidProtocolBufferException.
        return (VersionMessage) p.K(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    @Override
    public final Object s(p.d method, Object arg1, Object arg2) {
        switch (method) {
            case GET_MEMOIZED_IS_INITIALIZED:
                // Always reports 1, and the setter case below stores nothing and returns null.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case NEW_MUTABLE_INSTANCE:
                return new VersionMessage();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                // Passes the default instance together with the name of the one field, version_.
                return p.I(DEFAULT_INSTANCE, "", new Object[]{"version_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Reads the volatile field once, then checks it again inside the class lock, so
                // concurrent first calls still create only one parser.
                s55 res = PARSER;
                if (res == null) {
                    synchronized (VersionMessage.class) {
                        res = PARSER;
                        if (res == null) {
                            res = new p.b(DEFAULT_INSTANCE);
                            PARSER = res;
                        }
                    }
                }
                return res;
            default:
                // Any other operation code is rejected.
                throw new UnsupportedOperationException();
        }
    }

    public static VersionMessage emptyInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public z b() {
        return super.w_3();
    }

    @Override
    public z.a d() {
        return super.H_2();
    }
}
