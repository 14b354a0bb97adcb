package com.ibm.ps.reuse.data;

import com.ibm.ps.reuse.coll.ARuHomogenousList;
import com.ibm.ps.reuse.coll.IRuTagged;
import com.ibm.ps.reuse.coll.RuTaggedList;
import com.ibm.ps.reuse.gen.RuReflectUtil;
import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.ps.reuse.text.RuEncode;
import com.ibm.ps.reuse.text.RuHtmlWriter;
import com.ibm.ps.uil.IUilConstants;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Iterator;
import java.util.Properties;

/**
 * Container for model data (used by documentation code).
 */

public class RuMetaDataDocData {

	private static final String COPYRIGHT = IUilConstants.COPYRIGHT;

	// *** Nested Classes

	/**
	 * Property (key,value) pair list.
	 */

	public static class Data extends Properties implements IRuTagged {
		/** Document data set key - constant */
		public static final String DDS_CONSTANT = "constant";
		/** Document data set key - description */
		public static final String DDS_DESC = "desc";
		/** Document data set key - notes */
		public static final String DDS_NOTES = "notes";
		/** Document data set key - key tag */
		public static final String DDS_TAG = "tag";

		/**
		 * (Ctor) Create a new Data
		 * 
		 * @param tag
		 *            - Name for this data set
		 */
		public Data(String tag) {
			// Properties refuses null values, so a null tag throws NullPointerException here.
			setProperty(DDS_TAG, tag);
			return;
		}

		/**
		 * (Ctor) Create a new Data
		 * 
		 * @param tag
		 *            - data set tag
		 * @param constant
		 *            - constant
		 * @param desc
		 *            - descriptive phrase
		 */
		public Data(String tag, String constant, String desc) {
			// A null tag, constant or desc throws NullPointerException, since Properties is a
			// Hashtable.
			setProperty(DDS_TAG, tag);
			setProperty(DDS_CONSTANT, constant);
			setProperty(DDS_DESC, desc);
			return;
		}

		/**
		 * (Ctor) Create a new Data
		 * <p>
		 * <b>Note</b>: If description parameter is null, then no description
		 * is set; use the addProperty() method to set one later. The tag is
		 * only set if the field is public, static, and final.
		 * 
		 * @param clazz
		 *            - class to look the field up in
		 * @param fld
		 *            - field name
		 * @param desc
		 *            - descriptive phrase
		 */
		public Data(Class clazz, String fld, String desc) {
			// Any failure during the lookup is printed and swallowed, so the object may end up
			// with no tag and no constant.
			try {
				Field f = RuReflectUtil.getField(clazz, fld);
				Class fieldClass = f.getDeclaringClass();
				// The constant names the class that declares the field, which need not be clazz
				// itself.
				setProperty(DDS_CONSTANT,
						RuRasUtil.classOf(fieldClass) + "." + f.getName());
				int mod = f.getModifiers();
				// Only a public static final field supplies a tag, because f.get(null) reads a
				// static value. A null field value makes toString() throw; that is caught, leaving
				// the constant set but no tag.
				if (Modifier.isPublic(mod) && Modifier.isStatic(mod)
						&& Modifier.isFinal(mod))
					setProperty(DDS_TAG, f.get(null).toString());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The description is set in finally so it survives a failed lookup. A null desc is
				// skipped because Properties rejects null values.
				if (desc != null)
					setProperty(DDS_DESC, desc);
			}
			return;
		}

		/**
		 * (Ctor) Create a new Data
		 * 
		 * @param key
		 *            - Data set key (tag)
		 */
		public Data(long key) {
			// The tag is the string form of the key produced by RuEncode.asString.
			this(RuEncode.asString(key));
			return;
		}

		/**
		 * (Ctor) Create a new Data
		 * 
		 * @param key
		 *            - long key (tag)
		 * @param constant
		 *            - constant
		 * @param desc
		 *            - descriptive phrase
		 */
		public Data(long key, String constant, String desc) {
			this(RuEncode.asString(key), constant, desc);
			return;
		}

