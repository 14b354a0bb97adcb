/*
 * Models each SSL 3.0 and TLS handshake message as a subclass that is either built from local
 * values for sending or parsed from a MessageReader on receipt. The base write method frames every
 * message as a type byte, a 24-bit body length from bodyLength and the bytes from writeBody, so
 * each subclass must keep those two methods in step. Finished and CertificateVerify compute or
 * check values over the running handshake digests and the master secret. They choose between the
 * TLS PRF path and the SSL 3.0 pad-based hash by comparing the version rank with TLS 1.0. The key
 * exchange messages sign or verify the two hello randoms followed by their length-prefixed
 * parameters, in the same order those parameters go on the wire.
 */
package com.ibm.jsse2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.math.BigInteger;
import java.security.DigestException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLKeyException;
import javax.net.ssl.SSLProtocolException;
import javax.security.auth.x500.X500Principal;

/**
 * Each subclass supplies its type code, the exact length of its body, the body encoding and a
 * debug printout, and write combines them into one framed message.
 */
abstract class HandshakeMessage implements ProtocolConstants {

    // message types
    //
    static final byte HELLO_REQUEST         = (byte)0;
    static final byte CLIENT_HELLO          = (byte)1;
    static final byte SERVER_HELLO          = (byte)2;
    static final byte CERTIFICATE           = (byte)11;
    static final byte SERVER_KEY_EXCHANGE   = (byte)12;
    static final byte CERTIFICATE_REQUEST   = (byte)13;
    static final byte SERVER_HELLO_DONE     = (byte)14;
    static final byte CERTIFICATE_VERIFY    = (byte)15;
    static final byte CLIENT_KEY_EXCHANGE   = (byte)16;
    static final byte FINISHED              = (byte)20;

    static final Debug debug = Debug.of(unscramble(""));


    /**
     * Utility method to convert a BigInteger to a byte array in unsigned
     * format as needed in the handshake messages. BigInteger uses
     * 2's complement format, i.e. it prepends an extra zero if the MSB
     * is set. We remove that.
     */
    static byte[] toUnsignedBytes(BigInteger bi) {
        // BigInteger.toByteArray gives big-endian two's complement, so a positive value whose top
        // bit is set gains a leading zero byte that the wire format does not use.
        byte[] b = bi.toByteArray();
	// Only a leading zero in an array longer than one byte is dropped. For example, 255 gives
	// {0x00, 0xFF} and becomes {0xFF}, while zero stays {0x00} so the result is never empty.
	if ((b.length > 1) && (b[0] == 0)) {
	    int n = b.length - 1;
	    byte[] newarray = new byte[n];
	    System.arraycopy(b, 1, newarray, 0, n);
	    b = newarray;
	}
	return b;
    }


    public final void write(MessageWriter out) throws IOException {
	int len = bodyLength();
	// The check runs before any byte is written, so an oversized body raises SSLException and
	// leaves the writer untouched.
	if (len > 0x1000000) {
	    throw new SSLException
		(unscramble("")+type()+unscramble("")+len);
	}
	out.write(type());
	// bodyLength is called a second time here, so it must return the same value on every call and
	// match exactly what writeBody emits, or the 24-bit length will not fit the body.
	out.writeUint24(bodyLength());
	writeBody(out);
    }

    abstract int type();
    abstract int bodyLength();
    abstract void writeBody(MessageWriter out) throws IOException;

    abstract void print(PrintStream out) throws IOException;

    // Decodes an XOR-scrambled string constant
    private static String unscramble(String str) {
	char[] ca = str.toCharArray();
	int length = ca.length;
	int i = 0;
	int count = (length <= 1) ? 0 : 1;
	while (true) {
		if (count != 0) {
			if (i >= length)
				return new String(ca);
			count = 0;
			continue;
		}
		char[] chars = ca;
		int pos = i;
		while (true) {
			char c = chars[pos];
			int k;
			switch (i % 5) {
				case 0: k = 9; break;
				case 1: k = 20; break;
				case 2: k = 83; break;
				case 3: k = 54; break;
				default: k = 35; break;
			}
			chars[pos] = (char)(c ^ k);
			i++;
			if (length != 0) {
				count = 1;
				break;
			}
			chars = ca;
			pos = length;
		}
	}
    }


    // Class and subclass declarations

    static final class Finished extends HandshakeMessage {

	/**
	 * Selects which side's label is used in computeVerifyData; any other value makes that method
	 * throw a RuntimeException.
	 */
	static final int CLIENT = 1;
	static final int SERVER = 2;

	/**
	 * Holds 12 bytes under TLS and 36 bytes (16 of MD5 then 20 of SHA-1) under SSL 3.0, whether
	 * computed locally or read from the peer.
	 */
	private byte[] verifyData;

        private static final byte[] CLIENT_SENDER = {};
        private static final byte[] SERVER_SENDER = {};


	int type() { return FINISHED; }

	/**
	 * Builds the message to send by computing the verify data at once from the handshake digests
	 * as they stand now, so it must run after every earlier message has been hashed.
	 */
	Finished(CipherVersion version, HandshakeHashes hashes,
	    int endPoint, byte[] masterSecret)
	{
	    verifyData = computeVerifyData(
	        version, hashes, endPoint, masterSecret);
	}

	Finished(CipherVersion version, MessageReader in)
	    throws IOException
	{
	    // The peer's verify data has no length prefix, so its size is inferred from the negotiated
	    // version: 12 bytes from TLS 1.0 up, 36 bytes for older versions.
	    verifyData = new byte[(version.rank >= CipherVersion.TLS_1_0.rank)
		? 12
		: 36];
	    in.read(verifyData);
	}

	boolean verify(CipherVersion version, HandshakeHashes hashes,
	    int endPoint, byte[] masterSecret)
	{
	    // Recomputes the expected value for the given endpoint and compares the whole array with
	    // what was received. A wrong length or any differing byte yields false.
	    return MessageDigest.isEqual(computeVerifyData(version, hashes, endPoint,
	        masterSecret), verifyData);
	}

