/*
 * Runs a non-blocking TLS/SSL engine in which wrap turns application bytes or queued handshake and
 * alert records into bytes in caller buffers, and unwrap parses one record from network buffers
 * and handles it according to its content type. A single int state field decides what each call
 * may do, moving from the initial handshake through the data and renegotiation states to the
 * half-closed and closed states. A handshaker object is built for each handshake and dropped when
 * it finishes, and the engine takes the negotiated session from it at that point. Outgoing records
 * are encrypted under the current write keys into a shared RecordBuffer, which wrap later drains
 * into destination buffers; incoming records are decrypted under read keys that are swapped when
 * change_cipher_spec arrives. Failures go through fatal, which invalidates the session, keeps the
 * first exception and sends a fatal alert, while record writes are serialized on a separate lock
 * object.
 */
package com.ibm.jsse2;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ReadOnlyBufferException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLProtocolException;
import javax.net.ssl.SSLSession;

import com.ibm.jsse2.ProtoSSLEngineResult.Status;

/**
 * Implementation of an SSLEngine.
 */
final class SSLEngineImpl extends ProtoSSLEngine implements SSLEngineListener {

    /*
     * This may be the first handshake.  Application data cannot be
     * exchanged in this state.
     */
    private static final int STATE_HANDSHAKE_START = 1;

    /*
     * Allows data exchanges
     */
    private static final int STATE_DATA = 2;

    /*
     * This is a renegotiation.
     */
    private static final int STATE_RENEGOTIATE = 3;

    /*
     * Data has been exchanged; a new handshake record starts a renegotiation.
     */
    private static final int STATE_DATA_RENEGOTIATE = 4;

    private static final int STATE_CLOSE_WAIT = 5;

    /* Output side of the engine has been closed */
    private static final int STATE_OUTBOUND_CLOSED = 6;

    /* Input side of the engine has been closed */
    private static final int STATE_INBOUND_CLOSED = 7;

    /* Both inbound and outbound sides are closed */
    private static final int STATE_CLOSED = 8;
    
    /**
     * Caps the plaintext taken by one wrap call: wrapApplicationData stops adding source buffers
     * once the running total would pass this value, and getApplicationBufferSize reports it to
     * callers sizing their buffers.
     */
    private static final int MAX_APPLICATION_SIZE = 16384;
    /**
     * Sizes the RecordBuffer created in init and is what getPacketBufferSize reports; it leaves
     * 2048 bytes beyond MAX_APPLICATION_SIZE for the record overhead.
     */
    private static final int MAX_PACKET_SIZE = 18432;
    
    
    private String hostName;
    private int port;
    
    /**
     * Values stored in clientAuthMode; each of setNeedClientAuth and setWantClientAuth overwrites
     * the mode, so calling setWantClientAuth(false) after setNeedClientAuth(true) leaves
     * CLIENT_AUTH_NONE.
     */
    static final byte CLIENT_AUTH_NONE = 0;
    static final byte CLIENT_AUTH_WANT = 1;
    static final byte CLIENT_AUTH_NEED = 2;

    /**
     * Holds one of the STATE_ constants, and their numeric order is relied on: sendAlert treats
     * any value at or above STATE_CLOSED as closed, and the EOF path in unwrapRecords treats
     * values at or below STATE_HANDSHAKE_START as the initial handshake.
     */
    private int state;
    /**
     * Set only after an alert has been flushed successfully; closeInput and closeOutput then skip
     * their close_notify, so no close alert follows any earlier alert.
     */
    private boolean alertSent;
    /**
     * Set when change_cipher_spec installs the new read keys and cleared by the next handshake
     * record, so application data that arrives between those two records is rejected.
     */
    private boolean changeCipherReceived;
    /**
     * Together with outboundDone, this makes closeInput and closeOutput act only once each; later
     * calls return immediately.
     */
    private boolean inboundDone;
    private boolean outboundDone;
    /**
     * Holds the first failure; fatal throws it, treats a second call as a reason to tear the
     * engine down, and canExchangeData reports it wrapped in a new SSLException.
     */
    private SSLException engineException;
    private byte clientAuthMode;
    
    /**
     * Copied into each handshaker built by rebuildHandshaker, and into the current one by
     * setEnabledCipherSuites while it has not started.
     */
    private CipherSuiteList enabledCipherSuites;

    private boolean enableSessionCreation;

    /**
     * Stores the inverse of the flag given to setUseClientMode; getUseClientMode negates it back,
     * and rebuildHandshaker builds a HandshakeEngine when it is true and a ClientHandshaker when
     * it is false.
     */
    private boolean clientMode = false;
    private String peerHost;
    /**
     * Stays -1 unless the host-and-port constructor supplied a port; it is only reported back by
     * getPeerPort and getPort.
     */
    private int peerPort = -1;
    /**
     * Serializes writes into the record buffer in flushRecord and wrapApplicationData; getLock
     * hands the same object to other components.
     */
    private Object lock;

    /**
     * Both specs start as CipherSpec.NULL and are replaced only by installReadKeys and
     * installWriteKeys with the values the handshaker produces.
     */
    private CipherSpec readSpec;
    private CipherSpec writeSpec;

    /**
     * The cipher states start as CipherState.NULL, so records before the first key change are
     * processed under the null cipher.
     */
    private CipherState readCipher;
    private CipherState writeCipher;

    private SslConfig transport;

    /**
     * Set when the handshaker reports completion while records are still queued; the later wrap
     * that empties the record buffer then takes the session, drops the handshaker and enters
     * STATE_DATA.
     */
    private boolean handshakeFinished;
    /**
     * Stays SessionImpl.NULL_SESSION until a handshake completes, and fatal invalidates whichever
     * session is current.
     */
    private SessionImpl session;
    /**
     * Becomes null once a handshake completes, which is why the setters and getDelegatedTask check
     * for null before using it.
     */
    private Handshaker handshaker;

    //input/output buffers and local protocol implementations
    private RecordBuffer recordBuffer;
    /**
     * reader.input is the HandshakeInput that both unwrap methods pass to unwrapRecords, while
     * writer.output stages the application data that wrapApplicationData encrypts.
     */
    private RecordReader reader;
    private RecordWriter writer;
    
   
    private ProtocolList enabledProtocols;    
    /**
     * Used in alert debug output and, during a renegotiation, as the hello version of the new
     * handshaker; setCipherVersion also pushes it into writer.output.
     */
    private CipherVersion cipherVersion = CipherVersion.DEFAULT;
        
    /**
     * Constructs a new SSLEngine object.
     */
    SSLEngineImpl(SslConfig transport) {
    	// The flag is set before init because init ends in rebuildHandshaker, which copies it into
    	// the first handshaker.
    	enableSessionCreation = true;
    	init(transport);
    }
    
    /**
     * The peer host and port are kept only for reporting; they are set before init, like the
     * session-creation flag.
     */
    SSLEngineImpl(SslConfig transport, String host, int port) {
    	this.peerHost = host;
    	this.peerPort = port;
    	enableSessionCreation = true;
    	init(transport);
    }


    /**
     * Sets the flag controlling whether the instance starts in client or server mode.
     * Only allowed before the first handshake has started.
     */
    public synchronized void setUseClientMode(boolean mode) {

        // The role may change only before the first handshake has begun: any other state, or a
        // handshaker that has already started, throws. A new value rebuilds the handshaker so it
        // takes the other role, while an unchanged value keeps the current handshaker and its
        // settings.
        switch (state) {
            case STATE_HANDSHAKE_START:
                if (handshaker.isStarted()) {
                    throw new IllegalArgumentException(decodeString(""));
                }
                if (clientMode != !mode) {
                    clientMode = !mode;
                    rebuildHandshaker();
                }
                break;
            default:
                if (Debug.isOn(decodeString(""))) {
                    Debug.println(Debug.out, decodeString("")+state);
                }
                throw new IllegalArgumentException(decodeString(""));
        }
    }
    
    /**
     * Tells if we are accepting data that is part of a handshake,
     * and if we are currently expecting such data.
     */
    public boolean isHandshaking() {
        // Reports true only in STATE_HANDSHAKE_START; the renegotiation states report false.
        return (state == STATE_HANDSHAKE_START);
    }


    /**
     * Loads the Engine with a particular SslConfig and prepares
     * it to start an SSL handshake.
     */
    private void init(SslConfig transport) {
    	
        // The order matters: rebuildHandshaker, called last, reads transport, enabledProtocols,
        // enabledCipherSuites, clientAuthMode and state, so all of these must be set first.
        this.transport = transport;

        enabledCipherSuites = CipherSuiteList.getDefault();
        enabledProtocols = new ProtocolList(transport.protocols);
        session = SessionImpl.NULL_SESSION;
        state = STATE_HANDSHAKE_START;

        readCipher = CipherState.NULL;
        readSpec = CipherSpec.NULL;
        
        writeCipher = CipherState.NULL;
        writeSpec = CipherSpec.NULL;
        lock = new Object();
        
        // The record buffer is sized with MAX_PACKET_SIZE, and reader and writer are built before
        // the handshaker, which may use them through this engine.
        this.recordBuffer = new RecordBuffer(getPacketBufferSize());
        reader = new RecordReader(this);
        writer = new RecordWriter(this);        
        rebuildHandshaker();        
    }

