package com.ibm.ps.reuse.gen;

import com.ibm.ps.uil.IUilConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry of objects and services to clean up. Subclasses clean themselves in
 * {@link #objectHouseKeeping()}, which {@link #performHouseKeeping()} calls last.
 */
public abstract class RuHouseKeepingService implements IRuHouseKeepingService
{
    private static final String C = IUilConstants.COPYRIGHT;

    /**
     * A service with nothing of its own to clean, for classes that delegate to one.
     */
    public static class Adapter extends RuHouseKeepingService
    {
        public void objectHouseKeeping()
        {
        }
    }

    private final List ivObjects = new ArrayList();
    private final List ivServices = new ArrayList();

    protected RuHouseKeepingService()
    {
    }

    public void addHouseKeeping(IRuHouseKeeping object)
    {
        add(ivObjects, object);
    }

    public void addHouseKeeping(IRuHouseKeepingService service)
    {
        add(ivServices, service);
    }

    public void removeHouseKeeping(IRuHouseKeeping object)
    {
        remove(ivObjects, object);
    }

    public void removeHouseKeeping(IRuHouseKeepingService service)
    {
        remove(ivServices, service);
    }

    /**
     * Cleans the registered objects, then the registered services, forgets them all and
     * finally cleans this object.
     */
    public void performHouseKeeping()
    {
        Object[] objects;
        Object[] services;
        synchronized (this)
        {
            objects = ivObjects.toArray();
            services = ivServices.toArray();
            ivObjects.clear();
            ivServices.clear();
        }
        for (int i = 0; i < objects.length; i++)
            ((IRuHouseKeeping) objects[i]).objectHouseKeeping();
        for (int i = 0; i < services.length; i++)
            ((IRuHouseKeepingService) services[i]).performHouseKeeping();
        objectHouseKeeping();
    }

    private synchronized void add(List list, Object o)
    {
        if (o != null && indexOf(list, o) < 0)
            list.add(o);
    }

    private synchronized void remove(List list, Object o)
    {
        int i = indexOf(list, o);
        if (i >= 0)
            list.remove(i);
    }

    private static int indexOf(List list, Object o)
    {
        for (int i = 0; i < list.size(); i++)
            if (list.get(i) == o)
                return i;
        return -1;
    }
}