	private static byte[] computeVerifyData(CipherVersion version,
	    HandshakeHashes hashes, int endPoint, byte[] masterSecret)
	{
	    byte[] sender;
	    byte[] label;
	    if (endPoint == CLIENT) {
		sender = CLIENT_SENDER;
		label = Prf.CLIENT_FINISHED_LABEL;
	    } else if (endPoint == SERVER) {
		sender = SERVER_SENDER;
		label = Prf.SERVER_FINISHED_LABEL;
	    } else {
		throw new RuntimeException(unscramble("")+endPoint);
	    }

	    // Both digests are taken from the shared handshake hashes; each branch below finishes them
	    // with digest or further updates, which consumes their current state.
	    MessageDigest md5 = hashes.md5();
	    MessageDigest sha1 = hashes.sha();

	    if (version.rank >= CipherVersion.TLS_1_0.rank) {
		// TLSv1 - PRF
		byte[] version_data = new byte[12];
		// Under TLS the finished MD5 and SHA-1 values of the handshake feed the PRF together with
		// the master secret and label, and the PRF fills the 12-byte output.
		Prf.prf(md5, sha1, masterSecret, label, md5.digest(),
		    sha1.digest(), version_data);
		return version_data;
	    } else {
		// SSL3 - hash_data
		ssl3Digest(md5, sender, CipherSpec.MD5_PAD1, CipherSpec.MD5_PAD2,
		    masterSecret);
		ssl3Digest(sha1, sender, CipherSpec.SHA_PAD1, CipherSpec.SHA_PAD2,
		    masterSecret);

		// The two SSL 3.0 outer hashes, left open by ssl3Digest, are finished straight into one
		// buffer: MD5 writes bytes 0 to 15 and SHA-1 writes bytes 16 to 35.
		byte[] version_data = new byte[36];
		try {
		    md5.digest(version_data, 0, 16);
		    sha1.digest(version_data, 16, 20);
		} catch (DigestException e) {
		    throw new RuntimeException(unscramble(""), e);
		}
		return version_data;
	    }
	}

	private static void ssl3Digest(MessageDigest md, byte[] sender, byte[] pad1,
	    byte[] pad2, byte[] masterSecret)
	{
	    // The sender bytes must enter the digest before the master secret and first pad. ssl3Hash
	    // then leaves the outer hash open for the caller to finish.
	    md.update(sender);
	    CertificateVerify.ssl3Hash(md, pad1, pad2, masterSecret);
	}


	int bodyLength() { return verifyData.length; }

	void writeBody(MessageWriter out) throws IOException {
	    out.write(verifyData);
	}

	void print(PrintStream out) throws IOException {
	    out.println(unscramble(""));

            if (debug != null && Debug.isEnabled(unscramble(""))) {
		Debug.dump(out, unscramble(""), verifyData);
		out.println(unscramble(""));
	    }
	}

        // Decodes an XOR-scrambled string constant
        private static String unscramble(String str) {
		char[] ca = str.toCharArray();
		int length = ca.length;
		int i = 0;
		int count = (length <= 1) ? 0 : 1;
		while (true) {
			if (count != 0) {
				if (i >= length)
					return new String(ca);
				count = 0;
				continue;
			}
			char[] chars = ca;
			int pos = i;
			while (true) {
				char c = chars[pos];
				int k;
				switch (i % 5) {
					case 0: k = 57; break;
					case 1: k = 73; break;
					case 2: k = 102; break;
					case 3: k = 31; break;
					default: k = 34; break;
				}
				chars[pos] = (char)(c ^ k);
				i++;
				if (length != 0) {
					count = 1;
					break;
				}
				chars = ca;
				pos = length;
			}
		}
	}
    }

    static final class CertificateVerify extends HandshakeMessage {

	/**
	 * The raw signature bytes, without the 16-bit length prefix that writeBody and the reading
	 * constructor add or strip.
	 */
	private byte[] signature;

	int type() { return CERTIFICATE_VERIFY; }

	/**
	 * Builds the message to send: the signing engine is picked from the private key's algorithm
	 * and version, seeded with rand, fed the handshake data and then signed.
	 */
	CertificateVerify(CipherVersion version, HandshakeHashes hashes,
	    PrivateKey key, byte[] masterSecret, SecureRandom rand)
	    throws GeneralSecurityException
	{
	    String alg = key.getAlgorithm();
	    SignatureEngine sig = newSigner(version, alg, key);
	    sig.initSign(key, rand);
	    feedSignature(sig, version, hashes, alg, masterSecret);
	    signature = sig.sign();
	}

	/**
	 * Reads only the 16-bit length-prefixed signature; checking it needs the peer's public key and
	 * is left to a verify method.
	 */
	CertificateVerify(MessageReader in) throws IOException {
	    signature = in.readVector16();
	}

	/**
	 * Rebuilds the same input the signer used from the current handshake hashes, then checks the
	 * stored signature with the given public key.
	 */
	boolean verify(CipherVersion version, HandshakeHashes hashes,
	    PublicKey key, byte[] masterSecret) throws GeneralSecurityException
	{
	    String alg = key.getAlgorithm();
	    SignatureEngine sig = newVerifier(version, alg);
	    sig.initVerify(key);
	    feedSignature(sig, version, hashes, alg, masterSecret);
	    return sig.verify(signature);
	}

        /**
         * Does the same as the other verify but takes the two digests directly, for callers that
         * hold them apart from a HandshakeHashes object.
         */
        boolean verify(CipherVersion version, MessageDigest md5, MessageDigest sha1,
	    PublicKey key, byte[] masterSecret) throws GeneralSecurityException
	{
	    String alg = key.getAlgorithm();
	    SignatureEngine sig = newVerifier(version, alg);
	    sig.initVerify(key);
	    feedSignature(sig, version, md5, sha1, alg, masterSecret);
	    return sig.verify(signature);
	}

	/**
	 * An algorithm that matches neither checked name raises SignatureException. For the second
	 * name the engine chosen also depends on whether the version is TLS 1.0 or later.
	 */
	private static SignatureEngine newVerifier(CipherVersion version, String alg)
	    throws GeneralSecurityException
	{
	    if (alg.equals(unscramble("")))
		return new SignatureEngine(unscramble(""));
	    else if (alg.equals(unscramble("")))
		return (version.rank >= CipherVersion.TLS_1_0.rank)
		    ? new SignatureEngine(unscramble(""))
		    : new SignatureEngine(unscramble(""));
	    else
		throw new SignatureException(unscramble("") + alg);
	}

