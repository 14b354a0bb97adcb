/*
 * Builds the shared base for the package's SSL sockets: each socket query and option call goes
 * either to the inherited Socket implementation or to a wrapped socket, chosen by whether delegate
 * refers to this instance. The only state the class holds is delegate, fixed by the constructor
 * and read by every forwarding method. It also turns a one-byte code into a message and into an
 * SSLException or SSLHandshakeException carrying details and an optional cause. Half-close, urgent
 * data and out-of-band inline calls are refused with exceptions rather than forwarded.
 */
package com.ibm.jsse2;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.channels.SocketChannel;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocket;

abstract class AbstractJsseSocket extends SSLSocket {
	
	private static final String EMPTY_MESSAGE = "";

	/**
	 * Read once when the class loads, through Debug.getBoolean with false as the fallback.
	 */
	static final boolean traceEnabled = Debug.getBoolean(decodeString(""), false);
    
	/**
	 * These codes serve as case labels in describeCode and newSslExceptionWithCause, so they must
	 * stay compile-time constants.
	 */
	static final byte CODE_1 = 1;
	static final byte CODE_2 = 2;
    
	static final byte CODE_0 = 0;
    static final byte CODE_10 = 10;
	static final byte CODE_20 = 20;
	static final byte CODE_21 = 21;
    static final byte CODE_22 = 22;
    
	static final byte CODE_30 = 30;
	static final byte CODE_40 = 40;
	static final byte CODE_41 = 41;
	static final byte CODE_42 = 42;
    static final byte CODE_43 = 43;
	static final byte CODE_44 = 44;
	static final byte CODE_45 = 45;
	static final byte CODE_46 = 46;
    static final byte CODE_47 = 47;
	static final byte CODE_48 = 48;
	static final byte CODE_49 = 49;
	static final byte CODE_50 = 50;
    static final byte CODE_51 = 51;
    
	static final byte CODE_60 = 60;
	static final byte CODE_70 = 70;
	static final byte CODE_71 = 71;
	static final byte CODE_80 = 80;
	static final byte CODE_90 = 90;
	static final byte CODE_100 = 100;
	
    // Underlying socket; this instance itself when not layered over another socket
    final Socket delegate;
    
    /**
     * Standalone form: delegate is set to this, so every forwarding method takes the super branch
     * and this socket is its own transport.
     */
    AbstractJsseSocket() {
    	
    		delegate = this;
    }
    
    /**
     * Layered form: every forwarding method below sends its call to the given socket instead of
     * the inherited implementation.
     */
    AbstractJsseSocket(Socket socket) {
    	
    		delegate = socket;
    }
    
    /**
     * Each listed code gets its own fixed message; any other code falls to the default branch,
     * which prints the code as unsigned via & 0xff, so (byte) -56 shows as 200.
     */
    static String describeCode(byte code) {
    	
    		String message;
    	
    		switch (code) {
    		
	        case CODE_0:
	          message = decodeString("");
	          break;
	          
	        case CODE_10:
	          message = decodeString("");
	          break;
	          
	        case CODE_20:
	          message = decodeString("");
	          break;
	        case CODE_21:
	          message = decodeString("");
	          break;
	        case CODE_22:
	          message = decodeString("");
	          break;
	        
	        case CODE_30:
	          message = decodeString("");
	          break;
	        
	        case CODE_40:
	          message = decodeString("");
	          break;
	        case CODE_41:
	          message = decodeString("");
	          break;
	        case CODE_42:
	          message = decodeString("");
	          break;
	        case CODE_43:
	          message = decodeString("");
	          break;
	        case CODE_44:
	          message = decodeString("");
	          break;
	        case CODE_45:
	          message = decodeString("");
	          break;
	        case CODE_46:
	          message = decodeString("");
	          break;
	        case CODE_47:
	          message = decodeString("");
	          break;
	        case CODE_48:
	          message = decodeString("");
	          break;
	        case CODE_49:
	          message = decodeString("");
	          break;
	        case CODE_50:
	          message = decodeString("");
	          break;
	        case CODE_51:
	          message = decodeString("");
	          break;
	          
	        case CODE_60:
	          message = decodeString("");
	          break;
	        
	        case CODE_70:
	          message = decodeString("");
	          break;
	        case CODE_71:
	          message = decodeString("");
	          break;
	          
	        case CODE_80:
	          message = decodeString("");
	          break;
	          
	        case CODE_90:
	          message = decodeString("");
	          break;
	          
	        case CODE_100:
	          message = decodeString("");
	          break;
	          
	        default:
	          message = new StringBuffer().append(decodeString("")).append(code & 0xff).append("").toString();        
	      
    		}
    		return message;
    }
  
