package com.ibm.ps.uil.util;

/*****************************************************************************
 *<p><code>IUilStatusValueProvider</code> is the interface which provides for a status value.
 *
 */
public interface IUilStatusValueProvider extends IUilStatusValue {

  /**
   * Gets the UilStatusValue as an int primitive.
   * @return int The int representation of the UilStatusValue.
   */
  public int getUilStatusValue();
  
}
