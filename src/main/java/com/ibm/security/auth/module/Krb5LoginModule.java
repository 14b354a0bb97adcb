/*
 * Implements the standard JAAS login-module lifecycle for Kerberos. initialize stores the subject,
 * callback handler, shared state and options. login re-parses and validates the options, then
 * obtains credentials in one of three ways, chosen by credentialSource and usePassword: a
 * password-based exchange with the KDC, a ticket cache, or a key table. commit and logout run
 * Krb5CommitAction and Krb5LogoutAction as privileged actions on this module, and the static
 * accessors at the end expose the principal, subject, debug object, ticket and keys to code in
 * this package. A failed commit, abort and logout wipe the password, destroy the ticket and keys,
 * and reset the option-derived fields. A password can be read from, and written back to, the
 * shared state map, so that stacked modules can reuse it.
 */
package com.ibm.security.auth.module;

import com.ibm.security.jgss.Debug;
import com.ibm.security.jgss.i18n.I18NException;
import com.ibm.security.jgss.i18n.PropertyResource;
import com.ibm.security.krb5.Credentials;
import com.ibm.security.krb5.EncryptedData;
import com.ibm.security.krb5.EncryptionKey;
import com.ibm.security.krb5.HostAddresses;
import com.ibm.security.krb5.KDCOptions;
import com.ibm.security.krb5.KrbAsRep;
import com.ibm.security.krb5.KrbAsReq;
import com.ibm.security.krb5.KrbException;
import com.ibm.security.krb5.PrincipalName;
import com.ibm.security.krb5.internal.Config;
import com.ibm.security.krb5.internal.crypto.KrbCryptoException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextOutputCallback;
import javax.security.auth.kerberos.KerberosKey;
import javax.security.auth.kerberos.KerberosPrincipal;
import javax.security.auth.kerberos.KerberosTicket;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

/**
 * This <code>LoginModule</code> implements an authentication service
 * that uses the Kerberos Key Distribution Center (KDC) to authenticate
 * principals.
 */
public class Krb5LoginModule implements LoginModule
{
   /**
    * Local attributes
    */
   private Subject subject;
   /**
    * Handler used by promptForCredentials for the banner, the name prompt and the password prompt.
    * When it is null and a password is needed, promptForCredentials throws a LoginException
    * instead of prompting.
    */
   private CallbackHandler callbackHandler;
   /**
    * Map shared with other modules. login reads a password from it when useFirstPass or storeKey
    * is set. After a successful login with storeKey, login writes clientName and a password copy
    * into it, but only under keys that are still absent.
    */
   private Map sharedState;
   /**
    * Configuration options, parsed again on every login call by parseOptions. validateOptions
    * rejects any key that is not present in validOptions before any field is set.
    */
   private Map options;

   /**
    * Created fresh by parseOptions, which sets bit 1 for the forwardable option and bit 3 for the
    * proxiable option. Passed to every KrbAsReq this class builds, and set back to null by
    * resetState.
    */
   private KDCOptions kdcOptions;

   /**
    * Name taken from the options or from the name prompt, where null means the user must be asked.
    * After a successful authenticate with storeKey, it is replaced by the KerberosPrincipal name,
    * which login then stores in the shared state.
    */
   private String clientName;
   /**
    * Built by promptForCredentials using name type 1 in ticket-only mode and 3 otherwise. Both the
    * AS exchange and password key derivation use it for the realm and the salt.
    */
   private PrincipalName principalName;
   /**
    * This array is owned by the module. It is filled either from a clone of the shared-state value
    * or from a copy of the callback's answer. clearPassword zero-fills it before dropping the
    * reference, so it is wiped on every exit path of login.
    */
   private char password[] = null;
   /**
    * URL string from the options. validateConfig opens it into ticketCacheStream, and
    * getCacheCredentials then reads that stream when the default cache is not selected.
    */
   private String ticketCacheUrl;
   private InputStream ticketCacheStream;
   /**
    * URL string from the options. validateConfig opens it into keyTabStream, which
    * getKeyTabCredentials uses when the default key table is not selected.
    */
   private String keyTabUrl;
   private InputStream keyTabStream;
   private Callback callbacks[];

   //----------------- JGSS support ----------------------
   private KerberosKey keys[];
   /**
    * Built by authenticate only for modes 0 and 1. resetState destroys it, and getTicket hands out
    * this same reference.
    */
   private KerberosTicket ticket;
   /**
    * Set by authenticate from the client name of the obtained credentials in every successful
    * mode. It is also the owner of each KerberosKey built there.
    */
   private KerberosPrincipal principal;
   // -----------------------------------------------------

   /**
    * Set by login() and checked in commit(), abort() and logout()
    */
   private boolean succeeded = false;
   /**
    * Becomes true only after commit's privileged action has completed without an exception. logout
    * runs the logout action only when this is true, and abort uses it to choose between logout and
    * a plain resetState.
    */
   private boolean committed = false;

   /**
    * Method of authentication.
    * Set to indicate when the password cannot be ignored.
    */
   private boolean usePassword = true;
   /**
    * Each of these flags is set to true only when its option carries one of two accepted values.
    * resetState puts useDefaultCache, useDefaultKeyTab and excludeAddresses back to false.
    */
   private boolean useDefaultCache = false;
   private boolean useDefaultKeyTab = false;
   /**
    * When set, validateConfig rejects a ticket cache or keys-only mode. This matches the KDC
    * option bit it turns on, which is only used in an AS request.
    */
   private boolean forwardable = false;
   private boolean proxiable = false;
   /**
    * When true, AS requests are sent with null addresses instead of
    * HostAddresses.getLocalAddresses().
    */
   private boolean excludeAddresses = false;

   /**
    * Credential source mode: 0 = ticket and keys, 1 = ticket only,
    * 2 = keys only.
    */
   private int credentialSource = 1;
   /**
    * Set once in initialize rather than in parseOptions, so it holds for every login on this
    * instance. When true, login calls Config.refresh before obtaining any credentials.
    */
   private boolean refreshConfig = false;
   /**
    * Enables three things: reading a password from shared state, a second attempt with a prompted
    * password when that shared password fails, and writing the name and password back after
    * success.
    */
   boolean storeKey;

   //----------------- JGSS support ----------------------
   private Debug debug = new Debug();
   // -----------------------------------------------------

   boolean useFirstPass;
   private static final String defaultStringD = "";
   private static final String defaultStringE = "";

   /**
    * Whether a banner message is shown before prompting, and whether
    * the password was taken from the shared state.
    */
   boolean showBanner;
   /**
    * True when the current password came from the shared state. login uses it to decide whether a
    * failed authentication is retried with a freshly prompted password.
    */
   boolean passwordFromState;

   /**
    * Valid options for the configuration file.
    * Used when validating options obtained in the Map object.
    */
   private static HashMap validOptions = new HashMap(16);

   /**
    * Fills validOptions with the accepted option names. The values stay null because
    * validateOptions only calls containsKey.
    */
   static
   {
      validOptions.put(decodeString(""), null);
      validOptions.put(decodeString(""), null);
      validOptions.put(decodeString(""), null);
      validOptions.put(decodeString(""), null);
      validOptions.put(decodeString(""), null);
      validOptions.put(decodeString(""), null);
      validOptions.put(decodeString(""), null);
      validOptions.put(decodeString(""), null);
      validOptions.put(decodeString(""), null);
      validOptions.put(decodeString(""), null);
      validOptions.put(decodeString(""), null);
      validOptions.put(decodeString(""), null);
      validOptions.put(decodeString(""), null);
      validOptions.put(decodeString(""), null);
   }