    /**
     * Synchronized so a caller reading the state while another thread holds the engine lock sees
     * the latest value.
     */
    private synchronized int getState() {
        return this.state;
    }

    
    /**
     * Throws IOException if the engine is fully closed or has failed.
     */
    public void ensureNotClosed() throws IOException {
        
    	// Returns silently whenever canExchangeData is false or the state is not STATE_CLOSED;
    	// canExchangeData itself throws when a failure has been recorded, so a failed engine still
    	// raises an exception here.
    	if (!canExchangeData() || getState() != STATE_CLOSED) {
    		return;
    	}
    	throw new IOException(decodeString(""));
    }

    
    public void processInput(HandshakeInput input) throws IOException {
	}

	public Object getLock() {
		return lock;
	}

    private synchronized void setState(int val) {
        this.state = val;
    }    
    

	/**
	 * Under the write lock, a record that is not deferred gets the current write spec, is
	 * encrypted with the current write cipher and is appended to the record buffer, where wrap
	 * later picks it up. Because the keys are read at flush time, records flushed after
	 * installWriteKeys go out under the new keys.
	 */
	public void flushRecord(HandshakeRecord record) throws IOException {
    	
        HandshakeRecord rec = record;
        synchronized (lock) {
            if (!rec.isDeferred()) {
                rec.applySpec(writeSpec);
                rec.encrypt(writeCipher);
                rec.writeTo(recordBuffer);
                recordBuffer.flush();
            }
        }        
    }
	
    
    /**
     * Is the engine able to send data on the connection?
     */
    public boolean canExchangeData()
    throws IOException
    {
        // Any handshake or renegotiation state blocks data; every other state allows it unless a
        // failure was recorded, in which case an SSLException chained to that failure is thrown
        // instead of a result.
        switch (getState()) {
        case STATE_HANDSHAKE_START:
        case STATE_RENEGOTIATE:
        case STATE_DATA_RENEGOTIATE:
            return false;
        default:
            break;
        }
        if (engineException == null)
            return true;
        IOException e1 =
            new SSLException(decodeString("")+engineException);
        e1.initCause(engineException);
        throw e1;
    }  
    
    
    /**
     * Unwraps a buffer of network data into application data buffers.
     */
    private ProtoSSLEngineResult unwrapRecords(HandshakeInput dataInput, ByteBuffer[] src, ByteBuffer[] dsts) throws IOException{
    	// Parses at most one record from the sources, then checks its size and decrypts it and
    	// verifies its spec before handling it by content type: 20 change_cipher_spec, 21 alert,
    	// 22 handshake, 23 application data. Source positions are saved first, so an incomplete
    	// record or too little destination space rewinds them and the caller can retry with the
    	// same bytes. The result's consumed count is how far the sources moved, and its produced
    	// count is nonzero only for application data.
    	InputStream is = null;
    	int dstRemaining = 0;
    	int[] pos = null;
    	ProtoSSLEngineResult.Status status = null;

    	// dstRemaining is the total room across all destinations and is what the post-read
    	// overflow check compares the record against.
    	for (int j = 0; j < dsts.length; j++) {

    		dstRemaining += dsts[j].remaining();

    	}
    	//create the streams if needed
    	if (src.length == 1) {
    		is = new com.ibm.compat.ByteBufferInputStream(src[0]);
    		// One saved position per source buffer; they serve both for rewinding and for the
    		// final consumed count, so a source moved from position 10 to 47 adds 37 to it.
    		pos = new int[]{src[0].position()};
    	} else {
    		is = new com.ibm.compat.ByteBuffersInputStream(src);
    		pos = new int[src.length];
    		for (int j = 0; j < src.length; j++) {
    			pos[j] = src[j].position();
    		}
    	}
    	
    	int produced = 0;
        if (getState() != STATE_CLOSED) {
            try {
            	 // Clears the application-data mode left over from a previous application record
            	 // before the next record is read.
            	 dataInput.setApplicationData(false);
            	 dataInput.readRecord(is, recordBuffer);
            } catch (SSLHandshakeException e) {
                // With no queued output, a handshake parse failure becomes a fatal
                // unexpected_message alert. With records already queued, only the input side is
                // closed and the exception is rethrown, so the queued records stay in the buffer
                // for wrap to drain.
                if (recordBuffer.isEmpty()) {

                    fatal((byte) 10, e); // unexpected_message
                } else {
                    closeInput (false);
                    throw e;
                }
            } catch (SSLException e) {                
            
                //an incomplete record is reported as BufferUnderflowException cause
                if (e.getCause() != null && e.getCause() instanceof BufferUnderflowException) {
                	//restore the positions  
                	for (int j = 0; j < src.length; j++) {
                		// A BufferUnderflowException cause means the record is not complete yet,
                		// so the sources are rewound and BUFFER_UNDERFLOW with zero consumed tells
                		// the caller to supply more bytes.
                		src[j].position(pos[j]);
                	}
                	return new ProtoSSLEngineResult(Status.BUFFER_UNDERFLOW, 0, 0);
                } else {                	
                	fatal((byte) 10, e); // unexpected_message
                }                
            } catch (EOFException e) {            	
                SSLException ssle;
                // An end of stream during the initial handshake is reported as a handshake
                // exception, and at any later state as a protocol exception.
                if (getState() <= STATE_HANDSHAKE_START) {
                    ssle = new SSLHandshakeException(decodeString(""));
                } else {
                    ssle = new SSLProtocolException(decodeString(""));
                }
                throw ssle;
            }

            /*
             * Check that the record fits into the destination buffers.
             */
            if (dataInput.wouldOverflow(dstRemaining, readSpec)) {
            	//restore the positions
            	for (int j = 0; j < src.length; j++) {
            		// The record would not fit in the destinations, so the sources are rewound and
            		// an IOException with a BufferOverflowException cause is thrown, which both
            		// public unwrap methods turn into BUFFER_OVERFLOW.
            		src[j].position(pos[j]);
            	}
            	
                throw (IOException)new IOException().initCause(new java.nio.BufferOverflowException()); 
                
            }

            // A padding failure during decryption is reported to the peer as bad_record_mac.
            try {
                dataInput.decrypt(readCipher);
            } catch (BadPaddingException e) {
                fatal((byte) 20, decodeString(""), e); // bad_record_mac
            }

            // fatal always throws, so a record that fails verification never reaches the
            // content-type handling below.
            if (!dataInput.verifySpec(readSpec)) {
                if (dataInput.contentType() == 22) {
                    fatal((byte) 40, decodeString("")); // handshake_failure
                } else {
                    fatal((byte) 20, decodeString("")); // bad_record_mac
                }
            }
            //handle the record according to its content type
            synchronized (this) {
            	// The engine monitor is held while the state and handshaker change, so the
            	// synchronized getters and setters never see them half-updated.
            	switch (dataInput.contentType()) {
                case 20: // change_cipher_spec
                    // change_cipher_spec is accepted only during a handshake or renegotiation, and
                    // only as a single byte of value 1. The read keys switch at once so that the
                    // next record, the peer's Finished, decrypts under them, and HS_NEED_UNWRAP
                    // asks the caller for that record.
                    if ((state != STATE_HANDSHAKE_START && state != STATE_RENEGOTIATE)
                        || (dataInput.available() != 1)
                        || (dataInput.read() != 1)) {
                        fatal((byte) 10, decodeString("")+state);
                    }
                    installReadKeys();
                    changeCipherReceived = true;
                    status = ProtoSSLEngineResult.Status.HS_NEED_UNWRAP;
                    break;
                case 21: // alert
                	if (Debug.isOn(decodeString(""))) {
                        Debug.println(Debug.out, decodeString(""));
                    }
                	//Handle the alert record
                	status = handleAlertRecord(dataInput);
                	break;

                case 22: // handshake
                	// A handshake record that arrives after application data means the peer is
                	// renegotiating, so the engine enters STATE_RENEGOTIATE with a fresh
                	// handshaker before passing the record on.
                	if (state == STATE_DATA_RENEGOTIATE) {
                		state = STATE_RENEGOTIATE;
                		rebuildHandshaker();
                    }
                    changeCipherReceived = false;    
                    try {
                    	this.handshaker.processRecord(dataInput);
                    } catch (IOException e) {                    	
                    	throw e;
                    }
                    //now run the hs
                    status = handshaker.checkStatus();
                    // If the handshaker finished while its last flight is still queued, the result
                    // becomes HS_NEED_WRAP and the session is taken only when a later wrap has
                    // drained the buffer.
                    if(status == ProtoSSLEngineResult.Status.HS_FINISHED && !recordBuffer.isEmpty()){
                    	//need to send the wrap
                    	handshakeFinished = true;
                    	status = ProtoSSLEngineResult.Status.HS_NEED_WRAP;
                    }
                    //if handshake is finished
                    if (status == ProtoSSLEngineResult.Status.HS_FINISHED) {                    	
                        this.session = handshaker.getSession();
                        handshaker = null;
                        state = STATE_DATA;
                    }
                    break;

                case 23: // application_data
                    // The first application record after a handshake moves STATE_DATA to
                    // STATE_DATA_RENEGOTIATE, so that a later handshake record starts a
                    // renegotiation. Records are also accepted during a renegotiation and in both
                    // half-closed states, while at handshake start or when fully closed they raise
                    // a protocol exception.
                    if ((state == STATE_DATA)) {
                        state = STATE_DATA_RENEGOTIATE;
                    } else if ((state != STATE_DATA_RENEGOTIATE)
                              && (state != STATE_RENEGOTIATE)
                              && (state != STATE_OUTBOUND_CLOSED)
                              && (state != STATE_INBOUND_CLOSED)) {
                        
                    	throw new SSLProtocolException (decodeString("")+state);
                    }

                    // Application data may not sit between the peer's change_cipher_spec and its
                    // next handshake record.
                    if (changeCipherReceived) {
                        throw new SSLProtocolException(decodeString(""));
                    }
                    dataInput.setApplicationData(true);
                    // availableData is the plaintext length of the record, and all of it is
                    // delivered at once or the call fails with an overflow.
                    final int availableData = dataInput.available(); 
                    //one buffer--it's simple
                    if(dsts.length == 1){
                    	// Only the one source's position needs rewinding here, since this branch
                    	// is not reached with a source array other than the one-buffer case in
                    	// practice; the exception becomes BUFFER_OVERFLOW upstream.
                    	if (dsts[0].remaining() < availableData) {
                    		// restore the positions
                    		src[0].position(pos[0]);

                    		throw (IOException) new IOException().initCause(new java.nio.BufferOverflowException());
                    	}
                    	// A heap buffer is filled through its backing array, which leaves its
                    	// position unchanged, while a direct buffer takes the bytes through a
                    	// temporary array and put, which moves its position. Either way the limit
                    	// then marks the end of the new bytes and the position returns to the
                    	// start: position 0 with 100 bytes gives position 0 and limit 100, ready
                    	// to read.
                    	final int dstPos = dsts[0].position();
                    	if (!dsts[0].isDirect()) {
                    		dataInput.read(dsts[0].array(), dstPos + dsts[0].arrayOffset(), availableData);
                    	} else {
                    		byte[] tmp = new byte[dataInput.available()];
                    		dataInput.read(tmp, 0, tmp.length);
                    		dsts[0].put(tmp, 0, tmp.length);
                    	}
                    	// set the new limit
                    	dsts[0].limit(dstPos + availableData);
                    	dsts[0].position(dstPos);
                    	produced = availableData;
                    	status = ProtoSSLEngineResult.Status.OK;
                    } else {
                    	//checking the available space
                    	int total = 0;
                    	// The total room across all destinations must hold the whole record, or
                    	// the sources are rewound and the overflow path is taken.
                    	boolean isDirect = false;
                    	for (int j = 0; j < dsts.length; j++) {
                    		total += dsts[j].remaining();
                    	}
                    	if (total < availableData) {
                    		//restore the positions
                    		for (int j = 0; j < src.length; j++) {
                    			src[j].position(pos[j]);
                    		}                    		
                    		throw (IOException) new IOException().initCause(new java.nio.BufferOverflowException());
                    	}
                    	//check if there are any direct buffers
                    	for (int j = 0; j < dsts.length; j++) {
                    		// One direct buffer is enough to send the whole set through the
                    		// temporary-array path, since the loop stops at the first direct
                    		// buffer it finds.
                    		isDirect = dsts[j].isDirect();
                    		if (isDirect) {
                    			break;
                    		}
                    	}
                    	// Start positions are recorded so each buffer can be turned around
                    	// afterwards to expose exactly the bytes written into it.
                    	int[] dstPos = new int[dsts.length];
                    	for (int j = 0; j < dsts.length; j++) {
                    		dstPos[j] =  dsts[j].position();
                    	}
                    	//read it to the buffers
                    	int dstlen = availableData;
                    	// Heap buffers are filled in order, each up to its remaining room: 3000
                    	// bytes over two buffers with 2048 free each gives 2048 to the first and
                    	// 952 to the second. Buffers left over once the data runs out get limit
                    	// equal to position, which makes them empty.
                    	if (!isDirect) {
                    		for (int j = 0; j < dsts.length; j++) {
                    			dstPos[j] =  dsts[j].position();
                    			final int rem = dsts[j].remaining();
                    			//how much to read
                    			int readLen = rem > dstlen? dstlen : rem;
                    			if (dstlen > 0) {
                    				dataInput.read(dsts[j].array(), dstPos[j] + dsts[j].arrayOffset(), readLen);
                    				dsts[j].limit(dstPos[j] + readLen);
                    				dsts[j].position(dstPos[j]);
                    				dstlen -= readLen;                    				
                    			} else {
                    				//has nothing to read make the buffer empty
                    				dsts[j].limit(dsts[j].position());
                    			}
                        	}
                    	} else {
                    		// The whole record is copied out once and then spread across the
                    		// buffers with a running offset; put moves each position, the limit is
                    		// set there, and the position is restored to its saved start.
                    		byte[] tmp = new byte[dataInput.available()];
                    		dataInput.read(tmp, 0, tmp.length);
                    		//spread the data over the buffers
                    		int off = 0;
                    		int put = 0;
                    		for (int j = 0; j < dsts.length; j++) {
                    			final int rem = dsts[j].remaining();
                    			dstPos[j] = dsts[j].position();
                    			if (tmp.length - off < rem) {
                    				put = tmp.length - off; 
                    			} else {
                    				put = rem;
                    			}
                    			dsts[j].put(tmp, off, put);
                    			off += put;                    			
                    			dsts[j].limit(dsts[j].position());
                    			dsts[j].position(dstPos[j]);
                    		}
                    	}                    	
                    	status = ProtoSSLEngineResult.Status.OK;
                    	produced = availableData;
                    }
                    
                    break;
                default:
                    break;
                }
            }            
        }
        //calculate the consumed data
        int consumed = 0;
        // consumed covers everything the record reader took from all sources, including record
        // headers, not just the plaintext.
        for (int j = 0; j < src.length; j++) {
    		consumed += src[j].position() - pos[j];    		
    	}
        return new ProtoSSLEngineResult(status, consumed, produced);
    }

    
    public RecordReader getReader() {
        return reader;
    }

    
    /**
     * Creates the handshaker
     */
    private void rebuildHandshaker() {    	
    	// Builds the handshaker that matches clientMode, passes clientAuthMode only to the
    	// HandshakeEngine, and copies the current cipher suites and session-creation setting.
    	// During a renegotiation the hello version is pinned to the version already in use.
    	// Clearing handshakeFinished keeps a flag from an earlier handshake from ending the new
    	// one too soon.
    	if (clientMode) {
    		handshaker = new HandshakeEngine(this, transport, enabledProtocols, clientAuthMode);
    	} else {
    		handshaker = new ClientHandshaker(this, transport, enabledProtocols);
    	}
    	handshaker.nonBlocking = true;
        handshaker.enabledCipherSuites = enabledCipherSuites;
        handshaker.setEnableSessionCreation(enableSessionCreation);
        if (state == STATE_RENEGOTIATE) {
        	//use the current cipher version for the renegotiation
        	handshaker.handshakeOut.record.setHelloVersion(cipherVersion);
        }
        handshakeFinished = false;
    }

    
    /**
     * Reinitializes the handshaking state and starts a handshake
     * if it has not been started yet.
    */
    private synchronized void prepareHandshake()
	throws IOException
	{
    	switch (state) {
    	case STATE_HANDSHAKE_START:
    		break;
    	case STATE_DATA_RENEGOTIATE:
    		rebuildHandshaker();
    		break;
    	case STATE_RENEGOTIATE:
    		return;
    	default:
    		throw new SocketException(decodeString(""));
    	}
    	if (!handshaker.isStarted()) {
    		if (handshaker instanceof ClientHandshaker) {
    			//send client hello
    			handshaker.begin();
    		} else {
    			//send server hello
    			if (state != STATE_HANDSHAKE_START) {
    				handshaker.begin();
    				handshaker.messageOut.flush();    				
    			}
    		}
    		
    	}
    }    
    
