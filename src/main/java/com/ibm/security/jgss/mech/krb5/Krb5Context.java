/*
 * Implements one Kerberos security context behind the GSS-API service interface, acting as
 * initiator or acceptor depending on which constructor built it. On the initiator, the first
 * initSecContext call gets a service ticket, generates a subkey and a sequence number, and emits
 * an AP_REQ token. If mutual authentication was requested, a second call checks the acceptor's
 * AP_REP. On the acceptor, acceptSecContext decrypts the ticket with the service key, checks the
 * authenticator, picks up delegated credentials, and replies with an AP_REP or a KRB_ERROR. Once
 * protReady is set, wrap, unwrap, getMIC and verifyMIC protect messages with the key chosen by
 * selectKey. After dispose, checks of the disposed flag make most calls throw or report false or
 * zero.
 */
package com.ibm.security.jgss.mech.krb5;

import com.ibm.security.jgss.Debug;
import com.ibm.security.jgss.GSSManagerImpl;
import com.ibm.security.jgss.i18n.I18NException;
import com.ibm.security.jgss.i18n.PropertyResource;
import com.ibm.security.jgss.spi.GSSContextSpi;
import com.ibm.security.jgss.spi.GSSCredentialSpi;
import com.ibm.security.jgss.spi.GSSNameSpi;
import com.ibm.security.krb5.Credentials;
import com.ibm.security.krb5.EncryptedData;
import com.ibm.security.krb5.EncryptionKey;
import com.ibm.security.krb5.HostAddresses;
import com.ibm.security.krb5.KDCOptions;
import com.ibm.security.krb5.KrbException;
import com.ibm.security.krb5.PrincipalName;
import com.ibm.security.krb5.Realm;
import com.ibm.security.krb5.internal.APOptions;
import com.ibm.security.krb5.internal.APRep;
import com.ibm.security.krb5.internal.APReq;
import com.ibm.security.krb5.internal.Authenticator;
import com.ibm.security.krb5.internal.Config;
import com.ibm.security.krb5.internal.EncAPRepPart;
import com.ibm.security.krb5.internal.EncKrbCredPart;
import com.ibm.security.krb5.internal.EncTicketPart;
import com.ibm.security.krb5.internal.HostAddress;
import com.ibm.security.krb5.internal.KRBCred;
import com.ibm.security.krb5.internal.KRBError;
import com.ibm.security.krb5.internal.KerberosTime;
import com.ibm.security.krb5.internal.KrbCredInfo;
import com.ibm.security.krb5.internal.LocalSeqNumber;
import com.ibm.security.krb5.internal.ServiceName;
import com.ibm.security.krb5.internal.Ticket;
import com.ibm.security.krb5.internal.TicketFlags;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.AccessControlContext;
import java.security.AccessController;
import java.security.Provider;
import java.security.SecureRandom;
import java.util.Date;
import java.util.Set;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.security.auth.Subject;
import javax.security.auth.kerberos.DelegationPermission;
import javax.security.auth.kerberos.KerberosKey;
import javax.security.auth.kerberos.KerberosPrincipal;
import javax.security.auth.kerberos.KerberosTicket;
import javax.security.auth.kerberos.ServicePermission;

import org.ietf.jgss.ChannelBinding;
import org.ietf.jgss.GSSContext;
import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSException;
import org.ietf.jgss.MessageProp;
import org.ietf.jgss.Oid;

/**
 * Three key fields feed message protection: sessionKey comes from the service ticket, localSubKey
 * is generated by the initiator, and remoteSubKey is the subkey the peer sent. Every per-message
 * call asks selectKey to choose among them, so any code that sets one of these fields changes
 * which key both sides use.
 */
class Krb5Context implements GSSContextSpi {

    // RFC 1964 Flags

    private static final int DELEG_FLAG     = 1;
    /**
     * Bit values kept in contextFlags. An initiator sets them through the request* methods and
     * sends them inside the AP_REQ checksum. An acceptor overwrites contextFlags in handleApReq
     * with the flags read from that checksum, so on that side they reflect the initiator's
     * request.
     */
    private static final int MUTUAL_FLAG    = 2;
    private static final int REPLAY_FLAG    = 4;
    private static final int SEQUENCE_FLAG  = 8;
    private static final int CONF_FLAG      = 16;
    private static final int INTEG_FLAG     = 32;

    // Extra flags

    private static final int EXTRA_FLAG_4096     = 4096;
    private static final int EXTRA_FLAG_8192     = 8192;
    private static final int EXTRA_FLAG_16384    = 16384;

    // Context state

    private Krb5CredElement cred = null; // own credentials
    /**
     * Filled only on the acceptor, in handleApReq, when the received flags include delegation and
     * the token carries a KRB_CRED; getDelegCred hands it out.
     */
    private Krb5CredElement delegCred = null; // credentials delegated by an initiator
    private Krb5Name targetName = null;
    private Krb5Name srcName = null;
    private GSSContext gssContext = null;
    /**
     * Stays -1 until a constructor runs computeLifetime. The value is a number of seconds counted
     * from startTimeSecs. GSSContext.INDEFINITE_LIFETIME means the context never expires in
     * getLifetime or getLifetimeLeft.
     */
    private int lifetime = -1;
    private long startTimeSecs = 0L;
    /**
     * On the initiator, the binding's hash travels inside the AP_REQ. On the acceptor, handleApReq
     * compares the received hash with it, and checkAuthenticator uses its initiator address
     * against the ticket. setChannelBinding accepts it only in STATE_INIT, so it must be set
     * before the first token.
     */
    private ChannelBindingHelper channelBinding = null;
    private boolean initiator = true;
    private boolean protReady = false;
    /**
     * On the acceptor this is read from the AP_REQ options, and it decides whether a failed AP_REQ
     * is answered with a KRB_ERROR token instead of an exception.
     */
    private boolean mutualAuthNeeded = false; // was mutual authentication requested?
    private boolean pendingFlag = false;
    private boolean transferable = false;   // context not capable of being exported
    /**
     * An initiator moves to STATE_WAIT_MUTUAL after sending its AP_REQ. It reaches
     * STATE_ESTABLISHED at once when mutual authentication is off, or after a valid AP_REP. An
     * acceptor goes straight from STATE_INIT to STATE_ESTABLISHED once handleApReq succeeds.
     */
    private final int STATE_INIT = 0;
    private final int STATE_WAIT_MUTUAL = 1;
    private final int STATE_ESTABLISHED = 2;
    private int state = STATE_INIT;

    // context flags

    private int contextFlags = 0;
    private boolean requestsAllowed = true; // may flags still be requested?

    // Session key

    private EncryptionKey sessionKey = null;
    /**
     * Only doInitSecContext assigns localSubKey, so on an acceptor it stays null and selectKey
     * uses remoteSubKey or the session key.
     */
    private EncryptionKey localSubKey = null;
    private EncryptionKey remoteSubKey = null;

    // Sequence numbers

    private LocalSeqNumber localSeqNumber;
    /**
     * remoteSeqNumber stays null until the peer's authenticator or AP_REP carries a sequence
     * number. While it is null, checkSequence and verifyMIC skip ordering checks entirely.
     */
    private LocalSeqNumber remoteSeqNumber;

    // AP Handshake state

    private ApExchangeToken apExchange = null;

    // Replay cache

    private ReplayCache replayCache = null;

    // kerberos credentials

    private Credentials serviceCreds = null;
    /**
     * serviceCreds are the initiator's own credentials, used to ask the KDC for tickets.
     * ticketCreds hold the service ticket for targetName, and their session key becomes
     * sessionKey.
     */
    private Credentials ticketCreds = null;

    // Debug
    
    private static Debug debug = new Debug();

    // disposed

    private boolean disposed = false;

    /**
     * Initiator constructor. A null credential is replaced by a default initiate-only one; a
     * supplied one must carry a name and be usable for initiating. The context lifetime is the
     * smaller of the requested lifetime and the credential's init lifetime: a request of 3600
     * against an init lifetime of 600 gives 600. The clock for that lifetime starts at
     * construction.
     */
    public Krb5Context(Krb5Name peer, Krb5CredElement myInitCred, int lifetime) 
	throws GSSException {

	if (myInitCred == null) {
	    // Default init credential
	    myInitCred = new Krb5CredElement(null,lifetime,lifetime,GSSCredential.INITIATE_ONLY);
	} else {

	    if (myInitCred.getName() == null) {
		I18NException.throwGSSException(9,0,
		    decodeLiteral(""));
	    }

	    if (myInitCred.isInitiatorCredential() == false) {
		I18NException.throwGSSException(13,0,
		    decodeLiteral(""));
	    }
	}

 	int initLifetime = myInitCred.getInitLifetime();

	// A credential with no remaining init lifetime is refused before any field of the context is
	// set.
	if (initLifetime <= 0) {
	    I18NException.throwGSSException(8,0,
		decodeLiteral(""));
	}

	startTimeSecs = System.currentTimeMillis()/1000;
	this.lifetime = computeLifetime(lifetime, initLifetime);
	cred = myInitCred;
	targetName = peer;
	initiator = true;
	state = STATE_INIT;
    }

    /**
     * Acceptor constructor without a GSSContext; with gssContext null, handleApReq never hands the
     * decrypted ticket to AuthZInfo.
     */
    public Krb5Context(Krb5CredElement myAcceptCred) 
	throws GSSException {
	this(myAcceptCred, (GSSContext) null);
    }

    /**
     * Acceptor constructor. The requested lifetime is always GSSCredential.DEFAULT_LIFETIME, so
     * computeLifetime returns the credential's accept lifetime unchanged. targetName stays null
     * here, and srcName is only filled in from the first AP_REQ.
     */
    public Krb5Context(Krb5CredElement myAcceptCred, GSSContext gssc) 
	throws GSSException {

	gssContext = gssc;

	if (myAcceptCred == null) {
	    // Default accept credential
	    myAcceptCred = new Krb5CredElement(GSSCredential.ACCEPT_ONLY);
	} else {

	    if (myAcceptCred.getName() == null) {
		I18NException.throwGSSException(9,0,
		    decodeLiteral(""));
	    }

	    if (myAcceptCred.isAcceptorCredential() == false) {
		I18NException.throwGSSException(13,0,
                    decodeLiteral(""));
	    }
	}
	int acceptLifetime = myAcceptCred.getAcceptLifetime();

	if (acceptLifetime <= 0) {
	    I18NException.throwGSSException(8,0,
	        decodeLiteral(""));
	}

	startTimeSecs = System.currentTimeMillis()/1000;
	this.lifetime = computeLifetime(GSSCredential.DEFAULT_LIFETIME, acceptLifetime);
	cred = myAcceptCred;
	initiator = false;
	state = STATE_INIT;
    }

    /**
     * Building a context from an exported token always fails, consistent with export, which also
     * always throws.
     */
    public Krb5Context(byte[] interProcessToken) 
	throws GSSException {
	// importing a context is not supported
	I18NException.throwGSSException(16,0,decodeLiteral(""));
    }