   /**
    * Initialize this <code>LoginModule</code>.
    *
    * @param subject
    * @param callbackHandler
    * @param sharedState
    * @param options
    */
   public void initialize (Subject subject, CallbackHandler callbackHandler,
                           Map sharedState, Map options)
   {

      // initialize any configured options and fields
      resetState();
      // resetState runs before the new references are stored, so an instance that is initialized
      // again first drops any earlier password, keys and ticket.
      this.subject = subject;
      this.callbackHandler = callbackHandler;
      this.sharedState = sharedState;
      this.options = options;

      // Set the refreshConfig flag.
      String refreshSetting = (String)options.get (decodeString (""));
      // A missing option yields null, and equalsIgnoreCase(null) returns false, so refreshConfig
      // is only true when the option matches the expected word, ignoring case.
      refreshConfig = decodeString ("").
                      equalsIgnoreCase (refreshSetting);
   }

   /**
    * Authenticate the user.
    */
   public boolean login() throws LoginException
   {
      // set flags and the configuration information
      parseOptions (options);

      // Refresh the kdc configuration
      if (refreshConfig == true)
      {
         try
         {
            if (debug.on (5))
               debug.out (5, decodeString (""));
            // Re-reads the Kerberos configuration before any KDC or cache access. A KrbException
            // becomes a LoginException that carries only its message.
            Config.refresh();
         }
         catch (KrbException e)
         {
            throw new LoginException (e.getMessage());
         }
      }

      if ((useFirstPass == true) || (storeKey == true))
      {
         // The value is accepted as a char[] or a String; any other type is only logged, leaving
         // password null so that promptForCredentials will ask. The char[] is cloned so that
         // clearPassword later wipes only this module's copy and not the array other modules
         // share.
         Object passwordState = sharedState.get (decodeString (""));
         if (passwordState != null)
         {
            if (passwordState instanceof char[])
            {
               password = ((char[])passwordState).clone();
               passwordFromState = true;
            }
            else if (passwordState instanceof String)
            {
               // toCharArray returns a new array, so zero-filling it later does not touch the
               // String held in the shared state.
               password = ((String)passwordState).toCharArray();
               passwordFromState = true;
            }
            else
            {
               if (debug.on (5))
                  debug.out (5, decodeString (""));
            }
         }
         else
         {
            if (debug.on (5))
               debug.out (5, decodeString (""));
         }
      }

      // Authenticate with Kerberos
      try
      {
         // authenticate returns false when no credentials were found and throws LoginException
         // when obtaining or converting them fails.
         succeeded = authenticate();
      }
      catch (LoginException e)
      {
         // When a shared-state password is in use with storeKey, the failure is swallowed and
         // recorded as false, so the retry below can ask for a fresh password. Every other
         // LoginException wipes the password and is rethrown.
         if (storeKey == true &&
             passwordFromState == true)
            succeeded = false;
         else
         {
            clearPassword();
            throw e;
         }
      }
      catch (Exception e)
      {
         // Any non-LoginException is wrapped as a LoginException built from its toString, after
         // the password is wiped.
         clearPassword();
         throw new LoginException (e.toString());
      }

      // Second attempt for a rejected shared password. Example: storeKey is true and the shared
      // password is wrong, so the first authenticate fails and succeeded becomes false.
      // clearPassword then sets password to null, which makes promptForCredentials ask the handler
      // on the second call, while keeping the clientName already chosen.
      if (((succeeded == false) &&
           (storeKey == true)) &&
          (passwordFromState == true))
      {
         clearPassword();
         if (debug.on (5))
            debug.out (5, decodeString (""));
         try
         {
            succeeded = authenticate();
         }
         catch (LoginException e)
         {
            succeeded = false;
            clearPassword();
            throw e;
         }
      }

      // A failed login returns false rather than throwing, and the password is wiped before that
      // return.
      if (succeeded == false)
      {
         clearPassword();
         return false;
      }
      else
      {
         if (debug.on (5))
            debug.out (5, decodeString (""));
         if (storeKey == true)
         {
            // save clientName in sharedState for later use
            try
            {
               // containsKey guards the write, so a name stored in the shared state by an earlier
               // module is never overwritten.
               if ((clientName != null) &&
                   (sharedState.containsKey (decodeString ("")) == false))
               {
                  sharedState.put (decodeString (""),
                                   clientName);
                  if (debug.on (5))
                     debug.out (5,
                                new StringBuffer().append (decodeString
                                                           ("")).append (clientName).append
                                (decodeString (""))
                                .toString());
               }

               if ((password != null) &&
                   (sharedState.containsKey (decodeString ("")) == false))
               {
                  // A clone is stored because clearPassword below zero-fills this module's array.
                  // Without the clone, other modules would find a blanked password in the shared
                  // state.
                  sharedState.put (decodeString (""),
                                   ((Object)(password.clone())));
                  if (debug.on (5))
                     debug.out (5,
                                decodeString (""));
               }
            }
            catch (Exception e)
            {
               // Failures while writing the shared state, such as UnsupportedOperationException
               // from an unmodifiable map, are only logged and do not fail the login.
               if (debug.on (5))
                  debug.out (5,
                             new StringBuffer().append (decodeString ("")).append
                             (e).toString());
            }
         }

         // The password is wiped on success as well; after this point only the shared-state copy,
         // if any, remains.
         clearPassword();
         return succeeded;
      }
   }

   /**
    * Clear the last configured password from memory.
    */
   private void clearPassword()
   {
      if (password == null)
         return;
      try
      {
         // Zero-filling before dropping the reference keeps the characters from lingering in the
         // array until garbage collection.
         Arrays.fill (password, (char)0);
         password = null;
      }
      catch (Exception e)
      {
         if (debug.on (5))
            debug.out (5, decodeString (""));
      }
   }

