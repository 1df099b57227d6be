package unnamed;

import java.io.IOException;

import org.spongycastle.asn1.BERTags;

/**
 * An unsorted SET, encoded through DL objects.
 */
public class DerUnsortedSet
    extends DerSetBase
{
    public DerUnsortedSet()
    {
    }

    /**
     * Create a SET OF from an array of objects.
     *
     * @param isSorted passed on to the base set.
     * @param o the objects making up the set.
     */
    public DerUnsortedSet(boolean isSorted, EncodableElement[] o)
    {
        super(isSorted, o);
    }

    /**
     * Create a SET OF from a single element.
     *
     * @param obj the single object that will make up the set.
     */
    public DerUnsortedSet(EncodableElement obj)
    {
        super(obj);
    }

    /**
     * Create a SET OF from an element vector.
     *
     * @param v the vector of objects making up the set.
     */
    public DerUnsortedSet(EncodableElementVector v)
    {
        // Passes false as the sorted flag for vector input.
        super(v, false);
    }

    /**
     * -1 means the content length has not been computed; once set it is reused, so elements must
     * not change afterwards.
     */
    public int encodedLength = -1;

    private int computeLength() throws IOException
    {
        if (encodedLength < 0)
        {
            int count = elements.length, totalLength = 0;
            for (int i = 0; i < count; ++i)
            {
                // Converted to DL form, so the length counts the DL encoding of each element.
                PrimitiveElement derPrimitive = elements[i].toAsn1Primitive().toDlObject();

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
        EncodingOutput derOut = out.getDlSubStream();

        // Are DER elements already computed and cached?
        int count = elements.length;

        // For up to 16 elements, the first encode converts each element once and reuses it for
        // both length and output; otherwise conversion happens for the length and again for
        // writing.
        if (this.encodedLength < 0 && count <= 16)
        {
            int totalLength = 0;

            PrimitiveElement[] derPrimitives = new PrimitiveElement[count];

            for (int i = 0; i < count; ++i)
            {
                PrimitiveElement derPrimitive = elements[i].toAsn1Primitive().toDlObject();

                derPrimitives[i] = derPrimitive;
                totalLength += derPrimitive.getEncodedLength();
            }
            this.encodedLength = totalLength;

            // The length must precede the contents, so all elements are converted before any is
            // written.
            out.writeLength(totalLength);

            for (int i = 0; i < count; ++i)
            {
                derOut.writePrimitive(derPrimitives[i], true);
            }
        }
        else
        {
            out.writeLength(computeLength());

            for (int i = 0; i < count; ++i)
            {
                derOut.writePrimitive(elements[i].toAsn1Primitive(), true);
            }
        }
    }

    @Override
    public int getEncodedLength() throws IOException
    {
        int length = computeLength();
        // One tag byte, the bytes Asn1Length.sizeOf gives for the length, then the content.
        return 1 + Asn1Length.sizeOf(length) + length;
    }

    @Override
    public PrimitiveElement toDlObject()
    {
        return this;
    }
}
