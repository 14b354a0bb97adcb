package com.ibm.ps.reuse.gen;

/**
 * Describes the environment the code runs in. The isJava1x methods answer whether the runtime is
 * exactly that version.
 */
public interface IRuExecEnv
{
    boolean isApp();

    boolean isApplet();

    boolean hasClipboardAccess();

    boolean hasLocalFileAccess();

    boolean hasPrinterAccess();

    boolean isJava13();

    boolean isJava14();

    boolean isJava15();

    void beep();
}