    /**
     * Runs the initiator side. In STATE_INIT it ignores the input and builds the AP_REQ. In
     * STATE_WAIT_MUTUAL with mutual authentication requested, it parses the acceptor's reply. In
     * any other state neither branch runs and null is returned, meaning there is nothing to send.
     */
    private byte[] doInitSecContext(byte[] inputBuf, int offset, int len) 
	throws GSSException {

	byte[] outToken = null;

	if (disposed) {
	    I18NException.throwGSSException(12,0,
		decodeLiteral(""));
	} else {
	    
	    if (initiator == false) {
		I18NException.throwGSSException(16,0,decodeLiteral(""));
	    }

	    if (state == STATE_INIT) {

		debug.out(4,decodeLiteral(""));

		// Check that the initiator can use the server

		String serviceName   = targetName.toString();
		PrincipalName server = targetName.getPrincipal();

		// The permission check sits outside the try, so a SecurityException from the security
		// manager propagates as it is, before any credential is acquired or any KDC is contacted.
		checkServicePermission(serviceName,decodeLiteral(""));

		try {

		    // Get the initiator's own credentials

		    serviceCreds = cred.acquireCredentials();

		    debug.out(4,decodeLiteral("")+serviceName);
		    
		    try {

			try {

			    // check in the subject
			    // if not there then acquire default

			    if (GSSManagerImpl.useSubjectCredsOnly() == true) {

				Krb5CredElement targetCredEl =
				    new Krb5CredElement(cred.getName(),targetName,
				    lifetime,lifetime,2);

				ticketCreds = targetCredEl.acquireCredentials();

				debug.out(4,decodeLiteral(""));

				if (ticketCreds.getTicket() == null) {
				    ticketCreds = null;
				}
			    }
			} catch (Exception e) {
			    debug.out(4,decodeLiteral("")+e+decodeLiteral(""));
			    ticketCreds = null;
			}

			// Falls back to a KDC request made with the initiator's own credentials, with no KDC
			// options and no addresses.
			if (ticketCreds == null) {

			    // get a ticket for the target

			    ticketCreds = Credentials.acquireServiceCreds(server,serviceCreds,null,null);
			}
			// The session key is read before the Subject is updated, because the KerberosTicket
			// built below is constructed from its bytes and encryption type.
			sessionKey = ticketCreds.getSessionKey();

			if (GSSManagerImpl.useSubjectCredsOnly() == true) {

			    AccessControlContext acc = AccessController.getContext();
			    Subject cSubject = ( (Subject) AccessController.doPrivileged(new GetSubjectAction(this,acc)) );

			    // The ticket and keys are stored only when a Subject is bound to the current
			    // access control context and it is not read-only; otherwise the step is only
			    // logged.
			    if ((cSubject != null) && (cSubject.isReadOnly() == false)) {

				// Add the ticket to the Subject 

				KerberosTicket tgt = new KerberosTicket(
				    ticketCreds.getEncoded(),
				    new KerberosPrincipal(ticketCreds.getClient().toString()),
				    new KerberosPrincipal(ticketCreds.getServer().toString()),
				    sessionKey.getBytes(),
				    sessionKey.getEType(),
				    ticketCreds.getFlags(),
				    ticketCreds.getAuthTime(),
				    ticketCreds.getStartTime(),
				    ticketCreds.getEndTime(),
				    ticketCreds.getRenewTill(),
				    ticketCreds.getClientAddresses());

				// Service keys, when the credentials carry any, are turned into KerberosKey
				// objects for the client principal; a missing key version number becomes 0.
				EncryptionKey[] svcKeys = ticketCreds.getServiceKeys();
				KerberosKey[] keys = null;

				if (svcKeys != null) {
				    keys = new KerberosKey[svcKeys.length];

				    for (int i = 0; i < svcKeys.length; i++) {
					Integer version = svcKeys[i].getKeyVersionNumber();
					keys[i] = new KerberosKey(
					    new KerberosPrincipal(ticketCreds.getClient().toString()),
					    svcKeys[i].getBytes(),
					    svcKeys[i].getEType(),
					    (version != null) ? version.intValue(): 0);
				    }
				}

				KerberosTicket ticket = tgt;
				Subject subject = cSubject;
				AccessController.doPrivileged(new AddTicketAction(this,subject,ticket));

				if (keys != null) {

				    if (debug.on(4)) {
					debug.out(4,decodeLiteral("")+keys.length+decodeLiteral(""));
				    }
				    int keysAdded = 0;
				    Set privCreds = subject.getPrivateCredentials();

				    // Set.add returns false for a key that is already present, so keysAdded counts
				    // only new entries. For example, three keys of which one is already in the
				    // private credentials give keysAdded = 2.
				    for (int i = 0; i < keys.length; i++) {
					if (privCreds.add(keys[i]) == false) {
					    if (debug.on(4)) {
						int keyType = keys[i].getKeyType();
						debug.out(4,decodeLiteral("")+EncryptedData.encTypeToString(keyType)+decodeLiteral(""));
					    }
					} else {
					    keysAdded++;
					    if (debug.on(4)) {
						int keyType = keys[i].getKeyType();
						debug.out(4,decodeLiteral("")+EncryptedData.encTypeToString(keyType));
					    }
					}
				    }

				    if (debug.on(4)) {
					debug.out(4,decodeLiteral("")+keysAdded+decodeLiteral(""));
				    }
				}

				debug.out(4,decodeLiteral(""));

			    } else {
				debug.out(4,decodeLiteral(""));
			    }
			}

		    } catch (Exception e) {

			// Any failure while obtaining or storing the ticket is printed and rethrown through
			// I18NException. state is untouched at that point, so the context remains in
			// STATE_INIT.
			e.printStackTrace();
			I18NException.throwException(decodeLiteral(""), new String[]{ e.toString() }); 
		    }

		    debug.out(4,decodeLiteral("")+EncryptedData.encTypeToString(sessionKey.getEType()));

		    // The subkey is generated once per context. A later first-token attempt after a
		    // failure further down reuses the same subkey instead of making a new one.
		    if (localSubKey == null) {
			localSubKey = generateSubKey(sessionKey);
		    }

		    // build a KRB_CRED when delegation is requested

		    KRBCred krbCred = null;

		    // Delegation first requires a DelegationPermission. buildKrbCred may also refuse by
		    // policy, in which case it clears DELEG_FLAG and returns null.
		    if (getCredDelegState() == true) {
			checkDelegPermission(targetName);
			krbCred = buildKrbCred(targetName,serviceCreds,ticketCreds);
		    }
		
		    // Read only after buildKrbCred, so the flags sent in the AP_REQ no longer claim
		    // delegation when buildKrbCred has cleared DELEG_FLAG.
		    int flags = contextFlags;

		    APOptions apOptions = new APOptions();

		    if ((mutualAuthNeeded = getMutualAuthState()) == true) {
			// mutual-required
			apOptions.set(2,true);
		    }

		    // The first value returned by step() goes into the authenticator. The acceptor seeds
		    // its remoteSeqNumber from that value in handleApReq.
		    localSeqNumber = new LocalSeqNumber();
		    initSeqNumber(localSeqNumber);

		    apExchange = new ApExchangeToken(1,apOptions,
			    ticketCreds,localSeqNumber.step(),channelBinding,flags,krbCred,localSubKey);

		    // State advances before encode() runs. If encoding throws, a retry is no longer
		    // treated as a first call.
		    state = STATE_WAIT_MUTUAL;

		    // Without mutual authentication the context
		    // is established at once.

		    if (!mutualAuthNeeded) {
			protReady = true;
			state = STATE_ESTABLISHED;
		    }
		    outToken = apExchange.encode();

		} catch (GSSException gse) {
		    throw gse;
		} catch (KrbException ke) {
		    I18NException.throwGSSException(11,ke.returnCode(),decodeLiteral(""),new String[]{ ke.toString() } );
		} catch (Exception ie) {
		    I18NException.throwGSSException(11,0,decodeLiteral(""),new String[]{ ie.toString() } );
		}

	    } else if (state == STATE_WAIT_MUTUAL && getMutualAuthState() == true) {

		try {

		    // Mutual auth

		    ApExchangeToken reply =
			(ApExchangeToken) new ApExchangeToken(2,inputBuf,offset,len).parse();

		    debug.out(4,decodeLiteral(""));

		    int mtype = reply.getMessageType();

		    if (mtype == 2) { // AP_REP

			debug.out(4,decodeLiteral(""));

			// De-serialize

			APRep apRep = reply.getApRep();

			// Decrypt
			
			byte[] plainText = null;

			// DES session keys need the extra reset step after decryption. The AP_REP part is
			// decrypted with key usage 12, the same usage handleApReq encrypts it with on the
			// acceptor.
			if (EncryptedData.isDesEncType(sessionKey.getEType())) {

			    byte[] cipherText = apRep.encPart.decrypt(sessionKey,12);
			    plainText = apRep.encPart.reset(cipherText, true);
			} else {
			    plainText = apRep.encPart.decrypt(sessionKey,12);
			}

			debug.out(4,decodeLiteral(""));

			// De-serialize
				
			EncAPRepPart subPart = new EncAPRepPart(plainText);
					
			// apExchange is the AP_REQ this context sent; checkApRepPart requires the acceptor to
			// echo the time of its authenticator exactly.
			if (apExchange != null) {

			    // compare timestamp field of AP_REP to client's authenticator
					
			    checkApRepPart(apExchange.getAuthenticator(),subPart);

			    debug.out(4,decodeLiteral(""));

			    // Without a sequence number in the AP_REP, remoteSeqNumber stays null and incoming
			    // tokens are not checked for order.
			    if (subPart.getSeqNumber() != null) {
				remoteSeqNumber =
				    new LocalSeqNumber(subPart.getSeqNumber());
				debug.out(4,decodeLiteral("")+subPart.getSeqNumber());
			    } else {
				debug.out(4,decodeLiteral(""));
			    }
					
			    // The acceptor puts the subkey it received into the AP_REP, so this is normally
			    // the initiator's own localSubKey, which selectKey prefers anyway.
			    remoteSubKey = subPart.getSubKey();
			    
			} else {
			    I18NException.throwGSSException(11,0,decodeLiteral(""));
			}

			protReady = true;
			state = STATE_ESTABLISHED;

		    } else if (mtype == 3) { // KRB_ERROR

			// The message is formatted with the server name, realm and error code, plus the error
			// text when present. It is thrown with the Kerberos error code as minor status, and
			// state stays STATE_WAIT_MUTUAL.
			KRBError kerr = reply.getKrbError();

			String eText = null;
			
			PropertyResource prop = PropertyResource.getExceptionInstance();

			if (kerr.eText != null) {
			    eText = prop.getFormattedString(decodeLiteral(""),
				new Object [] {kerr.sname,kerr.realm,
				new Integer(kerr.errorCode),kerr.eText});
			} else {
			    eText = prop.getFormattedString(decodeLiteral(""),
				new Object [] {kerr.sname,kerr.realm,
				new Integer(kerr.errorCode)});
			}

			debug.out(4,eText);
					
			I18NException.throwGSSException(11,kerr.errorCode,eText,true);
 
		    } else {

			// Any message type other than AP_REP or KRB_ERROR is rejected, and the type number
			// goes into the message.
			I18NException.throwGSSException(10,0,decodeLiteral(""),
			    new Integer[]{new Integer(mtype)});
		    }

		} catch (GSSException gse) {
		    throw gse;
		} catch (KrbException ke) {
		    I18NException.throwGSSException(11,ke.returnCode(),decodeLiteral(""),new String[]{ ke.toString() } );
		} catch (Exception ie) {
		    I18NException.throwGSSException(11,0,decodeLiteral(""),new String[]{ ie.toString() } );
		}
	    }
	}
	return outToken;
    }

