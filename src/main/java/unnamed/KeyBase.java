/*
 * Base type for key variants; UnsetKey is the nested case, holding a java.security.Signature.
 * UnsetKey behaves as a value: equality, hash and text form all derive from the signature alone.
 * So two instances with equal signatures are interchangeable as set members or map keys.
 */
package unnamed;

import java.security.Signature;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class KeyBase {

    /**
     * The marker is ignored; this overload only delegates to the no-argument constructor.
     */
    public KeyBase(DefaultConstructorMarker marker) {
        this();
    }

    public KeyBase() {
    }

    public final static class UnsetKey extends KeyBase {
        public final Signature signature;

        public UnsetKey(Signature signature) {
            this.signature = signature;
        }

        public final Signature getSignature() {
            return this.signature;
        }

        @Override
        public boolean equals(Object other) {
            if(this != other) {
                if(other instanceof UnsetKey) {
                    UnsetKey otherKey = (UnsetKey)other;
                    if(Intrinsics.areEqual(signature, otherKey.signature)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            Signature sig = this.signature;
            // A null signature hashes to 0, which agrees with equals, where two null signatures
            // compare equal through Intrinsics.areEqual.
            return sig != null?sig.hashCode():0;
        }

        @Override
        public String toString() {
            return "UnsetKey(signature=" + this.signature + ')';
        }
    }
}
