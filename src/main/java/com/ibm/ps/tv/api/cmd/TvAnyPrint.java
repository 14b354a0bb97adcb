package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.tv.impl.TvInternalCmdUtil;
import com.ibm.ps.uil.IUilConstants;

import ilog.views.util.print.IlvHeaderFooter;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Toolkit;

import javax.swing.JComponent;

/**
 * Command to print the view at the time that the command is executed.
 */
public class TvAnyPrint extends ATvCmd {

   //--------------------------------------------------------------------------
   // constants
   //--------------------------------------------------------------------------

   /** id */
   private static final String COPYRIGHT = IUilConstants.COPYRIGHT;

   //--------------------------------------------------------------------------
   // private attributes
   //--------------------------------------------------------------------------

   private final DATA ivPrintData;

   //--------------------------------------------------------------------------
   // constructor
   //--------------------------------------------------------------------------

   /**
    * Create a command which when executed in a view will print the owning view.
    * <p>
    * This will print the view as currently defined.
    *
    * @param pPrintData printing data/context to use during printing
    */
   public TvAnyPrint(DATA pPrintData) {
      super(SM_ANY_VIEWER);
      // Printing is restricted to the SE_APP_APPLET runtime environment.
      setRuntimeEnv(SE_APP_APPLET);

      // DATA is mutable and kept by reference, so changes made after construction apply at the
      // next execution. It must not be null, because createPrintJob reads its job title.
      ivPrintData = pPrintData;
   }

   //--------------------------------------------------------------------------
   // protected methods
   //--------------------------------------------------------------------------

   public void graphicImpl(TvCmdData pData) {
      // Graphic mode passes the full DATA, including header and footer, to the graphic UI. The
      // table path below uses only the job title.
      TvInternalCmdUtil.getGraphicUI(pData).print(ivPrintData);
   }

   public void tableImpl(TvCmdData pData) {
      PrintJob lPJ = createPrintJob(pData);

      // Toolkit.getPrintJob returns null when the user cancels the print dialog, and in that case
      // nothing is printed.
      if (lPJ != null) {
         JComponent lGC = TvInternalCmdUtil.getViewerImpl(pData).getViewerMode().getGuiComponent();
         Graphics lGfx = lPJ.getGraphics();

         try {
            // The finally block disposes the page graphics and ends the job even if painting
            // throws, so the print job is always closed.
            lGC.printAll(lGfx);
         } finally {
            lGfx.dispose();
            lPJ.end();
         }
      }
   }

   /**
    * Creates the printing object to use based on the current viewer context.
    *
    * @param pData command data containing context information
    * @return new print job or null if could not to be created
    */
   private final PrintJob createPrintJob(TvCmdData pData) {
      String lName = ivPrintData.getJobTitle();

      // Without a job title, the viewer's "name" property is used instead.
      if (lName == null) {
         lName = pData.getViewer().getViewerProperties().getString("name");
      }

      Frame lFrame = TvCmdUtil.getOwningFrame(pData);
      Toolkit lTk = Toolkit.getDefaultToolkit();

      // No print properties are passed, and the owning frame parents the platform print dialog.
      return lTk.getPrintJob(lFrame, lName, null);
   }

   //--------------------------------------------------------------------------
   // Data container class
   //--------------------------------------------------------------------------

   /**
    * Data structure that describes options for the printing.
    * <p>
    * Substitute keys: See {@link IlvHeaderFooter}
    */
   public static final class DATA {

      //--------------------------------------------------------------------------
      // constants
      //--------------------------------------------------------------------------

      /** id */
      private static final String COPYRIGHT = TvAnyPrint.COPYRIGHT;

      /** Header/footer token for date */
      public static final String HF_DATE = IlvHeaderFooter.DateKey;

      /** Header/footer token for time */
      public static final String HF_TIME = IlvHeaderFooter.TimeKey;

      /** Header/footer token for page number */
      public static final String HF_PAGE = IlvHeaderFooter.PageKey;

      /** Header/footer token for number of pages to print */
      public static final String HF_PAGES = IlvHeaderFooter.PagesKey;

      /** Header/footer token for file name */
      public static final String HF_NAME = IlvHeaderFooter.FileKey;

      /** Header/footer token for author name */
      public static final String HF_DESC = IlvHeaderFooter.AuthorKey;

      /** Set field to empty */
      public static final String HF_EMPTY = "";

      //--------------------------------------------------------------------------
      // public methods
      //--------------------------------------------------------------------------

      /**
       * Defines the header elements for printing.
       * A null value is replaced by an empty string.
       *
       * @param pLeft top left hand text
       * @param pCenter top center text
       * @param pRight top right hand text
       * @return same object for ease of use
       */
      public final DATA setHeader(String pLeft, String pCenter, String pRight) {
         // Null texts become HF_EMPTY, and the fields start as HF_EMPTY, so the header and footer
         // getters never return null.
         ivHL = pLeft == null ? HF_EMPTY : pLeft;
         ivHC = pCenter == null ? HF_EMPTY : pCenter;
         ivHR = pRight == null ? HF_EMPTY : pRight;

         return this;
      }

      /**
       * Defines the footer elements for printing.
       * A null value is replaced by an empty string.
       *
       * @param pLeft bottom left hand text
       * @param pCenter bottom center text
       * @param pRight bottom right hand text
       * @return same object for ease of use
       */
      public final DATA setFooter(String pLeft, String pCenter, String pRight) {
         ivFL = pLeft == null ? HF_EMPTY : pLeft;
         ivFC = pCenter == null ? HF_EMPTY : pCenter;
         ivFR = pRight == null ? HF_EMPTY : pRight;

         return this;
      }

      public final String getFooterLeft() {
         return ivFL;
      }

      public final String getFooterCenter() {
         return ivFC;
      }

      public final String getFooterRight() {
         return ivFR;
      }

      public final String getHeaderLeft() {
         return ivHL;
      }

      public final String getHeaderCenter() {
         return ivHC;
      }

      public final String getHeaderRight() {
         return ivHR;
      }

      public final DATA setJobTitle(String pJobTitle) {
         ivJobTitle = pJobTitle;

         return this;
      }

      public final String getJobTitle() {
         return ivJobTitle;
      }

      //--------------------------------------------------------------------------
      // private attributes
      //--------------------------------------------------------------------------

      private String ivFL = HF_EMPTY;
      private String ivFC = HF_EMPTY;
      private String ivFR = HF_EMPTY;
      private String ivHL = HF_EMPTY;
      private String ivHC = HF_EMPTY;
      private String ivHR = HF_EMPTY;
      /**
       * Unlike the header and footer fields, the job title may stay null. createPrintJob then
       * falls back to the viewer name.
       */
      private String ivJobTitle;
   }
}
