/*
 * Implements a GSS-API security context for one role by wrapping a mechanism-level GSSContextSpi
 * obtained from GSSManagerImpl. The initiator constructor picks the credential, lifetime and
 * target name and builds the mechanism context at once. The acceptor constructor keeps only a
 * credential and builds its mechanism context on the first acceptSecContext, once the incoming
 * token header names the mechanism. Establishment tokens pass through TokenHeader, which strips
 * headers from input and frames output, while per-message calls go straight to the mechanism.
 * Operations first run checkState, which refuses work after dispose, before a mechanism context
 * exists or, for token operations, after the lifetime runs out.
 */
package com.ibm.security.jgss;

import com.ibm.security.jgss.i18n.I18NException;
import com.ibm.security.jgss.i18n.PropertyResource;
import com.ibm.security.jgss.spi.GSSContextSpi;
import com.ibm.security.jgss.spi.GSSCredentialSpi;
import com.ibm.security.jgss.spi.GSSNameSpi;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.ietf.jgss.ChannelBinding;
import org.ietf.jgss.GSSContext;
import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSException;
import org.ietf.jgss.GSSName;
import org.ietf.jgss.MessageProp;
import org.ietf.jgss.Oid;

public class GSSContextImpl implements GSSContext {

	private GSSManagerImpl manager = null;
	/**
	 * Mechanism-level context that does the real work; null for an acceptor until the first
	 * acceptSecContext and again after dispose, and checkState reports either case as UNAVAILABLE.
	 */
	private GSSContextSpi mechContext = null;
	private GSSCredentialImpl credential = null;
	/**
	 * Credential element for the chosen mechanism and role, taken out of credential.
	 */
	private GSSCredentialSpi credentialSpi = null;
	/**
	 * Target name converted to the mechanism's form; set only on the initiator path of init.
	 */
	private GSSNameSpi nameSpi = null;

	/**
	 * Context lifetime in seconds; -1 until computed from the requested and credential lifetimes,
	 * and Integer.MAX_VALUE is never counted down by remainingLifetime.
	 */
	private int lifetime = -1;
	/**
	 * Construction time in whole seconds since the epoch; remainingLifetime counts the lifetime
	 * from here.
	 */
	private long startTime = 0L;
	private Oid mechanism = null;
	/**
	 * Mechanism used when the initiator constructor receives a null mechanism.
	 */
	private final Oid defaultMech = GSSManagerImpl.getKrb5MechType();
	private boolean initiator = true;
	private boolean disposed = false;
	/**
	 * Used only as the values 0 and 1 for initialized and initStarted, whatever the context's
	 * role.
	 */
	private final int roleInitiator = 0;
	private final int roleAcceptor = 1;
	/**
	 * Becomes roleAcceptor once mechContext exists, either at the end of the initiator path of
	 * init or on the first acceptSecContext; acceptSecContext uses it to tell a first token from a
	 * later one.
	 */
	private int initialized = roleInitiator;

	private static Debug debug;
	static {
		debug = new Debug();
	}

	/**
	 * Credential and mechanism list recorded by setNegMechs and applied to the mechanism context
	 * when it is first used; both stay null until then.
	 */
	private GSSCredential negCredential;
	private Oid[] negMechs;
	/**
	 * Counts the first initSecContext call; it is read and incremented under the context's lock so
	 * only one call sends the opening token.
	 */
	private int initStarted = roleInitiator;

	/**
	 * Initiator constructor; a null mechanism falls back to defaultMech before init, so init never
	 * sees a null mechanism on this path.
	 */
	GSSContextImpl(final GSSManagerImpl manager, final GSSName peerName, Oid mech, final GSSCredential credential, final int lifetime) throws GSSException {
		if ( mech == null ) mech = defaultMech;
		init( manager, true, peerName, mech, credential, lifetime );
	}

	/**
	 * Acceptor constructor; mechanism and lifetime are left open because acceptSecContext learns
	 * them from the first token.
	 */
	GSSContextImpl(final GSSManagerImpl manager, final GSSCredential credential) throws GSSException {
		init( manager, false, null, null, credential, 0 );
	}

	GSSContextImpl(final GSSManagerImpl manager, final byte[] interProcessToken) throws GSSException {
		I18NException.throwGSSException( GSSException.UNAVAILABLE, 0, decode( "" ) );
	}