	/**
	 * Sends a warning-level alert through the same path as close_notify.
	 */
	public void sendWarning (byte code) throws IOException
    {
        sendAlert ((byte) 1, code); // warning level
    }   

    /**
     * Terminates the connection after sending a fatal alert.
     * @param code the alert description
     */
	public synchronized void fatal (byte code, String message) throws SSLException
    {
        fatal (code, message, null);
    }
	
	public synchronized void fatal (byte code, Throwable cause) throws SSLException
    {
		fatal (code, null, cause);
    }

	/**
	 * fatal never returns normally: every path ends by throwing engineException, so callers can
	 * treat a call to it as the end of their own flow.
	 */
	public synchronized void fatal (byte code, String message, Throwable cause) throws SSLException {        
		// The session is invalidated first, so even a repeated failure leaves nothing that can be
		// resumed.
		session.invalidate(); //invalidate the session
        // On the first failure, input is closed and a fatal alert is attempted. If writing that
        // alert fails and nothing is queued, the engine is torn down at once; an SSLException
        // cause is kept as it is, while any other cause is wrapped together with the alert code
        // and message.
        if (engineException == null) {
            closeInput (false);
            //send the alert
            try {
                sendAlert ((byte) 2, code); // fatal level
            } catch (IOException ex) {
                if (recordBuffer.isEmpty())
                    closeFatally();
            }
            if (cause instanceof SSLException) {
                engineException = (SSLException)cause;
            } else {
    			engineException = AbstractJsseSocket.newSslExceptionWithCause(code, cause,
    					message);    			
    		}
        } else {
            /*
             * A failure while reporting a previous failure:
             * tear down the engine.
             */
            closeFatally();
        }

        // A failure while a previous one is being reported tears the engine down and throws the
        // first exception again, so callers always see the original error.
        throw engineException;
    }
    
       
    /**
     * Closes both sides without close_notify and then forces STATE_CLOSED over whatever state
     * those calls set, after which sendAlert refuses to write anything.
     */
    void closeFatally() {
    	
    	if (Debug.isOn(decodeString(""))) {
            Debug.println(Debug.out, decodeString(""));
        }

       
        closeInput (false);
        closeOutput(false);
        //change state
        state = STATE_CLOSED;
        
    }
    
