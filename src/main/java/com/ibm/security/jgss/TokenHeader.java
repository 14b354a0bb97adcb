package com.ibm.security.jgss;

import com.ibm.security.jgss.i18n.I18NException;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.ietf.jgss.GSSException;
import org.ietf.jgss.Oid;

/**
 * This class provides the functionality that is common to reading and
 * writing the GSS-API Token Header.
 *
 * Initial Token     ::= 
 *                      [APPLICATION 0] IMPLICIT SEQUENCE {    
 *                      thisMech MechType,
 *                      innerToken ANY DEFINED BY thisMech -- contents mechanism-specific
 */
public class TokenHeader
{
    // Class Constants.
    private static final byte zeroByte = (byte)0;       // just in case.
    private static final byte GSS_TOKEN_TAG = 0x60;
    // Data members.
    private Oid mechanism;          // The mechanism sub-layer.
    private byte[] mechToken;       // The token for the mechanism sub-layer.
    private int mechTokenLen;       // The length of the mechanism sub-layer token.
     
    private int encodedLength;      // The consolidated length, in bytes, of the header and the mech token (once encoded).
    private Debug debug;            // debug output.
    // Constructor
    /**
     * Create a TokenHeader object.  This is used for generating
     * the gss header information for a token.
     */
    public TokenHeader(Oid mechanism, byte[] mechToken)
	throws GSSException
    {
	super();
	debug = new Debug();    // for debug output
	this.mechanism = mechanism;
	this.mechToken = mechToken;
	mechTokenLen = 0;
	encodedLength = 0;
    }

    /**
     * Create a TokenHeader object by reading the gss header
     * information of a token from the stream.
     */
    public TokenHeader(InputStream istream)
	throws GSSException
    {
	super();
	debug = new Debug();    // for debug output
	readHeader(istream, false);
    }

    /**
     * Create a TokenHeader object by reading the gss header
     * information of a token from the stream, and optionally
     * the mechanism token that follows it.
     */
    public TokenHeader(InputStream istream, boolean readToken)
	throws GSSException
    {
	super();
	debug = new Debug();    // for debug output
	readHeader(istream, readToken);
    }

    public TokenHeader(byte[] iToken)
	throws GSSException
    {
	super();
	debug = new Debug();    // for debug output
	if (iToken == null)
	{
	    I18NException.throwGSSException(GSSException.FAILURE, 0, decodeString(""));
	}
	readHeader(new ByteArrayInputStream(iToken), false);
    }

    public TokenHeader(byte[] iToken, boolean readToken)
	throws GSSException
    {
	super();
	debug = new Debug();    // for debug output
	if (iToken == null)
	{
	    I18NException.throwGSSException(GSSException.FAILURE, 0, decodeString(""));
	}
	readHeader(new ByteArrayInputStream(iToken), readToken);
    }

    /**
     * Calculate the encoded length of the header, given the payload (mechanism sub-layer) length
     * and the Oid for the header.  Note that the DER encoding of a length can consist of anywhere
     * from from 1 to 5 bytes.
     */
    static int encodedHeaderLength(Oid oid, int tokenPayload) throws GSSException
    {
	byte[] oidBytes = oid.getDER();
	int tokenPayloadLength = tokenPayload + oidBytes.length;
	int lengthBytes = derLengthBytes(tokenPayloadLength);
	return 1 + lengthBytes + tokenPayloadLength;
    }

    /**
     * Figure out the number of bytes needed to represent the DER encoded length
     * of a header.
     */
    private static int derLengthBytes(int length)
    {
	if (length < 0x080) return 1;
	if (length < 0x0100) return 2;
	if (length < 0x010000) return 3;
	if (length < 0x01000000) return 4;
	return 5;
    }

    /**
     * Get the mechanism of the token.
     */
    public Oid getMechanism()
    {
	return mechanism;
    }

    /**
     * Get the length of the mechanism token, as given by the header.
     * This is zero when the header was created from an Oid and a token.
     *
     * This method is only valid after the header has been read.
     *
     */
    public int getMechTokenLen()
    {
	return mechTokenLen;
    }