	/**
	 * Validates or creates the credential for the role, then builds the mechanism context for an
	 * initiator only; an acceptor leaves mechContext null. mechanism, startTime and initiator are
	 * set last, so a throw anywhere earlier leaves them at their defaults.
	 */
	private void init(final GSSManagerImpl manager, final boolean initiator, GSSName peerName, Oid mech, final GSSCredential credential, final int lifetime) throws GSSException {
		this.manager = manager;
		debug.out( 4, decode( "" ) +
			( initiator ?
			decode( "" ) :
			decode( "" ) ) + decode( "" ) +
			( credential != null ?
			decode( "" ) :
			decode( "" ) ) );

		// With no credential given, a default one is created for the role: the initiator's for the
		// requested mechanism and lifetime, the acceptor's from usage alone.
		if ( credential == null ) {
			GSSCredential myCred = null;
			if ( initiator ) {
				debug.out( 4, decode( "" ) );
				myCred = ( GSSCredential ) manager.createCredential( null, lifetime, mech,
					GSSCredential.INITIATE_ONLY );
			}
			else {
				debug.out( 4, decode( "" ) );
				myCred = ( GSSCredential ) manager.createCredential( GSSCredential.ACCEPT_ONLY );
			}
			this.credential = ( GSSCredentialImpl ) myCred;
		}
		else {
			// A caller's credential must be this package's implementation, have a name and allow
			// the role; ACCEPT_ONLY fails for an initiator and INITIATE_ONLY for an acceptor,
			// while INITIATE_AND_ACCEPT passes both.
			if ( !( credential instanceof GSSCredentialImpl ) ) I18NException.throwGSSException( GSSException.DEFECTIVE_CREDENTIAL, 0, decode( "" ) );
			this.credential = ( GSSCredentialImpl ) credential;
			if ( this.credential.getName() == null ) I18NException.throwGSSException( GSSException.DEFECTIVE_CREDENTIAL, 0, decode( "" ) );
			final int usage = this.credential.getUsage();
			if ( initiator && ( usage == GSSCredential.ACCEPT_ONLY ) ) I18NException.throwGSSException( GSSException.DEFECTIVE_CREDENTIAL, 0, decode( "" ) );
			if ( !initiator && ( usage == GSSCredential.INITIATE_ONLY ) ) I18NException.throwGSSException( GSSException.DEFECTIVE_CREDENTIAL, 0, decode( "" ) );
		}
		debug.out( 4, decode( "" ) + this.credential.getUsage() );

		if ( initiator ) {
			// Prefers an initiate-only element for the mechanism and falls back to one usable both
			// ways; with neither, NO_CRED names the mechanism.
			credentialSpi = ( ( GSSCredentialImpl ) this.credential ).getCred( mech, GSSCredential.INITIATE_ONLY );
			if ( credentialSpi == null ) {
				credentialSpi = ( ( GSSCredentialImpl ) this.credential ).getCred( mech, GSSCredential.INITIATE_AND_ACCEPT );
			}
			if ( credentialSpi == null ) I18NException.throwGSSException( GSSException.NO_CRED, 0, decode( "" ), new String[]{ mech.toString() } );

			final int credLifetime = credentialSpi.getInitLifetime();
			// A credential whose initiate lifetime is zero or less has expired; otherwise the
			// context lifetime is capped by it in computeLifetime.
			if ( credLifetime <= 0 ) I18NException.throwGSSException( GSSException.CREDENTIALS_EXPIRED, 0, decode( "" ) );
			this.lifetime = computeLifetime( lifetime, credLifetime );

			if ( peerName == null ) I18NException.throwGSSException( GSSException.BAD_NAME, 0, decode( "" ) );
			// A GSSNameImpl may already hold the name in the mechanism's form; otherwise, or when
			// that yields null, the name is rebuilt through the manager from its string, or from
			// its exported bytes when the type is NT_EXPORT_NAME.
			if ( peerName instanceof GSSNameImpl ) nameSpi = ( ( GSSNameImpl ) peerName ).getMechName( mech );

			if ( nameSpi == null ) {
				final String pn = peerName.toString();
				final Oid type = peerName.getStringNameType();

				debug.out( 4, decode( "" ) + pn + decode( "" ) + type + decode( "" ) + mech );

				GSSNameImpl gssName = null;
				if ( type == null ) gssName = ( GSSNameImpl ) manager.createName( pn, type, mech );
				else if ( type.equals( GSSName.NT_EXPORT_NAME ) ) gssName = ( GSSNameImpl ) manager.createName( peerName.export(), type, mech );
				else gssName = ( GSSNameImpl ) manager.createName( pn, type, mech );
				nameSpi = gssName.getMechName( mech );
			}

			mechContext = manager.createMechContext( nameSpi, credentialSpi, this.lifetime, mech );
			if ( mechContext == null ) I18NException.throwGSSException( GSSException.NO_CONTEXT, 0, decode( "" ), new String[]{ mech.toString() } );

			try {
				// A failure here is ignored, so the context is still created without a
				// negotiable-mechanism list.
				mechContext.setNegMechs( getNegotiableMechs( this.credential ), this.credential );
			}
			catch ( final GSSException ge ) {};

			initialized = roleAcceptor;
		}

		mechanism = mech;
		// Recorded for both roles here, so an acceptor's lifetime, computed later, still counts
		// from construction.
		startTime = System.currentTimeMillis() / 1000L;
		this.initiator = initiator;
	}

