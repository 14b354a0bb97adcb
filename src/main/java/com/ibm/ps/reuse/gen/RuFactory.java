/*
 * Hands out one shared runtime description, made lazily under the class lock, whose checks probe
 * the platform: clipboard, file and printer access by catching the exceptions the probes throw,
 * and the Java version by comparing the specification version string.
 */
package com.ibm.ps.reuse.gen;

import com.ibm.ps.reuse.app.ui.RuUIUtil;

import com.ibm.ps.uil.IUilConstants;

import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.print.PrinterJob;
import java.io.File;

/**
 * Makes the shared reuse objects.
 */
public final class RuFactory
{
    private static final String C = IUilConstants.COPYRIGHT;

    /**
     * Set once by makeExecEnv and reused afterwards; guarded by the class lock of that
     * synchronized method.
     */
    private static IRuExecEnv cvExecEnv;

    private RuFactory()
    {
    }

    /**
     * @return the description of this runtime; a program here is always an application
     */
    public static synchronized IRuExecEnv makeExecEnv()
    {
        if (cvExecEnv == null)
            cvExecEnv = new ExecEnv(System.getProperty("java.specification.version"));
        return cvExecEnv;
    }

    static final class ExecEnv implements IRuExecEnv
    {
        private final String ivVersion;

        ExecEnv(String specVersion)
        {
            ivVersion = specVersion;
        }

        public boolean isApp()
        {
            return !isApplet();
        }

        public boolean isApplet()
        {
            return false;
        }

        public boolean hasClipboardAccess()
        {
            try
            {
                // A headless runtime or a denied security check both count as no access rather
                // than letting the exception escape.
                return Toolkit.getDefaultToolkit().getSystemClipboard() != null;
            }
            catch (HeadlessException e)
            {
                return false;
            }
            catch (SecurityException e)
            {
                return false;
            }
        }

        public boolean hasLocalFileAccess()
        {
            try
            {
                // The result of exists is ignored; the call only tests whether touching the
                // working directory throws a SecurityException.
                new File(System.getProperty("user.dir", ".")).exists();
                return true;
            }
            catch (SecurityException e)
            {
                return false;
            }
        }

        public boolean hasPrinterAccess()
        {
            try
            {
                return PrinterJob.getPrinterJob() != null;
            }
            catch (SecurityException e)
            {
                return false;
            }
        }

        public boolean isJava13()
        {
            // Exact match only: a specification version such as "1.8" or "11" answers false to all
            // three version checks.
            return "1.3".equals(ivVersion);
        }

        public boolean isJava14()
        {
            return "1.4".equals(ivVersion);
        }

        public boolean isJava15()
        {
            return "1.5".equals(ivVersion);
        }

        public void beep()
        {
            RuUIUtil.beep();
        }
    }
}
