package com.ibm.ps.tv.apputil;

import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.tv.api.ITvApp;
import com.ibm.ps.tv.api.TvClassifiedResTypeList;
import com.ibm.ps.tv.api.TvConnectionLink;
import com.ibm.ps.tv.api.TvLinkForRes;
import com.ibm.ps.tv.api.TvListOfMetaData;
import com.ibm.ps.tv.api.TvNodeForRes;
import com.ibm.ps.tv.api.TvRes;
import com.ibm.ps.tv.api.TvResType;
import com.ibm.ps.tv.api.TvResTypeList;
import com.ibm.ps.tv.api.TvStatus;
import com.ibm.ps.tv.api.TvStatusList;
import com.ibm.ps.tv.api.TvViewerContentList;

import java.util.Date;

/**
 * Builds generated viewer content. Tags tie the pieces together: resource "rn.i" is drawn by node
 * "n.i", and links and connections name their endpoints by those "n." tags.
 */
public class TvVCLGenerator
{

	/**
	 *  Generates the indicated type of content, using the information
	 * held in the pattern
	 */
	public static final TvViewerContentList generate(
		ITvApp iapp,
		GenData data)
	{
		// An unknown type_ matches no case and returns this empty list.
		TvViewerContentList vcl=new TvViewerContentList();
		switch (data.type_)
		{
			case GenData.TYPE_BUS :
				vcl=bus(iapp, data);
				break;
			case GenData.TYPE_GRID :
				vcl=grid(iapp, data);
				break;
			case GenData.TYPE_RANDOM :
				vcl=random(iapp, data);
				break;
		}
		;
		return vcl;
	}

	private static final TvViewerContentList random(
		ITvApp iapp,
		GenData data)
	{
		// Only a classified resource-type list supplies connection, link and bus tags. An
		// unclassified list gets nodes only.
		TvViewerContentList vcl=
			(iapp.getResTypeList() instanceof TvClassifiedResTypeList)
			? classifiedRandom(iapp, data)
			: unclassifiedRandom(iapp, data);
		return vcl;
	}

	private static final TvViewerContentList classifiedRandom(
		ITvApp iapp,
		GenData data)
	{

		TvViewerContentList vcl=new TvViewerContentList();

		Date date=new Date();
		TvClassifiedResTypeList tcrtl=
			(TvClassifiedResTypeList)iapp.getResTypeList();
		TvStatusList tsl=iapp.getStatusList();
		TvListOfMetaData tlomd=iapp.getMetaDataList();
		RuMetaData rmdRes=tlomd.getRes();
		RuMetaData rmdConnection=tlomd.getConnectionLink();
		RuMetaData rmdLink=tlomd.getLinkForRes();

		// Nodes are added first. The connections and links below refer to them by index 0 to
		// nNodes-1.
		int nNodes=randomNodes(iapp, data, vcl);

		int nConnection=0;
		if (0 < tcrtl.getConnectionCount())
		{
			// With no link types, every node count goes to connections. Otherwise a random share
			// below nNodes does; for example, 10 nodes may give 4 connections. With no nodes
			// there are no connections.
			nConnection=(0==tcrtl.getLinkCount() || 0==nNodes) ? nNodes : makeRandom(nNodes);
			for (int i=0; i < nConnection; i++)
			{
				String app=tcrtl.getConnectionTag(makeRandom(tcrtl.getConnectionCount()));
				// The two endpoints are drawn independently and may be the same node.
				int iFrom=makeRandom(nNodes);
				int iTo=makeRandom(nNodes);
				TvConnectionLink mine=
					new TvConnectionLink(
						rmdConnection,
						"c." + i,
						app,
						"n." + iFrom,
						"n." + iTo);
				vcl.add(mine);
			}
		}

		// The remaining node count is used for links
		int nLink=0;
		if (0 < tcrtl.getLinkCount())
		{
			// Links take the remainder: 10 nodes with 4 connections give 6 links. With no
			// connection types, all 10 become links.
			nLink=(nNodes - nConnection);
			for (int i=0; i < nLink; i++)
			{
				String app=tcrtl.getLinkTag(makeRandom(tcrtl.getLinkCount()));
				long status=randomStatusValue(tsl);
				int iFrom=makeRandom(nNodes);
				int iTo=makeRandom(nNodes);

				String sTag=data.prefix_ + "Link";
				// Each link is itself a resource "rl.i", drawn by TvLinkForRes "l.i" between two
				// nodes.
				TvRes tRes=
					new TvRes(
						rmdRes,
						"rl." + i,
						sTag + i,
						app,
						status,
						date,
						null);
				vcl.add(tRes);
				TvLinkForRes tRefRes=
					new TvLinkForRes(
						rmdLink,
						"l." + i,
						"rl." + i,
						"n." + iFrom,
						"n." + iTo);
				vcl.add(tRefRes);
			}
		}

		return vcl;
	}