    /**
     * Creates the initial token, or processes the token returned
     * by the peer.
     *
     * @param is An <tt>InputStream</tt> which may contain 
     * a GSS token returned by the peer.
     * @param len The number of bytes to read from the stream. 
     * @return the token to send to the peer, or null
     * @throws GSSException if the context cannot be established
     */
    public byte[] initSecContext(InputStream is, int len)
	throws GSSException {

	// Input is read from the stream only after the first token and only when bytes are offered.
	// The first call, or a call with no input, goes to doInitSecContext with no buffer. readToken
	// insists on exactly len bytes.
	byte[] nullData = null;
	byte[] token = null;

	if ((state != STATE_INIT) && 
	    (is != null) && (len != 0)) {

	    try {

		token = readToken(is,len); 

		debug.out(4,decodeLiteral("")+token.length+decodeLiteral(""));
		debug.out(4,token);

		return doInitSecContext(token,0,len);

	    } catch (GSSException gse) {
		throw gse;
	    } catch (Exception gse) {
		I18NException.throwGSSException(11,0,decodeLiteral(""),new String[]{ gse.toString() } );
	    }
	} else {
	    return doInitSecContext(nullData,0,0);
	}
	return null;
    }

    /**
     * Runs the acceptor side, normally in a single call. The first call checks permission, looks
     * up the replay cache and seeds the local sequence number. Each call then parses the input as
     * an AP_REQ and hands it to handleApReq.
     */
    private byte[] doAcceptSecContext(byte[] inputBuf, int offset, int len) 
	throws GSSException {

	byte[] token = null;

	if (disposed) {
	    I18NException.throwGSSException(12,0,
		decodeLiteral(""));
	} else {

	    if (initiator == true) {
		I18NException.throwGSSException(16,0,decodeLiteral(""));
	    }

	    try {

		if (state == STATE_INIT) {

		    String serviceName = cred.getName().toString();

		    // The replay cache is looked up by this service name, and checkAuthenticator locks and
		    // uses it, so it must be set here before handleApReq runs.
		    checkServicePermission(serviceName,decodeLiteral(""));

		    // replay cache of this service

		    replayCache = ReplayCache.getReference(serviceName);

		    localSeqNumber = new LocalSeqNumber();
		    initSeqNumber(localSeqNumber);
		}

		// de-serialize apReq
		
		ApExchangeToken apExchange =
		    (ApExchangeToken) new ApExchangeToken(
			2,inputBuf,offset,len).parse();

		// handleApReq returns the AP_REP bytes when the initiator asked for mutual authentication,
		// and null otherwise.
		try {
		    token = handleApReq(apExchange);
		} catch (GSSException gss) {

		    // mutualAuthNeeded is set inside handleApReq only after the message-type check, so a
		    // first token that is not an AP_REQ is always rethrown rather than answered.
		    if (mutualAuthNeeded == false) {
			throw gss;
		    }

		    try {

			// answer the initiator with a KRB_ERROR

			debug.out(4,decodeLiteral("")+gss.getMajor()+decodeLiteral("")+gss.getMinor()+"\n"+gss);

			Krb5Name server = (Krb5Name) cred.getName();
			PrincipalName serverPname = server.getPrincipal();
			Realm serverRealm = new Realm(server.getRealm());

			// The KRB_ERROR carries the current time, the GSSException minor code as the Kerberos
			// error code, the acceptor's realm and principal, and the exception message. state is
			// not changed, so the context stays unestablished while the error token goes back to
			// the initiator.
			KerberosTime km = new KerberosTime(true);

			KRBError krbError = new KRBError(null,null,null,
			    km,
			    new Integer(km.getMicroSeconds()),
			    gss.getMinor(),null,null,serverRealm,serverPname,gss.getMessage(),null);

			ApExchangeToken apExchangeReply = 
			    new ApExchangeToken(1,krbError);
				
			return apExchangeReply.encode();

		    } catch (Exception e) {
			// If building the error token itself fails, the original GSSException's text is what
			// gets reported.
			I18NException.throwException(decodeLiteral(""),new String[]{ gss.toString() });
		    }
		}

		// Reached only when handleApReq returned normally.
		protReady = true;
		state = STATE_ESTABLISHED;

	    } catch (GSSException gse) {
		throw gse;
	    } catch (Exception gse) {
		I18NException.throwGSSException(11,0,decodeLiteral(""),new String[]{ gse.toString() } );
	    }
	}
	return token;
    }

    /**
     * Exactly len bytes must be readable from the stream, otherwise readToken throws before any
     * parsing happens.
     */
    public byte[] acceptSecContext(InputStream is, int len)
	throws GSSException {

	try {
	    return doAcceptSecContext(readToken(is,len),0,len);
	} catch(GSSException gss) {
	    throw gss;
	} catch (Exception gde) {
	    I18NException.throwGSSException(11,0,
		decodeLiteral(""),new String[]{ decodeLiteral(""), gde.toString() } );
	}
	return null;
    }

    public boolean isEstablished() {
	return (disposed == false)?(state == STATE_ESTABLISHED):false;
    }

    /**
     * Drops the keys, credentials, binding, AP_REQ and replay cache reference, and marks the
     * context disposed. state, contextFlags, srcName and the sequence counters keep their values,
     * but the public getters and checkEstablished test disposed first.
     */
    public void dispose() 
	throws GSSException {

	// Should we force state to STATE_INIT?

	disposed = true;
	cred = null;
	ticketCreds = null;
	delegCred = null;
	serviceCreds = null;
	channelBinding = null;
	targetName = null;
	apExchange = null;
	sessionKey = null;
	localSubKey = null;
	remoteSubKey = null;
	replayCache = null;
    }

    public int getWrapSizeLimit(int qop, 
				boolean confReq, 
				int maxTokenSize)
	throws GSSException {
	return 40;
    }

    /**
     * Reads only what the stream reports as available, wraps it as one token, and writes the token
     * when an output stream is given.
     */
    public void wrap(InputStream is, OutputStream os, 
		     MessageProp msgProp) 
	throws GSSException {

	try {
            byte[] buff = readAll(is);

	    buff = wrap(buff,0,buff.length,msgProp);

	    if (os != null) {
		os.write(buff);
		os.flush();
	    }
	} catch (GSSException gse) {
	    throw gse;
	} catch (Exception e) {
	    I18NException.throwGSSException(11,0,
		decodeLiteral(""),new String[]{ decodeLiteral(""), e.toString() } );
	}
    }

    /**
     * Needs a context that is protReady, not disposed and not expired. Each call consumes one
     * local sequence number, and getMIC draws from the same counter. The peer's sequence check
     * flags tokens that arrive in a different order from the one they were produced in.
     */
    public byte[] wrap(byte[] inBuf, int offset, int len,
		       MessageProp msgProp) 
	throws GSSException {
	
	checkEstablished();

	if (msgProp == null) {
	    I18NException.throwGSSException(11,0,decodeLiteral(""));
	}

	try {

	    EncryptionKey key = selectKey();
    	    
	    KerberosWrapToken kwrap =
		KerberosWrapToken.createFromBytes(1,inBuf,offset,len,
		    msgProp,localSeqNumber.step(),initiator,key);

	    return kwrap.encode();

	} catch (GSSException gse) {
	    throw gse;
	} catch (Exception e) {
	    I18NException.throwGSSException(11,0,
            	decodeLiteral(""),new String[]{ decodeLiteral(""), e.toString() } );
	}
	return null;
    }

    /**
     * Copies the token into outBuf at outOff and fails when less room remains than its length. For
     * example, a 60-byte token needs outBuf.length - outOff to be at least 60. A null outBuf
     * copies nothing and returns 0.
     */
    public int wrap(byte[] inBuf, int inOff, int len,
		    byte[] outBuf, int outOff, 
		    MessageProp msgProp) 
	throws GSSException {

	byte[] data = wrap(inBuf,inOff,len,msgProp);

	if ((data != null) && (outBuf != null)) {

	    int count = outBuf.length - outOff;

	    if (count < data.length) {
		I18NException.throwGSSException(11,0,decodeLiteral(""),
		    new Integer[]{ new Integer(data.length) } );
	    }
	   
	    System.arraycopy(data,0,outBuf,outOff,data.length);

	    return data.length;
	}
	return 0;
    }

    /**
     * A null output stream means the token is built, consuming a sequence number, but not written.
     */
    public void wrap(byte[] inBuf, int inOff, int len,
		     OutputStream os, MessageProp msgProp) 
	throws GSSException {

	byte[] data = wrap(inBuf,inOff,len,msgProp);

	if ((data != null) && (os != null)) {
	    try {
		os.write(data);
		os.flush();
	    } catch (Exception gde) {
		I18NException.throwGSSException(11,0,
		    decodeLiteral(""),new String[]{ gde.toString() } );
	    }
	}
    }

    /**
     * The token is parsed straight from the stream, checked for order, and only its payload is
     * written out.
     */
    public void unwrap(InputStream is, OutputStream os, 
		       MessageProp msgProp) 
	throws GSSException {

	checkEstablished();
	
	if (is == null) {
	    I18NException.throwGSSException(11,0,
		decodeLiteral(""));
	}

	if (msgProp == null) {
	    I18NException.throwGSSException(11,0,
		decodeLiteral(""));
	}
	try {

	    EncryptionKey key = selectKey();

	    KerberosWrapToken kwrap =
		(KerberosWrapToken) KerberosWrapToken.createFromStream(2,is,msgProp,0,initiator,key).parse();

	    checkSequence(msgProp,kwrap);
	    byte[] outBuf = kwrap.getPayload();
	    
	    if ((outBuf != null) && (os != null)) {
		os.write(outBuf);
		os.flush();
	    }
	} catch (GSSException gse) {
	    throw gse;
	} catch (Exception e) {
	    I18NException.throwGSSException(11,0,
		decodeLiteral(""),new String[]{ decodeLiteral(""), e.toString() } );
	}
    }

