/*
 * Picks a JCA provider for each cipher, signature, message digest, key pair generator and secure
 * random source the package asks for, and prints each choice when Debug.isEnabled allows. Most
 * lookups share one decision: use ProviderPolicy's provider when ProviderPolicy.isIbmOnly() holds
 * or a certain named provider is not registered with Security, and otherwise try the named
 * provider, falling back to ProviderPolicy's provider if it fails. Three pieces of static state
 * remember earlier successes: cipherProviders keeps a provider name per transformation,
 * keyPairGenerators keeps a generator per algorithm, and secureRandom keeps one instance for every
 * algorithm. Signature lookups and private-key cipher lookups instead pick the provider from the
 * key's class and algorithm, and they cache nothing. Provider names, algorithm names and message
 * texts all come from decodeString calls.
 */
package com.ibm.jsse2;

import com.ibm.crypto.pkcs11impl.provider.PKCS11DSAPrivateKey;
import com.ibm.crypto.pkcs11impl.provider.PKCS11RSAPrivateKey;

import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.Signature;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.RSAPrivateKey;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Static fields initialise in textual order: log first, then the caches, and javaVendor, osName
 * and useIbmProvider near the end. decodeString reads no static state, so it can run during that
 * initialisation.
 */
final class CryptoFactory {
    /**
     * log only guards the prints below. The output goes straight to System.out once
     * Debug.isEnabled agrees, not through log itself.
     */
    private final static Debug log =
        Debug.getInstance( decodeString( "" ) );

    /**
     * One instance is shared by every getSecureRandom call and is set only by
     * getSecureRandomWithProvider or getDefaultSecureRandom. Once it is non-null it is returned
     * whatever algorithm is asked for.
     */
    private static SecureRandom secureRandom = null;

    private CryptoFactory() {}

    /**
     * Maps a transformation string to the provider name that last gave a working Cipher for it.
     * getDefaultCipher and getCipherWithProvider fill it, and getCachedCipher reads it. Only the
     * name is kept, so each call still builds a fresh Cipher object.
     */
    private static HashMap cipherProviders =
        new HashMap();

    /**
     * Returns a new Cipher for transformation, reusing the provider recorded by an earlier call
     * when there is one, and otherwise running the provider choice below.
     */
    static Cipher getCachedCipher( String transformation )
        throws NoSuchAlgorithmException
    {
        Cipher cipher = null;
        String providerName = null;

        // Cache hit: the recorded provider is used directly with no fallback. Any failure is
        // printed even when debugging is off and then becomes a NoSuchAlgorithmException without
        // its cause.
        if ( cipherProviders.containsKey( transformation ) )
            {
                try {
                    cipher =
                        Cipher.getInstance(
                            transformation,
                            (String) cipherProviders.get( transformation ) );
                    // The log line reports the provider the returned Cipher actually came from.
                    if ( ( log != null ) &&
                         Debug.isEnabled( decodeString( "" ) ) )
                        System.out.println(
                            decodeString( "" ) +
                            transformation +
                            decodeString( "" ) +
                            cipher.getProvider().getName() );
                }
                catch ( Exception e ) {
                    String errorMessage =
                        decodeString( "" ) +
                        transformation +
                        decodeString( "" );
                    System.out.println( errorMessage );
                    throw new NoSuchAlgorithmException( errorMessage );
                }
            }
        else
            {
                // Cache miss: ProviderPolicy.isIbmOnly() forces ProviderPolicy's provider.
                // Otherwise useIbmProvider selects one of two branches, and in each the named
                // provider is tried only if Security has it registered. The helper that runs
                // records the outcome in cipherProviders, so the next call for the same
                // transformation takes the branch above.
                if ( ProviderPolicy.isIbmOnly() )
                    cipher = getDefaultCipher( transformation );
                else
                    {
                        if ( useIbmProvider )
                            {
                                if ( Security.getProvider(
                                         decodeString( "" ) )
                                     == null )
                                    cipher = getDefaultCipher( transformation );
                                else
                                    {
                                        providerName =
                                            decodeString( "" );
                                        cipher =
                                            getCipherWithProvider(
                                                transformation,
                                                providerName );
                                    }
                            }
                        else
                            {
                                if ( Security.getProvider(
                                         decodeString( "" ) )
                                     == null )
                                    cipher = getDefaultCipher( transformation );
                                else
                                    {
                                        providerName =
                                            decodeString( "" );
                                        cipher =
                                            getCipherWithProvider(
                                                transformation,
                                                providerName );
                                    }
                            }
                    }
            }

        return cipher;
    }