	private static final TvViewerContentList unclassifiedRandom(
		ITvApp iapp,
		GenData data)
	{

		TvViewerContentList vcl=new TvViewerContentList();

		Date date=new Date();
		TvResTypeList tcrtl=iapp.getResTypeList();
		TvStatusList tsl=iapp.getStatusList();

		TvListOfMetaData tlomd=iapp.getMetaDataList();
		RuMetaData tmdRes=tlomd.getRes();
		RuMetaData tmdNodeForRes=tlomd.getNodeForRes();

		int nNodes=data.randomInMinMaxRange();

		String sNode=data.prefix_ + "Node";
		for (int i=0; i < nNodes; i++)
		{
			// Any type in the list may be chosen. Both the type list and the status list must be
			// non-empty.
			String app=((TvResType)tcrtl.get(makeRandom(tcrtl.size()))).getTag();
			long status=randomStatusValue(tsl);
			TvRes tRes=
				new TvRes(
					tmdRes,
					"rn." + i,
					sNode + i,
					app,
					status,
					date,
					null);
			vcl.add(tRes);
			TvNodeForRes tNodeForRes=
				new TvNodeForRes(tmdNodeForRes, "n." + i, "rn." + i);
			vcl.add(tNodeForRes);
		}

		return vcl;
	}

	/**
	 * Appends nNodes resource/node pairs to vcl and returns nNodes. The cast requires a classified
	 * resource-type list.
	 */
	private static final int randomNodes(
		ITvApp iapp,
		GenData data,
		TvViewerContentList vcl)
	{
		Date date=new Date();
		TvClassifiedResTypeList tcrtl=
			(TvClassifiedResTypeList)iapp.getResTypeList();
		TvStatusList tsl=iapp.getStatusList();
		TvListOfMetaData tlomd=iapp.getMetaDataList();
		RuMetaData tmdRes=tlomd.getRes();
		RuMetaData tmdNodeForRes=tlomd.getNodeForRes();

		int nNodes=data.randomInMinMaxRange();

		String sNode=data.prefix_ + "Node";
		for (int i=0; i < nNodes; i++)
		{
			String app=data.randomNodeResType(tcrtl);
			long status=randomStatusValue(tsl);
			TvRes tRes=
				new TvRes(
					tmdRes,
					"rn." + i,
					sNode + i,
					app,
					status,
					date,
					null);
			vcl.add(tRes);
			TvNodeForRes tNodeForRes=
				new TvNodeForRes(tmdNodeForRes, "n." + i, "rn." + i);
			vcl.add(tNodeForRes);

		}

		return nNodes;
	}

	private static final TvViewerContentList grid(
		ITvApp iapp,
		GenData data)
	{
		TvViewerContentList vcl;
		// Grid content is nodes only, with no links or connections, for either kind of list.
		if (iapp.getResTypeList() instanceof TvClassifiedResTypeList)
		{
			vcl=new TvViewerContentList();
			randomNodes(iapp, data, vcl);
		}
		else
		{
			vcl=unclassifiedRandom(iapp, data);
		}
		return vcl;
	}

	/**
	 * One row per bus: the subnet text and the first member number. At most these 10 buses are
	 * built, whatever N_BUS_NETS asks for.
	 */
	private static final Object [][] cvBusDefs=
		new Object[][] {
			{ "203.0.113", new Integer(196)},
			{ "203.0.113", new Integer(44)},
			{ "203.0.113", new Integer(202)},
			{ "203.0.113", new Integer(202)},
			{ "203.0.113", new Integer(202)},
			{ "203.0.113", new Integer(202)},
			{ "203.0.113", new Integer(202)},
			{ "203.0.113", new Integer(202)},
			{ "203.0.113", new Integer(202)},
			{ "203.0.113", new Integer(202)}};

	private static final TvViewerContentList bus(
		ITvApp iapp,
		GenData data)
	{
		TvViewerContentList vcl=new TvViewerContentList();
		// An unclassified list has no bus types, so the result stays empty.
		if (iapp.getResTypeList() instanceof TvClassifiedResTypeList)
		{
			int nMax=Math.min(data.numbers_[GenData.N_BUS_NETS], cvBusDefs.length);
			int nBase=1000;
			for (int i=0; i < nMax; i++)
			{
				makeBus(vcl, iapp, nBase, cvBusDefs[i], data);
				// Bus IDs step by 1000 ("bus.1000", "bus.2000", and so on). This keeps member tags
				// distinct even where rows repeat the same subnet and base.
				nBase+=1000;
			}
		}
		return vcl;
	}

