package com.ibm.ps.uil.ras;

/**
 * <pre>
 * Inject the serviceability implementation from outside.
 * </pre>
 */
public interface IUilServiceabilitySet
{
    /**
     * Injects the implementation after construction; this interface does not rule out null.
     */
    public void setServiceability(IUilServiceability aServiceability);

}
