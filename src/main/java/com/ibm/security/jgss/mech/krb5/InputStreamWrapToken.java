/*
 * An unwrap-only variant of the byte-array wrap token that takes its framed token from an
 * InputStream instead of an array range. The constructor stores the stream and leaves the
 * inherited byte range unset. unwrap reads one complete token from the stream and hands it to the
 * inherited decode, so any later steps are identical to the array case.
 */
package com.ibm.security.jgss.mech.krb5;

import com.ibm.security.jgss.i18n.I18NException;
import com.ibm.security.krb5.EncryptionKey;

import java.io.InputStream;

import org.ietf.jgss.GSSException;
import org.ietf.jgss.MessageProp;

/**
 * Wrap token that reads the token to unwrap from an InputStream.
 */
class InputStreamWrapToken extends ByteArrayWrapToken {
	private InputStream inputStream;

	protected InputStreamWrapToken(int tokenType, 
								   InputStream in, 
								   MessageProp msgProp, 
								   int nextSendSeqNumber, 
								   boolean local, 
								   EncryptionKey key, 
								   WrapAlgorithm algorithm) 
		throws GSSException {
			super(tokenType, msgProp, nextSendSeqNumber, local, key, algorithm);
			// A null stream is rejected at construction, so unwrap never reads from null.
			if (in != null) {
				this.inputStream = in;
			} else {
				I18NException.throwGSSException(GSSException.FAILURE,
						0, 
						translate(""));
			}
	}
	
	KerberosToken unwrap() throws GSSException {
		if (tokenType != 2) {
			I18NException.throwGSSException(GSSException.FAILURE,
										   0,
								           translate(""),
								           new Integer[]{new Integer(tokenType)});
		}
		// The stream is read only when unwrap runs, not at construction.
		return (decode(readToken(this.inputStream)));
	}
		

    /**
     * The same character XOR as in the parent class, but with this class's own five-entry key.
     */
    static private String translate(String s){
      char []tmp = s.toCharArray();
      int len = tmp.length;
      char [] sub = {96, 120, 32, 84, 126 };
      for(int i=0;i<len;i++){
        tmp[i] ^= sub[i % 5]; 
      }    
      s = new String(tmp);
	  return s;
   }	
	
}
