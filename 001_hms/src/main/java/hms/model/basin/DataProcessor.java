/*
 * Base for processors that run over a list of items handed in at construction. The name starts
 * empty until a subclass sets it, and subclasses supply processing over a time window, per grid
 * and per record.
 */
package hms.model.basin;

import hec.heclib.grid.GridInfo;
import hec.heclib.util.HecTime;

import hms.model.data.GriddedDataWrapper;

import java.util.List;

public abstract class DataProcessor {
	private List items;
	private String name;

	public DataProcessor(List items) {
		this.items = items;
		this.name = "";
	}

	protected List getItems() {
		return this.items;
	}
	
	protected String getName() {
		return this.name;
	}

	protected void setName(String name) {
		this.name = name;
	}

	/**
	 * Converts units for the duration, then sets the start and end grid times, then stores the
	 * wrapper, in that order.
	 */
	protected void applyTimeWindow(GriddedDataWrapper wrapper, HecTime start, HecTime end,
			int duration) {
		wrapper.convertUnits(duration);
		wrapper.setGridTimes(start, end);
		wrapper.store();
	}

	public abstract void process(HecTime S, HecTime E, int interval);

	public abstract void processGrid(String vpath, GridInfo info);

	public abstract void processRecord(String vpath, String current, String next);

}
