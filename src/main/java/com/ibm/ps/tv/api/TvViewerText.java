package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.data.RuAttributes;
import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.reuse.data.RuPoint;
import com.ibm.ps.uil.IUilConstants;

/**
 * Representation of a viewer text with a name, a font reference, a position and optional attributes.
 */
public class TvViewerText
    extends
        ATvMetaDataBasedInstance
    implements
        ITvViewerContent,
        ITvFieldAccess_Name
{
  private static final String C = IUilConstants.COPYRIGHT;

  public static final String XI = "text"; // external instance name


  /**
   * Creates a text with no fields set, for TvViewerTextList.createBasicInstance.
   */
  TvViewerText( RuMetaData pStruct)
  {
    super( pStruct);
  }

  /**
   * @see #TvViewerText(RuMetaData, String, String, RuAttributes) with pAttr set to null
   */
  public TvViewerText( RuMetaData pStruct, String pTextKey, String pName)
  {
    this( pStruct, pTextKey, pName, null /* pAttr */);
  }

  /**
   * The text goes to "name"; attributes are stored under "attr" only when given, so with null
   * hasTextAttributes() stays false.
   */
  public TvViewerText( RuMetaData pStruct, String pTextKey, String pName, RuAttributes pAttr)
  {
    super( pStruct, pTextKey);

    setName( pName);
    if ( pAttr != null) {
      setAttributes( "attr", pAttr);
    }
  }

  // - instance operations -----------------------------------------------------------------------

  public final String getText()
  {
    return getName();
  }

  public final String getFontRef()
  {
    return getString( "font");
  }

  public final RuPoint getPos()
  {
    return getPoint( "pos");
  }

  public final boolean hasTextAttributes()
  {
    return containsKey( "attr");
  }

  public final RuAttributes getTextAttributes()
  {
    return getAttributes( "attr");
  }

  public final String getName()
  {
    return getString( "name");
  }

  public final void setName( String pName)
  {
    setString( "name", pName);
  }

  public final boolean isNameDefined()
  {
    return containsKey( "name");
  }

} // end class