	/**
	 * Byte-array wrapper over the stream form: null input or a length of zero or less passes no
	 * input stream, which the first call needs, and an empty result is returned as null rather
	 * than an empty array.
	 */
	public byte[] initSecContext(final byte[] inputBuf, final int offset, final int len) throws GSSException {
		final ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		ByteArrayInputStream inStream = null;
		if ( ( inputBuf != null ) && ( len > 0 ) ) {
			// Rejects a range running past the buffer; for example length 10, offset 4 and len 8
			// give 6 < 8 and DEFECTIVE_TOKEN.
			if ( ( inputBuf.length - offset ) < len ) I18NException.throwGSSException( GSSException.DEFECTIVE_TOKEN, 0, decode( "" ), new Integer[]{ new Integer( inputBuf.length ), new Integer( offset ), new Integer( len ) } );

			debug.out( 4, decode( "" ) + len + decode( "" ) + offset + "" );
			debug.out( 4, inputBuf );

			inStream = new ByteArrayInputStream( inputBuf, offset, len );
		}

		initSecContext( inStream, outStream );

		byte[] outBuf = null;
		if ( outStream.size() > 0 ) {
			outBuf = outStream.toByteArray();
			debug.out( 4, decode( "" ) + outBuf.length );
		}
		else {
			debug.out( 4, decode( "" ) );
		}

		return outBuf;
	}

	/**
	 * Returns the number of bytes written, counting the added token header, or 0 when the
	 * mechanism produced no token.
	 */
	public int initSecContext(final InputStream inputStream, final OutputStream outputStream) throws GSSException {
		checkState( false );
		if ( !initiator ) I18NException.throwGSSException( GSSException.UNAVAILABLE, 0, decode( "" ) );

		byte[] tok = null;
		int negHelperLen = 0;

		boolean initContextCall;
		// Test and increment happen together under the lock, so among concurrent callers only one
		// takes the first-call path.
		synchronized ( this ) {
			if ( initStarted == 0 ) {
				initContextCall = true;
				initStarted++;
			}
			else initContextCall = false;
		}
		debug.out( 4, decode( "" ) + initContextCall );
		if ( initContextCall == true ) {
			// Mechanisms recorded by setNegMechs before the first call override the list set
			// during init.
			if ( negMechs != null ) {
				try {
					mechContext.setNegMechs( negMechs, negCredential );
				}
				catch ( final GSSException ge ) {};
			}
			// The opening call gives the mechanism no input; every later call reads a peer token.
			tok = mechContext.initSecContext( ( InputStream ) null, 0 );
		}
		else {
			// Reading the header consumes it from the stream, leaving a mechanism token of
			// getMechTokenLen bytes; the header's mechanism must equal the one this context was
			// built for.
			final TokenHeader header = new TokenHeader( inputStream );
			final Oid mech = header.getMechanism();
			if ( !mech.equals( mechanism ) ) I18NException.throwGSSException( GSSException.BAD_MECH, 0, decode( "" ), new String[]{ mech.toString(), mechanism.toString() } );

			tok = mechContext.initSecContext( inputStream, header.getMechTokenLen() );
		}

		if ( tok != null ) {
			debug.out( 4, decode( "" ) + tok.length );
			// The mechanism's raw token is framed with a header naming this context's mechanism
			// before it is written.
			final TokenHeader header = new TokenHeader( mechanism, tok );
			header.asn1Encode( outputStream );
			negHelperLen = header.getEncodedLength();
		}
		else {
			debug.out( 4, decode( "" ) );
		}

		return negHelperLen;
	}

	public byte[] acceptSecContext(final byte[] inputBuf, final int offset, final int len) throws GSSException {
		// Unlike initSecContext, the acceptor always needs an input token, so null input is a
		// DEFECTIVE_TOKEN error; the same range check as initSecContext follows.
		if ( inputBuf == null ) I18NException.throwGSSException( GSSException.DEFECTIVE_TOKEN, 0, decode( "" ) );
		if ( ( inputBuf.length - offset ) < len ) I18NException.throwGSSException( GSSException.DEFECTIVE_TOKEN, 0, decode( "" ), new Integer[]{ new Integer( inputBuf.length ), new Integer( offset ), new Integer( len ) } );
		final ByteArrayInputStream inStream = new ByteArrayInputStream( inputBuf, offset, len );
		final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		acceptSecContext( inStream, outputStream );

		byte[] buffer = null;
		// No output token is reported as null.
		if ( outputStream.size() > 0 ) buffer = outputStream.toByteArray();

		return buffer;
	}

