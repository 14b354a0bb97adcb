/*
 * Writes metadata structures to a print writer, by default one shared writer on standard output.
 * Each typed overload supplies a fixed title and, when none is given, the default writer, then
 * delegates to the general write method. That method frames the output with separator rows and a
 * timestamped title before asking the data to write itself, and returns false instead of throwing.
 */
package com.ibm.ps.tv.apputil;

import com.ibm.ps.reuse.data.IRuMetaDataWriter;
import com.ibm.ps.reuse.text.RuStringUtil;
import com.ibm.ps.tv.api.TvAppProperties;
import com.ibm.ps.tv.api.TvResUpdateList;
import com.ibm.ps.tv.api.TvViewerContentList;
import com.ibm.ps.tv.api.TvViewerProperties;
import com.ibm.ps.uil.IUilConstants;

import java.io.PrintWriter;
import java.sql.Timestamp;

/**
 * 
 * <p>
 * A stateless utility to write various structures to the development console.
 */
public final class TvWriterUtil
{
	private static final String C = IUilConstants.COPYRIGHT;

	/**
	 * A row of 72 '#' characters, printed above and below the title.
	 */
	private static final String WRITER_SEP = RuStringUtil.filled(72, '#');

	private static final String VCL_DESC = "Viewer Context";

	public static final PrintWriter getConsoleWriter()
	{
		// The same writer instance is returned on every call, so all default output shares one
		// stream.
		return cvDefaultPW;
	}

	public static final boolean writeViewerContent(TvViewerContentList data)
	{
		return writeViewerContent(data, getConsoleWriter(), VCL_DESC);
	}

	public static final boolean writeViewerContent(TvViewerContentList data,
		PrintWriter pw)
	{
		return writeViewerContent(data, pw, VCL_DESC);
	}

	public static final boolean writeViewerContent(TvViewerContentList data,
		PrintWriter pw, String title)
	{
		return write(data, pw, title);
	}

	public static final boolean writeResUpdates(TvResUpdateList data)
	{
		return writeResUpdates(data, cvDefaultPW);
	}

	public static final boolean writeResUpdates(TvResUpdateList data,
		PrintWriter pw)
	{
		return write(data, pw, "Resource Updates");
	}

	public static final boolean writeProperties(TvAppProperties data)
	{
		return writeProperties(data, cvDefaultPW);
	}

	public static final boolean writeProperties(TvAppProperties data,
		PrintWriter pw)
	{
		return write(data, pw, "Application Properties");
	}

	public static final boolean writeProperties(TvViewerProperties data)
	{
		return writeProperties(data, cvDefaultPW);
	}

	public static final boolean writeProperties(TvViewerProperties data,
		PrintWriter pw)
	{
		return write(data, pw, "Viewer Properties");
	}

	public static final boolean write(IRuMetaDataWriter data, String title)
	{
		return write(data, cvDefaultPW, title);
	}

	public static final boolean write(IRuMetaDataWriter data, PrintWriter pw,
		String title)
	{
		boolean writeSuccess = true;

		// Any exception, including one from a null writer or null data, ends up in the catch
		// below. Lines already printed stay in the output, so a failed write can leave a partial
		// block.
		try
		{
			pw.println();
			pw.println(WRITER_SEP);
			pw.println("# " + title + " - "
				+ new Timestamp(System.currentTimeMillis()));
			pw.println(WRITER_SEP);
			pw.println();

			data.writeInstance(pw);

			pw.println();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			writeSuccess = false;
		}

		return writeSuccess;
	}

	/**
	 * Auto-flush is on, so each println is pushed to standard output at once.
	 */
	private static final PrintWriter cvDefaultPW = new PrintWriter(System.out,
		true);
}
