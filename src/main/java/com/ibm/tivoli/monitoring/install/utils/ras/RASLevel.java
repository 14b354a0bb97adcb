package com.ibm.tivoli.monitoring.install.utils.ras;

/** Trace levels, from the least to the most detailed. */
public enum RASLevel
{
	DEBUG_MIN, DEBUG_MID
}