	public void acceptSecContext(final InputStream inStream, final OutputStream outStream) throws GSSException {
		// Only an acceptor context may accept; an initiator gets UNAVAILABLE.
		if ( initiator ) I18NException.throwGSSException( GSSException.UNAVAILABLE, 0, decode( "" ) );

		final TokenHeader header = new TokenHeader( inStream );
		final Oid mech = header.getMechanism();

		// Later tokens must carry the mechanism fixed by the first; checkState here also enforces
		// the lifetime, which is not yet set on the first pass.
		if ( initialized == roleAcceptor ) {
			checkState( false );
			if ( !mech.equals( mechanism ) ) I18NException.throwGSSException( GSSException.BAD_MECH, 0, decode( "" ), new String[]{ mech.toString(), mechanism.toString() } );
		}
		else {
			// First token: its header decides the mechanism, and the acceptor credential element,
			// lifetime and mechanism context are all chosen to match it.
			mechanism = mech;
			credentialSpi = ( ( GSSCredentialImpl ) credential ).getCred( mechanism, GSSCredential.ACCEPT_ONLY );
			if ( credentialSpi == null ) credentialSpi = ( ( GSSCredentialImpl ) credential ).getCred( mechanism, GSSCredential.INITIATE_AND_ACCEPT );
			if ( credentialSpi == null ) I18NException.throwGSSException( GSSException.NO_CRED, 0, decode( "" ), new String[]{ mechanism.toString() } );

			final int credLifetime = credentialSpi.getAcceptLifetime();
			if ( credLifetime <= 0 ) I18NException.throwGSSException( GSSException.CREDENTIALS_EXPIRED, 0, decode( "" ) );
			// Passing 0 takes the credential's accept lifetime unchanged, for example 3600 seconds
			// stays 3600.
			lifetime = computeLifetime( 0, credLifetime );

			// The mechanism context is given this object, and a null result is reported as
			// NO_CRED.
			mechContext = manager.createMechContext( credentialSpi, mechanism, this );
			if ( mechContext == null ) I18NException.throwGSSException( GSSException.NO_CRED, 0, decode( "" ), new String[]{ mechanism.toString() } );

			try {
				// Mechanisms from setNegMechs win; otherwise the list is derived from the acceptor
				// credential and the manager, and a failure is ignored.
				if ( negMechs != null ) mechContext.setNegMechs( negMechs, negCredential );
				else mechContext.setNegMechs( getNegotiableMechs( credential ), credential );
			}
			catch ( final GSSException ge ) {};

			initialized = roleAcceptor;
		}

		final byte[] tok = mechContext.acceptSecContext( inStream, header.getMechTokenLen() );
		if ( tok != null ) {
			// The reply is framed with the mechanism read from the incoming token.
			final TokenHeader outHeader = new TokenHeader( mech, tok );
			outHeader.asn1Encode( outStream );
		}
	}

	/**
	 * Reports false instead of throwing when disposed, not yet built or expired.
	 */
	public boolean isEstablished() {
		try {
			checkState( false );
		}
		catch ( final Exception e ) {
			return false;
		}

		return mechContext.isEstablished();
	}

	/**
	 * Sets disposed first so every later call through checkState or isInitiator fails with
	 * UNAVAILABLE; a second dispose only clears fields that are already null.
	 */
	public void dispose() throws GSSException {
		disposed = true;

		if ( mechContext != null ) {
			mechContext.dispose();
			mechContext = null;
		}
		manager = null;
		mechanism = null;
		credential = null;
		credentialSpi = null;
		nameSpi = null;

		negCredential = null;
		negMechs = null;
	}

	/**
	 * The mechanism's limit is used only to size the header; the header length is then subtracted
	 * from maxToken, for example 1000 - 15 = 985, and a maxToken smaller than the header fails.
	 */
	public int getWrapSizeLimit(final int QOP, final boolean privacy, final int maxToken) throws GSSException {
		checkState( false );

		final int mechlimit = mechContext.getWrapSizeLimit( QOP, privacy, maxToken );

		final int headersize = TokenHeader.encodedHeaderLength( mechanism, mechlimit );

		if ( maxToken < headersize ) I18NException.throwGSSException( GSSException.FAILURE, 0, decode( "" ), new Object[]{ new Integer( maxToken ), new Integer( headersize ) } );

		return ( maxToken - headersize );
	}

	public byte[] wrap(final byte[] inputBuf, final int offset, final int len, final MessageProp msgProp) throws GSSException {
		checkState( false );
		// Per-message tokens go to and from the mechanism as is, with no TokenHeader added or read
		// here.
		return mechContext.wrap( inputBuf, offset, len, msgProp );
	}

	public void wrap(final InputStream inStream, final OutputStream outStream, final MessageProp msgProp) throws GSSException {
		checkState( false );
		mechContext.wrap( inStream, outStream, msgProp );
	}