		/**
		 * Get the tag.
		 * 
		 * @return String
		 */

		final public String getTag() {
			// Returns null when no tag was stored, for example after a failed reflective lookup.
			return this.getProperty(DDS_TAG);
		}
		
		/**
		 * Set the value for a property.
		 * 
		 * @param key
		 *            - property key
		 * @param value
		 *            - property value
		 * @return a reference to the receiver
		 */
		final public Data addProperty(String key, String value) {
			// A null key or value throws NullPointerException.
			this.setProperty(key, value);
			return this;
		}
	}

	/**
	 * List of Data objects.
	 */

	public static class List extends RuTaggedList {
		/**
		 * (Ctor) Create a new List
		 */
		public List() {
			// The Data class is looked up once and cached in a static field. Concurrent first
			// calls may each look it up, but they store the same Class.
			super((dataClass == null) ? (dataClass = classForName("com.ibm.ps.reuse.data.RuMetaDataDocData$Data"))
					: dataClass);
			return;
		}

		/**
		 * Find a specific Data object.
		 * 
		 * @param tag -
		 *            Name of what we are looking for
		 * @returns the data, or null if not found
		 */
		final public Data findData(String tag) {
			// Throws ClassCastException if the matching entry is not a Data.
			return (Data) super.find(tag);
		}
	}

	/**
	 * List of Lists of Data.
	 */

	public static class HierList extends ARuHomogenousList {
		/**
		 * (Ctor) Create a new HierList
		 */
		public HierList() {
			// The List class is cached the same way as dataClass.
			super((listClass == null) ? (listClass = classForName("com.ibm.ps.reuse.data.RuMetaDataDocData$List"))
					: listClass);
			return;
		}

		/**
		 * Find a specific data object associated with a tag.
		 * <p>
		 * <b>Note</b>: The search terminates when a non-null value is found.
		 * <p>
		 * 
		 * @param tag -
		 *            Name of what we are looking for
		 * @returns the value, or null if not found
		 */
		final public Data findData(String tag) {
			// Lists are searched in the order they were added, and the first list holding the tag
			// wins. A later list with the same tag is therefore never reached.
			Data d = null;
			Iterator i = this.iterator();
			while (i.hasNext() && d == null) {
				d = ((List) i.next()).findData(tag);
			}
			return d;
		}
	}

	// *** Static Methods

	/**
	 * Extract the value associated with a key.
	 * 
	 * @param bag -
	 *            Where to look
	 * @param key -
	 *            who to look for
	 * @return the value. Or the empty string if not found.
	 */

	static public String getDocValue(Data bag, String key) {
		// A null bag and a missing key both give "", so callers cannot tell a missing entry from
		// an empty value.
		return bag == null ? "" : bag.getProperty(key, "");
	}

	/**
	 * Load a class by name.
	 * 
	 * @param name -
	 *            Fully qualified class name
	 * @return the class
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// Rethrown as an Error so constructors need no throws clause; a missing class fails
			// the construction instead of yielding null.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	// *** Object Data

	/** Model title */
	private String ivTitle = "-?-";
	/** Model description (may be null) */
	private String ivDesc;
	/** Source code tag to key on */
	private String ivInstanceTag = "-?-";
	/** HTML document being produced */
	private RuHtmlWriter ivHTML = new RuHtmlWriter();
	/** Want detailed data */
	private boolean ivWantDetail = true;

	/** Metadata field information */
	private HierList ivFieldHL = new HierList();
	/** Metadata instance information */
	private HierList ivInstanceHL = new HierList();
	/** Metadata information */
	private HierList ivMetaHL = new HierList();

	// *** Public Methods

	/**
	 * Get the HTML writer.
	 * 
	 * @return the writer
	 */
	public RuHtmlWriter getHTMLWriter() {
		return this.ivHTML;
	}

