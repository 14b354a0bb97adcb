package com.ibm.ps.tv.api.cmd;

/**
 * Specifies that the command will do processing that takes a
 * long time to execute.
 *
 *
 */
public interface ITvLongRunning {
}
