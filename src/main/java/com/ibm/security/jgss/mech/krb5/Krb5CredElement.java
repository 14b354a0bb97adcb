package com.ibm.security.jgss.mech.krb5;

import com.ibm.security.jgss.Debug;
import com.ibm.security.jgss.GSSManagerImpl;
import com.ibm.security.jgss.i18n.I18NException;
import com.ibm.security.jgss.i18n.PropertyResource;
import com.ibm.security.jgss.spi.GSSCredentialSpi;
import com.ibm.security.jgss.spi.GSSNameSpi;
import com.ibm.security.krb5.Credentials;
import com.ibm.security.krb5.EncryptionKey;
import com.ibm.security.krb5.KrbException;
import com.ibm.security.krb5.PrincipalName;

import java.io.File;
import java.security.AccessControlContext;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.Provider;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSException;
import org.ietf.jgss.Oid;

/**
 * Implements the GSSCredentialSpi interface for the krb5 mechanism.
 */

class Krb5CredElement implements GSSCredentialSpi
{
	private Credentials credentials = null;

	private int usage = GSSCredential.INITIATE_ONLY;
	private long acceptLifetime = 0;
	private long initLifetime = 0;
	private long issueTime = 0;
	private GSSNameSpi name = null;
	private GSSNameSpi targetName = null; // target used when looking up the
											// ticket for keyed credentials
	private boolean disposed = false;
	private Debug debug = new Debug(null);

	public Provider getProvider()
	{
		return Krb5MechFactory.defaultProvider();
	}

	public void dispose() throws GSSException
	{
		disposed = true;
		name = null;
		credentials = null;
	}

	public GSSNameSpi getName() throws GSSException
	{
		return name;
	}

	public int getInitLifetime() throws GSSException
	{
		if (disposed) {
			I18NException.throwGSSException(GSSException.UNAVAILABLE, 0, decode(""));
		}
		if (!isInitiatorCredential()) {
			debug.out(5, decode(""));
			return 0; // only initiate credential has init lifetime
		}
		// handle the case of infinite lifetime
		if (initLifetime == Integer.MAX_VALUE)
			return Integer.MAX_VALUE;
		long lifetime = issueTime + initLifetime - (System.currentTimeMillis() / 1000L);
		if (lifetime < 0)
			lifetime = 0;
		return (int) lifetime;
	}

	public int getAcceptLifetime() throws GSSException
	{
		if (disposed) {
			I18NException.throwGSSException(GSSException.UNAVAILABLE, 0, decode(""));
		}
		if (!isAcceptorCredential()) {
			debug.out(5, decode(""));
			return 0;
		}
		// handle the case of infinite lifetime
		if (acceptLifetime == Integer.MAX_VALUE)
			return Integer.MAX_VALUE;
		long lifetime = issueTime + acceptLifetime - (System.currentTimeMillis() / 1000L);
		if (lifetime < 0)
			lifetime = 0;
		return (int) lifetime;
	}

	public boolean isInitiatorCredential() throws GSSException
	{
		return (usage == GSSCredential.INITIATE_ONLY || usage == GSSCredential.INITIATE_AND_ACCEPT);
	}

	public boolean isAcceptorCredential() throws GSSException
	{
		return (usage == GSSCredential.ACCEPT_ONLY || usage == GSSCredential.INITIATE_AND_ACCEPT);
	}

	public Oid getMechanism()
	{
		return Krb5MechFactory.getKrb5Oid();
	}

	/**
	 * Constructs a Krb5CredElement with the indicated parameters.
	 * 
	 * @param name
	 *            a KerberosName or null for default principal
	 * @param iLifetime
	 *            desired init lifetime or 0 for default
	 * @param aLifetime
	 *            desired accept lifetime or 0 for default
	 * @param usage
	 *            usage: INITIATE, ACCEPT or 0 for both
	 */
	public Krb5CredElement(GSSNameSpi name, int iLifetime, int aLifetime, int usage) throws GSSException
	{
		// must use seconds since that's what we'll get back
		try {
			// get the credentials from the ticket cache or keytab
			this.credentials = acquireCredentials(name, usage);
			// the name may have been nulled - use the one from the credentials
			this.name = new Krb5Name(credentials.getClient());
			debug.out(5, decode("") + this.name);
			this.issueTime = System.currentTimeMillis() / 1000L;
			// apply any requested and implied lifetime limits
			applyLifetimes(usage, iLifetime, aLifetime, this.issueTime, this.credentials);
			this.usage = usage;
			logState();
		} catch (GSSException ace) {
			throw ace;
		} catch (Exception e) {
			I18NException.throwGSSException(GSSException.FAILURE, 0, decode(""), new String[]
			{ e.toString() });
		}
	}

