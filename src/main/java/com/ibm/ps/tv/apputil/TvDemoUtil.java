/*
 * Reads a line-oriented demo script into a list of steps, turns each step into viewer commands
 * through a registry of named command generators, and runs the steps in order from one sequencer
 * command. load splits the stream into steps at lines starting with "#", skipping blank lines and
 * "*" comment lines, and wraps the result in a TvCmdSequence that holds a single DemoSequencer.
 * When that sequencer runs, it generates each step's command just before executing it, and stops
 * on an exit request or a low return code. The registry is filled by the static block at the end
 * of the class, and main prints the help text of every registered command.
 */
package com.ibm.ps.tv.apputil;

import com.ibm.ps.reuse.coll.RuMapUtil;
import com.ibm.ps.reuse.data.RuAttributes;
import com.ibm.ps.reuse.data.RuEnum;
import com.ibm.ps.reuse.data.RuMetaData;
import com.ibm.ps.reuse.data.RuPoint;
import com.ibm.ps.reuse.ras.RuSimpleServiceability;
import com.ibm.ps.reuse.text.IRuString;
import com.ibm.ps.reuse.text.RuEncode;
import com.ibm.ps.reuse.text.RuStringUtil;
import com.ibm.ps.tv.api.ITvViewer;
import com.ibm.ps.tv.api.TvListOfMetaData;
import com.ibm.ps.tv.api.TvNodeForRes;
import com.ibm.ps.tv.api.cmd.ATvCmd;
import com.ibm.ps.tv.api.cmd.ATvCmdWithCommonProcessing;
import com.ibm.ps.tv.api.cmd.ITvFindCriteria;
import com.ibm.ps.tv.api.cmd.ITvLongRunning;
import com.ibm.ps.tv.api.cmd.TvAllDebug;
import com.ibm.ps.tv.api.cmd.TvAllDumpCmdData;
import com.ibm.ps.tv.api.cmd.TvAllExit;
import com.ibm.ps.tv.api.cmd.TvAllNop;
import com.ibm.ps.tv.api.cmd.TvAllPause;
import com.ibm.ps.tv.api.cmd.TvAllPrintln;
import com.ibm.ps.tv.api.cmd.TvAllSetServiceability;
import com.ibm.ps.tv.api.cmd.TvAnyAddModelData;
import com.ibm.ps.tv.api.cmd.TvAnyBusy;
import com.ibm.ps.tv.api.cmd.TvAnyDeselectAll;
import com.ibm.ps.tv.api.cmd.TvAnyDumpVCL;
import com.ibm.ps.tv.api.cmd.TvAnyFind;
import com.ibm.ps.tv.api.cmd.TvAnyInvertSelection;
import com.ibm.ps.tv.api.cmd.TvAnyKeywordAttribute;
import com.ibm.ps.tv.api.cmd.TvAnyModelResUpdate;
import com.ibm.ps.tv.api.cmd.TvAnyQueryModelData;
import com.ibm.ps.tv.api.cmd.TvAnyRemoveModelData;
import com.ibm.ps.tv.api.cmd.TvAnySelectAll;
import com.ibm.ps.tv.api.cmd.TvAnySelectAllLinks;
import com.ibm.ps.tv.api.cmd.TvAnySelectAllNodes;
import com.ibm.ps.tv.api.cmd.TvAnySelectVCL;
import com.ibm.ps.tv.api.cmd.TvAnySelectionQuery;
import com.ibm.ps.tv.api.cmd.TvAnySetModelData;
import com.ibm.ps.tv.api.cmd.TvAnySetResUpdateList;
import com.ibm.ps.tv.api.cmd.TvAnySetVCL;
import com.ibm.ps.tv.api.cmd.TvAnyUpdateModelData;
import com.ibm.ps.tv.api.cmd.TvAnyViewAs;
import com.ibm.ps.tv.api.cmd.TvCmdData;
import com.ibm.ps.tv.api.cmd.TvCmdSequence;
import com.ibm.ps.tv.api.cmd.TvCmdUtil;
import com.ibm.ps.tv.api.cmd.TvGraphicFitToWindow;
import com.ibm.ps.tv.api.cmd.TvGraphicHideSelected;
import com.ibm.ps.tv.api.cmd.TvGraphicLayer;
import com.ibm.ps.tv.api.cmd.TvGraphicLayout;
import com.ibm.ps.tv.api.cmd.TvGraphicLayoutAttributes;
import com.ibm.ps.tv.api.cmd.TvGraphicOverview;
import com.ibm.ps.tv.api.cmd.TvGraphicRefresh;
import com.ibm.ps.tv.api.cmd.TvGraphicUnhideAll;
import com.ibm.ps.tv.api.cmd.TvGraphicUpdateDataModel;
import com.ibm.ps.tv.api.cmd.TvGraphicZoom;
import com.ibm.ps.tv.api.cmd.TvGraphicZoomIn;
import com.ibm.ps.tv.api.cmd.TvGraphicZoomOut;
import com.ibm.ps.tv.api.cmd.TvGraphicZoomToSelected;
import com.ibm.ps.tv.api.cmd.TvNameFindCriteria;
import com.ibm.ps.tv.impl.TvInternalCmdUtil;
import com.ibm.ps.uil.IUilConstants;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Utility functions and data for Demo commands. 
 * Also provides a main() method which prints a description of the available commands.
 *
 */
final public class TvDemoUtil
{
   ////////////////////////////////////////////////////////////////////////////
   
   private final static String C = IUilConstants.COPYRIGHT;
   
   ////////////////////////////////////////////////////////////////////////////

   private final static String DEMO_COMMENT = "*";
   /**
    * Marks a script line that starts a new command step; it is also put in front of each command
    * name to build the name shown in the help output.
    */
   private final static String XC_VERB_PREFIX = "#";
   
   /**
    * Parameter keyword whose presence alone is tested by dumpData, dumpVCL, msg and println; no
    * value is needed.
    */
   private final static String KW_IF_DEBUG = "ifdebug";
   private final static String KW_VERBOSE = "verbose";
   
   ////////////////////////////////////////////////////////////////////////////
   
   private static final String KEY_RUNTIME_SEQ = "__Demo_Sequencer__";
   
   ////////////////////////////////////////////////////////////////////////////

   /** Standard prefix for all demo command descriptions. */
   public static final String COMMON_PFX = "  - ";
   
   /** Standard lhs spacing suitable for multi-line/paragraphed demo command descriptions. */
   public static final String SPACING = RuStringUtil.filled(COMMON_PFX.length(), ' ');
   /**
    * Two columns deeper than SPACING, used for the nested items in the genVCL notes.
    */
   public static final String SPACING2 = RuStringUtil.filled(COMMON_PFX.length()+2, ' ');
   
   /**
    * Appended to the notes of commands whose body lines, up to the next "#" line, are read as
    * viewer content list definitions.
    */
   public static final String NOTE_DEFS_VCL = COMMON_PFX + "followed by viewer content definitions which continue to the next demo command\n";
   
   /**
    * Appended to the notes of the update command, whose body lines are read as resource update
    * definitions.
    */
   public static final String NOTE_DEFS_RU  = COMMON_PFX + "followed by resource update definitions which continue to the next demo command\n";

   /**
    * Base of the help lines that tell how a command relates to the working VCL: n/a, use, set, or
    * a per-target mix.
    */
   public static final String SYN_VCL = COMMON_PFX + "Current VCL : ";
   public static final String SYN_VCL_NA = SYN_VCL + "n/a\n";
   public static final String SYN_VCL_USE = SYN_VCL + "use\n";
   public static final String SYN_VCL_SET = SYN_VCL + "set\n";
   /**
    * Used by the selection command, whose syntax marks VCL-using targets with "#" and VCL-setting
    * targets with "+", as in "vcl#" and "query+".
    */
   public static final String SYN_VCL_MAYBE = SYN_VCL + "selective use(#) / set(+)\n";

   ////////////////////////////////////////////////////////////////////////////
   ////////////////////////////////////////////////////////////////////////////
   ////////////////////////////////////////////////////////////////////////////
      
   ////////////////////////////////////////////////////////////////////////////
   // Populates a "demoData" object from the specified XC instance input stream.
   ////////////////////////////////////////////////////////////////////////////

