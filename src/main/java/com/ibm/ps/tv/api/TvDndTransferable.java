package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.data.RuPoint;
import com.ibm.ps.reuse.dnd.RuDndDataFlavors;
import com.ibm.ps.reuse.dnd.RuDndTransferable;
import com.ibm.ps.uil.IUilConstants;

/**
 * Transferable object for Drag-n-Drop operations
 */
public final class TvDndTransferable
                extends RuDndTransferable
{
    private final static String COPYRIGHT = IUilConstants.COPYRIGHT;

    // originating app
    private       String   ivAcro;
    private       RuPoint  ivCoord;


    // ___________________________________________________________________
    /**
     * Transferable object for Drag-n-Drop vclType content transfer operations.
     *
     * @param vcl viewer content list
     * @param acro acronym of the application generating this transferable
     * @param coord the coordinates where this transferable was generated
     */
    public TvDndTransferable( final TvViewerContentList vcl,
                                     final String       acro,
                                     final RuPoint      coord )
    {
        // The base class holds the content list; getVCL reads it back through getCommonBaseObject.
        super( vcl );

        // Both values are kept as given and may be null; toString then prints "null" for them.
        ivAcro  = acro;
        ivCoord = coord;

        // Adds a string flavor, so targets that take plain text receive the content list's
        // asString() form.
        addFlavor( new vclAsString() );
    }


    // ___________________________________________________________________
    /**
     * Get contents
     *
     * @return Transferable object
     */
    public final TvViewerContentList  getVCL() {
        // The constructor only passes a TvViewerContentList, so this cast holds.
        return ( TvViewerContentList ) getCommonBaseObject();
    }


    // ___________________________________________________________________
    /**
     * Return the acronym of the application that generated this transferable
     *
     * @return application acro
     */
    public final String getOriginatingApp(){  return ivAcro;  }


    // ___________________________________________________________________
    /**
     * Return the location where this was generated
     *
     * @return coordinates
     */
    public final RuPoint getOriginatingCoordinate()  { return ivCoord;  }


    // ___________________________________________________________________
    /**
     * Return object as string
     *
     * @return
     *            object as string
     */
    public String toString()
    {
        final StringBuffer sb = new StringBuffer(400);
        sb.append( super.toString() )
          .append( ", acro=" ).append( getOriginatingApp() )
          .append( ", coord=[" ).append( getOriginatingCoordinate() )
          .append( "]" );
        return sb.toString();
    }

    // ___________________________________________________________________
    /**
     * This class provides the vclAsString data flavor
     */
    static class vclAsString extends RuDndDataFlavors.STRING
    {
        private final static String C = COPYRIGHT;

        public Object getTransferData( RuDndTransferable rdt, Object obj ) {
            // Assumes obj is a TvViewerContentList; any other type throws ClassCastException.
            return ( ( TvViewerContentList ) obj ).asString();
        }
    }
}
