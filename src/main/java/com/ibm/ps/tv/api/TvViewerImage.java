/*
 * Holds a viewer image as metadata fields, with "name" for the image name, "pos" for a point and
 * "attr" for optional attributes, all read and written through the inherited field accessors.
 */
package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.data.RuAttributes;
import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.reuse.data.RuPoint;
import com.ibm.ps.uil.IUilConstants;

/**
 * Representation of a viewer image with a name, a position and optional attributes.
 */
public class TvViewerImage
    extends
        ATvMetaDataBasedInstance
    implements
        ITvViewerContent,
        ITvFieldAccess_Name
{
  private static final String C = IUilConstants.COPYRIGHT;

  public static final String XI = "image"; // external instance name

  /**
   * Takes the structure only; TvViewerImageList.createBasicInstance uses it to build empty
   * instances.
   */
  TvViewerImage( RuMetaData pStruct)
  {
    super( pStruct);
  }

  /**
   * @see #TvViewerImage(RuMetaData, String, String, RuAttributes) with pAttr set to null
   */
  public TvViewerImage( RuMetaData pStruct, String pKey1, String pName)
  {
    this( pStruct, pKey1, pName, null /* pAttr */);
  }

  /**
   * The "attr" field is set only for a non-null pAttr, so otherwise hasImageAttributes stays
   * false.
   */
  public TvViewerImage( RuMetaData pStruct, String pKey1, String pImageName, RuAttributes pAttr)
  {
    super( pStruct, pKey1);

    setName( pImageName);
    if ( pAttr != null) {
      setAttributes( "attr", pAttr);
    }
  }

  // - instance operations -----------------------------------------------------------------------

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

  public final String getImageName()
  {
    // Returns the same "name" field as getName.
    return getName();
  }

  public final RuPoint getPos()
  {
    return getPoint( "pos");
  }

  public final boolean hasImageAttributes()
  {
    return containsKey( "attr");
  }

  public RuAttributes getImageAttributes()
  {
    return getAttributes( "attr");
  }

} // end class
