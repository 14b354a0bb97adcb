/*
 * Caches display-ready data for one topology element (a resource node, resource link, connection,
 * image or text) so renderers can read it through plain getters. The constructor picks a name
 * plugin, then cacheInfo dispatches on the element's runtime class: it sets a numeric type code
 * and fills the resource, resource type, status, names, icon size, UI states and label attribute
 * key. processResourceUpdate later refreshes only the parts an update carries and moves the
 * current status into the previous one. References that cannot be resolved are reported to
 * serviceability when it is available and replaced by placeholder objects whose texts read "???
 * <ref> ???".
 */
package com.ibm.ps.tv.impl;

import com.ibm.ps.reuse.data.RuAttributes;
import com.ibm.ps.reuse.data.RuColor;
import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.reuse.data.RuPoint;
import com.ibm.ps.reuse.gen.IRuHouseKeeping;
import com.ibm.ps.reuse.gen.RuSeqNumber;
import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.ps.reuse.text.RuEncode;
import com.ibm.ps.tv.api.ATvMetaDataBasedInstance;
import com.ibm.ps.tv.api.ITvAppPropertyFields;
import com.ibm.ps.tv.api.ITvDisplayableElementInfo;
import com.ibm.ps.tv.api.ITvFieldAccess_NLS;
import com.ibm.ps.tv.api.ITvFields;
import com.ibm.ps.tv.api.ITvTopologyRendererPlugin;
import com.ibm.ps.tv.api.TvConnectionLink;
import com.ibm.ps.tv.api.TvLinkForRes;
import com.ibm.ps.tv.api.TvNodeForRes;
import com.ibm.ps.tv.api.TvRes;
import com.ibm.ps.tv.api.TvResType;
import com.ibm.ps.tv.api.TvResTypeList;
import com.ibm.ps.tv.api.TvResUpdate;
import com.ibm.ps.tv.api.TvStatus;
import com.ibm.ps.tv.api.TvStatusAttributes;
import com.ibm.ps.tv.api.TvStatusList;
import com.ibm.ps.tv.api.TvUIStates;
import com.ibm.ps.tv.api.TvViewerImage;
import com.ibm.ps.tv.api.TvViewerText;
import com.ibm.ps.tv.apputil.TvAppUtil;
import com.ibm.ps.tv.plugins.name.IPiNamePlugin;
import com.ibm.ps.tv.plugins.name.PiNamePluginAsIs;
import com.ibm.ps.tv.plugins.name.PiNamePluginContext;
import com.ibm.ps.uil.IUilConstants;
import com.ibm.ps.uil.ras.IUilServiceability;
import com.ibm.ps.uil.util.UilMessageFormat;
import com.ibm.ps.uil.util.UilStatusInfoHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.util.Date;
import java.util.List;

import javax.swing.ImageIcon;

