/*
 * Pairs an int tag with an Asn1Source so that building yields a TaggedAsn1Object over the source's
 * encoded bytes, while asn1Object rethrows any IOException from that step as an unchecked
 * ASN1ParsingException that keeps the original as its cause.
 */
package unnamed;

import java.io.IOException;

import org.spongycastle.asn1.ASN1ParsingException;

public class TaggedAsn1Provider implements Asn1ObjectProvider, Asn1Builder {

    public final int tag;
    public final Asn1Source source;

    public TaggedAsn1Provider(int tag, Asn1Source source) {
        this.tag = tag;
        this.source = source;
    }

    @Override
    public Asn1Primitive asn1Object() {
        try{
            return buildAsn1();
        } catch (IOException e) {
            throw new ASN1ParsingException(e.getMessage(), e);
        }
    }

    @Override
    public Asn1Primitive buildAsn1() throws IOException {
        return new TaggedAsn1Object(tag, source.getEncoded());
    }
}
