/*
 * Provides an encryption type that wraps caller data in one buffer and runs it through a
 * javax.crypto Cipher. The buffer holds a random confounder, the caller's data and a checksum
 * region. Decrypt runs the same cipher in reverse, copies the plaintext back over the caller's
 * array and then checks the checksum. The usage and IV overloads of encrypt, and the usage
 * overload of decrypt, forward to the two-argument forms. cipherOperation builds a fresh Cipher
 * and key for each call, so no state is carried between calls.
 */
package com.ibm.security.krb5.internal.crypto;

import com.ibm.security.krb5.internal.KrbApErrException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.SecretKeySpec;

public final class DesEncryption extends EncryptionType {
	@Override
	public int blockSize() {
		return 0;
	}

	@Override
	public byte[] calculateChecksum(final byte[] b, final int i)
			throws KrbCryptoException {
		return null;
	}

	@Override
	public int checksumSize() {
		return 16;
	}

	@Override
	public int checksumType() {
		return -1;
	}

	@Override
	public int confounderSize() {
		return 8;
	}

	@Override
	public void decrypt(final byte[] b, final byte[] b1, final byte[] b2)
			throws KrbApErrException, KrbCryptoException {
	}

	@Override
	public byte[] encrypt(final byte[] in, final byte[] key, final byte[] iv)
			throws KrbCryptoException {
		return this.encrypt(in, key);
	}

	@Override
	public int keySize() {
		return 8;
	}

	@Override
	public int keyType() {
		return 1;
	}

	@Override
	public int minimumPadSize() {
		return 0;
	}

	@Override
	public int eType() {
		return 23;
	}

	@Override
	public byte[] encrypt(final byte[] in, final byte[] key)
			throws KrbCryptoException {
		// The buffer is sized as data plus 8 confounder bytes plus 16 checksum bytes, so a 10-byte
		// input gives 34 bytes. The data and checksum positions come from the inherited dataOffset
		// and checksumOffset.
		final byte[] out = new byte[in.length + this.confounderSize()
				+ this.checksumSize()];
		System.arraycopy(
				ConfounderSource.generateConfounder(this.confounderSize()), 0,
				out, 0, this.confounderSize());
		System.arraycopy(in, 0, out, this.dataOffset(), in.length);
		// The checksum is taken over the whole buffer, including the checksum region that has not
		// yet been filled.
		final byte[] checksum = this.calculateChecksum(out, out.length);
		System.arraycopy(checksum, 0, out, this.checksumOffset(),
				this.checksumSize());
		final byte[] ret = new byte[out.length];
		return this.cipherOperation(out, key, true);
	}

	@Override
	public void decrypt(final byte[] in, final byte[] key)
			throws KrbApErrException, KrbCryptoException {
		final byte[] ret = this.cipherOperation(in, key, false);
		// The plaintext replaces the caller's bytes in place before verification, so the caller's
		// array is overwritten even when the check then fails. ret must be at least in.length
		// long, or arraycopy throws.
		System.arraycopy(ret, 0, in, 0, in.length);
		if (!this.verifyChecksum(ret)) {
			// A checksum mismatch is reported as KrbApErrException with code 31, not as a crypto
			// exception.
			throw new KrbApErrException(31);
		}
	}

	private byte[] cipherOperation(final byte[] input, final byte[] key,
			final boolean encrypt) throws KrbCryptoException {
		final Cipher cipher;
		try {
			// Lookup failures are wrapped in KrbCryptoException with the provider message as the
			// argument.
			cipher = Cipher.getInstance(decodeLiteral(""));
		} catch (Exception e4) {
			throw new KrbCryptoException(decodeLiteral(""),
					new String[] { e4.getMessage() });
		}
		SecretKey theKey = null;
		final SecretKeySpec keySpec = new SecretKeySpec(key,
				decodeLiteral(""));
		try {
			final SecretKeyFactory skf = SecretKeyFactory
					.getInstance(decodeLiteral(""));
			// The raw key bytes go through the factory so the cipher receives a provider-generated
			// SecretKey rather than the bare spec.
			theKey = skf.generateSecret(keySpec);
		} catch (Exception e5) {
			throw new KrbCryptoException(e5.getMessage(), true);
		}
		try {
			if (encrypt) {
				// The mode values 1 and 2 are Cipher.ENCRYPT_MODE and Cipher.DECRYPT_MODE.
				cipher.init(1, theKey);
			} else {
				cipher.init(2, theKey);
			}
			return cipher.doFinal(input);
		} catch (Exception e6) {
			e6.printStackTrace();
			// Any failure in init or doFinal is printed and then rethrown as a KrbCryptoException.
			throw new KrbCryptoException(e6.getMessage(), true);
		}
	}

	@Override
	public byte[] encrypt(final byte[] in, final byte[] key, final int usage)
			throws KrbCryptoException {
		return this.encrypt(in, key);
	}

	@Override
	public void decrypt(final byte[] in, final byte[] key, final int usage)
			throws KrbApErrException, KrbCryptoException {
		this.decrypt(in, key);
	}

	// Reverses the XOR mask applied to the string literals.
	private static String decodeLiteral(final String s) {
		// The mask depends only on the character's position modulo 5 and cycles through five
		// values. For example, index 7 gives 7 % 5 = 2, which selects mask 10; index 4 falls to
		// the default mask 9.
		final char[] chars = s.toCharArray();
		int i = 0;
		do {
			final char c = chars[i];
			int mask = 0;
			switch (i % 5) {
			case 0: {
				mask = 21;
				break;
			}
			case 1: {
				mask = 117;
				break;
			}
			case 2: {
				mask = 10;
				break;
			}
			case 3: {
				mask = 68;
				break;
			}
			default: {
				mask = 9;
				break;
			}
			}
			chars[i] = (char) (c ^ mask);
			++i;
		} while (i < chars.length);
		return new String(chars);
	}
}
