package com.ibm.ps.uil;

/**
 * Stub file that gets created on a build.
 */
public class BuildInfo 
{
  public static final String getProduct()
  {
    return "PS Java Topology";
  }
  public static final int getV()
  {
    return 3;
  }
  public static final int getR()
  {
    return 6;
  }
  public static final int getM()
  {
    return 0;
  }
  public static final int getPatch()
  {
    return 5;
  }
  public static final String getBeta()
  {
    return "";
  }
  public static final String getBuildDate()
  {
    return "20070416_1153";
  }
  public static final String getBuildJDK()
  {
    return "1.4";
  }
  public static final String getBuildLevel()
  {
    return "200704161151";
  }
  public static final String getBuildPlatform()
  {
    return "WIN";
  }
  public static final String getBuildRelease()
  {
    return "ps_3.6";
  }
  public static final String getCopyright()
  {
    return COPYRIGHT;
  }
  
  /**
   * Built during class initialization by calling getProduct, which returns a literal, so no other
   * static field has to be set first.
   */
  final static String COPYRIGHT = new StringBuffer()
    .append("Licensed Materials-Property of IBM")
    .append("\n").append(getProduct())
    .append("\n(C)Copyright IBM Corp 2000,2007")
	.append("\nAll rights reserved")
	.append("\nUS Govt Users Restricted Rights-")
    .append("Use,duplication,or disclosure restricted by GSA ADP Schedule Contract w/IBM Corp")
    .toString();

  public static void main(String[] args)
  {
    System.out.println("");
    // A bracketed beta tag follows the version only when getBeta returns a non-empty string.
    System.out.println("Product:         "+getProduct()+" " + getV() + "." + getR() + "." + getM() + "." + getPatch()+
      (getBeta().length()==0?"":" ["+getBeta()+"]"));
    System.out.println("Build Date:      "+getBuildDate());
    System.out.println("Build JDK:       "+getBuildJDK());
    System.out.println("CMVC Release:    "+getBuildRelease());
    System.out.println("CMVC Level:      "+getBuildLevel());
    System.out.println("Build Platform:  "+getBuildPlatform());
    System.out.println("Build Info:      "+buildInfoClass().getName() );
    System.out.println("Copyright:\n\n"+getCopyright());
  }

  /**
   * Cache for buildInfoClass, null until the first lookup.
   */
  static Class buildInfoClass;
  
  /* lazily resolves this class by name */
  static Class buildInfoClass()
  { 
  	// Looks up the class by its fully qualified name on first use and stores it, so later calls
  	// return the cached Class.
  	return buildInfoClass!=null? buildInfoClass : 
  		( buildInfoClass = classForName("com.ibm.ps.uil.BuildInfo") ) ; 
  }
  static Class classForName(String name)
  {
    // A missing class is rethrown as NoClassDefFoundError carrying the original message.
    try{ return Class.forName( name ); }
    catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
  }

}
