package com.ibm.ps.tv.apputil;

import com.ibm.ps.reuse.data.RuHierarchicalDataMap;
import com.ibm.ps.reuse.gen.RuSeqNumber;
import com.ibm.ps.reuse.ras.IRuToString;
import com.ibm.ps.reuse.ras.RuRasUtil;
import com.ibm.ps.reuse.text.RuEncode;
import com.ibm.ps.reuse.text.RuStringUtil;
import com.ibm.ps.tv.api.ITvApp;
import com.ibm.ps.tv.api.ITvViewer;
import com.ibm.ps.tv.api.cmd.TvCmdUtil;
import com.ibm.ps.tv.api.cmd.TvGraphicZoomQuery;
import com.ibm.ps.tv.impl.TvTopoView;
import com.ibm.ps.tv.impl.TvViewerImpl;
import com.ibm.ps.uil.IUilConstants;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 
 * <p>
 * This is a single-instance (TvViewer) component that works as a slider.
 */
public class TvZoomSlider extends JSlider implements PropertyChangeListener
{
	private static final String C = IUilConstants.COPYRIGHT;

	private static final int FIRST_TICK = 0;

	private static final int BORDER_SIZE = 4;

	private static final int MIN_SLIDER_SIZE_FACTOR = 2;

	private static final int MAX_SLIDER_SIZE_FACTOR = 2;

	/**
	 * With this constructor, the value of the minimum is always 0, but the
	 * strategies can vary internally the actual number of ticks.
	 */
	public TvZoomSlider(ITvViewer viewer, boolean horizontal,
		IStrategy strategy)
	{
		super(horizontal ? HORIZONTAL : VERTICAL);

		ivViewer = viewer;
		ivStrategy = strategy;

		// Runs before the range is set; Home uses it to set tick spacing and labels on this
		// slider.
		ivData = ivStrategy.initializeStrategy(this);

		// Slider values are indexes into zoomLevels. For Home's 65 levels the range is 0..64, and
		// the midpoint 65 / 2 = 32 is the 1.0 level.
		final int last = FIRST_TICK + ivData.zoomLevels.length - 1;

		setMinimum(FIRST_TICK);
		setMaximum(last);

		// set to 100% initially (value is mid-point, hopefully)
		setValue(ivData.zoomLevels.length / 2);

		setPaintTicks(ivData.showTickMarks);
		setPaintLabels(ivData.showTickLabels);

		{
			// The -1 default means unset, so no tooltip is shown until a strategy sets a positive
			// level.
			if (ivData.initialZoomLevel > 0.0)
			{
				setToolTipText(ivData.initialZoomLevel);
			}
		}

		setOpaque(false);
		putClientProperty("JSlider.isFilled", Boolean.TRUE);
		setBorder(BorderFactory.createEmptyBorder(BORDER_SIZE, BORDER_SIZE,
			BORDER_SIZE, BORDER_SIZE));

		// Added after the initial setValue, so building the slider never pushes a zoom to the
		// view.
		addChangeListener(new SCL());
		ivViewer.addPropertyChangeListener("zoom.change", this);
	}

	public Dimension getMinimumSize()
	{
		Dimension d = super.getMinimumSize();

		switch (getOrientation())
		{
			case VERTICAL:
				d.setSize(d.width, d.height * MIN_SLIDER_SIZE_FACTOR);
				break;
			case HORIZONTAL:
				d.setSize(d.width * MIN_SLIDER_SIZE_FACTOR, d.height);
				break;
		}

		return d;
	}

	/**
	 * Doubles the already doubled minimum, so the length along the orientation is 4 times the
	 * superclass minimum.
	 */
	public Dimension getMaximumSize()
	{
		Dimension d = getMinimumSize();

		switch (getOrientation())
		{
			case VERTICAL:
				d.setSize(d.width, d.height * MAX_SLIDER_SIZE_FACTOR);
				break;
			case HORIZONTAL:
				d.setSize(d.width * MAX_SLIDER_SIZE_FACTOR, d.height);
				break;
		}

		return d;
	}

