package com.ibm.ps.uil;

/**
  * This class contains the UIL version,
  * release, modification and patch level for the classes loaded on the classpath.
  */
public class 
UilVersion
extends java.lang.Object
{

        // define/initialize these first ...
        private final static String C = IUilConstants.COPYRIGHT;

        /**
         * Static fields initialize top to bottom. version_, release_, mod_, patch_ and isDev_ must
         * stay declared above UIL_VERSION_STRING, which reads them.
         */
        private final static int version_ = BuildInfo.getV();

        private final static int release_ = BuildInfo.getR();

        private final static int mod_ = BuildInfo.getM();

        private final static int patch_ = BuildInfo.getPatch();

		/**
		 * A null or blank beta string counts as a release build. Any other text marks a
		 * development drop and is appended in brackets.
		 */
		private final static boolean isDev_ = BuildInfo.getBeta() == null ?
         false :
         BuildInfo.getBeta().trim().length() != 0;


        private final static String UIL_VERSION_STRING =
        BuildInfo.getProduct() +
        " "                                               +
        version_                                          +
        "."                                               +
        release_                                          +
        "."                                               +
        mod_                                              +
        "."                                               +
        patch_                                            +
        (isDev_ ? " [" + BuildInfo.getBeta() + "]" : "");

        /**********************************************************
        *  Return the current UIL version number.
        */
        public static final int getUilVersion()
        {
                // These values are read from BuildInfo once at class load and never change
                // afterwards.
                return version_;
        }


        /**********************************************************
        *  Return the current UIL release number.
        */
        public static final int getUilRelease()
        {
                return release_;
        }


        /**********************************************************
        *  Return the current UIL modification number.
        */
        public static final int getUilModification()
        {
                return mod_;
        }


        /**********************************************************
        *  Return the current UIL patch number.
        */
        public static final int getUilPatch()
        {
                return patch_;
        }


        /**********************************************************
        *  Return the product name followed by the current UIL version as a String.
        */
        public static final String getUilVersionString()
        {
                return UIL_VERSION_STRING;
        }


        /**********************************************************
        *  Does this particular build represent a development build?
        *
        *  @return true if this is a development build; otherwise, returns false.
        *  @see    #isBeta()
        */
        public static final boolean isDevelopmentDrop()
        {
	      	return isDev_;
        }

       /**********************************************************
        *  Does this particular build represent a beta build?
        *
        *  @return true if this is a beta build; otherwise, returns false.
        *  @see    #isDevelopmentDrop()
        */
        public static final boolean isBeta()
        {
	      // isBeta and isDevelopmentDrop share one flag, so a beta build cannot be told apart from
	      // a development drop.
	      return isDevelopmentDrop();
        }


        /************************************************************
        *  Prints the version of the UIL that is being used.
        */
        public static void main(String[] args)
        {
                System.out.println();
                System.out.println(UilVersion.getUilVersionString());
        }

}