	public byte[] unwrap(final byte[] inputBuf, final int offset, final int len, final MessageProp msgProp) throws GSSException {
		checkState( false );

		debug.out( 9, decode( "" ) + len + decode( "" ) + offset + decode( "" ) );
		debug.out( 9, inputBuf );

		final byte[] mechtoken = inputBuf;

		return mechContext.unwrap( mechtoken, offset, len, msgProp );
	}

	public void unwrap(final InputStream inStream, final OutputStream outStream, final MessageProp msgProp) throws GSSException {
		checkState( false );

		mechContext.unwrap( inStream, outStream, msgProp );
	}

	public byte[] getMIC(final byte[] inputBuf, final int offset, final int len, final MessageProp msgProp) throws GSSException {
		checkState( false );
		return mechContext.getMIC( inputBuf, offset, len, msgProp );
	}

	public void getMIC(final InputStream inStream, final OutputStream outStream, final MessageProp msgProp) throws GSSException {
		checkState( false );
		mechContext.getMIC( inStream, outStream, msgProp );
	}

	public void verifyMIC(final byte[] inMessage, final int messageOffset, final int messageLen, final byte[] inToken, final int tokenOffset, final int tokenLen, final MessageProp msgProp) throws GSSException {
		checkState( false );
		mechContext.verifyMIC( inMessage, messageOffset, messageLen, inToken, tokenOffset, tokenLen, msgProp );
	}

	public void verifyMIC(final InputStream msgStream, final InputStream tokenStream, final MessageProp msgProp) throws GSSException {
		checkState( false );
		mechContext.verifyMIC( msgStream, tokenStream, msgProp );
	}

	public byte[] export() throws GSSException {
		I18NException.throwGSSException( GSSException.UNAVAILABLE, 0, decode( "" ) );
		return null;
	}

	/**
	 * Each request method works only on an initiator context, whose mechContext init already
	 * built; an acceptor gets UNAVAILABLE for this and for the other requests below.
	 */
	public void requestMutualAuth(final boolean state) throws GSSException {
		checkState( false );
		if ( initiator ) mechContext.requestMutualAuth( state );
		else I18NException.throwGSSException( GSSException.UNAVAILABLE, 0, decode( "" ) );
	}

	public void requestReplayDet(final boolean state) throws GSSException {
		checkState( false );
		if ( initiator ) mechContext.requestReplayDet( state );
		else I18NException.throwGSSException( GSSException.UNAVAILABLE, 0, decode( "" ) );
	}

	public void requestSequenceDet(final boolean state) throws GSSException {
		checkState( false );
		if ( initiator ) mechContext.requestSequenceDet( state );
		else I18NException.throwGSSException( GSSException.UNAVAILABLE, 0, decode( "" ) );
	}

	public void requestCredDeleg(final boolean state) throws GSSException {
		checkState( false );
		if ( initiator ) mechContext.requestCredDeleg( state );
		else I18NException.throwGSSException( GSSException.UNAVAILABLE, 0, decode( "" ) );
	}

	public void requestAnonymity(final boolean state) throws GSSException {
		checkState( false );
		if ( initiator ) mechContext.requestAnonymity( state );
		else I18NException.throwGSSException( GSSException.UNAVAILABLE, 0, decode( "" ) );
	}

	public void requestConf(final boolean state) throws GSSException {
		checkState( false );
		if ( initiator ) mechContext.requestConf( state );
		else I18NException.throwGSSException( GSSException.UNAVAILABLE, 0, decode( "" ) );
	}

	public void requestInteg(final boolean state) throws GSSException {
		checkState( false );
		if ( initiator ) mechContext.requestInteg( state );
		else I18NException.throwGSSException( GSSException.UNAVAILABLE, 0, decode( "" ) );
	}

	public void requestLifetime(final int lifetime) throws GSSException {
		checkState( false );
		if ( initiator ) mechContext.requestLifetime( lifetime );
		else I18NException.throwGSSException( GSSException.UNAVAILABLE, 0, decode( "" ) );
	}

	/**
	 * Channel bindings follow the same initiator-only rule as the request methods.
	 */
	public void setChannelBinding(final ChannelBinding channelBinding) throws GSSException {
		checkState( false );
		if ( initiator ) mechContext.setChannelBinding( channelBinding );
		else I18NException.throwGSSException( GSSException.UNAVAILABLE, 0, decode( "" ) );
	}