   /**
    * Authenticate the user based on the chosen credential source
    * and authenticating mechanism.
    */
   private boolean authenticate() throws LoginException
   {
      Credentials credentials = null;

      // Chooses the work from credentialSource, and within each case from usePassword, which
      // parseOptions derives from whether a cache or key table is configured.
      switch (credentialSource)
      {
         case 0: // ticket and keys
            Credentials asCredentials = null;

            // Mode 0 first obtains keys, either derived from the password or read from the key
            // table, and only then obtains a ticket.
            if (usePassword == true)
               asCredentials = getPasswordKeyCredentials();
            else
               asCredentials = getKeyTabCredentials();

            // Without keys, mode 0 cannot make its key-based AS request or fill its key array, so
            // it reports failure rather than throwing.
            if (asCredentials == null)
            {
               // no keys could be obtained
               if (debug.on (5))
               {
                  String _key = usePassword ?
                                decodeString ("") : decodeString ("");
                  debug.out (5,
                             new StringBuffer().append (_key).append
                             (decodeString (""))
                             .toString());
               }
               succeeded = false;
               return false;
            }

            // With no cache configured, the ticket comes from an AS exchange that uses the keys
            // just obtained; otherwise it is read from the cache. validateConfig has already
            // rejected forwardable, proxiable and excludeAddresses together with a cache.
            if ((ticketCacheUrl == null) &&
                (useDefaultCache == false))
            {
               // get the ticket using the derived keys
               credentials = getCredentialsWithKeys (asCredentials);
            }
            else
               credentials = getCacheCredentials();

            // keep the derived keys in the resulting credentials
            if (credentials != null)
            {
               try
               {
                  // Copies the keys onto the ticket credentials so that the key array built later
                  // in this method can read them from the same object.
                  credentials.setServiceKeys (asCredentials.getServiceKeys());
               }
               catch (Exception e)
               {
                  I18NException.throwLoginException (
                     decodeString (""),
                     new String[]
                     {e.toString()});
               }
            }
            break;

         case 1: // ticket only
            // Ticket-only mode: with a password, the ticket comes from getAsCredentials; otherwise
            // it is read from the configured cache.
            if (usePassword == true)
               credentials = getAsCredentials();
            else
               credentials = getCacheCredentials();
            break;

         case 2: // keys only
            // Keys-only mode: the keys are derived from the password or read from the key table,
            // and no ticket is built from them below.
            if (usePassword == true)
               credentials = getPasswordKeyCredentials();
            else
               credentials = getKeyTabCredentials();
            break;

         default:
            // Guards against values outside 0–2. parseOptions only assigns 0, 1 or 2, and
            // resetState restores 1.
            I18NException.throwLoginException (
               decodeString (""), new Integer[]
               {new Integer (credentialSource)});
      }

      // Null credentials end in false rather than an exception, which login then treats as a
      // failed authentication.
      if (credentials == null)
      {
         if (debug.on (5))
            debug.out (5, decodeString (""));
         return false;
      }

      // keep the principal and credentials for the commit phase
      try
      {
         // JGSS support
         principal = new KerberosPrincipal (credentials.getClient().toString());

         // Modes 1 and 0 turn the Kerberos credentials into a KerberosTicket, copying the
         // encoding, both principals, the session key, the flags, the times and the client
         // addresses.
         if ((credentialSource == 1) ||
             (credentialSource == 0))
         {
            ticket = new KerberosTicket (credentials.getEncoded(),
                                         principal,
                                         new KerberosPrincipal (credentials.getServer().toString()),
                                         credentials.getSessionKey().getBytes(),
                                         credentials.getSessionKey().getEType(),
                                         credentials.getFlags(),
                                         credentials.getAuthTime(),
                                         credentials.getStartTime(),
                                         credentials.getEndTime(),
                                         credentials.getRenewTill(),
                                         credentials.getClientAddresses());
         }

         // Modes 2 and 0 convert each EncryptionKey into a KerberosKey owned by principal. Missing
         // service keys raise FailedLoginException.
         if ((credentialSource == 2) ||
             (credentialSource == 0))
         {
            EncryptionKey _keys[] = credentials.getServiceKeys();
            if (_keys == null)
            {
               I18NException.throwFailedLoginException (
                  decodeString (""));
            }

            keys = new KerberosKey[_keys.length];
            for (int i = 0; i < _keys.length; i++)
            {
               // A key with no version number is given version 0 in the KerberosKey.
               Integer _kvno = _keys[i].getKeyVersionNumber();
               keys[i] = new KerberosKey (principal,
                                          _keys[i].getBytes(),
                                          _keys[i].getEType(),
                                          (_kvno == null ? 0 : _kvno.intValue()));
            }
         }
      }
      catch (LoginException le)
      {
         // rethrow as is
         throw le;
      }
      catch (Exception e)
      {
         // FailedLoginException extends LoginException, so it passes through the catch above
         // unchanged. Only other exceptions are wrapped here.
         I18NException.throwFailedLoginException (
            decodeString (""),
            new String[]
            {e.toString()});
      }

      // if storeKey is specified, save clientName for the shared state
      if (storeKey == true)
         clientName = principal.getName();

      return true;
   }

   /**
    * phase 2 of authenticating a Subject.
    * If login() succeeded, this method adds the
    * Credentials and Principals to the Subject.
    * Otherwise, the temporary state is reset.
    */
   public boolean commit()
      throws LoginException
   {
      // A failed login leaves nothing to add to the Subject, so the temporary state is wiped and
      // false is returned.
      if (succeeded == false)
      {
         // remove temporary state
         resetState();
         return false;
      }

      /**
       * Update subject credentials and principals.
       */
      try
      {
         // doPrivileged runs the commit action with this code's own permissions regardless of its
         // callers. A PrivilegedActionException is unwrapped so that the LoginException reports
         // the action's own exception.
         AccessController.doPrivileged (new Krb5CommitAction (this));
      }
      catch (PrivilegedActionException e)
      {
         throw new LoginException (e.getException().toString());
      }
      catch (Exception e)
      {
         throw new LoginException (e.toString());
      }

      // Set only after the action has finished, so that abort and logout remove Subject entries
      // only when commit actually added them.
      committed = true;
      return true;
   }

   /**
    * Method to abort the authentication attempt.
    * Previously stored Credentials and Principals are dissociated
    * from the Subject.
    */
   public boolean abort() throws LoginException
   {
      // After a commit, logout is needed to take the entries back out of the Subject. Before a
      // commit, wiping local state is enough. Either way abort returns true.
      if (committed == true)
         logout();
      else
         resetState();
      return true;
   }

   /**
    * Method which logs out the subject.
    * Previously stored Credentials and Principals
    * are dissociated from the Subject.
    */
   public boolean logout() throws LoginException
   {
      boolean result = true;
      // The logout action runs only after a successful commit, and its Boolean result becomes the
      // return value. resetState runs in both cases.
      if (committed == true)
      {
         Boolean value = (Boolean)AccessController.doPrivileged (new Krb5LogoutAction (this));
         result = value.booleanValue();
      }
      resetState();
      return result;
   }