    /**
     * Processes a GSS wrap token. Unwrapped data is returned as the
     * output byte array.<p>
     *
     * @param inBuf A byte array containing the GSS wrap token.
     * @param inOff The offset into the inBuf
     * @param len The size of the GSS wrap token
     * @param msgProp Receives the supplementary state of the token;
     * must not be null.
     */
    public byte[] unwrap(byte[] inBuf, int inOff, int len,
			 MessageProp msgProp) 
	throws GSSException {

	checkEstablished();

	if (msgProp == null) {
	    I18NException.throwGSSException(11,0,decodeLiteral(""));
	}

	try {

	    debug.out(9,decodeLiteral("")+len+decodeLiteral("")+inOff+decodeLiteral(""));
	    debug.out(9,inBuf);
	    
	    // Both sides end up on the same key. The initiator generates subkey K and prefers its
	    // localSubKey K. The acceptor receives K in the authenticator and prefers its remoteSubKey
	    // K. Only when no subkey exists do both fall back to the shared session key.
	    EncryptionKey key = selectKey();

	    KerberosWrapToken kwrap =
		(KerberosWrapToken) KerberosWrapToken.createFromBytes(2,inBuf,inOff,len,msgProp,0,initiator,key).parse();

	    // check if correct sequence

	    checkSequence(msgProp,kwrap);

	    return kwrap.getPayload();

	} catch (GSSException gse) {
	    throw gse;
	} catch (Exception e) {
	    I18NException.throwGSSException(11,0,
		decodeLiteral(""),new String[]{ decodeLiteral(""), e.toString() } );
	}
	return null;
    }

    /**
     * Same copy rules as the wrapping variant: room is checked against the payload length, and a
     * null data or outBuf returns 0.
     */
    public int unwrap(byte[] inBuf, int inOff, int len,
		      byte[] outBuf, int outOff, MessageProp msgProp) 
	throws GSSException {

	byte[] data = unwrap(inBuf,inOff,len,msgProp);

	if ((data != null) && (outBuf != null)) {

	    int count = outBuf.length - outOff;
	    
	    if (count < data.length) {
		I18NException.throwGSSException(11,0,decodeLiteral(""),
		    new Integer[]{ new Integer(data.length) } );
	    }
	    
	    System.arraycopy(data,0,outBuf,outOff,data.length);
	
	    return data.length;
	}
	return 0; // either data or output was null
    }

    public int unwrap(InputStream inStream, byte[] outBuf, int outOff, 
		      MessageProp msgProp) 
	throws GSSException {

	// Key choice, parsing and sequence checking follow the byte-array unwrap, with the token read
	// directly from inStream.
	EncryptionKey key = selectKey();

	KerberosWrapToken kwrap =
	    (KerberosWrapToken) KerberosWrapToken.createFromStream(2,inStream,msgProp,0,initiator,key).parse();

	// check if correct seqnum
	
	checkSequence(msgProp,kwrap);

	byte[] data = kwrap.getPayload();

	if (data != null && outBuf != null) {

	    int len = data.length;
	    int count = outBuf.length - outOff;
	    
	    if (count < len) {
		I18NException.throwGSSException(11,0,decodeLiteral(""),
		    new Integer[]{ new Integer(len) } );
	    }
	    System.arraycopy(data,0,outBuf,outOff,len);

	    return len;

	}
	return 0; // either data or output was null
    }

    /**
     * A null msgProp is replaced with MessageProp(false), which means quality of protection 0 and
     * no privacy. Like wrap, each MIC consumes one local sequence number.
     */
    public byte[] getMIC(byte[] inMsg, int off, int len, 
			 MessageProp msgProp) 
	throws GSSException {

	checkEstablished();

	byte[] mic = null;

	try {
	   
	    if (msgProp == null) {
		msgProp = new MessageProp(false);
	    }

	    EncryptionKey key = selectKey();

	    MicToken mtoken = 
		MicToken.createFromBytes(1,inMsg,off,len,msgProp,localSeqNumber.step(),initiator,key);
	    
	    mic = mtoken.encode();

	} catch (GSSException gse) {
	    throw gse;
	} catch (Exception e) {
	    I18NException.throwGSSException(11,0,
		decodeLiteral(""),new String[]{ decodeLiteral(""), e.toString() } );
	}
	return mic;
    }

    public void getMIC(InputStream is, OutputStream os, 
		       MessageProp msgProp) 
	throws GSSException {
	try {
	    byte[] inBuf = readAll(is);

	    byte[] outBuf = getMIC(inBuf,0,inBuf.length,msgProp);

	    if (outBuf != null && os != null) {
		os.write(outBuf);
		os.flush();
	    }

	} catch (GSSException gse) {
	    throw gse;
	} catch (Exception e) {
	    I18NException.throwGSSException(11,0,
		decodeLiteral(""),new String[]{ decodeLiteral(""), e.toString() } );
	}
    }

    /**
     * After the checksum check, sequence numbers are handled as in checkSequence. For example,
     * with 5 expected, a token numbered 5 advances the counter, 3 marks the message unsequenced,
     * and 7 marks a gap. In the last two cases the counter is not advanced.
     */
    public void verifyMIC(byte[] inToken, int offset, int len,
			  byte[] inMsg, int msgOff, int msgLen,
			  MessageProp msgProp) 
	throws GSSException {

	checkEstablished();

	try {

	    EncryptionKey key = selectKey();

	    MicToken mtoken = 
		(MicToken) MicToken.createFromBytes(2,inToken,offset,len,msgProp,0,initiator,key).parse();

	    mtoken.verifyChecksum(inMsg,msgOff,msgLen);

	    if (getSequenceDetState()) {

		if (remoteSeqNumber != null) {

		    int token = mtoken.getSequenceNumber();
		    int expected = remoteSeqNumber.current();

		    if (token == expected) {
			remoteSeqNumber.step();
		    } else if (token < expected) {
			msgProp.setSupplementaryStates(false,false,true,false,0,null);
		    } else {
			msgProp.setSupplementaryStates(false,false,false,true,0,null);
		    }
		}
	    }
	} catch (GSSException gse) {
	    throw gse;
	} catch (Exception e) {
	    I18NException.throwGSSException(11,0,
		decodeLiteral(""),new String[]{ decodeLiteral(""), e.toString() } );
	}
    }

    /**
     * A missing or empty message stream is verified as a zero-length message, and this variant
     * does not update remoteSeqNumber.
     */
    public void verifyMIC(InputStream tokStr, InputStream msgStr, 
			  MessageProp msgProp) 
	throws GSSException {

	try {

	    byte[] msg = readAll(msgStr);

	    if (msg == null) {
		msg = new byte[0];
	    }

	    EncryptionKey key = selectKey();

	    MicToken mtoken = 
		(MicToken) MicToken.createFromStream(2,tokStr,msgProp,0,initiator,key).parse();

	    mtoken.verifyChecksum(msg,0,msg.length);

	} catch (GSSException gse) {
	    throw gse;
	} catch (Exception e) {
	    I18NException.throwGSSException(11,0,
		decodeLiteral(""),new String[]{ decodeLiteral(""), e.toString() } );
	}
    }

    /**
     * Exporting always fails; the return after the throw only satisfies the compiler.
     */
    public byte [] export() throws GSSException {
	I18NException.throwGSSException(16,0,decodeLiteral(""));
	return null;
    }
    
    /**
     * All request* setters share one guard: a disposed context gets one error, and any other
     * refusal (not an initiator, or past STATE_INIT) gets another. Flags can therefore only change
     * before the first token.
     */
    public void requestMutualAuth(boolean state) 
	throws GSSException {

	if ((disposed) || (requestsAllowed == false) || (initiator == false) || (this.state != STATE_INIT)) {

	    if (disposed) {
		I18NException.throwGSSException(12,0,
		    decodeLiteral(""));
	    } else {
		I18NException.throwGSSException(16,0,decodeLiteral(""),
		    new String[]{ decodeLiteral("") }); 
	    }
	} else {
	    if (state == true) {
		contextFlags |= MUTUAL_FLAG;
	    } else {
		contextFlags &= (~(MUTUAL_FLAG));
	    }
	}
    }

    public void requestReplayDet(boolean state) 
	throws GSSException {

	if ((disposed) || (requestsAllowed == false) || (initiator == false) || (this.state != STATE_INIT)) {

	    if (disposed) {
		I18NException.throwGSSException(12,0,
		    decodeLiteral(""));
	    } else {
		I18NException.throwGSSException(16,0,decodeLiteral(""),
		    new String[]{ decodeLiteral("") }); 
	    }
	} else {
	    if (state == true) {
		contextFlags |= REPLAY_FLAG;
	    } else {
		contextFlags &= (~(REPLAY_FLAG));
	    }
	}
    }

    public void requestSequenceDet(boolean state) 
	throws GSSException {

	if ((disposed) || (requestsAllowed == false) || (initiator == false) || (this.state != STATE_INIT)) {

	    if (disposed) {
		I18NException.throwGSSException(12,0,
		    decodeLiteral(""));
	    } else {
		I18NException.throwGSSException(16,0,decodeLiteral(""),
		    new String[]{ decodeLiteral("") }); 
	    }
	} else {
	    if (state == true) {
		contextFlags |= SEQUENCE_FLAG;
	    } else {
		contextFlags &= (~(SEQUENCE_FLAG));
	    }
	}
    }

    public void requestCredDeleg(boolean state) 
	throws GSSException {

	if ((disposed) || (requestsAllowed == false) || (initiator == false) || (this.state != STATE_INIT)) {

	    if (disposed) {
		I18NException.throwGSSException(12,0,
		    decodeLiteral(""));
	    } else {
		I18NException.throwGSSException(16,0,decodeLiteral(""),
		    new String[]{ decodeLiteral("") }); 
	    }
	} else {
	    if (state == true) {
		contextFlags |= DELEG_FLAG;
	    } else {
		contextFlags &= (~(DELEG_FLAG));
	    }
	}
    }

    /**
     * Anonymity is always refused, and getAnonymityState always reports false.
     */
    public void requestAnonymity(boolean state) 
	throws GSSException {

	// anonymity is not supported

	I18NException.throwGSSException(16,0,decodeLiteral(""));
    }

    /**
     * Requesting confidentiality also sets INTEG_FLAG, while turning it off leaves integrity as it
     * was.
     */
    public void requestConf(boolean state) 
	throws GSSException {

	if ((disposed) || (requestsAllowed == false) || (initiator == false) || (this.state != STATE_INIT)) {

	    if (disposed) {
		I18NException.throwGSSException(12,0,
		    decodeLiteral(""));
	    } else {
		I18NException.throwGSSException(16,0,decodeLiteral(""),
		    new String[]{ decodeLiteral("") }); 
	    }
	} else {
	    if (state == true) {
		contextFlags |= CONF_FLAG;
		contextFlags |= INTEG_FLAG;
	    } else {
		contextFlags &= (~(CONF_FLAG));
	    }
	}
    }

    /**
     * Turning integrity off also clears CONF_FLAG. Together with requestConf, these setters never
     * leave confidentiality on without integrity, although an acceptor takes whatever flags the
     * AP_REQ carries.
     */
    public void requestInteg(boolean state) 
        throws GSSException {

	if ((disposed) || (requestsAllowed == false) || (initiator == false) || (this.state != STATE_INIT)) {

	    if (disposed) {
		I18NException.throwGSSException(12,0,
		    decodeLiteral(""));
	    } else {
		I18NException.throwGSSException(16,0,decodeLiteral(""),
		    new String[]{ decodeLiteral("") }); 
	    }
	} else {

	    if (state == true) {
		contextFlags |= INTEG_FLAG;
	    } else {
		contextFlags &= (~(INTEG_FLAG));
		contextFlags &= (~(CONF_FLAG));
	    }
	}
    }
    
