package com.ibm.ps.reuse.ras;

/**
 * <p>
 * A utility class whose sole purpose is for tracing related information. Please 
 * do not use this class for anything else. This class offers several methods 
 * that derive trace names, package names and resource names from classes.
 * </p>
 * 
 * <p>
 * Most of the 'xxxxxOf(Class clazz)' methods build new strings on each call,
 * so consider computing such names once, e.g.:
 * </p>
 * 
 *    <pre>
 *    private static final String CN = classOf(thisClassBeingWritten.class);
 *    </pre>
 */
public final class RuRasUtil {

   private static final String C = com.ibm.ps.uil.IUilConstants.COPYRIGHT;

   public static final String JAVA_CLASS_EXT = ".class";

   /**
    * Do tracing names used references (e.g. class name) have 
    * only the class name or the fully qualified name.
    * <br/>
    * The default is to tag with a fully qualified name (so things
    * can be uniquely identified).
    */
   private static boolean ivTraceFullName = true;

   private static final char DELIM = '.';


   /**
    * Sets whether trace names use the fully qualified class name
    * (<code>true</code>) or only the class name part (<code>false</code>).
    * <br/>
    * The default is <code>true</code>.
    *
    * @param    fullName
    *                <code>true</code> if the generated tag is a fully
    *                qualified name
    *
    */
   public static final void setFullName(boolean fullName) {
      // A single static switch for the whole class. It affects only names built after the call;
      // names already stored in static fields, such as CN constants, keep their old form.
      ivTraceFullName = fullName;
      return;
   }

   
   /**
    * Returns setting for tagging tracing entries.
    *
    * @return      true if trace names use the fully qualified class name
    *
    */
   public static final boolean useFullName() {
      return ivTraceFullName;
   }


   /**
    * Returns a string that represents an identifier for tagging tracing entries related 
    * to the class. You should check with {@link #useFullName()} to see
    * what has been set.
    *
    * @param    clazz
    *                the Class to name
    *
    * @return   the tracename to identify the class
    *
    * @see #useFullName()
    *
    */
   public static final String traceNameFor(Class clazz) {
      String tm;
      if (useFullName()) {
         // Gives "com.ibm.ps.reuse.ras.RuAssert" when set, or just "RuAssert" otherwise.
         tm = clazz.getName();
      } else {
         tm = classOf(clazz);
      }
      return tm;
   }


   /**
    * Returns the package name part of a assumed "this/CN/class" variable.
    *
    * @param    clazz
    *                the Class to parse
    *
    * @return      the "package" name portion of the passed referrant
    *
    */
   public static final String packageOf(Class clazz) {
      // A class in the default package has no dot, so its whole name is returned. A nested class
      // "a.b.Outer$Inner" gives "a.b".
      return allButLastLevel(clazz.getName());
   }


   /**
    * Returns the component name part of a assumed "this/CN/class" variable. The
    * component name is the final package name-level directly above the class
    * name (e.g.
    * <ul>
    * <li>package '<code>d1.d2.V5R2M7_W</code>' = final
    * component-level of '<code>V5R2M7_W</code>'
    * <li>package '<code>todo_lists.v5r1_m5</code>' = final
    * component-level of '<code>v5r1_m5</code>'
    * <li>package '<code>d1.d2.b4</code>' = final component-level of
    * '<code>b4</code>'
    * <li>package '<code>d1.d2.dz_code</code>' = final component-level of
    * '<code>dz_code</code>'
    * </ul>
    *
    * @param    clazz
    *                the Class to parse
    *
    * @return      the "component" name portion of the passed referrant
    *
    */
   public static final String componentOf(Class clazz) {
      // "com.ibm.ps.reuse.ras.RuAssert" gives "ras".
      return justLastLevel(packageOf(clazz));
   }


   /**
    * Returns the class name part of a assumed "this/CN/class" variable.
    *
    * @param    clazz
    *                the Class to parse
    *
    * @return      the "class" name portion of the passed referrant
    *
    */
   public static final String classOf(Class clazz) {
      // "a.b.Outer$Inner" gives "Outer$Inner"; the '$' is kept.
      return justLastLevel(clazz.getName());
   }


   /**
    * Returns the class file resource name of a assumed "referrant" variable.
    *
    * @param    clazz
    *                the Class to parse
    *
    * @return      the "resource" name portion of the passed referrant
    *
    */
   public static final String resourceNameOf(Class clazz) {
      StringBuffer buf = new StringBuffer();
      // package as a path
      String pkg = packageOf(clazz).replace(RuRasUtil.DELIM,'/');
      String css = classOf(clazz);
      // build class resource name
      String rn = buf.append(pkg).append('/').append(css).append(JAVA_CLASS_EXT).toString();
      return rn;
   }


   /**
    * Returns the package path of a assumed "referrant" variable.
    *
    * @param    clazz
    *                the Class to parse
    *
    * @return      the "resource" path portion the passed referrant
    *
    */
   public static final String resourcePathOf(Class clazz) {
      StringBuffer buf = new StringBuffer();
      String pkg = packageOf(clazz).replace(RuRasUtil.DELIM,'/');
      // Always ends in '/': "com/ibm/ps/reuse/ras/".
      return buf.append(pkg).append('/').toString();
   }


   /**
    * Returns all but the LAST LEVEL of a string whose levels are delmited by
    * dots.
    * <pre>
    * Input String (if 'xyz.abc.defg'), allButLastLevel will return 'xyz.abc'
    * </pre>
    *
    * @param    clazzString 
    *                the dot-delimited string name of the referrant class
    *
    * @return      the converted string to use for "name" identification
    *
    */
   public static final String allButLastLevel(String clazzString) {
      // Without a dot the input comes back unchanged. "a.b." gives "a.b".
      int n = clazzString.lastIndexOf(DELIM);
      if (n != -1)
         clazzString = clazzString.substring(0,n);
      return clazzString;
   }


   /**
    * Returns the LAST LEVEL name of a string whose levels are delmited by
    * dots.
    * <pre>
    * Input String (if 'xyz.abc.defg'), justLastLevel will return 'defg'
    * </pre>
    *
    * @param    clazzString 
    *                the dot-delimited string name of the referrant class
    *
    * @return      the converted string to use for "name" identification
    *
    */
   public static final String justLastLevel(String clazzString) {
      // Without a dot the input comes back unchanged. A trailing dot, as in "a.b.", gives "".
      int n = clazzString.lastIndexOf(DELIM);
      if (n != -1)
         clazzString = clazzString.substring(n+1);
      return clazzString;
   }

}
