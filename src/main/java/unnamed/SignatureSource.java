/*
 * Exposes primary and fallback zo3 arrays; SignatureDefaults.emptyTargets returns the shared di5.a
 * array whatever source it gets.
 */
package unnamed;

public interface SignatureSource extends zo3 {
    zo3[] getFallbackTargets();

    zo3[] getPrimaryTargets();

    public static abstract class SignatureDefaults {
        public static zo3[] emptyTargets(SignatureSource signatureSource) {
            return di5.a;
        }
    }
}