public class TvDisplayableElementInfo implements ITvDisplayableElementInfo, ITvFields, ITvAppPropertyFields, IRuHouseKeeping {
		private static final String C = IUilConstants.COPYRIGHT;
		private static final String CN = RuRasUtil.traceNameFor(TvDisplayableElementInfo.class);
		/**
		 * Serviceability contexts that identify the setRes and updateResType methods when bad
		 * resource or resource type references are reported.
		 */
		private static final IUilServiceability.Context SC_SR = new IUilServiceability.Context(1, CN, "setRes");
		private static final IUilServiceability.Context SC_URT = new IUilServiceability.Context(1, CN, "updateResType");
		/**
		 * Type codes: 100 resource node, 200 resource link, 201 connection, 300 image, 301 text.
		 * Any other element class leaves the default 0.
		 */
		private int ivElemType;
		/**
		 * The wrapped element. Every cached value is derived from it, and updateCache re-derives
		 * them all.
		 */
		private ATvMetaDataBasedInstance ivDispElem;
		private TvContext ivContext;
		private TvRes ivRes;
		private TvResType ivResType;
		private ImageIcon ivResTypeImage1;
		private ImageIcon ivResTypeImage2;
		private double ivResTypeImageThreshold;
		private String ivResTypeText;
		private String ivResTypeAbbrev;
		/**
		 * ivCurrStatus is replaced on each status refresh and its old value moves to ivPrevStatus,
		 * so ivPrevStatus is null until the second refresh. For connections ivCurrStatus is a
		 * fixed cSI and ivPrevStatus stays null.
		 */
		private SI ivCurrStatus;
		private SI ivPrevStatus;
		private ImageIcon ivIcon;
		private Dimension ivIconSize;
		private final String ivTag;
		private final String ivSecondaryTag;
		/**
		 * Both names start empty, so getName and getUnEditedName return "" rather than null for
		 * elements whose class matches no cacheInfo branch.
		 */
		private String ivEditedName = "";
		private String ivUnEditedName = "";
		/**
		 * Adornment sets from the renderer plugin. Set only for types 100, 200 and 201, so this
		 * stays null for images and text.
		 */
		private List ivLayers;
		private IPiNamePlugin ivNamePlugin;
		private PiNamePluginContext ivNameContext;
		private TvUIStates ivUIStates;
		/**
		 * A non-null override is the resource type's own label attributes. Otherwise
		 * getLabelAttributes looks ivLabelAttributesKey up in the monitored HDM on every call.
		 */
		private RuAttributes ivLabelAttributesOverride;
		private String ivLabelAttributesKey;
		/**
		 * Fallback name plugin, used when the application registers no "plugin.name" plugin.
		 */
		private static final IPiNamePlugin cvDefNamePlugin = new PiNamePluginAsIs();
		private static final TvUIStates TEXT_IMAGE_UISTATES;
		/**
		 * Context used by the rSI constructor when it reports a status value that the status list
		 * does not know.
		 */
		private static final IUilServiceability.Context SC_RSI_CON = new IUilServiceability.Context(1, RuRasUtil.traceNameFor(rSI.class), RuRasUtil
				.classOf(rSI.class));

		static {
			// UI states shared by all image and text elements, built from empty attributes that
			// carry the node UI state metadata fields.
			RuMetaData md = new RuMetaData();
			md.addFields(TvUIStates.getMetaDataFieldsForNodes());
			TEXT_IMAGE_UISTATES = new TvUIStates(new RuAttributes("", md));
		}

		/**
		 * Order matters here. ivContext must be set before getContext() is used, and the name
		 * plugin and its context must exist before cacheInfo, because setName calls them.
		 */
		public TvDisplayableElementInfo(ATvMetaDataBasedInstance elem, TvContext context) {
			ivDispElem = elem;
			ivContext = context;
			ivTag = elem.getTag();
			ivSecondaryTag = RuSeqNumber.nextTag("DEI");
			IPiNamePlugin namer = (IPiNamePlugin) getContext().getApp().getPlugin("plugin.name");
			ivNamePlugin = (namer != null) ? namer : cvDefNamePlugin;
			ivNameContext = new PiNamePluginContext(this, getContext().getApp());
			cacheInfo(elem);
		}

		/**
		 * Returns the Topology Visualization Context
		 *
		 * @return {@link TvContext}
		 */
		public final TvContext getContext() {
			return ivContext;
		}

		/**
		 * Convenience method.
		 *
		 * @return getContext().getApp().getResTypeList();
		 */
		public final TvResTypeList getResTypeList() {
			return getContext().getApp().getResTypeList();
		}

		/**
		 * Convenience method.
		 *
		 * @return getContext().getApp().getStatusList();
		 */
		public final TvStatusList getStatusList() {
			return getContext().getApp().getStatusList();
		}