	/**
	 * Mirrors newVerifier with the same algorithm and version choices, but builds the engine
	 * around the private key so that signing and verifying stay in step.
	 */
	private static SignatureEngine newSigner(CipherVersion version, String alg,
	    PrivateKey key)
	    throws GeneralSecurityException
	{
	    if (alg.equals(unscramble("")))
		return new SignatureEngine(key, unscramble(""));
	    else if (alg.equals(unscramble("")))
		return (version.rank >= CipherVersion.TLS_1_0.rank)
		    ? new SignatureEngine(key, unscramble(""))
		    : new SignatureEngine(key, unscramble(""));
	    else
		throw new SignatureException(unscramble("") + alg);
	}

	/**
	 * How the handshake data reaches the engine depends on both the key algorithm and whether the
	 * version is TLS, and it must match between signer and verifier exactly.
	 */
	private static void feedSignature(SignatureEngine sig, CipherVersion version,
	    HandshakeHashes hashes, String alg, byte[] masterSecret)
	    throws SignatureException
	{
	    MessageDigest md5 = hashes.md5();
	    MessageDigest sha1 = hashes.sha();
	    boolean tls = (version.rank >= CipherVersion.TLS_1_0.rank);
	    // For the first algorithm both digests go to the engine together. Under SSL 3.0 each is
	    // first given the inner hash and outer prefix by ssl3Hash.
	    if (alg.equals(unscramble(""))) {
		if (!tls) {
		    ssl3Hash(md5, CipherSpec.MD5_PAD1, CipherSpec.MD5_PAD2, masterSecret);
		    ssl3Hash(sha1, CipherSpec.SHA_PAD1, CipherSpec.SHA_PAD2, masterSecret);
		}
		sig.update(md5, sha1);
	    } else if (tls) {
		// Under TLS, any other algorithm signs only the finished SHA-1 value of the handshake.
		sig.update(sha1.digest());
	    } else {
		// Under SSL 3.0 the inner SHA-1 hash is finished here, while the outer hash input (master
		// secret, second pad, inner hash) goes straight to the engine, which does the final
		// hashing.
		sha1.update(masterSecret);
		sha1.update(CipherSpec.SHA_PAD1);
		byte[] temp = sha1.digest();
		sig.update(masterSecret);
		sig.update(CipherSpec.SHA_PAD2);
		sig.update(temp);
	    }
	}

	/**
	 * Identical steps to the HandshakeHashes overload, applied to the digests the caller passes
	 * in, so any change must be made to both.
	 */
	private static void feedSignature(SignatureEngine sig, CipherVersion version,
					  MessageDigest md5, MessageDigest sha1, String alg, byte[] masterSecret)
	    throws SignatureException {

	     boolean tls = (version.rank >= CipherVersion.TLS_1_0.rank);
	    if (alg.equals(unscramble(""))) {
		if (!tls) {
		    ssl3Hash(md5, CipherSpec.MD5_PAD1, CipherSpec.MD5_PAD2, masterSecret);
		    ssl3Hash(sha1, CipherSpec.SHA_PAD1, CipherSpec.SHA_PAD2, masterSecret);
		}
		sig.update(md5, sha1);
	    } else if (tls) {
		sig.update(sha1.digest());
	    } else {
		sha1.update(masterSecret);
		sha1.update(CipherSpec.SHA_PAD1);
		byte[] temp = sha1.digest();
		sig.update(masterSecret);
		sig.update(CipherSpec.SHA_PAD2);
		sig.update(temp);
	    }
	}

	/**
	 * Computes the SSL 3.0 inner hash over the digest's current content, master secret and first
	 * pad. It then starts the outer hash with master secret, second pad and that inner hash,
	 * leaving md open for the caller.
	 */
	static void ssl3Hash(MessageDigest md, byte[] pad1, byte[] pad2,
	    byte[] masterSecret)
	{
	    md.update(masterSecret);
	    md.update(pad1);
	    // digest finishes the inner hash and resets md, so the following updates begin the outer
	    // hash from an empty state.
	    byte[] temp = md.digest();
	    md.update(masterSecret);
	    md.update(pad2);
	    md.update(temp);
	}


	/**
	 * Two bytes are added for the 16-bit length that writeVector16 puts before the signature.
	 */
	int bodyLength() { return 2 + signature.length; }

	void writeBody(MessageWriter out) throws IOException {
	    out.writeVector16(signature);
	}

	void print(PrintStream out) throws IOException {
	    out.println(unscramble(""));
	}

        // Decodes an XOR-scrambled string constant
        private static String unscramble(String str) {
		char[] ca = str.toCharArray();
		int length = ca.length;
		int i = 0;
		int count = (length <= 1) ? 0 : 1;
		while (true) {
			if (count != 0) {
				if (i >= length)
					return new String(ca);
				count = 0;
				continue;
			}
			char[] chars = ca;
			int pos = i;
			while (true) {
				char c = chars[pos];
				int k;
				switch (i % 5) {
					case 0: k = 75; break;
					case 1: k = 56; break;
					case 2: k = 113; break;
					case 3: k = 105; break;
					default: k = 85; break;
				}
				chars[pos] = (char)(c ^ k);
				i++;
				if (length != 0) {
					count = 1;
					break;
				}
				chars = ca;
				pos = length;
			}
		}
	}
    }

    /**
     * Has an empty body; it only marks the end of the server's hello messages.
     */
    static final class ServerHelloDone extends HandshakeMessage {

	int type() { return SERVER_HELLO_DONE; }

	ServerHelloDone() { }

	ServerHelloDone(MessageReader in) { }

	int bodyLength() { return 0; }

	void writeBody(MessageWriter out) throws IOException { }

	void print(PrintStream out) throws IOException {
	    out.println(unscramble(""));
	}

        // Decodes an XOR-scrambled string constant
        private static String unscramble(String str) {
		char[] ca = str.toCharArray();
		int length = ca.length;
		int i = 0;
		int count = (length <= 1) ? 0 : 1;
		while (true) {
			if (count != 0) {
				if (i >= length)
					return new String(ca);
				count = 0;
				continue;
			}
			char[] chars = ca;
			int pos = i;
			while (true) {
				char c = chars[pos];
				int k;
				switch (i % 5) {
					case 0: k = 120; break;
					case 1: k = 59; break;
					case 2: k = 63; break;
					case 3: k = 46; break;
					default: k = 84; break;
				}
				chars[pos] = (char)(c ^ k);
				i++;
				if (length != 0) {
					count = 1;
					break;
				}
				chars = ca;
				pos = length;
			}
		}
	}
    }

    static final class CertificateRequest extends HandshakeMessage {

