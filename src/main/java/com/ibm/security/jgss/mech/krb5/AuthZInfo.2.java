/*
 * Declares an abstract key-value store and decides, once at class load, which concrete class
 * supplies its shared instance. The static initializer uses privileged actions to get a class
 * name, loads that class through the system class loader and looks up its getter method. Any
 * exception on that path falls back to NullCache and its getter. getReference then invokes
 * whichever getter was chosen.
 */
package com.ibm.security.jgss.mech.krb5;

import com.ibm.security.jgss.Debug;

import java.lang.reflect.Method;
import java.security.AccessController;

public abstract class AuthZInfo {

    /**
     * Starts as NullCache, so when no class name is configured there is still a class to take the
     * getter from.
     */
    private static Class cacheClass = NullCache.class;
    private static Method getter = null;
    private static Method releaser = null;

    private static Debug debug = new Debug();

    static {
        try {
            // get the classname
            String cname = (String)
                AccessController.doPrivileged(new CacheClassNameAction());
            if (cname != null) {
                String cn = new String(cname);
                ClassLoader systemLoader = ClassLoader.getSystemClassLoader();
                cacheClass = (Class)
                    AccessController.doPrivileged
                    (new CacheClassLoadAction(cn, systemLoader));
            }
            final Class tmp = cacheClass;
            getter = (Method) AccessController.doPrivileged
                (new CacheGetterAction(tmp));

        } catch (Exception e) {
            debug.out(4, e.toString());
            cacheClass = NullCache.class;
            try {
                final Class cc = cacheClass;
                getter = (Method)
                    AccessController.doPrivileged
                        (new FallbackGetterMethodAction(cc));
            } catch (Exception ee) {
                debug.out(4, ee.toString());
            }
        }

    }


    public static AuthZInfo getReference() {
        AuthZInfo az = null;
        try {
            // The getter is invoked with a null target, so it must be static; if either field is
            // null the result stays null, and any invocation error prints the trace and falls back
            // to NullCache.getReference.
            if (cacheClass != null && getter != null)
                az = (AuthZInfo) getter.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            az = NullCache.getReference();
        }
        return(az);
    }


    public abstract Object get(Object key);


    public abstract Object put(Object key, Object value);


    public abstract void releaseReference();

private static String decodeString(String data) {
    char chars[] = data.toCharArray();
    for (int i = 0; i < chars.length; i++) {
        chars[i] ^= ((i%5) == 0 ? 73 : (i%5) == 1 ? 70 : (i%5) == 2 ? 72 : (i%5) == 3 ? 77 : 116);
    }
    return new String(chars);
}
}