		/**
		 * Elements of any other class leave every cached field as it was.
		 */
		private final void cacheInfo(ATvMetaDataBasedInstance elem) {
			if (elem instanceof TvNodeForRes)
				cacheNode((TvNodeForRes) elem);
			else if (elem instanceof TvLinkForRes)
				cacheLink((TvLinkForRes) elem);
			else if (elem instanceof TvConnectionLink)
				cacheConn((TvConnectionLink) elem);
			else if (elem instanceof TvViewerImage)
				cacheImage((TvViewerImage) elem);
			else if (elem instanceof TvViewerText)
				cacheText((TvViewerText) elem);
		} // cacheInfo

		/**
		 * setType must run first because setName and updateAdornmentSets switch on it. setRes
		 * resolves the resource type, which setIconSize and setLabelAttributes then read.
		 */
		private final void cacheNode(TvNodeForRes nfr) {
			setType(100);
			setRes(nfr.getResRefTag(), nfr);
			setIconSize("def.node.size", nfr);
			setUIStates(nfr.getUIStates());
			setLabelAttributes("label.node", getResType());
		}

		/**
		 * Unlike nodes, the icon size skips the element and is looked up on the resource type
		 * first, then in the application properties.
		 */
		private final void cacheLink(TvLinkForRes lfr) {
			setType(200);
			setRes(lfr.getResRefTag(), lfr);
			setIconSize("def.link.icon.size");
			setUIStates(lfr.getUIStates());
			setLabelAttributes("label.link", getResType());
		}

		/**
		 * A connection has no resource. Its name and resource type come from the element itself,
		 * and its status is a cSI that only carries the connection line colour.
		 */
		private final void cacheConn(TvConnectionLink cl) {
			setType(201);
			setName(getName(cl));
			updateResType(cl.getResTypeRefTag(), cl);
			ivCurrStatus = new cSI(cl);
			setIconSize("def.conn.icon.size");
			setUIStates(cl.getUIStates());
			setLabelAttributes("label.conn", getResType());
		}

		/**
		 * No resource type is resolved, so getResType stays null for images and no icon size or
		 * label attributes are set.
		 */
		private final void cacheImage(TvViewerImage image) {
			setType(300);
			updateImageInfo(image);
			setUIStates(TEXT_IMAGE_UISTATES);
		}

		/**
		 * The label key depends on the position. An absolute "pos" selects "label.text.free",
		 * otherwise "label.text.fixed". Passing null means there is never an override.
		 */
		private final void cacheText(TvViewerText text) {
			setType(301);
			setName(text.getText());
			setUIStates(TEXT_IMAGE_UISTATES);
			setLabelAttributes(isFreeText() ? "label.text.free" : "label.text.fixed", null);
		}

		private final void setType(int type) {
			ivElemType = type;
		}

		/**
		 * Returns "" for a null source or one without a "name" key, so names are never null.
		 */
		private final String getName(ATvMetaDataBasedInstance src) {
			return (null == src || false == src.containsKey("name")) ? "" : src.getString("name");
		}

		/**
		 * @see com.ibm.ps.tv.api.ITvDisplayableElementInfo#getType()
		 */
		public final int getType() {
			return ivElemType;
		}

		/**
		 * @see com.ibm.ps.tv.api.ITvDisplayableElementInfo#getSecondaryTag()
		 */
		public final String getSecondaryTag() {
			return ivSecondaryTag;
		}

		/**
		 * @see com.ibm.ps.tv.api.ITvDisplayableElementInfo#getRes()
		 */
		public final TvRes getRes() {
			return ivRes;
		}

		/**
		 * @see com.ibm.ps.tv.api.ITvDisplayableElementInfo#getResType()
		 */
		public final TvResType getResType() {
			return ivResType;
		}

		/**
		 * @see com.ibm.ps.tv.api.ITvDisplayableElementInfo#getResTypeImage1()
		 */
		public final ImageIcon getResTypeImage1() {
			return ivResTypeImage1;
		}