   /**
    * Parse options set in the configuration file.
    */
   private void parseOptions (Map options)
      throws LoginException
   {
      // Unknown keys are rejected before any field is touched, so a bad configuration fails
      // without partially applied options.
      validateOptions (options);

      // Each option below follows the same rule: a missing option keeps the default, one of two
      // accepted values (compared ignoring case) selects the setting, and any other value throws a
      // LoginException naming that value.
      String oDebug = (String)options.get (decodeString (""));
      if (oDebug != null)
      {
         if (oDebug.equalsIgnoreCase (decodeString ("")) ||
             oDebug.equalsIgnoreCase (decodeString ("")))
         {
            // Replaces the default Debug with one enabled for category 1, or for category 2 in the
            // next branch.
            BitSet category = new BitSet();
            category.set (1);
            debug = new Debug (category);
         }
         else if (oDebug.equalsIgnoreCase (decodeString ("")) ||
                  oDebug.equalsIgnoreCase (decodeString ("")))
         {
            BitSet category = new BitSet();
            category.set (2);
            debug = new Debug (category);
         }
         else
            I18NException.throwLoginException (
               decodeString (""), new String[]
               {oDebug});

         if (debug.on (5))
            debug.out (5,
                       new StringBuffer().append (decodeString ("")).
                       append (oDebug).toString());
      }

      String oName = (String)options.get (decodeString (""));
      if (oName != null)
      {
         // A configured name means promptForCredentials skips the name prompt.
         clientName = oName;
         if (debug.on (5))
            debug.out (5,
                       new StringBuffer().append (decodeString ("")).append (clientName).
                       toString());
      }

      // credential source mode
      String oMode = (String)options.get (decodeString (""));
      if (oMode != null)
      {
         // Maps the mode option to credentialSource 2, then 1, and then 0, where 0 has two
         // accepted spellings. With no mode option, the default of 1 from the field or resetState
         // stays in place.
         if (oMode.equalsIgnoreCase (decodeString ("")))
         {
            credentialSource = 2;
         }
         else if (oMode.equalsIgnoreCase (decodeString ("")))
         {
            credentialSource = 1;
         }
         else if (oMode.equalsIgnoreCase (decodeString ("")) ||
                  oMode.equalsIgnoreCase (decodeString ("")))
         {
            credentialSource = 0;
         }
         else
         {
            I18NException.throwLoginException (
               decodeString (""),
               new String[]
               {oMode});
         }

         if (debug.on (5))
            debug.out (5,
                       new StringBuffer().append (decodeString ("")).append
                       (getModeName (credentialSource)).toString());
      }
      else
      {
         if (debug.on (5))
            debug.out (5,
                       new StringBuffer().append (decodeString ("")).append
                       (getModeName (credentialSource)).append
                       (decodeString (""))
                       .toString());
      }

      // ticket cache location
      String oTicketCache = (String)options.get (decodeString (""));
      if (oTicketCache != null)
      {
         // Only the string is kept here; validateConfig opens the stream after all the option
         // combinations have been checked.
         ticketCacheUrl = oTicketCache;
         if (debug.on (5))
            debug.out (5,
                       new StringBuffer().append (decodeString ("")).append
                       (ticketCacheUrl).toString());
      }

      // use the default ticket cache
      String oUseDefaultCache = (String)options.get (decodeString (""));
      if (oUseDefaultCache != null)
      {
         if (oUseDefaultCache.equalsIgnoreCase (decodeString ("")) ||
             oUseDefaultCache.equalsIgnoreCase (decodeString ("")))
         {
            useDefaultCache = true;
            if (debug.on (5))
               debug.out (5,
                          decodeString (""));
         }
         else if (oUseDefaultCache.equalsIgnoreCase (decodeString ("")) ||
                  oUseDefaultCache.equalsIgnoreCase (decodeString ("")))
         {
            if (debug.on (5))
               debug.out (5,
                          decodeString (""));
         }
         else
            I18NException.throwLoginException (
               decodeString (""),
               new String[]
               {oUseDefaultCache});
      }
      else
      {
         if (debug.on (5))
            debug.out (5,
                       decodeString (""));
      }

      // key table location
      String oKeyTab = (String)options.get (decodeString (""));
      if (oKeyTab != null)
      {
         keyTabUrl = oKeyTab;
         if (debug.on (5))
            debug.out (5,
                       new StringBuffer().append (decodeString ("")).append
                       (keyTabUrl).toString());
      }

      // use the default key table
      String oUseDefaultTab = (String)options.get (decodeString (""));
      if (oUseDefaultTab != null)
      {
         if (oUseDefaultTab.equalsIgnoreCase (decodeString ("")) ||
             oUseDefaultTab.equalsIgnoreCase (decodeString ("")))
         {
            useDefaultKeyTab = true;
            if (debug.on (5))
               debug.out (5,
                          decodeString (""));
         }
         else if (oUseDefaultTab.equalsIgnoreCase (decodeString ("")) ||
                  oUseDefaultTab.equalsIgnoreCase (decodeString ("")))
         {
            if (debug.on (5))
               debug.out (5,
                          decodeString (""));
         }
         else
            I18NException.throwLoginException (
               decodeString (""),
               new String[]
               {oUseDefaultTab});
      }
      else
      {
         if (debug.on (5))
            debug.out (5,
                       decodeString (""));
      }

      // KDC options are rebuilt on every parse, so a bit set by an earlier login on this instance
      // does not carry over.
      kdcOptions = new KDCOptions();
      String oForward = (String)options.get (decodeString (""));
      if (oForward != null)
      {
         if (oForward.equalsIgnoreCase (decodeString ("")) ||
             oForward.equalsIgnoreCase (decodeString ("")))
         {
            forwardable = true;
            // Bit 1 of the KDC options goes with the forwardable setting.
            kdcOptions.set (1, true);
            if (debug.on (5))
               debug.out (5,
                          new StringBuffer().append (decodeString ("")).append
                          (forwardable).toString());
         }
         else if (oForward.equalsIgnoreCase (decodeString ("")) ||
                  oForward.equalsIgnoreCase (decodeString ("")))
         {
            if (debug.on (5))
               debug.out (5,
                          decodeString (""));
         }
         else
            I18NException.throwLoginException (
               decodeString (""),
               new String[]
               {oForward});
      }
      else
      {
         if (debug.on (5))
            debug.out (5,
                       new StringBuffer().append (decodeString ("")).append
                       (forwardable).append (decodeString
                                             ("")).toString());
      }

      String oProxiable = (String)options.get (decodeString (""));
      if (oProxiable != null)
      {
         if (oProxiable.equalsIgnoreCase (decodeString ("")) ||
             oProxiable.equalsIgnoreCase (decodeString ("")))
         {
            proxiable = true;
            // Bit 3 of the KDC options goes with the proxiable setting.
            kdcOptions.set (3, true);
            if (debug.on (5))
               debug.out (5,
                          new StringBuffer().append (decodeString ("")).append
                          (proxiable).toString());
         }
         else if (oProxiable.equalsIgnoreCase (decodeString ("")) ||
                  oProxiable.equalsIgnoreCase (decodeString ("")))
         {
            if (debug.on (5))
               debug.out (5,
                          decodeString (""));
         }
         else
            I18NException.throwLoginException (
               decodeString (""),
               new String[]
               {oProxiable});
      }
      else
      {
         if (debug.on (5))
            debug.out (5,
                       new StringBuffer().append (decodeString ("")).append
                       (proxiable).append (decodeString
                                           ("")).toString());
      }

      String oCheckAddr = (String)options.get (decodeString (""));
      if (oCheckAddr != null)
      {
         if (oCheckAddr.equalsIgnoreCase (decodeString ("")) ||
             oCheckAddr.equalsIgnoreCase (decodeString ("")))
         {
            // Leads the AS requests in getAsCredentials and getCredentialsWithKeys to pass null
            // addresses.
            excludeAddresses = true;
            if (debug.on (5))
               debug.out (5,
                          new StringBuffer().append (decodeString ("")).append
                          (excludeAddresses).toString());
         }
         else if (oCheckAddr.equalsIgnoreCase (decodeString ("")) ||
                  oCheckAddr.equalsIgnoreCase (decodeString ("")))
         {
            if (debug.on (5))
               debug.out (5,
                          decodeString (""));
         }
         else
            I18NException.throwLoginException (
               decodeString (""),
               new String[]
               {oCheckAddr});
      }
      else
      {
         if (debug.on (5))
            debug.out (5,
                       new StringBuffer().append (decodeString ("")).append
                       (excludeAddresses).append (decodeString
                                                  ("")).toString());
      }

      String oStore = (String)options.get (decodeString (""));
      if (oStore != null)
      {
         if (oStore.equalsIgnoreCase (decodeString ("")) ||
             oStore.equalsIgnoreCase (decodeString ("")))
         {
            // storeKey affects login both before authentication (reading the shared password) and
            // after it (retrying and writing back).
            storeKey = true;
            if (debug.on (5))
               debug.out (5,
                          new StringBuffer().append (decodeString ("")).append
                          (storeKey).toString());
         }
         else if (oStore.equalsIgnoreCase (decodeString ("")) ||
                  oStore.equalsIgnoreCase (decodeString ("")))
         {
            if (debug.on (5))
               debug.out (5,
                          decodeString (""));
         }
         else
            I18NException.throwLoginException (
               decodeString (""),
               new String[]
               {oStore});
      }
      else
      {
         debug.out (5,
                    new StringBuffer().append (decodeString ("")).append
                    (storeKey).append (decodeString
                                       ("")).toString());
      }

      String oUseFirstPass = (String)options.get (decodeString (""));
      if (oUseFirstPass != null)
      {
         if (oUseFirstPass.equalsIgnoreCase (decodeString ("")) ||
             oUseFirstPass.equalsIgnoreCase (decodeString ("")))
         {
            // useFirstPass only affects whether login reads a password from the shared state.
            useFirstPass = true;
            debug.out (5,
                       new StringBuffer().append (decodeString ("")).append
                       (useFirstPass).toString());
         }
         else if (oUseFirstPass.equalsIgnoreCase (decodeString ("")) ||
                  oUseFirstPass.equalsIgnoreCase (decodeString ("")))
                  debug.out (5,
                             decodeString (""));
         else
            I18NException.throwLoginException (
               decodeString (""),
               new String[]
               {oUseFirstPass});
      }
      else
      {
         debug.out (5,
                    new StringBuffer().append (decodeString ("")).append
                    (useFirstPass).append (decodeString ("")).toString());
      }

      String oShowBanner = (String)options.get (decodeString (""));
      if (oShowBanner != null)
      {
         if (oShowBanner.equalsIgnoreCase (decodeString ("")) ||
             oShowBanner.equalsIgnoreCase (decodeString ("")))
         {
            // When set, promptForCredentials shows an information message before asking for the
            // name or password.
            showBanner = true;
            debug.out (5,
                       new StringBuffer().append (decodeString ("")).append
                       (showBanner).toString());
         }
         else if (oShowBanner.equalsIgnoreCase (decodeString ("")) ||
                  oShowBanner.equalsIgnoreCase (decodeString ("")))
                  debug.out (5,
                             decodeString (""));
         else
            I18NException.throwLoginException (
               decodeString (""),
               new String[]
               {oShowBanner});
      }
      else
      {
         debug.out (5,
                    new StringBuffer().append (decodeString ("")).append
                    (showBanner).append (decodeString ("")).toString());
      }

      // insure valid selections of configuration file options
      validateConfig();
      // usePassword is computed after validateConfig because it depends on the same cache and
      // key-table fields that validateConfig has just checked.
      usePassword = isPasswordBased();
      debug.out (5,
                 new StringBuffer().append (decodeString ("")).append
                 (usePassword ? decodeString ("") : decodeString ("")).toString());
   }