   public final static demoData load( final String ivName,
                                      final InputStream ivIS, 
                                      final TvListOfMetaData ivMdList)
   {
      // The result is returned even if reading fails; it then holds the steps parsed before the
      // error, and cmdSequence stays null if the failure comes before the sequence is built.
      final demoData oData = new demoData(ivName);
      // InputStreamReader without a charset decodes with the platform default encoding.
      final BufferedReader br = new BufferedReader(new InputStreamReader(ivIS));
      
      try
      {
         // Holds the step being built; it stays null until the first "#" line, so body lines
         // before any command are dropped.
         demoDataDef c = null;
         
         for (String s; (s = br.readLine()) != null; )
         {
            // Because lines are trimmed, indentation is not significant, and body lines are also
            // stored trimmed.
            final String s2 = s.trim();
            
            // The comment test runs on the trimmed line, so an indented "*" line is also skipped,
            // and a body line cannot itself begin with "*".
            if (s2.startsWith(DEMO_COMMENT) || s2.length() == 0)      { continue; }

             // A new "#" line closes the current step, so cmdList keeps the steps in the order
             // they appear in the file.
             if (s2.startsWith(XC_VERB_PREFIX))
             { 
                // Start of new data defining command - file current command and start new one

                if (c != null)   { oData.cmdList.add(c); }
                
                // For example, "#Pause for=3;" becomes a step with cmd "pause" and parms "for=3;".
                c = new demoDataDef(s2); 
                continue;
             }
             
             if (c != null) { c.addLine(s2); }
          }  
          
          // The last step has no following "#" line to close it, so it is filed here.
          if (c != null)
          {
             oData.cmdList.add(c);
          }

          // The sequence holds only the DemoSequencer, which reads cmdList when it runs rather
          // than now, so steps are generated at run time.
          oData.cmdSequence = new TvCmdSequence(ATvCmd.SM_ALL);
          oData.cmdSequence.add(new DemoSequencer(oData, ivMdList));

       }
       catch (Exception e)
       {
           System.out.println("load("+oData.name+")");
           System.out.println(e);
           e.printStackTrace();
       }
       finally
       {
          // Both the reader and the original stream are closed, and errors from closing are
          // ignored.
          try { br.close(); } catch (Exception e) { }
          try { ivIS.close(); } catch (Exception e) { }
       }

       return oData;
    }
      
   ////////////////////////////////////////////////////////////////////////////
   ////////////////////////////////////////////////////////////////////////////
   ////////////////////////////////////////////////////////////////////////////
      
   public static class demoData extends TvLoadingUtil.xiData
   {
      /**
       * The name is used in load's error output and in the sequencer's "Demo - " banner.
       */
      public demoData(String ivName) {super(); this.name = ivName;}
      
      /**
       * Set by load once parsing succeeds; running it executes every step of cmdList through the
       * DemoSequencer.
       */
      public TvCmdSequence cmdSequence = null; // "Ready to go" demo command sequence
      /**
       * Holds demoDataDef entries in file order.
       */
      public List cmdList = new ArrayList(); // Raw demo command data
   }
   
   ////////////////////////////////////////////////////////////////////////////
   
   public static class demoDataDef
   {
      /**
       * Lowercased and without the "#" prefix; used as the registry lookup key.
       */
      public final String cmd; // Command name
      /**
       * Everything after the first space, trimmed; it is empty when the line has no space.
       */
      public final String parms; // Command parameter data
      /**
       * Body lines of the step, each ending in "\n", so later parsers can read them back one line
       * at a time.
       */
      public StringBuffer data = new StringBuffer(2000); // Command miscellaneous data

      ////////////////////////////////////////////////////////////////////////
      
      demoDataDef(String ivCommand)
      {
         // The whole line is lowercased, parameter values included, so "#println text="Hello";"
         // stores parms as text="hello";.
         String cmdTmp = ivCommand.substring(1).toLowerCase();
         
         // Only a space separates the name from the parameters, so a tab after the name leaves the
         // whole text in cmd.
         int sp = cmdTmp.indexOf(" ");

         if (sp == -1)
         {
            cmd = cmdTmp;
            parms = "";
         } 
         else
         {
            cmd = cmdTmp.substring(0, sp);
            parms = cmdTmp.substring(sp).trim();
         }
      }

      ////////////////////////////////////////////////////////////////////////
      
      void addLine(String ivLine)
      {
         // The newline is restored after each trimmed line so the data can be read again with
         // BufferedReader.readLine.
         data.append(ivLine).append("\n");
      }

      ////////////////////////////////////////////////////////////////////////
      
      public String toString()
      {
         // Text form used when a step is printed for diagnostics.
         return new StringBuffer(2000)
                    .append("demoDataDef[cmd=\"").append(cmd)
                    .append("\", parms=\"").append(parms)
                    .append("\", data=\"").append(data).append("\"")
                    .toString();
      }
      
      ////////////////////////////////////////////////////////////////////////
   }         

   ////////////////////////////////////////////////////////////////////////////
   ////////////////////////////////////////////////////////////////////////////
   ////////////////////////////////////////////////////////////////////////////
      
   /** Meta Data - Common single attributes for general access. */
   private static final RuMetaData cvMdAttr = new RuMetaData("dcAttr");
   /**
    * Parameters of the attribute command; the keyword has no usable default, and set defaults to
    * true, as the help text "set=<true* | false>" says.
    */
   static
   {
      cvMdAttr.add(new RuMetaData.STRING("keyword", 1, 80, "-?-"));
      cvMdAttr.add(new RuMetaData.BOOL("set", true));
   }

   /** Meta Data - Supported Viewer debugging parms. */
   private static final RuMetaData cvMdDebug = new RuMetaData("dcDebug");
   /**
    * All three debug switches default to false; the debug command checks with containsKey which of
    * them were actually given.
    */
   static
   {
      cvMdDebug.add(new RuMetaData.BOOL("enable", false));
      cvMdDebug.add(new RuMetaData.BOOL("trace", false));
      cvMdDebug.add(new RuMetaData.BOOL("verbose", false));
   }

   /** Meta Data - Find All command parms. */
   private static final RuMetaData cvMdFind = new RuMetaData("dcFind");
   /**
    * Parameters of the find command; the name mask defaults to "*".
    */
   static
   {
      cvMdFind.add(new RuMetaData.STRING("name", 1, 80, "*"));
      cvMdFind.add(new RuMetaData.STRING("keyword", 1, 80, "-?-"));
      cvMdFind.add(new RuMetaData.BOOL("set", true));
      cvMdFind.add(new RuMetaData.BOOL("fixed", true));
   }

   /** Meta Data - GenVCL command parms. */
   private static final RuMetaData cvMdGenVCL = new RuMetaData("dcVCL");
   static
   {
      // The ranges and defaults follow the genVCL help text: start up to 10000000 (default 1,
      // where 0 means current time), for 1..10000, by -10..10.
      cvMdGenVCL.add(new RuMetaData.NUMBER("start", 0, 10000000, 1));
      cvMdGenVCL.add(new RuMetaData.NUMBER("for", 1, 10000, 1));
      cvMdGenVCL.add(new RuMetaData.NUMBER("by", -10, 10, 1));
      cvMdGenVCL.add(new RuMetaData.NUMBER("status", 0, 10000, 0));
      cvMdGenVCL.add(new RuMetaData.STRING("ts", 0, 80, "now"));
      cvMdGenVCL.add(new RuMetaData.STRING("cmd1", 1, 200, "-?-"));
      cvMdGenVCL.add(new RuMetaData.STRING("cmd2", 1, 200, "-?-"));
   }

   /** Meta Data - Layer command parms. */
   private static final RuMetaData cvMdLayer = new RuMetaData("dcLayer");
   static
   {
      // The default layer tag is the node layer's tag.
      cvMdLayer.add(new RuMetaData.STRING("tag", 1, 16, TvGraphicLayer.NODE.getTag()));
   }

   /** Meta Data - Layout command parms. */
   private static final RuMetaData cvMdLayout = new RuMetaData("Layout");
   /**
    * Declared before the static block below and before dcLayout is built, because static fields
    * initialize in textual order and both use it.
    */
   private static final String RERUN = TvGraphicLayout.RERUN.getTag();
   static
   {
      // The layout style defaults to re-running the current layout.
      cvMdLayout.add(new RuMetaData.STRING("style", 1, 20, RERUN));
   }

   /** Meta Data - Layout Attribute Manipulation command parms. */
   private static final RuMetaData cvMdLayoutAttr = new RuMetaData("LayoutAttributes");
   static
   {
      // The fixed flag defaults to true, as in the help text "fixed=<true*|false>".
      cvMdLayoutAttr.add(new RuMetaData.BOOL("fixed", true));
   }