		/**
		 * @see com.ibm.ps.tv.api.ITvDisplayableElementInfo#getResTypeImage2()
		 */
		public final ImageIcon getResTypeImage2() {
			return ivResTypeImage2;
		}

		/**
		 * @see com.ibm.ps.tv.api.ITvDisplayableElementInfo#getResTypeImageThreshold()
		 */
		public final double getResTypeImageThreshold() {
			return ivResTypeImageThreshold;
		}

		/**
		 * @see com.ibm.ps.tv.api.ITvDisplayableElementInfo#getResTypeText()
		 */
		public final String getResTypeText() {
			return ivResTypeText;
		}

		/**
		 * @see com.ibm.ps.tv.api.ITvDisplayableElementInfo#getResTypeAbbrev()
		 */
		public final String getResTypeAbbrev() {
			return ivResTypeAbbrev;
		}

		/**
		 * @see com.ibm.ps.tv.api.ITvDisplayableElementInfo#getCurrentStatus()
		 */
		public final ITvDisplayableElementInfo.StatusInfo getCurrentStatus() {
			return ivCurrStatus;
		}

		/**
		 * @see com.ibm.ps.tv.api.ITvDisplayableElementInfo#getPreviousStatus()
		 */
		public final ITvDisplayableElementInfo.StatusInfo getPreviousStatus() {
			return ivPrevStatus;
		}

		/**
		 * @see com.ibm.ps.tv.api.ITvDisplayableElementInfo#getText()
		 */
		public final String getText() {
			// Valid only for text elements (type 301). Other elements make the cast throw
			// ClassCastException.
			return ((TvViewerText) getElement()).getName();
		}

		/**
		 * @see com.ibm.ps.tv.api.ITvDisplayableElementInfo#getTextColor()
		 */
		public final Color getTextColor() {
			TvViewerText elem = (TvViewerText) getElement();
			// An explicit "color" on the element wins. Otherwise the VPM default for free or fixed
			// text is used, chosen by isFreeText.
			return (elem.containsKey("color")) ? elem.getColor("color")
					: (isFreeText()) ? getContext().getVPM().getFreeTextColor() : getContext().getVPM().getFixedTextColor();
		}

		/**
		 * @see com.ibm.ps.tv.api.ITvDisplayableElementInfo#getTextFont()
		 */
		public final Font getTextFont() {
			TvViewerText elem = (TvViewerText) getElement();
			// Same precedence as getTextColor: the element's "font" first, then the VPM free or
			// fixed text font.
			return (elem.containsKey("font")) ? elem.getFont("font")
					: (isFreeText()) ? getContext().getVPM().getFreeTextFont() : getContext().getVPM().getFixedTextFont();
		}

		/**
		 * @see com.ibm.ps.tv.api.ITvDisplayableElementInfo#isFreeText()
		 */
		public final boolean isFreeText() {
			return getPoint().isAbsolute();
		}

		/**
		 * @see com.ibm.ps.tv.api.ITvDisplayableElementInfo#getIcon()
		 */
		public final ImageIcon getIcon() {
			return ivIcon;
		}

		/**
		 * @see com.ibm.ps.tv.api.ITvDisplayableElementInfo#getDefaultIconSize()
		 */
		public final Dimension getDefaultIconSize() {
			return ivIconSize;
		}

		/**
		 * @see com.ibm.ps.tv.api.ITvDisplayableElementInfo#getElement()
		 */
		public final ATvMetaDataBasedInstance getElement() {
			return ivDispElem;
		}

		/**
		 * @see com.ibm.ps.tv.api.ITvDisplayableElementInfo#getName()
		 */
		public final String getName() {
			return ivEditedName;
		}

		/**
		 * @see com.ibm.ps.tv.api.ITvDisplayableElementInfo#getUnEditedName()
		 */
		public final String getUnEditedName() {
			return ivUnEditedName;
		}

		/**
		 * @see com.ibm.ps.tv.api.ITvDisplayableElementInfo#getAdornmentSets()
		 */
		public final List getAdornmentSets() {
			return ivLayers;
		}

