package com.ibm.ps.tv.api.cmd;

import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.tv.apputil.TvWriterUtil;
import com.ibm.ps.uil.IUilConstants;

/** Dumps the VCL that is stored in the command data...

@see com.ibm.ps.tv.api.cmd.ATvCmd
@see com.ibm.ps.tv.api.cmd.ATvCmdWithCommonProcessing
*/
public class TvAnyDumpVCL
     extends ATvCmdWithCommonProcessing
{
   private static final String COPYRIGHT =  IUilConstants.COPYRIGHT;

   private final String ivField;
   private final boolean ivOnlyDebug;
   private final boolean ivVerbose;


   /*****************************************************************/


   /** Construct a TvAnyDumpVCL command, default field, show formatted
       output and get outta here as soon as possible.
   */
   public TvAnyDumpVCL()
   {
      this(false);
   }


   /** Construct a TvAnyDumpVCL command, default field, show formatted
       output we just may stay around...
       @param onlyDebug TRUE to only show the dump if in debug mode.
   */
   public TvAnyDumpVCL(boolean onlyDebug)
   {
      // "cd.vcl" is the default command data field. Output defaults to the formatted form.
      this(onlyDebug, "cd.vcl", true);
   }


   /** Construct a TvAnyDumpVCL command, default field, optional
       verbose output, we could beat feet as soon as possible or
       stay around...
       @param onlyDebug TRUE to only show the dump if in debug mode.
       @param verbose TRUE if for formatted output, false otherwise.
   */
   public TvAnyDumpVCL(boolean onlyDebug, boolean verbose)
   {
      this(onlyDebug, "cd.vcl", verbose);
   }


   /** Construct a TvAnyDumpVCL command, specific field, show formatted
       output and get outta here as soon as possible.
       @param onlyDebug TRUE to only show the dump if in debug mode.
       @param field The name of the VCL field in the command data.
   */
   public TvAnyDumpVCL(boolean onlyDebug, String field)
   {
      this(onlyDebug, field, true);
   }


   /** Construct a TvAnyDumpVCL command, specific field, optional
       verbose output, we could beat feet as soon as possible or
       stay around...
       @param onlyDebug TRUE to only show the dump if in debug mode.
       @param field The name of the VCL field in the command data.
       @param verbose TRUE if for formatted output, false otherwise.
   */
   public TvAnyDumpVCL(boolean onlyDebug, String field, boolean verbose)
   {
      super(SM_ANY_VIEWER);
      ivOnlyDebug = onlyDebug;
      ivField = field;
      ivVerbose = verbose;
   }


   /** Dump the vcl and we are done.
       @param data The command data.
       @return void
   */
   @Override // ATvCmdWithCommonProcessing
   public final void commonProcessing(final TvCmdData data)
   {
      // With onlyDebug false the dump always happens. With it true, the dump happens only when the
      // command data is in debug mode.
      if (!ivOnlyDebug || data.inDebugMode())
      {
         // A null value prints nothing. A value of any other type fails this cast.
         final TvViewerContentList list = (TvViewerContentList)data.getObject(ivField);
         if (list != null)
         {
            if (ivVerbose)
            {
               // The formatted dump of the whole list is printed; otherwise only the statistics
               // line goes to standard output.
               TvWriterUtil.writeViewerContent(list);
            }
            else
            {
               System.out.println(list.getStats());
            }
         }
      }
      return;
   }
}