	public void propertyChange(PropertyChangeEvent ev)
	{
		//
		//  If this is the source, ignore it.
		//
		if (ivSliderChangeInProgress)
		{
			return;
		}

		//
		//  Else, update the slider
		//
		final double changedZoomLevel = ((Double) ev.getNewValue())
			.doubleValue();
		// Picks the first level at or above the new zoom. If every level is smaller, the index
		// ends at length, which the slider model clamps to its maximum.
		int newSliderValue;

		for (newSliderValue = 0; newSliderValue < ivData.zoomLevels.length; ++newSliderValue)
		{
			if (ivData.zoomLevels[newSliderValue] >= changedZoomLevel)
			{
				// have found a place corresponding to a same or just bigger zoom
				break;
			}
		}

		//
		//  Set the appropriate fields; this will also fire the stateChanged method,
		//  hence the ivPropertyEventChangedZoom variable
		//
		setToolTipText(changedZoomLevel);

		// Set before setValue so the resulting stateChanged is recognised as ours and does not
		// call setZoom again; cleared after it, as an unchanged value fires no stateChanged.
		ivPropertyEventChangedZoom = true;
			{
				setValue(newSliderValue);
			}
		ivPropertyEventChangedZoom = false;
	}

	private final void setToolTipText(double zoomLevel)
	{
		setToolTipText(formatZoomLevel(zoomLevel));
	}

	public static final String formatZoomLevel(double zoomLevel)
	{
		return cvZoomF.format(zoomLevel);
	}

	private static final DecimalFormat cvZoomF = new DecimalFormat("#0.0##");

	private final ITvViewer ivViewer;

	private final IStrategy ivStrategy;

	private final StrategyData ivData;

	private boolean ivPropertyEventChangedZoom;

	private boolean ivSliderChangeInProgress;

	private class SCL implements ChangeListener
	{
		public void stateChanged(ChangeEvent ev)
		{
			//
			//  The change came from a zoom property event; just reset the flag
			//
			if (ivPropertyEventChangedZoom)
			{
				ivPropertyEventChangedZoom = false;
				return;
			}

			//
			//  Ignore intermediate drag values unless updates while dragging are wanted
			//
			if (getValueIsAdjusting() && !ivData.updateAsSliderDragged)
			{
				return;
			}

			//
			//  We know that the view is a topo view
			//
			TvTopoView view = (TvTopoView) ((TvViewerImpl) ivViewer)
				.getViewerMode().getPrimaryComponent();

			//
			//  The value represents the list position of the new zoom level
			//
			final int newIndex = TvZoomSlider.this.getValue();
			// Indexing directly works only because the minimum is FIRST_TICK = 0.
			final double newZoom = ivData.zoomLevels[newIndex];

			TvZoomSlider.this.setToolTipText(newZoom);

			// Brackets setZoom so the "zoom.change" event the view fires back is ignored in
			// propertyChange.
			ivSliderChangeInProgress = true;
				{
					view.setZoom(newZoom, true);
				}
			ivSliderChangeInProgress = false;
		}
	}

	/**
	 * Values of -1 and null mean not yet set by the strategy.
	 */
	public static class StrategyData implements IRuToString
	{
		public String name = "-?-";

		public boolean updateAsSliderDragged = true;

		public boolean showTickMarks = false;

		public boolean showTickLabels = false;

		public double[] zoomLevels = null;

		public double maxZoomLevel = -1;

		public double minZoomLevel = -1;

		public double initialZoomLevel = -1;

		public final long seqNumber = RuSeqNumber.next();

		public final void setAppZoomLevels(ITvApp app)
		{
			RuHierarchicalDataMap appProps = app.getAppProperties();

			maxZoomLevel = appProps.getDouble("zoom.level.max");
			minZoomLevel = appProps.getDouble("zoom.level.min");
		}

		public final void setInitialToCurrentZoomLevel(ITvViewer viewer)
		{
			TvGraphicZoomQuery cmd = new TvGraphicZoomQuery();

			initialZoomLevel = TvCmdUtil.getStandardZoomLevel(viewer.executeCmd(cmd));
		}

		public String toString()
		{
			return toString(0);
		}