		/**
		 * @see com.ibm.ps.tv.api.ITvDisplayableElementInfo#getPoint()
		 */
		public final RuPoint getPoint() {
			return getElement().getPoint("pos");
		}

		/**
		 * @see com.ibm.ps.tv.api.ITvDisplayableElementInfo#getTag()
		 */
		public final String getTag() {
			return ivTag;
		}

		/**
		 * @see com.ibm.ps.tv.api.ITvDisplayableElementInfo#getUIStates()
		 */
		public final TvUIStates getUIStates() {
			return ivUIStates;
		}

		/**
		 * @see com.ibm.ps.tv.api.ITvDisplayableElementInfo#updateCache()
		 */
		public final void updateCache() {
			// For node and link elements this runs setRes again, which calls updateStatus, so the
			// status held before the call becomes the previous status.
			cacheInfo(getElement());
		}

		/**
		 * @see com.ibm.ps.tv.api.ITvDisplayableElementInfo#processResourceUpdate(com.ibm.ps.tv.api.TvRes,
		 *      com.ibm.ps.tv.api.TvResUpdate)
		 */
		public final void processResourceUpdate(TvRes res, TvResUpdate upd) {
			// Unlike updateCache, only the parts that the update carries are refreshed.
			setRes(res, upd);
		}

		/**
		 * Resolves a resource tag through the data model. When it is missing, error TV0100E is
		 * reported and a placeholder resource is built. For ref "r1" its name becomes "??? r1
		 * ???", its status is the metadata default of "stat", its type is the first entry of the
		 * resource type list and its timestamp is the current time.
		 */
		private final void setRes(String ref, ATvMetaDataBasedInstance obj) {
			TvRes res = getContext().getDM().getModelData().getResList().findRes(ref);
			if (null == res) {
				if (isServiceabilityAvailable())
					getServiceability().exception(
							SC_SR,
							new IllegalArgumentException(UilMessageFormat.format("\n{0}: Bad RES reference \"{1}\" in {2}", new Object[] { "TV0100E",
									ref, obj })));
				RuMetaData rmdRes = getContext().getApp().getMetaDataList().getRes();
				long s = ((RuMetaData.NUMBER) rmdRes.find("stat")).getDefault();
				// Requires a non-empty resource type list. With an empty list, get(0) fails.
				String rt = ((TvResType) getResTypeList().get(0)).getTag();
				res = new TvRes(rmdRes, ref, badData(ref), rt, s, new Date(), null);
			}
			setRes(res);
		}

		/**
		 * Full refresh: name, then resource type with its images, texts and adornments, then
		 * status rotation.
		 */
		private final void setRes(TvRes res) {
			ivRes = res;
			setName(getName(getRes()));
			updateResType(res.getResTypeRefTag(), ivRes);
			updateStatus();
		}

		private final void setRes(TvRes res, TvResUpdate upd) {
			ivRes = res;
			setName(getName(getRes()));
			// The resource type is re-resolved only when the update contains "ref.rt", and the
			// status rotates only when the update defines a status. Otherwise the previous status
			// is kept.
			if (upd.containsKey("ref.rt"))
				updateResType(res.getResTypeRefTag(), ivRes);
			if (upd.isStatusDefined())
				updateStatus();
		}