   /** Meta Data - Pop-up Message command parms */
   private static final RuMetaData cvMdMsg = new RuMetaData("dcMsg");
   /**
    * These enum values are what DemoMsg's switch compares against after generate casts the parsed
    * style to int.
    */
   private static final int MS_PAUSE  = 1;
   private static final int MS_DECIDE = 2;
   static
   {
      RuEnum.LIST l = new RuEnum.LIST();
      // pause is the default style when a msg step gives none.
      l.add(new RuEnum.ITEM(MS_PAUSE, "pause").setDefault());
      l.add(new RuEnum.ITEM(MS_DECIDE, "decide"));

      cvMdMsg.add(new RuMetaData.STRING("text", 1, 512, "This is the default messgage"));
      cvMdMsg.add(new RuMetaData.ENUM("style", l));
   }

   /** Meta Data - Pause command parms */
   private static final RuMetaData cvMdPause = new RuMetaData("dcPause");
   static
   {
      // A pause lasts 1 to 30 seconds and defaults to 1, matching the help text "1*..30".
      cvMdPause.add(new RuMetaData.NUMBER("for", 1, 30, 1));
   }

   /** Meta Data - Println command parms */
   private static final RuMetaData cvMdPrintln = new RuMetaData("dcPrintln");
   static
   {
      // The println text has no usable default, so a step without text prints the placeholder.
      cvMdPrintln.add(new RuMetaData.STRING("text", 1, 256, "-?-"));
   }

   /** Meta Data - Selection command parms. */
   private static final RuMetaData cvMdSel = new RuMetaData("dcSelection");
   static
   {
      // select defaults to true and target to "all", so a bare "#selection" selects everything.
      cvMdSel.add(new RuMetaData.BOOL("select", true));
      cvMdSel.add(new RuMetaData.STRING("target", 1, 8, "all"));
   }

   /** Meta Data - Zoom command parms */
   private static final RuMetaData cvMdZoom = new RuMetaData("dcZoom");
   static
   {
      // The zoom level ranges from 0.05 to 10.0 with a default of 1.0 and is only read by action
      // "to"; action defaults to "in".
      cvMdZoom.add(new RuMetaData.DOUBLE("level", 0.05, 10.0, 1.0));
      cvMdZoom.add(new RuMetaData.STRING("action", 1, 8, "in"));
   }

   ////////////////////////////////////////////////////////////////////////////
   
   public final static void defineCommand(ADemoCmd ivCmd)
   {
      // The key is normalized the same way as in findCommand, so names must match after normalize;
      // registering a name again replaces the earlier entry.
      cvCmds.put(RuStringUtil.normalize(ivCmd.name), ivCmd);
   }
      
   private final static ADemoCmd findCommand(String ivName)
   {
      // Returns null for an unknown name; generateSingleDemoCommand turns that into a printed
      // message.
      return (ADemoCmd)cvCmds.get(RuStringUtil.normalize(ivName));
   }
      
   /** Map of all available demo command. */
   private final static Map cvCmds = new HashMap();
   
   ////////////////////////////////////////////////////////////////////////////
   
   /** Print a description of the supported demo commands */
   public final static void main(String ivArgs[])
   {
      // Keys are printed sorted, so the output order does not depend on registration order or on
      // HashMap iteration order.
      boolean sorted = true;
      boolean nativeOrder = true;

      List lKeys = RuMapUtil.getSortedKeys(cvCmds, sorted, nativeOrder);
      Iterator lIter = lKeys.iterator();
           
      System.out.println();
      System.out.println(IRuString.SEP);
      System.out.println(    RuStringUtil.filled(4, ' ')+"Demo Syntax - " +new Date());
      System.out.println(IRuString.SEP);
      System.out.println();
      
      while (lIter.hasNext())
      {
         String key = (String)lIter.next();
         ADemoCmd c = (ADemoCmd)cvCmds.get(key);
         
         // The help line is the "#"-prefixed name followed by its syntax string.
         System.out.println(c.synName+" "+c.syntax);
         System.out.println(c.desc);
         
         // Notes strings already end with a newline; a command without notes gets a blank line so
         // the entries stay separated.
         if (c.notes == null) { System.out.println(); } else { System.out.println(c.notes); }
         
      } 
         
   }      
   
   ////////////////////////////////////////////////////////////////////////////
   ////////////////////////////////////////////////////////////////////////////
   ////////////////////////////////////////////////////////////////////////////
      
   private static class DemoSequencer extends ATvCmdWithCommonProcessing 
                                      implements ITvLongRunning
   {
      /**
       * Holds the parsed demo and the metadata list that each step's generate call receives.
       */
      public DemoSequencer(final demoData ivDemo, final TvListOfMetaData ivMdList)
      {
         super(ATvCmd.SM_ALL);
         
         this.ivDemo = ivDemo;
         this.ivMdList = ivMdList;
      }
      
      ////////////////////////////////////////////////////////////////////////

      public void commonProcessing(TvCmdData ivCmdData)
      {
          // Registering this object in the shared command data lets dsDebug steps change the trace
          // flags below while the demo runs, so it must happen before the loop.
          ivCmdData.setObject(KEY_RUNTIME_SEQ, this);
          // The loop walks the demo's live cmdList.
          Iterator demoIter = ivDemo.cmdList.iterator();
          final ITvViewer viewer = ivCmdData.getViewer();

          final String demoName = "Demo - "+ivDemo.name;
          if (ivVeryVerbose) { System.out.println("--> "+demoName); }

          int count = 1;
          demoDataDef c;

          while (demoIter.hasNext())
          {
             c = (demoDataDef)demoIter.next();
             String demoStep = "Step "+count+" - "+c.cmd+" ["+c.parms+"]";

             // Each step is generated just before it runs, so generation sees the state left by
             // earlier steps, such as dcVCL's advancing row position.
             ATvCmd demoCmd = generateSingleDemoCommand(count, c, ivMdList);

             if (ivStdVerbose) { System.out.println(">>> "+demoStep); }

             try
             {
                // All steps share one TvCmdData, so return codes and stored objects carry over
                // from step to step.
                execute(viewer, demoCmd, ivCmdData);
             }
             catch (TvCmdSequence.ExitException e)
             {
                 /* We DO NOT treat commands within this sequence (which may include nested viewer->viewer sequences) as limits
                  *   for command generated TvCmdSequence.ExitExceptions. 
                  */
                System.out.println("*** Demo terminated by \""+c.cmd+"\" command at step "+count);
                // An exit request ends the whole demo, including any nested sequences; the finally
                // block still prints the step's trace.
                break;
             }
             catch (Exception e)
             {
                // Any other failure is logged and the demo goes on with the next step.
                System.out.println("\n*** Exception caught during execution of \""+c.cmd+"\" command at step "+count);
                System.out.println(e); e.printStackTrace();
             } 
             finally
             {
                // Printed in finally so the return code is shown for failed and exiting steps too.
                if (ivStdVerbose) { System.out.println("<<< "+demoStep+" : RC = "+ivCmdData.getRC()); }
                if (ivVeryVerbose) { System.out.println(ivCmdData); }

                // A return code of -100 or lower stops the demo when ivCheckRC is set, which it is
                // by default.
                if (ivCheckRC && ivCmdData.getRC() <= -100) { break; }
             }

             // Step numbers start at 1 and appear in all trace and error messages.
             count++;
          }
       }

       /** Runs a step on the Swing thread, as TvCmdSequence does, unless it is long-running. */
       private static void execute(final ITvViewer ivViewer, final ATvCmd ivCmd, final TvCmdData ivCmdData) throws Exception
       {
          // Long-running commands and calls already on the Swing thread run directly; others are
          // passed to the Swing thread with invokeAndWait, which blocks this thread until the step
          // ends.
          if (TvInternalCmdUtil.isLongRunning(ivCmd) || SwingUtilities.isEventDispatchThread())
          {
             ivViewer.executeCmd(ivCmd, ivCmdData);
             return;
          }
          // A one-slot array lets the anonymous Runnable hand its exception back to the calling
          // thread.
          final Exception[] caught = new Exception[1];
          SwingUtilities.invokeAndWait(new Runnable()
          {
             public void run()
             {
                try { ivViewer.executeCmd(ivCmd, ivCmdData); } catch (Exception e) { caught[0] = e; }
             }
          });
          // Rethrowing in the caller lets the sequencer's catch clauses handle the step's
          // exception as if it had run directly.
          if (caught[0] != null) { throw caught[0]; }
       }

       ////////////////////////////////////////////////////////////////////////

       private final demoData ivDemo;
       /**
        * Passed to every step's generate call.
        */
       private final TvListOfMetaData ivMdList;

       ////////////////////////////////////////////////////////////////////////

       boolean ivStdVerbose = false;
       /**
        * ivStdVerbose prints the start and end of each step; ivVeryVerbose also prints the demo
        * banner and the full command data after each step; dsDebug sets both.
        */
       boolean ivVeryVerbose = false;
       /**
        * When true, a return code of -100 or lower stops the demo.
        */
       boolean ivCheckRC = true;

       ////////////////////////////////////////////////////////////////////////
   }
      