	// Certificate types
	//
	static final int RSA_SIGN            = 1;
	static final int DSS_SIGN            = 2;
	static final int RSA_FIXED_DH        = 3;
	static final int DSS_FIXED_DH        = 4;
	static final int RSA_EPHEMERAL_DH    = 5;
	static final int DSS_EPHEMERAL_DH    = 6;

        /**
         * Shared constant arrays are assigned to certificateTypes without copying, so they must
         * not be changed through that field.
         */
        private static final byte[] RSA_AND_DSS_TYPES = { RSA_SIGN, DSS_SIGN };
        private static final byte[] DSS_TYPES         = { DSS_SIGN };
        private static final byte[] RSA_TYPES         = { RSA_SIGN };

	/**
	 * Certificate type codes in the order they are sent, read from or written as an 8-bit
	 * length-prefixed vector.
	 */
	byte[] certificateTypes;
	DistinguishedName[] authorities;

	int type() { return CERTIFICATE_REQUEST; }

	/**
	 * Lists the subject name of each trusted issuer, in the given order, as an acceptable
	 * authority for the peer's certificate.
	 */
	CertificateRequest(X509Certificate[] trustedIssuers,
	    CipherSuite.KeyExchange keyExchangeAlg) throws IOException
	{
	    authorities = new DistinguishedName[trustedIssuers.length];

	    for (int i = 0; i < trustedIssuers.length; i++) {
                X500Principal x500Principal =
                    trustedIssuers[i].getSubjectX500Principal();
		authorities[i] = new DistinguishedName(x500Principal);
	    }

	    // ANON_DH or DHE asks for RSA or DSS signing certificates, RSA asks for RSA only, and
	    // every other key exchange asks for DSS only.
	    if (keyExchangeAlg == ANON_DH || keyExchangeAlg == DHE) {
		certificateTypes = RSA_AND_DSS_TYPES;
	    } else if (keyExchangeAlg == RSA) {
		certificateTypes = RSA_TYPES;
	    } else {
		certificateTypes = DSS_TYPES;
	    }
	}

	CertificateRequest(MessageReader in) throws IOException {

	    certificateTypes = in.readVector8();

	    // The authorities arrive as one block whose 16-bit total length counts each name's own
	    // 2-byte prefix.
	    int length = in.readUint16();
	    ArrayList authorityList = new ArrayList();
	    // A name takes at least 3 bytes here (a 2-byte length plus content), so 1 or 2 leftover
	    // bytes end the loop and are caught by the check below.
	    while (length >= 3) {
		DistinguishedName dn = new DistinguishedName(in);
		authorityList.add(dn);
		// For example, a total of 10 holding one name of 8 encoded bytes drops to 0 after one
		// pass. A total of 12 with the same name leaves 2 and fails the check.
		length -= dn.length();
	    }

	    // A non-zero remainder means the block held a partial name or a name ran past the declared
	    // total.
	    if (length != 0) {
		throw new SSLProtocolException(unscramble(""));
	    }

	    authorities = (DistinguishedName[])
		authorityList.toArray(new DistinguishedName[authorityList.size()]);
	}

        /**
         * Converts each stored encoding in order; an encoding that is not a valid name raises
         * SSLProtocolException.
         */
        X500Principal[] getAuthorities() throws IOException {
            X500Principal[] principals = new X500Principal[authorities.length];
	    for (int i = 0; i < authorities.length; i++) {
              principals[i] = authorities[i].toX500Principal();
	    }
            return principals;
        }


	/**
	 * One byte prefixes the type list and two bytes the name block, and each name adds its content
	 * plus its own 2-byte prefix.
	 */
	int bodyLength() {
	    int len = 1                                // number of types
		+ certificateTypes.length
		+ 2;                                   // 2 bytes for len of
						       // DNs
	    for (int i = 0; i < authorities.length; i++) {
		len += authorities[i].length();
	    }
	    return len;
	}

	void writeBody(MessageWriter out) throws IOException {

	    // The name block's total is summed again here so the 16-bit prefix matches the names
	    // written after it, in the same way bodyLength counts them.
	    int len = 0;
	    for (int i = 0; i < authorities.length; i++) {
		len += authorities[i].length();
	    }

	    out.writeVector8(certificateTypes);
	    out.writeUint16(len);
	    for (int i = 0; i < authorities.length; i++) {
		authorities[i].write(out);
	    }
	}

	void print(PrintStream out) throws IOException {
	    out.println(unscramble(""));

            if (debug != null && Debug.isEnabled(unscramble(""))) {
		out.print(unscramble(""));
		for (int i = 0; i < certificateTypes.length; i++) {
		    switch (certificateTypes[i]) {
		    case RSA_SIGN:         out.print(unscramble("")); break;
		    case DSS_SIGN:         out.print(unscramble("")); break;
		    case RSA_FIXED_DH:     out.print(unscramble("")); break;
		    case DSS_FIXED_DH:     out.print(unscramble("")); break;
		    case RSA_EPHEMERAL_DH: out.print(unscramble("")); break;
		    case DSS_EPHEMERAL_DH: out.print(unscramble("")); break;
		    default: out.print(unscramble("")+certificateTypes[i]); break;
		    }
		    if (i != certificateTypes.length)
			out.print(unscramble(""));
		}
		out.println();

		out.println(unscramble(""));

		for (int i = 0; i < authorities.length; i++) {
		    authorities[i].print(out);
		}
	    }
	}

        // Decodes an XOR-scrambled string constant
        private static String unscramble(String str) {
		char[] ca = str.toCharArray();
		int length = ca.length;
		int i = 0;
		int count = (length <= 1) ? 0 : 1;
		while (true) {
			if (count != 0) {
				if (i >= length)
					return new String(ca);
				count = 0;
				continue;
			}
			char[] chars = ca;
			int pos = i;
			while (true) {
				char c = chars[pos];
				int k;
				switch (i % 5) {
					case 0: k = 41; break;
					case 1: k = 99; break;
					case 2: k = 122; break;
					case 3: k = 23; break;
					default: k = 10; break;
				}
				chars[pos] = (char)(c ^ k);
				i++;
				if (length != 0) {
					count = 1;
					break;
				}
				chars = ca;
				pos = length;
			}
		}
	}
    }

    /**
     * Holds one encoded distinguished name exactly as it travels in a certificate request.
     */
    static final class DistinguishedName {
	byte[] encoded;

