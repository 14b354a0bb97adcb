/*
 * Parses a TGS reply into Credentials. The constructor decodes the bytes as a TGSRep and, on a
 * decode failure, reads them as a KRBError and throws its code as a KrbException. It requires the
 * encrypted part to match the TGT session key's type, then decrypts and decodes the EncTGSRepPart.
 * It runs the inherited check against the original request and builds credentials from the ticket
 * and the decrypted fields. The reply and the request's ticket are kept for toCCacheCreds.
 */
package com.ibm.security.krb5;

import com.ibm.security.krb5.internal.EncTGSRepPart;
import com.ibm.security.krb5.internal.KRBError;
import com.ibm.security.krb5.internal.TGSRep;
import com.ibm.security.krb5.internal.TGSReq;
import com.ibm.security.krb5.internal.Ticket;
import com.ibm.security.krb5.internal.ccache.Credentials2;
import com.ibm.security.util.DerValue;

import java.io.IOException;

public class KrbTgsRep extends KrbKdcRep {
	private Credentials creds;
	private TGSRep rep;
	private Ticket ticket;

	KrbTgsRep(byte[] response, Credentials tgt, KrbTgsReq tgsReq)
			throws KrbException, IOException {
		DerValue encoding = new DerValue(response);
		TGSReq request = tgsReq.getRequest();
		TGSRep tgsRep = null;
		try {
			tgsRep = new TGSRep(encoding);
		} catch (Asn1Exception e) {
			e.printStackTrace();
			KRBError err = null;

			err = new KRBError(encoding);

			String errStr = "";
			// A trailing NUL character is stripped, so "bad\0" becomes "bad". Empty text leads to
			// an exception carrying only the code.
			if ((err.eText != null) && (err.eText.length() > 0)) {
				if (err.eText.charAt(err.eText.length() - 1) == 0) {
					errStr = err.eText.substring(0, err.eText.length() - 1);
				} else {
					errStr = err.eText;
				}

			}

			if (errStr.equals("")) {
				throw new KrbException(err.errorCode);
			}
			throw new KrbException(err.errorCode, errStr, true);
		}

		int encPartType = tgt.sessionKey.getEType();
		// A type mismatch is rejected before any decryption, with both type numbers as message
		// arguments.
		if (encPartType != tgsRep.encPart.getEType()) {
			throw new KrbException(decodeString(""),
					new Integer[] {
					new Integer(tgsRep.encPart.getEType()),
					new Integer(encPartType) });
		}

		byte[] temp = null;
		byte[] enc = null;
		// For DES types usage 8 is tried first. Only type 16 retries with usage 9 on failure, and
		// other types rethrow. The plaintext then passes through reset before decoding.
		if (EncryptedData.isDesEncType(encPartType)) {
			temp = null;
			try {
				temp = tgsRep.encPart.decrypt(tgt.sessionKey,
						8);

			} catch (KrbException ke) {
				if (encPartType == 16) {
					temp = tgsRep.encPart.decrypt(
							tgt.sessionKey, 9);

				} else {
					throw ke;
				}
			}

			enc = tgsRep.encPart.reset(temp, true);
		} else {
			try {
				enc = tgsRep.encPart.decrypt(tgt.sessionKey, 8);

			} catch (KrbException ke) {
				enc = tgsRep.encPart.decrypt(tgt.sessionKey, 8);

			}

		}

		DerValue dvenc = new DerValue(enc);
		EncTGSRepPart encKDCRepPart = new EncTGSRepPart(dvenc);
		// The server principal takes the ticket's realm before check compares the reply with the
		// request.
		tgsRep.ticket.getServer().setRealm(tgsRep.ticket.getRealm());
		tgsRep.encKDCRepPart = encKDCRepPart;
		check(request, tgsRep);
		// The client principal comes from the request body, not from the reply.
		this.creds = new Credentials(tgsRep.ticket, request.getRequestBody()
				.getClient(), tgsRep.ticket.getServer(),
				encKDCRepPart.key, encKDCRepPart.flags,
				encKDCRepPart.authtime, encKDCRepPart.starttime,
				encKDCRepPart.endtime, encKDCRepPart.renewTill,
				encKDCRepPart.caddr);
		this.rep = tgsRep;
		this.ticket = tgsReq.getTicket();
	}

	public Credentials getCreds() {
		return this.creds;
	}

	Credentials2 toCCacheCreds() {
		return new Credentials2(this.rep, this.ticket);
	}

	// XORs each character with a repeating five-value key.
	private static String decodeString(String obfuscated) {
		char[] buff = obfuscated.toCharArray();
		int len = buff.length;
		int index = 0;
		do {
			int key;
			switch (index % 5) {
				case 0:
					key = 113;
					break;
				case 1:
					key = 2;
					break;
				case 2:
					key = 46;
					break;
				case 3:
					key = 5;
					break;
				default:
					key = 8;
					break;
			}
			buff[index] = (char) (buff[index] ^ key);
			index++;
		} while (index < len);
		return new String(buff);
	}
	
}
