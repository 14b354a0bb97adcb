/*
 * Static helpers that commands use to set return codes on TvCmdData, beeping if asked, and to read
 * application, viewer and command-data values under fixed keys for zoom, pan, coordinates and
 * viewer content lists. The codes are 0 for ok, -2 for warning and -100 for error; in
 * TvCmdSequence -100 or lower stops the sequence, while -2 lets it continue.
 */
package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.reuse.data.RuPoint;
import com.ibm.ps.reuse.gen.RuFactory;
import com.ibm.ps.tv.api.ITvViewer;
import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.tv.impl.TvInternalCmdUtil;
import com.ibm.ps.uil.IUilConstants;

import java.awt.Frame;

import javax.swing.SwingUtilities;

public final
class TvCmdUtil
{
    private static final String C = IUilConstants.COPYRIGHT;
    
    public static final void setOK(TvCmdData cmdData)
    {
        setRC(cmdData, 0L, false);
    } // setOK
    public static final void setError(TvCmdData cmdData)
    {
        // The one-argument error and warning setters beep; pass false for a silent code.
        setRC(cmdData, -100L, true);
    } // setError
    public static final void setError(TvCmdData cmdData, boolean beep)
    {
        setRC(cmdData, -100L, beep);
    } // setError
    public static final void setWarning(TvCmdData cmdData)
    {
        setRC(cmdData, -2L, true);
    } // setWarning
    public static final void setWarning(TvCmdData cmdData, boolean beep)
    {
        setRC(cmdData, -2L, beep);
    } // setWarning
    public static final void setRC(TvCmdData cmdData, long rc, boolean beep)
    {
        // The beep comes before the code is stored on the data.
        if (beep)
            RuFactory.makeExecEnv().beep();
        cmdData.setRC(rc);
    } // setRC

/* ---------- convenience ---------- */
    public static final Frame getOwningFrame(TvCmdData cmdData)
    {
        Frame realFrame;

        // With a viewer, the frame is the window holding the viewer mode's primary component, and
        // the cast requires that window to be a Frame. Without a viewer, each call returns a new
        // Frame.
        if (cmdData.hasViewer())
        {
            realFrame = (Frame)SwingUtilities.windowForComponent(
                TvInternalCmdUtil.getViewerImpl(cmdData).getViewerMode().getPrimaryComponent());
        } // if
        else
            realFrame = new Frame();

        return realFrame;
    } // getOwningFrame

  /* ---------- -------- -------- ---------- */
    public static final String generateTitle(TvCmdData cmdData, String title)
    {
        String returnName = title;
        // Only a title ending in " - " gets the viewer name appended, e.g. "Edit - " becomes "Edit
        // - " plus the name; other titles come back unchanged. The title must not be null.
        if (returnName.endsWith(" - "))
            returnName = new StringBuffer().append(returnName).append(getViewerName(cmdData)).toString();
        return returnName;
    } // generateTitle

  /* ---------- -------- -------- ---------- */
    public static final String getViewerName(TvCmdData cmdData)
    {
        // Reads the "name" viewer property, so the data must have a viewer.
        return cmdData.getViewer().getViewerProperties().getString("name");
    } // getViewerName
    public static final double getDoubleAppProperty(TvCmdData cmdData, String propertyID)
    {
        return cmdData.getApp().getAppProperties().getDouble(propertyID);
    } // getDoubleAppProperty

  /* ---------- zooming support ---------- */
    public static final double getAppMaxZoomLevel(TvCmdData cmdData)
    {
        return getDoubleAppProperty(cmdData, "zoom.level.max");
    } // getAppMaxZoomLevel
    public static final double getAppMinZoomLevel(TvCmdData cmdData)
    {
        return getDoubleAppProperty(cmdData, "zoom.level.min");
    } // getAppMinZoomLevel

    public static final double getAppZoomInDelta(TvCmdData cmdData)
    {
        return getDoubleAppProperty(cmdData, "zoom.delta.in");
    } // getAppZoomInDelta
    public static final double getAppZoomOutDelta(TvCmdData cmdData)
    {
        return getDoubleAppProperty(cmdData, "zoom.delta.out");
    } // getAppZoomOutDelta

    public static final boolean isWithinAppZoomLevelRange(TvCmdData cmdData, double newZoom)
    {
        double minZoom = getAppMinZoomLevel(cmdData);
        double maxZoom = getAppMaxZoomLevel(cmdData);
        // Both bounds are inclusive and read on every call; with min 0.25 and max 4.0, 4.0 is
        // accepted and 4.01 is rejected.
        return newZoom >= minZoom && newZoom <= maxZoom;
    } // isWithinAppZoomLevelRange

  /* ---------- zoom commands ---------- */
    public static final double getStandardZoomLevel(TvCmdData cmdData)
    {
        // The zoom is stored on the command data itself, under the same key that
        // containsStandardZoomLevel tests.
        return cmdData.getDouble("cd.graphic.zoom");
    } // getStandardZoomLevel
    public static final void setStandardZoomLevel(TvCmdData cmdData, double zoom)
    {
        cmdData.setDouble("cd.graphic.zoom", zoom);
    } // setStandardZoomLevel

  /* ---------- special ---------- */
    public static final void setCoordinateValue(TvCmdData cmdData, RuPoint coords)
    {
        cmdData.setPoint("cd.coordinate", coords);
    } // setCoordinateValue

    public static final boolean containsStandardZoomLevel(TvCmdData cmdData)
    {
        return cmdData.containsKey("cd.graphic.zoom");
    } // containsStandardZoomLevel

  /* ---------- pan support ---------- */
    public static final int getPanStepX(TvCmdData cmdData)
    {
        return getPanStepX(cmdData.getViewer());
    } // getPanStepX
    public static final int getPanStepX(ITvViewer viewer)
    {
        // The cast truncates the property toward zero, e.g. 12.7 gives a step of 12; getPanStepY
        // does the same with "pan.y".
        return (int)viewer.getApp().getAppProperties().getNumber("pan.x");
    } // getPanStepX
    public static final int getPanStepY(TvCmdData cmdData)
    {
        return getPanStepY(cmdData.getViewer());
    } // getPanStepY
    public static final int getPanStepY(ITvViewer viewer)
    {
        return (int)viewer.getApp().getAppProperties().getNumber("pan.y");
    } // getPanStepY

    public static final TvViewerContentList getVCL(TvCmdData cmdData)
    {
        return getVCL(cmdData, "cd.vcl");
    } // getVCL
    public static TvViewerContentList getVCL(TvCmdData cmdData, String key)
    {
        // The cast requires the value under the key to be a TvViewerContentList; getVCL(cmdData)
        // uses the key "cd.vcl".
        return (TvViewerContentList)cmdData.getObject(key);
    } // getVCL
} // class TvCmdUtil