		public String toString(int lod)
		{
			// Bit 0x8000000 lists the levels. Bit 0x10000000 puts one level per line, but only
			// when listing is also on.
			boolean listZoom = (lod & 0x8000000) != 0;
			boolean indentZoom = (lod & 0x10000000) != 0;

			StringBuffer sb = new StringBuffer(indentZoom ? 1000 : 200);

			sb.append(RuRasUtil.classOf(getClass()));
			sb.append('@').append(seqNumber);
			sb.append('[').append(name);
			sb.append(": appZoomRange: ").append(minZoomLevel).append("..").append(
				maxZoomLevel);
			sb.append(", ticks? ").append(showTickMarks);
			sb.append(", labels? ").append(showTickLabels);
			sb.append(", asDragged? ").append(updateAsSliderDragged);
			sb.append(", strategyData: ");

			if (zoomLevels == null)
			{
				sb.append("<null>");
			}
			else
			{
				sb.append(zoomLevels.length);

				if (listZoom)
				{
					if (indentZoom)
					{
						for (int i = 0; i < zoomLevels.length; ++i)
						{
							sb.append("\n  zoom[").append(
								RuStringUtil.pad(RuEncode.asString(i), 3)).append(
								"] = ").append(zoomLevels[i]);
						}
					}
					else
					{
						sb.append(", zoom: (");

						for (int i = 0; i < zoomLevels.length; ++i)
						{
							if (i != 0)
							{
								sb.append(", ");
							}

							sb.append(zoomLevels[i]);
						}

						sb.append(")");
					}
				}
			}

			return sb.toString();
		}
	}

	public abstract static class AStrategy implements IStrategy
	{
		private static final String C = IUilConstants.COPYRIGHT;

		protected AStrategy(ITvApp app)
		{
			ivSD.name = RuRasUtil.classOf(getClass());

			ivSD.setAppZoomLevels(app);
		}

		protected AStrategy(ITvApp app, boolean showTicks, boolean showLabels)
		{
			this(app);

			ivSD.showTickMarks = showTicks;
			ivSD.showTickLabels = showLabels;
		}

		/**
		 * Field initializers run before the AStrategy constructor bodies, so ivSD exists when they
		 * fill it.
		 */
		protected final StrategyData ivSD = new StrategyData();
	}

	public static interface IStrategy
	{
		public StrategyData initializeStrategy(TvZoomSlider slider);
	}

	/**
	 * This strategy starts with the standard zoom levels, and zooms in equal
	 * steps
	 */
	public static class Home extends AStrategy
	{
		private static final String C = TvZoomSlider.C;

		private static final int TICKS_PER_RANGE = 32;

		private static final int TICKS = TICKS_PER_RANGE * 2 + 1;

		public Home(ITvViewer viewer, boolean showTickMarks,
			boolean showTickLables)
		{
			super(viewer.getApp(), showTickMarks, showTickLables);

			final double stdZoom = 1.0;

			// Example with min 0.25 and max 4: loRange = 0.75 / 32 = 0.0234375 and hiRange = 3 /
			// 32 = 0.09375. That gives [0] = 0.25, [32] = 1.0 and [63] = 3.90625.
			final double loRange = (stdZoom - ivSD.minZoomLevel)
				/ ((double) TICKS_PER_RANGE);

			final double hiRange = (ivSD.maxZoomLevel - stdZoom)
				/ ((double) TICKS_PER_RANGE);

			ivSD.zoomLevels = new double[TICKS];
			ivSD.initialZoomLevel = stdZoom;
			{
				for (int i = 0; i < TICKS_PER_RANGE; ++i)
				{
					ivSD.zoomLevels[i] = ivSD.minZoomLevel + i * loRange;
				}

				for (int i = 0; i < TICKS_PER_RANGE; ++i)
				{
					ivSD.zoomLevels[TICKS_PER_RANGE + i] = stdZoom + i * hiRange;
				}

				// Pins index 64 to the exact maximum, since the loops fill only 0..63.
				ivSD.zoomLevels[TICKS - 1] = ivSD.maxZoomLevel;
			}
		}