	/**
	 * Records the mechanisms to offer, checked against the given credential or, when cred is null,
	 * the context's own credential.
	 */
	public void setNegMechs(final Oid mechs[], final GSSCredential cred) throws GSSException {
		// Null or empty lists fail; a list holding only SPNEGO returns with nothing recorded.
		if ( ( mechs == null ) || ( mechs.length == 0 ) ) I18NException.throwGSSException( GSSException.FAILURE, 0, decode( "" ) );

		if ( ( mechs.length == 1 ) && mechs[ 0 ].equals( GSSManagerImpl.MECH_TYPE_SPNEGO ) ) return;

		final LinkedList mechList = new LinkedList();

		List allMechs = null;
		if ( cred == null ) allMechs = Arrays.asList( credential.getMechs() );
		else allMechs = Arrays.asList( cred.getMechs() );

		// Every entry, SPNEGO included, must be among the credential's mechanisms or the call
		// fails; SPNEGO and repeats are then dropped with order kept, so [A, SPNEGO, A] becomes
		// [A].
		for ( int i = 0; i < mechs.length; i++ ) {
			if ( !allMechs.contains( mechs[ i ] ) ) {
				I18NException.throwGSSException( GSSException.FAILURE, 0, decode( "" ) );
			}
			// Skip adding SPNEGO to the list of mechs
			if ( mechs[ i ].equals( GSSManagerImpl.MECH_TYPE_SPNEGO ) ) continue;

			if ( !mechList.contains( mechs[ i ] ) ) mechList.addLast( mechs[ i ] );
		}

		negMechs = new Oid[ mechList.size() ];
		mechList.toArray( negMechs );
		// Saved for the first initSecContext or acceptSecContext to pass to the mechanism.
		if ( cred != null ) negCredential = cred;
		else negCredential = credential;
	}

	/**
	 * State queries use checkState(true) so they still answer after expiry, and return false when
	 * disposed or before the mechanism context exists.
	 */
	public boolean getCredDelegState() {
		try {
			checkState( true );
			return mechContext.getCredDelegState();
		}
		catch ( final Exception e ) {
			return false;
		}
	}

	public boolean getMutualAuthState() {
		try {
			checkState( true );
			return mechContext.getMutualAuthState();
		}
		catch ( final Exception e ) {
			return false;
		}
	}

	public boolean getReplayDetState() {
		try {
			checkState( true );
			return mechContext.getReplayDetState();
		}
		catch ( final Exception e ) {
			return false;
		}
	}

	public boolean getSequenceDetState() {
		try {
			checkState( true );
			return mechContext.getSequenceDetState();
		}
		catch ( final Exception e ) {
			return false;
		}
	}

	public boolean getAnonymityState() {
		try {
			checkState( true );
			return mechContext.getAnonymityState();
		}
		catch ( final Exception e ) {
			return false;
		}
	}

	/**
	 * Unlike the other queries, failures here propagate as GSSException.
	 */
	public boolean isTransferable() throws GSSException {
		checkState( true );
		return mechContext.isTransferable();
	}

	public boolean isProtReady() {
		try {
			checkState( true );
			return mechContext.isProtReady();
		}
		catch ( final Exception e ) {
			return false;
		}
	}

	public boolean getConfState() {
		try {
			checkState( true );
			return mechContext.getConfState();
		}
		catch ( final Exception e ) {
			return false;
		}
	}

	public boolean getIntegState() {
		try {
			checkState( true );
			return mechContext.getIntegState();
		}
		catch ( final Exception e ) {
			return false;
		}
	}

	/**
	 * Reports the mechanism's own lifetime rather than remainingLifetime, and 0 on any failure.
	 */
	public int getLifetime() {
		try {
			checkState( true );
			return mechContext.getLifetime();
		}
		catch ( final Exception e ) {
			return 0;
		}
	}

	/**
	 * The mechanism's name is wrapped by the manager; a null name is BAD_NAME.
	 */
	public GSSName getSrcName() throws GSSException {
		checkState( true );

		final GSSNameSpi gn = mechContext.getSrcName();
		if ( gn == null ) I18NException.throwGSSException( GSSException.BAD_NAME, 0, decode( "" ) );
		return manager.createName( gn );
	}

	public GSSName getTargName() throws GSSException {
		checkState( true );

		final GSSNameSpi gn = mechContext.getTargName();
		if ( gn == null ) I18NException.throwGSSException( GSSException.BAD_NAME, 0, decode( "" ) );
		return manager.createName( gn );
	}

	public Oid getMech() throws GSSException {
		checkState( true );
		return mechContext.getMech();
	}

	/**
	 * Reads the mechanisms of the given credential, or of the context's credential when cred is
	 * null, leaving out SPNEGO and keeping the credential's order.
	 */
	public Oid[] getNegMechs(final GSSCredential cred) throws GSSException {
		List negotiatedMechs = null;
		Oid[] mechs = null;
		if ( cred == null ) {
			negotiatedMechs = getMechsExcludingSpnego( credential );
		}
		else {
			negotiatedMechs = getMechsExcludingSpnego( cred );
		}
		mechs = new Oid[ negotiatedMechs.size() ];
		negotiatedMechs.toArray( mechs );
		return mechs;
	}