    /*
     * Send an alert to the peer.
     */
    private void sendAlert (byte level, byte code)
	throws IOException
    {
        // Once fully closed, no alert can be queued. The record carries the level byte and then
        // the code byte, and goes through flushRecord so it is encrypted under the current write
        // keys; alertSent is set only if that flush succeeds.
        if (state >= STATE_CLOSED) // can't send alerts
            return;
        HandshakeRecord alert;
        alert = new HandshakeRecord ((byte) 21); // alert content type
        boolean debug = Debug.isOn(decodeString(""));

        if (debug) {
            Debug.println(Debug.out, currentThreadName()+decodeString("")+cipherVersion+decodeString(""));
            if (level == 2) {
                Debug.print(Debug.out, decodeString(""));
            } else if (level == 1) {
                Debug.print(Debug.out, decodeString(""));
            } else {
                Debug.print(Debug.out, decodeString("")+(0xff & level)+decodeString(""));
            }
            Debug.println(Debug.out, decodeString("")+AbstractJsseSocket.describeCode(code));
        }

        alert.write(level);
        alert.write(code);
        
        try {
            flushRecord (alert);
        } catch (IOException e) {
            if (debug) {
                Debug.println(Debug.out, decodeString("")+e);
            }
            throw e;
        }
        alertSent = true;
    }

    /**
     * Legal only during a handshake or renegotiation. The read cipher and spec are replaced
     * together, and a missing algorithm is reported as an SSLException chained to the
     * NoSuchAlgorithmException.
     */
    private void installReadKeys() throws SSLException {
        if (state != STATE_HANDSHAKE_START && state != STATE_RENEGOTIATE) {
            throw new SSLProtocolException(decodeString(""));
        }
        try {
            readCipher = handshaker.newReadCipher();
            readSpec = handshaker.newReadSpec();
        } catch (NoSuchAlgorithmException e) {
            throw (SSLException) new SSLException(decodeString("")).initCause(e);
        }
    }

    /**
     * The outbound counterpart of installReadKeys: records flushed after it returns use the new
     * write cipher and spec, with the same state rule and the same error wrapping.
     */
    public void installWriteKeys() throws SSLException {
        if (state != STATE_HANDSHAKE_START && state != STATE_RENEGOTIATE) {
            throw new SSLProtocolException(decodeString(""));
        }
        try {
            writeCipher = handshaker.newWriteCipher();
            writeSpec = handshaker.newWriteSpec();
        } catch (NoSuchAlgorithmException e) {
            throw (SSLException) new SSLException(decodeString("")).initCause(e);
        }
    }
    
    /**
     * Updates the SSL version associated with this connection.
     */
    public synchronized void setCipherVersion(CipherVersion version) {
        // The version also goes to the writer's output so that later application-data records
        // carry it.
        this.cipherVersion = version;
        writer.output.setVersion(version);
    }
    
    
    /**
     * Returns the current session.
     */
    public SSLSession getSession() {
        // Until the first handshake completes this returns SessionImpl.NULL_SESSION.
        synchronized (this) {
            return session;
        }
    }

	/**
	 * The mode is always stored, but it reaches the current handshaker only if that handshaker is
	 * a HandshakeEngine that has not started; otherwise it takes effect through rebuildHandshaker
	 * at the next handshake.
	 */
	public synchronized void setNeedClientAuth (boolean need) {
    	clientAuthMode =  need ? CLIENT_AUTH_NEED : CLIENT_AUTH_NONE;
    	if (handshaker != null && handshaker instanceof HandshakeEngine) {
    		if (!handshaker.isStarted()) {
    			((HandshakeEngine) handshaker).setClientAuth(clientAuthMode);
    		}                
    	}
    }

	public synchronized boolean getNeedClientAuth() {
    	return clientAuthMode == CLIENT_AUTH_NEED;
    }

	public synchronized void setWantClientAuth (boolean want) {
    	clientAuthMode = want ? CLIENT_AUTH_WANT : CLIENT_AUTH_NONE;
    	if (handshaker != null && handshaker instanceof HandshakeEngine) {
    		if (!handshaker.isStarted()) {
    			((HandshakeEngine) handshaker).setClientAuth(clientAuthMode);
    		}                
    	}    	
    }

	public synchronized boolean getWantClientAuth() {
    	return clientAuthMode == CLIENT_AUTH_WANT;
    }

    
	/**
	 * Negates the stored field, so it returns exactly the value last passed to setUseClientMode.
	 */
	public synchronized boolean getUseClientMode () {
        return !clientMode;
    }

	public String[] getSupportedCipherSuites() {
    	// The supported list is initialized before it is read.
    	CipherSuiteList.initialize();
        CipherSuiteList l = CipherSuiteList.getSupported();
        return l.toStringArray();
    }

    /**
     * A handshake already in progress keeps the suite list it started with, and the new list
     * applies from the next handshaker onward.
     */
    public synchronized void setEnabledCipherSuites (String[] suites) {
        enabledCipherSuites = new CipherSuiteList (suites);
        if (handshaker != null) {
        	if (!handshaker.isStarted()) {
        		handshaker.enabledCipherSuites = enabledCipherSuites;
        	}
        }
    }

    public synchronized String[] getEnabledCipherSuites() {
        return enabledCipherSuites.toStringArray();
    }

    public String[] getSupportedProtocols() {
        return(ProtocolList.getSupported().toStringArray());
    }

    /**
     * As with cipher suites, a started handshake keeps its protocols, and the new list goes into
     * each handshaker built later.
     */
    public synchronized void setEnabledProtocols (String[] protocols) {
    	enabledProtocols = new ProtocolList(protocols);
        if (handshaker != null) {
    		if (!handshaker.isStarted()) {    			
    			handshaker.setEnabledProtocols(enabledProtocols);
    		}                        
        }        
    }

    public synchronized String[] getEnabledProtocols() {
        return enabledProtocols.toStringArray();
    }


    /**
     * Helper method to identify the current thread.
     *
     * @return name of Thread.currentThread()
     */
    private static String currentThreadName()
    {
        return Thread.currentThread().getName();
    }
    
    public void beginHandshake() {
        // From either data state this enters STATE_RENEGOTIATE with a fresh handshaker, while any
        // closed state rejects the call. In the handshake states nothing changes here; the first
        // hello is produced by the next wrap, which begins an unstarted handshaker through
        // restartHandshake.
        switch (state)
        {
        case STATE_DATA:
        case STATE_DATA_RENEGOTIATE:
        	state = STATE_RENEGOTIATE;
        	rebuildHandshaker();
        	break;
        case STATE_CLOSED:
        case STATE_INBOUND_CLOSED:
        case STATE_OUTBOUND_CLOSED:
        	throw new IllegalStateException(decodeString(""));
        default:
     		break;	
       }         
    }