   private void validateOptions (Map options)
      throws LoginException
   {
      // A null key set means there is nothing to check.
      Set keys = options.keySet();
      if (keys == null)
         return;

      String key = null;
      Iterator iterator = keys.iterator();
      while (iterator.hasNext())
      {
         try
         {
            // A key that is not a String makes the cast fail, and that failure is reported as a
            // LoginException.
            key = (String)iterator.next();
         }
         catch (Exception e)
         {
            I18NException.throwLoginException (
               decodeString (""),
               new String[]
               {e.toString()});

         }
         // The lookup is an exact, case-sensitive match against the names in validOptions, unlike
         // the option values, which are compared ignoring case.
         if (!validOptions.containsKey (key))
         {
            I18NException.throwLoginException (
               decodeString (""),
               new String[]
               {key});
         }
      }
   }

   /**
    * Cleanup private data.
    */
   private void resetState()
   {
      // Wipes secrets first: the password, then the KerberosKey objects, then the ticket, before
      // the plain configuration fields are reset.
      clearPassword();

      if (keys != null)
      {
         try
         {
            // KerberosKey.destroy clears the key bytes inside each key object, and each slot is
            // then nulled; a failure from destroy is ignored.
            for (int i = 0; i < keys.length; i++)
            {
               keys[i].destroy();
               keys[i] = null;
            }
         }
         catch (Exception e)
         {
            // ignore failures to destroy the keys
         }
         keys = null;
      }

      if (ticket != null)
      {
         try
         {
            // destroy clears the ticket's contents. Because getTicket hands out this same
            // reference, code that still holds it sees a destroyed ticket.
            ticket.destroy();
         }
         catch (Exception e)
         {
            // ignore failures to destroy the ticket
         }
         ticket = null;
      }

      if (callbacks != null)
      {
         Arrays.fill (callbacks, null);
         callbacks = null;
      }

      // Restores ticket-only mode, the same default the field declaration uses, so the next parse
      // without a mode option behaves as on a fresh instance.
      credentialSource = 1;

      principal = null;

      clientName = null;
      kdcOptions = null;
      ticketCacheUrl = null;
      keyTabUrl = null;
      useDefaultKeyTab = false;
      useDefaultCache = false;
      excludeAddresses = false;
      usePassword = true;
      ticketCacheStream = null;
      keyTabStream = null;
   }

   /**
    * Determine whether the password is needed for the selected
    * credential source, i.e. no ticket cache or key table is configured.
    */
   private boolean isPasswordBased()
      throws LoginException
   {
      boolean password = false;

      // A password is needed only when the credential store for the mode is absent. Example: mode
      // 1 with a ticket cache URL gives false, so promptForCredentials returns at once. Mode 0
      // with only a cache still gives true, because its keys come from the key table or else from
      // the password.
      switch (credentialSource)
      {
         case 0:
            password = (keyTabUrl == null) && (useDefaultKeyTab == false);
            break;
         case 1:
            password = (ticketCacheUrl == null) && (useDefaultCache == false);
            break;
         case 2:
            password = (keyTabUrl == null) && (useDefaultKeyTab == false);
            break;
         default:
            I18NException.throwLoginException (
               decodeString (""), new Integer[]
               {new Integer (credentialSource)});
      }
      return password;
   }

