/*
 * Field name constants for metadata-based instances, plus the numeric values allowed for the arrow
 * fields and the default sort value. FS_TAG is the key under which ATvMetaDataBasedInstance stores
 * and reads its tag.
 */
package com.ibm.ps.tv.api;

/**
 * External fields that should be used for a key
 * iteration through the metadata.
 */
public interface ITvFields {

	public final static String FA_ATTR = "attr";

	public final static String FC_COLOR = "color";
    
	public final static String FC_CONTRAST_COLOR = "contrast";

	public static final String FD_IMG_THRESHOLD = "img.threshold";
	
	public static final String FF_FONT = "font";
    
	/**
	 * FI_IMAGE1 and FI_IMAGE2 are the FS_IMAGE1 and FS_IMAGE2 keys with ".cache" appended, so they
	 * name separate fields.
	 */
	public static final String FI_IMAGE1 = "image.1.cache";
	
	public static final String FI_IMAGE2 = "image.2.cache";
	
	/**
	 * Arrow values run from ARROW_FIRST 0 to ARROW_LAST 3, and BOTH equals AT_TO plus AT_FROM (1 +
	 * 2 = 3). The default is no arrow.
	 */
	public final static long ARROW_FIRST		= 0;
	public final static String FN_ARROW			= "arrow";
	public final static long ARROW_NONE			= 0;
	public final static long ARROW_AT_TO		= 1;
	public final static long ARROW_AT_FROM		= 2;
	public final static long ARROW_BOTH			= 3;
	public final static long ARROW_LAST			= 3;
	public final static long ARROW_DEFAULT		= ARROW_NONE;

	public final static String FN_ARROW_HEIGHT			= "arrow.height";
	public final static String FN_ARROW_WIDTH			= "arrow.width";	
	public final static String FN_ARROW_STYLE_FROM		= "arrow.style.from";
	public final static String FN_ARROW_STYLE_TO		= "arrow.style.to";		
	/**
	 * Style values 0 to 3 are bounded by ARROW_STYLE_FIRST and ARROW_STYLE_LAST, and the default
	 * is the plain arrow, 0.
	 */
	public final static long ARROW_STYLE_FIRST		= 0;
	public final static long ARROW_STYLE_ARROW		= 0;
	public final static long ARROW_STYLE_DIAMOND	= 1;
	public final static long ARROW_STYLE_DOT		= 2;
	public final static long ARROW_STYLE_TRIANGLE	= 3;
	public final static long ARROW_STYLE_DEFAULT	= ARROW_STYLE_ARROW;
	public final static long ARROW_STYLE_LAST			= 3;
	
	public final static String FN_LINE_WIDTH            = "line.width";
	
	public final static String FN_PORT_FROM			= "p.from";

	public final static String FN_PORT_TO			= "p.to";

	public final static String FN_STATUS			= "stat";
    
	public final static String FP_POS				= "pos";

	public final static String FPL_BENDS			= "bends";
    
	public final static String FPL_DASH				= "dash";
	
	public static final String FS_IMAGE1			= "image.1";

	public static final String FS_IMAGE2			= "image.2";
	
	public final static String FS_LOCATION			= "loc";
    
	public final static String FS_NAME              = "name";
    
	public final static String FS_NLS_FULL			= "nls.f";
	
	public final static String FS_NLS_SHORT			= "nls.s";
    
	public final static String FS_REF_FROM			= "ref.from";

	public final static String FS_REF_RES			= "ref.r";

	public final static String FS_REF_RESTYPE		= "ref.rt";
    
	public final static String FS_REF_TO	 		= "ref.to";
    
	public final static String FS_SORT              = "sort";
    
	public final static String FS_TAG 		        = "tag";
    
	public final static String FT_STATUS_TS 		= "stat.ts";
	
	public final static String DEF_SORT_VALUE 		= "";
}