    /**
     * Same as newSslExceptionWithCause with no cause.
     */
    static SSLException newSslException(byte code, String details) {
    	
    		return newSslExceptionWithCause(code, (Throwable)null, details);
    }
  
    static SSLException newSslExceptionWithCause(byte code, Throwable throwable, String details) {
    	
 	        // The message is never null: missing details fall back to the cause's toString(), and
 	        // with no cause either, to the empty constant.
 	        if (details == null) {
 	        	
 	          if (throwable != null) {
 	        	  
 	            details = throwable.toString();
 	          }
 	          else {
 	            details = EMPTY_MESSAGE;
	          }
 	        }
		    SSLException sslException;
 	        
 		    // Codes 40 to 46, 48, 49, 51, 60 and 71 give an SSLHandshakeException; every other
 		    // code, including 47 and 50, gives a plain SSLException.
 		    switch (code) {
	        case CODE_40:
	        case CODE_41:
	        case CODE_42:
	        case CODE_43:
	        case CODE_44:
	        case CODE_45:
	        case CODE_46:
	        case CODE_48:
	        case CODE_49:
	        case CODE_51:
	        case CODE_60:
	        case CODE_71:
	        	sslException = new SSLHandshakeException(details);
	        	break;
	        	
	        default:
	        		sslException = new SSLException(details);
	        }
 	        // The cause is attached only when one is given; initCause can be called once, and here
 	        // it is called on a fresh exception.
 	        if (throwable != null) {
 	        	
		          sslException.initCause(throwable);
 	        }
 	        
 	        return sslException;
    }

    public final SocketChannel getChannel() {
    	
    		// The same pattern recurs below: if delegate is this instance, use the inherited
    		// Socket state; otherwise ask the wrapped socket.
    		return delegate == this ? super.getChannel() :
    			delegate.getChannel();
    }
    
    public final void connect(SocketAddress socketAddress) throws IOException {
    	
    		// A timeout of 0 means Socket.connect waits with no time limit; the two-argument
    		// connect is left to subclasses.
    		connect(socketAddress, 0);
    }
    
    public final boolean isConnected() {
    	
    		return delegate == this ? super.isConnected() :
    			delegate.isConnected();
    }
    
    public final boolean isBound() {
    	
		    return delegate == this ? super.isBound() : delegate.isBound();
    }
    
    public final void shutdownInput() throws IOException {
    	
    		// Half-close is refused with an unchecked exception, even though the signature
    		// declares IOException.
    		throw new UnsupportedOperationException(decodeString(""));
 	}

  public final void shutdownOutput() throws IOException {
	  
	  throw new UnsupportedOperationException(decodeString(""));
  }
  
  public final boolean isInputShutdown() {
	  
	  return delegate == this ? super.isInputShutdown() : delegate.isInputShutdown();
  }
  
  public final boolean isOutputShutdown() {
	  
	  return delegate == this ? super.isOutputShutdown() : delegate.isOutputShutdown();
  }
  
  /**
   * Tries a normal close first; if that fails with IOException, a standalone socket falls back to
   * closing its inherited socket directly, and any second failure is dropped. super.finalize()
   * runs in every case, because of the finally block.
   */
  protected final void finalize()  throws Throwable {
	  
	  try {
		  close();
	  }
	  catch (IOException e) {
		  
		  try {
			  if (delegate == this) {
				  super.close();
			  }
			  return;
		  }
		  catch (IOException e2) {
			  return;
		  }
	  }
	  finally {
		  super.finalize();
	  }
  }
  
  public final InetAddress getInetAddress() {
	  
	  return delegate == this ? super.getInetAddress() : delegate.getInetAddress();
  }
  
  public final InetAddress getLocalAddress() {
	  
	  return delegate == this ? super.getLocalAddress() : delegate.getLocalAddress();
  }
  
  public final int getPort() {
	  
	  return delegate == this ? super.getPort() : delegate.getPort();
  }
  
  public final int getLocalPort() {
	  
	  return delegate == this ? super.getLocalPort() : delegate.getLocalPort();
  }
  
  /**
   * Option setters and getters from here on forward to the inherited socket or the wrapped one, by
   * the same test on delegate.
   */
  public final void setTcpNoDelay(boolean on) throws SocketException {
	  if (this.delegate == this) {
	     super.setTcpNoDelay(on);
	     return;
	  }
	  this.delegate.setTcpNoDelay(on);
  }