	DistinguishedName(MessageReader in) throws IOException
	{
	    encoded = in.readVector16();
	}

	DistinguishedName(X500Principal x500Principal) {
	    encoded = x500Principal.getEncoded();
	}

	/**
	 * An encoding that X500Principal rejects with IllegalArgumentException is turned into
	 * SSLProtocolException, keeping the original as its cause.
	 */
	X500Principal toX500Principal() throws IOException {
	    try {
	      return new X500Principal(encoded);
	    } catch (IllegalArgumentException e) {
		throw (SSLProtocolException) (new SSLProtocolException(
		    e.getMessage())).initCause(e);
	    }
	}

	/**
	 * The count includes the 2-byte length prefix that write puts before the encoding.
	 */
	int length() { return 2 + encoded.length; }

	void write(MessageWriter out) throws IOException {
	    out.writeVector16(encoded);
	}

	void print(PrintStream out) throws IOException {
	    X500Principal p500 = new X500Principal(encoded);
	    out.println("" + p500.toString() + "");
	}
    }

    static final class ServerDHKeyExchange extends ServerKeyExchange {

	private byte[] prime;
	private byte[] generator;
	private byte[] publicValue;
	private byte[] signature;
	/**
	 * Set only by the reading constructors; the sending constructors leave it false.
	 */
	private boolean exportable;

	/**
	 * Each getter reads its stored bytes as an unsigned magnitude, undoing toUnsignedBytes, so a
	 * leading 0xFF byte still gives a positive value.
	 */
	public BigInteger getPrime() {
	    return new BigInteger(1, prime);
	}

	public BigInteger getGenerator() {
	    return new BigInteger(1, generator);
	}

	public BigInteger getPublicValue() {
	    return new BigInteger(1, publicValue);
	}

	public boolean isExportable() { return exportable; }

	/**
	 * The signed data is the client random, then the server random, then prime, generator and
	 * public value, each after a 2-byte big-endian length. This matches the order writeBody puts
	 * them on the wire.
	 */
	private void feedSignedParams(SignatureEngine sig,
	    byte[] clientRandom, byte[] serverRandom) throws SignatureException
	{
	    sig.update(clientRandom);
	    sig.update(serverRandom);

	    // For example, a 128-byte prime feeds the bytes 0x00 and 0x80 before the prime itself.
	    int length = prime.length;
	    sig.update((byte)(length >> 8));
	    sig.update((byte)(length & 0xFF));
	    sig.update(prime);

	    length = generator.length;
	    sig.update((byte)(length>> 8));
	    sig.update((byte)(length & 0xFF));
	    sig.update(generator);

	    length = publicValue.length;
	    sig.update((byte)(length >> 8));
	    sig.update((byte)(length & 0xFF));
	    sig.update(publicValue);
	}

	// Unsigned parameters
	ServerDHKeyExchange(DhParameters params) {
	    // With no signature, bodyLength and writeBody leave out the signature field entirely.
	    setParams(params);
	    signature = null;
	}

	/**
	 * Builds signed parameters: the engine is chosen from the private key's algorithm name,
	 * compared ignoring case, then seeded with rand, fed the randoms and parameters, and signed.
	 */
	ServerDHKeyExchange(DhParameters params, PrivateKey key,
	    byte[] clientRandom, byte[] serverRandom, SecureRandom rand)
	    throws GeneralSecurityException
	{
	    setParams(params);
	    SignatureEngine sig;
	    if (key.getAlgorithm().equalsIgnoreCase(unscramble(""))) {
		sig = new SignatureEngine(key, unscramble(""));
	    } else {
		sig = new SignatureEngine(key, unscramble(""));
	    }
	    sig.initSign(key, rand);
	    feedSignedParams(sig, clientRandom, serverRandom);
	    signature = sig.sign();
	}

	/**
	 * Stores the parameters without the two's complement sign byte, which keeps the lengths fed to
	 * the signature equal to those sent.
	 */
	private void setParams(DhParameters params) {
	    this.prime = toUnsignedBytes(params.prime());
	    this.generator = toUnsignedBytes(params.generator());
	    this.publicValue = toUnsignedBytes(params.publicValue());
	}

	/**
	 * Reads parameters that carry no signature; this must only be used when the key exchange sends
	 * none, since a trailing signature would be left unread.
	 */
	ServerDHKeyExchange(MessageReader in, boolean exportable) throws IOException {
	    prime = in.readVector16();
	    generator = in.readVector16();
	    publicValue = in.readVector16();

	    signature = null;

	    this.exportable = exportable;
	}

	/**
	 * Reads the parameters and their signature and checks that signature at once against key and
	 * the two randoms, so a message built this way has already been verified.
	 */
	ServerDHKeyExchange(MessageReader in, PublicKey key,
	    byte[] clientRandom, byte[] serverRandom, int withRSA,
	    boolean exportable) throws IOException, GeneralSecurityException
	{
	    prime = in.readVector16();
	    generator = in.readVector16();
	    publicValue = in.readVector16();

	    this.exportable = exportable;

	    // The signature is used only to verify here and is not stored, so signature stays null and
	    // bodyLength and writeBody leave it out for this message.
	    byte[] tempEncodedSignature = in.readVector16();

	    SignatureEngine verifier;
	    // Only DSA and RSA public keys are accepted; any other key type raises SSLKeyException
	    // before any verification is tried.
	    if (key instanceof DSAPublicKey) {
		verifier = new SignatureEngine(unscramble(""));
	    } else if (key instanceof RSAPublicKey) {
		verifier = new SignatureEngine(unscramble(""));
	    } else {
		throw new SSLKeyException(unscramble(""));
	    }
	    verifier.initVerify(key);
	    feedSignedParams(verifier, clientRandom, serverRandom);

	    // A failed check raises SSLKeyException instead of returning a flag, so no object is built
	    // around parameters that did not verify.
	    if (!verifier.verify(tempEncodedSignature)) {
		throw new SSLKeyException(unscramble(""));
	    }
	}

	/**
	 * The 6 covers the three 2-byte length prefixes; when a signature is present it adds its own
	 * bytes and another 2-byte prefix.
	 */
	int bodyLength() {
	    int length = 6 + prime.length + generator.length +
		publicValue.length;
	    if (signature != null) {
		length = length + signature.length + 2;	// 2 byte length
	    }
	    return length;
	}

