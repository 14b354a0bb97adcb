package com.ibm.ps.uil.util;

/*****************************************************************************
 *<p><code>IUilStatusValue</code> is the interface which defines the constants 
 * which can be used to set the status value for an object.</p>
 * 
 * <p><b>Status Values</b></p>
 * 
 * <p>The value can be set to any integer, but the following range 
 * (values are inclusive) are reserved for UIL:
 *	<ul><li>STATUS_GREEN1: 0
 *		<li>STATUS_GREEN2: 1
 *		<li>STATUS_GREEN3: 2
 *		<li>STATUS_NORMAL: 3
 *		<li>STATUS_YELLOW1: 4
 *		<li>STATUS_WARNING: 5
 *		<li>STATUS_YELLOW3: 6
 *		<li>STATUS_MINOR: 7
 *		<li>STATUS_RED1: 8
 *		<li>STATUS_CRITICAL: 9
 *		<li>STATUS_RED3: 10
 *		<li>STATUS_RED4: 11
 *		<li>STATUS_FATAL: 12
</p>
 * <p>Custom status values should lie between MINIMUM_CUSTOM_STATUS_VALUE
 * and MAXIMUM_CUSTOM_STATUS_VALUE.</p>
 * 
 * <p>An extending interface or class may implement this interface in order to 
 * inherit these values.</p>
 * 
 * <p>This interface declares the status values that will be used by several 
 * classes in the UIL package.</p>
 *
 */
public interface IUilStatusValue 
{  
   /**
    * The minimum valid status value.
    */
   public static final int MINIMUM_VALID_STATUS_VALUE = 0;
   
   /**
    * The maximum valid status value.
    */
   public static final int MAXIMUM_VALID_STATUS_VALUE = Integer.MAX_VALUE;
   
   /**
    * The mininum range for standard status values.
    */
   public static final int MINIMUM_STANDARD_STATUS_VALUE = MINIMUM_VALID_STATUS_VALUE;
   
   /**
    * The maximum range for standard status values.
    */
   public static final int MAXIMUM_STANDARD_STATUS_VALUE = 999;
   
   /**
    * The mininum range for custom status values.
    */
   public static final int MINIMUM_CUSTOM_STATUS_VALUE = MAXIMUM_STANDARD_STATUS_VALUE + 1;
   
   /**
    * The maximum range for custom status values.
    */
   public static final int MAXIMUM_CUSTOM_STATUS_VALUE = MAXIMUM_VALID_STATUS_VALUE;
   
   /**
    * A <code>status</code> value which indicates that the object has no valid
    * <code>status</code> defined.
    */
   public static final int STATUS_UNDEFINED = 		-1;
   
   /* 0 to 2 are Shades of green */
  
   public static final int STATUS_GREEN1	=		0;

   /**
    * Values 0 to 999 are reserved as standard values. Custom values start at 1000
    * (MAXIMUM_STANDARD_STATUS_VALUE + 1) and run up to Integer.MAX_VALUE.
    */
   public static final int STATUS_GREEN2	=		1;

   public static final int STATUS_GREEN3	=		2;

   /**
    * A <code>status</code> value which indicates that the object is fine,
    * requires no action, and has no "special" <code>status</code>.
    */
   public static final int STATUS_NORMAL = 			3;

   /* 4 to 6 are Shades of yellow */
   public static final int STATUS_YELLOW1	=		4;
   
   /**
    * A <code>status</code> value which indicates that the object requires
    * some action, <code>is</code> in need of attention, but has not reached
    * a critical level.
    */
   public static final int STATUS_WARNING = 		5;
   
   public static final int STATUS_YELLOW3	=		6;
   
   /**
    * Value 7 comes after the yellow block (4 to 6) and before the red block, which starts at 8.
    */
   public static final int STATUS_MINOR	=		7;
   
   /* 8 to 11 are Shades of red */
   public static final int STATUS_RED1		=		8;

   public static final int STATUS_CRITICAL	=		9;

   public static final int STATUS_RED3		=		10;

   /**
    * STATUS_FATAL is defined as this value plus one, so changing this constant also moves
    * STATUS_FATAL away from 12.
    */
   public static final int STATUS_RED4		=		11;
   
   /**
    * A <code>status</code> value which indicates that the object is in need
    * of immediate and focused attention.
    */
   public static final int STATUS_FATAL	=		STATUS_RED4 + 1;
   
   /* 13 to 14 are Shades of blue */
   public static final int STATUS_BLUE1		=		13;
   
   public static final int STATUS_BLUE2		=		14;

   
   /**
    * Value 15 sits inside the block 13 to 16 that is grouped with the blue shades, between
    * STATUS_BLUE2 and STATUS_BLUE4. It is still a standard value, because it is at most 999.
    */
   public static final int STATUS_UNKNOWN		=		15;
   
   public static final int STATUS_BLUE4		=		16;
}
