/*
 * Read access to a link: its attributes, the reference tag and port of each end, its arrow style
 * and its bend points.
 */
package com.ibm.ps.tv.api;

import com.ibm.ps.reuse.data.RuAttributes;
import com.ibm.ps.reuse.data.RuPointList;

public interface ITvLink {

	public RuAttributes getLinkAttributes();
    
	public String getFromRefTag();
    
	public long getFromPort();
	
	public String getToRefTag();
    
	public long getToPort();
	
	public long getArrowStyle();
	
	public RuPointList getBends();
}
