package com.ibm.ps.reuse.gen;

import com.ibm.ps.uil.IUilConstants;

import java.lang.reflect.Field;

/**
 * Reflection helpers.
 */
public final class RuReflectUtil
{
    private static final String C = IUilConstants.COPYRIGHT;

    private RuReflectUtil()
    {
    }

    /**
     * Finds a field of any access declared by the class, its superclasses or its interfaces.
     *
     * @throws NoSuchFieldException when none of them declares it
     */
    public static Field getField(Class clazz, String name) throws NoSuchFieldException
    {
        Field f = find(clazz, name);
        if (f == null)
            throw new NoSuchFieldException(clazz.getName() + "." + name);
        return f;
    }

    private static Field find(Class clazz, String name)
    {
        for (Class c = clazz; c != null; c = c.getSuperclass())
        {
            try
            {
                return c.getDeclaredField(name);
            }
            catch (NoSuchFieldException e)
            {
                Class[] ifs = c.getInterfaces();
                for (int i = 0; i < ifs.length; i++)
                {
                    Field f = find(ifs[i], name);
                    if (f != null)
                        return f;
                }
            }
        }
        return null;
    }
}
