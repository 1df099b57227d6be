/*
 * Encodes a DER SET whose elements the caller guarantees are already sorted. It writes the SET
 * tag, then the summed length of every element's DER encoding, then each element. Once computed,
 * the content length is cached in encodedLength, which computeLength, encode and getEncodedLength
 * all share. The constructor rejects unsorted input through checkSorted before the base class sees
 * it.
 */
package unnamed;

import java.io.IOException;

import org.spongycastle.asn1.BERTags;

/**
 * A SET whose elements must already be in sorted order.
 */
public class DerSortedSet extends DerSetBase
{
    /**
     * Sum of the elements' DER encoded lengths, excluding this set's own tag and length bytes; -1
     * means not yet computed.
     */
    public int encodedLength = -1;

    /**
     * Create a SET from elements that are already sorted.
     *
     * @param isSorted - must be true; unsorted input is rejected.
     */
    public DerSortedSet(
        boolean              isSorted,
        EncodableElement[]   o)
    {
        // checkSorted runs as the super argument, so an unsorted flag fails before any base state
        // is built.
        super(DerSortedSet.checkSorted(isSorted), o);
    }

    public static boolean checkSorted(boolean isSorted)
    {
        if (!isSorted)
        {
            throw new IllegalStateException("DERSet elements should always be in sorted order");
        }
        return isSorted;
    }

    private int computeLength()
        throws IOException
    {
        // Converts each element to DER only on the first call; later calls return the cached sum.
        if (encodedLength < 0)
        {
            int count = elements.length, totalLength = 0;
            for (int i = 0; i < count; ++i)
            {
                PrimitiveElement derPrimitive = elements[i].toAsn1Primitive().toDerObject();

                totalLength += derPrimitive.getEncodedLength();
            }
            encodedLength = totalLength;
        }
        return encodedLength;
    }

    @Override
    public void encode(EncodingOutput out, boolean withTag) throws IOException
    {
        if (withTag)
        {
            out.write(BERTags.CONSTRUCTED | BERTags.SET);
        }
        DerOutput dOut = out.getDerSubStream();

        // Are DER elements already computed and cached?
        int count = elements.length;

        // When no length is cached and there are at most 16 elements, each element is converted
        // once and kept in an array, so the same objects supply both the length and the output.
        // Otherwise elements are converted twice: once through computeLength and again when
        // written.
        if (this.encodedLength < 0 && count <= 16)
        {
            int totalLength = 0;

            PrimitiveElement[] derPrimitives = new PrimitiveElement[count];

            for (int i = 0; i < count; ++i)
            {
                PrimitiveElement derPrimitive = elements[i].toAsn1Primitive().toDerObject();

                derPrimitives[i] = derPrimitive;
                totalLength += derPrimitive.getEncodedLength();
            }
            this.encodedLength = totalLength;

            // The length has to precede the contents, which is why the full sum is taken before
            // any element is written.
            out.writeLength(totalLength);

            for (int i = 0; i < count; ++i)
            {
                derPrimitives[i].encode(dOut, true);
            }
        }
        else
        {
            out.writeLength(computeLength());

            for (int i = 0; i < count; ++i)
            {
                elements[i].toAsn1Primitive().toDerObject().encode(dOut, true);
            }
        }
    }

    @Override
    public int getEncodedLength() throws IOException
    {
        int length = computeLength();
        // Adds one tag byte and the size of the length field to the content length. For example,
        // 200 content bytes give 1 + Asn1Length.sizeOf(200) + 200.
        return 1 + Asn1Length.sizeOf(length) + length;
    }

    @Override
    public PrimitiveElement toDerObject()
    {
        // When isSorted holds, this set is returned as its own DER form.
        return isSorted ? this : super.toDerObject();
    }

    @Override
    public PrimitiveElement toDlObject()
    {
        return this;
    }
}
