package com.ibm.ps.uil.ras;

/**
 * <pre>
 * Provides an UIL-compatible RAS implementation which can be asked for availability/activity
 * and gives a reference to it.
 * </pre>
 */
public interface IUilServiceabilityProvider
{
    /** @return boolean whether an instantiated serviceability provider can be enabled */
    boolean isServiceabilityAvailable();

    /** @return boolean whether an instantiated serviceability provider is enabled */
    boolean isServiceabilityActive();

    /** @return IUilServiceability implementation reference - null if unavailable */
    IUilServiceability getServiceability();

}