	/**
	 * Constructs a Krb5CredElement with the indicated parameters and a fixed
	 * target name.
	 * 
	 * @param name
	 *            a KerberosName or null for default principal
	 * @param target
	 *            a KerberosName and the target this credential will be used
	 *            with
	 * @param iLifetime
	 *            desired init lifetime or 0 for default
	 * @param aLifetime
	 *            desired accept lifetime or 0 for default
	 * @param usage
	 *            usage: INITIATE, ACCEPT or 0 for both
	 */
	public Krb5CredElement(GSSNameSpi name, GSSNameSpi target, int iLifetime, int aLifetime, int usage) throws GSSException
	{

		// must use seconds since that's what we'll get back
		try {
			this.targetName = target; // must set first as used by
										// acquireCredentials
			// get the credentials from the ticket cache or keytab
			this.credentials = acquireCredentials(name, usage);
			// the name may have been nulled - use the one from the credentials
			this.name = new Krb5Name(credentials.getClient());
			debug.out(5, decode("") + this.name);
			this.issueTime = System.currentTimeMillis() / 1000L;
			// apply any requested and implied lifetime limits
			applyLifetimes(usage, iLifetime, aLifetime, this.issueTime, this.credentials);
			this.usage = usage;
			logState();
		} catch (GSSException ace) {
			throw ace;
		} catch (Exception e) {
			I18NException.throwGSSException(GSSException.FAILURE, 0, decode(""), new String[]
			{ e.toString() });
		}
	}

	/**
	 * Acquires credentials for the default principal with the given usage and
	 * default lifetimes.
	 * 
	 * @param usage
	 *            an int representing the operation intended for this credential
	 * @throws GSSException
	 *             if the credentials cannot be acquired or have expired
	 */
	Krb5CredElement(int usage) throws GSSException
	{
		this(null, 0, 0, usage);
	}

	/**
	 * Sets the init lifetime by comparing the desired against what's available
	 * and choosing the lesser. Note that "lifetime" and "RequestedLifetime"
	 * both count DOWN from the time the credentials are obtained - both times
	 * are relative (_not_ absolute time constants).
	 */
	private void setInitLifetime(long lifetime, long requestedLifetime) throws GSSException
	{
		debug.out(5, decode("") + requestedLifetime + decode(""));
		// we'll infer the asked for time based on whether requested zero or
		// not
		if (requestedLifetime == 0)
			initLifetime = lifetime;
		else if (requestedLifetime > 0)
			initLifetime = Math.min(lifetime, requestedLifetime);
		else
			I18NException.throwGSSException(GSSException.FAILURE, 0, decode(""));
	}

	/**
	 * Sets the accept lifetime to the requested one, or to unlimited when none
	 * was requested. Note that "lifetime" and "RequestedLifetime" both count
	 * DOWN from the time the credentials are obtained - both times are
	 * relative (_not_ absolute time constants).
	 */
	private void setAcceptLifetime(long lifetime, long requestedLifetime) throws GSSException
	{
		// Forget lifetime - what was requested?
		debug.out(5, decode("") + requestedLifetime + decode(""));
		if (requestedLifetime == 0)
			acceptLifetime = Integer.MAX_VALUE;
		else if (requestedLifetime > 0) {
			acceptLifetime = requestedLifetime;
		} else
			I18NException.throwGSSException(GSSException.FAILURE, 0, decode(""));

	}