	/**
	 * Only an acceptor can hold a delegated credential; null means the peer delegated none.
	 */
	public GSSCredential getDelegCred() throws GSSException {
		if ( initiator ) I18NException.throwGSSException( GSSException.UNAVAILABLE, 0, decode( "" ) );

		checkState( true );

		final GSSCredentialSpi cred = mechContext.getDelegCred();
		if ( cred == null ) return null;
		return manager.wrapCredential( cred );
	}

	/**
	 * Checks only disposed, so it answers even before an acceptor's mechanism context exists.
	 */
	public boolean isInitiator() throws GSSException {
		if ( disposed ) I18NException.throwGSSException( GSSException.UNAVAILABLE, 0, decode( "" ) );

		return initiator;
	}

	private boolean isLifetimeExpired() {
		return ( remainingLifetime() <= 0 );
	}

	/**
	 * ignoreExpired is true for queries and false for token and per-message operations, which fail
	 * with CONTEXT_EXPIRED once remainingLifetime reaches 0.
	 */
	private void checkState(final boolean ignoreExpired) throws GSSException {
		if ( disposed ) I18NException.throwGSSException( GSSException.UNAVAILABLE, 0, decode( "" ) );
		if ( mechContext == null ) I18NException.throwGSSException( GSSException.UNAVAILABLE, 0, decode( "" ) );
		if ( !ignoreExpired && isLifetimeExpired() ) I18NException.throwGSSException( GSSException.CONTEXT_EXPIRED, 0, decode( "" ) );
	}

	private byte[] readAll(final InputStream inStream) throws GSSException {
		byte buffer[] = new byte[ 2048 ];

		try {
			int count = 0;
			int increment = 2048;
			int read;
			while ( ( read = inStream.read( buffer, count * increment, increment ) ) == increment ) {
				final byte tmp[] = buffer;
				count++;
				buffer = new byte[ tmp.length + increment ];
				System.arraycopy( tmp, 0, buffer, 0, tmp.length );
			}

			final int size = count * increment + ( ( read > 0 ) ? read : 0 );
			final byte tmp[] = buffer;
			buffer = new byte[ size ];
			System.arraycopy( tmp, 0, buffer, 0, size );
			return buffer;
		}
		catch ( final Exception e ) {
			I18NException.throwGSSException( GSSException.FAILURE, 0, decode( "" ), new Object[]{ decode( "" ), e.toString() } );
		}
		return null;
	}

	/**
	 * 0 means take the credential lifetime, a negative request fails, and otherwise the smaller
	 * wins; for example asked 600 and credential 3600 gives 600.
	 */
	private int computeLifetime(final int askedLifetime, final int credLifetime) throws GSSException {
		if ( askedLifetime == 0 ) return credLifetime;
		else if ( askedLifetime < 0 ) I18NException.throwGSSException( GSSException.FAILURE, 0, decode( "" ) );
		return Math.min( askedLifetime, credLifetime );
	}

	private int remainingLifetime() {
		// Integer.MAX_VALUE is returned as is rather than counted down.
		if ( lifetime == Integer.MAX_VALUE ) return Integer.MAX_VALUE;
		// For example startTime 1000, lifetime 3600 and now 4000 leave 600 seconds; a past end is
		// clamped to 0, never negative.
		long lifetimeLeft = ( startTime + lifetime ) - ( System.currentTimeMillis() / 1000L );
		if ( lifetimeLeft < 0 ) lifetimeLeft = 0;
		return ( int ) lifetimeLeft;
	}