	private static final void makeBus(
		TvViewerContentList vcl,
		ITvApp iapp,
		int nBaseID,
		Object [] bus,
		GenData data)
	{

		String subnet=(String)bus[0];
		int nBase=((Integer)(bus[1])).intValue();
		int nTotal=data.randomInMinMaxRange();

		TvClassifiedResTypeList tcrtl=
			(TvClassifiedResTypeList)iapp.getResTypeList();
		TvStatusList tsl=iapp.getStatusList();

		TvListOfMetaData tlomd=iapp.getMetaDataList();
		RuMetaData tmdRes=tlomd.getRes();
		RuMetaData tmdNodeForRes=tlomd.getNodeForRes();
		RuMetaData tmdConnection=tlomd.getConnectionLink();

		Date date=new Date();
		// Always the first bus type here, and the first connection type below; only member node
		// types vary.
		String busRestype=tcrtl.getBusTag(0);
		long status=randomStatusValue(tsl);

		//Make the bus.
		String busSub="bus." + nBaseID;
		TvRes tRes=
			new TvRes(tmdRes,
				busSub,
				"Subnet " + subnet,
				busRestype,
				status,
				date,
				null);
		vcl.add(tRes);

		TvNodeForRes busNode;
		vcl.add(busNode=new TvNodeForRes(tmdNodeForRes, busSub, busSub));
		// The resource and its node share one tag, and the node is marked as a bus for layout.
		busNode.getLayoutAttributes().setBus(true);

		//Make the elements
		String connectionRestype=tcrtl.getConnectionTag(0);

		// Members are numbered upward from the row's base; with base 202 and nTotal 3 the tags run
		// from "bus.1000.202" to "bus.1000.204". Each member gets a connection from the bus.
		for (int i=1; i <= nTotal; i++, nBase++)
		{
			String sub=busSub + '.' + nBase;

			String restype=data.randomNodeResType(tcrtl);
			status=randomStatusValue(tsl);

			tRes=
				new TvRes(
					tmdRes,
					sub,
					subnet + '.' + nBase,
					restype,
					status,
					date,
					null);
			vcl.add(tRes);

			vcl.add(new TvNodeForRes(tmdNodeForRes, sub, sub));

			TvConnectionLink conn=
				new TvConnectionLink(
					tmdConnection,
					"c." + sub,
					connectionRestype,
					busSub,
					sub);
			vcl.add(conn);
		}
	}

	/**
	 * Picks any status in the list. An empty list makes makeRandom throw.
	 */
	private static final long randomStatusValue(TvStatusList tsl)
	{
		int nMax=tsl.size();
		TvStatus feel=(TvStatus)(tsl.get(makeRandom(nMax)));
		long rc=feel.getStatus();
		return rc;
	}

	private static final int randomNumberOfNodes(short nMin, short nMax)
	{
		// Falls back to the range 0..nMax when the range is inverted; an empty range gives nMin
		int nRange=nMax - nMin;
		// With min 5 and max 10 the result is 5 to 9. With min and max both 5 it is 5. An
		// inverted range with a max of 0 throws.
		int rc=(nRange > 0) ? makeRandom(nRange) + nMin : (0==nRange) ? nMin : makeRandom(nMax);
		return rc;
	}

	/**
	 * The result is below both exclusiveMax and 10000. For example, a draw of 1234.7 with max 10
	 * gives 1234 % 10 = 4. Zero throws ArithmeticException.
	 */
	private static int makeRandom(int exclusiveMax)
	{
		double scratch=Math.random() * 10000;
		int rc=((int)scratch % exclusiveMax);
		return rc;
	}

	/**
	 * Collection of data for generating content. The definition of
	 * some fields are overloaded according to the type of desired content.
	 * The display title, if needed is in the field
	 * <code>title_</code>, and will be correct if one of
	 * the convenience functions for making a dataset was used.<p>
	 */
	public static class GenData
	{

		/**
		 * Index into the <code>numbers_</code> field for the minimum
		 * number of nodes (or members) to have in the desired content.
		 * Other fields this index is used for are:<p>
		 * <ul>
		 * <li>
		 *	<code>TYPE_RANDOM</code> uses this as the low limit of nodes
		 * </li>
		 * <li>
		 * <code>TYPE_GRID</code> uses this as the low limit of nodes
		 * </li>
		 * <li>
		 * <code>TYPE_BUS</code> uses this as the low limit of members
		 * </li>
		 * </ul>
		 */
		public static final int N_MIN=0;