    /**
     * Get the token for the mechanism sublayer (if any).
     * Note: This only returns anything when the header is created using the
     * <code>TokenHeader(Oid,byte[])</code> constructor, or when the token
     * was read along with the header.
     */
    public byte[] getMechToken()
    {
	return mechToken;
    }

    public void asn1Encode(OutputStream ostream)
	throws GSSException
    {
	if (ostream == null)
	{
	    I18NException.throwGSSException(GSSException.FAILURE, 0, decodeString(""));
	}
	byte[] encoding = asn1Encode();
	// If there's nothing to encode, then don't encode.
	if (encoding != null)
	{
	    try {
		encodedLength = encoding.length;   // Save (and provide) the length of the encoding.
		ostream.write(encoding);
		ostream.flush();
	    } catch (Exception e) {
		I18NException.throwGSSException(GSSException.FAILURE, 0, decodeString(""), new String[]{e.toString()});
	    }
	}
    }

    /**
     * Encode the header and the mechanism token.
     */
    public byte[] asn1Encode()
	throws GSSException
    {
	if (mechanism == null)
	{
	    throw new GSSException(GSSException.FAILURE, 0, decodeString(""));
	}
	if (mechToken == null)
	{
	    throw new GSSException(GSSException.FAILURE, 0, decodeString(""));
	}
	try {
	    byte[] oid = mechanism.getDER();
	    debug.out(6, decodeString(""));
	    debug.out(6, oid);
	    debug.out(6, decodeString(""));
	    debug.out(6, mechToken);
	    byte[] temp = new byte[oid.length + mechToken.length];
	    System.arraycopy(oid, 0, temp, 0, oid.length);
	    System.arraycopy(mechToken, 0, temp, oid.length, mechToken.length);
	    DerOutputStream dos = new DerOutputStream();
        dos.write(DerValue.createTag((byte) 0x40, true,
                (byte) 0), temp);
	    byte[] result = dos.toByteArray();

	    debug.out(6, decodeString(""));
	    debug.out(6, result);
	    encodedLength = result.length;         // Save (and provide) the length of the encoding.
	    return result;
	} catch (Exception e) {
	    I18NException.throwGSSException(GSSException.FAILURE, 0, decodeString(""), new String[]{e.toString()});
	}
	return null;
    }

    /**
     * Parse the initial token.
     *
     * initialToken ::= 
     *  [APPLICATION 0] IMPLICIT SEQUENCE {    
     *  thisMech MechType,
     *  innerToken ANY DEFINED BY thisMech -- contents mechanism-specific
     */
    private void readHeader(InputStream istream, boolean readToken)
	throws GSSException
    {
	parseInitialToken(istream);
	if (readToken) readMechToken(istream);
    } 

    /**
     * Obtain an Mechanism from the Token.  This assumes the input
     * stream starts a the beginning of the token.
     */
    private void parseInitialToken(InputStream istream)
	throws GSSException
    {
	if (istream == null)
	{
	    I18NException.throwGSSException(GSSException.DEFECTIVE_TOKEN, 0, decodeString(""));
	}
	try {
	    // Obtain the tag
	    byte b = (byte)istream.read();
	    if (b != GSS_TOKEN_TAG)
	    {
		I18NException.throwGSSException(GSSException.DEFECTIVE_TOKEN, 0, decodeString(""), new String[]{Byte.toString(b)});
	    }
	    int totalTokenLength = readDerLength(istream);
	    debug.out(10, decodeString("") + totalTokenLength);
	    // Obtain the mechanism
	    DerValue mech = new DerValue(istream);
	    byte[] encoded = mech.toByteArray();
	    mechanism = new Oid(encoded);
            debug.out(10, decodeString("") + mechanism);
	    mechTokenLen = totalTokenLength - encoded.length;
            debug.out(10, decodeString("") + mechTokenLen);
	} catch (GSSException gsse) {
	    throw gsse;
	} catch (Exception e) {
	    I18NException.throwGSSException(GSSException.DEFECTIVE_TOKEN, 0, decodeString(""), new String[]{e.toString()});
	}
    } 

