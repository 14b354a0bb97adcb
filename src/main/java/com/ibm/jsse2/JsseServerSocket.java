/*
 * Holds the listening settings for SSL connections: cipher suites, protocols, client-auth mode,
 * client or server role, and whether new sessions may be created. accept() copies them into each
 * new JsseAcceptedSocket. Every constructor goes through setContext, which rejects a null config
 * and loads the default suite list and the context's default protocols. Before handing out a
 * connection, accept() checks once that the handshake engine supports at least one enabled suite.
 * That result is cached until the suite list is replaced.
 */
package com.ibm.jsse2;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Iterator;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLServerSocket;

final class JsseServerSocket extends SSLServerSocket {
	
	private SslConfig context;
    
    // 0 = no client auth, 1 = requested, 2 = required
    private byte clientAuthMode = 0;
    
    private boolean serverMode = true;
    
    private boolean sessionCreationEnabled = true;

    private CipherSuiteList cipherSuites = null;

    private ProtocolList protocols = null;

    /**
     * Cleared whenever the suite list is replaced, so the next accept() checks the new list again.
     */
    private boolean cipherSuitesVerified = false;
    
    JsseServerSocket(int sslPort, int backlog, SslConfig context)
        throws IOException, SSLException {

        super(sslPort, backlog);

        setContext(context);
    }

    JsseServerSocket(int sslPort, int backlog, InetAddress address,
                     SslConfig context) throws IOException {

        super(sslPort, backlog, address);

        setContext(context);
    }

    JsseServerSocket(SslConfig context) throws IOException {
        setContext(context);
    }

    private void setContext(SslConfig context) throws SSLException {
    	
    		if (context == null) {
    			throw new SSLException(decodeString(""));
    		} else {
            this.context = context;
            cipherSuites = CipherSuiteList.getDefault();
            protocols = new ProtocolList(context.defaultProtocols);
    		}
    }

    public String[] getSupportedCipherSuites() {
        // The suite list is initialized before the supported set is read.
        CipherSuiteList.initialize();
        return CipherSuiteList.getSupported().toStringArray();
    }

    public synchronized String[] getEnabledCipherSuites() {
    	
    		return cipherSuites.toStringArray();
    }

    public synchronized void setEnabledCipherSuites(String[] suites) {
    	
    		cipherSuites = new CipherSuiteList(suites);
        cipherSuitesVerified = false;
    }

    public String[] getSupportedProtocols() {
    	
    		return ProtocolList.getSupported().toStringArray();
    }

    public synchronized void setEnabledProtocols(String[] protocols) {
    	
    		this.protocols = new ProtocolList(protocols);
    }

    public synchronized String[] getEnabledProtocols() {
    	
    		return protocols.toStringArray();
    }

    public void setNeedClientAuth(boolean need) {
    	
    		// Need and want share one field, so the last call wins: setWantClientAuth(true)
    		// followed by setNeedClientAuth(false) leaves 0, and getWantClientAuth then returns
    		// false.
    		clientAuthMode = need ? (byte) 2 : (byte) 0;
    }

    public boolean getNeedClientAuth() {
    	
    		return clientAuthMode == 2;
    }

    public void setWantClientAuth(boolean want) {
    	
    		clientAuthMode = want ? (byte) 1 : (byte) 0;
    }

    public boolean getWantClientAuth() {
    	
    		return clientAuthMode == 1;
    }

    public void setUseClientMode(boolean mode) {
    	
    		// Stored inverted: client mode true means serverMode false.
    		serverMode = !mode;
    }

    public boolean getUseClientMode() {
    	
    		return !serverMode;
    }

    public void setEnableSessionCreation(boolean flag) {
    	
    		sessionCreationEnabled = flag;
    }

    public boolean getEnableSessionCreation() {
    	
    		return sessionCreationEnabled;
    }

    /**
     * Order matters: suites are verified first, then the socket is built from the current
     * settings, then implAccept ties it to the incoming connection, and finishAccept runs only
     * after that.
     */
    public Socket accept() throws IOException {

        verifyCipherSuites();

        JsseAcceptedSocket socket =
            new JsseAcceptedSocket(context, serverMode, cipherSuites,
                                   clientAuthMode, sessionCreationEnabled,
                                   protocols);

        implAccept(socket);
        
        socket.finishAccept();

        return socket;
    }

    private void verifyCipherSuites() throws IOException {
    	
    		synchronized (this) {
    			
 		        // The check is skipped in client mode and once a suite has passed.
 		        if (cipherSuitesVerified || !serverMode) {
		          return;
 		        }
 		        // A throwaway socket is built only to get a handshake engine set up with the
 		        // current settings.
 		        HandshakeEngine engine = new JsseAcceptedSocket(
		            context,
		            serverMode,
		            cipherSuites,
		            clientAuthMode,
		            sessionCreationEnabled,
		            protocols
		        ).getHandshakeEngine();
 		        // Try every enabled suite with the flag set, then once more with it cleared
 		        boolean flag = true;
 		        do {
 		          for (Iterator it = cipherSuites.iterator(); it.hasNext(); ) {
 		            if (engine.supportsCipherSuite((CipherSuite)it.next(), flag)) {
 		              // The first supported suite in either pass ends the check and caches the
 		              // success; if both passes find none, an SSLException is thrown.
 		              cipherSuitesVerified = true;
 		              return;
 		            }
 		          }
 		          if (!flag) {
 		            break;
 		          }
 		          flag = false;
 		        } while (true);
 		        throw new SSLException(decodeString(""));
    		}
    }

    public String toString() {
    	
    		// The decoded prefix is placed before the inherited ServerSocket description.
    		return decodeString("") + super.toString() + "";
    }
    
	// Decodes an obfuscated string literal with a 5-value XOR key.
	private static String decodeString( String s ){
		// The same in-place XOR scheme, but with its own five keys. Here checkEnd alternates: on
		// one pass it tests the bound and clears itself, and on the next it XORs a single
		// character and sets itself again.
		char[] chars = s.toCharArray();
		char[] array = chars;
		int length = chars.length;
		// For input of one character the flag starts at 0, so the first character is changed
		// before any bound test.
		int checkEnd = length <= 1 ? 0 : 1;
		int i = 0;
		
		while (true) {
			if (checkEnd != 0) {
				if (i >= length) {
					break;
				}
				checkEnd = 0;
			}
			else {
				chars = array;
				final int index = i;
				final char c = array[i];
				int key = 0;
				switch (i % 5) {
					case 0: {
						key = 52;
						break;
					}
					case 1: {
						key = 54;
						break;
					}
					case 2: {
						key = 19;
						break;
					}
					case 3: {
						key = 34;
						break;
					}
					default: {
						key = 37;
						break;
					}
				}
				chars[index] = (char)(c ^ key);
				i = index + 1;
				if (length != 0) {
					checkEnd = 1;
				}
			}
		}
		return new String(array);
	}

}
