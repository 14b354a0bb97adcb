/*
 * Builds and sends a Kerberos AS request and turns the reply into a KrbAsRep. Every constructor
 * ends in initRequest. initRequest checks the options and adds pre-authentication data when a key
 * is available. It then assembles the ASReq through createAsReq and stores its encoding in
 * requestBytes. send() passes the client's realm to sendRequest. getReply parses replyBytes either
 * with a given key or, for a password, with keys derived for each default encryption type in turn,
 * using the salt of the client principal kept by initRequest.
 */
package com.ibm.security.krb5;

import com.ibm.misc.HexDumpEncoder;
import com.ibm.security.jgss.i18n.I18NException;
import com.ibm.security.krb5.internal.ASReq;
import com.ibm.security.krb5.internal.Config;
import com.ibm.security.krb5.internal.KDCReqBody;
import com.ibm.security.krb5.internal.KerberosTime;
import com.ibm.security.krb5.internal.KrbApErrException;
import com.ibm.security.krb5.internal.PAData;
import com.ibm.security.krb5.internal.PAEncTSEnc;
import com.ibm.security.krb5.internal.RealmException;
import com.ibm.security.krb5.internal.Ticket;
import com.ibm.security.krb5.internal.crypto.Nonce;

import java.io.IOException;
import java.net.UnknownHostException;

public class KrbAsReq extends KrbKdcReq {
	private ASReq request;
	private static int[] defaultEtypes;
	private static KDCOptions defaultOptions;
	/**
	 * Set by initRequest; getReply(StringBuffer) takes its salt from here and send() its realm
	 * string.
	 */
	private PrincipalName client;

	public KrbAsReq(EncryptionKey key, KDCOptions options,
			PrincipalName client, PrincipalName server, KerberosTime from,
			KerberosTime till, KerberosTime rtime, int[] etypes,
			HostAddresses addresses, Ticket[] tkts) throws KrbException,
			IOException {
		initRequest(key, options, client, server, from, till, rtime, etypes,
				addresses, tkts);
	}

	KrbAsReq(KDCOptions options, PrincipalName client, PrincipalName server,
			KerberosTime from, KerberosTime till, KerberosTime rtime,
			int[] etypes, HostAddresses addresses, Ticket[] tkts)
			throws KrbException, IOException {
		initRequest(null, options, client, server, from, till, rtime, etypes,
				addresses, tkts);
	}

	/**
	 * Derives a key from the password and the client's salt, builds the request, then destroys the
	 * key in the finally block, because only the encoded bytes outlive initRequest. A null
	 * password yields a request with no pre-authentication data.
	 */
	public KrbAsReq(StringBuffer password, KDCOptions options,
			PrincipalName client, PrincipalName server, KerberosTime from,
			KerberosTime till, KerberosTime rtime, int[] etypes,
			HostAddresses addresses, Ticket[] tkts) throws KrbException,
			IOException {
		EncryptionKey key = null;
		if (password != null) {
			key = new EncryptionKey(new String(password), client.getSalt());
		}
		if (Krb5Debug.on(4)) {
			new Krb5Debug(decodeString("") + Thread.currentThread().getName()
					+ decodeString("")).out(4, decodeString("")
					+ client.getSalt());
		}
		try {
			initRequest(key, options, client, server, from, till, rtime,
					etypes, addresses, tkts);
		} finally {
			if (key != null) {
				key.destroy();
			}
		}
	}