    /**
     * Gets the cipher from ProviderPolicy's provider and records that name in cipherProviders. The
     * record is written only after getInstance succeeds, so a failing transformation is looked up
     * again on every call.
     */
    private static Cipher getDefaultCipher( String transformation )
        throws NoSuchAlgorithmException
    {
        Cipher cipher = null;
        try {
            cipher =
                Cipher.getInstance(
                    transformation,
                    ProviderPolicy.getProviderName() );
            if ( ( log != null ) &&
                 Debug.isEnabled( decodeString( "" ) ) )
                System.out.println(
                    decodeString( "" ) +
                    transformation +
                    decodeString( "" ) +
                    ProviderPolicy.getProviderName() );
            cipherProviders.put( transformation, ProviderPolicy.getProviderName() );
        }
        catch ( Exception e ) {
            String errorMessage =
                decodeString( "" ) +
                transformation +
                decodeString( "" );
            // The cause is dropped, and only the composed message reaches the caller.
            throw new NoSuchAlgorithmException( errorMessage );
        }
        return cipher;
    }

    /**
     * Tries providerName and, on any failure, returns getDefaultCipher's result instead, so a
     * caller sees an exception only when the default provider also fails.
     */
    private static Cipher getCipherWithProvider( String transformation,
                                          String providerName )
        throws NoSuchAlgorithmException
    {
        Cipher cipher = null;

        try {
            cipher = Cipher.getInstance( transformation, providerName );
            if ( ( log != null ) &&
                 Debug.isEnabled( decodeString( "" ) )
                 )
                System.out.println(
                    decodeString( "" ) +
                    transformation +
                    decodeString( "" ) +
                    providerName );
            
            /*
            For the two checked transformations, a dummy encryption is run
            to make sure the requested provider is present and working. If
            it is not, we fall back on the default provider.
            */
            if ( transformation
                     .equals(decodeString( "" )) ||
                 transformation
                     .equals(decodeString( "" ))) {
                try {
                    // Eight fixed bytes serve as the IV for the test. The encryption result is
                    // never read; only whether init or doFinal throws matters.
                    byte[]                bytes  = new byte[] { (byte) 0x00,
						     (byte) 0x01,
						     (byte) 0x02,
						     (byte) 0x03,
						     (byte) 0x04,
						     (byte) 0x05,
						     (byte) 0x06,
						     (byte) 0x07 };
                    String                alg    = null;
                    byte[]                keyed  = null;
                    // This call can fill the shared secureRandom cache as a side effect. If it
                    // throws, the catch below treats that like a failed encryption and falls back.
                    SecureRandom          random =
                        CryptoFactory.getSecureRandom(
                            decodeString( "" ) );
                    SecretKeySpec         key    = null;
                    IvParameterSpec       iv     =
                        new IvParameterSpec(
                            bytes );

                    if ( transformation
                             .equals(decodeString( "" )) ) {
                        alg    = decodeString( "" );
                        // An 8-byte test key for the first checked transformation. The else branch
                        // builds a 24-byte key from the same eight bytes repeated three times.
                        keyed  = new byte[] { (byte) 0x00,
						     (byte) 0x01,
						     (byte) 0x02,
						     (byte) 0x03,
						     (byte) 0x04,
						     (byte) 0x05,
						     (byte) 0x06,
						     (byte) 0x07 };
                    } else {
                        alg    = decodeString( "" );
                        keyed  = new byte[] { (byte) 0x00,
						     (byte) 0x01,
						     (byte) 0x02,
						     (byte) 0x03,
						     (byte) 0x04,
						     (byte) 0x05,
						     (byte) 0x06,
						     (byte) 0x07,
						     (byte) 0x00,
						     (byte) 0x01,
						     (byte) 0x02,
						     (byte) 0x03,
						     (byte) 0x04,
						     (byte) 0x05,
						     (byte) 0x06,
						     (byte) 0x07,
						     (byte) 0x00,
						     (byte) 0x01,
						     (byte) 0x02,
						     (byte) 0x03,
						     (byte) 0x04,
						     (byte) 0x05,
						     (byte) 0x06,
						     (byte) 0x07 };

                    }
			
                    key =
                        new SecretKeySpec(
                            keyed,
                            alg );

                    // After the test, the returned Cipher is still initialised with this test key
                    // and IV, so a caller must call init with its own key before using it.
                    cipher.init(
                        Cipher.ENCRYPT_MODE,
                        key,
                        iv,
                        random );

                    cipher.doFinal();
                }
                catch ( Exception failedEncrypt ) {
                    if ( ( log != null ) &&
                         Debug.isEnabled(
                             decodeString( "" ) ) )
                            System.out.println(
                                decodeString( "" ) +
                                transformation +
                                decodeString( "" ) +
                                providerName );
                    // Falls back without recording providerName. If getDefaultCipher throws here,
                    // the outer catch calls it once more before the exception leaves the method.
                    return getDefaultCipher( transformation );
                }
            }
            // Reached only after the lookup and, for the two checked transformations, the test
            // encryption have both succeeded.
            cipherProviders.put( transformation, providerName );
        }
        catch ( Exception e ) {
            // Covers getInstance failures such as an unknown transformation or an unregistered
            // provider, as well as any exception thrown by the fallback above.
            return getDefaultCipher( transformation );
        }
        return cipher;
    }

