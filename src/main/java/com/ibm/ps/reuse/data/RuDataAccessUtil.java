/*
 * Copies every key-value pair of a Properties object into a data map through setString and returns
 * that same map, so calls can be chained.
 */
package com.ibm.ps.reuse.data;

import com.ibm.ps.uil.IUilConstants;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class RuDataAccessUtil
{
    private static final String C = IUilConstants.COPYRIGHT;
    
    public static final IRuDataAccess add(IRuDataAccess base, Properties props)
    {
        Iterator it = props.entrySet().iterator();
        Map.Entry entry;
        String key;
        
        while(it.hasNext())
        {
            entry = (Map.Entry) it.next();
            // Keys and values are cast to String, so a non-String entry put into the Properties
            // raises ClassCastException partway through the copy.
            key = (String) entry.getKey();
            base.setString(key, (String) entry.getValue());
        }
        return base;
    }

}