   ////////////////////////////////////////////////////////////////////////////
   ////////////////////////////////////////////////////////////////////////////
   ////////////////////////////////////////////////////////////////////////////

   private final static ATvCmd generateSingleDemoCommand(int ivCount,
                                                         demoDataDef ivCmdSpec,
                                                         TvListOfMetaData ivMdList)
   {
      // An unknown command becomes a println step, so a misspelled name reports itself and the
      // demo keeps going.
      ATvCmd oCmd = null;
      ADemoCmd ivCmdDef = findCommand(ivCmdSpec.cmd);
      
      if (ivCmdDef != null)
      {
         // The generator gets the whole step, so it can read both parms and the body lines.
         oCmd = ivCmdDef.generate(ivCmdSpec, ivMdList);
      } 
      else
      {
         oCmd = new TvAllPrintln("\n*** Demo step "+ivCount+" contains an unknown command: " +
                                         "\""+ivCmdSpec.cmd+"\" ["+ivCmdSpec.parms+"]\n");
      }
      
      return oCmd;
   }
      
   ////////////////////////////////////////////////////////////////////////////
   ////////////////////////////////////////////////////////////////////////////
   ////////////////////////////////////////////////////////////////////////////
   
   public static abstract class ADemoCmd 
   {
      /**
       * name is the registry key and synName is the same name with the "#" prefix for the help
       * output.
       */
      protected ADemoCmd(String ivName, String ivDesc, String ivSyntax, String ivNotes)
      {
        this.name = ivName; 
        this.synName = XC_VERB_PREFIX+ivName; 
        this.desc = ivDesc;
        this.syntax = ivSyntax;
        this.notes = ivNotes;
      }
      
      final String name;
      final String synName;
      final String desc;
      final String syntax;
      final String notes;
      
      /**
       * Called once for each step that uses this command; it returns the command that the
       * DemoSequencer then runs.
       */
      public abstract ATvCmd generate(demoDataDef ivCmdSpec, TvListOfMetaData ivMdList);
   }
      
   ////////////////////////////////////////////////////////////////////////////
   ////////////////////////////////////////////////////////////////////////////
   ////////////////////////////////////////////////////////////////////////////
   
   private static class dcAdd extends ADemoCmd 
   {
      dcAdd()
      {
          super("addVCL",
                "Adds the working VCL elements to the data model.",
                "",
                TvDemoUtil.SYN_VCL_USE);
      }
      public ATvCmd generate(demoDataDef ivCmdSpec, TvListOfMetaData ivParm)
      {
         // A new command is built on each call; it takes no parameters.
         return new TvAnyAddModelData();
      }
   }
      
   ////////////////////////////////////////////////////////////////////////////

   private static class dcAttr extends ADemoCmd 
   {
      dcAttr()
      {
          super("attribute",
                "Manipulate the 'attribute' value of each working VCL element.",
                "keyword=<name>; [ set=<true* | false>; ]",
                TvDemoUtil.SYN_VCL_USE);
      }
      public ATvCmd generate(demoDataDef ivCmdSpec, TvListOfMetaData ivParm)
      {
         TvAnyKeywordAttribute.Manipulate add = null;
         
         // Parameters are parsed against cvMdAttr, which supplies the default for set.
         RuAttributes args = new RuAttributes(ivCmdSpec.parms, cvMdAttr);

         // Without a keyword nothing is changed, and the step becomes a no-op.
         if (args.containsKey("keyword"))
         {
             String keyword    = args.getString("keyword");
             boolean setValue  = args.getBoolean("set");
            
             add = new TvAnyKeywordAttribute.Manipulate(keyword, setValue);
         }

         // Returns TvAllNop rather than null when the keyword is missing.
         return (add == null) ? (new TvAllNop()) : add;
      }
   }
      
   ////////////////////////////////////////////////////////////////////////////

   private static class dcDebug extends ADemoCmd 
   {
      dcDebug()
      {
          super("debug",
                "Manipulates demo debugging.",
                "[enable=<true | false>;] [trace=<true | false>;] [verbose=<true | false>;]",
                COMMON_PFX + "setting \"enable=true\" enables \""+KW_IF_DEBUG+"\" processing\n");
      }
      public ATvCmd generate(demoDataDef ivCmdSpec, TvListOfMetaData ivParm)
      {
         // The sequence is empty when no recognized switch is given.
         RuAttributes args = new RuAttributes(ivCmdSpec.parms, cvMdDebug);
         TvCmdSequence oSeq = new TvCmdSequence(ATvCmd.SM_ALL);
         
         if (args.containsKey("enable"))
         {
            // The boolean is passed to TvAllDebug as 1 or 0.
            int value = args.getBoolean("enable") ? 1 : 0;
            oSeq.add(new TvAllDebug(value));
         }

         if (args.containsKey("trace") || args.containsKey("verbose"))
         {
            // -1 means leave that flag as it is; for example "#debug trace=true;" builds
            // dsDebug(1, -1), which switches on step tracing only.
            int trace   = -1;
            int verbose = -1;
            
            if (args.containsKey("trace"))  { trace = args.getBoolean("trace")?1:0; }
            if (args.containsKey("verbose")){ verbose = args.getBoolean("verbose")?1:0; }
            
            oSeq.add(new dsDebug(trace, verbose));
         }

         return oSeq;
      }
   }
      
   ////////////////////////////////////////////////////////////////////////////
   
   private static class dsDebug extends ATvCmdWithCommonProcessing
   {
      public dsDebug(final int ivTrace, final int ivVerbose)
      {
         // Runs in any viewer mode and only changes the running DemoSequencer's flags.
         super(ATvCmd.SM_ANY_VIEWER);
         
         ivTraceFlag = ivTrace;
         ivVerboseFlag = ivVerbose;
      }
      
      public final void commonProcessing(final TvCmdData ivData)
      {
         // Relies on the DemoSequencer having stored itself under KEY_RUNTIME_SEQ, so this command
         // is only meaningful inside a demo run.
         final DemoSequencer seq = (DemoSequencer)ivData.getObject(KEY_RUNTIME_SEQ);
         
         if (ivTraceFlag >= 0)   { seq.ivStdVerbose = (ivTraceFlag == 1); }
         if (ivVerboseFlag >= 0) { seq.ivVeryVerbose = (ivVerboseFlag == 1); } 
      }
      
      private final int ivTraceFlag;
      private final int ivVerboseFlag;

   }
   ////////////////////////////////////////////////////////////////////////////

   private static class dcDumpData extends ADemoCmd 
   {
      dcDumpData()
      {
          super("dumpData",
                "Dumps the demo's current TvCmdData object.",
                "[ "+KW_IF_DEBUG+"; ] [ "+KW_VERBOSE+"; ]",
                null);
      }
      public ATvCmd generate(demoDataDef ivCmdSpec, TvListOfMetaData ivParm)
      {
         // No metadata is given, since only the presence of the two keywords is tested.
         RuAttributes att = new RuAttributes(ivCmdSpec.parms);

         return new TvAllDumpCmdData(att.containsKey(KW_IF_DEBUG),
                                     att.containsKey(KW_VERBOSE));
      }
   }
      
   ////////////////////////////////////////////////////////////////////////////

   private static class dcDumpVCL extends ADemoCmd 
   {
      dcDumpVCL()
      {
          super("dumpVCL",
                "Dumps the demo's working VCL.",
                "[ stats; ] [ update; ] [ifdebug; ]",
                TvDemoUtil.SYN_VCL_USE);
      }
      public ATvCmd generate(demoDataDef ivCmdSpec, TvListOfMetaData ivParm)
      {
         RuAttributes att = new RuAttributes(ivCmdSpec.parms);
         TvCmdSequence oSeq = new TvCmdSequence(ATvCmd.SM_ANY_VIEWER);
         // ifdebug is passed on to TvAnyDumpVCL as its first argument.
         boolean ivOutputDebug = att.containsKey("ifdebug");
        
         // Update requested - do it
        
         if (att.containsKey("update"))
         {
            // The data model is updated first so the dump reflects it.
            oSeq.add(new TvGraphicUpdateDataModel());
         }
        
         // "stats" clears the second argument of TvAnyDumpVCL.
         oSeq.add(new TvAnyDumpVCL(ivOutputDebug, !att.containsKey("stats")));
        
         return oSeq;
      }
   }
      