    /**
     * Chooses the provider from the private key rather than from a cache: the key's algorithm name
     * and its class decide between ProviderPolicy's provider and named providers. Nothing is
     * recorded, so each call repeats every check.
     */
    static Cipher getCipher( String transformation, PrivateKey privateKey )
        throws NoSuchAlgorithmException
    {
        Cipher cipher        = null;
        // A null privateKey fails here with NullPointerException. Because this is outside the try,
        // it is not turned into a NoSuchAlgorithmException.
        String algName       = privateKey.getAlgorithm();
        String providerName  = null;
        String noAlgMessage = decodeString( "" );
        try {
            // The algorithm name is compared ignoring case. Any key whose algorithm does not match
            // takes the else branch, where only the three key kinds tested there are accepted.
            if ( algName.equalsIgnoreCase(
                     decodeString( "" ) ) ) {
                // The PKCS11 class is tested before the RSAPrivateKey interface, so a key that
                // satisfies both takes this branch. Under ProviderPolicy.isIbmOnly() such keys are
                // refused.
                if ( privateKey instanceof PKCS11RSAPrivateKey ) {
                    providerName = decodeString( "" );
                    if ( ProviderPolicy.isIbmOnly() )
                        throw new NoSuchAlgorithmException(
                            noAlgMessage );
                }
                else if ( privateKey instanceof RSAPrivateKey ) {
                    // With useIbmProvider set, one key class matched by its exact class name goes
                    // to a named provider; a subclass of it does not match. Every other
                    // RSAPrivateKey uses ProviderPolicy's provider.
                    if ( useIbmProvider ) {
                        if ( privateKey.getClass().getName().equals(
                                decodeString( "" ) ) )
                            {
                                providerName =
                                    decodeString( "" );
                                if ( ProviderPolicy.isIbmOnly() )
                                    throw new NoSuchAlgorithmException(
                                        decodeString( "" ) );
                            }
                        else
                            providerName = ProviderPolicy.getProviderName();
                    }
                    else
                        providerName = ProviderPolicy.getProviderName();
                }
                else {
                    // Keys of any other class are refused, with the key's toString text in the
                    // message. The catch below replaces that message, so this text shows only
                    // through e.getMessage() in the debug print.
                    noAlgMessage =
                        decodeString( "" ) +
                        privateKey;
                    throw new NoSuchAlgorithmException( noAlgMessage );
                }
            }
            else {
                // This branch has the same shape as the one above: the PKCS11 class first, then
                // the DSAPrivateKey interface with ProviderPolicy's provider, then one class
                // matched by exact name.
                if ( privateKey instanceof PKCS11DSAPrivateKey ) {
                    providerName = decodeString( "" );
                    if ( ProviderPolicy.isIbmOnly() )
                        throw new NoSuchAlgorithmException(
                            noAlgMessage );
                }
                else if ( privateKey instanceof DSAPrivateKey )
                    providerName = ProviderPolicy.getProviderName();
                else if ( privateKey
                              .getClass()
                              .getName()
                              .equals( decodeString( "" ) ) )
                    {
                        providerName = decodeString( "" );
                        if ( ProviderPolicy.isIbmOnly() )
                            throw new NoSuchAlgorithmException(
                                decodeString( "" ) );
                    }
                else {
                    noAlgMessage =
                        decodeString( "" ) +
                        privateKey;
                    throw new NoSuchAlgorithmException( noAlgMessage );
                }
            }
            // providerName is always set by this point, because every branch above either assigns
            // it or throws.
            cipher = Cipher.getInstance( transformation, providerName );
            if ( ( log != null ) &&
                 Debug.isEnabled( decodeString( "" ) )
                 )
                System.out.println(
                    decodeString( "" ) +
                    algName +
                    decodeString( "" ) +
                    providerName );
        }
        catch ( Exception e ) {
            // Every failure, including the deliberate throws above, ends here and is rethrown as a
            // NoSuchAlgorithmException whose message names transformation. The original message is
            // printed only when debugging is enabled, and the cause is not attached.
            noAlgMessage =
                decodeString( "" ) +
                transformation +
                decodeString( "" );
            if ( ( log != null ) &&
                 Debug.isEnabled( decodeString( "" ) ) )

                {
                    if ( e.getMessage() != null )
                        System.out.println( e.getMessage() );
                    System.out.println( noAlgMessage );
                }
            throw new NoSuchAlgorithmException( noAlgMessage );
        }
        return cipher;
    }