		/**
		 * Looks up the type tag. If it is unknown, TV0101E is reported and a placeholder type is
		 * built from the resource metadata, with every text set to "??? <ref> ???". The type's
		 * images, threshold, localized full and abbreviated texts and adornment sets are then
		 * cached from whichever type resulted.
		 */
		private final void updateResType(String ref, ATvMetaDataBasedInstance obj) {
			ivResType = getResTypeList().findResType(ref);
			if (null == ivResType) {
				if (isServiceabilityAvailable())
					getServiceability().exception(
							SC_URT,
							new IllegalArgumentException(UilMessageFormat.format("\n{0}: Bad RESTYPE reference \"{1}\" in {2}", new Object[] {
									"TV0101E", ref, obj })));
				String bad = badData(ref);
				RuMetaData rmdRes = getContext().getApp().getMetaDataList().getRes();
				ivResType = new TvResType(rmdRes, ref, bad, bad, null, bad);
			}
			ivResTypeImage1 = TvAppUtil.getImage(getContext().getApp(), ivResType, true);
			ivResTypeImage2 = TvAppUtil.getImage(getContext().getApp(), ivResType, false);
			ivResTypeImageThreshold = ivResType.getImageThreshold();
			// If the type has no second image, the first one is used, so callers get a single
			// image for both sizes.
			if (null == ivResTypeImage2)
				ivResTypeImage2 = ivResTypeImage1;
			ivResTypeText = getNlsText(ivResType, true);
			ivResTypeAbbrev = getNlsText(ivResType, false);
			updateAdornmentSets(ivResType);
		} // updateResType

		/**
		 * Assumes the application is a TvAppImpl. The renderer plugin is chosen per resource type,
		 * and types other than 100, 200 and 201 leave ivLayers unchanged.
		 */
		private final void updateAdornmentSets(TvResType resType) {
			int type = getType();
			ITvTopologyRendererPlugin tp = ((TvAppImpl) getContext().getApp()).getRendererPlugin(resType);
			if (type == 100) {
				ivLayers = tp.getNodeAdornmentSets();
			} else if (type == 200) {
				ivLayers = tp.getLinkAdornmentSets();
			} else if (type == 201) {
				ivLayers = tp.getConnectionAdornmentSets();
			}
		}

		private final void updateStatus() {
			// Rotation order matters: the old current status is saved before a new rSI is built
			// from ivRes.
			ivPrevStatus = ivCurrStatus;
			ivCurrStatus = new rSI(ivRes);
		}

		/**
		 * Placeholder text for unresolved references, for example "abc" becomes "??? abc ???".
		 */
		private final String badData(String tag) {
			return "??? " + tag + " " + "???";
		}

		private final void updateImageInfo(TvViewerImage image) {
			setName(getName(image));
			ivIcon = getContext().getApp().getResourceIcon(getName());
		}

		private final String getNlsText(ITvFieldAccess_NLS elem, boolean fullText) {
			return TvAppUtil.getNlsText(getContext().getApp(), getContext().getLocale(), elem, fullText);
		}

		/**
		 * ivUnEditedName keeps the raw text. Nodes, links and connections pass it through the
		 * matching name plugin method, and every other type shows it unchanged.
		 */
		private final void setName(String name) {
			ivUnEditedName = name;
			switch (getType()) {
			case 100:
				ivEditedName = ivNamePlugin.editNodeName(ivUnEditedName, ivNameContext);
				break;
			case 200:
				ivEditedName = ivNamePlugin.editLinkName(ivUnEditedName, ivNameContext);
				break;
			case 201:
				ivEditedName = ivNamePlugin.editConnectionName(ivUnEditedName, ivNameContext);
				break;
			default:
				ivEditedName = ivUnEditedName;
			}
		}

		private final void setIconSize(String appPropName) {
			setIconSize(appPropName, null);
		}

		/**
		 * Precedence: the node's own property, then the resource type, then the application
		 * properties. The point's x and y become width and height, so (32,24) gives Dimension
		 * 32x24. A non-null resource type is required, so this is never called for images or text.
		 */
		private final void setIconSize(String appPropName, TvNodeForRes obj) {
			Point size = null;
			if (null != obj && obj.containsKey(appPropName)) {
				size = obj.getPoint(appPropName);
			} else if (getResType().containsKey(appPropName)) {
				size = getResType().getPoint(appPropName);
			} else {
				size = getContext().getApp().getAppProperties().getPoint(appPropName);
			}
			ivIconSize = new Dimension(size.x, size.y);
		}

