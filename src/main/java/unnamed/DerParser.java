/*
 * Wraps a DataSource so that parsing yields a DerPrimitive built from everything source.readAll()
 * returns. parseAsn1Object rewraps IllegalArgumentException as ASN1Exception. toAsn1Primitive
 * calls parseAsn1Object and turns I/O failures and IllegalArgumentException into an unchecked
 * ASN1ParsingException.
 */
package unnamed;

import java.io.IOException;

import org.spongycastle.asn1.ASN1Exception;
import org.spongycastle.asn1.ASN1ParsingException;

/**
 * Builds a {@link DerPrimitive} from the contents read off its data source.
 */
public class DerParser implements Asn1Parser, Asn1Source
{
    public DataSource source;

    public DerParser(DataSource source)
    {
        this.source = source;
    }

    @Override
    public ParsedPrimitive toAsn1Primitive()
    {
        try
        {
            return parseAsn1Object();
        }
        catch (IOException e)
        {
            // ASN1Exception thrown by parseAsn1Object is itself an IOException, so it also lands
            // in this branch.
            throw new ASN1ParsingException("unable to get DER object", e);
        }
        catch (IllegalArgumentException e)
        {
            throw new ASN1ParsingException("unable to get DER object", e);
        }
    }

    @Override
    public ParsedPrimitive parseAsn1Object() throws IOException
    {
        try
        {
            return new DerPrimitive(source.readAll());
        }
        catch (IllegalArgumentException e)
        {
            throw new ASN1Exception(e.getMessage(), e);
        }
    }
}