    /**
     * Gets a Signature for sigalg from ProviderPolicy's provider only, with no fallback and no
     * caching. Any failure is reported with a message naming sigalg and that provider.
     */
    static Signature getDefaultSignature( String sigalg )
        throws NoSuchAlgorithmException
    {
        Signature signature = null;
        try {
            signature = Signature.getInstance( sigalg,
                                               ProviderPolicy.getProviderName() );
            if ( ( log != null ) &&
                 Debug.isEnabled( decodeString( "" ) ) )
                System.out.println(
                    decodeString( "" ) +
                    sigalg +
                    decodeString( "" ) +
                    ProviderPolicy.getProviderName() );
        }
        catch ( Exception e ) {
            throw new NoSuchAlgorithmException(
                decodeString( "" ) +
                sigalg +
                decodeString( "" ) +
                ProviderPolicy.getProviderName() );
        }
        return signature;
    }

    /**
     * Applies the same key-based provider choice as getCipher, then asks that provider for
     * signatureAlgorithm. Unrecognised keys, and PKCS11 or named-class keys under
     * ProviderPolicy.isIbmOnly(), all end as NoSuchAlgorithmException.
     */
    static Signature getSignature( PrivateKey privateKey, String signatureAlgorithm )
        throws NoSuchAlgorithmException
    {
        Signature signature  = null;
        // A null privateKey throws NullPointerException here, before the try, so the caller sees
        // no NoSuchAlgorithmException for it.
        String algName       = privateKey.getAlgorithm();
        String providerName  = null;
        String noAlgMessage = decodeString( "" );
        try {
            if ( algName.equalsIgnoreCase(
                     decodeString( "" ) ) ) {
                if ( privateKey instanceof PKCS11RSAPrivateKey ) {
                    providerName = decodeString( "" );
                    if ( ProviderPolicy.isIbmOnly() )
                        throw new NoSuchAlgorithmException(
                            noAlgMessage );
                }
                else if ( privateKey instanceof RSAPrivateKey ) {
                    if ( useIbmProvider ) {
                        if ( privateKey.getClass().getName().equals(
                                 decodeString( "" ) ) )
                            {
                                providerName =
                                    decodeString( "" );
                                if ( ProviderPolicy.isIbmOnly() )
                                    throw new NoSuchAlgorithmException(
                                        decodeString( "" ) );
                            }
                        else
                            providerName = ProviderPolicy.getProviderName();
                    }
                    else
                        providerName = ProviderPolicy.getProviderName();
                }
                else {
                    noAlgMessage =
                        decodeString( "" ) +
                        privateKey;
                    throw new NoSuchAlgorithmException(
                        noAlgMessage );
                }
            }
            else {
                if ( privateKey instanceof PKCS11DSAPrivateKey ) {
                    providerName = decodeString( "" );
                    if ( ProviderPolicy.isIbmOnly() )
                        throw new NoSuchAlgorithmException( noAlgMessage );
                }
                else if ( privateKey instanceof DSAPrivateKey )
                    providerName = ProviderPolicy.getProviderName();
                else if ( privateKey
                              .getClass()
                              .getName()
                              .equals( decodeString( "" ) ) )
                    {
                        providerName = decodeString( "" );
                        if ( ProviderPolicy.isIbmOnly() )
                            throw new NoSuchAlgorithmException(
                                decodeString( "" ) );
                    }
                else {
                    noAlgMessage =
                        decodeString( "" ) +
                        privateKey;
                    throw new NoSuchAlgorithmException(
                        noAlgMessage );
                }
            }
            signature = Signature.getInstance( signatureAlgorithm,
                                               providerName );
            if ( ( log != null ) &&
                 Debug.isEnabled(
                     decodeString( "" ) ) )
                System.out.println(
                    decodeString( "" ) +
                    signatureAlgorithm +
                    decodeString( "" ) +
                    providerName );
        }
        catch ( Exception e ) {
            // The rethrown message names ProviderPolicy's provider whichever providerName was
            // chosen above. The underlying exception's message appears only in the debug print.
            noAlgMessage =
                decodeString( "" ) +
                signatureAlgorithm +
                decodeString( "" ) +
                ProviderPolicy.getProviderName();
            if ( ( log != null ) &&
                 Debug.isEnabled( decodeString( "" ) ) )
                {
                    if ( e.getMessage() != null )
                        System.out.println( e.getMessage() );
                    System.out.println( noAlgMessage );
                }
            throw new NoSuchAlgorithmException( noAlgMessage );
        }
        return signature;
    }