		/**
		 * Initialize the strategy - do not call explicitly, for TvZoomSlider
		 * use only
		 * 
		 * @return the data of this strategy
		 */
		public StrategyData initializeStrategy(TvZoomSlider slider)
		{
			// Spacing 32 puts major ticks at 0, 32 and 64, matching the three labels.
			slider.setMajorTickSpacing(TICKS_PER_RANGE);

			Hashtable hash = new Hashtable();
			// Percent labels are truncated by the int cast; for example 0.25 gives "25%".
			int min = (int) (ivSD.zoomLevels[0] * 100);
			hash.put(new Integer(0), new JLabel(RuEncode.asString(min) + "%"));
			// The "100%" label relies on index 32 holding stdZoom 1.0.
			hash.put(new Integer(TICKS_PER_RANGE), new JLabel("100%"));

			int max = (int) (ivSD.zoomLevels[TICKS - 1] * 100);
			hash.put(new Integer(TICKS - 1), new JLabel(RuEncode.asString(max)
				+ "%"));

			slider.setLabelTable(hash);

			return ivSD;
		}
	}

	/**
	 * This strategy linearly increases the zoom.
	 */
	public static class Linear extends AStrategy
	{
		private static final String C = TvZoomSlider.C;

		private static final int TICKS = 64;

		public Linear(ITvViewer viewer)
		{
			super(viewer.getApp());

			// There are 63 equal steps of range from the minimum to the maximum, so the last
			// level lands on the maximum.
			final double range = (ivSD.maxZoomLevel - ivSD.minZoomLevel)
				/ ((double) (TICKS - 1));

			ivSD.zoomLevels = new double[TICKS];

			for (int i = 0; i < (TICKS - 1); ++i)
			{
				ivSD.zoomLevels[i] = ivSD.minZoomLevel + i * range;
			}
			ivSD.zoomLevels[TICKS - 1] = ivSD.maxZoomLevel;
		}

		/**
		 * Initialize the strategy - do not call explicitly, for TvZoomSlider
		 * use only
		 * 
		 * @return the data of this strategy
		 */
		public StrategyData initializeStrategy(TvZoomSlider slider)
		{
			return ivSD;
		}
	}

	/**
	 * This strategy progressively increases the zoom: initially in small steps,
	 * with larger increments as the zoom increases. The zoom values are
	 * computed using a quadratic function: <i>zoom = minZoom + 0.0001 *
	 * gridUnits<sup>2</sup></i>; the last value is the maximum zoom.
	 */
	public static class Progressive extends AStrategy
	{
		private static final String C = TvZoomSlider.C;

		public Progressive(ITvViewer viewer)
		{
			super(viewer.getApp());

			// The level count depends on the range; for example min 0 and max 4 give 201 levels,
			// and level 100 = min + 1.
			int cnt = (int) (100 * Math.sqrt(ivSD.maxZoomLevel - ivSD.minZoomLevel)) + 1;
			ivSD.zoomLevels = new double[cnt];

			for (int i = 0; i < cnt - 1; ++i)
			{
				ivSD.zoomLevels[i] = ivSD.minZoomLevel
					+ Math.pow(i / 100d, 2);
			}
			ivSD.zoomLevels[cnt - 1] = ivSD.maxZoomLevel;
		}

		/**
		 * Initialize the strategy - do not call explicitly, for TvZoomSlider
		 * use only
		 * 
		 * @return the data of this strategy
		 */
		public StrategyData initializeStrategy(TvZoomSlider slider)
		{
			return ivSD;
		}
	}

	/**
	 * A toolbar orientation manager to set the slider orientation to follow the
	 * toolbar orientation
	 */
	public static class TOM implements PropertyChangeListener
	{
		private static final String C = TvZoomSlider.C;

		private final JToolBar ivTB;

		private final TvZoomSlider ivZS;

		private static final String O_PROP = "orientation";

		public TOM(JToolBar toolbar, TvZoomSlider gls)
		{
			ivTB = toolbar;
			ivZS = gls;

			// Monitoring starts immediately; call stopMonitoring to detach from the toolbar.
			startMonitoring();
		}

		public final void startMonitoring()
		{
			ivTB.addPropertyChangeListener(O_PROP, this);
		}

		public final void stopMonitoring()
		{
			ivTB.removePropertyChangeListener(O_PROP, this);
		}

		/**
		 * JToolBar and JSlider share the SwingConstants orientation values, so they pass straight
		 * through.
		 */
		public final void propertyChange(PropertyChangeEvent ev)
		{
			ivZS.setOrientation(ivTB.getOrientation());
		}
	}
}
