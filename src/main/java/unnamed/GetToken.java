/*
 * Intent values for requesting a token. Params carries an optional signature and a nullable flag
 * for going to remote activation. It has value semantics: equality, hash and text form all use
 * both fields, and null counts as an ordinary value. The one-argument constructor goes through the
 * masked constructor, which substitutes FALSE for the flag.
 */
package unnamed;

import java.security.Signature;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class GetToken implements UiIntent {
    public static final class Params extends GetToken {
        public final Signature signature;
        /**
         * Null is kept when passed to the two-argument constructor; only the masked path forces
         * FALSE.
         */
        public final Boolean goToRemoteActivation;

        public Params(Signature signature, Boolean goToRemoteActivation) {
            // Passing null selects GetToken's marker constructor, which just runs the no-argument
            // constructor.
            super(null);
            this.signature = signature;
            this.goToRemoteActivation = goToRemoteActivation;
        }

        public final Boolean getGoToRemoteActivation() {
            return this.goToRemoteActivation;
        }

        public final Signature getSignature() {
            return this.signature;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Params)) {
                return false;
            }
            Params params = (Params) obj;
            if (!Intrinsics.areEqual(this.signature, params.signature)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.goToRemoteActivation, params.goToRemoteActivation)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            Signature signature = this.signature;
            int i = 0;
            // Each null field contributes 0. For example, with both fields null the hash is 0*31+0
            // = 0.
            int hashCode = (signature == null ? 0 : signature.hashCode()) * 31;
            Boolean goToRemoteActivation = this.goToRemoteActivation;
            if (goToRemoteActivation != null) {
                i = goToRemoteActivation.hashCode();
            }
            return hashCode + i;
        }

        @Override
        public String toString() {
            return "GetToken(signature=" + this.signature + ", goToRemoteActivation=" + this.goToRemoteActivation + ")";
        }

        /**
         * If bit value 2 is set in mask, goToRemoteActivation is replaced by FALSE. signature is
         * always used as passed.
         */
        public Params(Signature signature, Boolean goToRemoteActivation, int mask, DefaultConstructorMarker defaultConstructorMarker) {
            this(signature, (mask & 2) != 0 ? Boolean.FALSE : goToRemoteActivation);
        }

        public Params(Signature signature) {
            // Mask 2 makes the flag FALSE rather than null. So new Params(s) equals new Params(s,
            // FALSE) but not new Params(s, null).
            this(signature, null, 2, null);
        }
    }

    public GetToken() {
    }

    public GetToken(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}