    /**
     * Matches behavior of SSLEngine, mostly
     * 
     * @see javax.net.ssl.SSLEngine#wrap(java.nio.ByteBuffer, java.nio.ByteBuffer)
     */
    public ProtoSSLEngineResult wrap(final ByteBuffer src, final ByteBuffer dest)
	throws SSLException, ReadOnlyBufferException
    {
        // Check if we are in data state & switch to renegotiate state if needed 
        if (src != null) {
        	// Offering data makes STATE_DATA become STATE_DATA_RENEGOTIATE, so that an incoming
        	// handshake record later counts as a renegotiation. Offering data before any handshake
        	// is a protocol error, while an empty or null source may still drive the handshake.
        	if (state == STATE_DATA){
        		state = STATE_DATA_RENEGOTIATE ;
        	} else if (state == STATE_HANDSHAKE_START && src.hasRemaining()) {
        		//handshake not started yet
        		throw new SSLProtocolException(decodeString(""));
        	}
        }

        // The checks on dest come after the state change above, so a bad destination can still
        // leave STATE_DATA changed to STATE_DATA_RENEGOTIATE.
        if (dest == null)
    		throw new NullPointerException();
    	else if (dest.isReadOnly())
    		throw new ReadOnlyBufferException();
     
    	ProtoSSLEngineResult result = null;
    	int produced = 0;
    	Status status = null;
        // The state picks the branch: handshake flights in the handshake states, application data
        // in STATE_DATA_RENEGOTIATE, close records in the half-closed states, and CLOSED once
        // fully closed.
        switch (state) {
        case STATE_HANDSHAKE_START:
        case STATE_RENEGOTIATE: 
        	// Data offered in these states is wrapped as application data rather than as handshake
        	// output, which is how data gets through during a renegotiation.
        	if (src != null && src.hasRemaining()) {
        		 try {
        			 result = wrapApplicationData(new ByteBuffer[]{src}, new ByteBuffer[]{dest});
				} catch (BufferOverflowException e) {
					 if (Debug.isOn(decodeString(""))) {                           
			            	Debug.print(Debug.out, decodeString("")+e.toString());
			            	e.printStackTrace();
			            }
					result = new ProtoSSLEngineResult( Status.BUFFER_OVERFLOW, 0, 0);
				}
        	} else if(handshaker != null && handshaker.isStarted()) {
        		// A started handshaker with records still queued from an earlier call has those
        		// drained first; if they do not fit, BUFFER_OVERFLOW is returned with nothing
        		// consumed or produced.
        		if (!recordBuffer.isEmpty()) {
        			try {
        				produced = recordBuffer.drainTo(dest);
        			} catch (IOException e) {
        				 if (Debug.isOn(decodeString(""))) {                           
     			            	Debug.print(Debug.out, decodeString("")+e.toString());
     			            	e.printStackTrace();
     			            }
        				 //don't leave the record incomplete
        				if (e.getCause() instanceof BufferOverflowException) {
        					return new ProtoSSLEngineResult( Status.BUFFER_OVERFLOW, 0, 0);
        				}
        				handleException(e); 
        				
        			}
        			//we still have some data in the buffer
        			if (!recordBuffer.isEmpty()) {
        				// Whatever is still queued after the drain needs another wrap. An empty
        				// buffer with handshakeFinished set completes the handshake here;
        				// otherwise the handshaker's own status is reported, with HS_FINISHED
        				// turned into HS_NEED_UNWRAP and the flag set.
        				status = Status.HS_NEED_WRAP;
        			} else {
        				if (handshakeFinished) {
        					status = Status.HS_FINISHED;
        					//set the session
        					session = handshaker.getSession();
        					handshaker = null;
        					state = STATE_DATA;
        				} else {
        					try {
        						status = handshaker.checkStatus();
        						if (status == Status.HS_FINISHED) {
        							handshakeFinished = true;
        							status = Status.HS_NEED_UNWRAP;
        						}
							} catch (IOException e) {
			        			if (Debug.isOn(decodeString(""))) {                           
				            		Debug.print(Debug.out, decodeString("")+e.toString());
				            		e.printStackTrace();
			            		}
								handleException(e); 
							}
							
        				}
        			}
        			result = new ProtoSSLEngineResult(status, 0, produced);
        		} else {
        			//there's no data left in the record buffer
        			try {	        				
        				// With nothing queued, the handshaker writes its next flight into the
        				// record buffer and as much of it as fits is drained; a finished handshake
        				// with bytes still queued becomes HS_NEED_WRAP with handshakeFinished set.
        				status = handshaker.wrapNext();
        				produced = recordBuffer.drainTo(dest);
        				if (status == Status.HS_FINISHED && !recordBuffer.isEmpty()) {
        					status = Status.HS_NEED_WRAP;
        					handshakeFinished =  true;
        				}
        			} catch (IOException e) {
    				 if (Debug.isOn(decodeString(""))) {                           
 			            	Debug.print(Debug.out, decodeString("")+e.toString());
 			            	e.printStackTrace();
 			            }
        				//don't leave the record incomplete
        				if (e.getCause() instanceof BufferOverflowException) {
        					return new ProtoSSLEngineResult( Status.BUFFER_OVERFLOW, 0, 0);
        				}
        				handleException(e); 	        				
    				}
        			result = new ProtoSSLEngineResult(status, 0, produced);
        		}
        		
        	} else {
        		// No handshaker has started yet, so restartHandshake builds and possibly begins
        		// one, and its first output is drained; the result asks for unwrap because the
        		// peer's reply comes next.
        		try {
				this.restartHandshake();
				produced = recordBuffer.drainTo(dest);
				result = new ProtoSSLEngineResult(Status.HS_NEED_UNWRAP, 0, produced);
        		} catch (IOException e) {
    				 if (Debug.isOn(decodeString(""))) {                           
 			            	Debug.print(Debug.out, decodeString("")+e.toString());
 			            	e.printStackTrace();
 			            }
    				if (e.getCause() instanceof BufferOverflowException) {
    					result = new ProtoSSLEngineResult( Status.BUFFER_OVERFLOW, 0, 0);
    				} else {
    					handleException(e); 
    				}
				}
        		
        	}
            break;
            
        // Application data is wrapped directly; a null source becomes an empty array, so only dest
        // is checked.
        case STATE_DATA_RENEGOTIATE:
        	try {
				result = wrapApplicationData(src == null ? new ByteBuffer[]{} : new ByteBuffer[]{src}, new ByteBuffer[]{dest});
			} catch (BufferOverflowException e) {
				result = new ProtoSSLEngineResult( Status.BUFFER_OVERFLOW, 0, 0);
			}	        	
        	break;  
            
        case STATE_OUTBOUND_CLOSED:
        	// outboundDone is still false when this state was set by closeInput, so offered data
        	// is wrapped as usual; otherwise control falls through to draining the close records.
        	if (!outboundDone && src != null && src.remaining() != 0) {
	        	try {
        			result = wrapApplicationData(new ByteBuffer[]{src}, new ByteBuffer[]{dest});
				} catch (BufferOverflowException e) {
  				 if (Debug.isOn(decodeString(""))) {                           
			            	Debug.print(Debug.out, decodeString("")+e.toString());
			            	e.printStackTrace();
			            }
					result = new ProtoSSLEngineResult( Status.BUFFER_OVERFLOW, 0, 0);
				}
	        	break;
        	}
        	// falls through
        case STATE_INBOUND_CLOSED:
        	// The queued close records are drained until none remain, and only then is the engine
        	// torn down and CLOSED reported; a drain failure also tears it down and is thrown as
        	// an SSLException.
        	if (!recordBuffer.isEmpty()) {
        		try {
        			//send the record
    	            produced = recordBuffer.drainTo(dest);
				} catch (IOException e) {
  				 if (Debug.isOn(decodeString(""))) {                           
			            	Debug.print(Debug.out, decodeString("")+e.toString());
			            	e.printStackTrace();
			            }
					closeFatally();
					throw (SSLException) new SSLException(e.toString()).initCause(e);
				}
	          //we still have some data in the buffer
  				if (!recordBuffer.isEmpty()) {
  					result = new ProtoSSLEngineResult(Status.HS_NEED_WRAP, 0, produced); 
  				} else {
  					closeFatally();
  					result = new ProtoSSLEngineResult( Status.CLOSED, 0, produced);
  				}
        	} else {
        		closeFatally();
        		result = new ProtoSSLEngineResult( Status.CLOSED, 0, 0);
        	}
        	break;

        // A fully closed engine produces nothing and reports CLOSED on every call.
        case STATE_CLOSED:
            result = new ProtoSSLEngineResult(Status.CLOSED, 0, 0);
        	break;

        default:
        	break;
        }
        if (Debug.isOn(decodeString(""))) {
            Debug.println(Debug.out, decodeString("")+result.inBytesConsumed()+decodeString("")+result.outBytesProduced()+decodeString("")+result.getStatus());
        }	
    	return result;
    }     
    
