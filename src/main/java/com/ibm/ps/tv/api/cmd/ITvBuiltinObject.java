package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.reuse.coll.IRuTagged;

/**
 * Defines an object that can be "defined" by the application. It will be attached to the application with the 
 * specified name. This interface fully defines a list command, display command, add command, etc.
 */
public interface ITvBuiltinObject extends IRuTagged {
    /**
     * Return a brief description of this command. This should be descriptive enough so that a smart user can determine if the object is suitable
     * without this command being added.
     * @return A meaningful description.
     */
    public String getDescription();

	/**
	 * Return the default name of this object.
	 * @return The default name of this object.
	 */
    public String getDefaultName();

    /**
     * Return the NLS key for the default name of this object. If no NLS key is required, return null.
     * @return The requested NLS key.
     */
    public String getNlsKeyForName();
}