	private void initRequest(EncryptionKey key, KDCOptions options,
			PrincipalName client, PrincipalName server, KerberosTime from,
			KerberosTime till, KerberosTime rtime, int[] etypes,
			HostAddresses addresses, Ticket[] tkts) throws KrbException,
			IOException {
		// If any of option bits 2, 4, 28, 30 or 31 is set, error code 101 is thrown before
		// anything is built.
		if (options.get(2) || options.get(4) || options.get(28)
				|| options.get(30) || options.get(31)) {
			throw new KrbException(101);
		}
		// Without option bit 6 the start time is discarded, and rtime is likewise dropped unless
		// bit 8 is set, so the body never carries a time its options don't request.
		if (!options.get(6)) {
			if (from != null) {
				from = null;
			}
		}
		if (!options.get(8)) {
			if (rtime != null) {
				rtime = null;
			}
		}
		this.client = client;
		PAData[] pas = null;
		byte[] temp;
		EncryptedData enc;
		// The PAEncTSEnc value is always encoded. It is encrypted with usage number 1 and attached
		// as a single PAData of type 2 only when key is non-null; otherwise pas stays null.
		temp = new PAEncTSEnc().asn1Encode();
		if (key != null) {
			if (EncryptedData.isDesEncType(key.getEType())) {
				enc = new EncryptedData(key, temp, 1);
			} else {
				enc = new EncryptedData(key, temp, 1);
			}
			pas = new PAData[1];
			pas[0] = new PAData(2, enc.asn1Encode());
		}
		if (Krb5Debug.on(4)) {
			new Krb5Debug(decodeString("") + Thread.currentThread().getName()
					+ decodeString("")).out(4, decodeString(""));
		}
		this.request = createAsReq(pas, options, client, client.getRealm(),
				server, from, till, rtime, etypes, addresses, tkts);
		// The encoding is taken once here, and request is assigned nowhere else, so requestBytes
		// always matches it.
		this.requestBytes = this.request.asn1Encode();
	}

	/**
	 * Tries the default types in order, deriving a key from password and salt for each and parsing
	 * the reply; the first success ends the loop. Each derived key is destroyed in finally. The
	 * last KrbException is rethrown if no type succeeds, while other exceptions propagate at once.
	 * Example: with the built-in list {16, 3, 1}, failures on 16 and 3 followed by success on 1
	 * return that third reply. Null results only from an empty type list.
	 */
	public KrbAsRep getReply(StringBuffer password) throws KrbException,
			IOException {
		if (password == null) {
			I18NException.throwIllegalArgumentException(decodeString(""));
		}
		KrbAsRep as_rep = null;
		KrbException ke = null;
		int[] etypes = defaultEtypes();
		EncryptionKey key = null;
		for (int i = 0; i < etypes.length; i++) {
			try {
				key = new EncryptionKey(new String(password), this.client
						.getSalt(), etypes[i]);
				as_rep = getReply(key);
				break;
			} catch (KrbException e) {
				ke = e;
			} finally {
				if (key != null) {
					key.destroy();
				}
			}
		}
		if (as_rep != null) {
			return as_rep;
		}
		if (ke != null) {
			throw ke;
		}
		return null;
	}

	/**
	 * If no client is set, null is passed to sendRequest as the realm.
	 */
	public String send() throws IOException, KrbException {
		String realmStr = null;
		if(this.client != null){
			realmStr = this.client.getRealmString();
		}		
		return sendRequest(realmStr);
	}

	/**
	 * No exchange happens here: it only parses the current replyBytes with key, so that field must
	 * already be filled.
	 */
	public KrbAsRep getReply(EncryptionKey key)
	throws KrbException, IOException {
		if (Krb5Debug.on(4)) {
			new Krb5Debug(decodeString("")
					+ Thread.currentThread().getName() + decodeString(""))
					.out(4, decodeString("")
							+ new HexDumpEncoder().encodeBuffer(this.replyBytes));
		}
		KrbAsRep as_rep = new KrbAsRep(this.replyBytes, key, this);
		return as_rep;
	}