    private void readMechToken(InputStream istream) throws GSSException
    {
	int count = -1;
	if (mechTokenLen < 0)
	{
	    I18NException.throwGSSException(GSSException.DEFECTIVE_TOKEN, 0, decodeString(""), new Integer[]{new Integer(mechTokenLen)});
	}
	try {
	    // Grow the buffer only as data actually arrives from the stream.
	    int chunk = Math.min(mechTokenLen, 8192);
	    ByteArrayOutputStream bos = new ByteArrayOutputStream(chunk);
	    byte[] buf = new byte[chunk];
	    count = 0;
	    while (count < mechTokenLen)
	    {
		int n = istream.read(buf, 0, Math.min(buf.length, mechTokenLen - count));
		if (n < 0) break;
		bos.write(buf, 0, n);
		count += n;
	    }
	    mechToken = bos.toByteArray();
	} catch (Exception ex) {
	    I18NException.throwGSSException(GSSException.DEFECTIVE_TOKEN, 0, decodeString(""), new String[]{ex.toString()});
	}
	if (count != mechTokenLen)
	{
	    I18NException.throwGSSException(GSSException.DEFECTIVE_TOKEN, 0, decodeString(""), new Integer[]{new Integer(mechTokenLen), new Integer(count)});
	}
	debug.out(6, decodeString(""));
	debug.out(6, mechToken);
    }

    /**
     * hasTag
     */
    private boolean hasTag(DerValue value, byte tagID)
    {
	return (value.getTag() & 0x1F) == tagID;
    }

    /**
     * Read the length of a DER value field.
     *
     * To be invoked with the next byte in the stream has to be the length
     * field.  This method will then read the length field and return the
     * length value.
     */
    private int readDerLength(InputStream istream)
	throws GSSException
    {
	int result = -1;
	// Obtain the length
	try
	{
	    int iLengthSegment = istream.read();
	    result = readLengthValue(iLengthSegment, istream);
	}
	catch (GSSException gsse)
	{
	    throw gsse;
	}
	catch (Exception ex)
	{
	    I18NException.throwGSSException(GSSException.DEFECTIVE_TOKEN, 0, decodeString(""), new String[]{ex.toString()});
	}
	return result;
    }

    /**
     * readLengthValue
     */
    private int readLengthValue(int iLengthSegment, InputStream istream)
	throws GSSException
    {
	int result = -1;
	int nBytes = -1;
	if ((iLengthSegment & 0x80) == 0)   // if high order bit is NOT set
	{
	    // simple case, this byte is the length.
	    nBytes = 0;
	    result = iLengthSegment;
	}
	else    // high order bit was set
	{
	    // Interpret the value as a length
	    nBytes = iLengthSegment & 0x7f;
	    if (nBytes == 0)
	    {
		// 0x80 indicates indefinite length encoding
		return -1;
	    }
	    if ((nBytes < 0) || (nBytes > 4))
	    {
		I18NException.throwGSSException(GSSException.DEFECTIVE_TOKEN, 0, decodeString(""), new Integer[]{new Integer(nBytes)});
	    }
	    try
	    {
		result = 0;
		while (nBytes > 0)
		{
		    result = (result << 8);  
		    int iSegment = istream.read();
		    iSegment = iSegment & 0xff;
		    result = result + iSegment;
		    nBytes--;
		}
	    }
	    catch (Exception ex)
	    {
		I18NException.throwGSSException(GSSException.DEFECTIVE_TOKEN, 0, decodeString(""), new String[]{ex.toString()});
	    }
	}
	return result;
    }

    /**
     * Get the length of the last encoding.
     */
    public int getEncodedLength()
    {
	return encodedLength;
    }

    /**
     * Reveal a string that was hidden at build time.
     */
    private static String decodeString(String iInput)
    {
	char indata[] = iInput.toCharArray();
	int limit = indata.length;
	for (int ii = 0; ii < limit; ii++)
	{
	    int mask;
	    switch (ii % 5)
	    {
	    case 0: mask = 111; break;
	    case 1: mask = 81; break;
	    case 2: mask = 83; break;
	    case 3: mask = 9; break;
	    default: mask = 126; break;
	    }
	    indata[ii] = (char)((int)indata[ii] ^ mask);
	}
	return new String(indata);
    }
}