	/**
	 * Applies lifetime constraints to the lifetimes, clipping as per the usage
	 * (INITIATE, ACCEPT or both) and as per the credential used to acquire.
	 */
	private void applyLifetimes(int usage, long iLifetime, long aLifetime, long issueTime, Credentials creds) throws GSSException
	{
		if (creds == null)
			I18NException.throwGSSException(GSSException.NO_CRED, 0, decode(""));
		long credLifetime = -1;
		if (creds.getEndTime() != null) {
			long endTime = (long) (creds.getEndTime().getTime() / 1000);
			if (debug.on(5))
				debug.out(5, decode("") + endTime + decode("") + new Date(endTime * 1000));
			if (endTime <= issueTime) {
				I18NException.throwGSSException(GSSException.CREDENTIALS_EXPIRED, 0, decode(""));
			}
			credLifetime = endTime - (System.currentTimeMillis() / 1000L);
			debug.out(5, decode("") + credLifetime + decode(""));
		} else {
			// this clause is a state that should never be reached - creds should
			// always
			// have a non-null endtime - just in case we set the credLifetime to
			// 1 day
			credLifetime = 24 * 60 * 60;
			debug.out(5, decode("") + credLifetime + decode(""));
		}

		// Check that the creds are not already expired
		if (credLifetime <= 0) {
			I18NException.throwGSSException(GSSException.CREDENTIALS_EXPIRED, 0, decode(""));
		}

		if (usage == GSSCredential.INITIATE_ONLY)
			setInitLifetime(credLifetime, iLifetime);
		else if (usage == GSSCredential.ACCEPT_ONLY)
			setAcceptLifetime(credLifetime, aLifetime);
		else if (usage == GSSCredential.INITIATE_AND_ACCEPT) {
			setInitLifetime(credLifetime, iLifetime);
			setAcceptLifetime(credLifetime, aLifetime);
		} else
			I18NException.throwGSSException(GSSException.FAILURE, 0, decode(""), new Integer[]
			{ new Integer(usage) });

		return;
	}

	Credentials getCredentials()
	{
		return credentials;
	}

	/**
	 * Acquire the credentials for the passed name and usage. If the name is
	 * null, the default principal for the mech (or the thread login context) is
	 * used.
	 */
	private Credentials acquireCredentials(GSSNameSpi pname, int usage) throws GSSException
	{

		Credentials aCred = null;
		if (GSSManagerImpl.useSubjectCredsOnly()) {
			if (usage == GSSCredential.INITIATE_ONLY) {
				aCred = acquireTicketCreds(pname);
			} else if (usage == GSSCredential.ACCEPT_ONLY) {
				aCred = acquireKeyedCreds(pname);
			} else if (usage == GSSCredential.INITIATE_AND_ACCEPT) {
				// first get the Keyed creds
				Credentials sCred = acquireKeyedCreds(pname);
				// now try to get the ticket creds based on the keyed creds
				// using the client principal
				aCred = acquireTicketCreds(new Krb5Name(sCred.getClient()));

				// for both usages, copy the keyed creds' service keys
				try {
					aCred.setServiceKeys(sCred.getServiceKeys());
				} catch (Exception e) {
					I18NException.throwGSSException(GSSException.FAILURE, 0, decode(""), new String[]
					{ e.toString() });
				}
			} else
				I18NException.throwGSSException(GSSException.FAILURE, 0, decode(""), new Integer[]
				{ new Integer(usage) });
		} else {
			// handle trusted env case
			if (usage == GSSCredential.INITIATE_ONLY)
				aCred = acquireInitiatorCreds(pname);
			else if (usage == GSSCredential.ACCEPT_ONLY)
				aCred = acquireServiceCreds(pname);
			else if (usage == GSSCredential.INITIATE_AND_ACCEPT) {
				// first get the service creds
				Credentials sCred = acquireServiceCreds(pname);
				// now try to get the initiator creds based on the service creds
				// using the client principal
				aCred = acquireInitiatorCreds(new Krb5Name(sCred.getClient()));

				// for both usages, copy the service creds' service keys
				try {
					aCred.setServiceKeys(sCred.getServiceKeys());
				} catch (Exception e) {
					I18NException.throwGSSException(GSSException.FAILURE, 0, decode(""), new String[]
					{ e.toString() });
				}
			} else
				I18NException.throwGSSException(GSSException.FAILURE, 0, decode(""), new Integer[]
				{ new Integer(usage) });
		}

		return aCred;

	}