	void writeBody(MessageWriter out) throws IOException {
	    out.writeVector16(prime);
	    out.writeVector16(generator);
	    out.writeVector16(publicValue);
	    if (signature != null)
		out.writeVector16(signature);
	}

	void print(PrintStream out) throws IOException {
	    out.println(unscramble(""));
            if (debug != null && Debug.isEnabled(unscramble(""))) {
		Debug.dump(out, unscramble(""), prime);
		Debug.dump(out, unscramble(""), generator);
		Debug.dump(out, unscramble(""), publicValue);
		if (signature == null) {
		    out.println(unscramble(""));
		} else {
		    out.println(unscramble(""));
		}
	    }
	}

        // Decodes an XOR-scrambled string constant
        private static String unscramble(String str) {
		char[] ca = str.toCharArray();
		int length = ca.length;
		int i = 0;
		int count = (length <= 1) ? 0 : 1;
		while (true) {
			if (count != 0) {
				if (i >= length)
					return new String(ca);
				count = 0;
				continue;
			}
			char[] chars = ca;
			int pos = i;
			while (true) {
				char c = chars[pos];
				int k;
				switch (i % 5) {
					case 0: k = 121; break;
					case 1: k = 25; break;
					case 2: k = 107; break;
					case 3: k = 83; break;
					default: k = 121; break;
				}
				chars[pos] = (char)(c ^ k);
				i++;
				if (length != 0) {
					count = 1;
					break;
				}
				chars = ca;
				pos = length;
			}
		}
	}
    }

    /**
     * Carries an RSA public key as modulus and exponent together with a signature over those
     * values and the two hello randoms.
     */
    static final class ServerRSAKeyExchange extends ServerKeyExchange {

	/*
	 * public key info
	 */
	private byte[] modulus;
	private byte[] exponent;

	/**
	 * Kept as a field because the reading constructor creates the verifying engine while verify,
	 * called later, initializes and uses it.
	 */
	private SignatureEngine engine;
	private byte[] signature;

	/**
	 * Feeds the client random, the server random, then modulus and exponent, each after a 2-byte
	 * big-endian length, in the same order writeBody sends them.
	 */
	private void feedSignedParams(byte[] clientRandom,
	    byte[] serverRandom) throws SignatureException
	{
	    engine.update(clientRandom);
	    engine.update(serverRandom);

	    int len;
	    len = modulus.length;
	    engine.update((byte)(len >> 8));
	    engine.update((byte)(len & 0x00FF));
	    engine.update(modulus);
	    len = exponent.length;
	    engine.update((byte)(len >> 8));
	    engine.update((byte)(len & 0x00FF));
	    engine.update(exponent);
	}

	/**
	 * The public key must be an RSA key, since the cast below throws ClassCastException otherwise.
	 * The signing engine is chosen from the signing key's algorithm name and signs straight away.
	 */
	ServerRSAKeyExchange(PublicKey key, PrivateKey signingKey,
	    HandshakeRandom clientRandom, HandshakeRandom serverRandom,
	    SecureRandom rand) throws GeneralSecurityException
	{
	    // get the public key we'll send in the message
	    //
	    RSAPublicKey pk = (RSAPublicKey) key;

	    // we have to convert to unsigned format as BigInteger
	    // use 2's complement format (i.e. prepends an extra zero if the
	    // MSB is set)
	    //
	    modulus = toUnsignedBytes(pk.getModulus());
	    exponent = toUnsignedBytes(pk.getPublicExponent());

	    // now sign with the signing key
	    if (signingKey.getAlgorithm().equalsIgnoreCase(unscramble(""))) {
		engine = new SignatureEngine(signingKey, unscramble(""));
	    } else {
		engine = new SignatureEngine(signingKey, unscramble(""));
	    }
	    // The signature covers the randoms' raw bytes, so the receiver must call verify with the
	    // same two random values.
	    engine.initSign(signingKey, rand);
	    feedSignedParams(clientRandom.bytes, serverRandom.bytes);
	    signature = engine.sign();
	}

	/**
	 * The engine is chosen by the verification key's type, DSA or any other, before the fields are
	 * read; serverVersion is not used here.
	 */
	ServerRSAKeyExchange(MessageReader in, PublicKey verificationKey,
	    int serverVersion) throws IOException, NoSuchAlgorithmException
	{
	    if (verificationKey instanceof DSAPublicKey) {
		engine = new SignatureEngine(unscramble(""));
	    } else {
		engine = new SignatureEngine(unscramble(""));
	    }

	    // All three fields are 16-bit length-prefixed vectors in this fixed order: modulus,
	    // exponent, signature.
	    modulus = in.readVector16();
	    exponent = in.readVector16();

	    // the signature is checked later by verify()
	    signature = in.readVector16();
	}

	/**
	 * Builds the RSA key from the unsigned modulus and exponent using the provider from
	 * ProviderPolicy. Any failure is rethrown as an unchecked RuntimeException.
	 */
	PublicKey getPublicKey() {
	    try {
		KeyFactory kfac = KeyFactory.getInstance(unscramble(""),
		    ProviderPolicy.provider());
		return kfac.generatePublic(
		    new RSAPublicKeySpec(new BigInteger(1, modulus),
		    new BigInteger(1, exponent))
		    );
	    } catch (Exception e) {
		throw new RuntimeException(e);
	    }
	}

	/**
	 * Must follow the reading constructor, which created engine. It feeds the same data the signer
	 * used and returns whether the stored signature matches.
	 */
	boolean verify(PublicKey verificationKey, HandshakeRandom clientRandom,
	    HandshakeRandom serverRandom) throws GeneralSecurityException
	{
	    engine.initVerify(verificationKey);
	    feedSignedParams(clientRandom.bytes, serverRandom.bytes);
	    return engine.verify(signature);
	}

	/**
	 * The 6 covers the 2-byte length prefixes of modulus, exponent and signature.
	 */
	int bodyLength() {
	    return 6+ modulus.length + exponent.length + signature.length;
	}

	void writeBody(MessageWriter out) throws IOException {
	    out.writeVector16(modulus);
	    out.writeVector16(exponent);
	    out.writeVector16(signature);
	}

	/**
	 * The debug dump shows the modulus and exponent but not the signature.
	 */
	void print(PrintStream out) throws IOException {
	    out.println(unscramble(""));
            if (debug != null && Debug.isEnabled(unscramble(""))) {
		Debug.dump(out, unscramble(""), modulus);
		Debug.dump(out, unscramble(""), exponent);
	    }
	}