   ////////////////////////////////////////////////////////////////////////////
   
   private static class dcExit extends ADemoCmd 
   {
      dcExit()
      {
          super("exit", "Stops the demo.", null , null);
      }
      public ATvCmd generate(demoDataDef ivCmdSpec, TvListOfMetaData ivParm)
      {
         // The sequencer ends the demo when a step raises TvCmdSequence.ExitException.
         return new TvAllExit();
      }
   }

   ////////////////////////////////////////////////////////////////////////////

   private static class dcFit2Window extends ADemoCmd 
   {
      dcFit2Window()
      {
          super("fitToWindow", "Fits the viewer content to the current window size.", "" , null);
      }
      public ATvCmd generate(demoDataDef ivCmdSpec, TvListOfMetaData ivParm)
      {
         return new TvGraphicFitToWindow();
      }
   }

   ////////////////////////////////////////////////////////////////////////////

   private static class dcFind extends ADemoCmd 
   {
      dcFind()
      {
          super("find", 
                "Performs a data model 'find' and updates the working VCL.",
                 "name=\"<name \"mask\" using '*' and/or '?'>\";\n" +
                 RuStringUtil.filled(6, ' ')+"keyword=<name>; [ set=<true* | false>; ]" +
                 RuStringUtil.filled(6,' ')+"fixed=<true* | false>;",
                 TvDemoUtil.SYN_VCL_SET);
      }
      public ATvCmd generate(demoDataDef ivCmdSpec, TvListOfMetaData ivParm)
      {
         // Parsing against cvMdFind supplies the name default "*" and the defaults of set and
         // fixed.
         RuAttributes args = new RuAttributes(ivCmdSpec.parms, cvMdFind);
         
         ITvFindCriteria fc;
         // The criteria are chosen in order keyword, fixed, name; for example "#find name="srv*";"
         // with neither keyword nor fixed does a name-mask find.
         if (args.containsKey("keyword"))
         {
            fc = new TvAnyKeywordAttribute.FindCriteria(args.getString("keyword"), args.getBoolean("set"));
         } 
         else 
         if (args.containsKey("fixed"))
         {
            fc = new TvGraphicLayoutAttributes.FindFixed(args.getBoolean("fixed"));
         }
         else
         {
            String name = args.getString("name");
            fc = new TvNameFindCriteria(name);
         }

         return new TvAnyFind(fc);
      }
   }
      
   ////////////////////////////////////////////////////////////////////////////

   private static class dcGC extends ADemoCmd 
   {
      dcGC()
      {
          super("gc", "Requests the JVM to perform garbage collection.", "" , 
          COMMON_PFX + "Initiates the JVM's garbage collector\n");
      }
      public ATvCmd generate(demoDataDef ivCmdSpec, TvListOfMetaData ivParm)
      {
         // A new gc command is built for each step.
         return new gc();
      }

      static class gc extends ATvCmdWithCommonProcessing
      {
         public gc()
         {
            super(SM_ALL);
         }
         
         public void commonProcessing(TvCmdData ivCmdData)
         {
            // The request goes straight to the JVM and takes no command data.
            Runtime.getRuntime().gc();
         }
         
      }
   }
      
   ////////////////////////////////////////////////////////////////////////////

   private static class dcGenVCL extends dcVCL 
   {
      dcGenVCL()
      {
          super("genVCL",
                "Dynamically generate the content of the working VCL.",
                //
                "[start=<static # (1)>;] [for=<# gens: 1*..10000>;] [by=<gen delta: -10..10 (1)>;]\n" +
                SPACING+"  [status=<value (0)>;] [ts=<timestamp (now)>;] [cmd1=\"<text>\";] [cmd2=\"<text>\";]",
                //
                TvDemoUtil.NOTE_DEFS_VCL +
                COMMON_PFX+"Available line insertions:\n\n" +
                SPACING2+"{0} = current generation index ( n )\n" +
                SPACING2+"{1} = <status>\n" +
                SPACING2+"{2} = <ts>\n" +
                SPACING2+"{3} = <cmd1>\n" +
                SPACING2+"{4} = <cmd2>\n" +
                SPACING2+"{5} = *** Reserved ***\n" +
                SPACING2+"{6} = last generation ? start : previous generation\n" +
                SPACING2+"{7} = last generation ? start : next     generation\n" +
                SPACING2+"{8} = previous generation ( n - <by> )\n" +
                SPACING2+"{9} = next     generation ( n + <by> )\n\n" +
                COMMON_PFX+"Special conditional line processing \"prefix\" commands:\n\n" +
                SPACING2+RuStringUtil.pad(LO_FIRST, 6)+" - only include if first generation\n" + 
                SPACING2+RuStringUtil.pad(LO_IN, 6)+" - only include if neither first or last generation\n" +
                SPACING2+RuStringUtil.pad(LO_LAST, 6)+" - only include if last generation\n" +
                SPACING2+RuStringUtil.pad(LO_EVEN, 6)+" - only include if an even generation\n" +
                SPACING2+RuStringUtil.pad(LO_ODD, 6)+" - only include if an odd  generation\n\n" +
                COMMON_PFX+"use \"start=0;\" for dynamic assignment at runtime\n"+
                COMMON_PFX+"use \"cmdX\" to specify additional invocation unique data\n"+
                TvDemoUtil.SYN_VCL_SET);
      }

      /**
       * Template line prefixes; a line may use one prefix, which is removed before the line is
       * formatted.
       */
      private static final String LO_FIRST = "@first";
      private static final String LO_IN    = "@in";
      private static final String LO_LAST  = "@last";
      private static final String LO_EVEN  = "@even";
      private static final String LO_ODD   = "@odd";

