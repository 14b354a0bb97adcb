/*
 * Backs the pseudo layout styles. Algorithm takes every descriptive value and flag from its caller
 * rather than fixing them. makeProcessor returns a Processor built without any graph layout.
 */
package com.ibm.ps.tv.layout;

import com.ibm.ps.tv.api.cmd.TvGraphicLayout;
import com.ibm.ps.tv.impl.TvTopoBridge;
import com.ibm.ps.uil.IUilConstants;

/**
 * Pseudo layout styles (global, none, rerun) that move nothing.
 */
public class TvNop
{
  private static final String C = IUilConstants.COPYRIGHT;

  public static class Algorithm extends TvAlgorithm.BASE
  {
    public Algorithm(String tag, String desc, String defaultName, String nlsKey, int flags)
    {
      super(tag, desc, defaultName, nlsKey, flags);
    }

    public TvProcessor.BASE makeProcessor(TvTopoBridge topo)
    {
      return new Processor(this, topo);
    }
  }

  static class Processor extends TvProcessor.BASE
  {
    Processor(TvAlgorithm.BASE algo, TvTopoBridge topo)
    {
      super(algo, topo);
    }

    /** Leaves every node where it is. */
    public int runLayout(TvGraphicLayout.PARMS parms)
    {
      // Returns 0 without reading parms, so a run changes no position.
      return 0;
    }
  }
}