	/*
	 * Acquire Initiator credentials. We call Credentials.acquireDefaultCreds()
	 * or Credentials.acquireCreds() to do the work.
	 */
	private Credentials acquireInitiatorCreds(GSSNameSpi name) throws GSSException
	{

		Credentials aCred = null;
		String inName = null;
		try {
			if (name == null) {
				// client principal was not specified
				debug.out(5, decode(""));
				aCred = Credentials.acquireDefaultCreds();
			} else {
				inName = name.toString();
				debug.out(5, decode("") + inName);
				// we will be asking for an initiate credential so assign null
				// to the tgs used
				aCred = Credentials.acquireCreds(inName, null);
				/*
				 * need to check that the acquired creds name == to the asking
				 * name if the asking name was provided. this is necessary
				 * because Credentials.acquireCreds() may give us a ticket for
				 * another client
				 */
				if ((aCred != null) && (!aCred.getClient().toString().equals(inName)) ) {
					debug.out(5, decode("") + aCred.getClient().toString());
					aCred = null;
				}
			}
		} catch (Exception e) {
			I18NException.throwGSSException(GSSException.FAILURE, 0, decode(""), new String[]
			{ e.toString() });
		}

		if (aCred == null)
			I18NException.throwGSSException(GSSException.NO_CRED, 0, decode(""), new String[]
			{ inName == null ? decode("") : inName });
		debug.out(5, decode(""));
		return aCred;
	}

	/*
	 * Acquire Service credentials. We call Credentials.getServiceCreds() with
	 * the default keytab to do the work.
	 */
	private Credentials acquireServiceCreds(GSSNameSpi name) throws GSSException
	{

		Credentials aCred = null;
		String inName = null;
		String outName = null;
		try {
			if (name != null)
				inName = name.toString();

			outName = (inName == null ? decode("") : decode("") + inName);

			debug.out(5, decode("") + outName);

			aCred = Credentials.getServiceCreds(inName, (File) null);
		} catch (Exception e) {
			I18NException.throwGSSException(GSSException.FAILURE, 0, decode(""), new String[]
			{ e.toString() });
		}

		if (aCred == null)
			I18NException.throwGSSException(GSSException.FAILURE, 0, decode(""), new String[]
			{ outName });

		debug.out(5, decode("") + outName);
		return aCred;

	}

	/*
	 * Acquire the credentials from a Kerberos ticket held by the Subject. We
	 * use this method for both initiate and accept cases.
	 */
	private Credentials acquireTicketCreds(GSSNameSpi pname) throws GSSException
	{

		Credentials aCred = null;
		String inName = null;
		String teTag = null;
		if (pname != null) {
			if (pname instanceof Krb5Name) {
				inName = pname.toString();
				String pnameRealm = ((Krb5Name) pname).getRealm();
				teTag = decode("") + pnameRealm + "" + pnameRealm;
			} else
				I18NException.throwGSSException(GSSException.FAILURE, 0, decode(""));
		}

		debug.out(5, decode("") + (pname == null ? decode("") : inName));
		// now use the javax.security.auth.kerberos classes to get the creds
		javax.security.auth.kerberos.KerberosTicket aTicket = null;
		try {
			final AccessControlContext acc = AccessController.getContext();

			aTicket = (javax.security.auth.kerberos.KerberosTicket) java.security.AccessController.doPrivileged(new SecureTicketLookup(this, acc, inName, teTag));
		} catch (PrivilegedActionException e) {
			throw (GSSException) e.getException();
		}

		// convert javax.security.auth.kerberos.KerberosTicket to
		// com.ibm.security.krb5.Credentials
		if (aTicket != null) {
			try {
				aCred = new Credentials(aTicket.getEncoded(), aTicket.getClient().getName(), aTicket.getServer().getName(), aTicket.getSessionKey().getEncoded(), aTicket.getSessionKeyType(), aTicket.getFlags(), aTicket.getAuthTime(), aTicket.getStartTime(), aTicket.getEndTime(), aTicket.getRenewTill(), aTicket.getClientAddresses());
			} catch (KrbException ke) {
				I18NException.throwGSSException(GSSException.NO_CRED, 0, decode(""), new String[]
				{ ke.toString() });
			} catch (Exception e) {
				I18NException.throwGSSException(GSSException.NO_CRED, 0, decode(""), new String[]
				{ e.toString() });
			}
		} // ticket
		if (aCred == null)
			I18NException.throwGSSException(GSSException.NO_CRED, 0, decode(""), new String[]
			{ pname == null ? decode("") : pname.toString() });
		debug.out(5, decode(""));
		return aCred;

	} // acquireTicketCreds