      public ATvCmd generate(demoDataDef ivCmdSpec, TvListOfMetaData ivParm)
      {
         // Parsing against cvMdGenVCL applies the ranges and defaults of start, for, by, status
         // and ts.
         RuAttributes args = new RuAttributes(ivCmdSpec.parms, cvMdGenVCL);
         // A scratch step that collects the expanded lines; only its data is used, not its name.
         demoDataDef genData = new demoDataDef("#dummy");

         long startTS = args.getNumber("start");
         long delta = args.getNumber("by");
         long genCount = args.getNumber("for");
         // start=0 is replaced by the current time in milliseconds, so each run gets different
         // generation values.
         if (startTS == 0) { startTS = System.currentTimeMillis(); }

         // For start 10, by 2, for 3 the generations are 10, 12, 14, so lastTS is 14; with by 0
         // lastTS equals startTS, so every generation counts as both first and last.
         long lastTS = startTS + (delta * (genCount - 1));

         // Arguments for MessageFormat; slots 1 to 4 are fixed for the step, while slot 0 and
         // slots 6 to 9 are filled for each generation.
         Object MFdata[] = {"-?-",                        // 0 = generation
                            RuEncode.asString(args.getNumber("status")),          // 1 = 'status' 
                            args.getString("ts"),         // 2 = 'ts'
                            args.getString("cmd1"),       // 3 = 'cmd1'
                            args.getString("cmd2"),       // 4 = 'cmd2'
                            "-?-",                        // 5 = *** Reserved ***
                            "-?-",                        // 6 = previous index
                            "-?-",                        // 7 = next index
                            "-?-",                         // 8 = previous generation
                            "-?-"                         // 9 = next generation
                           };

         // Bounded by the generation count so that a zero or negative delta still terminates
         for (long currTS = startTS, genNo = 0; genNo < genCount; currTS += delta, genNo++)
         {
            // For start 10, by 2, for 3: at 10, {6}=8 and {7}=12; at 14, the last, {6} and {7}
            // both go back to 10, while {8}=12 and {9}=16.
            MFdata[0] = RuEncode.asString(currTS);
            MFdata[6] = RuEncode.asString(currTS == lastTS?startTS:currTS-delta);
            MFdata[7] = RuEncode.asString(currTS == lastTS?startTS:currTS+delta);
            MFdata[8] = RuEncode.asString(currTS-delta);
            MFdata[9] = RuEncode.asString(currTS+delta);

            // The template is read again for every generation, so the output has up to template
            // lines times "for" lines.
            BufferedReader br = new BufferedReader(new StringReader(ivCmdSpec.data.toString()));

            try
            {
               int lineNo = 1;

               for (String s; (s = br.readLine()) != null; )
               {
                  String tmps = s.trim();

                  // Handle special "prefix" commands

                  final boolean isFirst = (currTS == startTS);
                  // First and last are found by comparing values, not the loop counter.
                  final boolean isLast  = (currTS == lastTS);
                  // Odd and even refer to the generation value, not its position; a negative odd
                  // value also gives a nonzero remainder.
                  final boolean isOdd   = ((currTS % 2) != 0);

                  // The prefixes are checked in a fixed order, and a line without a prefix falls
                  // through to the plain format below.
                  if (tmps.startsWith(LO_FIRST))
                  {
                     if (isFirst)
                     {
                        tmps = tmps.substring(LO_FIRST.length());
                        genData.addLine(MessageFormat.format(tmps, MFdata));
                     }
                  }
                  else
                  if (tmps.startsWith(LO_IN))
                  {
                     if (!isFirst && !isLast)
                     {
                        tmps = tmps.substring(LO_IN.length());
                        genData.addLine(MessageFormat.format(tmps, MFdata));
                     }
                  }
                  else
                  if (tmps.startsWith(LO_LAST))
                  {
                     if (isLast)  
                     {
                        tmps = tmps.substring(LO_LAST.length());
                        genData.addLine(MessageFormat.format(tmps, MFdata));
                     }
                  }
                  else
                  if (tmps.startsWith(LO_ODD))
                  {
                     // Both @odd and @even lines are left out of the last generation, whatever its
                     // parity.
                     if (isOdd && !isLast)
                     { 
                        tmps = tmps.substring(LO_ODD.length());
                        genData.addLine(MessageFormat.format(tmps, MFdata));
                     }
                  }
                  else
                  if (tmps.startsWith(LO_EVEN))
                  {
                     if (!isOdd && !isLast)
                     { 
                        tmps = tmps.substring(LO_EVEN.length());
                        genData.addLine(MessageFormat.format(tmps, MFdata));
                     }
                  }
                  else
                  {
                     // Standard line processing - fill in the macro fields
                     genData.addLine(MessageFormat.format(tmps, MFdata));
                  }
                  lineNo++;
               }  
            } 
            catch (Exception e)
            {
               // MessageFormat throws on bad patterns such as unbalanced braces, and then the step
               // prints this message instead of setting any VCL; single quotes in a template are
               // quoting characters and need doubling.
               return new TvAllPrintln("\n*** genVCL template line could not be formatted: " + e + "\n");
            }
         }     

         // The expanded lines are passed to the dcVCL step, which parses them exactly as if they
         // had been written out statically after a "#vcl" line. The spec's template is kept.
         return super.generate(genData, ivParm);
     }

   }
      
   ////////////////////////////////////////////////////////////////////////////

   private static class dcLayer extends ADemoCmd 
   {
      dcLayer()
      {
          super("layer",
                "Manipulates the visibility of the graphic layers.",
                "tag=<layer tag>; [ show* | hide | toggle ]",
                TvDemoUtil.SYN_VCL_USE);
      }
      public ATvCmd generate(demoDataDef ivCmdSpec, TvListOfMetaData ivParm)
      {
         RuAttributes args = new RuAttributes(ivCmdSpec.parms, cvMdLayer);

         // The tag defaults to the node layer's tag.
         String tag = args.getString("tag");
         
         // 1 shows, 0 hides and -1 toggles; when both hide and toggle are given, hide wins.
         int showLayer = 1;  // default = "show"
         
         if (args.containsKey("hide"))
         {
            showLayer = 0;  
         }
         else
         if (args.containsKey("toggle"))
         {
            showLayer = -1;
         }
         
         // An unknown tag makes the step a no-op.
         TvGraphicLayer.LAYER l = TvGraphicLayer.findDefined(tag);
        
         return (l == null) ? (new TvAllNop()) 
                            : (new TvGraphicLayer(l, showLayer));

      }
   }
      
   ////////////////////////////////////////////////////////////////////////////

   private static class dcLayout extends ADemoCmd 
   {
      dcLayout()
      {
          super("layout",
                "Performs a graphic layout.",
                "[style=<layout 'tag'>|apply|"+RERUN+"*;] "+
                "[force;] [incremental;] [preserve;]", 
                //
                COMMON_PFX+"apply: applies viewer's current layout style\n"+
                COMMON_PFX+RERUN+": re-runs current layout\n"+
                COMMON_PFX+"Run "+TvGraphicLayout.class.getName()+" for all supported <layout 'tag'> values\n\n"+
                            COMMON_PFX+"force: forces full layout to occur; overrides built-in optimizations, etc\n" +
            COMMON_PFX+"incremental: perform incremental (vs. full) layout\n" +
            COMMON_PFX+"preserve: preserves location of all 'fixed' objects\n");
      }
      public ATvCmd generate(demoDataDef ivCmdSpec, TvListOfMetaData ivParm)
      {
          // Parsing against cvMdLayout makes the style default to the re-run tag.
          RuAttributes args = new RuAttributes(ivCmdSpec.parms, cvMdLayout);

          TvGraphicLayout.PARMS l = new TvGraphicLayout.PARMS();
          l.setForceLayout(args.containsKey("force"));
          l.setIncremental(args.containsKey("incremental"));
          l.setPreserveFixedObjects(args.containsKey("preserve"));

          String style = args.getString("style");
          
          // "apply" passes a null layout, which the help text describes as applying the viewer's
          // current style; any other value is resolved by findDefinedWithDefault.
          TvGraphicLayout.LAYOUT lo = 
             style.equals("apply") ? null :
             style.equals(RERUN)   ? TvGraphicLayout.RERUN :
                                     TvGraphicLayout.findDefinedWithDefault(style);

          // The layout is wrapped between printed start and end markers and busy on/off, and is
          // followed by a fit to the window.
          TvCmdSequence oSeq = new TvCmdSequence("graphic");
          oSeq.add(new TvAllPrintln("*** Start - DEMO layout command sequence ***", true));
          oSeq.add(new TvAnyBusy(true));
          oSeq.add(new TvGraphicLayout(lo, l));
          oSeq.add(new TvGraphicFitToWindow());
          oSeq.add(new TvAnyBusy(false));
          oSeq.add(new TvAllPrintln("*** End - DEMO layout command sequence ***", true));

          return oSeq;

       }
   }
      
   ////////////////////////////////////////////////////////////////////////////

   private static class dcLayoutAttr extends ADemoCmd 
   {
      dcLayoutAttr()
      {
          super("layoutattr",
                "Manipulates the various layout attributes of the elements in the current VCL.",
                "fixed=<true*|false>;",
                TvDemoUtil.SYN_VCL_USE);
      }
      public ATvCmd generate(demoDataDef ivCmdSpec, TvListOfMetaData ivParm)
      {
         RuAttributes args = new RuAttributes(ivCmdSpec.parms, cvMdLayoutAttr);

         TvCmdSequence oSeq = new TvCmdSequence("graphic");
         // Sets the fixed attribute of the working VCL elements to the parsed value, which
         // defaults to true.
         oSeq.add(new TvGraphicLayoutAttributes.Fixed(args.getBoolean("fixed")));
         
         return oSeq;
      }
   }
      
   ////////////////////////////////////////////////////////////////////////////

   private static class dcMode extends ADemoCmd 
   {
      dcMode()
      {
          super("mode",
                "Changes the viewer's current \"mode\".",
                "[graphic* | table]", null);
      }
      public ATvCmd generate(demoDataDef ivCmdSpec, TvListOfMetaData ivParm)
      {
         RuAttributes args = new RuAttributes(ivCmdSpec.parms);
         // Graphic is the default mode
         final String defMode = "graphic";
         final String pseudoGraphicMode = "table";
         
         // With "table" the viewer is asked to view as table with graphic as the other mode;
         // otherwise the two are swapped.
         return args.containsKey(pseudoGraphicMode) ?
            (new TvAnyViewAs(pseudoGraphicMode, defMode)) :
            (new TvAnyViewAs(defMode, pseudoGraphicMode));
      }
   }
      
   ////////////////////////////////////////////////////////////////////////////