    /**
     * The guard already rejects acceptors, so initLifetime always comes from getInitLifetime here.
     * The result is the smaller of the request and the credential's lifetime, while startTimeSecs
     * is kept from construction.
     */
    public void requestLifetime(int lifetime) 
	throws GSSException {

	if ((disposed) || (requestsAllowed == false) || (initiator == false) || (state != STATE_INIT)) {

	    if (disposed) {
		I18NException.throwGSSException(12,0,
		    decodeLiteral(""));
	    } else {
		I18NException.throwGSSException(16,0,decodeLiteral(""),
		    new String[]{ decodeLiteral("") }); 
	    }
	} else {

	    int initLifetime;

	    if (initiator) {
		initLifetime = cred.getInitLifetime();
	    } else {
		initLifetime = cred.getAcceptLifetime();
	    }

	    this.lifetime = computeLifetime(lifetime,initLifetime);
	}
    }

    /**
     * Unlike the flag setters, this is allowed on both roles, as long as it is called before the
     * first token; a null binding is rejected.
     */
    public void setChannelBinding(ChannelBinding cb) 
	throws GSSException {

	if ((disposed) || (requestsAllowed == false) || (state != STATE_INIT)) {

	    if (disposed) {
		I18NException.throwGSSException(12,0,
		    decodeLiteral(""));
	    } else {
		I18NException.throwGSSException(16,0,decodeLiteral(""),
		    new String[]{ decodeLiteral("") }); 
	    }
	} else {

	    if (cb == null) {
		I18NException.throwGSSException(11,0,decodeLiteral(""));
	    }
	    channelBinding = new ChannelBindingHelper(cb);
	}
    }

    /**
     * Each flag getter reports false once the context is disposed, whatever bits contextFlags
     * still holds.
     */
    public boolean getCredDelegState() { 
	return (disposed == false)?((contextFlags & DELEG_FLAG) == DELEG_FLAG):false;
    }

    public boolean getMutualAuthState() {
	return (disposed == false)?((contextFlags & MUTUAL_FLAG) == MUTUAL_FLAG):false;
    }

    public boolean getReplayDetState() {
	return (disposed == false)?((contextFlags & REPLAY_FLAG) == REPLAY_FLAG):false;
    }

    public boolean getSequenceDetState() {
	return (disposed == false)?((contextFlags & SEQUENCE_FLAG) == SEQUENCE_FLAG):false;
    }

    public boolean getAnonymityState() {
	return false;
    }

    public boolean isTransferable() throws GSSException {
	return (disposed == false)?transferable:false;
    }

    public boolean isProtReady() { 
	return (disposed == false)?protReady:false;
    }

    public boolean getConfState() { 
	return (disposed == false)?((contextFlags & CONF_FLAG) == CONF_FLAG):false;
    }

    public boolean getIntegState() { 
	return (disposed == false)?((contextFlags & INTEG_FLAG) == INTEG_FLAG):false;
    }

    /**
     * Returns the seconds left, clamped at zero. For example, startTimeSecs 1000 with lifetime 600
     * and a current time of 1300 gives 300; at 1700 it gives 0.
     */
    public int getLifetime() {
	
	if (disposed) {
	    return 0;
	} else {
	    if (lifetime == GSSContext.INDEFINITE_LIFETIME) {
		return GSSContext.INDEFINITE_LIFETIME;
	    } else {
		long endTime = startTimeSecs + lifetime;
		long now = System.currentTimeMillis()/1000L;
		long timeLeft = (endTime - now);
		if (timeLeft < 0) {
		    timeLeft = 0;
		}
		return (int) timeLeft;
	    }
	}
    }
    
    public GSSNameSpi getSrcName() 
	throws GSSException {

	if (disposed) {
	    I18NException.throwGSSException(12,0,
		decodeLiteral(""));
	} 
	return srcName;
    }
	
    public GSSNameSpi getTargName() 
	throws GSSException {
	if (disposed) {
	    I18NException.throwGSSException(12,0,
		decodeLiteral(""));
	} 
	return targetName;
    }

    public Oid getMech() 
	throws GSSException {
	if (disposed) {
	    I18NException.throwGSSException(12,0,
		decodeLiteral(""));
	} 
	return Krb5MechFactory.getKrb5Oid();
    }

    /**
     * Only an established, undisposed acceptor may ask. The result is null when the initiator did
     * not delegate.
     */
    public GSSCredentialSpi getDelegCred() 
	throws GSSException {
	
	GSSCredentialSpi cred = null;

	if ((disposed) || (initiator == true) || (isEstablished() == false)) {
	    if (disposed) {
		I18NException.throwGSSException(12,0,
		    decodeLiteral(""));
	    } else {
		I18NException.throwGSSException(16,0,decodeLiteral(""),
		    new String[]{ decodeLiteral("") }); 
	    }
	} else {
	    cred = delegCred;
	}
	return cred;
    }

    /**
     * Throws in STATE_INIT even though the role is fixed at construction; the role is reported
     * only once the first token has been handled.
     */
    public boolean isInitiator() 
	throws GSSException {

	boolean result = false;
	if (disposed) {
	    I18NException.throwGSSException(12,0,decodeLiteral(""));
	} else {

	    if ((state == STATE_WAIT_MUTUAL) || (state == STATE_ESTABLISHED)) {
		result = initiator;
	    } else {
		I18NException.throwGSSException(16,0,decodeLiteral(""),
		    new String[]{ decodeLiteral("") }); 
	    }
	}
	return result;
    }

    public Provider getProvider() {
        return Krb5MechFactory.defaultProvider();
    }

    // Local methods

    private void checkSequence(MessageProp msgProp, KerberosWrapToken kwToken) 
	throws GSSException {

	// Uses MessageProp's supplementary states (duplicate, old, unsequenced, gap). A token behind
	// the expected number sets unsequenced, and one ahead sets gap. For example, with 5 expected,
	// 3 gives unsequenced and 9 gives gap. Only a match advances remoteSeqNumber.
	if (getSequenceDetState()) {

	    if (remoteSeqNumber != null) {

		int token = kwToken.getSequenceNumber();
		int expected = remoteSeqNumber.current();

		if (token == expected) {
		    remoteSeqNumber.step();
		} else if (token < expected) {
		    msgProp.setSupplementaryStates(false,false,true,false,0,null);
		} else {
		    msgProp.setSupplementaryStates(false,false,false,true,0,null);
		}
	    }
	}
    }

    /**
     * Sizes the buffer from available(), so it takes only what the stream has ready at that
     * moment. It returns null when nothing is reported, and throws when read delivers fewer bytes
     * than available promised.
     */
    private byte[] readAll(InputStream is)
	throws GSSException {

	try {

	    int available = is.available();

	    if (available < 1) {
		return null;
	    } else {
		
		byte[] token = new byte[available];

		int count = is.read(token,0,available);

		if (count != available) {
		    I18NException.throwGSSException(10,0,decodeLiteral(""),
			new Integer[]{ new Integer(available), new Integer(count) } );
		}
		return token;
	    }
	} catch (GSSException gse) {
	    throw gse;
	} catch (Exception e) {
	    I18NException.throwGSSException(10,0,decodeLiteral(""),new String[]{ e.toString() } );
	}
	return null;
    }

    /**
     * Loops until len bytes are read or read returns 0 or -1. Any shortfall, for example 40 of 64
     * bytes at end of stream, throws with both counts.
     */
    private byte[] readToken(InputStream is, int len) 
	throws GSSException {

	byte[] token = new byte[len];
	int count = 0;

	try {
	    int n;
	    while (count < len && (n = is.read(token,count,len-count)) > 0) {
		count += n;
	    }
	} catch (Exception tie) {
	    I18NException.throwGSSException(10,0,
		decodeLiteral(""),new String[]{ tie.toString() } );
	}

	if (count != len) {
	    I18NException.throwGSSException(10,0,decodeLiteral(""),
		new Integer[]{ new Integer(len), new Integer(count) } );
	}

	return token;
    }

