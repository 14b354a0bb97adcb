/*
 * Supplies the adornment sets that decorate topology nodes, links and connections. Each list is
 * built on first request and kept in a static field, so every instance of the plugin hands out the
 * same list and adornment objects.
 */
package com.ibm.ps.tv.plugins.topo;

import com.ibm.ps.reuse.data.RuAttributes;
import com.ibm.ps.tv.api.ITvAdornmentRegionalLayout;
import com.ibm.ps.tv.api.ITvTopologyRendererPlugin;
import com.ibm.ps.tv.api.TvAdornmentLayoutFactory;
import com.ibm.ps.tv.api.TvAdornmentSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple implementation that does nothing more than that 
 * imposed by the default plugin for now
 */
public class TivoliTopologyRendererPlugin implements ITvTopologyRendererPlugin
{
	private static List cvNodeSets;
	private static List cvLinkSets;
	private static List cvConnSets;
	
	RuAttributes ivAttributes;
	
	public TivoliTopologyRendererPlugin()
	{
		
	}

	public List getNodeAdornmentSets()
	{
		if (cvNodeSets==null)
		{
			cvNodeSets=new ArrayList();
			
			// Nodes get the type or status icon in the center and a second status icon in the
			// lower right (SE) region.
			TvAdornmentSet ivNodeSet=new TvAdornmentSet( TvAdornmentLayoutFactory.getRegionalLayout() );
			ivNodeSet.addAdornment( new TivoliNodeIcon(), ITvAdornmentRegionalLayout.CENTER );
			ivNodeSet.addAdornment( new TivoliStatusIcon(), ITvAdornmentRegionalLayout.SE );
			cvNodeSets.add( ivNodeSet );
		}
		return cvNodeSets;
	}

	public List getLinkAdornmentSets()
	{
		if (cvLinkSets==null)
		{
			cvLinkSets=new ArrayList();
			
			TvAdornmentSet ivLinkSet=new TvAdornmentSet( TvAdornmentLayoutFactory.getRegionalLayout() );
			// Links carry only a status icon, placed in the center.
			ivLinkSet.addAdornment( new TivoliStatusIcon(), ITvAdornmentRegionalLayout.CENTER);
			cvLinkSets.add( ivLinkSet );
		}
		return cvLinkSets;
	}

	public List getConnectionAdornmentSets()
	{
		if (cvConnSets==null)
		{
			// There are no connection adornments, so this list stays empty.
			cvConnSets = new ArrayList();
		}
		
		return cvConnSets;
	}
	
    public void initializeCodePlugin( String pName ) 
    {
        // Kept per instance, unlike the shared adornment lists.
        this.ivAttributes = new RuAttributes( pName );
	}
}