    /**
     * Always uses ProviderPolicy's provider. Lookup failures arrive as RuntimeException from
     * newMessageDigest, so callers need no throws clause.
     */
    static MessageDigest getMessageDigest()
    {
        return newMessageDigest( decodeString( "" ),
                                 ProviderPolicy.getProviderName() );
    }

    /**
     * Unlike the cipher and key pair paths, ProviderPolicy.isIbmOnly() is consulted here only when
     * useIbmProvider holds and the named provider is registered, and it then raises
     * RuntimeException instead of falling back. When the provider is registered and not
     * restricted, it is used with no fallback if the lookup fails.
     */
    static MessageDigest getPreferredMessageDigest()
    {
        if ( useIbmProvider )
            {
                if ( Security.getProvider( decodeString( "" ) )
                     == null )
                    return newMessageDigest(
                        decodeString( "" ),
                        ProviderPolicy.getProviderName() );
                else if ( ProviderPolicy.isIbmOnly() )
                    throw new RuntimeException(
                        decodeString( "" ) );
                else
                    return newMessageDigest(
                        decodeString( "" ),
                        decodeString( "" ) );
            }
            else
                return newMessageDigest( decodeString( "" ),
                                         ProviderPolicy.getProviderName() );
    }

    /**
     * Wraps each of the two checked lookup exceptions in a RuntimeException that keeps the
     * original as its cause, so the digest getters above can be called without handling checked
     * exceptions.
     */
    private static MessageDigest newMessageDigest( String algName,
                                            String providerName )
    {
        try {
            MessageDigest digest = MessageDigest.getInstance( algName,
                                                              providerName );
            if ( ( log != null ) &&
                 Debug.isEnabled( decodeString( "" ) )
                 )
                System.out.println(
                    decodeString( "" ) +
                    algName +
                    decodeString( "" ) +
                    providerName );
            return digest;
        }
        catch ( NoSuchAlgorithmException e ) {
            // This message is printed only when debugging is enabled. The thrown RuntimeException
            // carries its own message naming algName.
            String message =
                decodeString( "" ) +
                algName +
                decodeString( "" ) +
                providerName;
            if ( ( log != null ) &&
                 Debug.isEnabled( decodeString( "" ) )
                 )
                System.out.println( message );
            throw new RuntimeException(
                decodeString( "" ) +
                algName + decodeString( "" ),
                e );
        }
        catch ( NoSuchProviderException e ) {
            // An unregistered providerName ends here, and the message names only the provider.
            String message =
                decodeString( "" ) +
                providerName;
            if ( ( log != null ) &&
                 Debug.isEnabled( decodeString( "" ) )
                 )
                System.out.println( message );
            throw new RuntimeException(
                decodeString( "" ) +
                providerName,
                e );
        }
    }