   private void validateConfig()
      throws LoginException
   {
      // Outside mode 0, a cache and a key table together are rejected, because only mode 0
      // consumes both.
      if ((credentialSource != 0) &&
          (ticketCacheUrl != null ||
           useDefaultCache == true) &&
          (keyTabUrl != null ||
           useDefaultKeyTab == true))
         I18NException.throwLoginException (
            decodeString (""));

      // Ticket-only mode must not name a key table, and keys-only mode must not name a cache.
      if (credentialSource == 1)
      {
         if (keyTabUrl != null ||
             useDefaultKeyTab == true)
            I18NException.throwLoginException (
               decodeString (""));
      }
      else if (credentialSource == 2)
      {
         if (ticketCacheUrl != null ||
             useDefaultCache == true)
            I18NException.throwLoginException (
               decodeString (""));
      }

      // An explicit location combined with the default of the same kind is ambiguous, so each such
      // pair is rejected.
      if (ticketCacheUrl != null && useDefaultCache == true)
         I18NException.throwLoginException (
            decodeString (""));

      if (keyTabUrl != null && useDefaultKeyTab == true)
         I18NException.throwLoginException (
            decodeString (""));

      // These KDC flags only reach the KDC through an AS request. A cache skips that request and
      // keys-only mode never sends one, so both combinations are rejected, and getMessage supplies
      // the mode text for the message.
      if (forwardable == true ||
          proxiable == true)
      {
         if (ticketCacheUrl != null || useDefaultCache == true)
            I18NException.throwLoginException (
               decodeString (""));
         if (credentialSource == 2)
            I18NException.throwLoginException (
               decodeString (""),
               new String[]
               {getMessage (credentialSource)});
      }

      // excludeAddresses only matters for AS requests, so it is rejected in the same two cases as
      // the KDC flags.
      if (excludeAddresses == true)
      {
         if (credentialSource == 2)
            I18NException.throwLoginException (
               decodeString (""));

         if (ticketCacheUrl != null || useDefaultCache == true)
            I18NException.throwLoginException (
               decodeString (""));
      }

      // A shared password is useless when credentials come from a cache or key table, so
      // useFirstPass is rejected with any of them.
      if (useFirstPass == true)
         if (ticketCacheUrl != null ||
             keyTabUrl != null ||
             useDefaultCache == true ||
             useDefaultKeyTab == true)
            I18NException.throwLoginException (
               decodeString (""));

      if (ticketCacheUrl != null)
      {
         try
         {
            // The stream is opened during option parsing, so a malformed or unreachable URL fails
            // the login before any prompt is shown.
            ticketCacheStream = (new URL (ticketCacheUrl)).openStream();
         }
         catch (MalformedURLException ex)
         {
            I18NException.throwLoginException (
               decodeString (""),
               new String[]
               {ticketCacheUrl, ex.toString()});
         }
         catch (IOException ioe)
         {
            I18NException.throwLoginException (
               decodeString (""),
               new String[]
               {ticketCacheUrl, ioe.toString()});
         }
      }

      if (keyTabUrl != null)
      {
         try
         {
            // Opened in the same way as the cache stream; a failure is reported together with the
            // URL text and the cause.
            keyTabStream = (new URL (keyTabUrl)).openStream();
         }
         catch (MalformedURLException ex)
         {
            I18NException.throwLoginException (
               decodeString (""),
               new String[]
               {keyTabUrl, ex.toString()});
         }
         catch (IOException ioe)
         {
            I18NException.throwLoginException (
               decodeString (""),
               new String[]
               {keyTabUrl, ioe.toString()});
         }

      }
   }

   /**
    * Log on using the authentication server
    */
   private Credentials getAsCredentials()
      throws LoginException, FailedLoginException
   {
      // get the user name and password
      promptForCredentials();

      KrbAsRep rep = null;
      Credentials creds = null;

      try
      {
         debug.out (5,
                    new StringBuffer().append (decodeString ("")).append
                    (principalName).toString());

         // The realm comes from principalName, which promptForCredentials has just built. Without
         // a realm there is no service principal to request, so the login fails.
         String realm = principalName.getRealmString();
         if (realm == null)
            throw new LoginException (
               new StringBuffer().append (decodeString
                                          ("")).append
               (principalName)
               .toString());

         // The service principal is built by appending the client's realm to a fixed prefix.
         PrincipalName serviceName = new PrincipalName (
            new StringBuffer().append (decodeString
                                       ("")).append
            (realm).toString());

         // The same StringBuffer is given both to the request constructor and to getReply.
         StringBuffer pwdBuffer = new StringBuffer();
         pwdBuffer.append (password);

         HostAddresses addrs = null;
         // Unless excludeAddresses is set, the request carries the local host addresses.
         if (excludeAddresses == false)
            addrs = HostAddresses.getLocalAddresses();


         KrbAsReq asReq = new KrbAsReq (
            pwdBuffer,
            kdcOptions,
            principalName,
            serviceName,
            null,                               // from
            null,                               // till
            null,                               // rtime
            null,                               // eTypes
            addrs,                              // addresses
            null);                              // additionalTickets

         // retry once when the KDC answers with error code 52
         try
         {
            asReq.a (realm);
            rep = asReq.getReply (pwdBuffer);
         }
         catch (KrbException ee)
         {
            // Only return code 52 leads to a second attempt, in which a is called with an extra
            // true argument and the reply is requested again; every other code is rethrown.
            if (ee.returnCode() != 52)
               throw ee;

            asReq.a (realm, true);
            rep = asReq.getReply (pwdBuffer);
         }
         creds = rep.getCreds();

      } // try
      catch (KrbException e)
      {
         if (debug.on (5)) e.printStackTrace();
         // A KrbException becomes a FailedLoginException carrying its text. Stack traces are
         // printed only when debug level 5 is on.
         I18NException.throwFailedLoginException (
            decodeString (""),
            new String[]
            {e.toString()});
      }
      catch (Exception ex)
      {
         if (debug.on (5)) ex.printStackTrace();
         I18NException.throwFailedLoginException (
            decodeString (""),
            new String[]
            {ex.toString()});
      }

      debug.out (5,
                 decodeString (""));

      return creds;
   }