    /**
     * Matches behavior of SSLEngine, mostly
     * 
     * @see javax.net.ssl.SSLEngine#wrap(java.nio.ByteBuffer[], java.nio.ByteBuffer[])
     */
    public ProtoSSLEngineResult wrap(final ByteBuffer[] srcs, final ByteBuffer[] dsts)
	throws SSLException, ReadOnlyBufferException
    {
    	//first handle the srcs
    	boolean hasAtLeastOneData = false;
    	// Data counts as present if any non-null source has bytes left; null entries and empty
    	// buffers alone leave the flag false.
    	ByteBuffer[] processedSrcs = srcs;
    	if (srcs != null && srcs.length > 0) {
    		for (int j = 0; j < srcs.length; j++) {
    			if (srcs[j] != null && srcs[j].hasRemaining()) {
    				hasAtLeastOneData = true;
    				break;
    			}
    		}
    	}
    	// Check if we are in data state & switch to renegotiate state if needed
    	if (hasAtLeastOneData) {
    		// drop the null src buffers
    		int nonNullCount = 0;
    		// Null sources are dropped only when there is data to wrap: [a, null, b] becomes [a,
    		// b], and the k-- keeps the write slot from advancing past a skipped null.
    		for (int j = 0; j < srcs.length; j++) {
    			if (srcs[j] != null) {
    				nonNullCount ++;
    			}
    		}
    		if (nonNullCount < srcs.length) {    			
    			processedSrcs = new ByteBuffer[nonNullCount];
    			for (int j = 0, k = 0; j < srcs.length; j++, k++) {
    				if (srcs[j] != null) {
    					processedSrcs[k] = srcs[j]; 
    				} else {
    					k--;
    				}
    			}
    		}         	
        	// The same state rules as the single-buffer wrap apply, triggered only when some
        	// source actually holds bytes.
        	if (state == STATE_DATA){
        		state = STATE_DATA_RENEGOTIATE ;
        	} else if (state == STATE_HANDSHAKE_START) {
        		//handshake not started yet
        		throw new SSLProtocolException(decodeString(""));
        	}
        }	
    	// A null or empty destination array, a null element or a read-only element each fail
    	// before any state-based work.
    	if ( dsts == null || dsts.length == 0)
    		throw new NullPointerException();
    	//check for buffer read only
    	for (int i = 0; i < dsts.length; i++) {
    		if (dsts[i] == null) {
    			throw new NullPointerException();
    		} else if (dsts[i].isReadOnly()) {
    			throw new ReadOnlyBufferException();
    		}
    	}
     
    	ProtoSSLEngineResult result = null;
    	int produced = 0;
    	Status status = null;
        // Branch for branch this mirrors the single-buffer wrap, draining the record buffer across
        // all destinations.
        switch (state) {
        case STATE_HANDSHAKE_START:
        case STATE_RENEGOTIATE: 
        	if (hasAtLeastOneData) {
        		 try {
        			 result = wrapApplicationData(processedSrcs, dsts);
				} catch (BufferOverflowException e) {
					 if (Debug.isOn(decodeString(""))) {                           
			            	Debug.print(Debug.out, decodeString("")+e.toString());
			            	e.printStackTrace();
			            }
					result = new ProtoSSLEngineResult( Status.BUFFER_OVERFLOW, 0, 0);
				}
        	} else if(handshaker != null && handshaker.isStarted()) {
        		if (!recordBuffer.isEmpty()) {
        			try {
        				//send the record
        				produced = recordBuffer.drainTo(dsts);
        			} catch (IOException e) {
        				 if (Debug.isOn(decodeString(""))) {                           
     			            	Debug.print(Debug.out, decodeString("")+e.toString());
     			            	e.printStackTrace();
     			            }
        				//don't leave the record incomplete
        				if (e.getCause() instanceof BufferOverflowException) {
        					return new ProtoSSLEngineResult( Status.BUFFER_OVERFLOW, 0, 0);
        				}
        				handleException(e); 
        				
        			}
        			//we still have some data in the buffer
        			if (!recordBuffer.isEmpty()) {
        				status = Status.HS_NEED_WRAP;
        			} else {
        				if (handshakeFinished) {
        					status = Status.HS_FINISHED;
        					//set the session
        					session = handshaker.getSession();
        					handshaker = null;
        					state = STATE_DATA;
        				} else {
        					try {
        						status = handshaker.checkStatus();
        						if (status == Status.HS_FINISHED) {
        							handshakeFinished = true;
        							status = Status.HS_NEED_UNWRAP;
        						}
							} catch (IOException e) {
			        			if (Debug.isOn(decodeString(""))) {                           
				            		Debug.print(Debug.out, decodeString("")+e.toString());
				            		e.printStackTrace();
			            		}
								handleException(e); 
							}
							
        				}
        			}
        			
        			result = new ProtoSSLEngineResult(status, 0, produced);
        		} else {
        			//there's no data left in the record buffer
        			try {	        				
        				status = handshaker.wrapNext();
        				produced = recordBuffer.drainTo(dsts);
        				if (status == Status.HS_FINISHED && !recordBuffer.isEmpty()) {
        					status = Status.HS_NEED_WRAP;
        					handshakeFinished =  true;
        				}
        			} catch (IOException e) {
    				 if (Debug.isOn(decodeString(""))) {                           
 			            	Debug.print(Debug.out, decodeString("")+e.toString());
 			            	e.printStackTrace();
 			            }
        				//don't leave the record incomplete
        				if (e.getCause() instanceof BufferOverflowException) {
        					return new ProtoSSLEngineResult( Status.BUFFER_OVERFLOW, 0, 0);
        				}
        				handleException(e); 	        				
    				}
        			result = new ProtoSSLEngineResult(status, 0, produced);
        		}
        		
        	} else {
        		try {
				this.restartHandshake();
				produced = recordBuffer.drainTo(dsts);
				result = new ProtoSSLEngineResult(Status.HS_NEED_UNWRAP, 0, produced);
        		} catch (IOException e) {
    				 if (Debug.isOn(decodeString(""))) {                           
 			            	Debug.print(Debug.out, decodeString("")+e.toString());
 			            	e.printStackTrace();
 			            }
    				if (e.getCause() instanceof BufferOverflowException) {
    					result = new ProtoSSLEngineResult( Status.BUFFER_OVERFLOW, 0, 0);
    				} else {
    					handleException(e); 
    				}
				}
        		
        	}
            break;
            
        case STATE_DATA_RENEGOTIATE:
        	// Unlike the single-buffer form, no data here returns OK with zero counts without
        	// calling wrapApplicationData.
        	if (hasAtLeastOneData) {
                try {
                    result = wrapApplicationData(processedSrcs, dsts);
                } catch (BufferOverflowException e) {
                	 if (Debug.isOn(decodeString(""))) {                           
		            	Debug.print(Debug.out, decodeString("")+e.toString());
		            	e.printStackTrace();
		            }
                    result = new ProtoSSLEngineResult(Status.BUFFER_OVERFLOW, 0, 0);
                }                    
            } else {
            	result = new ProtoSSLEngineResult( Status.OK, 0, 0);
            }
        	break;  
            
        case STATE_OUTBOUND_CLOSED:
        	if (!outboundDone && hasAtLeastOneData) {
	        	 try {
        			result = wrapApplicationData(processedSrcs, dsts);
				} catch (BufferOverflowException e) {
  				 if (Debug.isOn(decodeString(""))) {                           
			            	Debug.print(Debug.out, decodeString("")+e.toString());
			            	e.printStackTrace();
			            }
					result = new ProtoSSLEngineResult( Status.BUFFER_OVERFLOW, 0, 0);
				}
	        	break;
        	}
        	// falls through
        case STATE_INBOUND_CLOSED:
        	if (!recordBuffer.isEmpty()) {
        		try {
    	            produced = recordBuffer.drainTo(dsts);
				} catch (IOException e) {
  				 if (Debug.isOn(decodeString(""))) {                           
			            	Debug.print(Debug.out, decodeString("")+e.toString());
			            	e.printStackTrace();
			            }
					if (e.getCause() instanceof BufferOverflowException) {
						new ProtoSSLEngineResult( Status.BUFFER_OVERFLOW, 0, 0);
					}
					closeFatally();
					throw (SSLException) new SSLException(e.toString()).initCause(e);
				}
	          //we still have some data in the buffer
  				if (!recordBuffer.isEmpty()) {
  					result = new ProtoSSLEngineResult(Status.HS_NEED_WRAP, 0, produced); 
  				} else {
  					closeFatally();
  					result = new ProtoSSLEngineResult( Status.CLOSED, 0, produced);
  				}
        	} else {
        		closeFatally();
        		result = new ProtoSSLEngineResult( Status.CLOSED, 0, 0);
        	}
        	break;

        case STATE_CLOSED:
        	result = new ProtoSSLEngineResult(Status.CLOSED, 0, 0);
        	break;

        default:
        	break;
        }
        if (Debug.isOn(decodeString(""))) {
            Debug.println(Debug.out, decodeString("")+result.inBytesConsumed()+decodeString("")+result.outBytesProduced()+decodeString("")+result.getStatus());
        }	
    	return result;
    }
    