    /**
     * Returns a KeyPairGenerator for algorithm. After the first success, the provider of the
     * stored generator is reused for every later call with the same algorithm.
     */
    static KeyPairGenerator getKeyPairGenerator( String algorithm )
        throws NoSuchAlgorithmException
    {
        KeyPairGenerator kpg = null;
        String providerName = null;
        
        // On a hit, the lookup below sits outside any try, so a failure from the cached provider
        // reaches the caller unchanged, with no fallback.
        if ( keyPairGenerators.containsKey( algorithm ) )
            {
                // a new generator from the cached one's provider: a generator is not safe to share
                kpg = KeyPairGenerator.getInstance( algorithm,
                          ( (KeyPairGenerator) keyPairGenerators.get( algorithm ) ).getProvider() );
                if ( ( log != null ) &&
                     Debug.isEnabled( decodeString( "" ) ) )
                    System.out.println(
                        decodeString( "" ) +
                        algorithm +
                        decodeString( "" ) +
                        kpg.getProvider().getName() );
            }
        else if ( ProviderPolicy.isIbmOnly() )
            kpg = getDefaultKeyPairGenerator( algorithm );
        else if ( useIbmProvider )
            {
                // Each useIbmProvider branch goes to a named provider only when Security has it
                // registered, and otherwise uses ProviderPolicy's provider.
                if ( Security.getProvider( decodeString( "" ) )
                     == null )
                    kpg = getDefaultKeyPairGenerator( algorithm );
                else
                    {
                        providerName =
                            decodeString( "" );
                        kpg =
                            getKeyPairGeneratorWithProvider(
                                algorithm,
                                providerName );
                    }
            }
        else if ( Security.getProvider(
                      decodeString( "" ) ) == null )
            kpg = getDefaultKeyPairGenerator( algorithm );
        else
            {
                providerName =
                    decodeString( "" );
                kpg =
                    getKeyPairGeneratorWithProvider( algorithm, providerName );
            }
        return kpg;
    }
    