  public final boolean getTcpNoDelay() throws SocketException {
	  if (this.delegate == this) {
	     return super.getTcpNoDelay();
	  }
	  return this.delegate.getTcpNoDelay();
  }

  public final void setSoLinger(boolean on, int linger) throws SocketException {
	  if (this.delegate == this) {
	     super.setSoLinger(on, linger);
	     return;
	  }
	  this.delegate.setSoLinger(on, linger);
  }

  public final int getSoLinger() throws SocketException {
	  if (this.delegate == this) {
	     return super.getSoLinger();
	  }
	  return this.delegate.getSoLinger();
  }

  public final void sendUrgentData(int data) throws SocketException {
	  // Urgent data and OOB inline are always refused with a SocketException and never reach
	  // either socket.
	  throw new SocketException(decodeString(""));
  }

  public final void setOOBInline(boolean on) throws SocketException {
	  throw new SocketException(decodeString(""));
  }

  public final boolean getOOBInline() throws SocketException {
	  throw new SocketException(decodeString(""));
  }

  public final int getSoTimeout() throws SocketException {
	  if (this.delegate == this) {
	     return super.getSoTimeout();
	  }
	  return this.delegate.getSoTimeout();
  }

  public final void setSendBufferSize(int size) throws SocketException {
	  if (this.delegate == this) {
	     super.setSendBufferSize(size);
	     return;
	  }
	  this.delegate.setSendBufferSize(size);
  }

  public final int getSendBufferSize() throws SocketException {
	  if (this.delegate == this) {
	     return super.getSendBufferSize();
	  }
	  return this.delegate.getSendBufferSize();
  }

  public final void setReceiveBufferSize(int size) throws SocketException {
	  if (this.delegate == this) {
	     super.setReceiveBufferSize(size);
	     return;
	  }
	  this.delegate.setReceiveBufferSize(size);
  }

  public final int getReceiveBufferSize() throws SocketException {
	  if (this.delegate == this) {
	     return super.getReceiveBufferSize();
	  }
	  return this.delegate.getReceiveBufferSize();
  }

  public final void setKeepAlive(boolean on) throws SocketException {
	  if (this.delegate == this) {
	     super.setKeepAlive(on);
	     return;
	  }
	  this.delegate.setKeepAlive(on);
  }

  public final boolean getKeepAlive() throws SocketException {
	  if (this.delegate == this) {
	     return super.getKeepAlive();
	  }
	  return this.delegate.getKeepAlive();
  }

  public final void setTrafficClass(int trafficClass) throws SocketException {
	  if (this.delegate == this) {
	     super.setTrafficClass(trafficClass);
	     return;
	  }
	  this.delegate.setTrafficClass(trafficClass);
  }

  public final int getTrafficClass() throws SocketException {
	  if (this.delegate == this) {
	     return super.getTrafficClass();
	  }
	  return this.delegate.getTrafficClass();
  }

  public final void setReuseAddress(boolean on) throws SocketException {
	  if (this.delegate == this) {
	     super.setReuseAddress(on);
	     return;
	  }
	  this.delegate.setReuseAddress(on);
  }

  public final boolean getReuseAddress() throws SocketException {
	  if (this.delegate == this) {
	     return super.getReuseAddress();
	  }
	  return this.delegate.getReuseAddress();
  }

  // Decodes an obfuscated string literal with a 5-value XOR key.
  private static String decodeString(String s) {
	  // The characters are changed in place: each is XORed with one of five keys picked by its
	  // index mod 5, and the result is built from the same array.
	  char[] chars = s.toCharArray();
	  char[] current = chars;
	  int length = chars.length;
	  // For input of one character checkEnd starts at 0, so index 0 is processed before any bound
	  // check; after each character checkEnd becomes 1, and the index test then ends the loop.
	  int checkEnd = length <= 1 ? 0 : 1;
	  int index = 0;
	  while (true) {
	     if (checkEnd == 0) {
	        current = chars;
	        checkEnd = 0;
	     } else {
	        if (index >= length) break;
	     }
	     char c = current[index];
	     char key = 0;
	     switch (index % 5) {
	        case 0: {
	           key = 9;
	           break;
	        }
	        case 1: {
	           key = 82;
	           break;
	        }
	        case 2: {
	           key = 115;
	           break;
	        }
	        case 3: {
	           key = 70;
	           break;
	        }
	        default: {
	           key = 119;
	        }
	     }
	     chars[index] = (char)(c ^ key);
	     ++index;
	     if (length == 0) continue;
	     checkEnd = 1;
	     current = chars;
	  }
	  return new String((char[])current);
  }

}
