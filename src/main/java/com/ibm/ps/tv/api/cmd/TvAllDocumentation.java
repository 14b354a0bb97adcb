package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.reuse.app.ui.RuHtmlPanel;
import com.ibm.ps.reuse.app.ui.RuUIUtil;
import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.reuse.data.RuMetaDataDocData;
import com.ibm.ps.reuse.text.RuAttrSet;
import com.ibm.ps.reuse.text.RuHtmlWriter;
import com.ibm.ps.tv.api.ATvMetaDataInstanceList;
import com.ibm.ps.tv.api.ITvApp;
import com.ibm.ps.tv.api.TvDocFactory;
import com.ibm.ps.tv.api.TvFactory;
import com.ibm.ps.tv.api.TvLabelAttributes;
import com.ibm.ps.tv.api.TvLayoutParameters;
import com.ibm.ps.tv.api.TvListOfMetaData;
import com.ibm.ps.tv.api.TvResTypeList;
import com.ibm.ps.tv.api.TvStatusList;
import com.ibm.ps.tv.api.TvTSSFactory;
import com.ibm.ps.uil.BuildInfo;
import com.ibm.ps.uil.IUilConstants;
import com.ibm.ps.uil.util.UilButtonPanelBean;
import com.ibm.ps.uil.util.UilStatusInfoHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Command (CLASS) - Display documentation for the 'smarter' 
 * topology METADATA objects and their instances.</p>
 * 
 */