    /**
     * The generator stored in keyPairGenerators is the same object returned to this caller. Later
     * cache hits read only its provider and never hand it out again.
     */
    private static KeyPairGenerator getDefaultKeyPairGenerator( String algorithm )
        throws NoSuchAlgorithmException
    {
        KeyPairGenerator kpg = null;
        try {
            kpg =
                KeyPairGenerator.getInstance(
                    algorithm,
                    ProviderPolicy.getProviderName() );
            if ( ( log != null ) &&
                 Debug.isEnabled( decodeString( "" ) ) )
                System.out.println(
                    decodeString( "" ) +
                    algorithm +
                    decodeString( "" ) +
                    ProviderPolicy.getProviderName() );
            keyPairGenerators.put( algorithm, kpg );
        }
        catch ( Exception e ) {
            String errorMessage =
                decodeString( "" ) +
                algorithm +
                decodeString( "" ) +
                ProviderPolicy.getProviderName();
            throw new NoSuchAlgorithmException( errorMessage );
        }
        return kpg;
    }

    /**
     * Any failure with providerName falls back to ProviderPolicy's provider. Only a successful
     * lookup is stored under algorithm.
     */
    private static KeyPairGenerator getKeyPairGeneratorWithProvider( String algorithm,
                                                              String providerName )
        throws NoSuchAlgorithmException
    {
        KeyPairGenerator kpg = null;
        try {
            kpg = KeyPairGenerator.getInstance( algorithm, providerName );
            if ( ( log != null ) &&
                 Debug.isEnabled( decodeString(
                                      "" ) ) )
                System.out.println(
                    decodeString( "" ) +
                    algorithm +
                    decodeString( "" ) +
                    providerName );
            keyPairGenerators.put( algorithm, kpg );
        }
        catch ( Exception e ) {
            return getDefaultKeyPairGenerator( algorithm );
        }
        return kpg;
    }

    /**
     * Returns the shared secureRandom whenever it is set, even if algorithm differs from the one
     * it was created for; the debug line then shows the requested algorithm next to the cached
     * instance's provider. Otherwise the usual provider choice runs, and the helper that runs
     * fills the cache.
     */
    static SecureRandom getSecureRandom( String algorithm )
        throws NoSuchAlgorithmException
    {
        if (secureRandom != null) {
            if ( ( log != null ) &&
                 Debug.isEnabled( decodeString( "" ) ) )
                System.out.println(
                    decodeString( "" ) +
                    algorithm +
                    decodeString( "" ) +
                    secureRandom.getProvider().getName() );
            return secureRandom;
        }
        else if ( ProviderPolicy.isIbmOnly() )
            return getDefaultSecureRandom( algorithm );
        else if ( useIbmProvider )
            {
                if ( Security.getProvider(
                         decodeString( "" ) ) ==
                     null )
                    return getDefaultSecureRandom( algorithm );
                else
                    return getSecureRandomWithProvider(
                        algorithm,
                        decodeString( "" ) );
            }
        else if ( Security.getProvider(
                      decodeString( "" ) ) == null )
            return getDefaultSecureRandom( algorithm );
        else
            return getSecureRandomWithProvider(
                algorithm,
                decodeString( "" ) );
    }

    /**
     * Assigns the shared field before returning it, so this is one of the two places that fill the
     * cache. A failed lookup leaves the field as it was and falls through to
     * getDefaultSecureRandom.
     */
    private static SecureRandom getSecureRandomWithProvider( String algorithm, String providerName )
        throws NoSuchAlgorithmException
    {
        try {
            secureRandom = SecureRandom.getInstance( algorithm,
                                                     providerName );
            if ( ( log != null ) &&
                 Debug.isEnabled(
                     decodeString( "" ) )
                 )
                System.out.println(
                    decodeString(
                        "" ) +
                    algorithm +
                    decodeString( "" ) +
                    providerName );
            return secureRandom;
        }
        catch( Exception e ) {
            return getDefaultSecureRandom( algorithm );
        }
    }

