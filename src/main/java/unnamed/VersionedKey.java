/*
 * Protobuf-lite message for Tink with two fields: an int version as field 1 and a ByteString key
 * value as field 2. GeneratedMessageLite drives it through dynamicMethod, which supplies fresh
 * instances, builders, field layout, the shared default instance and a lazily built parser.
 * Builder setters call l() and then write into the builder's message through the static setters.
 * parseFrom decodes bytes against DEFAULT_INSTANCE.
 */
package unnamed;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

public final class VersionedKey extends GeneratedMessageLite implements yh4 {
    /**
     * Created once in the static block and registered with the runtime; it is the template for
     * newBuilder, parseFrom and the parser.
     */
    private static final VersionedKey DEFAULT_INSTANCE;
    public static final int KEY_VALUE_FIELD_NUMBER = 2;
    /**
     * volatile so the double-checked creation in dynamicMethod publishes a fully built parser to
     * other threads.
     */
    private static volatile s55 PARSER;
    public static final int VERSION_FIELD_NUMBER = 1;
    private ByteString keyValue_ = ByteString.p;
    private int version_;

    public static final class Builder extends GeneratedMessageLite.Builder implements yh4 {
        public Builder() {
            // The builder starts from the default instance, so fields left unset keep the default
            // values, e.g. version 0.
            super(VersionedKey.getDefaultInstance());
        }

        public Builder setKeyValue(ByteString keyValue) {
            l();
            VersionedKey.setKeyValue((VersionedKey) super.p, keyValue);
            return this;
        }

        public Builder setVersion(int version) {
            l();
            VersionedKey.setVersion((VersionedKey) super.p, version);
            return this;
        }
    }

    static {
        VersionedKey versionedKey = new VersionedKey();
        DEFAULT_INSTANCE = versionedKey;
        GeneratedMessageLite.registerDefaultInstance(VersionedKey.class, versionedKey);
    }

    public static VersionedKey getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.p();
    }

    /**
     * Malformed bytes raise InvalidProtocolBufferException instead of returning a partial message.
     */
    public static VersionedKey parseFrom(ByteString data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return (VersionedKey) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, registry);
    }

    public static void setVersion(VersionedKey versionedKey, int version) {
        versionedKey.setVersionField(version);
    }

    private void setVersionField(int version) {
        this.version_ = version;
    }

    public static void setKeyValue(VersionedKey versionedKey, ByteString keyValue) {
        versionedKey.setKeyValueField(keyValue);
    }

    private void setKeyValueField(ByteString keyValue) {
        // getClass() throws NullPointerException for null, so keyValue_ is never set to null
        // through this path.
        keyValue.getClass();
        this.keyValue_ = keyValue;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new VersionedKey();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                // Field names are listed in field-number order, version_ then keyValue_, for the
                // runtime's schema.
                Object[] objects = {"version_", "keyValue_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                s55 parser = PARSER;
                if (parser == null) {
                    // Re-reading PARSER under the class lock lets only the first thread create it;
                    // later callers reuse the stored parser.
                    synchronized (VersionedKey.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Always reports initialized as 1, and the matching SET case stores nothing.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                // Any other request throws UnsupportedOperationException.
                throw new UnsupportedOperationException();
        }
    }

    public ByteString getKeyValue() {
        return this.keyValue_;
    }

    public int getVersion() {
        return this.version_;
    }
}
