/*
 * Looks up display data (label, abbreviation, colors, icons and icon paths) for integer status
 * codes. A fixed static palette pairs each code with resource keys, and the static getDefault
 * methods resolve those keys through resource bundles for a given locale. A helper instance asks a
 * Filter which palette codes to load, always adds -1 as the undefined code, builds one
 * UilStatusInfo per code and keeps it in a hashtable. The instance getters read that table and
 * fall back to the undefined entry. createNewStatusInfo adds further codes inside the instance's
 * allowed range, and comparators order infos by the position of their value in a status value
 * list.
 */
package com.ibm.ps.uil.util;

import com.ibm.ps.uil.IUilConstants;
import com.ibm.ps.uil.nls.UilCommonIconBundle;
import com.ibm.ps.uil.nls.UilCommonResources;
import com.ibm.ps.uil.resource.UilCommonListResourceBundle;

import java.awt.Color;
import java.io.Serializable;
import java.util.AbstractList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * <p>
 * A helper class to allow lookup of status descriptor data. 
 * This class is used to lookup labels, color, etc. for status values.
 * <br>The class can also supply a list of known status values and status data.
 * <br> 
 */
public class UilStatusInfoHelper implements Serializable, IUilStatusValue
//==========================================================
{
    public final static String C = IUilConstants.COPYRIGHT;

    
    //==============================================
    //  Lookup info for all known static defaults

    // Status info for each status value of this helper is kept in this
    // hashtable.
    private UilStatusInfo undefinedStatusInfo_;
    /**
     * Maps each Integer status value to its UilStatusInfo. All reads and writes go through
     * addInfoToSet and getInfoFromSet, which lock on this table.
     */
    private Hashtable ht_ = new Hashtable(37);
    /**
     * Status values known to this instance, in order: the filtered palette values from the
     * constructor, then each value accepted by createNewStatusInfo. ht_ holds an entry for each
     * value added by these two paths, and getStatusComparator takes its ordering from this list.
     */
    private Vector currentStatusValueList_;
    /**
     * Lower bound used by createNewStatusInfo. It stays 1000 when the constructor gets a filter,
     * so new codes cannot collide with palette codes 0 to 16; a null filter lowers it to 0.
     */
    private int myMyin_ = 1000;
    private int myMax_ = Integer.MAX_VALUE;
    /**
     * Both constructor branches replace this, so the default is never the value a finished
     * instance uses.
     */
    private int[] myValues_ = defaultStatusValues_;
    private List myList_;

    //==========================
    // Status values/descriptor data
    private static final ESIData sidUndefined_ = new ESIData (-1);
    /**
     * Palette order fixes the order of the default value list and so the default comparator's
     * ordering; -1 comes last, so the undefined code sorts after every real code.
     */
    private static final ESIData[] sidPalette_ = new ESIData[] {
        new ESIData (0),
        new ESIData (1),
        new ESIData (2),
        new ESIData (3),
        new ESIData (4),
        new ESIData (5),
        new ESIData (6),
        //
        new ESIData (7),
        new ESIData (8),
        new ESIData (9),
        //
        new ESIData (10),
        new ESIData (11),
        new ESIData (12),
        //
        new ESIData (13),
        new ESIData (14),
        new ESIData (15),
        //
        new ESIData (16),
        //
        sidUndefined_};
    //
    // Build the default status values list
    private static final int[] defaultStatusValues_ = 
                                          new int[sidPalette_.length];
    static { for (int i = 0; i < sidPalette_.length; i++)
             { ESIData data = sidPalette_[i];
               // Copies codes in palette order, giving {0, 1, ..., 16, -1}, 18 entries. Static
               // initializers run in textual order, so sidPalette_ must be declared above this
               // block.
               defaultStatusValues_[i] = data.status_; } }
    //
    private static final List defaultStatusValueList_ = 
                  new EDefaultStatusValueList (defaultStatusValues_);
    //==============================================


    //==============================================================================
    // HCI User status values/descriptor data:  Filtered list of statuses, suitable
    // for use in typical user interface code.
    //
    // Note:
    // -----
    // Status code 0 is always the green light circle (or a similar low concern
    // status on systems not using a green,yellow,red color space for status
    // indicators).
    // 
    public interface Filter {
      /**
       * Called once per palette code by the constructor; -1 is kept whatever this returns.
       */
      boolean includeStatus (int value); }
    /**
     * Default filter for the constructors that take no filter: six palette codes, so with -1 a
     * helper holds the seven values {3, 5, 7, 9, 12, 15, -1}.
     */
    public static final Filter
           HCI = new UilStatusInfoHelper.Filter() {
                   public final boolean includeStatus (int value) {
                     return value == 3 ||
                            value == 5 ||
                            value == 7 ||
                            value == 9 ||
                            value == 12 ||
                            value == 15;
                   }
               };
    /**
     * Keeps all 17 palette codes, so a helper built with it holds 18 values including -1.
     */
    public static final Filter
           ALL = new UilStatusInfoHelper.Filter() {
                   public final boolean includeStatus (int value) {
                     return true; } };
    //------------------------------------------------------------------------------
    //==============================================================================


    //==========================================================
    public UilStatusInfoHelper () 
    //----------------------------------------------------------
    {
        this (Locale.getDefault());
    }

    //==========================================================
    public UilStatusInfoHelper (Locale locl) 
    //----------------------------------------------------------
    {
        // A helper built with only a locale, or with no arguments, therefore knows just the seven
        // HCI values.
        this (HCI, locl);
    }

    //==========================================================
    public UilStatusInfoHelper (Filter filter) 
    //----------------------------------------------------------
    {
        this (filter, Locale.getDefault());
    }

    //==========================================================
    public UilStatusInfoHelper(Filter filter, Locale locl) 
    //----------------------------------------------------------
    {
        // With a null filter the helper starts with no values and no table entries, and
        // createNewStatusInfo accepts any code from 0 upward, so the caller defines every status
        // itself.
        if (filter == null)
        {
          myMyin_ = 0;
          myMax_ = Integer.MAX_VALUE;
          myValues_ = new int [0];
        }
        else
        {
          int i, n;
          // Sized for the whole palette because at most every entry can pass; n counts the entries
          // kept.
          int[] statusValues = new int [sidPalette_.length];
          for (i=0,n=0; i < sidPalette_.length; i++)
          {
            ESIData data = sidPalette_ [i];
            if (data.status_ == -1 ||
                filter.includeStatus (data.status_))
            {
              statusValues [n++] = data.status_;
            }
          }
          // Trims to exactly n entries while keeping palette order; for HCI, n is 7.
          myValues_ = new int [n];
          for (i=n; --i >= 0; ) myValues_ [i] = statusValues [i];
        }

        // Wraps myValues_ as a read-only list of Integer without copying the array.
        myList_ = new EDefaultStatusValueList(myValues_);

        // Each kept value gets an info built from the default resources for locl; -1 resolves to
        // the undefined resource keys.
        for (Object bovine : myList_)
        	addInfoToSet(getDefaultStatusInfo((Integer) bovine, locl));

        // Copied into a Vector because myList_ is a fixed AbstractList that rejects add, while
        // createNewStatusInfo must append.
        currentStatusValueList_ = new Vector(myList_);
        // This must run after the table is filled, because undefinedStatusInfo_ is still null here
        // and getInfoFromSet would otherwise fall back to it. The -1 entry is always present when
        // a filter is given, since the loop above keeps -1 whatever the filter says. With a null
        // filter nothing is loaded, so the undefined entry is made from the palette directly.
        undefinedStatusInfo_ = (filter == null) ? getDefaultStatusInfo(-1, locl) : getInfoFromSet(-1);
    }

    //===========================================================================
    public final String getLabel(int value)
    //---------------------------------------------------------------------------
    {
        // The instance getters read only from ht_, never from resource bundles. So they reflect
        // setStatusText changes, and an unknown value such as 99 returns the undefined entry's
        // data.
        String label = getInfoFromSet(value).getLabel();
        return label;
    }

    //===========================================================================
    public final String getAbbreviation(int value)
    //---------------------------------------------------------------------------
    {
        String string = getInfoFromSet(value).getAbbreviation();
        return string;
    }

    //===========================================================================
    public final Color getBackground(int value)
    //---------------------------------------------------------------------------
    {
        Color bg = getInfoFromSet(value).getBackground();
        return bg;
    }

    //===========================================================================
    public final Color getForeground(int value)
    //---------------------------------------------------------------------------
    {
        Color fg = getInfoFromSet(value).getForeground();
        return fg;
    }

    //===========================================================================
    public final ImageIcon getIcon(int value)
    //---------------------------------------------------------------------------
    {
        ImageIcon icon = getInfoFromSet(value).getIcon();
        return icon;
    }

    //===========================================================================
    public final ImageIcon getSmallIcon(int value)
    //---------------------------------------------------------------------------
    {
        ImageIcon icon = getInfoFromSet(value).getSmallIcon();
        return icon;
    }

    //===========================================================================
    public final String getIconURL(int value)
    //---------------------------------------------------------------------------
    {
        String icon = getInfoFromSet(value).getIconURL();
        return icon;
    }

    //===========================================================================
    public final String getSmallIconURL(int value)
    //---------------------------------------------------------------------------
    {
        String icon = getInfoFromSet(value).getSmallIconURL();
        return icon;
    }

    
    /**
     * Changes the stored info in place, so later getters and anyone holding that same object see
     * the new text. A null argument leaves that field as it is. -1 and unknown values are ignored
     * because isValidStatusValue rejects them.
     */
    public void setStatusText(int status, String label, String abbrev) {
        if(isValidStatusValue(status)) {
            if (null != label) getInfoFromSet(status).setLabel(label);
            if (null != abbrev) getInfoFromSet(status).setAbbreviation(abbrev);
        }
    }
    
    public UilStatusInfo getStatusInfo(int status) {
        // Returns a shallow copy: setLabel on the copy does not touch the table, but the Color and
        // ImageIcon objects are shared. An unknown value yields a copy of the undefined info,
        // whose value is -1.
        return (UilStatusInfo) getInfoFromSet(status).clone();
    }
    /**
     * Create new status info data.
     *
     * @param status Leased status value
     * @param label Status label
     * @param abbrev Status abbreviation
     * @param background Background color
     * @param foreground Foreground color
     * @param icon Status icon
     * @param smallIcon Small status icon
     *
     * @return True: successful (new status code).
     *        False: Unsuccessful (out of leased range,
     *               or already in use).
     */
    public boolean createNewStatusInfo
         (int status,
          String label,
          String abbrev,
          Color background,
          Color foreground,
          ImageIcon icon,
          ImageIcon smallIcon) {
        // Passes the icon objects only; both URL fields of the new info stay null.
        return createNewStatusInfo(status, label, abbrev, background, foreground, icon, smallIcon, null, null);
    }
  /**
   * Create new status info data.
   *
   * @param status Leased status value
   * @param label Status label
   * @param abbrev Status abbreviation
   * @param background Background color
   * @param foreground Foreground color
   * @param iconURL Status URL
   * @param smallIconURL Small status URL
   *
   * @return True: successful (new status code).
   *        False: Unsuccessful (out of leased range,
   *               or already in use).
   */
  public boolean createNewStatusInfo
       (int status,
        String label,
        String abbrev,
        Color background,
        Color foreground,
        String iconURL,
        String smallIconURL) {
      // Passes the URL strings only; no ImageIcon is loaded from them here, so getIcon and
      // getSmallIcon return null for this code.
      return createNewStatusInfo(status, label, abbrev, background, foreground, null, null, iconURL, smallIconURL);
  }


    public Comparator getStatusComparator(){
        // The comparator copies the current list into an int array when built, so codes created
        // later sort as unmatched, after every listed code.
        return new EStatusInfoComparator(currentStatusValueList_);
    }
    
    public int getStatusCount() {
        return currentStatusValueList_.size();
    }
    public List getStatusValueList() {
        // Returns the live Vector that createNewStatusInfo appends to, not a copy.
        return currentStatusValueList_;
    }
    public boolean isValidStatusValue(int value) {
        // Negative values are rejected before the list is searched, so -1 gives false even though
        // it is in the list. For an HCI helper: 7 is true, 4 is false, -1 is false.
        boolean v = false;
        if (value  >= 0 &&
            value  <= Integer.MAX_VALUE) {
            v = currentStatusValueList_.contains(new Integer(value));
        }
        return v;
    }

    public boolean isValidStatusInfo(UilStatusInfo info) {
        // info must not be null; its value is tested as in isValidStatusValue.
        return isValidStatusValue(info.getUilStatusValue());
    }

    //===========================================================================
    private void addInfoToSet(UilStatusInfo info)
    //---------------------------------------------------------------------------
    {
        synchronized(ht_) {
            // Replaces any earlier entry for the same value. The constructor adds each value once,
            // and createNewStatusInfo checks the list before adding.
            ht_.put(new Integer(info.getUilStatusValue()), info);
        }
    }

    //===========================================================================
    private UilStatusInfo getInfoFromSet(int value)
    //---------------------------------------------------------------------------
    {
        UilStatusInfo info = null;

        synchronized(ht_) {
            info = (UilStatusInfo) ht_.get(new Integer(value));
        }

        // Every unknown value gets the same shared undefined object, so callers cannot assume the
        // returned info carries the value they asked for.
        if (null == info)
            info = undefinedStatusInfo_;

        return info;
    }

    //===========================================================================
    public static final int getMinimumStatusValue() {
        // getDefaultStatusInfo turns values below this into -1.
        return 0;
    }

    //===========================================================================
    public static final int getMaximumStatusValue() {
        return Integer.MAX_VALUE;
    }

    public int getDefaultStatusCount() {
        // Counts -1 too, so this is 18, while isValidDefaultStatusValue accepts only the 17 codes
        // 0 to 16.
        return defaultStatusValueList_.size();
    }

    public static boolean isValidDefaultStatusValue(int value) {
        boolean v = false;
        if (value  >= 0 &&
            value  <= Integer.MAX_VALUE) {
            // Same test as isValidStatusValue but against the fixed palette, so codes created on
            // any helper are never valid here.
            v = defaultStatusValueList_.contains(new Integer(value));
        }
        return v;
    }

    public static boolean isValidDefaultStatusInfo(UilStatusInfo info) {
        return isValidDefaultStatusValue(info.getUilStatusValue());
    }

    public static List getDefaultStatusValueList() {
        // One list shared by all callers; it is backed by the fixed array and inherits
        // AbstractList's add and set, which throw UnsupportedOperationException.
        return defaultStatusValueList_;
    }

    //===========================================================================
    public static final Comparator getDefaultStatusComparator()
    //---------------------------------------------------------------------------
    {
        // Each call returns a new comparator ordered by palette position: 0 first, 16 after 15, -1
        // after 16, and any other value after all of them.
        return new EStatusInfoComparator(defaultStatusValueList_);
    }



    //===========================================================================
    public static final boolean isGreenStatus(int value)
    // Return true if a status is considered positive -- this is a compare
    // on the first four guys in the 'Green, Yellow, Red' listing
    //---------------------------------------------------------------------------
    {
        // Decided by the code alone, not by the colors or by which codes a helper has loaded.
        switch (value)
        {
            // these are the 'green light'(ish) status codes:
            case 0:
            case 1:
            case 2:
            case 3:
              return true;
            default:
              return false;
        }
    }




    //==========================================================================
    // getDefaultStatus...()
    // Static methods to retrive information about STATIC (shipped properties
    // files) defaults
    //--------------------------------------------------------------------------

    //===========================================================================
    private static final String getString(String key, String rbName, Locale lcl)
    //---------------------------------------------------------------------------
    {
        String string = key;
        // A missing bundle or key leaves the key itself as the result, so a missing translation
        // shows its resource key instead of throwing.
        try { string = ResourceBundle.getBundle(rbName, lcl).getString(key); }
        catch (MissingResourceException mre) {}

        return string;
    }

    //===========================================================================
    private static final Color getColor(String key, String rbName, Locale lcl)
    //---------------------------------------------------------------------------
    {
        // A missing color resource falls back to orange.
        Color color = Color.orange;
        try { color = (Color)(ResourceBundle.getBundle(rbName, lcl).getObject(key)); }
        catch (MissingResourceException mre) {}

        return color;
    }

    //===========================================================================
    private static final ImageIcon getIcon(String key, Locale lcl)
    //---------------------------------------------------------------------------
    {
        // The icon bundle must be a UilCommonListResourceBundle. A failed lookup or cast
        // propagates to the caller; getDefaultStatusInfo catches it.
        UilCommonListResourceBundle urb = (UilCommonListResourceBundle)
            ResourceBundle.getBundle(UilCommonIconBundle.CLASS_NAME, lcl);
        return urb.getIconForKey(key, true);
    }


    //===========================================================================
    public static final String getDefaultStatusLabel(int value)
    //---------------------------------------------------------------------------
    {
        // Each one-argument getDefault method delegates to its Locale overload with the default
        // locale.
        return getDefaultStatusLabel(value, Locale.getDefault());
    }

    /**
     * Resolves in two steps: find the palette entry's key, then look it up in the bundle. An
     * unknown code such as 99 uses the -1 entry's key.
     */
    public static final String getDefaultStatusLabel(int value, Locale lcl)
    {
        //===========================================================
        return getString (findSIDataOrUndefined (value).tagLabelDesc_,
                          "com.ibm.ps.uil.nls.UilCommonResources", lcl);
    }


    //===========================================================================
    public static final String getDefaultStatusAbbreviation(int value)
    //---------------------------------------------------------------------------
    {
        return getDefaultStatusAbbreviation(value, Locale.getDefault());
    }

    public static final String getDefaultStatusAbbreviation(int value, Locale lcl)
    {
        //===========================================================
        return getString (findSIDataOrUndefined (value).tagLabelAbbrev_,
                          "com.ibm.ps.uil.nls.UilCommonResources", lcl);
    }

    //===========================================================================
    public static final Color getDefaultStatusBackground(int value)
    //---------------------------------------------------------------------------
    {
        return getDefaultStatusBackground(value, Locale.getDefault());
    }

    public static final Color getDefaultStatusBackground(int value, Locale lcl)
    {   
        //===========================================================
        return getColor (findSIDataOrUndefined (value).tagColorBG_,
                         "com.ibm.ps.uil.nls.UilCommonResources", lcl);
    }

    //===========================================================================
    public static final Color getDefaultStatusForeground(int value)
    //---------------------------------------------------------------------------
    {
        return getDefaultStatusForeground(value, Locale.getDefault());
    }

    public static final Color getDefaultStatusForeground(int value, Locale lcl)
    {
        //===========================================================
        return getColor (findSIDataOrUndefined (value).tagColorFG_,
                         "com.ibm.ps.uil.nls.UilCommonResources", lcl);
    }


    //===========================================================================
    public static final ImageIcon getDefaultStatusIcon(int value)
    //---------------------------------------------------------------------------
    {
        return getDefaultStatusIcon(value, Locale.getDefault());
    }

    /**
     * The normal icon uses the 16 key and the small icon uses the 10 key, matching the two URL
     * methods below.
     */
    public static final ImageIcon getDefaultStatusIcon(int value, Locale lcl)
    {   
        //===========================================================
        return getIcon (findSIDataOrUndefined (value).tagURL16_, lcl);
    }

    //===========================================================================
    public static final ImageIcon getDefaultStatusSmallIcon(int value)
    //---------------------------------------------------------------------------
    {
        return getDefaultStatusSmallIcon(value, Locale.getDefault());
    }

    public static final ImageIcon getDefaultStatusSmallIcon(int value, Locale lcl)
    {
        //===========================================================
        return getIcon (findSIDataOrUndefined (value).tagURL10_, lcl);
    }



    //===========================================================================
    public static final String getDefaultStatusSmallIconURL(int value)
    //---------------------------------------------------------------------------
    {
        return getDefaultStatusSmallIconURL(value, Locale.getDefault());
    }

    /**
     * URL strings come from the icon image bundle, not from UilCommonResources, and fall back to
     * the key text when missing.
     */
    public static final String getDefaultStatusSmallIconURL(int value, Locale lcl)
    {
        //===========================================================
        return getString (findSIDataOrUndefined (value).tagURL10_,
                          IUilConstants.ICON_IMAGE_BUNDLE_NAME, lcl);
    }



    //===========================================================================
    public static final String getDefaultStatusIconURL(int value)
    //---------------------------------------------------------------------------
    {
        return getDefaultStatusIconURL(value, Locale.getDefault());
    }

    public static final String getDefaultStatusIconURL(int value, Locale lcl)
    {
        //===========================================================
        return getString (findSIDataOrUndefined (value).tagURL16_,
                          IUilConstants.ICON_IMAGE_BUNDLE_NAME, lcl);
    }



    private static final UilStatusInfo getDefaultStatusInfo(int value, Locale lcl)
    //---------------------------------------------------------------------------
    {
        // Negative values are treated as undefined. A non-palette code such as 42 keeps its number
        // but gets the undefined texts, colors and icons through findSIDataOrUndefined.
        if (value < getMinimumStatusValue() ||
            value > getMaximumStatusValue()) {
              value = -1;
        }
        String l = getDefaultStatusLabel(value, lcl);
        String a = getDefaultStatusAbbreviation(value, lcl);
        Color bg = getDefaultStatusBackground(value, lcl);
        Color fg = getDefaultStatusForeground(value, lcl);
        // Icons stay null if loading throws anything; if the first load succeeds and the second
        // throws, the first icon is kept. The URL strings are resolved separately, so they do not
        // depend on icon loading.
        ImageIcon ic = null;
        ImageIcon si = null;
        try { ic = getDefaultStatusIcon(value, lcl);
              si = getDefaultStatusSmallIcon(value, lcl); }
        catch (Throwable t) {}
        String ic_url = getDefaultStatusIconURL(value, lcl);
        String si_url = getDefaultStatusSmallIconURL(value, lcl);
        return new UilStatusInfo (value, l, a, bg, fg, ic, si, ic_url, si_url);
    }



    //===========================================================================
    //===========================================================================
    private boolean createNewStatusInfo
         (int statusValue,
          String label,
          String abbrev,
          Color background,
          Color foreground,
          ImageIcon icon,
          ImageIcon smallIcon,
          String iconURL,
          String smallIconURL)
    //---------------------------------------------------------------------------
    {
        boolean created = false;
        // Range check. In a filtered helper 500 gives false and 1000 is accepted; in a null-filter
        // helper 0 is accepted.
        if (statusValue < myMyin_ || statusValue > myMax_) return created;
        Integer sv = new Integer (statusValue);
        // Rejects palette codes and earlier creations alike; creating 1000 twice returns true,
        // then false.
        if (currentStatusValueList_.contains (sv)) return created;
        UilStatusInfo info =
            new UilStatusInfo(
                statusValue, label, abbrev, background, foreground, icon, smallIcon, iconURL, smallIconURL
            );
        // The table and the list are updated together, so a value that isValidStatusValue accepts
        // also has its own table entry.
        addInfoToSet (info);
        currentStatusValueList_.add (sv);
        created = true;
        return created;
    }

    //===========================================================================
    public static final class UilStatusInfo
    implements Serializable, Cloneable, IUilStatusValueProvider
    //---------------------------------------------------------------------------
    {
        public final String C = IUilConstants.COPYRIGHT;
        /**
         * The status value this info describes; -1 marks the undefined status.
         */
        private int status_;
        private String label_;
        private String abbrev_;
        private Color foreground_;
        private Color background_;
        private ImageIcon icon_;
        private ImageIcon smallIcon_;
        private String iconURL_;
        private String smallIconURL_;

        /**
         * Package-private, so infos are created only inside this package; the other fields are
         * stored as given, nulls included.
         */
        UilStatusInfo (int value,
                       String label, String abbrev,
                       Color bg, Color fg, 
                       ImageIcon ic, ImageIcon si,
                       String ic_url, String si_ur) { 
          status_ = value;
          label_ = label;
          abbrev_ = abbrev;
          background_ = bg;
          foreground_ = fg;
          icon_ = ic;
          iconURL_ = ic_url;
          smallIconURL_ = si_ur;
          smallIcon_ = si;
          // A negative value such as -5 is stored as -1.
          if (status_ < 0 ||                      // see if
              status_ > Integer.MAX_VALUE)        // we are in range
            status_ = -1; }

        //=======================================================
        // IUilStatusValueProvider interface implementation

        public final int getUilStatusValue() { return status_; }

        //=======================================================
        // Public Interface

        public final String getLabel() { return label_; }
        public final String getAbbreviation() { return abbrev_; }
        public final Color getBackground() { return background_; }
        public final Color getForeground() { return foreground_; }
        public final ImageIcon getIcon() { return icon_; }
        public final ImageIcon getSmallIcon() { return smallIcon_; }
        public final String getIconURL() { return iconURL_; }
        public final String getSmallIconURL() { return smallIconURL_; }
        /**
         * The setters change only this object. getStatusInfo hands out copies, so changing a copy
         * leaves the helper's table entry unchanged.
         */
        public final void setLabel(String label) { label_ = label; }
        public final void setAbbreviation(String label) { abbrev_ = label; }
        
        /**
         * String conversion shows the label, which is null when no label was set.
         */
        public final String toString() { return this.getLabel(); }

        public Object clone() {
          Object copy = null;
          // The class implements Cloneable, so super.clone succeeds; the copy shares the same
          // Color and ImageIcon objects.
          try { copy = super.clone(); }
          catch (CloneNotSupportedException shouldNotHappen) {}
          return copy; }
    }


    //===========================================================================
    private static final class EDefaultStatusValueList
    extends AbstractList implements Serializable, Cloneable
    //---------------------------------------------------------------------------
    {
        public final String C = IUilConstants.COPYRIGHT;

        private final int[] sv_;

        /**
         * Keeps the caller's array, so the list always mirrors its current contents.
         */
        EDefaultStatusValueList (int[] sv) { sv_ = sv; }

        /**
         * Boxes a new Integer on each call; contains compares with equals, so boxed values still
         * match.
         */
        public Object get (int index) { return new Integer (sv_[index]); }
        public int size() { return sv_.length; }
    }


    // Orders status infos by the position of their value in a status value list
    public static class EStatusInfoComparator implements Serializable, Comparator {
    //===========================================================================    
        public final String C = IUilConstants.COPYRIGHT;
        private static final long serialVersionUID = 1393739306402926027L;

    /**
     * Marks a value absent from sortlist; being negative, it can never equal a real index.
     */
    public final int NO_MATCH = -101;
        private int[] sortlist;
        
        /**
         * Copies the list into an int array, so later changes to the list do not affect ordering.
         * A non-Integer element becomes -1 and shares the position of any real -1 entry.
         */
        public EStatusInfoComparator(List l){
            if (null == l) {
                sortlist = new int[0];
            } else {
                Object [] ol = l.toArray();
                sortlist = new int[ol.length];
                for (int i = 0; i < ol.length; i++) {
                    try { 
                        sortlist[i] = ((Integer)ol[i]).intValue();
                    } catch (ClassCastException cce) {
                        sortlist[i] = -1;
                    }
                }
            }
        }

        public  EStatusInfoComparator(int[] sl){
            if (null == sl) {
                sortlist = new int[0];
            } else {
                // Keeps the given array itself, so later changes to it change the ordering.
                sortlist = sl;
            }
        }

        /**
         * Non-infos and nulls compare equal to each other and sort after any info. Unmatched
         * values sort after matched ones. Matched values compare by position: with {3, 5, 7, 9,
         * 12, 15, -1}, 7 against 12 gives 2 - 4 = -2, so 7 comes first.
         */
        public  int compare(Object o1, Object o2){
            int result = 0;
            UilStatusInfoHelper.UilStatusInfo sl, sr;
            try {
                sl = (UilStatusInfo) o1;
            } catch (ClassCastException cce) {
                sl = null;
            }
            try {
                sr = (UilStatusInfo) o2;
            } catch (ClassCastException cce) {
                sr = null;
            }
            if (sl != null && sr != null) {
                int vl = sortpos(sl);
                int vr = sortpos(sr);
                if (NO_MATCH == vl || NO_MATCH == vr) {
                    if (vl == vr) { 
                        result = 0;
                    } else {
                        result = (NO_MATCH == vl) ? 1 : -1;
                    }
                } else {
                    result = vl - vr;
                }
            } else {
                if (sl != sr) { result = (null == sl) ? 1 : -1; }
            }
            return result;
        }

        private int sortpos(UilStatusInfo si) {
            return sortpos(si.getUilStatusValue());
        }
        
        /**
         * Linear search; if a value occurs more than once, its first position counts.
         */
        private int sortpos(int value) {
            int rc = NO_MATCH;
            for (int i = 0; i < sortlist.length; i++) {
                if (sortlist[i] == value) {
                    rc = i;
                    break;
                } 
            }
            return rc;
        }
    }

 /**
  * Resource keys for one status code, derived from the code by the resource classes once at class
  * initialization.
  */
 private static class ESIData
 //============================
 {
    final int status_;
    /**
     * Boxed code used as the key in the lookup map.
     */
    final Integer key_;
    
    final String tagLabelDesc_;
    final String tagLabelAbbrev_;
    final String tagColorBG_;
    final String tagColorFG_;
    final String tagURL10_;
    final String tagURL16_;

    ESIData (int status)
    {
        status_ = status;
        key_ = new Integer (status_);
        
        tagLabelDesc_ = UilCommonResources.keyLabel (status_);
        tagLabelAbbrev_ = UilCommonResources.keyAbbrev (status_);
        tagColorBG_ = UilCommonResources.keyBG (status_);
        tagColorFG_ = UilCommonResources.keyFG (status_);
        tagURL10_ = UilCommonIconBundle.keyURL10 (status_);
        tagURL16_ = UilCommonIconBundle.keyURL16 (status_);
    }
 }
 //=========
 private static volatile Map siData_;
 /**
  * Builds the code-to-entry map at most once, with double-checked locking: the volatile field lets
  * readers skip the lock once the map is set.
  */
 private static final Map getSIData()
 {
   if (siData_ == null)
     synchronized (ESIData.class)
     {
       // Rechecks inside the lock so a second thread waiting on it does not rebuild the map.
       if (siData_ != null) return siData_;
       Map map = new HashMap (37);
       for (int i=0; i < sidPalette_.length; i++)
       {
         ESIData data = sidPalette_[i];
         map.put (data.key_, data);
       }
       // Published only after it is completely filled, so an unlocked reader never sees a partial
       // map.
       siData_ = map;
     }
   return siData_;
 }
 //
 static final ESIData findSIData (int status)
 {return (ESIData) getSIData().get (new Integer (status)); }
 //==
 static final ESIData findSIDataOrUndefined (int status)
 {
   ESIData data = findSIData (status);
   // Callers never get null: an unknown code such as 99 maps to the undefined entry.
   return data == null ? sidUndefined_ : data;
 }

    /**
     * Prints, for each palette code, its resource keys next to the values they resolve to in the
     * default locale, which shows missing entries as raw keys or orange.
     */
    public static final void main(String[] args)
    //===========================================
    {
          int n;
          for (int i=0; i < sidPalette_.length; i++)            
          { ESIData data = sidPalette_[i];                      
            n = data.status_;                  
            System.out.println("Status............" + n);

            System.out.println("  Label..........." + data.tagLabelDesc_ + "\t--> " +
                                                      getDefaultStatusLabel (n));

            System.out.println("  Abbreviation...." + data.tagLabelAbbrev_ + "\t--> " +
                                                      getDefaultStatusAbbreviation (n));

            System.out.println("  BG Color........" + data.tagColorBG_ + "\t--> " +
                                                      getDefaultStatusBackground (n));

            System.out.println("  FG Color........" + data.tagColorFG_ + "\t--> " +
                                                      getDefaultStatusForeground (n));

            System.out.println("  Small Icon......" + data.tagURL10_ + "\t--> " +
                                                      getDefaultStatusSmallIconURL (n));
            
            System.out.println("  Normal Icon....." + data.tagURL16_ + "\t--> " +
                                                      getDefaultStatusIconURL (n));

            System.out.println();}
    }
}
