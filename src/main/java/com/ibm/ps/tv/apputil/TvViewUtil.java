package com.ibm.ps.tv.apputil;

import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.tv.api.TvViewerProperties;
import com.ibm.ps.tv.api.cmd.TvGraphicLayout;
import com.ibm.ps.uil.IUilConstants;

/**
 * A lot of the functionality and the entering minimum qualification required to
 * work with a Viewer is found in the package <code>com.ibm.ps.tv.api</code>.
 * However, sometimes this package comes up a little short of what is really
 * "needed". To reduce the need to modify the lowest level implementation,
 * and keep the API's pristine, this class implements some
 * commonly used utilities.<p>
 * 
 */
public final class TvViewUtil
{

	/**
	 * Returns a "calculated" view mode (one of the application
	 * modes: graphic, table, etc.) based on the current number
	 * of nodes, the maximum size the graphic mode should currently
	 * support, and fields within <code>criteria</code>.
	 */
	public static final String calculateMode(
		TvViewerContentList viewerContent,
		ModeCriteria criteria)
	{
		// Only a node count strictly above the limit switches to "table": 500 nodes keep the
		// default mode, 501 do not. With the limit off, the default is returned unchanged.
		String rc=criteria.defaultMode_;
		if (criteria.honorMaxGraphicNodes_)
		{
			TvViewerContentList.Snapshot snap=
				new TvViewerContentList.Snapshot(viewerContent);
			if (snap.iNode > criteria.maxGraphicNodes_)
			{
				rc="table";
			}
		}
		return rc;
	}

	public static class ModeCriteria
	{
		public int maxGraphicNodes_=500;
		public boolean honorMaxGraphicNodes_=true;
		public String defaultMode_="graphic";
		
		public ModeCriteria()
		{
			super();
		}
		
		public ModeCriteria(TvViewerProperties tvp)
		{
			super();
			defaultMode_=tvp.getString("mode");
			// Bus and grid layouts lift the node limit, so graphic mode with either style is kept
			// however many nodes there are.
			if (defaultMode_.equals("graphic"))
			{
				String style=tvp.getString("layout.style");
				if (style.equals(TvGraphicLayout.BUS.getTag())
					|| style.equals(TvGraphicLayout.GRID.getTag()))
				{
					honorMaxGraphicNodes_=false;
				}
			}
		}
	}
	
	private static final String COPYRIGHT=
		IUilConstants.COPYRIGHT;
}