   private static class dcMsg extends ADemoCmd 
   {
      dcMsg()
      {
          super("msg", "Displays a message to the user.", 
          "text=\"text\";"+
          " [style=pause*|decide;]"+
          " [ifdebug; ]",
          //
          COMMON_PFX+"pause:   displays message and pauses until Enter pressed\n"+
          COMMON_PFX+"decide:  displays message and allows operator to continue/end demo\n\n"+
          COMMON_PFX+"ifdebug: only displays message if in \"debug\" mode\n");
      }
      public ATvCmd generate(demoDataDef ivCmdSpec, TvListOfMetaData ivParm)
      {
         RuAttributes t = new RuAttributes(ivCmdSpec.parms, cvMdMsg);
        
         // The parsed style is cast to int for DemoMsg's switch; the text arrives lowercased
         // because load lowercases the whole command line.
         return new DemoMsg(t.getString("text"),
                            (int)t.getEnum("style").getValue(),
                            t.containsKey("ifdebug"));
      }
   }
      
   ////////////////////////////////////////////////////////////////////////////

   private static class DemoMsg extends ATvCmdWithCommonProcessing 
   {
      DemoMsg(String ivString, int ivStyle, boolean ivOnlyDebug)
      {
         super(ATvCmd.SM_ALL);
         
         // The runtime setting names the application and applet environment, in which the dialogs
         // are shown.
         setRuntimeEnv(ATvCmd.SE_APP_APPLET);
         this.ivString = ivString;
         this.ivStyle = ivStyle;
         this.ivOnlyDebug = ivOnlyDebug;
      }
      public final void commonProcessing(final TvCmdData ivData)
      {
         // With ifdebug set, the message appears only while the command data is in debug mode.
         if (!ivOnlyDebug || ivData.inDebugMode())
         {
            switch(ivStyle)
            {
              case MS_PAUSE:
                 // A modal dialog that blocks the demo until it is dismissed.
                 JOptionPane.showMessageDialog(TvCmdUtil.getOwningFrame(ivData),
                                               ivString, "Demo Message", JOptionPane.DEFAULT_OPTION);
                 break;

              case MS_DECIDE:
                 Object options[] = {"Continue Demo", "End Demo"};
                 
                 // The dialog returns 0 for "Continue Demo", 1 for "End Demo", or CLOSED_OPTION
                 // when the window is closed.
                 int rc = JOptionPane.showOptionDialog(TvCmdUtil.getOwningFrame(ivData),
                                     ivString, "Demo Message",
                                     JOptionPane.DEFAULT_OPTION,
                                     JOptionPane.DEFAULT_OPTION,
                                     null,
                                     options,
                                     options[0]);
                 switch(rc)
                 {
                    // Closing the dialog counts as "End Demo"; the exception is caught by the
                    // DemoSequencer, which ends the demo.
                    case JOptionPane.CLOSED_OPTION: // (fall through) "closed" 
                    case 1:                         // ("End Demo") 
                        throw new TvCmdSequence.ExitException(getClass().getName());
                 }
                 
                 break;
                
              default:
                 // No processing
            }
         }
     }
      private final String ivString;
      private final int ivStyle;
      private final boolean ivOnlyDebug;
   }
      
   ////////////////////////////////////////////////////////////////////////////

   private static class dcOverview extends ADemoCmd 
   {
      dcOverview()
      {
          super("overview", "Manipulates the visibility of the \"Overview\" window.", "" , null);
      }
      public ATvCmd generate(demoDataDef ivCmdSpec, TvListOfMetaData ivParm)
      {
         // The same command object is returned for every overview step.
         return ivCmd;
      }

      private final TvGraphicOverview ivCmd = new TvGraphicOverview("Overview");
   }
      
   ////////////////////////////////////////////////////////////////////////////

   private static class dcPause extends ADemoCmd 
   {
      dcPause()
      {
          super("pause", "Pauses the demo execution for a few seconds.", "[ for=<# seconds: 1*..30>; ]", null);
      }
      public ATvCmd generate(demoDataDef ivCmdSpec, TvListOfMetaData ivParm)
      {
         RuAttributes t = new RuAttributes(ivCmdSpec.parms, cvMdPause);
         // The parsed value is held as a number and cast to int seconds within the 1..30 range.
         int seconds = (int)t.getNumber("for");

         return new TvAllPause(seconds);
      }
   }
      
   ////////////////////////////////////////////////////////////////////////////
   
   private static class dcPrintln extends ADemoCmd 
   {
      dcPrintln()
      {
          super("println", "Prints text to the standard output device.", "text=\"text\"; [ifdebug; ]", null);
      }
      public ATvCmd generate(demoDataDef ivCmdSpec, TvListOfMetaData ivParm)
      {
         RuAttributes t = new RuAttributes(ivCmdSpec.parms, cvMdPrintln);

         // The text is lowercased, like all parameters, because load lowercases the whole command
         // line.
         return new TvAllPrintln(t.getString("text"), t.containsKey("ifdebug"));
      }
   }
      
   ////////////////////////////////////////////////////////////////////////////

   private static class dcQueryVCL extends ADemoCmd 
   {
      dcQueryVCL()
      {
          super("queryVCL",
                "Update the data model with the current positions and place in the working VCL.",
                "[ noupdate; ]",
                TvDemoUtil.SYN_VCL_SET);
      }
      public ATvCmd generate(demoDataDef ivCmdSpec, TvListOfMetaData ivParm)
      {
         RuAttributes args = new RuAttributes(ivCmdSpec.parms);
         // The data model is updated by default before it is queried; "noupdate" skips the update.
         boolean doRefit = !args.containsKey("noupdate");
         TvCmdSequence oSeq = new TvCmdSequence(ATvCmd.SM_ANY_VIEWER);

         if (doRefit)
         {
            oSeq.add(new TvGraphicUpdateDataModel());
         }
        
         oSeq.add(new TvAnyQueryModelData());
        
         return oSeq;
      }
   }
      
   ////////////////////////////////////////////////////////////////////////////

   private static class dcRAS extends ADemoCmd 
   {
      dcRAS()
      {
          super("ras", "Performs RAS oriented tasks.", "[ set* | clear ]", null);
      }

      public ATvCmd generate(demoDataDef ivCmdSpec, TvListOfMetaData ivParm)
      {
         RuAttributes args = new RuAttributes(ivCmdSpec.parms);
         boolean doClear = args.containsKey("clear");
         
         // "clear" removes serviceability by passing null; otherwise a new RuSimpleServiceability
         // is installed.
         return doClear ? (new TvAllSetServiceability(null)) 
                        : (new TvAllSetServiceability(new RuSimpleServiceability()));
      }
   }
      
   ////////////////////////////////////////////////////////////////////////////

   private static class dcRefresh extends ADemoCmd 
   {
      dcRefresh()
      {
          super("refresh", "Refreshes the viewer.", "[ all; ]", null);
      }

      public ATvCmd generate(demoDataDef ivCmdSpec, TvListOfMetaData ivParm)
      {
         RuAttributes args = new RuAttributes(ivCmdSpec.parms);
         boolean doRefreshAll = args.containsKey("all");

         // "all" chooses a full refresh.
         return new TvGraphicRefresh(doRefreshAll);
      }
   }
      
   ////////////////////////////////////////////////////////////////////////////

   private static class dcRemove extends ADemoCmd 
   {
      dcRemove()
      {
          super("removeVCL",
                "Removes the working VCL elements from the data model.",
                "",
                TvDemoUtil.SYN_VCL_USE);
      }

      public ATvCmd generate(demoDataDef ivCmdSpec, TvListOfMetaData ivParm)
      {
         // The true argument is passed to TvAnyRemoveModelData on every call.
         return new TvAnyRemoveModelData(true);
      }
   }
      
   ////////////////////////////////////////////////////////////////////////////

   private static class dcReplace extends ADemoCmd 
   {
      dcReplace()
      {
          super("replaceVCL",
                "Replaces the data model with the working VCL contents.",
                "", 
                TvDemoUtil.SYN_VCL_USE);
      }

      public ATvCmd generate(demoDataDef ivCmdSpec, TvListOfMetaData ivParm)
      {
         // Takes no parameters and uses the working VCL set by earlier steps.
         return new TvAnySetModelData();
      }
   }
      
   ////////////////////////////////////////////////////////////////////////////

   private static class dcUpdate extends ADemoCmd 
   {
       dcUpdate()
      {
          super("update",
                "Updates the specified resource(s).", "",
                TvDemoUtil.NOTE_DEFS_RU);
      }

