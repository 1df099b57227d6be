/*
 * Represents an XMSS public key for the java.security API, built from a tb7 key-info structure
 * that parseKey turns into kg8 parameters and a t0 holder. getEncoded re-encodes the parameters
 * through ub7.a and reports the X.509 format. equals and hashCode combine the holder with the
 * parameters' encoding, and serialization stores only the encoded key, rebuilding both fields on
 * read.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.PublicKey;

public class XmssPublicKey implements PublicKey {
    /**
     * These fields are transient, so default Java serialization skips them; writeObject writes the
     * key's encoding and readObject rebuilds both from it.
     */
    public transient t0 keyHolder;
    public transient kg8 keyParams;

    public XmssPublicKey(tb7 keyInfo) throws IOException {
        parseKey(keyInfo);
    }

    public final void parseKey(tb7 keyInfo) throws IOException {
        kg8 params = (kg8) es5.a(keyInfo);
        this.keyParams = params;
        // keyHolder is derived from the parameters' a() value, so both fields come from the same
        // parsed input.
        this.keyHolder = cs1.a(params.a());
    }

    @Override // java.security.Key
    public final String getAlgorithm() {
        return "XMSS";
    }

    @Override // java.security.Key
    public byte[] getEncoded() {
        try {
            return ub7.a(this.keyParams).getEncoded();
        } catch (IOException unused) {
            // An encoding failure returns null instead of throwing.
            return null;
        }
    }

    @Override // java.security.Key
    public String getFormat() {
        return "X.509";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof XmssPublicKey)) {
            return false;
        }
        XmssPublicKey xmssPublicKey = (XmssPublicKey) obj;
        try {
            // Keys are equal when the holders match through r and the parameter encodings match
            // through tr.a; an encoding failure counts as not equal.
            if (this.keyHolder.r(xmssPublicKey.keyHolder) && tr.a(this.keyParams.getEncoded(), xmssPublicKey.keyParams.getEncoded())) {
                return true;
            }
            return false;
        } catch (IOException unused) {
            return false;
        }
    }

    @Override
    public int hashCode() {
        try {
            // Adds 37 times tr.j of the encoding to the holder's hash; if encoding fails, only the
            // holder's hash is used.
            return this.keyHolder.hashCode() + (tr.j(this.keyParams.getEncoded()) * 37);
        } catch (IOException unused) {
            return this.keyHolder.hashCode();
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // The read order must mirror writeObject: the default field block first, then the encoded
        // key bytes.
        in.defaultReadObject();
        byte[] enc = (byte[]) in.readObject();
        parseKey(tb7.getInstance(enc));
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(getEncoded());
    }
}
