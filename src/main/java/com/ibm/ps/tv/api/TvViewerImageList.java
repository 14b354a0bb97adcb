package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.uil.IUilConstants;

/**
 * List of TvViewerImage instances.
 */

public final class TvViewerImageList
    extends
        ATvMetaDataInstanceList
{
  private static final String C = IUilConstants.COPYRIGHT;

  public TvViewerImageList()
  {
    // The external instance name and the element class passed here tie this list to TvViewerImage.
    super( TvViewerImage.XI, TvViewerImage.class);
  }

  /**
   * Search in the usual way for a viewer image instance by reference.
   * @param pQeRef internal reference to the viewer image instance.
   * @return TvViewerImage with the given reference or null if not found.
   * @see #find(String)
   */
  public final TvViewerImage findViewerImage( String pQeRef)
  {
    // The cast relies on the list holding only TvViewerImage entries.
    return (TvViewerImage) find( pQeRef);
  }

  /**{@inheritDoc}*/
  ATvMetaDataBasedInstance createBasicInstance( RuMetaData pStruct)
  {
    return new TvViewerImage( pStruct);
  }

} // end class
