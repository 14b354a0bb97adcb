package com.ibm.ps.uil.util.threadsafe;

/**
 * Identifies methods required by a source of property change events
 * that implements the both the <code>simple listener</code> model, and the
 * <code>named listener</code> model. 
 * See <code>IUilSimplePropertyChangeSource</code> and
 * <code>IUilNamedPropertyChangeSource</code> for more details concerning
 * these distinctions.
 * 
 * @see IUilSimplePropertyChangeSource
 * @see IUilNamedPropertyChangeSource
 */

public interface IUilPropertyChangeSource extends
	IUilSimplePropertyChangeSource, IUilNamedPropertyChangeSource
{
}