    /**
     * Processes an AP_REQ. It decrypts the ticket with the service key and takes the session key
     * from it. It then decrypts and checks the authenticator, and reads the GSS checksum for
     * flags, delegated credentials and the channel-binding hash. When mutual authentication was
     * requested, it returns an encoded AP_REP; otherwise it returns null. Every failure surfaces
     * as a GSSException.
     */
    private byte[] handleApReq(ApExchangeToken apExchange)
	throws GSSException {

 	PrincipalName serverPname = null;
	PrincipalName clientPname = null;

	try {

	    int msgType = apExchange.getMessageType();

	    if (msgType != 1) { // AP_REQ
		I18NException.throwGSSException(10,0,decodeLiteral(""),
		    new Integer[]{ new Integer(msgType) } );
	    }

	    APReq apReq = apExchange.getApReq();

	    // mutualAuthNeeded is taken from these options before any decryption, so every later
	    // failure in this method can be answered with a KRB_ERROR by doAcceptSecContext.
	    APOptions apOptions = apReq.getOptions();
   	    Ticket ticket = apReq.getTicket();
	    EncryptedData authentifier = apReq.getEncryptedAuthenticator();

	    // mutual-required
	    mutualAuthNeeded = apOptions.get(2);

	    // use-session-key is not supported
	    if (apOptions.get(1)) {
	 	I18NException.throwGSSException(16,0,decodeLiteral(""));
	    }

	    EncryptedData enc = ticket.getEncryptedPart();

	    if (debug.on(4)) {
		debug.out(4,decodeLiteral("")+enc.encTypeToString());
	    }

	    // decrypt server part with the server key

	    EncryptionKey key = getServiceKey(enc.getEType());

	    // The service key must match the ticket's encryption type; with no key of that type, this
	    // credential cannot read the ticket.
	    if (key == null) {
		I18NException.throwGSSException(13,0,decodeLiteral(""),
		    new String[]{ enc.encTypeToString() });
	    }

	    byte[] buff = null;

	    // DES tickets are decrypted with usage 2 and then reset. Other types are tried with usage
	    // 8 first and retried with usage 2 if that raises a KrbException.
	    if (enc.isDesEncType()) {
		byte[] cipherText = enc.decrypt(key,2);
		buff = enc.reset(cipherText, true);
	    } else {
		try {
		    buff = enc.decrypt(key, 8);
		} catch (KrbException ke) {
		    // fall back to the ticket key usage
		    debug.out(4,decodeLiteral(""));
		    buff = enc.decrypt(key, 2);
		}
	    }

	    debug.out(4,decodeLiteral(""));

	    // hand the decrypted ticket to the authorization info
	    	
	    AuthZInfo authZInfo = AuthZInfo.getReference();

	    // The decrypted ticket bytes are stored only when a GSSContext was passed to the
	    // constructor, and the AuthZInfo reference is released only on that path.
	    if ((authZInfo != null) && (gssContext != null)) {
		authZInfo.put(gssContext,buff);
		debug.out(4,decodeLiteral(""));
		authZInfo.releaseReference();
	    }

	    EncTicketPart encPart = new EncTicketPart(buff);

	    // From here on both sides share this session key, because it is the same one the initiator
	    // read from its ticket credentials.
	    sessionKey = encPart.getEncryptionKey();

	    if (sessionKey == null) {
		I18NException.throwGSSException(10,0,decodeLiteral(""));
	    }

	    debug.out(4,decodeLiteral("")+EncryptedData.encTypeToString(sessionKey.getEType()));

	    // Missing realms are filled in from the ticket and its encrypted part before names are
	    // compared, here and in checkAuthenticator.
	    serverPname = ticket.getServer(); // name in token

	    if (serverPname.getRealm() == null) {
		serverPname.setRealm(ticket.getRealm());
	    }

	    clientPname = encPart.getClient(); // name in token
	    
	    if (clientPname.getRealm() == null) {
		clientPname.setRealm(encPart.getClientRealm());
	    }

	    // The first AP_REQ fixes srcName; any later AP_REQ on this context must name the same
	    // client.
	    if (srcName == null) {
		srcName = new Krb5Name(clientPname);
	    } else {

		Krb5Name client = new Krb5Name(clientPname);
		if (srcName.equals(client) == false) {
		    I18NException.throwGSSException(10,0,decodeLiteral(""),new String[]{ client.toString(), srcName.toString() } );
		}
	    }

	    // 
	    // Decrypt Authentifier using session key
	    // Returns bytes of an Authenticator object.
	    //

	    buff = null;

	    // The authenticator is decrypted with the session key under key usage 11, and DES keys
	    // again need the reset step.
	    if (EncryptedData.isDesEncType(sessionKey.getEType())) {
		byte[] cipherText = authentifier.decrypt(sessionKey,11);
		buff = authentifier.reset(cipherText, true);
	    } else {
		buff = authentifier.decrypt(sessionKey,11);
	    }

	    debug.out(4,decodeLiteral(""));
	    
	    Authenticator authText = new Authenticator(buff);

	    // Get subkey
	    remoteSubKey = authText.getSubKey();

	    if (remoteSubKey != null) {
		debug.out(4,decodeLiteral("")+EncryptedData.encTypeToString(remoteSubKey.getEType()));
	    }

	    // The authenticator is checked before any checksum data is used, so flags and delegated
	    // credentials are read only from an authenticator that passed.
	    checkAuthenticator(authText,encPart);
	    
	    // Extract channel binding hash

	    if (authText.getChecksum() != null) {

		int type = authText.getChecksum().getType();
	    
		// setChecksum gives the token the checksum bytes before getFlags, getCred and
		// getChannelBindingHash are called on it.
		if (type == 32771) { // GSS-API checksum (0x8003)
		    apExchange.setChecksum(authText.getChecksum().getBytes());
		} else {
		    I18NException.throwGSSException(10,0,decodeLiteral(""),new Integer[]{ new Integer(type) });
		}

		// get the flags

		contextFlags = apExchange.getFlags();
		
		// The delegated credentials are decrypted with the session key, which is the key
		// createKrbCred on the initiator encrypts them with.
		if (getCredDelegState() == true) {

		    // Extract delegated credentials from KRB_CRED
		    
		    KRBCred cred = apExchange.getCred();
			
		    if (cred == null) {
			I18NException.throwGSSException(10,0,decodeLiteral(""));
		    } else {

			debug.out(4,decodeLiteral(""));

			Credentials creds = decryptCreds(cred,getSessionKey(),false);

			delegCred = new Krb5CredElement(creds);
		    }
		} else {
		    debug.out(4,decodeLiteral(""));
		}

		// channel binding check

		byte[] chanHash = apExchange.getChannelBindingHash();
	    	
		debug.out(4,decodeLiteral(""));

		// channelBinding is passed even when the acceptor set none, and ChannelBindingHelper
		// decides how that case is treated.
		if (ChannelBindingHelper.verifyChannelBinding(channelBinding,chanHash) == false) {
		    I18NException.throwGSSException(1,0,
			decodeLiteral(""));
		}
	    } else if (channelBinding != null) {
		// no checksum, so the bindings the acceptor set cannot be verified
		I18NException.throwGSSException(1,0,
		    decodeLiteral(""));
	    }

	    // Get the sequence number
 	    if (authText.getSeqNumber() != null) {
		// The initiator's first sequence number seeds remoteSeqNumber, so the first protected
		// token from the initiator must carry the value that follows.
		remoteSeqNumber = new LocalSeqNumber(authText.getSeqNumber().intValue());
	    }

	    // Mutual auth

	    if (mutualAuthNeeded) {

		// the AP_REP echoes the time of the client's authenticator

		KerberosTime serverTime = authText.getTime(); 
		
		// The reply echoes the authenticator's time and microseconds, returns the received subkey,
		// and carries this side's first sequence number. It is encrypted under key usage 12, which
		// is what doInitSecContext decrypts with and checkApRepPart compares against.
		EncAPRepPart repPart =
		    new EncAPRepPart(serverTime,serverTime.getMicroSeconds(),remoteSubKey,new Integer(localSeqNumber.step()));

		// Encrypt seq number & subkey to the client using the session key

		EncryptedData encRepPart = null;

		if (EncryptedData.isDesEncType(sessionKey.getEType())) {
		    encRepPart =
			new EncryptedData(sessionKey, repPart.asn1Encode(), 12);
		} else {
		    encRepPart =
			new EncryptedData(sessionKey, repPart.asn1Encode(), 12);
		}

		// generate AP_REP here

		APRep apRep2 = new APRep(encRepPart);

		// Now serialize 

		ApExchangeToken apExchange2 = new ApExchangeToken(1,apRep2);
					
		return apExchange2.encode();
	    }
	    // Without mutual authentication there is no reply token, and doAcceptSecContext returns
	    // null while still establishing the context.
	    return null;

	} catch (GSSException gse) {
	    // Stack traces are printed only when debug level 4 is on; the exception is always
	    // rethrown.
	    if (debug.on(4)) {
		gse.printStackTrace();
	    }
	    throw gse;
	} catch (KrbException ke) {
	    if (debug.on(4)) {
		ke.printStackTrace();
	    }
	    I18NException.throwGSSException(11,ke.returnCode(),decodeLiteral(""),new String[]{ ke.toString() });
	} catch (Exception e) {
	    if (debug.on(4)) {
		e.printStackTrace();
	    }
	    I18NException.throwGSSException(11,0,decodeLiteral(""),new String[]{ e.toString() });
	}
	return null;
    }

    /**
     * Acquires the credentials again on each call and returns null when no key of the requested
     * type exists; acquisition failures become a GSSException.
     */
    private EncryptionKey getServiceKey(int eType) 
	throws GSSException {

	try {
	    return cred.acquireCredentials().getServiceKey(eType);
	} catch (Exception jpe) {
	    I18NException.throwGSSException(11,0,decodeLiteral(""),new String[]{ jpe.toString() } );
	}
	return null;
    }

    /**
     * Builds the KRB_CRED that forwards a ticket-granting ticket to the target. The ticket comes
     * from the Subject when possible and from the KDC otherwise, and it is stored back into a
     * writable Subject. The result is then packed by createKrbCred. Returns null without
     * delegating when policy forbids it.
     */
    private KRBCred buildKrbCred(Krb5Name target,
				 Credentials self,
				 Credentials serviceTicket)
	throws GSSException {

	try {

	    int delegPolicy = Config.getInstance().getDefaultIntValue(decodeLiteral(""),decodeLiteral(""));

	    debug.out(4,decodeLiteral("")+delegPolicy);

	    // When the configured value is 1 and the service ticket fails checkDelegate, DELEG_FLAG is
	    // cleared and no KRB_CRED is built. doInitSecContext reads contextFlags afterwards, so the
	    // AP_REQ does not announce delegation.
	    if (delegPolicy == 1 && serviceTicket.checkDelegate() == false) {
		contextFlags &= (~(DELEG_FLAG));
		debug.out(4,decodeLiteral(""));
		return null;
	    }

	    debug.out(4,decodeLiteral(""));

	    // forwardable and forwarded
	    KDCOptions options = new KDCOptions();
	    options.set(2,true);
	    options.set(1,true);

	    // The ticket-granting service name uses the client's own realm twice, so the forwarded
	    // ticket belongs to that realm.
	    String realm = self.getClient().getRealmString();
	    ServiceName tgsName = new ServiceName(decodeLiteral(""),realm,realm);
	    Krb5Name tgsKrb5Name = new Krb5Name(tgsName);
	    PrincipalName targetPname = target.getPrincipal();

	    HostAddresses addresses = null;

	    // Host addresses are taken from the target principal when they can be resolved; otherwise
	    // addresses stays null for both the KDC request and the KRB_CRED.
	    try {
		addresses = new HostAddresses(targetPname);
	    } catch (Exception e) {
		// go on without addresses
	    }

	    Credentials tgt = null;

	    try {
		// As for the service ticket, a Subject-held ticket is tried first, and any failure or
		// missing ticket falls back to the KDC.
		if (GSSManagerImpl.useSubjectCredsOnly() == true) {
		    tgt = new Krb5CredElement(cred.getName(),tgsKrb5Name,lifetime,lifetime,2).acquireCredentials();
		    if (tgt.getTicket() == null) {
			tgt = null;
		    }
		}
	    } catch (Exception e) {
		debug.out(4,decodeLiteral("")+e+decodeLiteral(""));
		tgt = null;
	    }

	    // The KDC request carries the forwardable and forwarded options set above.
	    if (tgt == null) {
		tgt = Credentials.acquireServiceCreds(tgsName,self,options,addresses);
	    }

	    if (GSSManagerImpl.useSubjectCredsOnly() == true) {

		AccessControlContext acc = AccessController.getContext();
		// The same Subject update as in doInitSecContext, here for the forwarded ticket; the
		// service keys are taken from the service ticket.
		Subject cSubject = ( (Subject) AccessController.doPrivileged(new GetDelegSubjectAction(this,acc)) );

		if ((cSubject != null) && (cSubject.isReadOnly() == false)) {

		    // Add the ticket to the Subject 

		    EncryptionKey tgtKey = tgt.getSessionKey();

		    KerberosTicket kerbTicket = new KerberosTicket(
			tgt.getEncoded(),
			new KerberosPrincipal(tgt.getClient().toString()),
			new KerberosPrincipal(tgt.getServer().toString()),
			tgtKey.getBytes(),
			tgtKey.getEType(),
			tgt.getFlags(),
			tgt.getAuthTime(),
			tgt.getStartTime(),
			tgt.getEndTime(),
			tgt.getRenewTill(),
			tgt.getClientAddresses());

		    EncryptionKey[] svcKeys = serviceTicket.getServiceKeys();
		    KerberosKey[] keys = null;

		    if (svcKeys != null) {
			keys = new KerberosKey[svcKeys.length];

			for (int i = 0; i < svcKeys.length; i++) {
			    Integer version = svcKeys[i].getKeyVersionNumber();
			    keys[i] = new KerberosKey(
				new KerberosPrincipal(serviceTicket.getClient().toString()),
				svcKeys[i].getBytes(),
				svcKeys[i].getEType(),
				(version != null) ? version.intValue(): 0);
			}
		    }

		    KerberosTicket ticket = kerbTicket;
		    Subject subject = cSubject;
		    AccessController.doPrivileged(new AddDelegTicketAction(this,subject,ticket));

		    if (keys != null) {

			if (debug.on(4)) {
			    debug.out(4,decodeLiteral("")+keys.length+decodeLiteral(""));
			}
			int keysAdded = 0;
			Set privCreds = subject.getPrivateCredentials();

			for (int i = 0; i < keys.length; i++) {
			    if (privCreds.add(keys[i]) == false) {
				if (debug.on(4)) {
				    debug.out(4,decodeLiteral("")+EncryptedData.encTypeToString(keys[i].getKeyType())+decodeLiteral(""));
				}
			    } else {
				keysAdded++;
				if (debug.on(4)) {
				    debug.out(4,decodeLiteral("")+EncryptedData.encTypeToString(keys[i].getKeyType()));
				}
			    }
			}

			if (debug.on(4)) {
			    debug.out(4,decodeLiteral("")+keysAdded+decodeLiteral(""));
			}
		    }

		    debug.out(4,decodeLiteral(""));
		    debug.out(4,decodeLiteral(""));

		} else {
		    debug.out(4,decodeLiteral(""));
		}
	    }

	    debug.out(4,decodeLiteral("")+target);

	    // Packs the ticket into a KRB_CRED encrypted with the session key.
	    return createKrbCred(addresses,tgt);

	} catch (KrbException ke) {
	    if (debug.on(4)) {
		ke.printStackTrace();
	    }
	    I18NException.throwGSSException(11,ke.returnCode(),decodeLiteral(""),
		new Integer[]{ new Integer(ke.returnCode()) } );
	} catch (Exception e) {
	    if (debug.on(4)) {
		e.printStackTrace();
	    }
	    I18NException.throwGSSException(11,0,decodeLiteral(""),new String[]{ e.toString() } );
	}
	return null;
    }