	/**
	 * Fills in defaults before building the body. A null server becomes a principal built from a
	 * fixed prefix plus the realm, with name type 0. A null till becomes new KerberosTime(), and
	 * null etypes become defaultEtypes(). A fresh nonce is drawn on every call.
	 */
	ASReq createAsReq(PAData[] pas, KDCOptions options,
			PrincipalName client, Realm realm, PrincipalName server,
			KerberosTime from, KerberosTime till, KerberosTime rtime,
			int[] etypes, HostAddresses addresses, Ticket[] tkts)
	throws Asn1Exception, KrbApErrException, RealmException,
	UnknownHostException, IOException {
		if (Krb5Debug.on(4)) {
			new Krb5Debug(decodeString("")
					+ Thread.currentThread().getName() + decodeString(""))
					.out(4, decodeString(""));
		}
		KDCReqBody kdcReqBody = null;
		PrincipalName sname = null;
		if (server == null) {
			sname = new PrincipalName(decodeString("")
					+ realm.toString(), 0);
		} else {
			sname = server;
		}
		KerberosTime ktime = null;
		if (till == null) {
			ktime = new KerberosTime();
		} else {
			ktime = till;
		}
		int[] tktEtypes = null;
		if (etypes == null) {
			tktEtypes = defaultEtypes();
		} else {
			tktEtypes = etypes;
		}
		if ((Krb5Debug.on(4)) && (tktEtypes != null)) {
			StringBuffer temp = new StringBuffer(
					decodeString(""));
			Krb5Debug krbDbg = new Krb5Debug(decodeString("")
					+ Thread.currentThread().getName() + decodeString(""));
			for (int i = 0; i < tktEtypes.length; i++) {
				temp
						.append("" + (i + 1)
								+ decodeString("")
								+ EncryptedData.encTypeToString(tktEtypes[i]));
			}
			krbDbg.out(4, temp.toString());
		}
		kdcReqBody = new KDCReqBody(options, client, realm, sname, from, ktime,
				rtime, Nonce.value(), tktEtypes, addresses, null, tkts);
		return new ASReq(pas, kdcReqBody);
	}

	ASReq getRequest() {
		return this.request;
	}

	/**
	 * Falls back to the static array when the configuration lookup fails or returns null, so the
	 * result is never null. A configuration error is swallowed and only logged, and the fallback
	 * array itself is returned, not a copy.
	 */
	private int[] defaultEtypes() {
		int[] tktEtypes = null;
		try {
			Config cfg = Config.getInstance();
			tktEtypes = cfg.defaultEtype(decodeString(""));
		} catch (KrbException ke) {
			if (Krb5Debug.on(6)) {
				new Krb5Debug(decodeString("")
						+ Thread.currentThread().getName() + decodeString("")).out(
						4,
						decodeString("") + ke.getMessage());
			}
		}
		if (tktEtypes == null) {
			tktEtypes = defaultEtypes;
		}
		return tktEtypes;
	}
	static {
		defaultOptions = new KDCOptions();
		// These three types form the fallback list, in the order getReply tries them.
		defaultEtypes = new int[3];
		defaultEtypes[0] = 16;
		defaultEtypes[1] = 3;
		defaultEtypes[2] = 1;
	}
	
    public KrbAsReq(PrincipalName client) throws KrbException, IOException {
        // The cast selects the EncryptionKey constructor; a bare null would match the StringBuffer
        // one as well.
        this((EncryptionKey)null, defaultOptions, client, null, null, null, null, null, null, null);
    }
    
    public KrbAsReq(PrincipalName client, EncryptionKey key) throws KrbException, IOException {
        this(key, defaultOptions, client, null, null, null, null, null, null, null);
    }
    
    public KrbAsReq(PrincipalName client, StringBuffer password) throws KrbException, IOException {
        this(password, defaultOptions, client, null, null, null, null, null, null, null);
    }

	// XORs each character with a repeating five-value key.
	private static String decodeString(String obfuscated) {
		char[] buff = obfuscated.toCharArray();
		int len = buff.length;
		int index = 0;
		// The key cycles with index % 5. Because XOR undoes itself, running a result through again
		// restores the input.
		do {
			int key;
			switch (index % 5) {
				case 0:
					key = 67;
					break;
				case 1:
					key = 72;
					break;
				case 2:
					key = 62;
					break;
				case 3:
					key = 110;
					break;
				default:
					key = 9;
					break;
			}
			buff[index] = (char) (buff[index] ^ key);
			index++;
		} while (index < len);
		return new String(buff);
	}
}