        // Decodes an XOR-scrambled string constant
        private static String unscramble(String str) {
		char[] ca = str.toCharArray();
		int length = ca.length;
		int i = 0;
		int count = (length <= 1) ? 0 : 1;
		while (true) {
			if (count != 0) {
				if (i >= length)
					return new String(ca);
				count = 0;
				continue;
			}
			char[] chars = ca;
			int pos = i;
			while (true) {
				char c = chars[pos];
				int k;
				switch (i % 5) {
					case 0: k = 107; break;
					case 1: k = 102; break;
					case 2: k = 100; break;
					case 3: k = 102; break;
					default: k = 95; break;
				}
				chars[pos] = (char)(c ^ k);
				i++;
				if (length != 0) {
					count = 1;
					break;
				}
				chars = ca;
				pos = length;
			}
		}
	}
    }

    /*
     * Base class for the server key exchange messages.
     */
    static abstract class ServerKeyExchange extends HandshakeMessage {
	/**
	 * Every server key exchange variant shares this one message type code.
	 */
	int type() { return SERVER_KEY_EXCHANGE; }
    }

    /**
     * Carries a certificate chain in the order it is given or received.
     */
    static final class Certificate extends HandshakeMessage {

	private X509Certificate[] certificates;

	int type() { return CERTIFICATE; }

	/**
	 * Stores the caller's array itself, so later changes to it also change what is sent.
	 */
	Certificate(X509Certificate[] certificates) {
	    this.certificates = certificates;
	}

	/**
	 * Parses a 24-bit total length followed by certificates, each with its own 24-bit length, and
	 * decodes each with an X.509 CertificateFactory.
	 */
	Certificate(MessageReader in) throws IOException {

	    int len = in.readUint24();
	    Vector certs = new Vector(3);
	    while (len > 0) {
		// Each certificate's 3-byte length prefix counts against the total along with its content.
		int cl = in.readUint24();
		byte[] cd = new byte[cl];
		int cl2 = 0;
		len -= 3 + cl;
		// read may return fewer bytes than asked, so reading repeats until exactly cl bytes
		// arrive; a negative result means the stream ended first.
		while (cl2 != cl) {
		    int got = in.read(cd, cl2, cl - cl2);
		    if (got < 0) {
			throw new SSLProtocolException(unscramble(""));
                    }
		    cl2 += got;
		}

		try {
		    // A CertificateException from decoding becomes SSLProtocolException, keeping the
		    // original as its cause.
		    CertificateFactory certFact = CertificateFactory.getInstance(unscramble(""));

		    certs.addElement(certFact.generateCertificate(
			new ByteArrayInputStream(cd))
		    );
		} catch (CertificateException e) {
		    throw (SSLProtocolException) (new SSLProtocolException(
			e.getMessage())).initCause(e);
		}
	    }
	    // The array keeps the certificates in the order they appeared in the message.
	    certificates = new X509Certificate[certs.size()];
	    for (int i = 0; i < certificates.length; i++) {
		certificates[i] = (X509Certificate) certs.elementAt(i);
	    }
	}

	/**
	 * Counts the 3-byte list prefix, then a 3-byte prefix plus the encoding for each certificate.
	 */
	int bodyLength() {
	    int len = 3;
	    try {
		for (int i = certificates.length - 1; i >= 0; i--) {
		    len += 3 + certificates[i].getEncoded().length;
		}
	    } catch (CertificateException e) {
		// ignore
	    }
	    return len;
	}

	void writeBody(MessageWriter out) throws IOException {
	    try {
		// The list length written first is the body length minus its own 3-byte prefix, that is
		// the sum of each certificate's prefix and encoding.
		out.writeUint24(bodyLength() - 3);
		for (int i = 0; i < certificates.length; i++) {
		    byte[] cert = certificates[i].getEncoded();
		    out.writeVector24(cert);
		}
	    } catch (CertificateException e) {
		throw (SSLProtocolException) (new SSLProtocolException(
		    e.getMessage())).initCause(e);
	    }
	}

	void print(PrintStream out) throws IOException {
	    out.println(unscramble(""));
            if (debug != null && Debug.isEnabled(unscramble(""))) {
		for (int i = 0; i < certificates.length; i++) {
                    out.println(unscramble("") + i + unscramble("")
			+ certificates[i]);
		}
		out.println(unscramble(""));
	    }
	}

	/** Returns the X509 certificates. */
	public X509Certificate[] getCertificates() {
	    // Returns the stored array itself, not a copy.
	    return certificates;
	}

        // Decodes an XOR-scrambled string constant
        private static String unscramble(String str) {
		char[] ca = str.toCharArray();
		int length = ca.length;
		int i = 0;
		int count = (length <= 1) ? 0 : 1;
		while (true) {
			if (count != 0) {
				if (i >= length)
					return new String(ca);
				count = 0;
				continue;
			}
			char[] chars = ca;
			int pos = i;
			while (true) {
				char c = chars[pos];
				int k;
				switch (i % 5) {
					case 0: k = 102; break;
					case 1: k = 55; break;
					case 2: k = 56; break;
					case 3: k = 106; break;
					default: k = 18; break;
				}
				chars[pos] = (char)(c ^ k);
				i++;
				if (length != 0) {
					count = 1;
					break;
				}
				chars = ca;
				pos = length;
			}
		}
	}
    }

    /**
     * Holds the version, random, session id, cipher suite and compression method that the server
     * chose.
     */
    static final class ServerHello extends HandshakeMessage {

	CipherVersion version;
	HandshakeRandom random;
	SessionId sessionId;
	CipherSuite cipherSuite;
	byte compressionMethod;

	int type() { return SERVER_HELLO; }

	/**
	 * Leaves all fields unset; the caller must assign them before write, since bodyLength and
	 * writeBody read every one.
	 */
	ServerHello() { }

	ServerHello(MessageReader in) throws IOException {
	    // The version arrives as a major byte then a minor byte, and the cipher suite as its high
	    // byte then low byte.
	    version = CipherVersion.of(in.readUint8(), in.readUint8());
	    random = new HandshakeRandom(in);
	    sessionId = new SessionId(in.readVector8());
	    cipherSuite = CipherSuite.of(in.readUint8(), in.readUint8());
	    compressionMethod = (byte) in.readUint8();
	}

	/**
	 * The 38 covers 2 version bytes, the 32-byte random, the session id's length byte, 2 cipher
	 * suite bytes and 1 compression byte.
	 */
	int bodyLength() {
	    return 38 + sessionId.length();
	}