public class TvAllDocumentation
  extends ATvCmdWithCommonProcessing {
// ===================================================================
// Shared
// -------------------------------------------------------------------
private static final String COPYRIGHT = IUilConstants.COPYRIGHT;
/**
 * Version text is the three build parts joined with dots, fixed once when the class loads.
 */
private static final String
  VRM = BuildInfo.getV()+"."+BuildInfo.getR()+"."+BuildInfo.getM();

private static final String
  TITLE_BASE = "PS "+ VRM +" Topology Object Documentation";
private static final String
  TITLE_READY = TITLE_BASE;
private static final String
  TITLE_INIT = TITLE_BASE + " - Populating";
/**
 * Ends in " - " so anotherPopulated can append the running tab count, giving "... - Populating -
 * 3".
 */
private static final String
  TITLE_ADDED = TITLE_INIT + " - ";

/**
 * A null tab background falls back to the tabbed pane's own color, so C_DEFAULT, C_TV and C_VIEWER
 * tabs keep the default look. C_BUILT_IN shares C_PRODUCT's color.
 */
private static Color
  C_DEFAULT = null,
  C_TV = null,
  C_PRODUCT = new Color(255, 255, 204),
  C_BUILT_IN = C_PRODUCT,
  C_APP = new Color(255, 204, 204),
  C_VIEWER = null;
// -------------------------------------------------------------------
// Constants
// -------------------------------------------------------------------
static RuMetaDataDocData.List	AP_FD;
/**
 * These shared doc lists are filled together by prepareDocData and reused by every dialog.
 */
static RuMetaDataDocData.List	LP_FD;
static RuMetaDataDocData.List S_FD;
static RuMetaDataDocData.List VP_FD;
static RuMetaDataDocData.List S_INST;
// ===================================================================
/**
 * ctor.
 */
public TvAllDocumentation() {
  // Runs in every mode.
  super(ATvCmdWithCommonProcessing.SM_ALL);
  setRuntimeEnv(SE_APP_APPLET);
  // Must run before any DocDialog is built, since docMeta and docInstances read S_FD and S_INST
  // and never check them for null.
  prepareDocData();
} // end of constructor

// ===================================================================
/**
 * Perform the action.
 * 
 * <p><em>COMMON</em> command processing - this is the 
 * 'unique' part of this command.</p>
 * 
 */
public final void commonProcessing(TvCmdData inData) {

  // The dialog is modeless, so this returns at once while tabs are still being filled on a
  // background thread.
  DocDialog dct = new DocDialog(this, inData);
  dct.setVisible(true);

} // end of commonProcessing

// ===================================================================
/**
 * For standalone testing.
 * 
 */
public static final void main(String[] args) {

  // Ensure all meta-data is created (hopefully valid!)
  TvFactory.makeResMetaData();

  // Process request...
  TvAllDocumentation cmd = new TvAllDocumentation();
  // Null data means standalone: no owner frame, no product tabs, and primary tab titles without a
  // product prefix.
  cmd.commonProcessing(null);

} // end of main

// ===================================================================
// ===================================================================
static class DocDialog extends JDialog {
// ===================================================================
//
// DUMP and CANCEL buttons.
// ===================================================================
final JTabbedPane ivTabbed;
/**
 * Null when running standalone; runningStandalone and the product-tab step both key off this.
 */
private final TvCmdData ivData;
private final TvAllDocumentation owner;
// -------------------------------------------------------------------
// Startup status
// -------------------------------------------------------------------
private int ivPopulated;
// ===================================================================
/**
 * ctor.
 * 
 */
DocDialog(TvAllDocumentation inOwner, TvCmdData inData) {
  // No owner frame when standalone. The final false makes the dialog modeless.
  super(
    inData == null ? null : TvCmdUtil.getOwningFrame(inData),
    TvAllDocumentation.TITLE_INIT,
    false);

  owner = inOwner;
  // Starts at 1 and is post-incremented, so the first added sub-tab shows "- 1".
  ivPopulated = 1;
  // Must be assigned before generateClientArea runs, which places this pane in the dialog.
  ivTabbed = new JTabbedPane();
  ivData = inData;

  // Generate everything needed...
  JPanel top = new JPanel(new BorderLayout());
  top.add(generateClientArea(), BorderLayout.CENTER);
  top.add(generateButtonArea(), BorderLayout.SOUTH);

  // Setup basics
  getContentPane().add(top);
  setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
				
  RuUIUtil.center(this, 70, 70, 70, 70);

  // Kick off the population...
  Populater p = new Populater();
  // Filling runs off the event thread so the empty dialog can appear first. Each sub-tab is queued
  // back onto the event thread.
  new Thread(p).start();

} // end of constructor

// ===================================================================
/**
 * Determine if 'running' alone...
 * 
 */
private final boolean runningStandalone() {

  return ivData == null;

} // end of runningStandalone

// ===================================================================
/**
 * Generate the 'client' area.
 * 
 * <p>The tabs are added LATER.</p>
 * 
 * @return Swing component representing the top-level client area
 */
final JComponent generateClientArea() {

  JPanel p = new JPanel(new BorderLayout());

  // Setup the client area - main area is ALL tabs...
  ivTabbed.setTabPlacement(javax.swing.SwingConstants.LEFT);

  p.add(ivTabbed, java.awt.BorderLayout.CENTER);

  return p;
} // end of generateClientArea

// ===================================================================
/**
 * Generate the &quot;buttons&quot; area.
 * 
 * @return Swing component at the bottom of the dialog
 */
final javax.swing.JComponent generateButtonArea() {

  // Setup, primarily for the "button" area...
  UilButtonPanelBean bBean = new UilButtonPanelBean();

  // ---------------------------------------
  javax.swing.JButton dump = new javax.swing.JButton("Dump");
  // The casts rely on every primary tab being a TabContent and every sub-tab being the RuHtmlPanel
  // from docMeta or docInstances. The HTML goes to standard output.
  ActionListener dumpAL =
    new ActionListener() {
  public void actionPerformed(ActionEvent ae) {

    // Dig out the CURRENT HTML viewer...
    TabContent tc = (TabContent) ivTabbed.getSelectedComponent();
    if (tc == null) {return;}
    JTabbedPane tp = tc.getTabbedPane();
    RuHtmlPanel html = (RuHtmlPanel) tp.getSelectedComponent();
    if (html == null) {return;}
    System.out.println(html.getHtmlDocument());

  } // end of actionPerformed
  }; // end of dumpAl
  dump.addActionListener(dumpAL);
  bBean.add(dump);

  // ---------------------------------------
  JButton cancel = new javax.swing.JButton("Cancel");
  ActionListener cancelAL =
    new ActionListener() {
  public void actionPerformed(ActionEvent ae) {
    // Bail OUT
    dispose();
  } // end of actionPerformed
  }; // end of cancelAl
  cancel.addActionListener(cancelAL);
  cancel.requestFocus();
  // Makes Enter press Cancel, which closes the dialog.
  SwingUtilities.getRootPane(this).setDefaultButton(cancel);
  bBean.add(cancel);

  return bBean;
} // end of generateButtonArea

// ===================================================================
/**
 * Update GUI for "ready".
 * 
 * @see #anotherPopulated
 */
final void completelyPopulated() {
  // Replaces the "Populating" progress title once every queued tab has been added.
  setTitle(TvAllDocumentation.TITLE_READY);
} // end of completelyPopulated

// ===================================================================
/**
 * Update GUI - done with each tab "added".
 * 
 * @see #completelyPopulated
 */
final void anotherPopulated() {
  // Called only from AddTab.run on the event thread, so ivPopulated changes on one thread only. It
  // counts sub-tabs, not primary tabs.
  setTitle(TvAllDocumentation.TITLE_ADDED + ivPopulated++);
} // end of anotherPopulated

// ===================================================================
// ===================================================================
// Actual code that populates the dialog - FILLS the client area.
// -------------------------------------------------------------------
// Do as thread since otherwise, anything put in the dialog WAITS until 
// after most of the tables have been built!
// ===================================================================
// ===================================================================
class Populater
  implements Runnable {
// ===================================================================
// ===================================================================
/**
 * Run general standard as well as product specific.
 * 
 */
public final void run() {

  // -------------------------------------------------------
  // SORT OF in definition order...
  // -------------------------------------------------------
  // Standard meta-data
  addProductMetadata(
    "TV",
    TvFactory.makeListOfStandardMetaData());

  // Layout
  addLayout();

  // Standard instances
  TvListOfMetaData stdMDList = TvFactory.makeListOfStandardMetaData();
  // The standard list is passed down only so the Tivoli Standard Status tab can be built from it.
  addProductInstances(
    "TV",
    stdMDList,
    new TvResTypeList(),
    new TvStatusList());

  // Product specific - if present...
  if (ivData != null) {
    // Product tabs come after the standard ones and only when command data exists, never in
    // standalone mode.
    ITvApp app = ivData.getApp();

    // Product meta-data
    addProductMetadata(
      app.getTag(), app.getMetaDataList());
    // Product instances
    addProductInstances(
      app.getTag(),
      app.getMetaDataList(),
      app.getResTypeList(),
      app.getStatusList());
  } // end "product specific"

  // We are finally done!
  SwingUtilities.invokeLater(new Runnable() {
  // invokeLater runs tasks in order, so this title change lands after every AddTab queued above.
  public void run() {
    completelyPopulated();
  } }); 

} // end of run

// ===================================================================
// ===================================================================
/**
 * Primary tab labels...
 * 
 * @param inProductTag The product the information originated from.
 * @param inSelection The textual concept to display (ex: Metadata).
 * @return Fully built string
 */
private final String makePrimaryTabText(String inProductTag,
                                        String inSelection) {

  // Standalone gives "Metadata"; otherwise the product tag leads, as in "TV: Metadata".
  return runningStandalone() ?
    inSelection : inProductTag + ": " + inSelection;

} // end of makePrimaryTabText

// ===================================================================
// ===================================================================
/**
 * Add tabs for metadata - 'standard' and product specific.
 * 
 * @param inAppType The application type tag ("TV" for standard)
 * @param inMDList The actual 'data' to document
 */
private final void addProductMetadata(String inAppType,
                                      TvListOfMetaData inMDList) {

  // The tag "TV" alone marks standard content, and it must not be null. A product tagged "TV"
  // would be labelled standard.
  boolean standard = inAppType.equals("TV");
  final String PT_DESC =
    "Defines the meta-data for ";
  
  // Build primary HTML content & legend...
  final RuHtmlWriter hw = new RuHtmlWriter();
  hw.startHTML()
    .startFONT(RuAttrSet.FONT_1_BIGGER)
    .text("These are the metadata definitions for the ")
    .text(standard ?
      "standard" :
      inAppType + " product")
    .text(" topology objects.")
    .endFONT()
    .endHTML();

  // Add to tabbed, and capture the tabbed pane
  TabContent pane = new TabContent(DocDialog.this, hw.toString());
  JTabbedPane tp = pane.getTabbedPane();

  // Finally, add PRIMARY tab for everything...
  addPrimaryTab(
    standard,
    makePrimaryTabText(inAppType, "Metadata"),
    "Metadata definitions for topology objects",
    pane);

  // Next, add each of the 'individual' tabs for each object
  addTab(tp,
    "App Properties",
    docMeta("Application Properties",
      PT_DESC + "all application-level properties.",
      "\"Application Properties\" MetaData",
      inMDList.getAppProperties(),
      AP_FD),
    PT_DESC + "all application-level properties.",
    C_APP);

  // The docMeta overloads differ only in how many extra field-doc lists they take. Missing lists
  // pass as null and are skipped.
  addTab(tp,
    "Connection",
    docMeta("Connection Link",
      PT_DESC + "a connection between two nodes.",
      "\"Connection Link\" MetaData",
      inMDList.getConnectionLink()),
    PT_DESC + "a connection between two nodes.",
    C_VIEWER);

  addTab(tp,
    "Image",
    docMeta("Viewer Image",
      PT_DESC + "viewer image elements.",
      "\"Viewer Image\" MetaData",
      inMDList.getViewerImage()),
    PT_DESC + "viewer image elements.",
    C_VIEWER);

  addTab(tp,
    "Link",
    docMeta("Link for Resource",
      PT_DESC + "a link that's backed by a resource.",
      "\"Link for Resource\" MetaData",
      inMDList.getLinkForRes()),
    PT_DESC + "a link that's backed by a resource.",
    C_VIEWER);

  addTab(tp,
    "Node",
    docMeta("Node for Resource",
      PT_DESC + "a node that's backed by a resource.",
      "\"Node for Resource\" MetaData",
      inMDList.getNodeForRes(),
      AP_FD),
    PT_DESC + "a node that's backed by a resource.",
    C_VIEWER);

  addTab(tp,
    "Resource",
    docMeta("Resource",
      PT_DESC + "a resource.",
      "\"Resource\" MetaData",
      inMDList.getRes()),
    PT_DESC + "a resource.",
    C_VIEWER);

  // Extra field docs are added after the shared S_FD list, in the order given here.
  addTab(tp,
    "Resource Type",
    docMeta("Resource Type",
      PT_DESC + "a resource type.",
      "\"Resource Type\" MetaData",
      inMDList.getResType(),
      AP_FD,
      VP_FD,
      TvLabelAttributes.getFieldDoc()),
    PT_DESC + "a resource type.",
    C_APP);

  addTab(tp,
    "Resource Update",
    docMeta("Resource Update",
      PT_DESC + "a resource update.",
      "\"Resource Update\" MetaData",
      inMDList.getResUpdate()),
    PT_DESC + "a resource update.",
    C_VIEWER);

  addTab(tp,
    "Status",
    docMeta("Status",
      PT_DESC + "status.",
      "\"Status\" MetaData",
      inMDList.getStatus()),
    PT_DESC + "status.",
    C_APP);

  addTab(tp,
    "Text",
    docMeta("Viewer Text",
      PT_DESC + "viewer text elements.",
      "\"Viewer Text\" MetaData",
      inMDList.getViewerText()),
    PT_DESC + "viewer text elements.",
    C_VIEWER);

  addTab(tp,
    "Viewer Properties",
    docMeta("Viewer Properties",
      PT_DESC + "all viewer-level properties.",
      "\"Viewer Properties\" MetaData",
      inMDList.getViewerProperties(),
      LP_FD,
      VP_FD,
      TvLabelAttributes.getFieldDoc()),
    PT_DESC + "all viewer-level properties.",
    C_VIEWER);

} // end of addProductMetadata

// ===================================================================
/**
 * Add a primary tab to the list of primary tabs...
 * 
 * @param inStandard True - 'default' color, False - product specific
 * @param inTitle Tab title
 * @param inToolTip Tip text 
 * @param inContent Content for the initial tab
 */
private final void addPrimaryTab(final boolean inStandard,
                                 final String inTitle,
                                 final String inToolTip,
                                 final JComponent inContent) {

  SwingUtilities.invokeLater(new Runnable() {
  public void run() {
  // Add the tab...
  ivTabbed.addTab(inTitle, null, inContent, inToolTip);

  // Color based upon type/
  int i = ivTabbed.getTabCount() - 1;
  // addTab appends, so the new tab is the last index. Standard tabs get C_TV, which is null, and
  // so keep the default background.
  ivTabbed.setBackgroundAt(i,
    inStandard ?
      TvAllDocumentation.C_TV : 
      TvAllDocumentation.C_PRODUCT);
  } });

} // end of addPrimaryTab

// ===================================================================
/**
 * Add tabs for instances - 'standard' and product specific.
 * 
 * @param inAppType The application type tag ("TV" for standard)
 * @param inStdMDList the standard list - faster NOT to rebuild for each product
 * @param inResTypeList The actual 'data' to document
 * @param inStatusList The actual 'data' to document
 */
private final void addProductInstances(String inAppType,
                                       TvListOfMetaData inStdMDList,
                                       TvResTypeList inResTypeList,
                                       TvStatusList inStatusList) {

  // Same "TV" test as addProductMetadata. It picks both the legend wording and the primary tab
  // color.
  boolean standard = inAppType.equals("TV");
  final String PT_DESC =
    "These are the defined ";
  final String APP_PART =
    standard ?
      "standard" :
      inAppType + " product";

  // Build primary HTML content & legend...
  final RuHtmlWriter hw = new RuHtmlWriter();
  hw.startHTML()
    .startFONT(RuAttrSet.FONT_1_BIGGER)
    .text(PT_DESC)
    .text(APP_PART)
    .text(" topology object instances.")
    .endFONT()
    .endHTML();

  // Add to tabbed, and capture the tabbed pane
  TabContent pane = new TabContent(DocDialog.this, hw.toString());
  JTabbedPane tp = pane.getTabbedPane();

  // Finally, add PRIMARY tab for everything...
  addPrimaryTab(
    standard,
    makePrimaryTabText(inAppType, "Instances"),
    "Defined topology object instances",
    pane);

  // Next, add each of the 'individual' tabs for each object
  addTab(tp,
    "Resource Type",
    docInstances("Resource Type",
      PT_DESC + "resource types.",
      inAppType,
      "\"Resource Type\" Instances",
      inResTypeList),
    "These are the currently defined resource types.",
    C_DEFAULT);

  addTab(tp,
    "Status",
    docInstances("Status",
      PT_DESC + "status values.  The \"tag\" of each status is its value.",
      inAppType,
      "\"Status\" Instances",
      inStatusList),
    "These are the currently defined status values",
    C_DEFAULT);

  // As with everything else above, built 'on-the-fly'
  if (standard) {
    // Tivoli Standard Status (TSS) - ALL of the TSS values.
    String title = "Status, Tivoli Standard";
      // Only the standard instance tabs get this extra sub-tab. It is built from the standard
      // metadata list passed in.
      addTab(tp,
        title,
        docInstances(title,
          "These are ALL" + 
            " of the Tivoli Standard Status (TSS) values.  " + 
            "The \"tag\" of each status is its value.",
          inAppType,
          "\"Tivoli Standard Status\" Instances",
          TvTSSFactory.makeStatusList(inStdMDList, true, UilStatusInfoHelper.ALL)),
        "These are the Tivoli standard status values",
        C_BUILT_IN);
  } // for standard status

} // end of addProductInstances

// ===================================================================
// ===================================================================
/**
 * Add information on the various <STRONG>smarter</STRONG> 
 * &quot;layout algorithms&quot; as well as their respective 
 * <STRONG>layout parameters</STRONG>.</p>
 * 
 */
private final void addLayout() {

  // Build primary HTML content & legend...
  final RuHtmlWriter hw = new RuHtmlWriter();
  hw.startHTML()
    .startFONT(RuAttrSet.FONT_1_BIGGER)
    .text("This is the documentation for the " + 
      "customization parameters available for each supported " +
      "layout algorithm.")
    .endFONT()
    .startP()
    .text("In addition, see the ")
      .startBOLD().text("javadoc").endBOLD()
      .text(" for these layout related objects:")
      .startUL()
        .startLI()
          .text("com.ibm.ps.tv.api.TvLayoutParameters")
        .startLI()
          .text("com.ibm.ps.tv.api.TvLayoutAttributes")
      .endUL()
    .endHTML();

  // Add to tabbed, and capture the tabbed pane
  TabContent pane = new TabContent(DocDialog.this, hw.toString());
  JTabbedPane tp = pane.getTabbedPane();

  // Finally, add PRIMARY tab for everything...
  addPrimaryTab(
    true,
    makePrimaryTabText("TV", "Layout Parms"),
    "Documentation for topology layout parameters",
    pane);

  // -------------------------------------------------------
  // One tab for each parm - use a generic "display all" 'factory'.
  // -------------------------------------------------------

  TvGraphicLayout.LAYOUT layout;
  String desc, tag;
  // Every element is expected to be a TvGraphicLayout.LAYOUT; any other type fails the cast below.
  Iterator i = TvGraphicLayout.getDefined();

  while (i.hasNext()) {
    layout = (TvGraphicLayout.LAYOUT) i.next();
    desc = layout.getDescription();
    tag = layout.getAttributesFieldTag();
    // A tag of "-?-" adds no field note, so the description stays as the layout gives it.
    if (!tag.equals("-?-")) {
      desc =  
        desc +
        "<p>These parameters are specified in the <b>" + tag + "</b>" +
        " viewer properties field." +
        "<p><hr>";
    } // for "WITH tag"
    
    // Layouts that are not styles, or not meant for application use, get no tab at all.
    if (layout.isLayoutStyle() && layout.forApplicationUse()) {
      // The tooltip uses the layout's own description, not the extended HTML text built above.
      addTab(tp, layout.getDefaultName(), 
        docMeta(
          layout.getDefaultName(),
          desc,
          "\"" + layout.getDefaultName() + "\" Layout Parameters",
          layout.getParameterMetadata(),
          com.ibm.ps.tv.api.TvLayoutParameters.getParametersdFieldDoc(),
          null
        ),
        layout.getDescription(),
        C_DEFAULT);
    } // for layout styles meant for application use

  } // for each layout algorithm

} // end of addLayout

// -------------------------------------------------------------------
// Support "static" support - should be split to a library class
// -------------------------------------------------------------------
/**
 * Add documentation for regular &quot;metadata&quot;...
 * 
 * @param inTitle The &quot;title&quot; for the HTML documentation
 * @param inDesc Description statement for the &quot;body&quot; portion
 * @param inDocTitle Doc within javadoc dumps
 * @param inMD Definition to document
 * @return Only valid an panel to add to GUI
 */
private final RuHtmlPanel docMeta(String inTitle,
                                  String inDesc,
                                  String inDocTitle,
                                  RuMetaData inMD) {
  // Defaults to no extra field-doc lists.
  return docMeta(inTitle, inDesc, inDocTitle, inMD, null);
} // end of docMeta(4)

// -------------------------------------------------------------------
/**
 * Add documentation for regular &quot;metadata&quot;...
 * 
 * @param inTitle The &quot;title&quot; for the HTML documentation
 * @param inDesc Description statement for the &quot;body&quot; portion
 * @param inDocTitle Doc within javadoc dumps
 * @param inMD Definition to document
 * @param inFD Field definitions for the 1st call...
 * @return Only valid an panel to add to GUI
 */
private final RuHtmlPanel docMeta(String inTitle,
                                  String inDesc,
                                  String inDocTitle,
                                  RuMetaData inMD,
                                  RuMetaDataDocData.List inFD) {
  return docMeta(inTitle, inDesc, inDocTitle, inMD, inFD, null);
} // end of docMeta(5)

// -------------------------------------------------------------------
/**
 * Add documentation for regular &quot;metadata&quot;...
 * 
 * @param inTitle The &quot;title&quot; for the HTML documentation
 * @param inDesc Description statement for the &quot;body&quot; portion
 * @param inDocTitle Doc within javadoc dumps
 * @param inMD Definition to document
 * @param inFD Field definitions for the 1st call...
 * @param inFD2 Field definitions for the 2nd call...
 * @return Only valid an panel to add to GUI
 */
private final RuHtmlPanel docMeta(String inTitle,
                                  String inDesc,
                                  String inDocTitle,
                                  RuMetaData inMD,
                                  RuMetaDataDocData.List inFD,
                                  RuMetaDataDocData.List inFD2) {
  return docMeta(inTitle, inDesc, inDocTitle, inMD, inFD, inFD2, null);
} // end of docMeta(6)

// -------------------------------------------------------------------
/**
 * Add documentation for regular &quot;metadata&quot;...
 * 
 * @param inTitle The &quot;title&quot; for the HTML documentation
 * @param inDesc Description statement for the &quot;body&quot; portion
 * @param inDocTitle Doc within javadoc dumps
 * @param inMD Definition to document
 * @param inFD Field definitions for the 1st call...
 * @param inFD2 Field definitions for the 2nd call...
 * @param inFD3 Field definitions for the 3rd call...
 * @return Only valid an panel to add to GUI
 */
private final RuHtmlPanel docMeta(String inTitle,
                                  String inDesc,
                                  String inDocTitle,
                                  RuMetaData inMD,
                                  RuMetaDataDocData.List inFD,
                                  RuMetaDataDocData.List inFD2,
                                  RuMetaDataDocData.List inFD3) {
  // Builds one documentation page: title and description first, then field docs, then the body.
  RuMetaDataDocData ddd = new RuMetaDataDocData();
  RuHtmlWriter hw;

  ddd.setTitle(inDocTitle);
  ddd.setDescription(inDesc);

  // Add the "shared" fields ALWAYS
  ddd.addFieldDoc(S_FD);

  // If passed, add in the OPTIONAL dataset(s)
  if (inFD != null) {ddd.addFieldDoc(inFD);}
  if (inFD2 != null) {ddd.addFieldDoc(inFD2);}
  if (inFD3 != null) {ddd.addFieldDoc(inFD3);}

  // A null definition yields a red "not available" page instead of failing, so a missing metadata
  // object still gets a tab.
  if (inMD != null) {
    inMD.writeDocumentation(ddd);
  } else {
    // Show "not available notice"
    hw = ddd.getHTMLWriter();
    hw.startHTML()
      .startBODY()
      .startH(1).startBOLD()
        .startFONT(RuAttrSet.COLOR_RED)
        .print(ddd.getTitle());
    hw.endFONT().endBOLD().endH(1)
      .startP();
    hw.print("Object metadata definition is not available...");
    hw.endBODY().endHTML();
  } // end of "else BAD"

  // Build the component
  RuHtmlPanel html = new RuHtmlPanel(ddd.getHTMLWriter().toString());
  return html;
} // end of docMeta(7)

// -------------------------------------------------------------------
/**
 * Document instances...
 * 
 * @param inTitle The &quot;title&quot; for the HTML documentation
 * @param inDesc Description statement for the &quot;body&quot; portion
 * @param inAppType The &quot;appType&quot; tag
 * @param inDocTitle Doc within javadoc dumps
 * @param inInst Definition to document
 * @return Only valid an panel to add to GUI
 */
private final RuHtmlPanel docInstances(String inTitle,
                                       String inDesc,
                                       String inAppType,
                                       String inDocTitle,
                                       ATvMetaDataInstanceList inInst) {
  RuMetaDataDocData ddd = new RuMetaDataDocData();
  RuHtmlWriter hw;

  ddd.setTitle(inDocTitle);
  ddd.setDescription(inDesc);

  // Add the "shared" fields ALWAYS
  ddd.addInstanceDoc(S_INST);
  ddd.addFieldDoc(S_FD);

  // A null list yields the red "not available" page, the same as docMeta.
  if (inInst != null) {
    inInst.writeDocumentation(ddd);
  } else {
    // Show "not available notice"
    hw = ddd.getHTMLWriter();
    hw.startHTML()
      .startBODY()
      .startH(1).startBOLD()
        .startFONT(RuAttrSet.COLOR_RED)
        .print(ddd.getTitle());
    hw.endFONT().endBOLD().endH(1)
      .startP();
    hw.print("Instance definitions are not available...");
    hw.endBODY().endHTML();
  } // end of "else BAD"

  // Build the component
  RuHtmlPanel html = new RuHtmlPanel(ddd.getHTMLWriter().toString());
  return html;
} // end of docInstances

// -------------------------------------------------------------------
// ===================================================================
} // end of class Populater implements Runnable
// ===================================================================

// ===================================================================
// ===================================================================
/**
 * Perform the action.
 * 
 * <p><em>COMMON</em> command processing.</p>
 * 
 * @param inData GUI information for displaying the dialog
 */
public final void commonProcessing(final TvCmdData inData) {
  // Bring up dialog...
  DocDialog dld = new DocDialog(owner, inData);
  // Modeless, so control returns while population continues.
  dld.setVisible(true);

} // end of commonProcessing

// -------------------------------------------------------------------
/**
 * Add a tab to a tabbed pane.
 * 
 * <p>If accessing the content pane from multiple threads, and 
 * not careful, some of the items (like tabs) may not be visible 
 * until one resizes (i.e. moves) the dialog.  Since the content 
 * pane is best perceived as a 'shared resource', use Swing's 
 * utility.</p>
 * 
 * @param inTabbedPane JTabbedPane to add the tab
 * @param inText Tab's text
 * @param inContent Tab's html enabled content pane
 * @param inToolTip Tab's tool tip.
 * @param inColor Tab's background color
 */
private final void
addTab(JTabbedPane inTabbedPane,
       String inText,
       JComponent inContent,
       String inToolTip,
       Color inColor) {
  // Tab changes are queued to the event thread. FIFO order keeps sub-tabs in the order addTab was
  // called.
  SwingUtilities.invokeLater(
    new AddTab(inTabbedPane, inText, inContent, inToolTip, inColor));
} // end of addTab

// ===================================================================
// ===================================================================
class AddTab
  implements Runnable {

private final JTabbedPane ivTabbed;
private final String ivText;
private final String ivTip;
private final JComponent ivContent;
private final Color ivColor;

// -------------------------------------------------------------------
/**
 * ctor.
 * 
 */
public AddTab(JTabbedPane inTabbedPane, 
              String inText,
              JComponent inContent,
              String inToolTip,
              Color inColor) {
  super();
  ivTabbed = inTabbedPane;
  ivText = inText;
  ivContent = inContent;
  ivTip = inToolTip;
  ivColor = inColor;
} // end of constructor

// ===================================================================
public final void run() {

  // Add the tab and color if requested.
  ivTabbed.addTab(ivText, null, ivContent, ivTip);
  // The tab just added is last. A null color leaves the default background.
  ivTabbed.setBackgroundAt(ivTabbed.getTabCount() - 1, ivColor);
  // Updating the progress title in the same event-thread task keeps the count in step with the
  // tabs that are visible.
  anotherPopulated();

} // end of run

// -------------------------------------------------------------------
} // end of class

// ===================================================================
// ===================================================================
/**
 * Each tab is created as a sub-tabbed panel with a 
 * 'legend' at the 'top'.
 * 
 */
static class TabContent
  extends JPanel {
// ===================================================================
private final JTabbedPane ivTabbed;
private final DocDialog owner;
// ===================================================================
/**
 * ctor.
 */
TabContent(DocDialog inOwner,
           String inLegendHTML) {
  // Legend across the top, sub-tabs filling the rest.
  super(new BorderLayout());
  owner = inOwner;

  // Ensure it has a 'client area'...
  ivTabbed = new JTabbedPane();
  // Add the LEGEND first, then the main tab area
  add(new RuHtmlPanel(inLegendHTML), BorderLayout.NORTH);
  add(ivTabbed, BorderLayout.CENTER);

} // end of constructor

// ===================================================================
final JTabbedPane getTabbedPane() {

  return ivTabbed;
} // end of getTabbedPane

// ===================================================================
} // end of class TabContent
// ===================================================================

// ===================================================================
// ===================================================================
} // end of class DocDialog
// ===================================================================

// ===================================================================
/**
 * Initialize "shared" document data.
 * 
 */
private final static void prepareDocData() {

  // Only AP_FD is tested, but all five are set together, so a non-null AP_FD means the rest are
  // ready.
  if (TvAllDocumentation.AP_FD == null) {
    TvAllDocumentation.AP_FD = TvDocFactory.makeAppProperties();
    TvAllDocumentation.LP_FD = TvLayoutParameters.getParametersdFieldDoc();
    TvAllDocumentation.S_FD = TvDocFactory.makeTvFields();
    TvAllDocumentation.VP_FD = TvDocFactory.makeViewerProperties();
    TvAllDocumentation.S_INST = TvDocFactory.makeTSS();
  } // for 1st time

} // end of prepareDocData

// ===================================================================
} // end of class TvAllDocumentation
// ===================================================================