    /**
     * Accepts only a KRB_CRED with exactly one ticket, which is the shape createKrbCred produces.
     * The single KrbCredInfo it contains is turned back into Credentials.
     */
    private static Credentials decryptCreds(KRBCred cred, 
					    EncryptionKey key,
					    boolean isDES) 
	throws GSSException { 

	if (cred.tickets.length != 1) {
	    I18NException.throwGSSException(16,0,
		decodeLiteral(""),new Integer[]{ new Integer(cred.tickets.length) } );
	}

	try {
	    
	    byte[] plainText = null;
	    
	    if (EncryptedData.isDesEncType(key.getEType())) {
		try {
		    byte[] cipherText = cred.encPart.decrypt(key,14);
		    plainText = cred.encPart.reset(cipherText, true);
		} catch (Exception e) {
		    plainText = cred.encPart.getBytes();
		}
	    } else {
		plainText = cred.encPart.decrypt(key,14);
	    }

	    debug.out(4,decodeLiteral(""));

	    // Names in ticketInfo carry their realms separately, so the realms are attached before the
	    // Credentials are built.
	    EncKrbCredPart credList = new EncKrbCredPart(plainText);
	    PrincipalName client = credList.ticketInfo[0].pname; 
	    PrincipalName server = credList.ticketInfo[0].sname; 
	    client.setRealm(credList.ticketInfo[0].prealm);
	    server.setRealm(credList.ticketInfo[0].srealm);
	
	    // Convert back to credentials
	    
	    Credentials creds = new Credentials(cred.tickets[0],client,server,
		credList.ticketInfo[0].key,
		credList.ticketInfo[0].flags,
		credList.ticketInfo[0].authtime,
		credList.ticketInfo[0].starttime,
		credList.ticketInfo[0].endtime,
		credList.ticketInfo[0].renewTill,
		credList.ticketInfo[0].caddr);
	    
	    return creds;

	} catch (KrbException ke) {
	    I18NException.throwGSSException(11,ke.returnCode(),decodeLiteral(""),new String[]{ ke.toString() } );
	} catch (Exception e) {
	    I18NException.throwGSSException(11,0,decodeLiteral(""),new String[]{ e.toString() } );
	}
	return null;
    }

    /**
     * Checks, in this order: the client names match, the authenticator time is within clock skew,
     * the ticket is already valid and not expired, the invalid flag is clear, the address matches
     * the channel binding, and the authenticator is not a replay. Each failed check throws with
     * its Kerberos error code as minor status.
     */
    private void checkAuthenticator(Authenticator authfier, 
				    EncTicketPart encPart)
	throws GSSException {

	KerberosTime serverTime = authfier.getTime();
	PrincipalName client    = authfier.getClient();

	try {
	    // The microseconds are merged into the time before the skew and replay checks. A client
	    // without a realm takes the authenticator's realm, so it can be compared with the ticket's
	    // client.
	    serverTime.setMicroSeconds(authfier.getMicroSeconds()); 
	    if (client.getRealm() == null) {
		client.setRealm(authfier.getRealm());
	    }

	} catch (KrbException ke) {
	    I18NException.throwGSSException(11,ke.returnCode(),decodeLiteral(""),new String[]{ ke.toString() } );
	} catch (Exception e) {
	    I18NException.throwGSSException(11,0,decodeLiteral(""),new String[]{ e.toString() } );
	}

	// Compare principals

	PrincipalName clientFromToken = encPart.getClient();
        
	// The authenticator's client must equal the client in the ticket. A null ticket client is
	// reported with a message that has only one name.
	if (client.equals(clientFromToken) == false) {
	    String cftString = null;

	    // special case for null clientFromToken
	    if (clientFromToken != null) {
		cftString = clientFromToken.toString();
            }

	    if (cftString != null) {
		I18NException.throwGSSException(10,36, // KRB_AP_ERR_BADMATCH
		    decodeLiteral(""), 
		    new String[]{ client.toString(), cftString } );
	    } else {
		I18NException.throwGSSException(10,36, // KRB_AP_ERR_BADMATCH
		    decodeLiteral(""),
	            new String[]{ client.toString() } );
	    }
	}

	// check clock skew

	if (serverTime.inClockSkew() == false) {
	    debug.out(4,decodeLiteral("")+serverTime.toDate()+decodeLiteral(""));
	    I18NException.throwGSSException(10,37, // KRB_AP_ERR_SKEW
		decodeLiteral(""), 
	            new Date[]{ serverTime.toDate() } );
	}

	// now check that ticket start time <= current time 
	// and ticket end time >= current time

	KerberosTime ticketStartTime = encPart.getStartTime();
	
        if (ticketStartTime == null) {
	    // if start time is not set then authtime must be used
	    ticketStartTime = encPart.getAuthTime();
	}

	// now is taken once and reused for both ticket-validity checks and for the replay cache's
	// checkTime.
	KerberosTime now = new KerberosTime(true);

	// Both comparisons allow clock skew: a ticket that starts slightly in the future, or expired
	// only moments ago, still passes.
	if ((ticketStartTime.greaterThanWRTClockSkew(now)) == true) {
	    debug.out(4,decodeLiteral("")+ticketStartTime.toDate()+decodeLiteral("")+now.toDate()+decodeLiteral(""));
	    I18NException.throwGSSException(10,
		33, // KRB_AP_ERR_TKT_NYV
		decodeLiteral(""),
		new Date[]{ ticketStartTime.toDate(), now.toDate() } ); 
	}

	if ((now.greaterThanWRTClockSkew(encPart.getEndTime())) == true) {
	    debug.out(4,decodeLiteral("")+now.toDate()+decodeLiteral("")+encPart.getEndTime().toDate()+decodeLiteral(""));
	    I18NException.throwGSSException(10,
                32, // KRB_AP_ERR_TKT_EXPIRED
		decodeLiteral(""),
		new Date[]{ now.toDate(), encPart.getEndTime().toDate() } );
	}

	// RFC 1510 Invalid bit 
	
	TicketFlags encTktFlags = encPart.getTicketFlags();
	
	// Tickets without flags skip the invalid-bit check.
	if (encTktFlags != null) {
	    if (encTktFlags.get(7)) {
		I18NException.throwGSSException(10,33, // KRB_AP_ERR_TKT_NYV
		    decodeLiteral(""));
            }
        }

	// Check addresses

	if (channelBinding != null) {
	    // Addresses are compared only when the acceptor's channel binding names an initiator
	    // address and the ticket lists addresses. An address that cannot be converted is reported
	    // with a fixed text.
	    HostAddress hAddress = channelBinding.getInitiatorAddress();

	    if (hAddress != null) {

		HostAddresses hAddresses = encPart.getClientAddresses();
		
		if ((hAddresses != null) && (hAddresses.inList(hAddress) == false)) {
		   
		    InetAddress ip = null;

		    try {
			ip = hAddress.getInetAddress();
		    } catch (Exception e) {
			ip = null;
		    }

		    String address = null;

		    if (ip != null) {
			address = ip.toString();
		    } else {
			address = decodeLiteral("");
		    }
		    I18NException.throwGSSException(10,38, // KRB_AP_ERR_BADADDR
		        decodeLiteral(""),new String[]{ address }); 
		}
	    }
	}

	// Check replay cache

 	try {
	    // Locks the cache object so that contexts holding the same cache check and record
	    // authenticators one at a time. Runtime failures inside are printed and turned into a
	    // GSSException.
	    synchronized(replayCache) {

		replayCache.checkTime(now);

		if (replayCache.isReplay(authfier)) {
		    I18NException.throwGSSException(19,34, // KRB_AP_ERR_REPEAT
			decodeLiteral(""));
		}
	    }

	} catch (RuntimeException rte) {
	    System.out.println(decodeLiteral(""));
	    rte.printStackTrace();
	    System.out.println(decodeLiteral(""));
	    I18NException.throwGSSException(11,0,decodeLiteral(""),new String[]{ rte.toString() } );
	}
    }

    /**
     * The acceptor must echo the authenticator's time and microseconds exactly. For example, time
     * T with 250 µs in both passes, while an echo of 251 µs fails with the mutual-authentication
     * error.
     */
    private void checkApRepPart(Authenticator auth, EncAPRepPart enc)
	throws GSSException {
	
	KerberosTime ktm1 = enc.getTime();
	KerberosTime ktm2 = auth.getTime();

	try {
	    ktm1.setMicroSeconds(enc.getMicroSeconds());
	    ktm2.setMicroSeconds(auth.getMicroSeconds());
	} catch (Exception te) {
	    I18NException.throwGSSException(11,0,decodeLiteral(""),new String[]{ decodeLiteral("") });
	}

	// check if times are the same if not throw an exception

	if (ktm1.equals(ktm2) == false) {
	    I18NException.throwGSSException(10,46, // KRB_AP_ERR_MUT_FAIL
		decodeLiteral(""),
	        new Date[]{ ktm1.toDate(), ktm2.toDate() } );
	}

	int micSecsTemp = enc.getMicroSeconds();
        int micSeconds = auth.getMicroSeconds();

	if (micSecsTemp != micSeconds) {
	    I18NException.throwGSSException(10,46, // KRB_AP_ERR_MUT_FAIL
		decodeLiteral(""));
	}
    }

