package hms.gui.explorer;

import hms.model.basin.Basin;
import hms.model.basin.BasinElement;
import hms.model.basin.BasinListenerAdapter;

/**
 * An observer of the open basin's element methods: when a subbasin, reach, diversion or source
 * changes one of its methods, the element's node is rebuilt and the editor tab of that method is
 * opened again for the new method.
 */
public class BasinSimulationListener extends BasinListenerAdapter {
	/**
	 * Cleared by detach(). The handlers catch the resulting NullPointerException, so events
	 * after detach are dropped.
	 */
	private ExplorerPanel explorer;

	public BasinSimulationListener(Basin basin, ExplorerPanel explorer) {
		super(basin);
		this.explorer = explorer;
	}

	@Override
	public void detach() {
		super.detach();
		this.explorer = null;
	}

	/** The canopy method of the element changed. */
	@Override
	public void onSubBasinChange1(BasinElement element) {
		try {
			this.explorer.showBasinElementA(element);
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}

	/** The surface method of the element changed. */
	@Override
	public void onSubBasinChange2(BasinElement element) {
		try {
			this.explorer.showBasinElementB(element);
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}

	/** The loss method of the element changed. */
	@Override
	public void onSubBasinChange3(BasinElement element) {
		try {
			this.explorer.showBasinElementC(element);
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}

	/** The transform method of the element changed. */
	@Override
	public void onSubBasinChange4(BasinElement element) {
		try {
			this.explorer.showBasinElementD(element);
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}

	/** The baseflow method of the element changed. */
	@Override
	public void onSubBasinChange5(BasinElement element) {
		try {
			this.explorer.showBasinElementE(element);
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}

	/** The erosion method of the element changed. */
	@Override
	public void onSubBasinChange6(BasinElement element) {
		try {
			this.explorer.showBasinElementF(element);
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}

	/** The water quality method of the element changed. */
	@Override
	public void onSubBasinChange7(BasinElement element) {
		try {
			this.explorer.showBasinElementG(element);
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}

	/** The water quality method of the element changed. */
	@Override
	public void onReachChange1(BasinElement element) {
		try {
			this.explorer.showJunctionLater(element);
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}

	/** The route method of the element changed. */
	@Override
	public void onReachChange2(BasinElement element) {
		try {
			this.explorer.showReachLater(element);
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}

	/** The channel loss method of the element changed. */
	@Override
	public void onReachChange3(BasinElement element) {
		try {
			this.explorer.showReservoirLater(element);
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}

	/** The sediment method of the element changed. */
	@Override
	public void onReachChange4(BasinElement element) {
		try {
			this.explorer.showDiversionLater(element);
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}

	/** The diversion method of the element changed. */
	@Override
	public void onDiversionChange1(BasinElement element) {
		try {
			this.explorer.showSinkLater(element);
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}

	/** The sediment method of the element changed. */
	@Override
	public void onDiversionChange2(BasinElement element) {
		try {
			this.explorer.showSourceLater(element);
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}

	/** The water quality method of the element changed. */
	@Override
	public void onSourceChange1(BasinElement element) {
		try {
			this.explorer.showSubbasinLater(element);
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}

	/** The inflow method of the element changed. */
	@Override
	public void onSourceChange2(BasinElement element) {
		try {
			this.explorer.showGageLater(element);
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}

	/** The sediment method of the element changed. */
	@Override
	public void onSourceChange3(BasinElement element) {
		try {
			this.explorer.showPrecipLater(element);
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}
}
