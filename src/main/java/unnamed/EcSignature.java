/*
 * Holds two byte arrays, r and s, and converts them to and from an ASN.1 SEQUENCE of a version
 * INTEGER 0 followed by two OCTET STRINGs. The arrays pass through Arrays.clone on the way in and
 * out.
 */
package unnamed;

import java.math.BigInteger;

public class EcSignature extends ASN1Object {
    public final byte[] r;
    public final byte[] s;

    public EcSignature(byte[] r, byte[] s) {
        this.r = Arrays.clone(r);
        this.s = Arrays.clone(s);
    }

    /**
     * Returns an existing EcSignature as is and null for null; anything else is parsed as an
     * ASN1Sequence.
     */
    public static EcSignature getInstance(Object obj) {
        if (obj instanceof EcSignature) {
            return (EcSignature) obj;
        } else if (obj != null) {
            return new EcSignature(ASN1Sequence.getInstance(obj));
        } else {
            return null;
        }
    }

    /**
     * Element 0 must be the integer 0, else IllegalArgumentException. Elements 1 and 2 are then
     * read as octet strings for r and s, in that order.
     */
    public EcSignature(ASN1Sequence seq) {
        ASN1Integer version = ASN1Integer.getInstance(seq.getObjectAt(0));
        if (version.hasValue(BigInteger.valueOf(0L))) {
            this.r = Arrays.clone(ASN1OctetString.getInstance(seq.getObjectAt(1)).getOctets());
            this.s = Arrays.clone(ASN1OctetString.getInstance(seq.getObjectAt(2)).getOctets());
        } else {
            throw new IllegalArgumentException("unknown version of sequence");
        }
    }

    public byte[] getR() {
        return Arrays.clone(this.r);
    }

    public byte[] getS() {
        return Arrays.clone(this.s);
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        ASN1EncodableVector vector = new ASN1EncodableVector();
        // Writes version 0 so that the sequence constructor accepts this output.
        vector.add(new ASN1Integer(0L));
        vector.add(new DEROctetString(this.r));
        vector.add(new DEROctetString(this.s));
        return new DERSequence(vector);
    }
}