		private final void setUIStates(TvUIStates states) {
			ivUIStates = states;
		} // setUIStates

		/**
		 * Resolved on each call when there is no override, so later changes in the monitored HDM
		 * show through.
		 */
		public final RuAttributes getLabelAttributes() {
			return (null == ivLabelAttributesOverride) ? getContext().getVPM().getMonitoredHDM().getAttributes(ivLabelAttributesKey) : ivLabelAttributesOverride;
		} // getLabelAttributes

		private final void setLabelAttributes(String attributesKey, TvResType resType) {
			ivLabelAttributesKey = attributesKey;
			// Cleared on every call, so a re-cache after the resource type changes drops an
			// override the new type does not define.
			ivLabelAttributesOverride = null;
			if (null != resType) {
				if (resType.containsKey(ivLabelAttributesKey))
					ivLabelAttributesOverride = resType.getAttributes(ivLabelAttributesKey);
			}
		}

		/**
		 * Debug rendering of identity, names, label key and override, resource, both statuses,
		 * resource type and the wrapped element.
		 */
		public final String toString() {
			StringBuffer s = new StringBuffer(1000);
			s.append(CN).append('@').append(Integer.toHexString(hashCode())).append('[').append("sTag=").append(ivSecondaryTag).append(',').append("tag=").append(
					ivTag).append(',').append("type=").append(ivElemType).append(',').append("name=\"").append(ivUnEditedName).append("\",").append("editName=\"")
					.append(ivEditedName).append("\",").append("label=[").append("key=").append(ivLabelAttributesKey).append(',').append("override=\"")
					.append(ivLabelAttributesOverride).append("\"],").append("res=").append(ivRes).append(',').append("cStat=").append(ivCurrStatus).append(',')
					.append("pStat=").append(ivPrevStatus).append(',').append("resType=").append(ivResType).append(',').append("instance=").append(ivDispElem);
			return s.toString();
		} // toString

		/**
		 * Returns whether serviceability is available in the context.
		 *
		 * @return the context's isServiceabilityAvailable().
		 */
		public final boolean isServiceabilityAvailable() {
			return ivContext.isServiceabilityAvailable();
		} // isServiceabilityAvailable

		/**
		 * Returns whether serviceability is active in the context.
		 *
		 * @return the context's isServiceabilityActive().
		 */
		public final boolean isServiceabilityActive() {
			return ivContext.isServiceabilityActive();
		} // isServiceabilityActive

		/**
		 * Returns the context's serviceability.
		 *
		 * @return the context's getServiceability().
		 */
		public final IUilServiceability getServiceability() {
			return ivContext.getServiceability();
		} // getServiceability

		/**
		 * Drops object references when the element is discarded. Afterwards anything that goes
		 * through getContext() throws NullPointerException, while the tags, names and label key
		 * are kept.
		 */
		public final void objectHouseKeeping() {
			ivDispElem = null;
			ivContext = null;
			ivRes = null;
			ivResType = null;
			ivResTypeImage1 = ivResTypeImage2 = null;
			ivIcon = null;
			ivCurrStatus = ivPrevStatus = null;
			ivIconSize = null;
			ivLayers = null;
			ivNamePlugin = null;
			ivNameContext = null;
			ivUIStates = null;
			ivLabelAttributesOverride = null;
		} // objectHouseKeeping

		/**
		 * Immutable status snapshot. Subclass constructors fill the protected fields, and the
		 * final getters only expose them.
		 */
		private abstract class SI implements ITvDisplayableElementInfo.StatusInfo {
			protected TvStatus ivStatus;
			protected RuColor ivColor;
			protected RuColor ivContrastColor;
			protected Date ivTS;
			protected String ivNlsFull;
			protected String ivNlsAbbrev;

			/**
			 * @see com.ibm.ps.tv.api.ITvDisplayableElementInfo.StatusInfo#getStatus()
			 */
			public final TvStatus getStatus() {
				return ivStatus;
			}