    /**
     * Unwraps a network buffer into an application data buffer
     * 
     * @see javax.net.ssl.SSLEngine#unwrap(java.nio.ByteBuffer, java.nio.ByteBuffer)
     */
    public ProtoSSLEngineResult unwrap(final ByteBuffer src, final ByteBuffer dst)
	throws SSLException, ReadOnlyBufferException {
    	ProtoSSLEngineResult result = null;
    	 
    	//Handle buffers and close state
    	 switch (state) {
    	    // In a half-closed state, when the inbound side is done or no input is given, the
    	    // engine reports CLOSED once the queued close records are gone, tearing itself down,
    	    // or asks for wrap while records remain.
    	    case STATE_OUTBOUND_CLOSED:
    	    case STATE_INBOUND_CLOSED:
    	    	if (inboundDone || src == null || src.remaining() == 0 ) {
    	    		if (recordBuffer.isEmpty()) {
    	            		closeFatally();
    	            		return new ProtoSSLEngineResult( Status.CLOSED, 0, 0);
    	         	} else {
    	         		return new ProtoSSLEngineResult( Status.HS_NEED_WRAP, 0, 0);
    	         	}
    	    	}
    	    	break;
    	    case STATE_CLOSED:
    	    	return new ProtoSSLEngineResult( Status.CLOSED, 0, 0);
    	    default:
    	    	break;
    	 
    	 }
    	 //We quit immediately if src is null or has 0 length 
    	 if (src == null || src.remaining() == 0) {
    		 // Without input, the initial handshake reports the handshaker's status, or
    		 // HS_NEED_WRAP while output is queued so the caller sends it first; every other state
    		 // reports BUFFER_UNDERFLOW.
    		 if (state == STATE_HANDSHAKE_START) {
    			  if (recordBuffer.isEmpty()) {            		  
            		  try {
            			  return new ProtoSSLEngineResult(handshaker.checkStatus(), 0, 0);
                      } catch (IOException e) {
            				 if (Debug.isOn(decodeString(""))) {                           
        			            	Debug.print(Debug.out, decodeString("")+e.toString());
        			            	e.printStackTrace();
        			            }
            				handleException(e);                     
                      }	            	  
	              } else  {
	            	  //pending output must be wrapped first
	            	  return  new ProtoSSLEngineResult(Status.HS_NEED_WRAP, 0, 0);
	              }
			 
    		 } else {
    			 return new ProtoSSLEngineResult(Status.BUFFER_UNDERFLOW, 0, 0);
    		 }
    	 }
    	 
         // A null destination is allowed and becomes an empty array; only an application-data
         // record needs destination space.
         if (dst != null && dst.isReadOnly())
             throw new ReadOnlyBufferException();          
         //now unwrap to buffers
         try {
        	 if (Debug.isOn (decodeString(""))) {
                 Debug.println (Debug.out, decodeString(""));
             }
			// Only the single source is given, so the result's consumed count is how far that
			// buffer moved.
			result = unwrapRecords(reader.input, new ByteBuffer[]{src}, dst == null ? new ByteBuffer[]{} : new ByteBuffer[]{dst} );
			
		} catch (IOException e) {
			if (Debug.isOn(decodeString(""))) {                           
            	Debug.print(Debug.out, decodeString("")+e.toString());
            	e.printStackTrace();
            }
			// An overflow cause becomes BUFFER_OVERFLOW with the sources already rewound; every
			// other failure goes to handleException, which always throws, so result is set
			// whenever the code below runs.
			Throwable rootCause = e.getCause();
	        if (rootCause != null) {
	            if (rootCause instanceof BufferOverflowException) {
	            	return new ProtoSSLEngineResult(Status.BUFFER_OVERFLOW, 0, 0);
	            } else {
	            	handleException(e);
	            }
	        } else {
	            handleException(e);
	        }
		}
           
         if (Debug.isOn(decodeString(""))) {
             Debug.println(Debug.out, decodeString("")+result.inBytesConsumed()+decodeString("")+result.outBytesProduced()+decodeString("")+result.getStatus());
         }	
         
    	return result;
    	 
     }

    
	public ProtoSSLEngineResult unwrap(final ByteBuffer[] srcs, final ByteBuffer[] dsts)
	throws SSLException, ReadOnlyBufferException {
   	
    	ProtoSSLEngineResult result = null;
    	 
    	//Handle buffers and close state
    	ByteBuffer[] processedSrcs = srcs;
    	// noData becomes false at the first non-null source with bytes, and the loop stops there;
    	// with no such source it stays true.
    	boolean noData = false;
    	if (srcs == null || srcs .length == 0) {
    		noData = true;
    	} else {
    		for (int j = 0; j < srcs.length; j++) {
    			if (srcs[j] == null || srcs[j].remaining() == 0) {
    				noData = true;
    			} else {
    				noData = false;
    				break;
    			}
    		}
    		if (!noData) {
    			//just clean the null buffers
    			int nonNullCount = 0;
    			for (int j = 0; j < srcs.length; j++) {
    				if (srcs[j]!= null) {
    					nonNullCount++;
    				}
    			}
    			// Null sources are compacted out as in the array wrap, so unwrapRecords sees only
    			// real buffers, including any empty ones.
    			if (nonNullCount < srcs.length) {
    				processedSrcs = new ByteBuffer[nonNullCount];
    				for (int j = 0, k = 0; j < srcs.length; j++, k++) {
    					if(srcs[j] != null) {
    						processedSrcs[k] = srcs[j];    						
    					} else {
    						k--;
    					}
    				}
    			}
    		}
    	}
    	 
    	 // The close handling and the no-input rules match the single-buffer unwrap, using noData
    	 // in place of the null or empty check.
    	 switch (state) {
    	    case STATE_OUTBOUND_CLOSED:
    	    case STATE_INBOUND_CLOSED:
    	    	if (inboundDone || noData) {
    	    		if (recordBuffer.isEmpty()) {
    	            		closeFatally();
    	            		return new ProtoSSLEngineResult( Status.CLOSED, 0, 0);
    	         	} else {
    	         		return new ProtoSSLEngineResult( Status.HS_NEED_WRAP, 0, 0);
    	         	}
    	    	}
    	    	break;
    	    case STATE_CLOSED:
    	    	return new ProtoSSLEngineResult( Status.CLOSED, 0, 0);
    	    default:
    	    	break;
    	 
    	 }
    	 //We quit immediately if there is no source data 
    	 if (noData ) {
    		 if (state == STATE_HANDSHAKE_START) {
    			  if (recordBuffer.isEmpty()) {            		  
            		  try {
            			  return new ProtoSSLEngineResult(handshaker.checkStatus(), 0, 0);
                      } catch (IOException e) {
            				 if (Debug.isOn(decodeString(""))) {                           
        			            	Debug.print(Debug.out, decodeString("")+e.toString());
        			            	e.printStackTrace();
        			            }
            				handleException(e);                     
                      }	            	  
	              } else  {
	            	  //pending output must be wrapped first
	            	  return  new ProtoSSLEngineResult(Status.HS_NEED_WRAP, 0, 0);
	              }
			 
    		 } else {
    			 return new ProtoSSLEngineResult(Status.BUFFER_UNDERFLOW, 0, 0);
    		 }
    	 }
    	 //if we have dst buffers we check for readOnly
         if (dsts != null) {
	         for (int j = 0; j < dsts.length; j++) {
	        	 if (dsts[j].isReadOnly())
	        		 throw new ReadOnlyBufferException();
	         }
         }
        //now unwrap to buffers
         try {
        	 if (Debug.isOn (decodeString(""))) {
                 Debug.println (Debug.out, decodeString(""));
             }
			// The destinations go through unchanged, so positions and limits are set on each of
			// them as unwrapRecords spreads the plaintext.
			result = unwrapRecords(reader.input, processedSrcs, dsts);
		} catch (IOException e) {
			if (Debug.isOn(decodeString(""))) {                           
            	Debug.print(Debug.out, decodeString("")+e.toString());
            	e.printStackTrace();
            }
            //a BufferOverflowException cause means the destination buffers are too small
            if (e.getCause() instanceof BufferOverflowException) {
            	// Too little destination room becomes a status rather than an exception, and other
            	// failures go through handleException, which always throws.
            	return new ProtoSSLEngineResult(Status.BUFFER_OVERFLOW, 0, 0);
            }
            handleException(e);
		}
          
         if (Debug.isOn(decodeString(""))) {
             Debug.println(Debug.out, decodeString("")+result.inBytesConsumed()+decodeString("")+result.outBytesProduced()+decodeString("")+result.getStatus());
         }	
         
    	return result;
    	 
     }
    
    public Runnable getDelegatedTask() {    	
    	// Returns null once the handshake has completed and the handshaker has been released.
    	if (handshaker != null) {
    		return handshaker.getTask();
    	}
    	return null;
    }
    
    /**
     * A new handshaker is always built. A ClientHandshaker begins at once, while the other kind is
     * begun and flushed only outside STATE_HANDSHAKE_START, that is, during a renegotiation.
     */
    private void restartHandshake() throws IOException {    	
    	rebuildHandshaker();
        if (handshaker instanceof ClientHandshaker) {
			handshaker.begin();
		} else {
			if (state != STATE_HANDSHAKE_START) {
				handshaker.begin();
				handshaker.messageOut.flush();    				
			}
		}                            
    }
    
	public String getPeerHost() {    	
    	return peerHost;
    }
    
	public int getPeerPort() {
    	return peerPort;
    }
	
	/**
	 * Set by closeInput, which also runs from fatal and closeFatally, so a failed engine also
	 * reports its inbound side as done.
	 */
	public boolean isInboundDone() {
		return inboundDone;
	}
	
	/**
	 * Reports true only once the engine is fully closed, and at that point also records
	 * outboundDone.
	 */
	public boolean isOutboundDone() {
		// closed state means everything is finished for both sides 
		if (state == STATE_CLOSED) {
			outboundDone = true;
			return true;
		}		
		return false;
	}

	/**
	 * Closes the output side and queues close_notify unless another alert went out before; the
	 * caller then drains it with wrap.
	 */
	public void closeOutbound() {
        closeOutput(true);        
    }
	 
	/**
     * Closes the output side, optionally sending a close_notify alert.
     */
    private void closeOutput(boolean notify) {
		// Runs once, guarded by outboundDone: from STATE_HANDSHAKE_START the state becomes
		// STATE_INBOUND_CLOSED and from anywhere else STATE_OUTBOUND_CLOSED, and either way wrap
		// then drains the queue and reports CLOSED.
		if (outboundDone) {
			return;
        } else {
        	if (state == STATE_HANDSHAKE_START) {
        		//no handshake yet 
        		state = STATE_INBOUND_CLOSED;        		
        	} else {
        		state = STATE_OUTBOUND_CLOSED;        		
        	}
        	outboundDone = true;
        	//notify peer that we are closing the connection
        	if (notify & !alertSent) {
        		// A failure to queue close_notify is ignored, since the side is closed whether or
        		// not the alert goes out.
        		try {        			
        			sendAlert((byte) 1, (byte)0); // warning close_notify
				} catch (IOException e) {
				}
        	}
        }
    }
    
	public void closeInbound() {
		closeInput(true);
    }	
	 
	/**
     * Closes the input side, optionally sending a close_notify alert.
     */
    private void closeInput(boolean notify) {
		// Guarded by inboundDone, this uses the same state transitions and close_notify rule as
		// closeOutput.
		if (inboundDone) {
			return;
        } else {
        	if (state == STATE_HANDSHAKE_START) {
        		//no handshake yet 
        		state = STATE_INBOUND_CLOSED;        		
        	} else {
        		state = STATE_OUTBOUND_CLOSED;        		
        	}
        	inboundDone = true;
        	//notify peer that we are closing the connection
        	if (notify & !alertSent) {
        		try {        			
        			sendAlert((byte) 1, (byte)0); // warning close_notify
				} catch (IOException e) {
				}
        	}
        }
    }
	
