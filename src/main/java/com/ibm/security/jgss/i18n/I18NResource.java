package com.ibm.security.jgss.i18n;

/**
 * Base class of the resource singletons of this package (only what {@link PropertyResource}
 * needs: a no-argument constructor).
 */
public abstract class I18NResource
{
    protected I18NResource()
    {
    }
}
