package com.ibm.ps.uil.mcsftable;

import com.ibm.ps.uil.IUilConstants;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A Table cell renderer for dates.
 *
 */
public class UilMCSFTableDateRenderer
      extends DefaultTableCellRenderer
{
   //~ Static fields/initializers ---------------------------------------------

   private static final String C = IUilConstants.COPYRIGHT;
   
   private static final String CN = UilMCSFTableDateRenderer.class.getName();

   public static final String DEFAULT_SEP = " "; //$NON-NLS-1$

   //~ Instance fields --------------------------------------------------------

   // Current date format ( instance private by convention )
   private DateFormat ivDF;

   // Current locale ( instance private by convention )
   private final Locale ivLocale;
   
   //~ Constructors -----------------------------------------------------------

   public UilMCSFTableDateRenderer( Locale loc )
   {
      ivLocale  = loc;

      // LEADING follows the component orientation: left for left-to-right, right otherwise.
      setHorizontalAlignment(SwingConstants.LEADING);
      setDefaultRendering();
   }

   //~ Methods ----------------------------------------------------------------

   /**
    * Rendering as date and time using default styles
    */
   public final void setDefaultRendering()
   {
      renderAsDateTime( DateFormat.MEDIUM, DateFormat.MEDIUM );
   }

   /**
    * Get locale used for formating dates
    */
   public final Locale getFormatingLocale()
   {
      return ivLocale;
   }

   /**
    * Set flag to show date using specified formats and default seperator
    *
    * @see #DEFAULT_SEP
    */
   public final void renderAsDateTime( int dateStyle, int timeStyle )
   {
      renderAsDateTime(dateStyle, DEFAULT_SEP, timeStyle);
   }

   /**
    * Set flag to show date using specified formats.
    */
   public final void renderAsDateTime( int dateStyle, String seperator,
                                       int timeStyle )
   {
      // Both styles are checked first, so an invalid one throws IllegalArgumentException before
      // ivDF is replaced.
      validateStyle(dateStyle);
      validateStyle(timeStyle);
      ivDF       = DateFormat.getDateInstance( dateStyle, getFormatingLocale());

      DateFormat tf   = DateFormat.getTimeInstance(timeStyle,
                                                   getFormatingLocale());

      // One formatter prints both parts, because ivDF takes the pattern date, separator, time.
      // Example: date pattern P, separator " " and time pattern Q give "P' 'Q", the separator
      // quoted as literal text. A part whose formatter is not a SimpleDateFormat contributes "".
      setCustomPattern(getPattern() +quoteLiteral(seperator) +getPattern(tf));
   }
 
   /**
    * Set flag to show time and date using specified formats and default seperator
    *
    * @see #DEFAULT_SEP
    */
   public final void renderAsTimeDate( int timeStyle, int dateStyle )
   {
      renderAsTimeDate(timeStyle, DEFAULT_SEP, dateStyle);
   }

   /**
    * Set flag to show time and date using specified formats.
    */
   public final void renderAsTimeDate( int timeStyle, String seperator,
                                       int dateStyle )
   {
      validateStyle(timeStyle);
      validateStyle(dateStyle);
      ivDF       = DateFormat.getTimeInstance(timeStyle, getFormatingLocale());
      DateFormat df = DateFormat.getDateInstance(dateStyle, getFormatingLocale());
 
      setCustomPattern(getPattern() +quoteLiteral(seperator) +getPattern(df));
   }
 
   /**
    * Set flag to show time using specified format
    */
   public final void renderAsTime( int timeStyle )
   {
      validateStyle( timeStyle );
      ivDF = DateFormat.getTimeInstance(timeStyle, getFormatingLocale());
   }

   /**
    * Set flag to show date using specified format
    */
   public final void renderAsDate( int dateStyle )
   {
      validateStyle( dateStyle );
      ivDF = DateFormat.getDateInstance(dateStyle, getFormatingLocale());
   }
   
   
   public final String getPattern() {
       return getPattern(ivDF);
   }
   
   private static String quoteLiteral(final String text) {
       return text == null || text.length() == 0
               ? "" //$NON-NLS-1$
               : "'" + text.replace("'", "''") + "'"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
   }

   private final String getPattern(final DateFormat df) {
       // Uses the localized pattern so it round-trips with applyLocalizedPattern in
       // setCustomPattern.
       return df instanceof SimpleDateFormat
               ? ((SimpleDateFormat)df).toLocalizedPattern()
               : ""; //$NON-NLS-1$
   }
   
   public final void setCustomPattern(String aPattern) {
       // Ignored when ivDF is not a SimpleDateFormat. A rejected pattern is printed, not thrown.
       if (ivDF instanceof SimpleDateFormat) {
           try {
               ((SimpleDateFormat)ivDF).applyLocalizedPattern(aPattern);
           } catch (final Exception e) {
              System.out.println("Pattern: \""+aPattern+"\"");
               e.printStackTrace();
           }
       }
   }   
   
   private final void validateStyle(int aStyle) {
		// Only the four DateFormat style constants are accepted; anything else throws
		// IllegalArgumentException.
		switch (aStyle) {
			case DateFormat.SHORT:
			case DateFormat.FULL:
			case DateFormat.MEDIUM:
			case DateFormat.LONG:
				break;
			default:
				throw new IllegalArgumentException("Invalid style: "+aStyle); //$NON-NLS-1$
		}
	}   


   public final String format( java.util.Date dateObj )
   {
      return ivDF.format( dateObj );
   } 

   public final void setValue( Object aValue ) 
   {
      // Any value that is not a Date, including null, renders as blank.
      if( aValue != null          &&
          (aValue instanceof Date) )
      {
         setText(format((Date) aValue));
      }
      else
      {
         setText( "" );
      }
   }

   public String toString() 
   {
      return new StringBuffer(300)
            .append(CN)
            .append( "@" ) //$NON-NLS-1$
            .append(hashCode())
            .append("[pattern=\"") //$NON-NLS-1$
            .append(getPattern())
            .append(", locale=") //$NON-NLS-1$
            .append(getFormatingLocale())
            .append("]")        		               //$NON-NLS-1$
            .toString();
   }   
}