	void writeBody(MessageWriter out) throws IOException {
	    out.writeUint8(version.major);
	    out.writeUint8(version.minor);
	    random.write(out);
	    out.writeVector8(sessionId.bytes());
	    // The suite id is split into high and low bytes to match the order the reading constructor
	    // reassembles them.
	    out.writeUint8(cipherSuite.id >> 8);
	    out.writeUint8(cipherSuite.id & 0xFF);
	    out.writeUint8(compressionMethod);
	}

	void print(PrintStream out) throws IOException {
	    out.println(unscramble("") + version);
            if (debug != null && Debug.isEnabled(unscramble(""))) {
		out.print(unscramble(""));
		random.print(out);
		out.print(unscramble(""));
		out.println(sessionId);
                out.println(unscramble("") + cipherSuite);
                out.println(unscramble("") + compressionMethod);
                out.println(unscramble(""));
	    }
	}

        // Decodes an XOR-scrambled string constant
        private static String unscramble(String str) {
		char[] ca = str.toCharArray();
		int length = ca.length;
		int i = 0;
		int count = (length <= 1) ? 0 : 1;
		while (true) {
			if (count != 0) {
				if (i >= length)
					return new String(ca);
				count = 0;
				continue;
			}
			char[] chars = ca;
			int pos = i;
			while (true) {
				char c = chars[pos];
				int k;
				switch (i % 5) {
					case 0: k = 22; break;
					case 1: k = 43; break;
					case 2: k = 119; break;
					case 3: k = 52; break;
					default: k = 122; break;
				}
				chars[pos] = (char)(c ^ k);
				i++;
				if (length != 0) {
					count = 1;
					break;
				}
				chars = ca;
				pos = length;
			}
		}
	}
    }

    /**
     * Holds the highest version offered, the client random, the session id to resume, the offered
     * cipher suites and compression methods.
     */
    static final class ClientHello extends HandshakeMessage {

	CipherVersion version;
	HandshakeRandom random;
	SessionId sessionId;
	CipherSuiteList cipherSuites;
	byte[] compressionMethods;

        /**
         * Offers only compression method 0, the null method.
         */
        private static final byte[] NULL_COMPRESSION = { 0 };

	int type() { return CLIENT_HELLO; }

	/**
	 * The random comes from rand, while sessionId and cipherSuites are left null and must be set
	 * before write.
	 */
	ClientHello(SecureRandom rand, CipherVersion maxVersion) {
	    version = maxVersion;
	    random = new HandshakeRandom(rand);
	    compressionMethods = NULL_COMPRESSION;
	}

	/**
	 * The 38 covers 2 version bytes, the 32-byte random, the session id's length byte, 2 bytes for
	 * the suite list's length and 1 for the compression list's length; each suite adds 2 bytes.
	 */
	int bodyLength() {
	    return 38 + sessionId.length()
		    + (cipherSuites.length() * 2) /* cipher suites */
		    + compressionMethods.length;
	}

	/**
	 * Reads fields in wire order: version, random, session id, cipher suite list, then the
	 * compression methods as an 8-bit length-prefixed vector.
	 */
	ClientHello(MessageReader in) throws IOException {
	    version = CipherVersion.of(in.readUint8(), in.readUint8());
	    random = new HandshakeRandom(in);
	    sessionId = new SessionId(in.readVector8());
	    cipherSuites = new CipherSuiteList(in);
	    compressionMethods = in.readVector8();
	}

	void writeBody(MessageWriter out) throws IOException {
	    out.writeUint8(version.major);
	    out.writeUint8(version.minor);
	    random.write(out);
	    out.writeVector8(sessionId.bytes());
	    cipherSuites.write(out);
	    out.writeVector8(compressionMethods);
	}

	void print(PrintStream out) throws IOException {
	    out.println(unscramble("") + version);
            if (debug != null && Debug.isEnabled(unscramble(""))) {
		out.print(unscramble(""));
		random.print(out);
		out.print(unscramble(""));
		out.println(sessionId);
                out.println(unscramble("") + cipherSuites);
                Debug.dump(out, unscramble(""), compressionMethods);
                out.println(unscramble(""));
	    }
	}

        // Decodes an XOR-scrambled string constant
        private static String unscramble(String str) {
		char[] ca = str.toCharArray();
		int length = ca.length;
		int i = 0;
		int count = (length <= 1) ? 0 : 1;
		while (true) {
			if (count != 0) {
				if (i >= length)
					return new String(ca);
				count = 0;
				continue;
			}
			char[] chars = ca;
			int pos = i;
			while (true) {
				char c = chars[pos];
				int k;
				switch (i % 5) {
					case 0: k = 48; break;
					case 1: k = 127; break;
					case 2: k = 47; break;
					case 3: k = 91; break;
					default: k = 24; break;
				}
				chars[pos] = (char)(c ^ k);
				i++;
				if (length != 0) {
					count = 1;
					break;
				}
				chars = ca;
				pos = length;
			}
		}
	}
    }

    /**
     * Has an empty body and carries only its type code.
     */
    static final class HelloRequest extends HandshakeMessage {

	int type() { return HELLO_REQUEST; }

	HelloRequest() { }

	/**
	 * Consumes nothing from the reader, since the message has no body.
	 */
	HelloRequest(MessageReader in) throws IOException { }

	int bodyLength() { return 0; }

	void writeBody(MessageWriter out) throws IOException { }

	void print(PrintStream out) throws IOException {
	    out.println(unscramble(""));
	}

        // Decodes an XOR-scrambled string constant
        private static String unscramble(String str) {
		char[] ca = str.toCharArray();
		int length = ca.length;
		int i = 0;
		int count = (length <= 1) ? 0 : 1;
		while (true) {
			if (count != 0) {
				if (i >= length)
					return new String(ca);
				count = 0;
				continue;
			}
			char[] chars = ca;
			int pos = i;
			while (true) {
				char c = chars[pos];
				int k;
				switch (i % 5) {
					case 0: k = 91; break;
					case 1: k = 47; break;
					case 2: k = 19; break;
					case 3: k = 104; break;
					default: k = 66; break;
				}
				chars[pos] = (char)(c ^ k);
				i++;
				if (length != 0) {
					count = 1;
					break;
				}
				chars = ca;
				pos = length;
			}
		}
	}
    }
}
