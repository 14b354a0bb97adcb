package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.data.RuDataMapWithPCS;
import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.reuse.data.RuMetaDataDocData;
import com.ibm.ps.reuse.text.RuStringUtil;
import com.ibm.ps.tv.apputil.TvExternalInstanceCache;
import com.ibm.ps.uil.IUilConstants;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

/**
 * Representation of viewer properties per viewer area.
 */
public class TvViewerProperties
    extends
        RuDataMapWithPCS
    implements
        ITvViewerContent,
        ITvViewerPropertyFields,
        ITvFieldAccess_Name
{
  private static final String C = IUilConstants.COPYRIGHT;

  public static final String XI = "viewer"; // external instance name

  /**
   * XI passed through RuStringUtil.pad with width 8; printed as the tag in front of each written
   * instance.
   */
  private static final String XI_WRITE = RuStringUtil.pad( XI, 8);

  public TvViewerProperties( RuMetaData pStruct)
  {
    super( pStruct);
  }

  /**
   * @return dedicated name of the target viewer area.
   */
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

  /**
   * Reads all cached external viewer instances and merges them into one instance.
   * @return the merged instance or null if the cache has no viewer bucket.
   */
  public static final TvViewerProperties readExternalInstance( RuMetaData pStruct, TvExternalInstanceCache pCache)
  {
    TvViewerProperties mainInstance = null;

    // One string per cached external "viewer" instance; no bucket means null, while an empty
    // bucket gives an instance with nothing read into it.
    List instBucket = pCache.getBucket( XI);
    if (instBucket != null ) {
      mainInstance = new TvViewerProperties( pStruct);
      for (Iterator it = instBucket.iterator(); it.hasNext(); ) {
        String instText = (String) it.next();

        // Each entry is parsed into its own instance first, then merged into the main one in
        // bucket order.
        TvViewerProperties finalVp = new TvViewerProperties(pStruct);
        finalVp.readInstance( instText);

        // Merge settings into main instance
        mainInstance.mergeAllFields( finalVp);
      }
    }

    return mainInstance;
  }

  /**{@inheritDoc}*/
  public void writeDocumentation( RuMetaDataDocData pDocData)
  {
  }

  /**{@inheritDoc}*/
  public void writeInstance( PrintWriter pOut)
      throws IOException
  {
    // Tag first, then the fields, then a line end.
    pOut.print( XI_WRITE);
    super.writeInstance( pOut);
    pOut.println();
  }

} // end class
