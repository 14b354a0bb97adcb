package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.uil.IUilConstants;

/**
 * List of TvViewerText instances.
 */

public final class TvViewerTextList
    extends
        ATvMetaDataInstanceList
{
  private static final String C = IUilConstants.COPYRIGHT;

  public TvViewerTextList()
  {
    // The external instance name and the element class passed here tie this list to TvViewerText.
    super( TvViewerText.XI, TvViewerText.class);
  }

  /**
   * Search in the usual way for a viewer text instance by reference.
   * @param pQeRef internal reference to the viewer text instance.
   * @return TvViewerText with the given reference or null if not found.
   * @see #find(String)
   */
  public final TvViewerText findViewerText( String pQeRef)
  {
    // The cast relies on the list holding only TvViewerText entries.
    return (TvViewerText) find( pQeRef);
  }

  /**{@inheritDoc}*/
  ATvMetaDataBasedInstance createBasicInstance( RuMetaData pStruct)
  {
    return new TvViewerText( pStruct);
  }

} // end class
