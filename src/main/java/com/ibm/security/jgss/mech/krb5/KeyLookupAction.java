/*
 * Collects the KerberosKey entries held as private credentials of the Subject bound to an
 * AccessControlContext, optionally narrowed to one principal name. run() fetches the Subject,
 * scans its private credentials and keeps every key whose principal name equals the filter. When
 * no filter was given, the first key with a non-null principal name supplies it, and later keys
 * must match that name. The matching keys come back as a KerberosKey[] or null, and the
 * Krb5CredElement is used only to reach its debug output.
 */
package com.ibm.security.jgss.mech.krb5;

import com.ibm.security.jgss.i18n.I18NException;
import com.ibm.security.krb5.EncryptedData;

import java.security.AccessControlContext;
import java.security.PrivilegedExceptionAction;
import java.util.Iterator;
import java.util.Vector;

import javax.security.auth.Subject;
import javax.security.auth.kerberos.KerberosKey;

import org.ietf.jgss.GSSException;

class KeyLookupAction
    implements PrivilegedExceptionAction
{
    /**
     * Filter on the key principal's name; null means the first named key supplies it. run()
     * overwrites this field, so a second run on the same instance filters by the name the first
     * run adopted.
     */
    private String principalName = null;
    private AccessControlContext context = null;
    private final Krb5CredElement mech;

    public KeyLookupAction(Krb5CredElement paramKrb5CredElement, AccessControlContext paramAccessControlContext, String paramString)
    {
        this.mech = paramKrb5CredElement;
        this.context = paramAccessControlContext;
        this.principalName = paramString;
    }

    public Object run()
        throws GSSException
    {
        // Subject.getSubject gives the Subject tied to the context, or null when there is none; a
        // missing Subject is rejected before the scan starts.
        Subject localSubject = Subject.getSubject(this.context);
        KerberosKey[] arrayOfKerberosKey = null;
        if (localSubject == null)
        {
            I18NException.throwGSSException(13, 0, text(""));
        }

        int i = 0; Vector localVector = new Vector();
        Iterator localIterator = localSubject.getPrivateCredentials().iterator(); while (localIterator.hasNext()) {
            Object localObject1 = localIterator.next();
            if ((localObject1 instanceof KerberosKey)) {
                KerberosKey localKerberosKey = (KerberosKey)localObject1;
                // With no filter, the first key whose principal has a name sets the filter and is
                // kept.
                if (this.principalName == null) {
                    this.principalName = localKerberosKey.getPrincipal().getName();
                    // A key whose principal name is null is only logged, the filter stays null,
                    // and the next key gets the chance to set it.
                    if (this.principalName != null) {
                        localVector.add(localKerberosKey);
                        continue;
                    }
                    Krb5CredElement.getDebug(this.mech).out(5, text(""));
                }
                else if (localKerberosKey.getPrincipal().getName().equals(this.principalName)) {
                    // Once a filter exists, a key is kept only when its principal name equals it
                    // exactly, case included.
                    localVector.add(localKerberosKey);
                }
            }
        }
        if (localVector.size() > 0) {
            // The listing is built only when level-5 debug output is on, so the string work is
            // skipped otherwise; two keys give the count followed by two numbered encryption type
            // names.
            arrayOfKerberosKey = (KerberosKey[])localVector.toArray(new KerberosKey[0]);
            if (Krb5CredElement.getDebug(this.mech).on(5)) {
                String str = text("") + arrayOfKerberosKey.length + text("");

                for (i = 0; i < arrayOfKerberosKey.length; i++) {
                    str = str + text("") + (i + 1) + text("") + EncryptedData.encTypeToString(arrayOfKerberosKey[i].getKeyType());
                }

                Krb5CredElement.getDebug(this.mech).out(5, str);
            }
        } else {
            Krb5CredElement.getDebug(this.mech).out(5, text(""));
        }

        // Null, not an empty array, when no key matched.
        return arrayOfKerberosKey;
    }

    // decodes an obfuscated string constant with a repeating five-key XOR
    private static String text(String paramString) {
        // Each character is XORed with one of five constants chosen by its index modulo 5, so
        // indexes 0 and 5 use the same constant.
        char[] arrayOfChar = paramString.toCharArray();
        int i = arrayOfChar.length;
        int j = 0;
        do {
          int m;
          switch (j % 5) { case 0:
            m = 112;
            break;
          case 1:
            m = 102;
            break;
          case 2:
            m = 77;
            break;
          case 3:
            m = 7;
            break;
          default:
            m = 8;
          }

          arrayOfChar[j] = (char) (arrayOfChar[j] ^ m);

          j++;
        } while (j < i);
        return new String(arrayOfChar);
    }
}
