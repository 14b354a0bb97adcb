/*
 * Describes the typed fields of an object as a tagged list of AField definitions and renders that
 * description as an HTML reference page. Each field subclass pairs a default (held as text, as an
 * object, or both) with parsing from a string, a value check, a default-value test and its own
 * documentation rows. Adding a field through add stamps it with its position in the list, so the
 * order of add or addFields calls fixes every field index. writeDocumentation writes the page
 * frame and calls writeFieldDocumentation, which builds a sorted link index and then asks each
 * field for its section; ATT fields that hold nested metadata reuse writeFieldDocumentation inside
 * their own section. Class objects are resolved by name on first use and cached in package-level
 * static fields shared by all the nested classes.
 */
package com.ibm.ps.reuse.data;

import com.ibm.ps.reuse.RuAS;
import com.ibm.ps.reuse.coll.RuTagged;
import com.ibm.ps.reuse.coll.RuTaggedList;
import com.ibm.ps.reuse.coll.RuTaggedListUtil;
import com.ibm.ps.reuse.gen.RuBoolUtil;
import com.ibm.ps.reuse.gen.RuColorUtil;
import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.ps.reuse.text.IRuDecode;
import com.ibm.ps.reuse.text.RuAttrSet;
import com.ibm.ps.reuse.text.RuDecode;
import com.ibm.ps.reuse.text.RuEncode;
import com.ibm.ps.reuse.text.RuHtmlWriter;
import com.ibm.ps.uil.IUilConstants;

import java.awt.Color;
import java.awt.Font;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;

public class RuMetaData extends RuTaggedList implements IRuMetaDataWriter
{
    private final static String C = IUilConstants.COPYRIGHT;
    
    /**
     * Anchor name written at the start of the page body; TOP_REF is its link form, used by the
     * closing "Back to the Top" link and by every field heading.
     */
    private final static String TOP_NAME = "top";
    private final static String TOP_REF  = RuHtmlWriter.asRef(TOP_NAME);
    /**
     * RuRasUtil.classOf form of this class, used as the toString prefix; metaDataClass has no
     * initializer, so it is still null here and is resolved and stored by classForName while the
     * class initializes.
     */
    private final static String JCN = RuRasUtil.classOf(RuMetaData.metaDataClass == null
                                                        ? RuMetaData.metaDataClass = classForName("com.ibm.ps.reuse.data.RuMetaData")
                                                        : RuMetaData.metaDataClass); 
    /**
     * Number of tag links per index row; also used as the COLSPAN of the summary cell, so that
     * cell spans a full row of links.
     */
    private final static int LinksPerRow = 8;
    private final static AttributeSet LINK_TEXT;
    
    static {
        // Built once in the static block so every index table shares the same attribute set for
        // its summary cell.
        SimpleAttributeSet sas = new SimpleAttributeSet();
        // COLSPAN is given as the encoded LinksPerRow, keeping the summary cell width in step with
        // the link rows if LinksPerRow changes.
        sas.addAttribute(HTML.Attribute.COLSPAN, RuEncode.asString((long)RuMetaData.LinksPerRow));
        LINK_TEXT = sas;
    }

    // ------------ Constructors ----------------------------------------------

    /**
     * Create a MetaData for an object.
     */
    public RuMetaData()
    {
        // Hands the AField class object to RuTaggedList, resolving it by name and caching it in
        // aFieldClass on the first construction.
        super(aFieldClass == null
              ? aFieldClass = classForName("com.ibm.ps.reuse.data.RuMetaData$AField")
              : aFieldClass);
    
    }

    /**
     * Same as the no-argument constructor, but also passes a name for this list to RuTaggedList.
     */
    public RuMetaData(String name)
    {
        super(aFieldClass == null
              ? aFieldClass = classForName("com.ibm.ps.reuse.data.RuMetaData$AField")
              : aFieldClass, name);
    }
    
    /**
     * Every element is cast to AField, so a non-field object fails with ClassCastException before
     * anything is added; the index is set from the current size before insertion, so the first
     * field gets 0, the second 1, and so on. The index is held as a short.
     */
    public boolean add(Object obj)
    {
        ((RuMetaData.AField)obj).setFieldIndex((short)this.size());
        
        // The index is set before super.add runs, so it is already stamped even if the underlying
        // list does not keep the element.
        return super.add(obj);
    }
    
    /**
     * Adds the array in order, so field indices follow array positions after any fields already
     * present; returns this so definitions can be chained.
     */
    public final RuMetaData addFields(AField[] aFieldArray)
    {
        // A null array fails here with NullPointerException; a null element fails in add at the
        // cast-and-call.
        for (int ii = 0; ii < aFieldArray.length; ii++) {
            this.add(aFieldArray[ii]);
        }
        return(this);
    
    }
    
    // ------------ public methods --------------------------------------------
    
    public AField getFieldDefinition(String fieldTag)
    {
        // Looks the tag up through the inherited find and casts the result to AField.
        return (AField) find(fieldTag);
    }