	/**
	 * Builds a localized description from resource strings; each part that fails falls back to a
	 * placeholder string, and any other failure is printed and replaced by a fixed string.
	 */
	public String toString() {
		PropertyResource pr = null;
		String contextInfo = null;
		try {
			pr = PropertyResource.getGeneralInstance();
			String cinfo = pr.getString( decode( "" ) );
			String credName = null;
			if ( credential != null ) {
				credName = credential.getName().toString();
			}
			else {
				credName = cinfo;
			}
			String targetName = null;
			// getTargName throws when disposed or not yet built, and the placeholder is used
			// instead.
			try {
				GSSName context_name = this.getTargName();
				targetName = ( context_name != null ) ? context_name.toString() : null;
			}
			catch ( final Exception e ) {
				targetName = null;
			}
			if ( targetName == null ) targetName = cinfo;
			String state = null;
			if ( initialized == roleAcceptor ) {
				state = pr.getString( decode( "" ) );
			}
			else if ( this.isEstablished() ) {
				state = pr.getString( decode( "" ) );
			}
			else {
				state = pr.getString( decode( "" ) );
			}
			String lifetimeInfo = null;
			if ( lifetime == Integer.MAX_VALUE ) {
				lifetimeInfo = pr.getString( decode( "" ) );
			}
			else if ( lifetime > 0 ) {
				Integer l = new Integer( lifetime );
				lifetimeInfo = pr.getFormattedString( decode( "" ), new Integer[]{ l } );
			}
			else {
				lifetimeInfo = pr.getString( decode( "" ) );
			}
			String prot = null;
			if ( this.isProtReady() ) {
				prot = pr.getString( decode( "" ) );
			}
			else {
				prot = pr.getString( decode( "" ) );
			}
			String yes = pr.getString( decode( "" ) );
			String no = pr.getString( decode( "" ) );
			String conf = ( this.getConfState() ) ? yes : no;
			String deleg = ( this.getCredDelegState() ) ? yes : no;
			String integ = ( this.getIntegState() ) ? yes : no;
			String mutual = ( this.getMutualAuthState() ) ? yes : no;
			String replay = ( this.getReplayDetState() ) ? yes : no;
			String seq = ( this.getSequenceDetState() ) ? yes : no;
			String delegcred = null;
			// getDelegCred throws for an initiator, which gives the placeholder; an acceptor with
			// no delegated credential gets its own resource string.
			try {
				GSSCredential tmpcred = this.getDelegCred();
				delegcred = ( tmpcred != null ) ? tmpcred.toString() : null;
				if ( delegcred == null ) delegcred = pr.getString( decode( "" ) );
			}
			catch ( final Exception e ) {
				delegcred = cinfo;
			}

			// The first ten values and the last two are formatted by two separate resource
			// patterns and concatenated.
			String base = pr.getFormattedString( decode( "" ), new Object[]{ credName, targetName, state, lifetimeInfo, prot, conf, deleg, integ, mutual, replay } );
			String rest = pr.getFormattedString( decode( "" ), new Object[]{ seq, delegcred } );

			contextInfo = base + rest;
		}
		catch ( final Exception e ) {
			debug.out( 4, decode( "" ) + e.toString() );
			e.printStackTrace();
			contextInfo = decode( "" );
		}
		return contextInfo;
	}

	/**
	 * Copies the credential's mechanisms in order, leaving out SPNEGO; a null array gives an empty
	 * list.
	 */
	private LinkedList getMechsExcludingSpnego(final GSSCredential cred) throws GSSException {
		final LinkedList mechList = new LinkedList();

		Oid[] mechs = null;
		try {
			mechs = cred.getMechs();
		}
		catch ( final GSSException ge ) {
			throw ge;
		}

		if ( mechs != null ) {
			for ( int i = 0; i < mechs.length; i++ ) {
				if ( !mechs[ i ].equals( GSSManagerImpl.MECH_TYPE_SPNEGO ) ) mechList.addLast( mechs[ i ] );
			}
		}
		return mechList;
	}

	/**
	 * Merges the credential's mechanisms, first and in order, with the manager's mechanisms not
	 * yet listed, leaving out SPNEGO; for example credential [A] and manager [A, B, SPNEGO] give
	 * [A, B].
	 */
	private Oid[] getNegotiableMechs(final GSSCredential cred) throws GSSException {
		final LinkedList mechList = getMechsExcludingSpnego( cred );

		// add the mechanisms known to the manager
		Oid[] mechs = manager.getMechs();
		if ( mechs != null ) {
			for ( int i = 0; i < mechs.length; i++ ) {
				if ( !mechList.contains( mechs[ i ] ) && !mechs[ i ].equals( GSSManagerImpl.MECH_TYPE_SPNEGO ) ) mechList.addLast( mechs[ i ] );
			}
		}
		Oid[] ret = new Oid[ mechList.size() ];
		if ( ret.length > 0 ) mechList.toArray( ret );

		// Listing the result costs string building, so it is done only when debug level 4 is on.
		if ( debug.on( 4 ) ) {
			StringBuffer mechBuffer = null;
			mechBuffer = new StringBuffer();
			mechBuffer.append( decode( "" ) );
			for ( int i = 0; i < ret.length; i++ ) {
				mechBuffer.append( decode( "" ) + ret[ i ].toString() + "\n" );
			}
			debug.out( 4, mechBuffer.toString() );
		}
		return ret;
	}

	// Strings of this class are stored XOR-scrambled with a five-value key; this restores them.
	private static String decode(final String s) {
		final char[] chars = s.toCharArray();
		for ( int i = 0; i < chars.length; i++ ) {
			int key;
			switch ( i % 5 ) {
				case 0:
					key = 104;
					break;
				case 1:
					key = 42;
					break;
				case 2:
					key = 75;
					break;
				case 3:
					key = 8;
					break;
				default:
					key = 105;
					break;
			}
			chars[ i ] = ( char ) ( chars[ i ] ^ key );
		}
		return new String( chars );
	}
}
