/*
 * Caches ImageIcon objects by string key and asks the subclass's loadImage to build any icon it
 * does not hold yet. It counts requests, hits and loads in a RuCounters, which it exposes as RAS
 * data and in toString. getImage is the only read path. Clearing, whether direct or through
 * housekeeping, empties the map but leaves the counters running.
 */
package com.ibm.ps.reuse.app.util;

import com.ibm.ps.reuse.gen.IRuClearableCache;
import com.ibm.ps.reuse.gen.IRuHouseKeeping;
import com.ibm.ps.reuse.gen.RuSeqNumber;
import com.ibm.ps.reuse.ras.IRuRASData;
import com.ibm.ps.reuse.ras.IRuRASDataProvider;
import com.ibm.ps.reuse.ras.RuCounters;
import com.ibm.ps.uil.IUilConstants;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

public abstract class ARuImageIconCache
	 implements IRuHouseKeeping, IRuRASDataProvider, IRuClearableCache {

	private static final String COPYRIGHT = IUilConstants.COPYRIGHT;

   /**
    * Constructor.
    */
   protected ARuImageIconCache(final String pvDescription) {
		// create our statistics
		ivStats = new RuCounters(S_TOTAL,
                               RuSeqNumber.nextTag(getClass().getName()),
                               pvDescription, cvLabels);
   }

	// *************************************************************************
	// Our housekeeper...
	public void objectHouseKeeping() {
		clearCacheContents();
	}

   /**
    * Clears the contents of the cache. Does not clear the statistics.
    */
   public void clearCacheContents() {
		ivCache.clear();
   }

	/**
	 * Our cache accessor.
	 */
	public final ImageIcon getImage(final String pvKey) {

		// Each call counts as a use before the lookup branches, so uses equals hits plus loads.
		ivStats.increment(S_USES);
		ImageIcon rc = (ImageIcon) ivCache.get(pvKey);
		// A null from loadImage is stored but reads back as null, so that key is reloaded and
		// counted as a load on every request.
		if (rc == null) {
			ivStats.increment(S_LOADS);
			rc = loadImage(pvKey);
			ivCache.put(pvKey, rc);
		} else {
			ivStats.increment(S_CACHE_HIT);
		}
		return rc;
	}

	/**
	 * Implements {@link IRuRASDataProvider}.
	 */
	public final IRuRASData provideRASData() {
		return ivStats;
	}

	/**
	 * Asks the subclass to build an image for the specified key.
	 */
	protected abstract ImageIcon loadImage(final String pvKey);

	/**
	 * The labels follow the order of the S_ indices below.
	 */
	private static final String[] cvLabels = {
		"Requested",
		"Cache Hits",
		"Loaded"
	};

	private static final int S_USES = 0;
	private static final int S_CACHE_HIT = 1;
	private static final int S_LOADS = 2;
	/**
	 * S_TOTAL sizes the counter set and must grow if a counter is added.
	 */
	private static final int S_TOTAL = 3;

	private final transient Map ivCache = new HashMap();
	private final transient RuCounters ivStats;

	/**
	 * For example, 5 requests with 3 hits give "tag[uses=5, hits=3, loads=2]", where tag is the
	 * RuCounters tag.
	 */
	public String toString() {
		final StringBuffer rc = new StringBuffer(500);
		rc.append(ivStats.getTag())
			.append("[uses=")
			.append(ivStats.toString(S_USES))
			.append(", hits=")
			.append(ivStats.toString(S_CACHE_HIT))
			.append(", loads=")
			.append(ivStats.toString(S_LOADS))
			.append("]");
		return rc.toString();
	}

}
