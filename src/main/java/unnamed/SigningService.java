/*
 * Declares suspend-style key operations (generate, fetch public key, sign, verify), each taking a
 * Continuation and returning Object.
 */
package unnamed;

import java.security.Signature;

import kotlin.coroutines.Continuation;

public interface SigningService {
    Object generateKey(Continuation continuation);

    Object getPublicKey(String alias, Continuation continuation);

    Object sign(String alias, String data, Continuation continuation);

    Object verify(Signature signature, Continuation continuation);
}