		/**
		 * Index into the <code>numbers_</code> field for the maximum
		 * number of nodes (or members) to have in the desired content.
		 * Other fields this index is used for are:<p>
		 * <ul>
		 * <li>
		 *	<code>TYPE_RANDOM</code> uses this as the high limit
		 * </li>
		 * <li>
		 * <code>TYPE_GRID</code> uses this as the high limit
		 * </li>
		 * <li>
		 * <code>TYPE_BUS</code> uses this as the high limit
		 * </li>
		 * </ul>
		 */
		public static final int N_MAX=N_MIN+1;

		/**
		 * Index into the <code>numbers_</code> field for the number of
		 * buses to have in the desired content.
		 */
		public static final int N_BUS_NETS=N_MIN+2;

		/**
		 * Index into the <code>flags_</code> field to indicate that there
		 * is only one Resource Type used for either nodes or buses.
		 */
		public static final int F_ONE_RES_TYPE=0;


		public short type_=TYPE_RANDOM;
		/**
		 * Indexed by N_MIN, N_MAX and N_BUS_NETS; the fourth slot has no named index. Each
		 * instance gets its own arrays.
		 */
		public short [] numbers_=
			{
				0, //N_MIN 
				0, //N_MAX 
				0, //N_BUS_NETS
				0 };
		public boolean [] flags_=
			{
				//Flags
				false,      //F_ONE_RES_TYPE
				false,
				false,
				false };
		public String prefix_="";
		public String title_="";

		public String toString()
		{
			// The type and all numbers joined by '|'; for example, makeBusData(3,5,10) gives
			// "2|5|10|3|0".
			StringBuffer buff=new StringBuffer();
			buff.append(type_);
			for (int i=0; i < numbers_.length; i++)
			{
				buff.append('|').append(numbers_[i]);
			}
			return buff.toString();
		}

		/**
		 * A pattern of random content.
		 */
		public static final short TYPE_RANDOM=0;

		/**
		 * A grid is most suitable for a classified graphic. In supporting
		 * a grid, ALL nodes are placed in the graphic without worrying
		 * about links, etc.
		 */
		public static final short TYPE_GRID=1;

		/**
		 *  A bus specific pattern.
		 */
		public static final short TYPE_BUS=2;

    	/**
    	 * Returns a random-valued integer using a minimum
    	 * and maximum range held in the numbers <code>N_MIN</code>
    	 * and <code>N_MAX</code>.
     	 */
		public final int randomInMinMaxRange()
		{
			return randomNumberOfNodes(
				numbers_[GenData.N_MIN],
				numbers_[GenData.N_MAX]);
		}

		/**
    	 * Returns the TAG of a node ResType, taking into consideration 
    	 *  settings of certain GenData fields.
     	 */
		public final String randomNodeResType(TvClassifiedResTypeList tcrtl)
		{
			// With F_ONE_RES_TYPE set, every node uses the first node type.
			int n=flags_[F_ONE_RES_TYPE]
			? 0
			: makeRandom(tcrtl.getNodeCount());
			return tcrtl.getNodeTag(n);
		}

	};

	/**
	 * Returns a content generator pattern for making randomly defined
	 * content.
 	 */
	public static final GenData makeRandomData(short nMin, short nMax)
	{
		GenData rc=new GenData();
		rc.type_=GenData.TYPE_RANDOM;
		rc.numbers_[GenData.N_MIN]=nMin;
		rc.numbers_[GenData.N_MAX]=nMax;
		rc.title_="Random Content: "+nMin+" to "+nMax+" nodes";
		return rc;
	}

	/**
	 * Returns a content generator pattern for making grid content.
 	 */
	public static final GenData makeGridData(short nMin, short nMax)
	{
		GenData rc=new GenData();
		rc.type_=GenData.TYPE_GRID;
		rc.numbers_[GenData.N_MIN]=nMin;
		rc.numbers_[GenData.N_MAX]=nMax;
		rc.title_="Grid: "+nMin+" to "+nMax+" nodes";
		return rc;
	}

	/**
	 * Returns a content generator pattern for making bus content.
 	 */
	public static final GenData makeBusData(short nBuses, short nMin, short nMax)
	{
		GenData rc=new GenData();
		rc.type_=GenData.TYPE_BUS;
		rc.numbers_[GenData.N_MIN]=nMin;
		rc.numbers_[GenData.N_MAX]=nMax;
		rc.numbers_[GenData.N_BUS_NETS]=nBuses;
		// For example, "Bus: 3 buses (5-10 nodes)".
		rc.title_="Bus: "+nBuses+" buses ("+nMin+"-"+nMax+" nodes)";
		return rc;
	}

}
