package com.ibm.ps.reuse.app.util;

import com.ibm.ps.reuse.gen.RuFileUtil;
import com.ibm.ps.reuse.ras.RuAssert;
import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.ps.uil.IUilConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.filechooser.FileFilter;

/**
 * RuFileFilter
 *<br>
 *<br>The responsibility of this class is to provide a "base class" implementation
 * of file filters.
 *<br>Important note: both this class and its inner clases are designed to be
 * used once and thrown away; they should not be used across multiple threads.
 * Typically, the usage of this class would be:
 * <pre>
void mumble() {
	JFileChooser fc = new JFileChooser();
	fc.addChoosableFileFilter(new RuFileFilter.ByExt("foo","A file filter for foo objects));
	fc.addChoosableFileFilter(new RuFileFilter.EndsWith("blah","A file filter for blah objects));
	...
	fc.showDialog(someWindow);
	// after showDialog is complete, the above filters are thrown away
}
 * </pre>
 *<br>
 *
 */

public class RuFileFilter {

	private static final String COPYRIGHT = IUilConstants.COPYRIGHT;

	/**
	 * Base
	 *<br>
	 *<br>The responsibility of this class is to accept all directories and
	 * leave the decision about plain files to the subclass.
	 *<br>
	 *
	 */

	public static abstract class Base extends FileFilter
	{
	   /**
	    * Constructor.
		 * @param pvDescription The description to be used in the file chooser's list.
	    */
		public Base(final String pvDescription) {
			// A description is required because getDescription hands it straight to the file
			// chooser.
			RuAssert.isNotNull(pvDescription, CN + ": null description specified");
			ivDesc = pvDescription;
		}

		/**
		 * Our accessor.
		 * @param pvFile A file to be evaluated. If non-null and is a directory, it
		 * is accepted. Else, the {@link #acceptFile}
		 * method will be called. If it returns false, the file is not accepted.
		 */
		public final boolean accept(final File pvFile) {
			// A null file is rejected. Directories are always accepted so the chooser can still
			// navigate, whatever the subclass decides.
			boolean rc = false;
			if (pvFile != null) {
				if (pvFile.isDirectory()) {
					rc = true;
				} else {
					rc = acceptFile(pvFile);
				}
			}
			return rc;
		}

		/**
		 * Asks the subclass if it finds the file acceptable.
		 */
		public abstract boolean acceptFile(final File pvFile);

		/**
		 * Our description accessor.
		 */
		public final String getDescription() {
			return ivDesc;
		}

		private final String ivDesc;
		private static final String COPYRIGHT = RuFileFilter.COPYRIGHT;
		/**
		 * The Class is looked up once and kept in the outer static field. CN prefixes this class's
		 * assertion messages.
		 */
		private static final String CN = RuRasUtil.traceNameFor(baseClass == null ? (baseClass = classForName("com.ibm.ps.reuse.app.util.RuFileFilter$Base")) : baseClass);
	}
	/**
	 * Set on first use by Base's CN initializer and reused after that.
	 */
	static Class baseClass;

   /**
    * RuFileFilter.EndsWith
    *<br>
    *<br>The responsibility of this class is to filter out all files whose names
    * end with one of the specified strings.
    *<br>
    *
    */

   public static class EndsWith extends RuFileFilter.Base
   {
		//Constructor.
		public EndsWith(final String pvEndsWith, final String pvDescription) {
			super(pvDescription);
			addEndsWith(pvEndsWith);
		}

      /**
       * Adds a new string to look for at the end of the file.
		 * @param pvEndsWith The ends-with string to be added to the filter.
       */
		public final void addEndsWith(final String pvEndsWith) {
			RuAssert.isNotNull(pvEndsWith, CN + ": null \"ends with\" specified");
			ivList.add(pvEndsWith);
      }

		/**
		 * Our filter.
		 */
		public boolean acceptFile(final File pvFile) {

			boolean rc = false;
			String tmp = pvFile.getName();
			for (Iterator i = ivList.iterator(); i.hasNext();) {
				String key = (String) i.next();
				// Matching is case-sensitive and stops at the first hit. An empty suffix matches
				// every name, because String.endsWith("") is true.
				rc = tmp.endsWith(key);
				if (rc == true) {
					break;
				}
			}

			return rc;
		}

		/**
		 * Suffixes are checked in the order they were added; duplicates are kept.
		 */
		private final List ivList = new ArrayList();
		private static final String COPYRIGHT = RuFileFilter.COPYRIGHT;
		private static final String CN = RuRasUtil.traceNameFor(endsWithClass == null ? (endsWithClass = classForName("com.ibm.ps.reuse.app.util.RuFileFilter$EndsWith")) : endsWithClass);
   }
	static Class endsWithClass;

   /**
    * RuFileFilter.ByExt
    *<br>
    *<br>The responsibility of this class is to filter out all files whose
	 * extension matches one of the specified strings.
    *<br>
    *
    */

   public static class ByExt extends RuFileFilter.Base
   {

	   /**
	    * Constructor.
        */
		public ByExt(final String pvExt, final String pvDescription) {
			super(pvDescription);
			addExtension(pvExt);
      }

      /**
       * Adds a new extension to our filter.
		 * @param pvExt The file extension to be added to the filter.
       */
		public final void addExtension(final String pvExt) {
			RuAssert.isNotNull(pvExt, CN + ": null extension specified");
			// Keyed by lower case, so "GIF" and "gif" match the same files. Adding the same
			// extension in another case replaces the entry rather than adding one.
			ivExt.put(pvExt.toLowerCase(), pvExt);
      }

		/**
		 * Overrides {@link RuFileFilter.Base#acceptFile}
		 */
		public boolean acceptFile(final File pvFile) {

			boolean rc = false;
			String tmp = RuFileUtil.getExtension(pvFile);
			if (tmp != null) {
				// A file without an extension, where getExtension returns null, is rejected.
				rc = (ivExt.get(tmp.toLowerCase()) != null);
			}
			return rc;
      }

		private final Map ivExt = new HashMap();

		private static final String COPYRIGHT = RuFileFilter.COPYRIGHT;
		private static final String CN = RuRasUtil.traceNameFor(byExtClass == null ? (byExtClass = classForName("com.ibm.ps.reuse.app.util.RuFileFilter$ByExt")) : byExtClass);
   }
	static Class byExtClass;

   /**
    * Turns the checked exception into an Error so this can be called from static field
    * initializers.
    */
   static Class classForName(String className)
   {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException ex) {
         throw new NoClassDefFoundError(ex.getMessage());
      }
   }
}