	/*
	 * Acquire the credentials from the Kerberos keys held by the Subject and,
	 * if one is found, a ticket for the target name.
	 */
	private Credentials acquireKeyedCreds(GSSNameSpi pname) throws GSSException
	{
		// Step 1: get the keys from the private credentials of the Subject

		Credentials aCred = null;
		String inName = null;
		String teTag = null;
		if (pname != null) {
			if (pname instanceof Krb5Name) {
				inName = pname.toString();
				((Krb5Name) pname).getRealm();
				if (targetName != null)
					teTag = targetName.toString();
			} else
				I18NException.throwGSSException(GSSException.FAILURE, 0, decode(""));
		}

		debug.out(5, decode("") + (pname == null ? decode("") : decode("") + inName));

		// now get the principal's Kerberos keys from the safety of the Subject
		javax.security.auth.kerberos.KerberosKey KerberosKeys[] = null;
		try {
			final AccessControlContext acc = AccessController.getContext();
			KerberosKeys = (javax.security.auth.kerberos.KerberosKey[]) java.security.AccessController.doPrivileged(new SecureKeyLookup(this, acc, inName));
		} catch (PrivilegedActionException pae) {
			throw (GSSException) pae.getException();
		}
		// Step 2: get the service ticket
		javax.security.auth.kerberos.KerberosTicket aTicket = null;
		try {
			final AccessControlContext acc = AccessController.getContext();
			aTicket = (javax.security.auth.kerberos.KerberosTicket) java.security.AccessController.doPrivileged(new SecureTicketLookup(this, acc, inName, teTag));
		} catch (PrivilegedActionException pae) {
			throw (GSSException) pae.getException();
		}
		// Step 3: create the Credentials object
		EncryptionKey encKeys[] = null;
		if (aTicket != null) {
			// convert the Subject's keys for inName
			if (KerberosKeys != null) {
				encKeys = new EncryptionKey[KerberosKeys.length];
				for (int i = 0; i < KerberosKeys.length; i++)
					encKeys[i] = new EncryptionKey(KerberosKeys[i].getEncoded(), KerberosKeys[i].getKeyType(), new Integer(KerberosKeys[i].getVersionNumber()));
			}
			try {
				aCred = new Credentials(aTicket.getEncoded(), aTicket.getClient().getName(), aTicket.getServer().getName(), aTicket.getSessionKey().getEncoded(), aTicket.getSessionKeyType(), aTicket.getFlags(), aTicket.getAuthTime(), aTicket.getStartTime(), aTicket.getEndTime(), aTicket.getRenewTill(), aTicket.getClientAddresses());
			} catch (KrbException ke) {
				I18NException.throwGSSException(GSSException.NO_CRED, 0, decode(""), new String[]
				{ ke.toString() });
			} catch (Exception e) {
				I18NException.throwGSSException(GSSException.NO_CRED, 0, decode(""), new String[]
				{ e.toString() });
			}
			// after creation, set the Service keys of the creds to the keys
			// from the Subject
			if (aCred != null && encKeys != null) {
				try {
					aCred.setServiceKeys(encKeys);
				} catch (Exception e) {
					I18NException.throwGSSException(GSSException.FAILURE, 0, decode(""), new String[]
					{ e.toString() });
				}
			}
		}
		else if (KerberosKeys != null) {
			encKeys = new EncryptionKey[KerberosKeys.length];
			for (int i = 0; i < KerberosKeys.length; i++)
				encKeys[i] = new EncryptionKey(KerberosKeys[i].getEncoded(), KerberosKeys[i].getKeyType(), new Integer(KerberosKeys[i].getVersionNumber()));
			// no ticket - build the credentials from the keys alone
			try {
				aCred = new Credentials(KerberosKeys[0].getPrincipal().getName(), encKeys);
			}
			catch (KrbException ke) {
				I18NException.throwGSSException(GSSException.NO_CRED, 0, decode(""), new String[]
				{ ke.toString() });
			}
		}
		if (aCred == null)
			I18NException.throwGSSException(GSSException.NO_CRED, 0, decode(""), new String[]
			{ inName });
		debug.out(5, decode(""));
		return aCred;

	}

	/*
	 * An internal use method. In this case, the credentials are already
	 * acquired and we just want to do lifetime calculations
	 */
	Krb5CredElement(Credentials creds) throws GSSException
	{
		usage = GSSCredential.INITIATE_ONLY;
		issueTime = System.currentTimeMillis() / 1000L;

		// no need to acquire credentials - only the lifetimes are computed
		applyLifetimes(usage, 0, 0, issueTime, creds);
		this.credentials = creds;
		this.name = new Krb5Name(this.credentials.getClient());
		logState();
	}