    /**
     * Also assigns the shared field on success. A failure leaves secureRandom unchanged and
     * surfaces as a NoSuchAlgorithmException with the cause dropped.
     */
    private static SecureRandom getDefaultSecureRandom( String algorithm )
        throws NoSuchAlgorithmException
    {
        try {
            secureRandom =
                SecureRandom.getInstance(
                    algorithm,
                    ProviderPolicy.getProviderName() );
            if ( ( log != null ) &&
                 Debug.isEnabled( decodeString( "" ) ) )
                System.out.println(
                    decodeString( "" ) +
                    algorithm +
                    decodeString( "" ) +
                    ProviderPolicy.getProviderName() );
            return secureRandom;
        }
        catch ( Exception e ) {
            String errorMessage =
                decodeString( "" ) +
                algorithm +
                decodeString( "" ) +
                ProviderPolicy.getProviderName();
            if ( ( log != null ) &&
                 Debug.isEnabled( decodeString( "" ) ) )
                System.out.println( errorMessage );
            throw new NoSuchAlgorithmException( errorMessage );
        }
    }

    /**
     * Read once at class load. osName and javaVendor feed useIbmProvider and are not read again
     * later.
     */
    final static String javaVendor = System.getProperty(
        decodeString( "" ) );
    final static String osName     = System.getProperty(
        decodeString( "" ) );
    /**
     * True only when osName equals one of three names and javaVendor equals one of two. Every
     * provider decision above that tests useIbmProvider depends on this value, which is fixed when
     * the class is initialised.
     */
    final static boolean useIbmProvider =
        ( ( osName.equals( decodeString( "" ) ) ) ||
          ( osName.equals( decodeString( "" ) ) ) ||
          ( osName.equals( decodeString( "" ) ) ) ) &&
        ( ( javaVendor.equals( decodeString( "" ) ) ) ||
          ( javaVendor.equals( decodeString( "" ) ) ) );
    
    /**
     * Maps an algorithm name to the first KeyPairGenerator created for it. It is initialised
     * during class loading, so its place after the methods does not affect callers.
     */
    private static HashMap keyPairGenerators =
        new HashMap();

    static final String spareConstantH = "";
    static final String spareConstantI = "";
    static final String spareConstantJ = "";
    static final String spareConstantK = "";
    static final String spareConstantL = "";
    static final String spareConstantM = "";
    static final String spareConstantN = "";
    static final String spareConstantO = "";
    static final String spareConstantP = "";
    static final String spareConstantQ = "";
    static final String spareConstantR = "";
    static final String spareConstantS = "";

    // XORs each character with a repeating five-value key.
    private static String decodeString(String string)
    {
        char[] chars  = string.toCharArray();
        int    length = chars.length;
        // skip lets the loop body run on the first pass without checking the index bound. It is
        // cleared inside the body, so later passes depend only on i < length.
        boolean    skip   = (length <= 1);
        for (int i = 0; skip || (i < length); ++i) {
            char c = chars[i];
            skip = false;
            // The key is chosen by position mod 5. A character at index 7 uses 7 % 5 = 2 and is
            // XORed with 82, and a character at index 4 reaches the default case with 98. Applying
            // the same XOR twice restores the character.
            switch (i % 5) {
                case 0 :  c ^= 71;  break;
                case 1 :  c ^= 27; break;
                case 2 :  c ^= 82;  break;
                case 3 :  c ^= 14; break;
                default:  c ^= 98; break;
            }
            chars[i] = c;
        }
        // The result has the same length as the input; only the character values change.
        return new String(chars);
    }
}