      public ATvCmd generate(demoDataDef ivCmdSpec, TvListOfMetaData ivParm)
      {
         // The step's body lines are parsed as resource update definitions.
         BufferedReader br = new BufferedReader(new StringReader(ivCmdSpec.data.toString()));
         TvLoadingUtil.rulData vcl = new TvLoadingUtil.rulData();
         TvLoadingUtil.readExternalInstanceData(br, vcl);
          
         // Convert the "dirty" ResourceUpdate list into the current Model-based format
          
         TvLoadingUtil.extractResourceUpdateList(vcl, ivParm);
          
         // Now compose and return the overall resource update command sequence
        
         TvCmdSequence oSeq = new TvCmdSequence(ATvCmd.SM_ANY_VIEWER);
         // The update list has to be stored before the model update that uses it runs.
         oSeq.add(new TvAnySetResUpdateList(vcl.list));
         oSeq.add(new TvAnyModelResUpdate());

         return oSeq;
      }
   }
      
   ////////////////////////////////////////////////////////////////////////////

   private static class dcSelection extends ADemoCmd 
   {
      dcSelection()
      {
          super("selection",
                "Performs selection related tasks.",
                "[ target=<all* | hide | invert | links | nodes | query+ | unhide | vcl#>; ]\n" +
                RuStringUtil.filled(11, ' ')+
                "select=false;   <--- Deselect all",
                TvDemoUtil.SYN_VCL_MAYBE);
      }

      public ATvCmd generate(demoDataDef ivCmdSpec, TvListOfMetaData ivParm)
      {
         // Starts as a no-op, so an unknown target leaves the selection as it is.
         ATvCmd c = new TvAllNop();
         RuAttributes args = new RuAttributes(ivCmdSpec.parms, cvMdSel);
         
         // With select=false the target is ignored and everything is deselected.
         if (args.getBoolean("select"))
         {
            // Only the bare target names match, so "vcl#" or "query+" as written in the help text
            // would match nothing.
            String which = args.getString("target").toLowerCase();
            if (which.equals("all") )         { c = new TvAnySelectAll(); } else
            if (which.equals("hide") )    {  c = new TvGraphicHideSelected(); } else
            if (which.equals("invert"))   { c = new TvAnyInvertSelection(); } else
            if (which.equals("links") )   { c = new TvAnySelectAllLinks(); } else
            if (which.equals("nodes") )   { c = new TvAnySelectAllNodes(); } else
            if (which.equals("query"))    { c = new TvAnySelectionQuery(); } else
            if (which.equals("unhide"))   { c = new TvGraphicUnhideAll(); } else
            if (which.equals("vcl"))      { c = new TvAnySelectVCL(); } 
         }
         else
         {
            c = new TvAnyDeselectAll();
         }
         
         return c;
      }
   }
      
   ////////////////////////////////////////////////////////////////////////////

   private static class dcUpdateVCL extends ADemoCmd 
   {
      dcUpdateVCL()
      {
          super("updateVCL",
                "Updates the current data model from the working VCL.", "",
                TvDemoUtil.SYN_VCL_USE);
      }

      public ATvCmd generate(demoDataDef ivCmdSpec, TvListOfMetaData ivParm)
      {
         // Takes no parameters and uses the working VCL set by earlier steps.
         return new TvAnyUpdateModelData();
      }
   }
      
   ////////////////////////////////////////////////////////////////////////////

   private static class dcVCL extends ADemoCmd 
   {
      dcVCL()
      {
          // The public vcl command; the protected constructor lets genVCL reuse this class's
          // generate with its own name and help text.
          this("vcl",
               "Statically define the content of the working VCL.",
               //
               "",
               //
               TvDemoUtil.NOTE_DEFS_VCL+TvDemoUtil.SYN_VCL_SET);
      }

      /**
       * Used by dcGenVCL to register under a different name while keeping this class's parsing.
       */
      protected dcVCL(String ivName, String ivDesc, String ivSyntax, String ivNotes)
      {
         super(ivName, ivDesc, ivSyntax, ivNotes);
      }
      
      /**
       * Nodes without a position are placed dX apart along a row, and each VCL that has nodes
       * moves the next row down by dY, wrapping at maxY.
       */
      private static final int dX = 8;
      private static final int dY = 40;
      private static final int maxY = 400;
      /**
       * Static, so the row position is shared by every vcl and genVCL step in the JVM, across
       * demos.
       */
      private static int curY = 0;

      public ATvCmd generate(demoDataDef ivCmdSpec, TvListOfMetaData ivParm)
      {
         // The step's body lines are parsed as viewer content list definitions.
         BufferedReader br = new BufferedReader(new StringReader(ivCmdSpec.data.toString()));
         TvLoadingUtil.vclData vcl = new TvLoadingUtil.vclData();
         TvLoadingUtil.readExternalInstanceData(br, vcl);
         
         // Convert the "new" VCL into the current Model-based format
          
         TvLoadingUtil.extractViewerContentList(vcl, ivParm);

         // Determine a default position for any VCL "node" that does not have an existing
         // position already defined as part of the VCL instance data (i.e. the "new" VCL).

         if (vcl.list.hasNodeForRes())
         {
            int curX = 0;
            
            // Only nodes without a "pos" get one, so positions given in the script are kept; for
            // example three such nodes get x 0, 8 and 16 on the current row.
            for (Iterator iter = vcl.list.getNodeForResList().iterator(); iter.hasNext(); ) 
            {
               TvNodeForRes n = (TvNodeForRes)iter.next();

               if (!n.containsKey("pos"))
               {
                  // Every placed node in this call uses the same curY.
                  n.setPoint("pos", new RuPoint(curX, curY));
                  curX += dX;
               }
            }
                   
            // Rows go 0, 40, ..., 360 and then back to 0; the row only moves when the list has
            // nodes.
            curY = (curY+dY) % maxY;
         }         

         // Now return the overall set VCL command
        
         return new TvAnySetVCL(vcl.list);
      }
   }
      
   ////////////////////////////////////////////////////////////////////////////

   private static class dcZoom extends ADemoCmd 
   {
      dcZoom()
      {
          super("zoom",
                "Performs zoom oriented tasks.",
                "[ action=<in* | out | selected | to>; ]"+
                " [ level=<\"to\" zoom level (1.0*)>; ]",
                null);
      }
      public ATvCmd generate(demoDataDef ivCmdSpec, TvListOfMetaData ivParm)
      {
         // Starts as a no-op, so an unknown action does nothing.
         ATvCmd oCmd = new TvAllNop();
         
         RuAttributes t = new RuAttributes(ivCmdSpec.parms, cvMdZoom);
         // The action defaults to "in".
         String action = t.getString("action").toLowerCase();
         
         if (action.equals("in"))
         {
            oCmd = new TvGraphicZoomIn();
         }
         else
         if (action.equals("out"))
         {
            oCmd = new TvGraphicZoomOut();
         }
         else
         if (action.equals("selected"))
         {
            oCmd = new TvGraphicZoomToSelected();
         }
         else
         if (action.equals("to"))
         {
            // Only "to" uses the level, which defaults to 1.0 within 0.05..10.0.
            oCmd = new TvGraphicZoom(t.getDouble("level"));
         }
         
         return oCmd;
      }
   }

   ////////////////////////////////////////////////////////////////////////////
   ////////////////////////////////////////////////////////////////////////////
   ////////////////////////////////////////////////////////////////////////////
   
   static 
   {
      // This block comes after the cvCmds declaration, because static initializers run in textual
      // order and defineCommand needs the map to exist; the registration order itself does not
      // matter because main sorts the keys.
      defineCommand(new dcAdd());
      defineCommand(new dcAttr());
      defineCommand(new dcDebug());
      defineCommand(new dcDumpData());
      defineCommand(new dcDumpVCL());
      defineCommand(new dcExit());
      defineCommand(new dcFit2Window());
      defineCommand(new dcFind());
      defineCommand(new dcGC());
      defineCommand(new dcGenVCL());
      defineCommand(new dcLayer());
      defineCommand(new dcLayout());
      defineCommand(new dcLayoutAttr());
      defineCommand(new dcMsg());
      defineCommand(new dcMode());
      defineCommand(new dcOverview());
      defineCommand(new dcPause());
      defineCommand(new dcPrintln());
      defineCommand(new dcQueryVCL());
      defineCommand(new dcRAS());
      defineCommand(new dcRefresh());
      defineCommand(new dcRemove());
      defineCommand(new dcReplace());
      defineCommand(new dcSelection());
      defineCommand(new dcUpdate());
      defineCommand(new dcUpdateVCL());
      defineCommand(new dcVCL());
      defineCommand(new dcZoom());
 
   }
   
   
}