	public String toString()
	{

		String retVal = null;
		try {
			String mechStr = getMechanism().toString();
			String usageStr = null;
			String nameStr = null;
			String timeStr = null;
			String notYet = null;
			String forever = null;
			String initStr = null;
			String acceptStr = null;
			String clientStr = null;
			String serverStr = null;

			PropertyResource propRes = PropertyResource.getGeneralInstance();
			notYet = propRes.getString(decode(""));

			if (name != null) {
				nameStr = name.toString();
			} else {
				nameStr = notYet;
			}
			usageStr = describeUsage(usage);
			SimpleDateFormat format = new SimpleDateFormat();
			if (issueTime > 0)
				timeStr = format.format(new Date(issueTime * 1000L));
			else
				timeStr = notYet;

			int lifeTime = -1;
			forever = propRes.getString(decode(""));

			if (isInitiatorCredential()) {
				lifeTime = getInitLifetime();
				if (lifeTime == Integer.MAX_VALUE)
					initStr = forever;
				else if (lifeTime > 0)
					initStr = propRes.getFormattedString(decode(""), new Integer[]
					{ new Integer(lifeTime) });
				else
					initStr = propRes.getString(decode(""));
			}
			if (initStr == null)
				initStr = notYet;

			if (isAcceptorCredential()) {
				lifeTime = getAcceptLifetime();
				if (lifeTime == Integer.MAX_VALUE)
					acceptStr = forever;
				else if (lifeTime > 0)
					acceptStr = propRes.getFormattedString(decode(""), new Integer[]
					{ new Integer(lifeTime) });
				else
					acceptStr = propRes.getString(decode(""));
			}
			if (acceptStr == null)
				acceptStr = notYet;

			if (credentials != null) {
				PrincipalName pn = credentials.getClient();
				if (pn != null)
					clientStr = pn.toString();
				pn = credentials.getServer();
				if (pn != null)
					serverStr = pn.toString();
			}
			if (clientStr == null)
				clientStr = notYet;
			if (serverStr == null)
				serverStr = notYet;

			retVal = propRes.getFormattedString(decode(""), new String[]
			{ mechStr, nameStr, usageStr, timeStr, initStr, acceptStr, clientStr, serverStr });
		} catch (Exception e) {
			debug.out(5, decode("") + e.toString());
			retVal = decode("");
		}
		return retVal;

	}

	private static String describeUsage(int usage) throws GSSException
	{

		String desc = decode("");
		switch (usage) {
		case GSSCredential.INITIATE_ONLY:
			desc = decode("");
			break;
		case GSSCredential.ACCEPT_ONLY:
			desc = decode("");
			break;
		case GSSCredential.INITIATE_AND_ACCEPT:
			desc = decode("");
			break;
		default:
			I18NException.throwGSSException(GSSException.FAILURE, 0, decode(""), new Integer[]
			{ new Integer(usage) });
		}

		return PropertyResource.getGeneralInstance().getString(desc);
	}

	private void logState()
	{
		// only bother with this if debug is on
		if (debug.on(5) == false)
			return;

		debug.out(5, decode("") + issueTime + decode("") + (new Date(issueTime * 1000)).toString());
		if (usage == GSSCredential.INITIATE_ONLY) {
			debug.out(5, decode("") + formatLifetime(initLifetime));
		} else if (usage == GSSCredential.ACCEPT_ONLY) {
			debug.out(5, decode("") + formatLifetime(acceptLifetime));
		} else if (usage == GSSCredential.INITIATE_AND_ACCEPT) {
			debug.out(5, decode("") + formatLifetime(initLifetime));
			debug.out(5, decode("") + formatLifetime(acceptLifetime));
		}

	}

	private String formatLifetime(long lifetime)
	{

		if (lifetime == Integer.MAX_VALUE)
			return decode("");
		else
			return (String.valueOf((lifetime)) + decode(""));

	}

	static Debug getDebug(Krb5CredElement element)
	{
		return element.debug;
	}

	/*
	 * Decodes an embedded string by XOR-ing each character with a repeating
	 * five-value key. The first character is always processed.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
			case 0:
				key = 77;
				break;
			case 1:
				key = 17;
				break;
			case 2:
				key = 18;
				break;
			case 3:
				key = 38;
				break;
			default:
				key = 26;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars);
	}

}
