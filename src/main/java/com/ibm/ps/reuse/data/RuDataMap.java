package com.ibm.ps.reuse.data;

import com.ibm.ps.reuse.RuAS;
import com.ibm.ps.reuse.coll.RuMapUtil;
import com.ibm.ps.reuse.gen.IRuSeqNumber;
import com.ibm.ps.reuse.gen.RuSeqNumber;
import com.ibm.ps.reuse.ras.IRuToString;
import com.ibm.ps.reuse.ras.RuAssert;
import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.ps.reuse.text.IRuDecode;
import com.ibm.ps.reuse.text.RuEncode;
import com.ibm.ps.reuse.text.RuHtmlWriter;
import com.ibm.ps.reuse.text.RuStringUtil;
import com.ibm.ps.uil.IUilConstants;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.InvalidParameterException;
import java.util.BitSet;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Read/write accessor class for a Metadata document.
 * <p>
 * Field values are kept in a cache keyed by field tag.  The typed
 * <tt>getX</tt>/<tt>setX</tt> methods check each value against the
 * <tt>Metadata</tt> field definition for the tag, or against a default
 * field definition when the tag is not defined.
 */
public class RuDataMap
implements IRuMetaDataAccess, IRuMetaDataDefined, IRuMetaDataReader, IRuMetaDataWriter, IRuSeqNumber, IRuToString
{
  private static final String
    C = IUilConstants.COPYRIGHT;
  // CLIENT CONSTANTS
  public static final String
    PROPERTY_ALL_CLEARED = RuDataMap.class.getName()+".allCleared";
  // PRIVATE FIELDS
  private final long
    ivSeq = RuSeqNumber.next();
  private static final String
    MN_GCFD = "getCacheForData",
    MN_PCFD = "putCacheForData",
    IVS_K = "\nKey:      ",
    IVS_V = "\nValue:    ",
    IVS_C = "\nCache:    ",
    IVS_E = "\nMeta:     ",
    IVS_L = "\nClass:    ",
    IVS_l = "\nLength:   ",
    IVS_M = "\nMethod:   ",
    IVS_R = "\nRange:    ",
    IVS_X = "\nExpected: ";
  /**
   * Constant value for an access attempt.
   * <p>
   * (value) = {@value}
   */
  public static final int
    S_R_API = 0,
    /**
     * Constant value for a setter API attempt.
     * <p>
     * (value) = {@value}
     */
    S_W_API = 1,
    /**
     * Constant value for a general cache read attempt.
     * <p>
     * (value) = {@value}
     */
    S_R_CACHE = 2,
    /**
     * Constant value for a cache read attempt when the cache contains
     * a value that matches the definition characteristics for the 
     * requested field.
     * <p>
     * (value) = {@value}
     */
    S_R_CACHE_HIT = 3,
    /**
     * Constant value for a cache write attempt where the cache contains
     * a value that did not match the definition characteristics for the
     * requested field.
     * <p>
     * (value) = {@value}
     */
    S_W_CACHE_VAL = 4,
    /**
     * Constant value for a cache write of an entry created from the
     * <tt>Metadata</tt> field definition.
     * <p>
     * (value) = {@value}
     */
    S_W_CACHE_MD = 5,
    /**
     * Constant value for a cache write with a default value as a
     * result of an initial cache miss for a field that has no
     * <tt>Metadata</tt> field definition.
     * <p>
     * (value) = {@value}
     */
    S_W_CACHE_DEF = 6,
    /**
     * This value indicates the data state is not usable.
     * <p>
     * (value) = {@value}
     */
    S_BAD_STATE = 7,
    /**
     * This value indicates the data value is not valid.
     * <p>
     * (value) = {@value}
     */
    S_BAD_VALUE = 8,
    /**
     * The number of entries in the enum
     * <p>
     * (value) = {@value}
     */
	S_TOTAL = 9;
  // DATA
  private final Map
    ivDataMap = new HashMap();
  private final RuMetaData
    ivMetaData;
  private boolean
    ivUpdated;
  private static Class
    ruDataMapClass,
    ruEnumClass,
    stringClass;
  /**
   * Create an instance to the supplied <tt>RuMetaData</tt> instance.
   * @param  aMetaData  a non-<i>null</i> instance of <tt>RuMetaData</tt>.
   */
  public RuDataMap(RuMetaData aMetaData)
  {
    // It is not checked here; hasMetaData always reports true, and the field lookups use this
    // instance.
    ivMetaData = aMetaData;
  }
  /**
   * @return  sequence number for this particular instance.
   */
  public final long getSeqNumber()
  {
    return ivSeq;
  }
  /* (non-Javadoc)
   * @see com.ibm.ps.reuse.data.IRuMetaDataDefined#getMetaData()
   */
  public final RuMetaData getMetaData()
  {
    return ivMetaData;
  }
  public final boolean hasMetaData()
  {
    return true;
  }
 /**
  * Return the <tt>Metadata</tt> field definition for the <tt>Metadata</tt>
  * document with the specified tag token.  It is a convenience method for the
  * <tt>getMetaData().getFieldDefinition(String)</tt> invocation.
  * @param   aToken  field tag
  * @return          instance of a Metadata field definition or <i>null</i> if
  *                  no Metadata field defined for the requested tag.
  * @see com.ibm.ps.reuse.data.IRuMetaDataAccess#getFieldDefinition(java.lang.String)
  */
  public final RuMetaData.AField getFieldDefinition(String aToken)
  {
    return getMetaData().getFieldDefinition(aToken);
  }
  public RuMetaData getStandardMetaData()
  {
    return null;
  }
  public String getListTag()
  {
    return "-?-";
  }
  public String getExternalInstanceValue()
  {
    return "-?-";
  }
  public Object readInstance(String aValue)
  {
    RuAttributes       lAtts;
    Cache               lCache;
    RuMetaData.AField  lField;
    String              lKey;
    String              lValue;
    Object              lData;
    lAtts = new RuAttributes(aValue);
    for (Iterator i = lAtts.entrySet().iterator(); i.hasNext();)
    {
      lCache = (Cache)((Map.Entry)i.next()).getValue();
      lValue = (String)lCache.getValue();
      // This is an identity comparison. Only the shared KEYWORD_VALUE instance marks a
      // keyword-only attribute, which has no value to store, so an equal string from elsewhere is
      // still stored as a value.
      if (lValue == RuAttributes.KEYWORD_VALUE)
        continue;
      lKey   = lCache.getKey();
      // The original text and any parse error are bookkeeping entries of RuAttributes, not field
      // values, so they are never copied into the map.
      if (lKey.equals(RuAttributes.KEY_ORIGINAL) ||
          lKey.equals(RuAttributes.KEY_PARSE_ERROR))
        continue;
      lField = getMetaData().getFieldDefinition(lKey);
      // A tag with no field definition is stored as a String under the default STRING
      // specification.
      if (lField == null)
        setString(lKey, lValue);
      else
      {
        // The value goes straight into the cache. It bypasses validateValue and markUpdated, so
        // reading an instance never sets the updated flag or calls valueUpdated.
        lData = lField.readInstance(lValue);
        getCacheOrCreate(lKey, lField, false).setValue(lData);
      }
    }
    return this;
  }
  public void writeDocumentation(RuMetaDataDocData aDocReader)
  {
    RuHtmlWriter       lHTML;
    RuMetaDataDocData.Data  lIData;
    lHTML  = aDocReader.getHTMLWriter();
    lIData = aDocReader.getInstanceDoc(aDocReader.getInstanceTag());
    lHTML  . startH(2)
             . startBOLD()
             . startUNDER()
             . print("Instance \""          );
    lHTML  . print(aDocReader.getInstanceTag());
    lHTML  . text("\""                        )
             . endUNDER()
             . endBOLD()
             . endH(2)
             . eol();
    lHTML  . startDL()
             . eol()
             . startDT()
             . startBOLD()
             . print("Constant");
    lHTML  . endBOLD()
             . endDT()
             . eol()
             . startDD()
             . write(RuMetaDataDocData.getDocValue(lIData, "constant"));
    lHTML  . endDD()
             . eol()
             . startDT()
             . startBOLD()
             . print("Description");
    lHTML  . endBOLD()
             . endDT()
             . eol();
    lHTML  . startDD()
             . write(RuMetaDataDocData.getDocValue(lIData, "desc"));
    lHTML  . endDD()
             . eol()
             . startDT()
             . startBOLD()
             . print("Data Type");
    lHTML  . endBOLD()
             . endDT()
             . eol();
    lHTML  . startDD()
             . print(getClass().getName());
    lHTML  . endDD()
             . eol();
    lHTML  . endDL()
             . eol();
    lHTML  . startTABLE(RuAS.TABLE)
             . eol()
             . startTR(RuAS.TR_DARK)
             . eol();
    lHTML  . startTD()
             . startBOLD()
             . print("Instance Field");
    lHTML  . endBOLD()
             . endTD()
             . eol()
             . startTD()
             . startBOLD()
             . print("Constant");
    lHTML  . endBOLD()
             . endTD()
             . eol()
             . startTD()
             . startBOLD()
             . print("Value");
    lHTML  . endBOLD()
             . endTD()
             . eol();
    lHTML  . endTR()
             . eol();
    // Populate the body for each member in the class
    Cache              lCache;
    String              lKey;
    RuMetaDataDocData.Data  lMemberData;
    // get returns the Cache wrapper, not the bare value.
    for (Object lSortedKey : RuMapUtil.getSortedKeys(this, true, true))
    {
      lCache      = (Cache)get(lSortedKey);
      lKey        = lCache.getKey();
      lMemberData = aDocReader.getFieldDoc(lKey);
      lHTML  . startTR()
               . eol()
               . startTD()
               . print(lKey);
      lHTML  . endTD()
               . eol()
               . startTD()
               . write(RuMetaDataDocData.getDocValue(lMemberData, "constant"));
      lHTML  . endTD()
               . eol()
               . startTD()
               . print(lCache.getValue());
      lHTML  . endTD()
               . eol();
      lHTML  . endTR()
               . eol();
    }
    lHTML  . endTABLE()
             . eol();
  }
  /**
   * Save the instance cache to the supplied print writer.
   * @param aWtr  print writer, cannot be <i>null</i>.
   * @exception IOException if error occurred writing contents.
   */
  public void writeInstance(PrintWriter aWtr)
    throws IOException
  {
    Cache               lCache;
    RuMetaData.AField  lDef;
    Object              lValue;
    // HashMap iteration order, so entries are written in no fixed order.
    for (Iterator i = values().iterator(); i.hasNext();)
    {
      lCache = (Cache)i.next();
      lValue = lCache.getValue();
      if (lCache.hasMetaDataDefinition())
      {
        lDef   = lCache.getMetaDataDefinition();
        if (lDef.isTransient() || lDef.isDefaultValue(lValue) ||
            lDef instanceof RuMetaData.POINTLIST && ((RuPointList)lValue).size() == 0)
          continue;
        aWtr.print(lCache.getKey());
        aWtr.print(IRuDecode.KVS_SEP_K_FROM_V);
        aWtr.print(RuEncode.asString(lDef.valueToString(lValue)));
        aWtr.print(';');
      }
      else
      {
        // Only entries without a definition reach this branch; their value's toString is encoded
        // as-is.
        aWtr.print(lCache.getKey());
        aWtr.print(IRuDecode.KVS_SEP_K_FROM_V);
        aWtr.print(RuEncode.asString(lValue.toString()));
        aWtr.print(';');
      }
    }
  }
  /**
   * Test whether a Metadata field definition is available for the
   * supplied tag token.
   *
   * @param  aTag  Metadata field tag, cannot be <i>null</i> or empty.
   *
   * @return  <tt>true</tt> if a Metadata field is available for the
   *          specified tag, <tt>false</tt> otherwise.
   */
  public final boolean hasFieldDefinition(String aTag)
  {
    return getFieldDefinition(aTag) != null;
  }
  /**
   * Return a reference to the attributes bound to a <tt>Metadata</tt>
   * field tag.  This method enforces type-safe content retrieval to
   * support <tt>Metadata</tt>.
   * <p>
   * Invoking this method with a tag associated with a non-<tt>Attributes</tt>
   * <tt>Metadata</tt> field definition is a coding error and may result in a
   * runtime exception.
   *
   * @param  aTag  Metadata field tag, cannot be <i>null</i> or empty, and must
   *               be associated with the <tt>ATT</tt> data type for it to be
   *               considered a valid tag.
   *
   * @return       <tt>RuAttributes</tt> reference bound to the tag.
   */
  public final RuAttributes getAttributes(String aTag)
  {
    return (RuAttributes)getCacheForMeta(aTag, RuMetaData.ATT.defaultSpecification()).getValue();
  }
 /**
  * Return the boolean value bound to a <tt>Metadata</tt>
  * field tag.  This method enforces type-safe content retrieval to
  * support <tt>Metadata</tt>.
  * <p>
  * Invoking this method with a tag associated with a non-boolean
  * <tt>Metadata</tt> field definition is a coding error and may result
  * in a runtime exception.
  *
  * @param  aTag  Metadata field tag, cannot be <i>null</i> or empty, and must
  *               be associated with the <tt>BOOLEAN</tt> data type for it to be
  *               considered a valid tag.
  *
  * @return       boolean value bound to the tag.
  */
  public final boolean getBoolean(String aTag)
  {
    return ((Boolean)getCacheForMeta(aTag, RuMetaData.BOOL.defaultSpecification()).getValue()).booleanValue();
  }
  /**
   * Return a reference to the <tt>Color</tt> value bound to a <tt>Metadata</tt>
   * field tag.  This method enforces type-safe content retrieval to
   * support <tt>Metadata</tt>.
   * <p>
   * Invoking this method with a tag associated with a non-<tt>Color</tt>
   * <tt>Metadata</tt> field definition is a coding error and may result in
   * a runtime exception.
   *
   * @param  aTag  Metadata field tag, cannot be <i>null</i> or empty, and must
   *               be associated with the <tt>COLOR</tt> data type for it to be
   *               considered a valid tag.
   *
   * @return       <tt>RuColor</tt> reference bound to the tag.
   */
  public final RuColor getColor(String aTag)
  {
    return (RuColor)getCacheForMeta(aTag, RuMetaData.COLOR.defaultSpecification()).getValue();
  }
 /**
  * Return the <tt>double</tt> value bound to a <tt>Metadata</tt>
  * field tag.  This method enforces type-safe content retrieval to
  * support <tt>Metadata</tt>.
  * <p>
  * Invoking this method with a tag associated with a non-<tt>Double</tt>
  * <tt>Metadata</tt> field definition is a coding error and may result in a
  * runtime exception.
  *
  * @param  aTag  Metadata field tag, cannot be <i>null</i> or empty, and must
  *               be associated with the <tt>DOUBLE</tt> data type for it to be
  *               considered a valid tag.
  *
  * @return       double-precision Java primitive type bound to the tag.
  */
  public final double getDouble(String aTag)
  {
    return ((Double)getCacheForMeta(aTag, RuMetaData.DOUBLE.defaultSpecification()).getValue()).doubleValue();
  }
  public final RuEnum getEnum(String aTag)
  {
    Cache lData;
    Object val;
    lData = getCacheForMeta(aTag, RuMetaData.ENUM.defaultSpecification());
    val   = lData.getValue();
    // Unlike the other getters, which fail with a ClassCastException, this one reports a wrong
    // value type as an IllegalStateException naming RuEnum as the expected class.
    if (!(val instanceof RuEnum))
      illegalValueState("getEnum", lData,
                        ruEnumClass != null ? ruEnumClass :
                       (ruEnumClass = classForName("com.ibm.ps.reuse.data.RuEnum")));
    return (RuEnum)val;
  }
  /**
   * Return a reference to the <tt>RuFont</tt> value bound to a 
   * <tt>Metadata</tt> field tag.  This method enforces type-safe content 
   * retrieval to support <tt>Metadata</tt>.
   * <p>
   * Invoking this method with a tag associated with a non-<tt>Font</tt>
   * <tt>Metadata</tt> field definition is a coding error and may result in 
   * a runtime exception.
   *
   * @param  aTag  Metadata field tag, cannot be <i>null</i> or empty, and must
   *               be associated with the <tt>FONT</tt> data type for it to be
   *               considered a valid tag.
   *
   * @return       <tt>RuFont</tt> reference bound to the tag.
   */
  public final RuFont getFont(String aTag)
  {
    return (RuFont)getCacheForMeta(aTag, RuMetaData.FONT.defaultSpecification()).getValue();
  }
 /**
  * Return the <tt>long</tt> value bound to a <tt>Metadata</tt>
  * field tag.  This method enforces type-safe content retrieval to
  * support <tt>Metadata</tt>.
  * <p>
  * Invoking this method with a tag associated with a non-<tt>long</tt>
  * <tt>Metadata</tt> field definition is a coding error and may result in a runtime
  * exception.
  *
  * @param  aTag  Metadata field tag, cannot be <i>null</i> or empty, and must be
  *               associated with the <tt>NUMBER</tt> data type for it to be
  *               considered a valid tag.
  *
  * @return       <tt>long</tt> value bound to the tag.
  */
  public final long getNumber(String aTag)
  {
    return ((Long)getCacheForMeta(aTag, RuMetaData.NUMBER.defaultSpecification()).getValue()).longValue();
  }
  /**
   * Return the value bound to a <tt>Metadata</tt> field tag.  This method
   * does not enforce strict typing for retrieval.
   * <p>
   * Invoking this method with a tag associated with a non-<tt>Object</tt>
   * <tt>Metadata</tt> field definition is a coding error and may result in a runtime
   * exception.
   *
   * @param  aTag  Metadata field tag, cannot be <i>null</i> or empty, and must be
   *               associated with the <tt>OBJ</tt> data type for it to be
   *               considered a valid tag.
   *
   * @return   The referenced <tt>Object</tt> bound to the tag.
   */
  public final Object getObject(String aTag)
  {
    return getCacheForMeta(aTag, RuMetaData.OBJ.defaultSpecification()).getValue();
  }
  /**
   * Return a reference to the plugin definition (if any) bound to a
   * <tt>Metadata</tt> field tag.  This method enforces type-safe content
   * retrieval to support <tt>Metadata</tt>.
   * <p>
   * Invoking this method with a tag associated with a non-plugin
   * <tt>Metadata</tt> field definition is a coding error and may result in a
   * runtime exception.
   *
   * @param  aTag  Metadata field tag, cannot be <i>null</i> or empty, and must
   *               be associated with the <tt>PLUGIN</tt> data type for it to be
   *               considered a valid tag.
   *
   * @return       <tt>RuCodePlugin</tt> reference bound to the tag.
   */
  public final RuCodePlugin getPlugin(String aTag)
  {
    return (RuCodePlugin)getCacheForMeta(aTag, RuMetaData.PLUGIN.defaultSpecification()).getValue();
  }
  /**
   * Return a reference to the <tt>RuPoint</tt> value bound to a <tt>Metadata</tt>
   * field tag.  This method enforces type-safe content retrieval to
   * support <tt>Metadata</tt>.
   * <p>
   * Invoking this method with a tag associated with a non-<tt>RuPoint</tt>
   * <tt>Metadata</tt> field definition is a coding error and may result in a runtime
   * exception.
   *
   * @param  aTag  Metadata field tag, cannot be <i>null</i> or empty, and must be
   *               associated with the <tt>POINT</tt> data type for it to be
   *               considered a valid tag.
   *
   * @return       <tt>RuPoint</tt> reference bound to the tag.
   */
  public final RuPoint getPoint(String aTag)
  {
    return (RuPoint)getCacheForMeta(aTag, RuMetaData.POINT.defaultSpecification()).getValue();
  }
  /**
   * Return a reference to the <tt>String</tt> value bound to a <tt>Metadata</tt>
   * field tag.  This method enforces type-safe content retrieval to
   * support <tt>Metadata</tt>.
   * <p>
   * Invoking this method with a tag associated with a non-<tt>String</tt>
   * <tt>Metadata</tt> field definition is a coding error and may result in a
   * runtime exception.
   *
   * @param  aTag  Metadata field tag, cannot be <i>null</i> or empty, and must be
   *               associated with the <tt>String</tt> data type for it to be
   *               considered a valid tag.
   *
   * @return       <tt>String</tt> reference bound to the tag.
   */
  public final String getString(String aTag)
  {
    return (String)getCacheForMeta(aTag, RuMetaData.STRING.defaultSpecification()).getValue();
  }
  /**
   * Returns the <tt>Date</tt> value for a <tt>Metadata</tt> field tag.  This
   * method enforces type safe content retrieval to support <tt>Metadata</tt>.
   * <p>
   * Invoking this method with a tag associated with a non-<tt>Date</tt>
   * <tt>Metadata</tt> field is a coding error and may result in a runtime
   * exception.
   *
   * @param  aTag  MetaData field tag, cannot be <i>null</i> or empty, and must 
   *               be associated with the <tt>TS</tt> data type for it to be con-
   *               sidered a valid tag.
   *
   * @return       <tt>Date</tt> reference bound to the tag.
   */
  public final Date getTimestamp(String aTag)
  {
    return (Date)getCacheForMeta(aTag, RuMetaData.TS.defaultSpecification()).getValue();
  }
  /**
   * Set the <tt>Attributes</tt> value for a <tt>Metadata</tt> field tag.
   * <p>
   * Invoking this method with a tag associated with a non-<tt>Attributes</tt>
   * <tt>Metadata</tt> field definition is a coding error and may result in
   * a runtime exception.
   *
   * @param  aTag   Metadata field tag, cannot be <i>null</i> or empty, and must
   *                be associated with the <tt>ATT</tt> data type for it to be
   *                considered a valid tag.
   * @param  aValue An instance of <tt>RuAttributes</tt> class to be written to
   *                the cache with the specified field tag.
   */
  public final void setAttributes(String aTag, RuAttributes aValue)
  {
    putCacheForMeta(aTag, aValue, RuMetaData.ATT.defaultSpecification());
  }
  /**
   * Set the <tt>boolean</tt> value for a <tt>Metadata</tt> field tag.
   * <p>
   * Invoking this method with a tag associated with a non-<tt>boolean</tt>
   * <tt>Metadata</tt> field definition is a coding error and may result in a
   * runtime exception.
   *
   * @param  aTag    Metadata field tag, cannot be <i>null</i> or empty, and must be
   *                 associated with the <tt>BOOLEAN</tt> data type for it to be
   *                 considered a valid tag.
   * @param  aValue  Boolean primitive to be written to the cache.
   */
  public final void setBoolean(String aTag, boolean aValue)
  {
    putCacheForMeta(aTag,
                    RuDataFactory.makeBoolean(aValue),
                    RuMetaData.BOOL.defaultSpecification());
  }
  /**
   * Set the <tt>Color</tt> value for a <tt>Metadata</tt> field tag.
   * <p>
   * Invoking this method with a tag associated with a non-<tt>Color</tt>
   * <tt>Metadata</tt> field definition is a coding error and may result in
   * a runtime exception.
   *
   * @param  aTag    Metadata field tag, cannot be <i>null</i> or empty, and must
   *                 be associated with the <tt>COLOR</tt> data type for it to be
   *                 considered a valid tag.
   * @param  aValue  <tt>RuColor</tt> data to be written to the cache.
   */
  public final void setColor(String aTag, RuColor aValue)
  {
    putCacheForMeta(aTag, aValue, RuMetaData.COLOR.defaultSpecification());
  }
  /**
   * Set the <tt>double</tt> value for a <tt>Metadata</tt> field tag.
   * <p>
   * Invoking this method with a tag associated with a non-<tt>double</tt>
   * <tt>Metadata</tt> field definition is a coding error and may result in a
   * runtime exception.
   *
   * @param  aTag    Metadata field tag, cannot be <i>null</i> or empty, and must be
   *                 associated with the <tt>DOUBLE</tt> data type for it to be
   *                 considered a valid tag.
   * @param  aValue  <tt>double</tt> primitive to be written to the cache.
   */
  public final void setDouble(String aTag, double aValue)
  {
    putCacheForMeta(aTag, new Double(aValue), RuMetaData.DOUBLE.defaultSpecification());
  }
  public final void setEnum(String aName, long aValue)
  {
    RuMetaData.ENUM lMetaData = locateEnumMetaData(aName);
    RuEnum.ITEM      aItem     = lMetaData.getList().findByValue(aValue);

    // invalidValue always throws, so a null item never reaches the private setEnum.
    if (aItem == null)
      invalidValue("setEnum(String, long)", aName, RuEncode.asString(aValue), lMetaData);

    setEnum(aName, lMetaData.getList(), aItem);
  }
  public final void setEnum(String aName, String aValue)
  {
    RuMetaData.ENUM lMetaData = locateEnumMetaData(aName);
    // Matches the enum item by its text or by its value.
    RuEnum.ITEM      aItem     = lMetaData.getList().findByTextOrValue(aValue);

    if (aItem == null)
      invalidValue("setEnum(String, String)", aName, aValue, lMetaData);

    setEnum(aName, lMetaData.getList(), aItem);
  }
  private final void setEnum(String aName, RuEnum.LIST aItems, RuEnum.ITEM aItem)
  {
    // Each set builds a new RuEnum over the definition's item list, so an RuEnum returned earlier
    // by getEnum is not changed by later sets.
    RuEnum lEnum = new RuEnum(aItems);
    lEnum.setValue(aItem.getValue());
    putCacheForMeta(aName, lEnum, RuMetaData.ENUM.defaultSpecification());
  }
  private final RuMetaData.ENUM locateEnumMetaData(String aName)
  {
    RuMetaData.AField lField = getFieldDefinition(aName);

    // Enum setters need a real ENUM definition. An undefined tag or another field type throws
    // InvalidParameterException instead of falling back to a default specification.
    if (lField == null || !(lField instanceof RuMetaData.ENUM))
      invalidValue("enumList", aName, "***ENUM field metadata not found or type mis-match***", lField);

    return (RuMetaData.ENUM)lField;
  }
  /**
   * Set the <tt>RuFont</tt> value for a <tt>Metadata</tt> field tag.
   * <p>
   * Invoking this method with a tag associated with a non-<tt>Font</tt>
   * <tt>Metadata</tt> field definition is a coding error and may result in
   * a runtime exception.
   *
   * @param  aTag   Metadata field tag, cannot be <i>null</i> or empty, and must
   *                be associated with the <tt>FONT</tt> data type for it to be
   *                considered a valid tag.
   * @param  aValue An instance of <tt>RuFont</tt> class to be written to
   *                the cache with the specified field tag.
   */
  public final void setFont(String aTag, RuFont aValue)
  {
    putCacheForMeta(aTag, aValue, RuMetaData.FONT.defaultSpecification());
  }
  /**
   * Set the integer value for a <tt>Metadata</tt> field tag.
   * <p>
   * Invoking this method with a tag associated with a non-<tt>long</tt>
   * <tt>Metadata</tt> field definition is a coding error and may result in a
   * runtime exception.
   *
   * @param  aTag    Metadata field tag, cannot be <i>null</i> or empty, and must be
   *                 associated with the <tt>NUMBER</tt> data type for it to be
   *                 considered a valid tag.
   * @param  aValue  <tt>long</tt> integer primitive to be written to the cache.
   */
  public final void setNumber(String aTag, long aValue)
  {
    putCacheForMeta(aTag, new Long(aValue), RuMetaData.NUMBER.defaultSpecification());
  }
  public final void setObject(String aTag, Object aObject)
  {
    putCacheForMeta(aTag, aObject, RuMetaData.OBJ.defaultSpecification());
  }
  /**
   * Set the <tt>RuCodePlugin</tt> value for a <tt>Metadata</tt> field tag.
   * <p>
   * Invoking this method with a tag associated with a non-plugin
   * <tt>Metadata</tt> field definition is a coding error and may result in a runtime
   * exception.
   *
   * @param  aTag   Metadata field tag, cannot be <i>null</i> or empty, and must be
   *                associated with the <tt>PLUGIN</tt> data type for it to be
   *                considered a valid tag.
   * @param  aValue <tt>RuCodePlugin</tt> reference to be written to the cache.
   */
  public final void setPlugin(String aTag, RuCodePlugin aValue)
  {
    putCacheForMeta(aTag, aValue, RuMetaData.PLUGIN.defaultSpecification());
  }

  /**
   * Set the <tt>RuPoint</tt> value for a <tt>Metadata</tt> field tag.
   * <p>
   * Invoking this method with a tag associated with a non-<tt>RuPoint</tt>
   * <tt>Metadata</tt> field definition is a coding error and may result in a runtime
   * exception.
   *
   * @param  aTag   Metadata field tag, cannot be <i>null</i> or empty, and must be
   *                associated with the <tt>POINT</tt> data type for it to be
   *                considered a valid tag.
   * @param  aValue  <tt>RuPoint</tt> instance to be written to the cache.
   */
  public final void setPoint(String aTag, RuPoint aValue)
  {
    putCacheForMeta(aTag, aValue, RuMetaData.POINT.defaultSpecification());
  }
  /**
   * Set the <tt>String</tt> value for a <tt>Metadata</tt> field tag.
   * <p>
   * Invoking this method with a tag associated with a non-<tt>String</tt>
   * <tt>Metadata</tt> field definition is a coding error and may result in a
   * runtime exception.
   *
   * @param  aTag   Metadata field tag, cannot be <i>null</i> or empty, and must
   *                be associated with the <tt>STRING</tt> data type for it to
   *                be considered a valid tag.
   * @param  aValue An instance of <tt>String</tt> class to be written to the
   *                cache with the specified field tag.
   */
  public final void setString(String aTag, String aValue)
  {
    putCacheForMeta(aTag, aValue, RuMetaData.STRING.defaultSpecification());
  }
  /**
   * Set the <tt>Date</tt> data type value for the specified <tt>Metadata</tt>
   * field tag.
   * <p>
   * Invoking this method with a tag associated with a non-<tt>Date</tt>
   * <tt>Metadata</tt> field is a coding error and may result in a runtime exception.
   *
   * @param  aTag   <tt>MetaData</tt> field tag, cannot be <i>null</i> or empty, and
   *                must be associated with the <tt>TS</tt> data type for it to be
   *                considered a valid tag.
   * @param  aValue <tt>Date</tt> value to set for the <tt>Metadata</tt> field tag.
   */
  public final void setTimestamp(String aTag, Date aValue)
  {
    putCacheForMeta(aTag, aValue, RuMetaData.TS.defaultSpecification());
  }
  /**
   * Merging does not call markUpdated or valueUpdated, so the updated flag and listeners are not
   * touched.
   */
  public final void mergeAllFields(RuDataMap aSource)
  {
    String                   lKey;
    RuMetaData.AField       lFieldDefn;
    Cache                   lCacheContents;
    Cache                   vS;
    // Copy every source field that is defined here with the same type.
    // Attribute fields are merged attribute by attribute, all other
    // fields are replaced.
    for (Iterator i = aSource.values().iterator(); i.hasNext();)
    {
      vS          = (Cache)i.next();
      lKey        = vS.getKey();
      lFieldDefn  = getFieldDefinition(lKey);
      // The source entry's definition must be of this map's definition class or a subclass. An
      // undefined tag or a null source definition is skipped.
      if (lFieldDefn == null || !lFieldDefn.getClass().isInstance(vS.getMetaDataDefinition()))
        continue;                                     // ignore if not defined here or of another type
      lCacheContents = getCacheOrCreate(lKey, lFieldDefn, false);
      if (lFieldDefn instanceof RuMetaData.ATT)
      {
        RuAttributes aPriValue = (RuAttributes)vS.getValue();
        RuAttributes aValue = (RuAttributes)lCacheContents.getValue();
        
        if (aValue == null){
          // With no current value, the source RuAttributes instance itself is stored, so both maps
          // then share one object and later edits show in both.
          lCacheContents.setValue(aPriValue);
          continue;
        }		
        
        Cache vA;
        for (Iterator iA = aPriValue.values().iterator(); iA.hasNext();)
        {
          vA    = (Cache)iA.next();
          lKey  = vA.getKey();
          Object aStringValue = vA.getValue();
          // The same identity test as in readInstance: the keyword sentinel is added as a keyword,
          // and bookkeeping keys are left out.
          if (aStringValue == RuAttributes.KEYWORD_VALUE)
            aValue.addKeywordAttribute(lKey);
          else                                                          
          if (!lKey.equals(RuAttributes.KEY_ORIGINAL ) &&
              !lKey.equals(RuAttributes.KEY_PARSE_ERROR))
            aValue.addKeyValueAttribute(lKey, vA.getMetaDataDefinition().valueToString(aStringValue));
        } // for iA
      }
      else
        lCacheContents.setValue(vS.getValue());
    } // for i
  }
 /**
  * Update this <tt>RuDataMap</tt> with the values from the
  * <tt>aSource</tt> <tt>RuDataMap</tt>.
  *
  * @param  aSource  non-<i>null</i> data map instance whose values are
  *                  copied into this collection instance.
  *
  * @return         <tt>java.util.BitSet</tt> with ON bits set, by field index,
  *                 for every field whose value was updated in this
  *                 <tt>RuDataMap</tt>.
  */
  public final BitSet updateAllFields(RuDataMap aSource)
  {
    // The size is only the initial capacity; the BitSet grows if a field index is beyond it.
    BitSet lBits  = new BitSet(getMetaData().size());
    RuMetaData.AField       lFieldDefn;                 
    Cache                   lVal;                       
    String                   lKey;
    Object                   lNewValue;
    Object                   lCurValue;
    // Copy each source value that is defined here with the same type and
    // differs from the current value, reporting every change.
    for (Iterator i = aSource.values().iterator(); i.hasNext();)
    {
      lVal        = (Cache)i.next();
      lKey        = lVal.getKey();
      lFieldDefn  = getFieldDefinition(lKey);
      if (lFieldDefn == null || !lFieldDefn.getClass().isInstance(lVal.getMetaDataDefinition()))
        continue;                                     // ignore if not defined here or of another type
      // Only values that differ are copied, and each change sets the bit at the field's index and
      // calls valueUpdated. The updated flag is not set here, unlike with setters.
      lCurValue   = getCache(lKey);
      if (lCurValue != null && ((Cache)lCurValue).getValue().equals(lVal.getValue()))
        continue; // values are the same in both data maps
      if (lCurValue == null)
        lCurValue = getCacheOrCreate(lKey, lFieldDefn, false);
      lNewValue  = lVal.getValue(); 
      lCurValue  = ((Cache)lCurValue).setValue(lNewValue);
      lBits.set(lFieldDefn.getFieldIndex  ());
      valueUpdated(lKey, lNewValue, lCurValue);
    } // for i             
    return lBits;
  }
  private final Cache getCacheForMeta(String aTag, RuMetaData.AField aMetaDataDefaultFldDefn)
  {
    Cache              lRC;
    RuMetaData.AField  lFldDefn;
    // Do a get cache or create with meta data fetched
    lRC      = getCacheOrCreate(aTag, aMetaDataDefaultFldDefn, true);
    lFldDefn = lRC.getMetaDataDefinition();
    // A value not of the field's class is converted from its string form
    if (!lRC.hasValue(RuMetaData.AField.valueClass(), lFldDefn.acceptNullValue()))
    {
      if (lRC.hasValue(stringClass == null ?
                       stringClass = classForName("java.lang.String") : stringClass,
                       lFldDefn.acceptNullValue()))
        lRC.setValue(lFldDefn.valueFromString((String)lRC.getValue()));
      else
        illegalValueState(MN_GCFD, lRC);
    }
    return lRC;
  }
  private final Cache putCacheForMeta(String aTag, Object aData, RuMetaData.AField aMetaDataDefaultFldDefn)
  {
    Cache              lRC;
    RuMetaData.AField  lFldDefn;
    lRC      = getCacheOrCreate(aTag, aMetaDataDefaultFldDefn, false);
    lFldDefn = lRC.getMetaDataDefinition();
    // A String is converted through the definition before validation. Setters may therefore be
    // given text even when the field has another type.
    if (aData instanceof String)
      aData  = lFldDefn.valueFromString((String)aData);
    // The cache entry is created before validation and stays in the map when the value is
    // rejected. For a defined field that entry holds null, because setters create it without the
    // default.
    if (lFldDefn.validateValue(aData))
      markUpdated(aTag, aData, lRC.setValue(aData));
    else
      invalidValue(MN_PCFD, aTag, aData, lFldDefn);
    return lRC;
  }
  private final void illegalValueState(String aMethod, Cache aCache)
  {
    illegalValueState(aMethod, aCache,
                      stringClass == null ? stringClass = classForName("java.lang.String") : stringClass);
  }
  private final void illegalValueState(String aMethod, Cache aCache, Class aClass)
  {
    // The message names the method, the cache entry, the actual value class and the expected
    // class, which is String when none is given.
    throw new IllegalStateException
              (IVS_M+aMethod+IVS_C+aCache+IVS_L+aCache.getValue().getClass().getName()+
               IVS_X+aClass.getName());
  }
  private final void invalidValue(String aMethod, String aField, Object aValue, RuMetaData.AField aDefn)
  {
    // The message lists the method, key and value, with strings quoted and followed by their
    // length. It adds the range when the definition provides RangeInfo, then the definition
    // itself.
    StringBuffer lBuf = new StringBuffer(400);
    lBuf . append(IVS_M).append(aMethod).append(IVS_K).append(aField);
    if (aValue instanceof String)
    {
      String lStr = (String)aValue;
      lBuf . append(IVS_V).append('"').append(lStr).append('"')
             .append(IVS_l).append(lStr.length());
    }
    else
      lBuf . append(IVS_V).append(aValue);
    if (aDefn instanceof RuMetaData.AField.RangeInfo)
      lBuf . append(IVS_R).append(((RuMetaData.AField.RangeInfo)aDefn).getRangeInfo());
    lBuf   . append(IVS_E).append(aDefn);
    throw new InvalidParameterException(lBuf.toString());
  }
  public final void setFlag(String aTag, long aValue)
  {
    // This is a read-modify-write over two calls. For example, a value of 0b0101 with setFlag
    // 0b0010 becomes 0b0111.
    setNumber(aTag, getNumber(aTag) | aValue);
  }
  public final boolean isFlagSet(String aTag, long aValue)
  {
    // All requested bits must be on. With a value of 0b0111, isFlagSet(0b0110) is true; with
    // 0b0101 it is false. A mask of 0 is always true.
    return (getNumber(aTag) & aValue) == aValue;
  }
  public final void clearFlag(String aTag, long aValue)
  {
    // For example, clearing 0b0100 from 0b0111 leaves 0b0011.
    setNumber(aTag, getNumber(aTag) & ~aValue);
  }
  public final boolean isUpdated()
  {
    return ivUpdated;
  }
 /**
  * Return the cache entry bound to the field tag, or <i>null</i> if
  * there is none.
  */
  private final Cache getCache(String aKey)
  {
    return (Cache)ivDataMap.get(aKey);
  }
  /**
   * A defined tag gets an entry from its definition, holding the default object only when aClone
   * is true. An undefined tag always gets aDefault's default object, whatever aClone says. With
   * neither, an InvalidParameterException is thrown and nothing is added.
   */
  private final Cache getCacheOrCreate(String aKey, RuMetaData.AField aDefault, boolean aClone)
  {
    Cache              lVal;
    RuMetaData.AField  lDef;
    lVal = getCache(aKey);
    if (lVal == null)
    {
      lDef = getFieldDefinition(aKey);
      if (lDef == null)
        if (aDefault != null)
          putCache(S_W_CACHE_DEF, lVal = new Cache(aKey, aDefault.getDefaultObject(), aDefault));
        else
          invalidValue("getCacheOrCreate", aKey, "***No field default available***", null);
      else
        lVal = putCache(lDef, aClone);
    }
    return lVal;
  }
  private final Cache putCache(int aStat, Cache aVal)
  {
    ivDataMap.put(aVal.getKey(), aVal);
    return aVal;
  }
  private final Cache putCache(RuMetaData.AField aField, boolean aClone)
  {
    return putCache(S_W_CACHE_MD, new Cache(aField, aClone));
  }
  private final synchronized void markUpdated(Object aKey, Object aVal, Object aPrevVal)
  {
    // The flag is set before the hook runs, so valueUpdated already sees isUpdated() as true.
    ivUpdated = true;
    valueUpdated((String)aKey, aVal, aPrevVal);
  }
  /**
   * This is a hook for subclasses; it does nothing here.
   */
  public void valueUpdated(String aKey, Object aVal, Object aPrevVal)
  {
  }
 /**
  * Reset the updated state of this instance.
  */
  public final void clearUpdated()
  {
    ivUpdated = false;
  }
  public String toString()
  {
    // By default the entries are listed inline as key<value>.
    return toString(0x08000000);
  }
  public String toString(int aMode)
  {
    StringBuffer lBuf;
    boolean              lMap, lMeta, lCompact;
    // 0x08000000 lists the entries, 0x10000000 lists one entry per line with its encoded value and
    // definition class, and 0x20000000 appends the metadata. The compact bit alone lists nothing
    // and only enlarges the buffer.
    lMap     = (aMode & 0x08000000) != 0;
    lMeta    = (aMode & 0x20000000) != 0;
    lCompact = (aMode & 0x10000000) != 0;
    lBuf     = new StringBuffer(lMeta || lCompact ? 5000 : 500);
    lBuf     . append(getClass().getName())
               .append("[Seq: ").append (ivSeq     )
               .append(", Size: ").append(ivDataMap.size());
    if (lMap)
    {
      if (!lCompact)
        lBuf   . append(", Map: (");
      Cache          vA;
      for (Iterator i = ivDataMap.entrySet().iterator(); i.hasNext();)
      {
        vA     = (Cache)((Map.Entry)i.next()).getValue();
        if (lCompact)
        {
          lBuf . append("\n  ")
                 .append(RuStringUtil.pad(vA.getKey(), 20, '.'))
                 .append("..")
                 .append(vA.getEncodedValue())
                 .append(" [")
                 .append(RuRasUtil.classOf(vA.getMetaDataDefinition().getClass()))
                 .append("]");
        }
        else
          lBuf . append(vA.getKey())
                 .append("<")
                 .append(vA.getValue())
                 .append(">, ");
      }
      if (!lCompact)
        lBuf   . append(")");
    }
    if (lMeta)
      lBuf     . append("\n Meta: ")
                 .append(getMetaData());
    return lBuf.toString();
  }
  public final String toInstanceString()
  {
    StringWriter lText;
    lText  = new StringWriter(400);
    try
    {
      // The PrintWriter writes straight into the StringWriter. On an exception the trace is
      // printed and the text written so far is returned.
      writeInstance(new PrintWriter(lText));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return lText.toString();
  }
  public void clear()
  {
    ivDataMap.clear();
    // Listeners get PROPERTY_ALL_CLEARED as the key, with null for both the new and the previous
    // value.
    markUpdated(PROPERTY_ALL_CLEARED, null, null);
  }
  public final boolean containsKey(Object aO)
  {
    return ivDataMap.containsKey(aO);
  }
  public final boolean containsValue(Object aO)
  {
    return ivDataMap.containsValue(aO);
  }
  public final Set entrySet()
  {
    return ivDataMap.entrySet();
  }
  public boolean equals(Object aO)
  {
    // Delegates to the internal map. Cache does not override equals, so entries only compare equal
    // when they are the same Cache instances.
    return ivDataMap.equals(aO);
  }
  public final Object get(Object aO)
  {
    return ivDataMap.get(aO);
  }
  public int hashCode()
  {
    return ivDataMap.hashCode();
  }
  public final boolean isEmpty()
  {
    return ivDataMap.isEmpty();
  }
  public final Set keySet()   // this returns a live view of the keys in the map
  {
    // This is a live view, so changes made through it bypass the update tracking and listeners.
    return ivDataMap.keySet();
  }
  public final Object put(Object aO1, Object aO2)
  {
    // Keys must be Strings. Unlike get, which returns the Cache entry, this returns the previous
    // bare value. Undefined tags fall back to the OBJ default specification.
    RuAssert.isInstanceOf(aO1, stringClass == null ? stringClass = classForName("java.lang.String") : stringClass);
    Cache lCache = (Cache)ivDataMap.get(aO1);
    Object lO    = lCache == null ? null : lCache.getValue();
    putCacheForMeta((String)aO1, aO2, RuMetaData.OBJ.defaultSpecification());
    return lO;
  }
  public final void putAll(Map aMap)
  {
    // Bulk puts are rejected, so every value goes through put with its per-key checks.
    throw new UnsupportedOperationException(
    (ruDataMapClass == null ? ruDataMapClass = classForName("com.ibm.ps.reuse.data.RuDataMap") : ruDataMapClass).getName() + ".putAll()");
  }
  public final Object remove(Object aO)
  {
    Object             lO;
    // Returns the removed Cache entry, not its value. It marks the map updated even when the key
    // was absent.
    lO = ivDataMap.remove(aO);
    markUpdated(aO, null, lO);
    return lO;
  }
  public final int size()
  {
    return ivDataMap.size();
  }
  public final Collection values() // this returns a live view of the cacheables in the map
  {
    // This is also a live view; writeInstance, mergeAllFields and updateAllFields iterate it
    // directly.
    return ivDataMap.values();
  }
  // DATA
  /**
   * Wrapper for data caching of the Metadata contents.
   */
  public static class Cache
  {
    private final String
      ivKey;
    private final RuMetaData.AField
      ivMdDef;
    private Object
      ivCurValue;
    Cache(String aKey)
    {
      this(aKey, null, null);
    }
    Cache(String aKey, Object aData)
    {
      this(aKey, aData, null);
    }
    Cache(String aKey, Object aData, RuMetaData.AField aDef)
    {
      ivKey   = aKey;
      ivMdDef = aDef;
      // This stores the initial value directly, with no validation.
      setValue(aData);
    }
    Cache(RuMetaData.AField aDef, boolean aClone)
    {
      // The definition's tag is used as the key. The default object is only stored when aClone is
      // true; otherwise the entry starts empty.
      this(aDef.getTag(), aClone ? aDef.getDefaultObject() : null, aDef);
    }
    public final String getKey()
    {
      return ivKey;
    }
    public final Object getValue()
    {
      return ivCurValue;
    }
    public final Object setValue(Object aO)
    {
      Object lPrev = ivCurValue;
      ivCurValue   = aO;
      return lPrev;
    }
    public final boolean hasValue()
    {
      return ivCurValue != null;
    }
    public final boolean hasValue(Class aClass, boolean aValueWhenNull)
    {
      // The caller decides whether an empty entry counts as matching.
      return hasValue() ? aClass.isInstance(getValue()) : aValueWhenNull;
    }
    public final String getEncodedValue()
    {
      // An empty entry encodes as "".
      return hasValue() ? getValue().toString() : "";
    }
    public final RuMetaData.AField getMetaDataDefinition()
    {
      return ivMdDef;
    }
    public final boolean hasMetaDataDefinition()
    {
      return ivMdDef != null;
    }
    public String toString()
    {
      StringBuffer lBuf;
      lBuf = new StringBuffer(200);
      lBuf . append("RuDataMap.Cache@")
             . append(hashCode())
             . append("[key=")
             . append(getKey())
             . append(", value=")
             . append(getValue())
             . append(", meta=")
             . append(getMetaDataDefinition())
             . append("]");
      return lBuf.toString();
    }
  } // Cache
  /**
   * A missing class is rethrown as NoClassDefFoundError, an Error that callers do not have to
   * declare.
   */
  static Class classForName(String aName)
  {
    try
    {
      return Class.forName(aName);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
} // RuDataMap
