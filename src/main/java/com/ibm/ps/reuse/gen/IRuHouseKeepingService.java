package com.ibm.ps.reuse.gen;

/**
 * Keeps objects and other services to be cleaned up together.
 * {@link #performHouseKeeping()} cleans the registered objects, then the registered services,
 * then the service itself.
 */
public interface IRuHouseKeepingService extends IRuHouseKeeping
{
    void addHouseKeeping(IRuHouseKeeping object);

    void addHouseKeeping(IRuHouseKeepingService service);

    void removeHouseKeeping(IRuHouseKeeping object);

    void removeHouseKeeping(IRuHouseKeepingService service);

    void performHouseKeeping();
}