    /**
     * Writes a complete HTML 4.01 page: document header and title, a level-1 heading that also
     * carries the top anchor, the description paragraph, the field sections, then a link back to
     * the top.
     */
    public void writeDocumentation(RuMetaDataDocData docDesc)
    {
        // All output goes through the single writer held by docDesc; the field sections written
        // below use the same writer, so they land inline in this page.
        RuHtmlWriter html = docDesc.getHTMLWriter();  
    
        // Create a standard HTML document header 
        
        html.asis("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">").eol()
        	.startHTML().eol()
        	.startHEAD().eol()
        	.addTITLE(docDesc.getTitle()).eol()
        	.endHEAD().eol()
        	.startBODY().eol()
        	.ANAME(TOP_NAME)
        	.startH(1).startBOLD().startFONT(RuAttrSet.COLOR_BLUE)
        	.asis(docDesc.getTitle())
        	.endFONT().endBOLD().endH(1).eol();
        
        // Dump the details.
        
        html.startP().asis(docDesc.getDescription()).eol();
        
        // Field sections come between the description and the closing link, so that link is always
        // the last body element.
        this.writeFieldDocumentation(docDesc);
        
        // TOP_REF points at the anchor written with the page heading above.
        html.startP().AHREF(TOP_REF, "Back to the Top").eol()
        	.endBODY().eol()
        	.endHTML();
    
    }

    /**
     * Generate an index to the object field definitions for this <code>
     * RuMetaData</code> and then dump detailed information for each
     * field.
     * 
     * @param docDesc
     */
	final void writeFieldDocumentation(RuMetaDataDocData docDesc)
    {
	    // Writes no page frame of its own, so it can be embedded both in writeDocumentation and
	    // inside an ATT field's section.
	    RuHtmlWriter html = docDesc.getHTMLWriter();
	
	    // Generate index
	    
	    html.BR().startTABLE(RuAS.TABLE_NB).eol()
	    	.startTR(RuAS.TR_LIGHT).eol()
	    	.startTD(RuMetaData.LINK_TEXT).eol();
	    // Chooses the wording from the field count: 0 gives "No object fields are defined...", 1
	    // gives the singular sentence, and e.g. 5 gives "5 object fields are defined."
	    switch (this.size()) {
	    case 0:
		    html.text("No object fields are defined...");
	        break;
	    case 1:
	        html.text("One object field is defined.");
	        break;
	    default:
	        html.number(this.size()).text(" object fields are defined.");
	        break;
	    }
	    // Closes the summary cell and row before any link rows are opened.
	    html.eol().endTD().eol().endTR().eol();
	    
	    
	    // ---- Generate list of links
	    
	    List tags = RuTaggedListUtil.getSortedTags(this, true, true);
	    // Link rows are written only for two or more tags; with zero or one field the index table
	    // holds just the summary row.
	    if (tags.size() > 1) {
		    // Counts down the cells left in the open row; a value equal to LinksPerRow means no
		    // row is open yet.
		    int linksLeftThisRow = RuMetaData.LinksPerRow;
		    for (Iterator ii = tags.iterator(); ii.hasNext(); ) {
		        String tag = (String) ii.next();
		        
		        // Opens a new row before the first link and after each full row has been closed.
		        if (linksLeftThisRow == RuMetaData.LinksPerRow) {
		            html.startTR(RuAS.TR_LIGHT).eol();
		        }
		        
		        html.startTD().AHREF(RuHtmlWriter.asRef(tag), tag).endTD();
		        
		        // After the eighth link the row is closed and the counter reset, e.g. with 10 tags
		        // the first row takes 8 links and a second row opens for the 9th.
		        if (--linksLeftThisRow == 0) {
		            linksLeftThisRow = RuMetaData.LinksPerRow;
		            html.endTR().eol();
		        }
		    }
		    // Closes a partially filled last row; with 10 tags the counter ends at 6, so the
		    // second row, holding 2 links, is closed here, while a multiple of 8 leaves nothing
		    // open.
		    if (linksLeftThisRow != RuMetaData.LinksPerRow) {
		        html.endTR().eol();
		    }
	    }
	
	    // The table is ended here even when no link rows were written.
	    html.endTABLE().eol();
	    
	    // Generate field documentation.
	    
	    for (Iterator ii = tags.iterator(); ii.hasNext(); ) {
	    	// Sections are written in the same sorted tag order as the index; each tag came from
	    	// this list, so find is expected to return its field.
	    	AField field = (AField)this.find((String) ii.next());
	    	field.writeDocumentation(docDesc);
	    }
	}

    /**
     * Writes nothing for the metadata list itself.
     */
    public void writeInstance(PrintWriter out) throws IOException
    {
    }

    public String toString()
    {
        // Produces the class name followed by the list's own text in brackets; 500 is only the
        // initial buffer capacity.
        return new StringBuffer(500).append(JCN).append("[").append(super.toString()).append("]").toString();
    }


	// ------------ RuMetaData extensions -------------------------------------
    
    public abstract static class AField extends RuTagged implements IRuMetaDataReader, IRuMetaDataWriter
    {
        /**
         * Implemented by STRING, NUMBER, DOUBLE and ENUM, each joining its lower and upper bound
         * with SEP.
         */
        public static interface RangeInfo
		{
        	/**
        	 * Separator placed between the two bounds, e.g. "1 .. 100".
        	 */
        	public static final String SEP = " .. ";
        	/**
        	 * Create a string describing the valid value range for this MetaData
        	 * object.
        	 * <p>
        	 * Example:
        	 * <br>
        	 * <code>1 .. 100</code>
        	 * <p>
        	 * The separator used is the constant <code>SEP</code>.
        	 * @return Description of a valid value range.
        	 */
			public String getRangeInfo();
		}

		/**
		 * Tag prefix for the shared default specifications; each subclass appends
		 * RuRasUtil.classOf of its own class, giving one distinct tag per field type.
		 */
		protected final static String DEF_TAG_COMMON = "@@Def-";

		/**
		 * Position of this field in its owning RuMetaData, set by RuMetaData.add.
		 */
		private short	ivFieldIndex;
		/**
		 * Textual default; getDefaultObject parses it through valueFromString whenever no default
		 * object is held.
		 */
		private String 	ivDefaultString;
		/**
		 * Default value as an object, either set directly by a subclass or cached from parsing
		 * ivDefaultString.
		 */
		private Object 	ivDefaultObject;
		/**
		 * One-way flag: setTransient can set it, nothing here clears it.
		 */
		private boolean ivIsTransient;
		/**
		 * When true, getDefaultObject parses the default string on every call and never stores the
		 * result; also one-way.
		 */
		private boolean ivSuppressDefaultCaching;
      
        /**
         * The tag becomes the key used by find, the documentation anchor and the doc-data lookup.
         */
        protected AField(String tag)
        {
            super(tag);
        }
        
        /**
         * Reflects the list position at the time the field was added; adding the same field to a
         * second list overwrites it.
         */
        public final short getFieldIndex()
        {
            return ivFieldIndex;
        }
        
        public final void setFieldIndex(short fieldIndex)
        {
            ivFieldIndex = fieldIndex;
        }
        
        public final String getDefaultString()
        {
			return ivDefaultString;
		}

		public final void setDefaultString(String defaultString)
		{
			ivDefaultString = defaultString;
		}

		/**
		 * Returns the stored object if there is one; otherwise parses the default string with the
		 * subclass's valueFromString. The parsed result is kept only when caching is not
		 * suppressed, so ATT, PLUGIN, POINT, POINTLIST and ENUM parse again on every call. A null
		 * parse result is never kept, since a null field looks unset next time.
		 */
		public final Object getDefaultObject()
		{
		    Object obj = null;
		    
		    if (ivDefaultObject != null) {
		        obj = ivDefaultObject;
		    } else {
		        // Uses the runtime subclass's parser, so a NUMBER yields a Long and a BOOL a
		        // Boolean from the same string path.
		        obj = valueFromString(getDefaultString());
		        // Caching is decided per call, so setting the suppress flag later stops further
		        // caching but leaves an already cached object in place.
		        if (!suppressDefaultCaching()) {
		        	ivDefaultObject = obj;
		        }
		    }
		    
		    return(obj);
		}

		/**
		 * Once a non-null object is set, getDefaultObject no longer consults the default string.
		 */
		protected final void setDefaultObject(Object defaultObject)
		{
			ivDefaultObject = defaultObject;
		}

		public final boolean isTransient()
        {
            return(ivIsTransient);
        }
        
        /**
         * No way to reset the flag exists here, so transience is fixed once set.
         */
        public final void setTransient() 
        {
		    ivIsTransient = true;
        }
        
        public final boolean suppressDefaultCaching()
        {
        	return(ivSuppressDefaultCaching);
        }
        
        /**
         * Typically set in subclass constructors before the first getDefaultObject call, so no
         * stale parse is cached.
         */
        public final void setSuppressDefaultCaching()
        {
        	ivSuppressDefaultCaching = true;
        }
        
        /**
         * Static, so each subclass hides it with its own version rather than overriding it; a call
         * written as AField.valueClass() always yields Object, which is why validateValue looks it
         * up by reflection.
         */
        public static Class valueClass()
        {
		    return objectClass == null? objectClass = classForName("java.lang.Object"):objectClass;
		}
          
        /**
         * Base fields reject null; OBJ always accepts it and STRING accepts it according to its
         * nullOK setting.
         */
        public boolean acceptNullValue()
        {
            return(false);
        }
        
        /**
         * Null is valid only if acceptNullValue() allows it. Otherwise the value must be a String
         * or an instance of the value class of the field's runtime class.
         */
        public boolean validateValue(Object value)
        {
        	// Non-null values start from true and are narrowed by the type check below.
        	boolean rc = true;
        	if (value == null) {
        		rc = this.acceptNullValue();
        	} else {
        		// valueClass() is static, so it is called through the runtime class; a plain call
        		// here would always yield Object.
        		Class valueClass;
        		try {
        			// getMethod finds the public static valueClass visible on the runtime class
        			// (its own if declared, else AField's), and invoke with a null target is valid
        			// because the method is static.
        			valueClass = (Class)this.getClass().getMethod("valueClass", (Class[])null).invoke(null, (Object[])null);
        		} catch (Exception ex) {
        			// Reflection failures surface as NoClassDefFoundError, an unchecked error, so
        			// callers need no checked-exception handling.
        			throw new NoClassDefFoundError(ex.toString());
        		}
        		// Strings are always accepted next to instances of the value class, e.g. a BOOL
        		// field passes both "true" and Boolean.TRUE but rejects an Integer.
        		rc = (stringClass == null 
			  		  	? stringClass = classForName("java.lang.String")
			  		  	: stringClass).isInstance(value) ||	
					  valueClass.isInstance(value);
        	}
        	return(rc);
        }

        /**
         * Base parsing returns the text unchanged, so a field without an override keeps its
         * default as a String.
         */
        public Object valueFromString(String value)
        {
            return(value);
        }

		/**
		 * Null turns into the empty string; other values use their own toString.
		 */
		public String valueToString(Object value)
		{
			return (value == null? "":value.toString());
		}

        /**
         * Static and hidden by most subclasses; calling it through AField itself returns null.
         */
        public static AField defaultSpecification()
        {
            return(null);
        }
        
        /**
         * Base answer is false for every value; subclasses with a comparable default override it.
         */
        public boolean isDefaultValue(Object value)
        {
            return(false);
        }
        
        // ------------ IRuMetaDataReader methods -------------------------------------
        
        public Object readInstance(String value)
        {
            // Reading an instance is plain string parsing, so it follows each subclass's
            // valueFromString.
            return this.valueFromString(value);
        }
        
        // ------------ IRuMetaDataWriter methods -------------------------------------
        
        public void writeInstance(PrintWriter out) throws IOException
        {
        }

        // ------------ documentation --------------------------------------------------

		/**
		 * Write the documentation section for this field: an anchor and
		 * heading, the constant, description and data type, followed by a
		 * table of the metadata field details.
		 */
		public void writeDocumentation(RuMetaDataDocData docDesc)
		{
			// Every part of the section is written through the shared writer in docDesc, in
			// document order.
			RuHtmlWriter html = docDesc.getHTMLWriter();
			// Per-field documentation text is looked up by tag; the constant and description
			// entries below come from it through getDocValue.
			RuMetaDataDocData.Data fieldDoc = docDesc.getFieldDoc(this.getTag());
			
			// The anchor name is the tag, matching the index links built from
			// RuHtmlWriter.asRef(tag); the heading links back to the page top.
			html.ANAME(this.getTag()).eol()
				.startH(2).startAHREF(RuMetaData.TOP_REF)
				.text("Field \""+this.getTag()+"\"")
				.endA().endH(2).eol();
			
			// Hook output appears between the heading and the definition list.
			this.writePreDocumentation(docDesc);
			
			// The definition list is split into several statements because write does not continue
			// the builder chain.
			html.startDL().eol()
				.startDT().startBOLD().text("Programming Constant").endBOLD().endDT().eol()
				.startDD().write(RuMetaDataDocData.getDocValue(fieldDoc, "constant"));
			html.endDD().eol()
				.startDT().startBOLD().text("Description").endBOLD().endDT().eol()
				.startDD().write(RuMetaDataDocData.getDocValue(fieldDoc, "desc"));
			// "Data Type" shows the field class name, e.g. a NUMBER field shows the nested NUMBER
			// class, not its value class.
			html.endDD().eol()
				.startDT().startBOLD().text("Data Type").endBOLD().endDT().eol()
				.startDD().text(this.getClass().getName()).endDD().eol()
				.endDL().eol();
			
			// Header row for the two-column table whose body rows come from docFields.
			html.startTABLE(RuAS.TABLE).eol()
				.startTR(RuAS.TR_DARK).eol()
				.startTD().startBOLD().text("MetaData Field").endBOLD().endTD().eol()
				.startTD().startBOLD().text("Value").endBOLD().endTD().eol()
				.endTR().eol();
			// Each subclass picks its own rows, mostly through docBaseFields and writeDocRow.
			this.docFields(html);
			html.endTABLE().eol();
			
			// Called after the table, so subclass additions such as nested metadata or enumeration
			// items appear below it.
			this.writePostDocumentation(docDesc);
		}

        // ------------ virtual methods that should be overwritten --------------------

		public void writePreDocumentation(RuMetaDataDocData docDesc)
		{
			// allow subclasses to do something special.
		}
		
		/**
		 * Generate a table containing field details (metadata field and
		 * value pairs).
		 *
		 */
		abstract void docFields(RuHtmlWriter html);

		/**
		 * Empty hook; ATT and ENUM override it to append nested tables.
		 */
		public void writePostDocumentation(RuMetaDataDocData docDesc)
		{
			// allow subclasses to do something special.
		}
		
		// ------------ support methods ------------------------------------------------
		
		protected final static int BF_NONE 			= 0x0;
		/**
		 * Bit flags selecting which base rows docBaseFields writes; they are combined with |, e.g.
		 * BF_DEF_STRING | BF_ATTRIBUTES gives 0xA, and BF_ALL sets every bit.
		 */
		protected final static int BF_ALL  			= 0xffffffff;
		protected final static int BF_DEF_STRING 	= 0x2;
		protected final static int BF_DEF_OBJECT  	= 0x4;
		protected final static int BF_ATTRIBUTES  	= 0x8;

		/**
		 * Generate documentation for the metadata base fields.
		 * 
		 * @param html used to generate the document. 
		 * @param indices specify which fields to write
		 */
		protected final void docBaseFields(RuHtmlWriter html, int indices)
		{
			// Each group is tested on its own bit, so any combination of the three groups can be
			// requested.
			if ((indices & RuMetaData.AField.BF_DEF_STRING) != 0) {
			    // Reads the field directly rather than through a getter, and quotes the text, e.g.
			    // abc is shown as "abc", while null is shown as bold null.
			    this.writeDocRow(html, "getDefaultString()", 
			       	      	     this.ivDefaultString == null? 
        						"<b>null</b>":
        						'"'+this.ivDefaultString+'"');
		    }
		    
		    // Shows only the stored object: fields that suppress caching and hold only a default
		    // string show bold null here.
		    if ((indices & RuMetaData.AField.BF_DEF_OBJECT) != 0) {
		    	this.writeDocRow(html, "getDefaultObject()", 
		    	      		     this.ivDefaultObject == null? 
						    		     "<b>null</b>" : 
						    		     this.ivDefaultObject);
		    }
					    
		    // Attribute rows come in fixed order: field index, acceptNullValue, isTransient,
		    // suppressDefaultCaching.
		    if ((indices & RuMetaData.AField.BF_ATTRIBUTES) != 0) {		    
			    // Get field index
				this.writeDocRow(html, "getFieldIndex()", new Short(this.getFieldIndex()));
			    
			    // Accepts null values?
			    html.startTR().eol().startTD()
			    	.text("acceptNullValue()").endTD().eol().startTD()
			    	.object(new Boolean(this.acceptNullValue()))
        			   .endTD().eol().endTR().eol();
			    
			    // These rows repeat writeDocRow's markup inline.
			    html.startTR().eol().startTD()
			   	    .text("isTransient()").endTD().eol()
			   	    .startTD().object(new Boolean(this.isTransient()))
			   	   	.endTD().eol().endTR().eol();
			    	    
			    html.startTR().eol().startTD()
			   	    .text("suppressDefaultCaching()").endTD().eol()
			   	    .startTD().object(new Boolean(this.suppressDefaultCaching()))
			   	   	.endTD().eol().endTR().eol();
		    }
		}
		
		/**
		 * One two-cell row: the feature label as text, the value written through the writer's
		 * object method.
		 */
		protected final void writeDocRow(RuHtmlWriter html, String feature, Object value)
		{
			html.startTR().eol()
				.startTD().text(feature).endTD().eol()
				.startTD().object(value).endTD().eol()
				.endTR().eol();
		}
	}
	
    /**
     * Boolean field whose default lives only as an object, so getDefaultObject never parses text
     * for it.
     */
    public static class BOOL extends AField
    {  
        public BOOL(String name, boolean defaultValue)
        {
            super(name);
            this.setDefaultValue(defaultValue);
        }

		/**
		 * Stores the Boolean from RuBoolUtil.getBoolean as the default object.
		 */
		public final void setDefaultValue(boolean defaultValue)
		{
			this.setDefaultObject(RuBoolUtil.getBoolean(defaultValue));
		}
		
        /**
         * Hides AField.valueClass; validateValue reaches it by reflection on the runtime class.
         */
        public static Class valueClass()
        {
            return(booleanClass == null ? booleanClass
                                          = classForName("java.lang.Boolean")
                                        : booleanClass);
        }
        
        /**
         * Null and non-Boolean values are never the default; otherwise the primitive values are
         * compared, e.g. Boolean.FALSE matches a false default.
         */
        public final boolean isDefaultValue(Object value)
        {
            boolean rc = (value == null? false:(value instanceof Boolean));
            if (rc) {
                Boolean p1 = (Boolean)value;
                Boolean p2 = (Boolean)this.getDefaultObject();                
                // Compares the unboxed values, so any two Boolean objects holding the same value
                // match.
                rc = (p1.booleanValue() == p2.booleanValue());
            }
            return(rc);
        }


        /**
         * Parsing of the text is left to RuDataFactory.makeBoolean.
         */
        public Object valueFromString(String value)
        {
            return(RuDataFactory.makeBoolean(value));
        }

        
        /**
         * Created on the first call and shared afterwards, tagged with DEF_TAG_COMMON plus the
         * class name and defaulting to false.
         */
        public static AField defaultSpecification()
        {
            if (cvDefaultSpec == null) {
                cvDefaultSpec = new BOOL(DEF_TAG_COMMON+RuRasUtil.classOf(boolFieldClass == null
                                           ? boolFieldClass = classForName("com.ibm.ps.reuse.data.RuMetaData$BOOL")
                                           : boolFieldClass),
                                           false);
            }
            return(cvDefaultSpec);
        }
        
        private static AField cvDefaultSpec = null;

		/**
		 * Shows the default object and the attribute rows; BOOL has no default string to show.
		 */
		void docFields(RuHtmlWriter html)
		{
			this.docBaseFields(html, BF_DEF_OBJECT | BF_ATTRIBUTES);
		}

    } 
    
    /**
     * Attribute-set field; its default is kept as text and parsed into RuAttributes, optionally
     * against nested metadata.
     */
    public static class ATT extends AField
	{
        /**
         * Optional metadata describing the attributes; when present it steers parsing and is
         * documented inside this field's section.
         */
        private final RuMetaData ivAttMetadata;
        
        public ATT(String name, String defaultValue)
		{
            this(name, defaultValue, null);
        }

        /**
         * Caching is suppressed before the default string is set, so getDefaultObject parses the
         * text on every call.
         */
        public ATT(String name, String defaultValue, RuMetaData metaData)
		{
            super(name);
            // Suppressed caching makes each getDefaultObject call go through makeAttributes again
            // instead of reusing a stored object.
            this.setSuppressDefaultCaching();
            this.setDefaultString(defaultValue);
            ivAttMetadata = metaData;
        }
        
        /**
         * Hides AField.valueClass with RuAttributes.
         */
        public static Class valueClass()
		{
            return attributesClass == null ? attributesClass
            							   	   = classForName("com.ibm.ps.reuse.data.RuAttributes")
            							   : attributesClass;
        }

        /**
         * Matches only when the attributes' toString equals the default string exactly, so any
         * difference in the text form counts as a non-default value.
         */
        public final boolean isDefaultValue(Object value)
		{
            boolean rc = value == null? false:(value instanceof RuAttributes);
            if (rc) {
                rc = ((RuAttributes)value).toString().equals(this.getDefaultString());
            }
            return rc;
        }

        public Object valueFromString(String value)
		{
            // The nested metadata, when present, is passed along so makeAttributes can use it.
            return this.hasAttMetaData()? 
			  	   	RuDataFactory.makeAttributes(value, this.getAttMetaData()):
			  	   	RuDataFactory.makeAttributes(value);
        }
        
        public final boolean hasAttMetaData()
		{
            return (ivAttMetadata != null);
        }

        public final RuMetaData getAttMetaData()
		{
            return ivAttMetadata;
        }
        
        /**
         * Shared default spec with an empty default string and no nested metadata.
         */
        public static AField defaultSpecification()
		{
            if (cvDefaultSpec == null) {
                cvDefaultSpec = new ATT(DEF_TAG_COMMON+RuRasUtil.classOf(attFieldClass == null
                                          ? attFieldClass = classForName("com.ibm.ps.reuse.data.RuMetaData$ATT")
                                          : attFieldClass),
                                          "");
            }
            return cvDefaultSpec;
        }
        
        private static AField cvDefaultSpec = null;

		/**
		 * @see com.ibm.ps.reuse.data.RuMetaData.AField#docFields(com.ibm.ps.reuse.text.RuHtmlWriter)
		 */
		void docFields(RuHtmlWriter html)
		{
			this.docBaseFields(html, BF_DEF_STRING | BF_ATTRIBUTES);
		}
        
		/**
		 * Only fields with nested metadata add anything after the details table.
		 */
		public void writePostDocumentation(RuMetaDataDocData docDesc)
		{
			// Without nested metadata this hook writes nothing.
			if (this.hasAttMetaData()) {
				RuHtmlWriter html = docDesc.getHTMLWriter();
				
				// Place this metadata within a table and then
				// dump metadata into a cell...
				
				html.startTABLE(RuAS.TABLE_NB).eol()
					.startTR().eol()
					.startTD(RuAS.TD_INDENT).eol().endTD().eol()
					.startTD().eol();
				// The nested field index and sections are written into the second cell; the first,
				// empty cell uses TD_INDENT to set them off. Their doc texts are looked up in the
				// same docDesc by their own tags.
				this.getAttMetaData().writeFieldDocumentation(docDesc);
				html.eol()
					.endTD().eol()
					.endTR().eol()
					.endTABLE().eol();
			}
		}
	}
	
	/**
     * This <code>RuMetaData</code> field represents an "object"
     * field.  Since an object can be anything, this metadata type
     * assumes the following:
     * <ol>
     * <li>The <code>RuMetaData</code> field value can be null.
     * <li>The <code>RuMetaData</code> field value is not validated;
     *     values of any type are accepted.
     * <li>The default value is simply the default object set by
     *     the application.
     * </ol>
     */
    public static class OBJ extends AField
	{ 
        /**
         * Starts with a null default object, so getDefaultObject falls back to the null default
         * string and returns null.
         */
        public OBJ(String name)
		{
            this(name, null);
        }
        
        /**
         * The given object becomes the default as is; no default string is set.
         */
        public OBJ(String name, Object defaultObject)
		{
            super(name); 
            this.setDefaultObject(defaultObject);
        }
        
        /**
         * Overrides the base check entirely, so null and values of any class pass.
         */
        public boolean validateValue(Object value)
		{
        	// allow objects of ANY type...
            return true;
        }
        
        /**
         * A null value is never the default, even when the default itself is null; otherwise the
         * value's equals decides.
         */
        public final boolean isDefaultValue(Object value)
		{
            return value == null? false:value.equals(this.getDefaultObject());
        }
        
        /**
         * Matches the unrestricted validateValue above.
         */
        public boolean acceptNullValue()
		{
            return true;
        }

        /**
         * Shared default spec with a null default object.
         */
        public static AField defaultSpecification()
		{
            if (cvDefaultSpec == null) {
                cvDefaultSpec = new OBJ(RuMetaData.AField.DEF_TAG_COMMON+RuRasUtil.classOf(objFieldClass == null
                                           ? objFieldClass = classForName("com.ibm.ps.reuse.data.RuMetaData$OBJ")
                                           : objFieldClass),
                                           null);
            }
            return cvDefaultSpec;
        }
        
        private static AField cvDefaultSpec = null;
		/**
		 * @see com.ibm.ps.reuse.data.RuMetaData.AField#docFields(com.ibm.ps.reuse.text.RuHtmlWriter)
		 */
		void docFields(RuHtmlWriter html)
		{
			// Shows the default object and the attribute rows.
			this.docBaseFields(html, BF_DEF_OBJECT | BF_ATTRIBUTES);
		}
    }
	
	/**
	 * Code-plugin field whose default is text parsed through RuDataFactory.makeCodePlugin.
	 */
	public static class PLUGIN extends AField
	{   
        public PLUGIN(String name, String defaultValue)
		{
            super(name);
            // Suppressed caching means the default plugin is built from the string on every
            // getDefaultObject call.
            this.setSuppressDefaultCaching();
            this.setDefaultString(defaultValue);
        }
        
        public static Class valueClass()
		{
            return (codePluginClass == null) ? 
            	      codePluginClass = classForName("com.ibm.ps.reuse.data.RuCodePlugin")
            	    : codePluginClass;
        }
        
        /**
         * Compares against a freshly parsed default, so the result rests on RuCodePlugin's equals.
         */
        public final boolean isDefaultValue(Object value)
		{
            boolean rc = (value == null)? false:(value instanceof RuCodePlugin);
            if (rc) {
                rc = value.equals(this.getDefaultObject());
            }
            
            return(rc);
        }

        /**
         * Parses the default string directly, bypassing the stored-object path of
         * getDefaultObject.
         */
        public final Object getDefaultValue()
		{
            return(this.valueFromString(this.getDefaultString()));
        }

        public Object valueFromString(String value)
		{
            return(RuDataFactory.makeCodePlugin(value));
        }
        
        /**
         * Shared default spec whose default string is the fixed text below.
         */
        public static AField defaultSpecification()
		{
            if (cvDefaultSpec == null) {
                cvDefaultSpec = new PLUGIN(DEF_TAG_COMMON+RuRasUtil.classOf(pluginFieldClass == null
                                             ? pluginFieldClass = classForName("com.ibm.ps.reuse.data.RuMetaData$PLUGIN")
                                             : pluginFieldClass),
                     				         "class=java.io.InvalidClassException");
            }
            
            return(cvDefaultSpec);
        }
        
        private static AField cvDefaultSpec = null;
        
		/**
		 * @see com.ibm.ps.reuse.data.RuMetaData.AField#docFields(com.ibm.ps.reuse.text.RuHtmlWriter)
		 */
		void docFields(RuHtmlWriter html)
		{
			this.docBaseFields(html, BF_DEF_STRING | BF_ATTRIBUTES);
		}

	}

	/**
	 * Point field; every default is held as the RuPoint's string form and parsed back on demand.
	 */
	public static class POINT extends AField
	{   
        public POINT(String name)
		{
            // IRuDecode.POINT_DEFAULT goes to the RuPoint constructor below.
            this(name, IRuDecode.POINT_DEFAULT);
        }
        
        public POINT(String name, int x, int y)
		{
            this(name, new RuPoint(x, y));
        }
        
        /**
         * Keeps only point.toString(), so a null point fails here with NullPointerException.
         */
        public POINT(String name, RuPoint point)
		{
            super(name);
            this.setSuppressDefaultCaching();
            // Caching is suppressed, so getDefaultObject parses this string through makePoint on
            // every call.
            this.setDefaultString(point.toString());
        }
        
        public static Class valueClass()
		{
            return (pointClass == null) ? 
            	      pointClass = classForName("com.ibm.ps.reuse.data.RuPoint")
            	    : pointClass;
        }
        
        /**
         * Compares with a freshly parsed default point through equals.
         */
        public final boolean isDefaultValue(Object value)
		{
            boolean rc = (value == null)? false:(value instanceof RuPoint);
            if (rc) {
                rc = value.equals(this.getDefaultObject());
            }
            
            return(rc);
        }

        /**
         * Parses the default string directly through valueFromString.
         */
        public final Object getDefaultValue()
		{
            return(this.valueFromString(this.getDefaultString()));
        }

        public Object valueFromString(String value)
		{
            return(RuDataFactory.makePoint(value));
        }


        public static AField defaultSpecification()
		{
            if (cvDefaultSpec == null) {
                cvDefaultSpec = new POINT(DEF_TAG_COMMON+RuRasUtil.classOf(pointFieldClass == null
                                            ? pointFieldClass = classForName("com.ibm.ps.reuse.data.RuMetaData$POINT")
                                            : pointFieldClass));
            }
            
            return(cvDefaultSpec);
        }
        
        private static AField cvDefaultSpec = null;
        
		/**
		 * @see com.ibm.ps.reuse.data.RuMetaData.AField#docFields(com.ibm.ps.reuse.text.RuHtmlWriter)
		 */
		void docFields(RuHtmlWriter html)
		{
			this.docBaseFields(html, BF_DEF_STRING | BF_ATTRIBUTES);
		}

	}

	/**
	 * Point-list field with an empty default string parsed through makePointList.
	 */
	public static class POINTLIST extends AField
	{   
        public POINTLIST(String name)
		{
            super(name);
            this.setSuppressDefaultCaching();
            // Any default object comes from parsing "" with makePointList on each call, since
            // caching is suppressed.
            this.setDefaultString("");
        }

        
        /**
         * Hides AField.valueClass with RuPointList.
         */
        public static Class valueClass()
		{
            return (pointListClass == null) ?
            		   pointListClass = classForName("com.ibm.ps.reuse.data.RuPointList")
            		 : pointListClass;
        }

        /**
         * Parses the default string directly through valueFromString.
         */
        public final Object getDefaultValue()
		{
            return(this.valueFromString(this.getDefaultString()));
        }

        public Object valueFromString(String value)
		{
            return(RuDataFactory.makePointList(value));
        }


        /**
         * Shared default spec built with the single-argument constructor.
         */
        public static AField defaultSpecification()
		{
            if (cvDefaultSpec == null) {
                cvDefaultSpec = new POINTLIST(DEF_TAG_COMMON+RuRasUtil.classOf(pointListFieldClass == null
                                                ? pointListFieldClass = classForName("com.ibm.ps.reuse.data.RuMetaData$POINTLIST")
                                                : pointListFieldClass));
            }
            
            return(cvDefaultSpec);
        }
        
        private static AField cvDefaultSpec = null;

		/**
		 * @see com.ibm.ps.reuse.data.RuMetaData.AField#docFields(com.ibm.ps.reuse.text.RuHtmlWriter)
		 */
		void docFields(RuHtmlWriter html)
		{
			this.docBaseFields(html, BF_DEF_STRING | BF_ATTRIBUTES);
		}
	}

	/**
	 * String field with inclusive length bounds and a configurable null rule.
	 */
	public static class STRING extends AField implements AField.RangeInfo
    { 
        /**
         * Null is accepted unless the five-argument constructor says otherwise.
         */
        private boolean ivNullOK = true;
        private int     ivMin;
        private int     ivMax;
        
        public STRING(String name)
		{
            // Default bounds are 0 to Short.MAX_VALUE (32767) characters with an empty default.
            this(name, 0, Short.MAX_VALUE, "");
        }

        public STRING(String name, int minLength, int maxLength, String defaultValue)
        {
            super(name); 
            updateConstraints(minLength, maxLength, defaultValue);
        }

        /**
         * Sets the bounds and stores the default both as object and as string, keeping the two in
         * step.
         */
        public final void updateConstraints(int minLength, int maxLength, String defaultValue)
		{
			ivMin = minLength;
            ivMax = maxLength;
            this.setDefaultObject(defaultValue);
            this.setDefaultString(defaultValue);
		}

		/**
		 * Runs the four-argument constructor first, then overrides the null rule.
		 */
		public STRING(String name, int minLength, int maxLength, String defaultValue, boolean nullOK)
        {
            this(name, minLength, maxLength, defaultValue);
            ivNullOK = nullOK;
        }
        
        public final int getMinLength()
        {
            return(ivMin);
        }

        public final int getMaxLength()
        {
            return(ivMax);
        }
        
        /**
         * Both bounds are inclusive, e.g. with 1 to 3, lengths 1, 2 and 3 pass and 0 or 4 fail.
         */
        private final boolean isValidLength(int length)
        {
            return((length >= ivMin && length <= ivMax));
        }
        
        /**
         * Null and non-String values never match; otherwise exact equality with the default
         * string.
         */
        public final boolean isDefaultValue(Object value)
        {
            boolean rc = (value == null? false:(value instanceof String));
            if (rc) {
                rc = ((String)value).equals(this.getDefaultString());
            }
            return(rc);
        }
        
        public static Class valueClass()
        {
		    return(stringClass == null? stringClass = classForName("java.lang.String"):stringClass);
		}
          
        public boolean acceptNullValue()
        {
            return(ivNullOK);
        }
        
        public static AField defaultSpecification()
        {
            if (cvDefaultSpec == null) {
                cvDefaultSpec = new STRING(DEF_TAG_COMMON+RuRasUtil.classOf(stringFieldClass == null
                                          ? stringFieldClass = classForName("com.ibm.ps.reuse.data.RuMetaData$STRING")
                                          : stringFieldClass),
                                          0, Short.MAX_VALUE, "");
            }
            return(cvDefaultSpec);
        }
        
        /**
         * The base check runs first (null rule and String or value-class type); the length test
         * applies only to non-null values that passed.
         */
        public boolean validateValue(Object value)
        {
            boolean rc = super.validateValue(value);
            if (rc) {
                if (value != null) {
                	// Measures toString length, e.g. with bounds 1 to 3, "ab" passes and "abcd"
                	// fails; a null accepted by the null rule skips this check.
                	rc = this.isValidLength(value.toString().length());
                }
            }
            return(rc);
        }
        
        private static AField cvDefaultSpec = null;

		/**
		 * Dump fields.
		 */
		void docFields(RuHtmlWriter html)
		{
			// Length bounds are shown before the base rows.
			this.writeDocRow(html, "getMinLength()", new Integer(this.getMinLength()));
			this.writeDocRow(html, "getMaxLength()", new Integer(this.getMaxLength()));
			this.docBaseFields(html, BF_DEF_STRING | BF_ATTRIBUTES);
		}

		/**
		 * Joins the length bounds, e.g. the defaults give "0 .. 32767".
		 */
		public final String getRangeInfo()
		{
			return this.ivMin+RuMetaData.AField.RangeInfo.SEP+this.ivMax;
		}
    }

    /**
     * Long field with inclusive bounds and a numeric default.
     */
    public static class NUMBER extends AField implements AField.RangeInfo
    {
        private long ivMin;
        private long ivMax;
        private long ivDefault;
        
        public NUMBER(String name)
		{
            // Defaults to the full long range with default 0.
            this(name, Long.MIN_VALUE, Long.MAX_VALUE, 0);
        }
        
        public NUMBER(String name, long min, long max, long defaultVal)
        {
            super(name);
            this.updateConstraints(min, max, defaultVal);
        }

        /**
         * Keeps the default both as a primitive for comparisons and parsing and as a Long object
         * for getDefaultObject; no default string is set.
         */
        public final void updateConstraints(long min, long max, long defaultVal)
		{
			ivMin = min;
	        ivMax = max;
	        ivDefault = defaultVal;
            // The boxed default is what getDefaultObject returns and what the documentation shows
            // under getDefaultObject.
            this.setDefaultObject(new Long(defaultVal));
		}

		public final long getMin()
        {
            return(ivMin);
        }
        
        public final long getMax()
        {
            return(ivMax);
        }
        
        public final long getDefault()
        {
            return(ivDefault);
        }
        
        public final boolean inMinMaxRange(long number)
        {
            return(number >= ivMin && number <= ivMax);
        }
         
        public static Class valueClass()
		{
            return longClass==null? longClass = classForName("java.lang.Long"):longClass;
        }
  
        /**
         * Compares the long value with the primitive default, so any Long holding that number
         * matches.
         */
        public final boolean isDefaultValue(Object value)
		{
            boolean rc = (value == null? false:(value instanceof Long));
            if (rc) {
                rc = ((Long)value).longValue() == this.ivDefault;
            }
            return(rc);
        }
        
        /**
         * Passes the text together with the field's default and bounds to RuDecode.asNumber and
         * boxes the result.
         */
        public Object valueFromString(String value)
		{
            return(new Long(RuDecode.asNumber(value, this.getDefault(), this.getMin(), this.getMax())));
        }
        
        /**
         * Starts from the base result; for a Long value the range test replaces it.
         */
        public boolean validateValue(Object value)
        {
        	boolean rc = super.validateValue(value);
        	// Only Long values are range-checked; a String passes the base check without a range
        	// check, and null is decided by acceptNullValue, which is false here.
        	if (RuMetaData.NUMBER.valueClass().isInstance(value)) {
        		// Example with bounds 1 to 10: Long 5 passes, Long 11 fails.
        		rc = this.inMinMaxRange(((Long)value).longValue());
        	}
        	return(rc);
        }

        /**
         * Shared default spec with the full long range and default 0.
         */
        public static AField defaultSpecification()
		{
            if (cvDefaultSpec == null) {
                cvDefaultSpec = new NUMBER(DEF_TAG_COMMON+RuRasUtil.classOf(numberFieldClass == null
                                             ? numberFieldClass = classForName("com.ibm.ps.reuse.data.RuMetaData$NUMBER")
                                             : numberFieldClass));
            }
            return(cvDefaultSpec);
        }
        
        private static AField cvDefaultSpec = null;

		/**
		 * @see com.ibm.ps.reuse.data.RuMetaData.AField#docFields(com.ibm.ps.reuse.text.RuHtmlWriter)
		 */
		void docFields(RuHtmlWriter html)
		{
			// Numeric bounds and default are shown before the attribute rows; no default-string or
			// default-object row is written.
			this.writeDocRow(html, "getMin()", new Long(this.getMin()));
			this.writeDocRow(html, "getDefault()", new Long(this.getDefault()));
			this.writeDocRow(html, "getMax()", new Long(this.getMax()));
			
			this.docBaseFields(html, BF_ATTRIBUTES);
		}

		/**
		 * @see com.ibm.ps.reuse.data.RuMetaData.AField.RangeInfo#getRangeInfo()
		 */
		public final String getRangeInfo()
		{
			return this.ivMin+RuMetaData.AField.RangeInfo.SEP+this.ivMax;
		}
    }  
    
    /**
     * Double field with inclusive bounds and a numeric default.
     */
    public static class DOUBLE extends AField implements AField.RangeInfo
    {
        private double ivMin, ivMax, ivDefault;
        
        public DOUBLE(String name)
		{
            // The single-argument form allows 0.0 to Double.MAX_VALUE, so negative values fail
            // validation, e.g. -1.0.
            this(name, 0.0, Double.MAX_VALUE, 0.0);
        }

        public DOUBLE(String name, double min, double max, double defaultVal)
        {
            super(name);
            this.updateConstraints(min, max, defaultVal);
        }
        
        public final void updateConstraints(double min, double max, double defaultVal)
		{
        	ivMin = min;
        	ivMax = max;
        	ivDefault = defaultVal;
            this.setDefaultObject(new Double(defaultVal));
		}

		public final double getMin()
        {
            return(ivMin);
        }
        
        public final double getMax()
        {
            return(ivMax);
        }
        
        public final double getDefault()
        {
            return(ivDefault);
        }
        
        public final boolean inMinMaxRange(double number)
        {
            return(number >= ivMin && number <= ivMax);
        }
        
        /**
         * Uses ==, so only a Double numerically equal to the default matches; NaN never matches.
         */
        public final boolean isDefaultValue(Object value)
        {
            boolean rc = (value == null? false:(value instanceof Double));
            if (rc) {
                rc = ((Double)value).doubleValue() == ivDefault;
            }
            return(rc);
        }
        
        public static Class valueClass()
		{
            return(doubleClass==null?
			       doubleClass = classForName("java.lang.Double"):
			       doubleClass);
        }
       
        /**
         * Passes the text, default and bounds to RuDecode.asDouble and boxes the result.
         */
        public Object valueFromString(String value)
		{
            return(new Double(RuDecode.asDouble(value, ivDefault, ivMin, ivMax)));
        }
        
        /**
         * Same scheme as NUMBER: the base result stands unless the value is a Double, in which
         * case the range test decides.
         */
        public boolean validateValue(Object value)
        {
        	boolean rc = super.validateValue(value);
        	// Called directly inside DOUBLE, so the hiding DOUBLE.valueClass is used and yields
        	// Double.
        	if (valueClass().isInstance(value)) {
        		rc = this.inMinMaxRange(((Double)value).doubleValue());
        	}
        	return(rc);
        }

        public static AField defaultSpecification()
        {
            if (cvDefaultSpec == null) {
                cvDefaultSpec = new DOUBLE(DEF_TAG_COMMON+RuRasUtil.classOf(doubleFieldClass == null
                                             ? doubleFieldClass = classForName("com.ibm.ps.reuse.data.RuMetaData$DOUBLE")
                                             : doubleFieldClass));
            }
            return(cvDefaultSpec);
        }
       
        private static AField cvDefaultSpec = null;

		/**
		 * @see com.ibm.ps.reuse.data.RuMetaData.AField#docFields(com.ibm.ps.reuse.text.RuHtmlWriter)
		 */
		void docFields(RuHtmlWriter html)
		{
			// Rows are labeled min, default and max rather than by getter names.
			this.writeDocRow(html, "min", new Double(ivMin));
			this.writeDocRow(html, "default", new Double(ivDefault));
			this.writeDocRow(html, "max", new Double(ivMax));
			
			this.docBaseFields(html, BF_ATTRIBUTES);
		}

		/**
		 * @see com.ibm.ps.reuse.data.RuMetaData.AField.RangeInfo#getRangeInfo()
		 */
		public final String getRangeInfo()
		{
			return this.ivMin+RuMetaData.AField.RangeInfo.SEP+this.ivMax;
		}

    }
    
    /**
     * Metadata field for an enumeration value, built on
     * top of the RuEnum class.
     *
     */
    public static class ENUM extends AField implements AField.RangeInfo
    {
        /**
         * Item list supplying lookup, the default value, bounds and documentation rows.
         */
        private final RuEnum.LIST ivList;
        
        /**
         * The default is taken from the list and kept only as encoded text; caching is suppressed,
         * so each default object is a new parse.
         */
        public ENUM(String name, RuEnum.LIST list)
		{
            super(name);
            ivList = list;
            super.setSuppressDefaultCaching();
            // The list's default value is stored through RuEncode.asString and read back by
            // valueFromString.
            super.setDefaultString(RuEncode.asString(ivList.getDefaultValue()));
        }
        
        public final RuEnum.LIST getList()
		{
			return(ivList);
		}

        public static Class valueClass()
		{
            return(enumClass == null ? 
				   enumClass = classForName("com.ibm.ps.reuse.data.RuEnum") :
				   enumClass);
        }
        
        /**
         * Parses the default string directly through valueFromString.
         */
        public final Object getDefaultValue()
		{
            return(this.valueFromString(this.getDefaultString()));
        }
        
        /**
         * Compares the value's getValue with the list default using ==.
         */
        public final boolean isDefaultValue(Object value)
		{
            boolean rc = value == null? false:(value instanceof RuEnum);
            if (rc) {
                rc = ((RuEnum)value).getValue() == this.getList().getDefaultValue();
            } 
            return(rc);
        }
        
        /**
         * Looks the text up by item text or by value; an unmatched string still yields an RuEnum
         * for this list, just with no value set from an item.
         */
        public Object valueFromString(String value)
		{
            RuEnum.ITEM item = this.getList().findByTextOrValue(value); 
            RuEnum identValue = new RuEnum(this.getList());
            if (item != null) {
                identValue.setValue(item.getValue());
            }
            // The RuEnum is always returned, never null.
            return(identValue);        
        }

		/**
		 * @see com.ibm.ps.reuse.data.RuMetaData.AField#docFields(com.ibm.ps.reuse.text.RuHtmlWriter)
		 */
		void docFields(RuHtmlWriter html)
		{
			this.docBaseFields(html, BF_DEF_STRING | BF_ATTRIBUTES);
		}
		
		/**
		 * Dump detailed information about this enumeration field.
		 * 
		 * @see com.ibm.ps.reuse.data.RuMetaData.AField#writePostDocumentation(com.ibm.ps.reuse.data.RuMetaDataDocData)
		 */
		public void writePostDocumentation(RuMetaDataDocData docDesc)
		{
			// Writes an indented nested table listing every item of the list after the details
			// table.
			RuHtmlWriter html = docDesc.getHTMLWriter();
			
			// Dump legal enum items...
			html.BR().startTABLE(RuAS.TABLE_NB).eol()
				.startTR()
				.startTD(RuAS.TD_INDENT).eol().endTD().eol()
				.startTD().eol()
				.startTABLE(RuAS.TABLE).startTR(RuAS.TR_DARK).startTD(RuAS.TD_ENUM).startBOLD()
				.text("Enumeration Items")
				.endBOLD().endTD().endTR().eol();
			
			html.startTR(RuAS.TR_LIGHT)
				.startTD().startBOLD().text("Text").endBOLD().endTD().eol()
				.startTD().startBOLD().text("Value").endBOLD().endTD().eol()
				.startTD().startBOLD().text("Description / Notes").endBOLD().endTD().eol()
				.startTD().startBOLD().text("Programming Constant").endBOLD().endTD().eol()
				.endTR().eol();

			// Items are written in the list's own iteration order, one row each.
			for (Iterator ii = this.getList().iterator(); ii.hasNext(); ) {
				RuEnum.ITEM item = (RuEnum.ITEM) ii.next();
				
				// Get doc meta data (if any)
				
				RuMetaDataDocData.Data data = item.getDocData();
				
				html.startTR().eol()
					.startTD();
					// The default item's text is shown bold and underlined.
					if (item.isDefault()) {
						html.startBOLD().startUNDER();
					}
				html.text(item.getSecondaryTag());
					if (item.isDefault()) {
						html.endUNDER().endBOLD();
					}
				// The Value column shows the item's tag, while the Text column above shows its
				// secondary tag; missing doc data leaves the last two cells empty.
				html.endTD().eol()
					.startTD().text(item.getTag()).endTD().eol()
					.startTD().text(data == null? "":data.getProperty("desc")).endTD().eol()
					.startTD().text(data == null? "":data.getProperty("constant")).endTD().eol()
					.endTR().eol();
			}
			
			// Closes the inner table, then the content cell, row and outer indenting table, in
			// reverse order of opening.
			html.endTABLE().endTD().endTR().endTABLE().eol();
			
		}

		/**
		 * @see com.ibm.ps.reuse.data.RuMetaData.AField.RangeInfo#getRangeInfo()
		 */
		public final String getRangeInfo()
		{
			// Range is the list's minimum and maximum value joined by SEP.
			return this.ivList.getMinValue()+RuMetaData.AField.RangeInfo.SEP+this.ivList.getMaxValue();
		}
    }
            
    /**
     * Color field whose default is held as an RuColor object.
     */
    public static class COLOR extends AField
    {
        /**
         * Parses the text with RuDataFactory.makeColor before storing the default.
         */
        public COLOR(String name, String defaultColorText)
        {
            this(name, RuDataFactory.makeColor(defaultColorText));
        }

		public COLOR(String name, RuColor defaultColor)
        {
            super(name);
            this.setDefaultValue(defaultColor);
        }
       
		public final void setDefaultValue(RuColor defaultColor)
		{
			this.setDefaultObject(defaultColor);
		}

		public static Class valueClass()
        {
            return(colorClass == null ? colorClass
                                        = classForName("com.ibm.ps.reuse.data.RuColor")
                                      : colorClass);
        }
        
        public Object valueFromString(String value)
        {
            return(RuDataFactory.makeColor(value));
        }
                
        /**
         * Only java.awt.Color instances can match; the match itself is decided by equals against
         * the default object.
         */
        public final boolean isDefaultValue(Object value)
        {
            boolean rc = (value == null? false:(value instanceof Color));
            if (rc) {
                rc = value.equals(this.getDefaultObject());
            }
            return(rc);
        }
        
        /**
         * Shared default spec whose default color name comes from RuColorUtil.
         */
        public static AField defaultSpecification()
        {
            if (cvDefaultSpec == null) {
                cvDefaultSpec = new COLOR(DEF_TAG_COMMON+RuRasUtil.classOf(colorFieldClass == null
                                             ? colorFieldClass = classForName("com.ibm.ps.reuse.data.RuMetaData$COLOR")
                                             : colorFieldClass), 
                                             RuColorUtil.getDefaultColorName());
            }
            
            return(cvDefaultSpec);
        }
        
        private static AField cvDefaultSpec = null;

		/**
		 * @see com.ibm.ps.reuse.data.RuMetaData.AField#docFields(com.ibm.ps.reuse.text.RuHtmlWriter)
		 */
		void docFields(RuHtmlWriter html)
		{
			this.docBaseFields(html, BF_DEF_OBJECT | BF_ATTRIBUTES);
		}
    }
    
    
    /**
     * Font field whose default is held as an RuFont object.
     */
    public static class FONT extends AField
    {
       /**
        * Parses the text with RuDataFactory.makeFont before storing the default.
        */
       public FONT(String name, String defaultFontText)
        {
            this(name, RuDataFactory.makeFont(defaultFontText));
       }

       public FONT(String name, RuFont defaultFont)
        {
            super(name);
            this.setDefaultValue(defaultFont);
        }
       
		public final void setDefaultValue(RuFont defaultFont)
		{
			this.setDefaultObject(defaultFont);
		}

		public static Class valueClass()
        {
            return(fontClass == null ? 
            	   fontClass = classForName("com.ibm.ps.reuse.data.RuFont") :  
            	   fontClass);
        }
        
        public Object valueFromString(String value)
        {
            return(RuDataFactory.makeFont(value));
        }
        
      
        /**
         * Only java.awt.Font instances can match; equals against the default object decides.
         */
        public final boolean isDefaultValue(Object value)
        {
            boolean rc = (value == null? false:(value instanceof Font));
            if (rc) {
                rc = value.equals(this.getDefaultObject());
            }
            return(rc);
        }
        
        /**
         * Shared default spec built from IRuDecode.FONT_DEFAULT.
         */
        public static AField defaultSpecification()
        {
            if (cvDefaultSpec == null) {
                cvDefaultSpec = new FONT(DEF_TAG_COMMON+RuRasUtil.classOf(fontFieldClass == null
                                            ? fontFieldClass = classForName("com.ibm.ps.reuse.data.RuMetaData$FONT")
                                            : fontFieldClass),
                                            IRuDecode.FONT_DEFAULT);
            }
            
            return(cvDefaultSpec);
        }
        
        private static AField cvDefaultSpec = null;

		/**
		 * @see com.ibm.ps.reuse.data.RuMetaData.AField#docFields(com.ibm.ps.reuse.text.RuHtmlWriter)
		 */
		void docFields(RuHtmlWriter html)
		{
			this.docBaseFields(html, BF_DEF_OBJECT | BF_ATTRIBUTES);
		}
    }
	 
	     
	/**
	 * Timestamp field whose constructor reads the default text to choose among three ways of
	 * holding the default.
	 */
	public static class TS extends AField
	{
	    /**
	     * A null default text fails at the first equals with NullPointerException.
	     */
	    public TS(String name, String defaultValue)
	    {
	    	super(name);
	        super.setDefaultString(defaultValue);
	        
	        // "default" stores the IRuDecode.TIMESTAMP_DEFAULT object directly.
	        if (defaultValue.equals("default"))	{
	            super.setDefaultObject(IRuDecode.TIMESTAMP_DEFAULT);  
	        } else if (defaultValue.equals("now")) {
	   			super.setSuppressDefaultCaching();
	    	} else {
	    	   	// Any other text is parsed once here and stored as the default object.
	    	   	super.setDefaultObject(valueFromString(defaultValue));
	    	}
	    }
	 
	    public static Class valueClass()
	    {
	        return(dateClass == null ? 
	    	   	  (dateClass = classForName("java.util.Date")) :
	           	  dateClass);
	    }

	    /**
	     * Text is decoded by RuDecode.asTimestamp.
	     */
	    public Object valueFromString(String value)
	    {
	        return(RuDecode.asTimestamp(value));
	    }
	
	    /**
	     * Casts to Date, so a non-Date value fails with ClassCastException.
	     */
	    public String valueToString(Object value)
	    {
	        return(RuEncode.asString((Date)value));
	    }
	
		/**
		 * Non-Date values never match; otherwise equals against getDefaultObject, which for "now"
		 * is a fresh parse on each call.
		 */
		public final boolean isDefaultValue(Object value)
		{
			boolean rc = (value == null? false:(value instanceof java.util.Date));
			if (rc) {
				rc = value.equals(this.getDefaultObject());
			}
			return(rc);
		}
	
	    /**
	     * Shared default spec built with the "default" text.
	     */
	    public static AField defaultSpecification()
	    {
	        if (cvDefaultSpec == null) {
	            cvDefaultSpec = new TS(DEF_TAG_COMMON+RuRasUtil.classOf(tsFieldClass == null
	                                        ? tsFieldClass = classForName("com.ibm.ps.reuse.data.RuMetaData$TS")
	                                        : tsFieldClass),
	                  					    "default");
	        }
	        return(cvDefaultSpec);
    	}

		/**
		 * @see com.ibm.ps.reuse.data.RuMetaData.AField#docFields(com.ibm.ps.reuse.text.RuHtmlWriter)
		 */
		void docFields(RuHtmlWriter html)
		{
			// Writes all three base groups, since a TS field may hold both a default string and a
			// default object.
			this.docBaseFields(html, 
					BF_DEF_STRING 
					| BF_DEF_OBJECT 
					| BF_ATTRIBUTES);
		}

        private static AField cvDefaultSpec = null;
	}

    // ----------------- support methods ------------------------------------------------

    static Class classForName(String className)
    {
        // Turns the checked ClassNotFoundException into NoClassDefFoundError so it can be used
        // inside field initializers and expressions.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            // Carries the lookup message into the error.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }    
    
    // ----------------- Runtime associated Class objects (resolved on first use) -------

    static Class metaDataClass;
    /**
     * Each cache field stays null until its class is first needed, then is filled through the
     * pattern x == null ? x = classForName(name) : x.
     */
    static Class aFieldClass;
    static Class objectClass;
    static Class stringClass;
    static Class attributesClass;
    static Class attFieldClass;
    static Class booleanClass;
    static Class boolFieldClass;
    static Class colorClass;
    static Class colorFieldClass;
    static Class doubleClass;
    static Class doubleFieldClass;
    static Class enumClass;
    static Class fontClass;
    static Class fontFieldClass;
    static Class longClass;
    static Class numberFieldClass;
    static Class objFieldClass;
    static Class codePluginClass;
    static Class pluginFieldClass;
    static Class pointClass;
    static Class pointFieldClass;
    static Class pointListClass;
    static Class pointListFieldClass;
    static Class stringFieldClass;
    static Class dateClass;
    static Class tsFieldClass;
         
}