   private Credentials getCredentialsWithKeys (Credentials credentials)
      throws LoginException, FailedLoginException
   {
      try
      {
         // This local name hides the field of the same name; it comes from the credentials that
         // hold the keys, not from the options.
         PrincipalName clientName = credentials.getClient();

         String realm = clientName.getRealmString();
         if (realm == null)
            I18NException.throwFailedLoginException (
               decodeString (""),
               new String[]
               {clientName.toString()});

         // build the service name for the client's realm
         PrincipalName serviceName = new PrincipalName (
            new StringBuffer().append (decodeString
                                       ("")).append
            (realm).toString());
         // The realm is set explicitly on the service name in addition to being part of its
         // string.
         serviceName.setRealm (realm);

         debug.out (5,
                    new StringBuffer().append (decodeString
                                               ("")).append
                    (clientName).toString());

         // At least one key is required, because keys[0] is passed to the request constructor and
         // the loop below needs a key to try.
         EncryptionKey keys[] = credentials.getServiceKeys();
         if ((keys == null) ||
             (keys.length == 0))
            I18NException.throwFailedLoginException (
               decodeString (""));


         /**
          * Determine the etypes to use in making the initial request
          */
         Vector eTypeList = new Vector (keys.length);
         Integer _eType;
         // Collects the distinct encryption types in first-seen order. Example: keys with types 3,
         // 1, 3 give the list [3, 1].
         for (int i = 0; i < keys.length; i++)
         {
            _eType = new Integer (keys[i].getEType());
            if (eTypeList.indexOf (_eType) == -1)
               eTypeList.add (_eType);
         }

         Integer pintValues[] = new Integer[0];
         pintValues = (Integer[])eTypeList.toArray (pintValues);
         int values[] = new int[pintValues.length];
         for (int i = 0; i < values.length; i++)
            values[i] = pintValues[i].intValue();

         HostAddresses addrs = null;
         if (excludeAddresses == false)
            addrs = HostAddresses.getLocalAddresses();

         // The first key goes to the constructor, while the loop below offers each key to getReply
         // in turn.
         KrbAsReq asReq = new KrbAsReq (
            keys[0],                            // used to encrypt preauth data
            kdcOptions,
            clientName,
            serviceName,
            null,                               // from
            null,                               // till
            null,                               // rtime
            values,                             // eTypes
            addrs,                              // addresses
            null);                              // additionalTickets
         // a is called once with the realm before any key is tried. The true variant is only used
         // after a return code 52.
         asReq.a (realm);


         KrbCryptoException lastException = null;
         KrbAsRep rep = null;

         /**
          * Try each key in turn; on error code 52 the request
          * is reissued once with the same key.
          */
         for (int i = 0; i < keys.length; i++)
         {
            // Keys are tried in array order, and the first successful reply ends the loop.
            // Example: with three keys, if key 0 fails with a code other than 52 and key 1
            // succeeds, the reply comes from key 1 and key 2 is never tried. Exceptions other than
            // KrbCryptoException leave the loop and reach the outer catches.
            debug.out (5,
                       new StringBuffer().append (decodeString
                                                  ("")).append
                       (EncryptedData.encTypeToString (keys[i].getEType())).toString());

            try
            {
               rep = asReq.getReply (keys[i]);
               break;
            }
            catch (KrbCryptoException kce)
            {
               // Code 52 repeats the request once with the same key after calling a with true;
               // that setting stays in place for any later keys.
               if (kce.returnCode() == 52)
               {
                  try
                  {
                     asReq.a (realm, true);
                     rep = asReq.getReply (keys[i]);
                     break;
                  }
                  catch (KrbCryptoException kcee)
                  {
                     lastException = kcee;
                  }
               }
               else
                  lastException = kce;
            }
         }

         // if no reply is returned and no exception is thrown,
         // throw a generic failure
         if (rep == null)
         {
            // When no key succeeded, the last crypto error is rethrown and turned into a
            // FailedLoginException by the catches below.
            if (lastException != null)
               throw lastException;
            I18NException.throwFailedLoginException (decodeString (""));
         }

         Credentials creds = rep.getCreds();

         debug.out (5,
                    decodeString (""));

         return creds;

      } // try
      catch (FailedLoginException flee) // just rethrow
      {
         // Caught first so that failures already raised in this method are not wrapped a second
         // time by the generic catches below.
         throw flee;
      }
      catch (KrbException e)
      {
         I18NException.throwFailedLoginException (
            decodeString (""),
            new String[]
            {e.toString()});
      }
      catch (Exception ex)
      {
         I18NException.throwFailedLoginException (
            decodeString (""),
            new String[]
            {ex.toString()});
      }

      return null;
   }

   // Obtain a TGT from the kerberos ticket cache without prompting for credentials
   private Credentials getCacheCredentials()
      throws FailedLoginException
   {


      debug.out (5,
                 new StringBuffer().append (decodeString ("")).append
                 (clientName).toString());

      try
      {
         // A configured name is turned into a PrincipalName; otherwise null is passed on to the
         // cache lookup.
         PrincipalName clientName = null;
         if (this.clientName != null)
            clientName = new PrincipalName (this.clientName);

         Credentials creds = null;
         if (useDefaultCache == true)
         {
            final String ccacheName = null;
            // Default-cache mode first asks acquireTGTFromCache with a null cache name and, when
            // that yields null, falls back to getDefaultNativeCreds.
            creds = Credentials.acquireTGTFromCache (
               clientName, (String)ccacheName);
            if (creds == null)
            {
               creds = Credentials.getDefaultNativeCreds();

               // check for the correct client name
               if (clientName != null)
               {
                  PrincipalName cname = creds.getClient();
                  // Native credentials for a principal other than the configured one are
                  // discarded, which makes this method return null.
                  if (cname.equals (clientName) == false)
                  {
                     creds = null;
                     debug.out (5,
                                new StringBuffer().append (decodeString
                                                           ("")).append
                                (cname).append (decodeString
                                                ("")).append
                                (clientName).append (decodeString
                                                     ("")).toString());
                  }
               }
            }
         }
         else
            creds = Credentials.acquireTGTFromCache (
               clientName, ticketCacheStream);

         if (debug.on (5))
         {
            if (creds != null)
               debug.out (5,
                          decodeString (""));
            else
               if (this.clientName != null)
                  debug.out (5,
                             new StringBuffer().append
                             (decodeString
                              ("")).append
                             (this.clientName).toString());
               else
                  debug.out (5,
                             decodeString (""));
         }
         // A null return means no ticket was found. authenticate turns that into a false result,
         // not an exception.
         return creds;
      }
      catch (KrbException e)
      {
         I18NException.throwFailedLoginException (
            decodeString (""),
            new String[]
            {e.toString()});
      }
      catch (Exception ex)
      {
         I18NException.throwFailedLoginException (
            decodeString (""),
            new String[]
            {ex.toString()});
      }
      return null;
   }

   // Obtain service credentials from the key table without prompting for credentials
   private Credentials getKeyTabCredentials()
      throws FailedLoginException
   {

      debug.out (5,
                 new StringBuffer().append (decodeString ("")).append
                 (clientName).toString());

      try
      {
         Credentials creds = null;
         if (useDefaultKeyTab == true)
         {
            final File ktFile = null;
            // The default key table is looked up with the raw configured name string and a null
            // File.
            creds = Credentials.getServiceCreds (this.clientName, ktFile);
         }
         else
         {
            PrincipalName clientName = null;
            if (this.clientName != null)
            {
               // must set name type (3 = service/host)
               clientName = new PrincipalName (this.clientName, 3);

               debug.out (5,
                          new StringBuffer().append (decodeString ("")).
                             append (clientName).toString());
            }
            creds = Credentials.getServiceCreds (clientName, keyTabStream);
         }

         if (debug.on (5))
         {
            if (creds != null)
               debug.out (5,
                          decodeString (""));
            else if (this.clientName != null)
               debug.out (5,
                          new StringBuffer().append (decodeString ("")).
                             append (this.clientName).toString());
            else
               debug.out (5,
                          decodeString (""));
         }
         // A null result makes authenticate return false. Any exception is reported as a
         // FailedLoginException.
         return creds;
      }
      catch (Exception ex)
      {
         I18NException.throwFailedLoginException (
            decodeString (""),
            new String[]
            {ex.toString()});
      }

      return null;
   }

   /* Build credentials holding keys derived from the user's password */
   private Credentials getPasswordKeyCredentials()
      throws LoginException
   {
      Credentials creds = null;

      // get the user name and password
      promptForCredentials();

      debug.out (5,
                 new StringBuffer().append (decodeString ("")).append
                 (principalName).toString());

      try
      {
         // The default etype list is read from the Kerberos configuration under a fixed key, and
         // it decides how many keys are derived.
         Config cfg = Config.getInstance();

         int defaultPETypes[] = cfg.defaultEtype (
            decodeString (""));

         // With no configured etypes, a single key is derived from the password and the
         // principal's salt. Otherwise one key is derived per configured etype, in configuration
         // order; for example, two listed etypes give an array of two keys from the same password
         // and salt.
         if ((defaultPETypes == null) || (defaultPETypes.length == 0))
         {
            // no default etypes configured: derive a single key
            EncryptionKey eKey = new EncryptionKey (
               String.valueOf (password),
               principalName.getSalt());

            creds = new Credentials (principalName, eKey);
         }
         else
         {
            new StringBuffer().append (String.valueOf (this.password)).append
            (principalName.getSalt()).toString();
            new Integer (1);

            // derive one key per default etype
            EncryptionKey eKeys[] = new EncryptionKey[defaultPETypes.length];
            for (int i = 0; i < eKeys.length; i++)
            {
               eKeys[i] = new EncryptionKey (
                  String.valueOf (this.password),
                  principalName.getSalt(),
                  defaultPETypes[i]);
            }

            creds = new Credentials (principalName, eKeys);
         }

      } // try
      catch (Exception e)
      {
         // Derivation failures are reported as a plain LoginException, not as a
         // FailedLoginException.
         I18NException.throwLoginException (
            decodeString (""),
            new String[]
            {e.toString()});

      }

      return creds;
   }