	/**
	 * The new setting reaches the current handshaker only if it has not started, and every
	 * handshaker built later copies it.
	 */
	public synchronized void setEnableSessionCreation(boolean enable) {
		enableSessionCreation = enable;
		if (handshaker != null ) {
			if (!handshaker.isStarted()) {
				handshaker.setEnableSessionCreation(enableSessionCreation);
			}			
		}
	}
	
	public synchronized boolean getEnableSessionCreation() {
		return enableSessionCreation;
	}
	
	public int getPacketBufferSize( ) {		
		return MAX_PACKET_SIZE;
	}
	
	public int getApplicationBufferSize() {		
		return MAX_APPLICATION_SIZE;
	}
	
	/*
     * Handle an alert record.
     */
	private ProtoSSLEngineResult.Status handleAlertRecord(HandshakeInput in)
	throws IOException
    {
		// The alert's first byte is its level and the second its description; a description byte
		// of -1 is rejected with illegal_parameter.
		byte level = (byte)in.read();
        byte description = (byte)in.read();
        Status status = null;
        if (description == -1) {
            fatal((byte) 47, decodeString("")); // illegal_parameter
        }

        if (Debug.isOn(decodeString(""))) {
            Debug.print(Debug.out, currentThreadName());
            Debug.print(Debug.out, decodeString("")+cipherVersion+decodeString(""));
            if (level == 2) {
                Debug.print(Debug.out, decodeString(""));
            } else if (level == 1) {
                Debug.print(Debug.out, decodeString(""));
            } else {
                Debug.print(Debug.out, decodeString("")+ (0xff & level)+decodeString(""));
            }
            Debug.println(Debug.out, AbstractJsseSocket.describeCode(description));
        }

        // A warning close_notify during the initial handshake is fatal unexpected_message; at any
        // later state it closes the engine fully and reports CLOSED. Any other warning goes to the
        // handshaker if one exists, and the caller is asked to unwrap again.
        if (level == 1) { // warning
            if (description == 0) { // close_notify
                if (state == STATE_HANDSHAKE_START) {
                    fatal((byte) 10,
                          decodeString(""));
                } else {                	
                    closeFatally();
                    status = Status.CLOSED;
                }
            } 
            else {
                /*
                 * Other warnings are passed to the handshaking code.
                 */
                if (handshaker != null) {
                	handshaker.handleWarning(description);
				}                
                status = Status.HS_NEED_UNWRAP;
            }
        } else {  // fatal or unknown level
        	// For a fatal or unknown level, the peer's alert is recorded as engineException if
        	// nothing came first. fatal then finds that exception set and takes its teardown
        	// branch, so no alert is sent back and the thrown exception describes the peer's
        	// alert.
        	String eStr = decodeString("") + AbstractJsseSocket.describeCode(description);
        	if (engineException == null) {
        		engineException = AbstractJsseSocket.newSslException (description, eStr);
        	}
        	//cause the exception to be thrown
        	fatal((byte) 10, eStr);
            
        }
        return status;
    }

	public void setHandshakeFlag(boolean handshake) throws IOException {		
	}
	
    public String getPeerHostName() {
    	return getPeerHost();
    }
    
    public int getPort() {
    	return getPeerPort();
    }
    
    /**
     * An engine has no socket of its own, so the local port is always reported as -1.
     */
    public int getLocalPort() {    	
    	return -1;
    }
    
    /**
     * Closes both sides at once, with no close_notify sent.
     */
    public void close() {
    	closeFatally();
    }
    
    public String getPeerAddress() {
    	// Resolves the stored host name, and returns null when it cannot be resolved.
    	try {
			return InetAddress.getByName(getPeerHostName()).getHostAddress();
		} catch (UnknownHostException e) {
			return null;
		}    		
    }
    
    public void handleException(Exception e) throws SSLException {    	
    	// Once any side is closed, no alert is attempted and the failure is just thrown as an
    	// SSLException chained to it.
    	if (state == STATE_OUTBOUND_CLOSED || state == STATE_INBOUND_CLOSED || state == STATE_CLOSED) {
    		throw (SSLException) new SSLException(e.toString()).initCause(e);
    	}    	
    	   	
    	// handleException always throws. A plain IOException goes through fatal with
    	// unexpected_message, and the SSLException that fatal throws is caught and rethrown around
    	// the original message. An SSLException also uses unexpected_message, while any other
    	// exception is sent as internal_error (80).
    	boolean isSSLExc = e instanceof SSLException;
        if (!isSSLExc && e instanceof IOException) {
        	try {
				fatal((byte) 10, e);
			} catch (IOException ioe) {
				 throw (SSLException) new SSLException(e.toString()).initCause(ioe);
			}
        }
        fatal(isSSLExc ? (byte) 10 : (byte) 80, e); // unexpected_message or internal_error
    }
 
   

    /** Wraps a buffer array of application data into a TLS Record
     * @param srcs the data to wrap
     * @return ProtoSSLEngineResult containing the produced data in the dst
     *         and the information about the number of consumed bytes
     * @throws SSLException
     */
    private ProtoSSLEngineResult wrapApplicationData(ByteBuffer[] srcs, ByteBuffer[] dsts)
	throws SSLException	{
    	
		// Whole source buffers are taken in order while the running total stays at or below
		// MAX_APPLICATION_SIZE, and the first buffer that would pass it ends the loop. With 10000
		// and 8000 bytes, the first is taken and the second would make 18000, so consumed is 10000
		// and the second buffer is untouched; a single buffer over the limit gives a consumed
		// count of 0.
		int totalConsumedSrc = 0;
		int totalProducedDst = 0;
		//save positions for restore purpose if needed
		final int[] srcBufferPositions = new int[srcs.length];
		// Saved positions let a failure rewind every source so the caller can offer the same data
		// again.
		for (int j = 0; j < srcs.length; j++) {
			srcBufferPositions[j]  = srcs[j].position();
		}
		// dstLen is the total room across all destinations, compared against the encrypted record
		// size before anything is drained.
		int dstLen = 0;
		for (int j = 0; j < dsts.length; j++) {
			dstLen += dsts[j].remaining();
		}
        try {
	        // Holding the write lock keeps handshake and alert records flushed by other threads
	        // from mixing with this record in the writer and the record buffer.
	        synchronized (lock) { // serialize record writes
	        	for (int j = 0; j < srcs.length; j++) {
		        	totalConsumedSrc += srcs[j].remaining();
		        	//limit how much data can be written to the stream
		        	if (totalConsumedSrc > MAX_APPLICATION_SIZE ) {		        		
		        		// The buffer that would pass the limit is taken back out of the total, so
		        		// the result reports only bytes actually written.
		        		totalConsumedSrc -= srcs[j].remaining();
		        		break;
		        	}
		        	// An array-backed source is written from its backing array and then moved
		        	// forward by hand; any other source is read with get, which moves its position
		        	// itself.
		        	if (srcs[j].hasArray()) {
	                    writer.output.write (srcs[j].array(), srcs[j].position() + srcs[j].arrayOffset(), srcs[j].remaining());
	                    srcs[j].position(srcs[j].position() + srcs[j].remaining());
	                } else {
	                	byte[] tmp = new byte[srcs[j].remaining()];
	                    srcs[j].get(tmp, 0, tmp.length);
	                    writer.output.write(tmp);
	                }
	        	}
	        	// The size check comes before encryption: on overflow the staged bytes are
	        	// discarded and the exception is caught below, which rewinds the sources and
	        	// returns BUFFER_OVERFLOW.
	        	if (writer.output.wouldOverflow(dstLen, writeSpec, writeCipher)) {
	        		writer.output.reset ();      
	                throw new BufferOverflowException (); 
	            }
	        	// The spec is applied before encryption, matching the order flushRecord uses for
	        	// handshake records.
	        	writer.output.applySpec(writeSpec);
	        	writer.output.encrypt(writeCipher);
	        	//write the data to the destination buffers
	        	totalProducedDst = writer.output.drainTo(dsts);
            }
         } catch (IOException e) {
            //close the connection
            handleException(e);            
        	for (int j = 0; j < srcs.length; j++) {
 	 			srcs[j].position(srcBufferPositions[j]);
 	 		}
         } catch (RuntimeException e) {
        	//reset the src
        	 for (int j = 0; j < srcs.length; j++) {
        		 // Sources are rewound before anything else, so an overflow or any other runtime
        		 // failure leaves them as they were on entry.
        		 srcs[j].position(srcBufferPositions[j]);
        	 }
        	 if (e instanceof BufferOverflowException) {
     			return new ProtoSSLEngineResult(Status.BUFFER_OVERFLOW, 0, 0);	 				
     		}
        	handleException(e);
         }        
         // Success reports the plaintext bytes taken from the sources and the record bytes written
         // to the destinations.
         return new ProtoSSLEngineResult(Status.OK, totalConsumedSrc, totalProducedDst);
    }
    
    
	//Decodes an obfuscated string literal
	private static String decodeString(String message) {
		// Each character is XORed with one of five fixed keys chosen by its index modulo 5, so
		// index 6 uses the case-1 key; since XOR undoes itself, running the result through again
		// gives back the input.
		char[] chars = message.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 65;
					break;
				case 1:
					key = 124;
					break;
				case 2:
					key = 77;
					break;
				case 3:
					key = 30;
					break;
				default:
					key = 93;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}

}
