/*
 * Finds a KerberosTicket among the private credentials of the Subject bound to an
 * AccessControlContext. run() fetches the Subject, walks its private credentials and returns the
 * first ticket that fits. With no client name any ticket fits; otherwise the ticket's server and
 * client principal names must both equal the given ones exactly. It returns null when nothing fits
 * and uses the Krb5CredElement only for debug output.
 */
package com.ibm.security.jgss.mech.krb5;

import com.ibm.security.jgss.i18n.I18NException;

import java.security.AccessControlContext;
import java.security.PrivilegedExceptionAction;
import java.util.Iterator;

import javax.security.auth.Subject;
import javax.security.auth.kerberos.KerberosTicket;

import org.ietf.jgss.GSSException;

class TicketLookupAction implements PrivilegedExceptionAction
{
    /**
     * Compared with equals against each ticket's server name; if a client name is set but this is
     * null, no ticket can match.
     */
    private String serverName = null;
    private String clientName = null;
    private AccessControlContext context = null;
    private final Krb5CredElement mech;

    /**
     * Arguments come as client name, then server name, the reverse of the field order above.
     */
    public TicketLookupAction(Krb5CredElement paramKrb5CredElement, AccessControlContext paramAccessControlContext, String paramString1, String paramString2)
    {
        this.mech = paramKrb5CredElement;
        this.context = paramAccessControlContext;
        this.clientName = paramString1;
        this.serverName = paramString2;
    }

    public Object run()
        throws GSSException
    {
        Krb5CredElement.getDebug(this.mech).out(5, text("") + this.clientName + text("") + this.serverName);

        Subject localSubject = Subject.getSubject(this.context);
        // Without a Subject there are no credentials to search, so the lookup is rejected.
        if (localSubject == null) {
            I18NException.throwGSSException(13, 0, text(""));
        }

        for (Iterator localIterator = localSubject.getPrivateCredentials().iterator(); localIterator.hasNext(); ) { Object localObject1 = localIterator.next();
            if ((localObject1 instanceof KerberosTicket)) {
                KerberosTicket localKerberosTicket = (KerberosTicket)localObject1;
                // Names are taken from the ticket's server and client principals and compared as
                // whole strings, realm included.
                String str1 = localKerberosTicket.getServer().getName();
                String str2 = localKerberosTicket.getClient().getName();

                // Without a client name the server name is ignored too, and the first ticket in
                // the set's iteration order is returned.
                if (this.clientName == null) {
                    Krb5CredElement.getDebug(this.mech).out(5, text("") + str2 + text("") + str1);

                    return localKerberosTicket;
                }if ((str1.equals(this.serverName)) && (str2.equals(this.clientName)))
                {
                    Krb5CredElement.getDebug(this.mech).out(5, text("") + str2 + text("") + str1);

                    return localKerberosTicket;
                }
            } }

        // Null when the Subject holds no ticket that fits.
        return null;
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
            m = 99;
            break;
          case 1:
            m = 100;
            break;
          case 2:
            m = 82;
            break;
          case 3:
            m = 47;
            break;
          default:
            m = 126;
          }

          arrayOfChar[j] = (char) (arrayOfChar[j] ^ m);

          j++;
        } while (j < i);
        return new String(arrayOfChar);
    }
}