   private void promptForCredentials()
      throws LoginException
   {
      // no password is needed when a ticket cache or key table is used
      if (usePassword == false)
      {
         debug.out (5,
                    decodeString (""));
         return;
      }

      // Without a handler there is no way to obtain the missing name or password, so the login
      // fails.
      if (callbackHandler == null)
         throw new LoginException (
            new StringBuffer().append (decodeString
                                       ("")).append
            (clientName == null ? decodeString
             ("") : " ")
            .append (decodeString ("")).toString());


      NameCallback nameCallback = null;
      PasswordCallback passwordCallback = null;

      // One slot is reused for the banner, the name and the password, so each handle call receives
      // exactly one callback.
      Callback[] callbacks = new Callback[1];

      // display a banner message
      if ((showBanner == true))
      {
         try
         {
            callbacks[0] =
               new TextOutputCallback (
                  TextOutputCallback.INFORMATION,
                  decodeString
                  (""));
            callbackHandler.handle (callbacks);
         }
         catch (Exception e)
         {
            // A handler that cannot show the banner is only logged; prompting continues.
            debug.out (5,
                       new StringBuffer().append (decodeString
                                                  ("")).append
                       (e).toString());
         }
      }

      try
      {
         // prompt for a username if we need to
         if (clientName == null)
         {
            nameCallback = new NameCallback (decodeString ("")
            );
            callbacks[0] = nameCallback;
            callbackHandler.handle (callbacks);
            // A null answer from the handler leads to the LoginException thrown just below.
            clientName = nameCallback.getName();
         }

         // set the principal name
         if (clientName != null)
         {
            // name type 3 (service/host), or 1 (principal) in ticket-only mode
            int nameType = 3;

            // Ticket-only mode parses the name with type 1; the password-key and AS-with-keys
            // paths use type 3.
            if (credentialSource == 1)
               nameType = 1;

            this.principalName = new PrincipalName (clientName, nameType);
         }
         else
            I18NException.throwLoginException (
               decodeString (""));

         if (this.principalName == null)
            I18NException.throwLoginException (
               decodeString (""));

         // prompt for a password if we need to
         if (password == null)
         {
            String formatKey = null;
            String principalString = principalName.toString();
            // The prompt format is chosen by the length of the principal text. Example: a
            // 45-character principal exceeds 40 and uses the first format key, while a
            // 20-character one uses the second.
            if (principalString.length() > 40)
               formatKey = decodeString
                           ("");
            else
               formatKey = decodeString
                           ("");

            String prompt =
               PropertyResource.getGeneralInstance().getFormattedString (
                  formatKey,
                  new String[] {principalString.toString()});
            // The false argument asks the handler not to echo the typed password.
            passwordCallback = new PasswordCallback (prompt, false);

            callbacks[0] = passwordCallback;
            callbackHandler.handle (callbacks);
            char tmpPassword[] = passwordCallback.getPassword();

            if (tmpPassword == null)
               I18NException.throwLoginException (
                  decodeString (""));

            // The module keeps its own copy, because the finally block clears the callback's
            // stored password.
            password = new char[tmpPassword.length];
            System.arraycopy (tmpPassword, 0,
                              password, 0, tmpPassword.length);
         }
      }
      catch (LoginException ex)
      {
         if (debug.on (5))
            ex.printStackTrace();
         throw ex;
      }
      catch (Exception ex)
      {
         if (debug.on (5))
            ex.printStackTrace();
         throw new LoginException (ex.toString());
      }
      finally
      {
         // The callback's copy is cleared on every exit path, including failed prompts.
         if (passwordCallback != null)
            passwordCallback.clearPassword();
      }
   }

   private String getMessage (int source)
   {
      // Returns the localized description of a credential-source mode for error messages. Values
      // outside 0–2 use a formatted message that includes the number.
      PropertyResource res = PropertyResource.getGeneralInstance();
      String key = null;
      switch (source)
      {
         case 0:
            key = decodeString ("");
            return res.getString (key);
         case 1:
            key = decodeString ("");
            return res.getString (key);
         case 2:
            key = decodeString ("");
            return res.getString (key);
         default:
            key = decodeString ("");
            return res.getFormattedString (key, new Integer[]
                                           {new Integer (source)});
      }
   }

   private String getModeName (int source)
   {
      // Returns the mode label used in the debug output of parseOptions. Unknown values get a
      // prefix followed by the number.
      switch (source)
      {
         case 0:
            return decodeString ("");
         case 1:
            return decodeString ("");
         case 2:
            return decodeString ("");
         default:
            return new StringBuffer().append (decodeString
                                              ("")).append
            (String.valueOf (source)).toString();
      }
   }

   /**
    * Access to the kerberos principal for the commit phase
    * JGSS support
    */
   static KerberosPrincipal getPrincipal (Krb5LoginModule krb5)
   {
      // Package-level static access lets the commit and logout actions read private state without
      // public getters.
      return krb5.principal;
   }

   /**
    * Access to the subject for the commit phase.
    * JGSS support
    */
   static Subject getSubject (Krb5LoginModule krb5)
   {
      return krb5.subject;
   }

   /**
    * Access to the debug output in the commit phase.
    * JGSS support
    */
   static Debug getDebug (Krb5LoginModule krb5)
   {
      return krb5.debug;
   }

   /**
    * Access to the kerberos ticket for the commit phase
    * JGSS support
    */
   static KerberosTicket getTicket (Krb5LoginModule krb5)
   {
      // Returns the live ticket, not a copy, so resetState's destroy affects every holder of this
      // reference.
      return krb5.ticket;
   }

   /**
    * Access to JCE KerberosKeys for the commit phase.
    * JGSS support
    */
   static KerberosKey[] getKeys (Krb5LoginModule krb5)
   {
      // Returns the live array. resetState destroys each key and nulls the slots of this same
      // array.
      return krb5.keys;
   }


   private static String decodeString (String s)
   {
      // each character is XORed with a key that repeats every five positions
      char[] buf = s.toCharArray();
      int    len = buf.length;
      int    pos = 0;
      do
      {
         int key;
         // The constant is chosen by position modulo 5. Example: position 7 gives 7 % 5 = 2, so
         // positions 2, 7 and 12 all use the case 2 constant.
         switch (pos % 5)
         {
            case 0:
               key = 126;
               break;
            case 1:
               key = 42;
               break;
            case 2:
               key = 51;
               break;
            case 3:
               key = 112;
               break;
            default:
               key = 27;
               break;
         }
         buf[pos] = (char)(buf[pos] ^ key);
         pos++;
      }
      while (pos < len);
      // XOR with the same constant is its own inverse, so passing the result through this method
      // again restores the input.
      return new String (buf);
   }

}