    /**
     * DEFAULT_LIFETIME takes the credential's value, a negative request throws, and anything else
     * is capped by the credential. A request of 30 with a credential lifetime of 600 gives 30.
     * INDEFINITE_LIFETIME is Integer.MAX_VALUE, so a request for it yields the credential's value.
     */
    private int computeLifetime(int reqLifetime, int lifetime) 
	throws GSSException {
	   
	if (reqLifetime == GSSCredential.DEFAULT_LIFETIME) {
	    return lifetime;
	} else if (reqLifetime < 0) {
	    I18NException.throwGSSException(11,0,decodeLiteral(""));
	}
	return (reqLifetime < lifetime)?reqLifetime:lifetime;
    }

    /**
     * Same arithmetic as getLifetime but without the disposed check; checkEstablished uses it to
     * refuse expired contexts.
     */
    private int getLifetimeLeft() {

	if (lifetime == GSSContext.INDEFINITE_LIFETIME) {
	    return GSSContext.INDEFINITE_LIFETIME;
	} else {
	    long endTime = startTimeSecs + lifetime;
	    long now = System.currentTimeMillis()/1000L;
	    long timeLeft = (endTime - now);
	    if (timeLeft < 0) {
		timeLeft = 0;
	    }
	    return (int) timeLeft;
	}
    }

    /**
     * Builds a localized summary from resource strings. Missing names are shown with a
     * placeholder. getDelegCred throws on an initiator, and the placeholder is used then too. Any
     * other failure yields a fixed fallback string.
     */
    public String toString() {

	String str = null;

	try {

	    PropertyResource prop = PropertyResource.getGeneralInstance();
	    
	    String placeholder = prop.getString(decodeLiteral(""));
	    String self = null;
	    String peer = null;

	    if (cred != null) {
		self = cred.getName().toString();
	    } else {
		self = placeholder;
	    }

	    if (targetName != null) {
		peer = targetName.toString();
	    } else {
		peer = placeholder;
	    }

	    String neg = null;

	    if (state == STATE_WAIT_MUTUAL) {
		neg = prop.getString(decodeLiteral(""));
	    } else if (state == STATE_ESTABLISHED) {
		neg = prop.getString(decodeLiteral(""));
	    } else {
		neg = prop.getString(decodeLiteral(""));
	    }

	    String ttl = null;

	    if (lifetime == GSSContext.INDEFINITE_LIFETIME) {
		ttl = prop.getString(decodeLiteral(""));
	    } else if (lifetime > 0) {
		ttl = ttl + " " + 
		    prop.getFormattedString(decodeLiteral(""),new Integer[]{ new Integer(lifetime) });
	    }  else {
		ttl = prop.getString(decodeLiteral(""));
	    }

	    String protReady = null;

	    if (isProtReady() == true) {
		protReady = prop.getString(decodeLiteral(""));
	    } else {
		protReady = prop.getString(decodeLiteral(""));
	    }

	    String yesString = prop.getString(decodeLiteral(""));
	    String noString = prop.getString(decodeLiteral(""));

	    String conf = getConfState()?yesString:noString;
	    String deleg = getCredDelegState()?yesString:noString;
	    String integ = getIntegState()?yesString:noString;
	    String mutual = getMutualAuthState()?yesString:noString;
	    String replay = getReplayDetState()?yesString:noString;
	    String sequence = getSequenceDetState()?yesString:noString;

	    String deleg_name = null;

	    try {
		GSSCredentialSpi dCred = getDelegCred();
		if (dCred != null) {
		    deleg_name = dCred.toString();
		}
		if (deleg_name == null) {
		    deleg_name = prop.getString(decodeLiteral(""));
		}
	    } catch (Exception e) {
		deleg_name = placeholder;
	    }

	    str =
		prop.getFormattedString(decodeLiteral(""),new Object[]{ self, peer, neg, ttl, protReady, conf, deleg, integ, mutual, replay });
	    str = str + prop.getFormattedString(decodeLiteral(""),new Object[]{ sequence, deleg_name});
	
	} catch (Exception e) {
	    debug.out(4,decodeLiteral("")+e.toString());
	    str = decodeLiteral("");
	}
	return str;
    }

    /**
     * A counter still at 0 is given a random start between 0 and 16383 (0.5 from Math.random gives
     * 8192). Math.abs keeps any start non-negative.
     */
    private void initSeqNumber(LocalSeqNumber localSeqNumber) {
	
	int token = localSeqNumber.current();

	if (token == 0) {
	    token = (int) (Math.random() * 16384.0);
	}

	localSeqNumber.init(Math.abs(token));
    }

    /**
     * Protection requires a context that is not disposed, is protReady and has lifetime left. An
     * indefinite lifetime is Integer.MAX_VALUE and always passes.
     */
    private void checkEstablished() 
	throws GSSException {

	if (disposed) {
	    I18NException.throwGSSException(12,0,
		decodeLiteral(""));
	}

	if (protReady == false) {
	   I18NException.throwGSSException(16,0,
		decodeLiteral(""));
	}
	
	if (getLifetimeLeft() <= 0) {
	    I18NException.throwGSSException(7,0,
		decodeLiteral(""));
	}
    }

    // Security Checks

    private void checkDelegPermission(Krb5Name peer) {
	
	// Without a security manager no delegation check is made.
	SecurityManager sm = Krb5MechFactory.getSecurityManager();

	if (sm == null) {
	    return;
	}

	// The permission names the peer and a second principal built from the peer's realm, joined by
	// a space.
	String initiator = ""+peer.toString()+"";

	String srealm = peer.getRealm();

	String targstr = decodeLiteral("")+srealm+""+srealm+"";

	sm.checkPermission(new DelegationPermission(initiator+" "+targstr));
    }

    private void checkServicePermission(String serviceName, String action) {

	// With no security manager, every service is allowed.
	SecurityManager sm = Krb5MechFactory.getSecurityManager();

	if (sm == null) {
	    return;
	}

	sm.checkPermission(new ServicePermission(serviceName,action));
    }

    // Key used to protect messages

    private EncryptionKey selectKey() {

	EncryptionKey key = null;

	// An initiator prefers its own subkey and an acceptor prefers the subkey it received, so both
	// pick the same key. Without any subkey, both use sessionKey.
	if (initiator) {
	    if (localSubKey != null) {
		key = localSubKey;
	    } else if (remoteSubKey != null) {
		key = remoteSubKey;
	    } else {
		key = sessionKey;
	    }
	} else {
	    if (remoteSubKey != null) {
		key = remoteSubKey;
	    } else if (localSubKey != null) {
		key = localSubKey;
	    } else {
		key = sessionKey;
	    }
	}
	return key;
    }

    /**
     * Returns sessionKey, or null when none has been set or the context was disposed.
     */
    private EncryptionKey getSessionKey() {

	EncryptionKey key = null;

	if (sessionKey != null) {
	    key = sessionKey;
	}
	return key;
    }

    /**
     * Wraps the ticket-granting ticket and its session information in a single-entry KRB_CRED. Its
     * encrypted part carries a timestamp, a nonce, an empty sender address and the recipient
     * addresses. It is encrypted with the session key under key usage 14, which decryptCreds uses
     * to open it.
     */
    private KRBCred createKrbCred(HostAddresses peer,
				  Credentials tgt)
	throws KrbException, UnknownHostException, Exception {

	// convert times for KrbCredInfo
	
	Date authtm   = tgt.getAuthTime();
	Date starttm  = tgt.getStartTime();
	Date endtm    = tgt.getEndTime();
	Date renewtil = tgt.getRenewTill();

	// Construct the inner EncKrbCredPart

	KrbCredInfo kCredPrivate = 
	    new KrbCredInfo(tgt.getSessionKey(),tgt.getClient().getRealm(),tgt.getClient(),tgt.getTicketFlags(), 
		(authtm   != null)?new KerberosTime(authtm):null,
		(starttm  != null)?new KerberosTime(starttm):null,
		(endtm    != null)?new KerberosTime(endtm):null,
		(renewtil != null)?new KerberosTime(renewtil):null,
		 tgt.getTicket().getRealm(), tgt.getTicket().getServer(), 
		 new HostAddresses(tgt.getClientAddresses()));

	KrbCredInfo[] kCredPrivateList = new KrbCredInfo[1];
	kCredPrivateList[0] = kCredPrivate;
		
	Ticket[] ticketList = new Ticket[1];
	ticketList[0] = tgt.getTicket();

	// One timestamp provides the time, the microseconds and the nonce, which is the time value
	// cast to int.
	KerberosTime rctime = new KerberosTime(true);

	EncKrbCredPart encCred = new EncKrbCredPart(
	    kCredPrivateList,rctime,new Integer(rctime.getMicroSeconds()),
	    new Integer((int) rctime.getTime()),new HostAddress(),
	    peer);

	// Encrypt krbCred
	
	EncryptionKey sessionKey = getSessionKey();

	EncryptedData enc = null;

	if (EncryptedData.isDesEncType(sessionKey.getEType())) {
	    enc = new EncryptedData(sessionKey,encCred.asn1Encode(),14);
	} else {
	    enc = new EncryptedData(sessionKey,encCred.asn1Encode(),14);
	}

	return new KRBCred(ticketList,enc);
    }

    /**
     * Picks a key-generator algorithm by encryption type: one for RC4-HMAC types, one for etype
     * 16, another for all others. It seeds the generator with a fresh SecureRandom, and the new
     * key keeps the session key's etype and key version number.
     */
    private EncryptionKey generateSubKey(EncryptionKey sessionKey) 
	throws Exception {

	int etype = sessionKey.getEType();

	String algorithm = null;

	if (EncryptedData.isRc4HMacEncType(etype)) {
	    algorithm = decodeLiteral("");
	} else if (etype == 16) {
	    algorithm = decodeLiteral("");
	} else {
	    algorithm = decodeLiteral("");
	}

	KeyGenerator keyGen = KeyGenerator.getInstance(algorithm);

	keyGen.init(new SecureRandom());

	SecretKey secKey = keyGen.generateKey();

	return new EncryptionKey(secKey.getEncoded(),etype,sessionKey.getKeyVersionNumber());
    }

    /**
     * Negotiating mechanisms is not offered by this context and always throws.
     */
    public void setNegMechs(Oid[] mechs, GSSCredential cred) 
	throws GSSException{
	I18NException.throwGSSException(16,0,
	    decodeLiteral(""));
    }

    // Constant String Decoder

    private static String decodeLiteral(String str) {

	// Returns the text with each character XORed with one of five masks chosen by its position
	// modulo 5, the masks repeating in a cycle. Applying the same method twice gives back the
	// input.
	char[] chars = str.toCharArray();
	int length = chars.length;
	int index = 0;

	do {
	    int mask;
	    switch (index % 5) {
	    case 0:
		mask = 62;
		break;
	    case 1:
		mask = 124;
		break;
	    case 2:
		mask = 90;
		break;
	    case 3:
		mask = 18;
		break;
	    default:
		mask = 61;
		break;
	    }
	    chars[index] = (char) (chars[index] ^ mask);
	    index++;
	} while (index < length);

	return new String(chars);
    }
}