			/**
			 * @see com.ibm.ps.tv.api.ITvDisplayableElementInfo.StatusInfo#getFullText()
			 */
			public final String getFullText() {
				return ivNlsFull;
			}

			/**
			 * @see com.ibm.ps.tv.api.ITvDisplayableElementInfo.StatusInfo#getAbbrevText()
			 */
			public final String getAbbrevText() {
				return ivNlsAbbrev;
			}

			/**
			 * @see com.ibm.ps.tv.api.ITvDisplayableElementInfo.StatusInfo#getColor()
			 */
			public final RuColor getColor() {
				return ivColor;
			}

			/**
			 * @see com.ibm.ps.tv.api.ITvDisplayableElementInfo.StatusInfo#getContrastColor()
			 */
			public final RuColor getContrastColor() {
				return ivContrastColor;
			}

			/**
			 * @see com.ibm.ps.tv.api.ITvDisplayableElementInfo.StatusInfo#getTS()
			 */
			public final Date getTS() {
				return ivTS;
			}
		}

		private class cSI extends SI {
			cSI(TvConnectionLink conn) {
				// Both colours are the VPM connection line colour. Status, texts and timestamp
				// stay null, and getIcon always returns null.
				ivColor = ivContrastColor = getContext().getVPM().getConnectionLineColor();
			}

			/**
			 * @see com.ibm.ps.tv.api.ITvDisplayableElementInfo.StatusInfo#getIcon(boolean,
			 *      boolean)
			 */
			public final ImageIcon getIcon(boolean size2, boolean show) {
				return null;
			}
		}

		private class rSI extends SI {
			/**
			 * Resolves the resource's numeric status in the status list. An unknown code is
			 * reported as warning TV0110W and replaced by a placeholder status with the default
			 * colours and icons for -1 and the texts "??? <code> ???". The colours, localized
			 * texts and status timestamp are then copied.
			 */
			rSI(TvRes res) {
				long st = res.getStatus();
				ivStatus = getStatusList().findStatus(st);
				if (null == ivStatus) {
					if (isServiceabilityAvailable())
						getServiceability().text(
								SC_RSI_CON,
								"{0}: Bad STATUS value \"{1}\" in resource {2}",
								new Object[] { "TV0110W", RuEncode.asString(st),
										res });
					String bad = badData(RuEncode.asString(st));
					ivStatus = new TvStatus(getContext().getApp().getMetaDataList().getStatus(), st, new RuColor(UilStatusInfoHelper
							.getDefaultStatusBackground(-1)), new RuColor(UilStatusInfoHelper.getDefaultStatusForeground(-1)), bad, bad);
					ivStatus.setCachedImage1(UilStatusInfoHelper.getDefaultStatusIcon(-1));
					ivStatus.setCachedImage2(UilStatusInfoHelper.getDefaultStatusSmallIcon(-1));
				}
				ivColor = ivStatus.getColor();
				ivContrastColor = ivStatus.getContrastColor();
				ivNlsFull = getNlsText(ivStatus, true);
				ivNlsAbbrev = getNlsText(ivStatus, false);
				ivTS = res.getStatusTS();
			}

			/**
			 * @see com.ibm.ps.tv.api.ITvDisplayableElementInfo.StatusInfo#getIcon(boolean,
			 *      boolean)
			 */
			public final ImageIcon getIcon(boolean size2, boolean show) {
				ImageIcon icon = null;
				TvStatusAttributes attr = ivStatus.getStatusAttributes();
				// When show is false an icon is always returned. When it is true, an icon is
				// returned only if the status attributes allow it. size2 picks the second cached
				// image over the first.
				if (!show || attr.getShow())
					icon = (size2) ? ivStatus.getCachedImage2() : ivStatus.getCachedImage1();
				return icon;
			}
		}
	} // TvDisplayableElementInfo