	/**
	 * Get the model title.
	 * 
	 * @return the title
	 */
	public String getTitle() {
		return this.ivTitle;
	}

	/**
	 * Set the model title.
	 * 
	 * @param title -
	 *            The new title
	 * @return This object (so that calls may be nested)
	 */
	public RuMetaDataDocData setTitle(String title) {
		this.ivTitle = title;
		return this;
	}

	/**
	 * Get the model description.
	 * 
	 * @return the description
	 */
	public String getDescription() {
		// A null description is reported as the empty string.
		return this.ivDesc == null ? "" : this.ivDesc;
	}

	/**
	 * Set the model description.
	 * 
	 * @param desc -
	 *            The new description
	 * @return This object (so that calls may be nested)
	 */
	public RuMetaDataDocData setDescription(String desc) {
		this.ivDesc = desc;
		return this;
	}

	/**
	 * Get the model instance tag.
	 * 
	 * @return the instance tag
	 */
	public String getInstanceTag() {
		return this.ivInstanceTag;
	}

	/**
	 * Set the model instance tag.
	 * 
	 * @param tag -
	 *            The new instance tag
	 * @return This object (so that calls may be nested)
	 */
	public RuMetaDataDocData setInstanceTag(String tag) {
		this.ivInstanceTag = tag;
		return this;
	}

	/**
	 * Want detailed data?
	 * 
	 * @return true only if yes
	 */
	public boolean wantDetail() {
		return this.ivWantDetail;
	}

	/**
	 * Set if we want the detail.
	 * 
	 * @param b - True if we do.
	 * @return This object (so that calls may be nested)
	 */
	public RuMetaDataDocData setWantDetail(boolean b) {
		this.ivWantDetail = b;
		return this;
	}

	// -- Instance Data tables

	/**
	 * Add a metadata document list.
	 * <p>
	 * The parameter can be null.
	 * 
	 * @param hl -
	 *            What to add
	 * @return This object (so that calls may be nested)
	 */
	public RuMetaDataDocData addMetaDataDoc(List hl) {
		// Null lists are dropped, so HierList.findData never casts or calls a null element.
		if (hl != null)
			this.ivMetaHL.add(hl);
		return this;
	}

	/**
	 * Find a metadata document.
	 * 
	 * @param tag -
	 *            The tag to use
	 * @return the document (null if not found)
	 */
	public Data getMetaDataDoc(String tag) {
		// The first added list containing the tag decides the result.
		return this.ivMetaHL.findData(tag);
	}

	/**
	 * Add a field document list.
	 * <p>
	 * The parameter can be null.
	 * 
	 * @param hl -
	 *            What to add
	 * @return This object (so that calls may be nested)
	 */
	public RuMetaDataDocData addFieldDoc(List hl) {
		if (hl != null)
			this.ivFieldHL.add(hl);
		return this;
	}

	/**
	 * Find a field document.
	 * 
	 * @param tag -
	 *            The tag to use
	 * @return the document (null if not found)
	 */
	public Data getFieldDoc(String tag) {
		return this.ivFieldHL.findData(tag);
	}

	/**
	 * Add an instance document list.
	 * <p>
	 * The parameter can be null.
	 * 
	 * @param hl -
	 *            What to add
	 * @return This object (so that calls may be nested)
	 */
	public RuMetaDataDocData addInstanceDoc(List hl) {
		if (hl != null)
			this.ivInstanceHL.add(hl);
		return this;
	}

	/**
	 * Find an instance document.
	 * 
	 * @param tag -
	 *            The tag to use
	 * @return the document (null if not found)
	 */
	public Data getInstanceDoc(String tag) {
		return this.ivInstanceHL.findData(tag);
	}

	// *** Static Data

	/** Class information for RuMetaDataDocData.Data */
	static private Class dataClass;
	/** Class information for RuMetaDataDocData.List */
	static private Class listClass;
}
