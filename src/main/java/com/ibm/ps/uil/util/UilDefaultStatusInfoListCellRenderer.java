package com.ibm.ps.uil.util;

import java.awt.Component;
import java.awt.Dimension;

import javax.accessibility.AccessibleContext;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingConstants;

/**
 * Renderer class for cell object.
 * Shows the status icon, text and color depending on the settings.
 */
 public class UilDefaultStatusInfoListCellRenderer extends DefaultListCellRenderer
{
    /** Default to show the status Icon. */
    private boolean showIcon = true;
    /** Whether to use the small status Icon; full size by default. */
    private boolean useSmallIcon = false;
    /** Default to show status text. */
    private boolean showText = true;
    /** Default to use full status text. */
    private boolean useFullText = true;
    /** Default to show the status color. */
    private boolean showColor = true;

    /** Helper for locating color and text info. */
    private transient UilStatusInfoHelper statusInfoHelper_ = null;

    /**
     * Empty Constructor.
     */
    public UilDefaultStatusInfoListCellRenderer()
    {
        // List values are expected to be Integer status codes. They are looked up in the status
        // helper.
        super();
    }

    /**
     * Constructor for a renderer for Status and the associated StatusInfoHelper
     * for getting the texts and colors.
     *
     * @param newStatusInfoHelper The helper class to be used in locating color and text info
     */
    public UilDefaultStatusInfoListCellRenderer(UilStatusInfoHelper newStatusInfoHelper)
    {
        this();
        setStatusInfoHelper( newStatusInfoHelper );
    }

    /**
     * Set the flag to show the status Icon.
     * @param showFlag Set the flag to show the icon if true
     */
    public void setShowIcon(boolean showFlag)
    {
        showIcon = showFlag;
    }

    /**
     * Should the status icon be shown
     */
    public boolean isShowIcon()
    {
        return showIcon;
    }

    /**
     * Set the flag to use small status Icon.
     * @param showFlag Set the flag to use small icon if true, else full size
     */
    public void setUseSmallIcon(boolean showFlag)
    {
        useSmallIcon = showFlag;
    }

    /**
     * Should the small status icon be shown
     */
    public boolean isUseSmallIcon()
    {
        return useSmallIcon;
    }

    /**
     * Set the flag to show the status text.
     * @param showFlag Set the flag to show the text if true.
     */
    public void setShowText(boolean showFlag)
    {
        showText = showFlag;
    }

    /**
     * Should the status text be shown
     */
    public boolean isShowText()
    {
        return showText;
    }

    /**
     * Set the flag to use full status text.
     * @param showFlag Set the flag to use full text if true
     */
    public void setUseFullText(boolean showFlag)
    {
        useFullText = showFlag;
    }

    /**
     * Should the full status text be showed.  Abbrieviated text if false.
     */
    public boolean isUseFullText()
    {
        return useFullText;
    }

    /**
     * Set the flag to show the status text color.
     * @param showFlag Set the flag to show the text color if true.
     */
    public void setShowColor(boolean showFlag)
    {
        showColor = showFlag;
    }

    /**
     * Should the status text color be shown
     */
    public boolean isShowColor()
    {
        return showColor;
    }

    /**
     * Set the helper class to be used in locating color and text info.
     */
    public void setStatusInfoHelper( UilStatusInfoHelper statusInfoHelper )
    {
        statusInfoHelper_ = statusInfoHelper;
    }

    /**
     * Get the helper class for locating color and text info.
     * @return Current helper.  If we do not have one, one will be created.
     */
    public UilStatusInfoHelper getStatusInfoHelper()
    {
        // The helper is created on first use, so rendering never needs one to be set beforehand.
        if( statusInfoHelper_ == null )
        {
            statusInfoHelper_ = new UilStatusInfoHelper();
        }
        return statusInfoHelper_;
    }

    /**
     * Get the component for designated location in the JList.
     * @return Component for the DefaultListCellRenderer (this)
     */
    public Component getListCellRendererComponent(
                JList list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus)
    {
        UilStatusInfoHelper helper = null; /* Handle for renderer */
        UilStatusInfoHelper.UilStatusInfo statInfo = null; /* Object to be re-formatted */

        // One label instance renders every cell, so the previous cell's colors, icon and
        // accessible name are cleared first.
        setBackground( null );
        setForeground( null );
        setIcon( null );
        getAccessibleContext().setAccessibleName( null );

        // value is replaced only after the lookup succeeds. A non-Integer, a null or a failed
        // lookup leaves the original value for the default string rendering.
        try
        {
            /* Get the object from the state structure */
            Integer statInt = (Integer)value;
            helper = getStatusInfoHelper();
            statInfo = helper.getStatusInfo( statInt );
            value = statInfo;
        }
        catch( Throwable t )
        {
            /* On any exception here, we let the parent code install the normal string */
            statInfo = null;
            setBackground( null );
            setForeground( null );
        }

        /* Let the default renderer install the value */
        JLabel comp = (JLabel) super.getListCellRendererComponent(
                            list,
                            value,
                            index,
                            isSelected,
                            cellHasFocus);
        /* Get the object from the state structure */
        if( statInfo != null )
        {
            // After super has set the text from statInfo, it is adjusted below.
            AccessibleContext context = comp.getAccessibleContext();
            /* Set the desired color in this component but do not reset if Selected */
            if( !isSelected && showColor )
            {
                comp.setBackground( statInfo.getBackground() );
                comp.setForeground( statInfo.getForeground() );
            }
            // Full text is the text super already set; otherwise the abbreviation is used. A
            // single space, not an empty string, keeps a line of text in the label.
            if( showText )
            {
                if( !useFullText )
                    comp.setText( statInfo.getAbbreviation() );
            }
            else
                comp.setText( " " );
            // The accessible name is always the full label, whatever text is shown.
            context.setAccessibleName(statInfo.getLabel());

            if( showIcon )
            {
                if( useSmallIcon )
                {
                    comp.setIcon(statInfo.getSmallIcon() );
                }
                else
                {
                    comp.setIcon(statInfo.getIcon());
                }
                ImageIcon icon = (ImageIcon)comp.getIcon();
                // For icon-only cells, the icon description, when present, replaces the label as
                // the accessible name. Any failure keeps the label.
                if( !showText && null != icon )
                {
                    try
                    {
                        if( null != icon.getDescription() )
                            context.setAccessibleName(icon.getDescription());
                    }catch(Throwable t)
                    {
                    }
                }
            }
        }
        // Icon-only cells are centered; anything with text is leading-aligned.
        comp.setHorizontalAlignment( showIcon && !showText ? SwingConstants.CENTER : SwingConstants.LEADING );

        return comp;
    }

    public Dimension getPreferredSize()
    {
        // Rows are at least 20 pixels high and 90 wide. For example, a 16x40 preferred size
        // becomes 20x90.
        Dimension size = super.getPreferredSize();
        //height = greater than icon or string
        size.height = Math.max( size.height, 20 );

        //width = greater than "substantial" or string
        size.width = Math.max( size.width, 90 );
        return size;
    }
}
