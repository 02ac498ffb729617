/*
 * Computes one evapotranspiration value per subbasin for the gridded Priestley-Taylor method by
 * running a GriddedEtCell state for each basin cell and combining the cell results into a weighted
 * mean. initialize seeds every cell with the temperature parameter from the shared context.
 * loadGridValues pushes a mean temperature and a grid value into each cell, and computeAt then
 * asks each cell to compute. A lazily created temperature series follows the element's allocation,
 * time window, pathname and run state, and the GriddedCellAccumulator built here writes its
 * weighted means into that same series.
 */
package hms.model.met.evapotrans;

import hec.heclib.dss.DssDataType;
import hec.heclib.grid.GridData;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.basin.BasinCell;
import hms.model.data.DataSettings;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelTimeSeries;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.TimeSeriesTypeItem;
import hms.model.data.UnitConversion;
import hms.model.met.ComponentKind;
import hms.model.met.MetSubbasin;

import java.util.Iterator;
import java.util.List;

/**
 * Implements a subbasin element for the gridded Priestley-Taylor evapotranspiration
 * method.
 *
 *
 */
public class GriddedPriestleyEt extends EvapElement {
	/**
	 * Shared context that supplies the parameters read by getGridSource and applyGridMean; each
	 * constructor takes it as an argument rather than copying it.
	 */
	EtContext context;
	protected int cellCounter;
	/**
	 * Null until the first getSeries call, so read it only through getSeries.
	 */
	private ModelTimeSeries series;


	public GriddedPriestleyEt(int id, MetSubbasin subbasin, EtContext context){
		super(id, subbasin);
		this.context = context;
	}

        /** Copy constructor.
         */
	public GriddedPriestleyEt(GriddedPriestleyEt rhs, MetSubbasin subbasin,
							  EtContext context) {
		super(rhs, subbasin);
		this.context = context;
	}


	@Override
	public EvapotransMethod getMethod(){
		return EvapotransMethod.GRIDDED_PRIESTLEY_TAYLOR;
	}

	public synchronized ParameterValue getGridSource() {
		return context.getParameters();
	}

	@Override
	public ComponentKind getType(){
		return ComponentKind.GRIDDED_PRIESTLEY_TAYLOR;
	}

	@Override
	public void allocate(int size) {
		super.allocate(size);
		// The series is given the same number of values as the base allocation.
		getSeries().setOutputUnits(getRank());
		getSeries().setNumberOfValues(size);
	}

	/** Initializes the element and sets every cell to the mean
	 * temperature parameter value.
	 */
	@Override
	public int initialize() {
		int result = super.initialize();
		// A negative result from the base initialization is passed back unchanged, and the grid
		// mean is then not applied.
		if (result < 0){
			return result; }
		cellCounter = 0;
		return applyGridMean(); // Now grid values equal the mean value.
	}

	@Override
	public int getStatusCount() { return 0; }

	/** This method replaces the current grid values with the mean temperature parameter
	 *value.
	 */
	private int applyGridMean() {
		// Every cell receives the same temperature here; per-cell grid values come from
		// loadGridValues.
		double temp = (context.getParameters().getTemperatureParameter()).value();
		List elements = getBasinElements();
		int nelem = elements.size();
		for (int idx = 0; idx < nelem; idx++) {
			GriddedEtCell cell = (GriddedEtCell)
				getCellState((BasinCell)elements.get(idx));
			cell.setTemperature(temp);
		}
		return 0;
	}


	@Override
	public int computeAt(int intervalNumber, HecTime relativeTime, int count) {
		int retVal = 0;
		List elements = getBasinElements();
		int nelem = elements.size();
		double sum = 0;
		double sum2 = 0;
		for (int idx = 0; idx < nelem; idx++) {
			BasinCell bce = (BasinCell)elements.get(idx);
			GriddedEtCell cell = (GriddedEtCell) getCellState(bce);
			// Each cell computes before its value is read, so the mean uses this interval's
			// results.
			cell.computeAt(intervalNumber, relativeTime, count);
			double w = bce.getWeight();
			sum2 += (cell.getValue() * w);
			sum += w;
		}
		// This is a weighted mean: weights 1 and 3 with values 2 and 4 give (2 + 12) / 4 = 3.5. If
		// the weights sum to zero or there are no cells, no division happens and the raw weighted
		// sum is stored, which is 0 for an empty list.
		if (sum > 0) {
			sum2 = sum2 / sum;
		}
		this.setValueAt(intervalNumber, sum2);
		return retVal;
	}

	@Override
	public void readCards(List lines) {
	}

	/**
	 * Every cell gets the mean temperature, even a cell whose grid value is rejected; a rejected
	 * cell keeps its previous grid value. The method returns -1 after one error report giving the
	 * bad-cell count against the total, and returns 0 otherwise.
	 */
	public int loadGridValues(HecTime stamp, double val, GridData grid){
		int retVal = 0;
		int errCount = 0;
		List elements = getBasinElements();
		for (Iterator iter = elements.iterator(); iter.hasNext();){
			BasinCell bc = (BasinCell)iter.next();
			GriddedEtCell cell = (GriddedEtCell)getCellState(bc);
			cell.setMeanTemperature(val);
			// The value is read at the cell's own grid coordinates.
			double gridVal = grid.getValueAt(bc.getGridX(), bc.getGridY());
			// -Float.MAX_VALUE marks a cell without data
			if (gridVal == -Float.MAX_VALUE || Double.isInfinite(gridVal) || Double.isNaN(gridVal)) {
				errCount++;
				continue;}
			cell.setGridValue(gridVal);
		}
		if (errCount > 0){
			// some things did not compute
			ErrorProcessor.notifyError(21650,
									   new Object[]{Integer.toString(errCount),
													Integer.toString(getBasinElements().size()), getName(),stamp},
									   ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			retVal = -1;

		}
		return retVal;
	}

	@Override
	public int load(int size) {
		allocate(size);
		return 0;
	}

	@Override
	public boolean isGridded(){
		return true;
	}


	@Override
	public void onValue(double val){
		// Sets the same value on every cell state.
		List elements = getBasinElements();
		for (Iterator iter = elements.iterator(); iter.hasNext();){
			BasinCell cell = (BasinCell)iter.next();
			GriddedEtCell et = (GriddedEtCell)getCellState(cell);
			et.setValue(val);
		}

	}

	@Override
	public int computeStep(int index, HecTime t, int interval){
		// The interval argument is passed to computeAt as its count.
		return computeAt(index, t, interval);
	}

	@Override
	public int getRecordCount() { return 0; }

	@Override
	public void setRunState(int runState){
		super.setRunState(runState);
		ModelTimeSeries myseries = getSeries();
		// The buffer is flushed after the base class has taken the new run state.
		myseries.flushBuffer(runState);
	}

	@Override
	public List getComponentList(String runName){
		List all = super.getComponentList(runName);
		ModelTimeSeries mts = getSeries();
		HmsTimeSeries series = mts.getSeries();
		// The temperature series is typed as air temperature and listed only when the model series
		// holds an underlying series.
		if (series != null){
			series.setTypeItem(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.AIR_TEMPERATURE));
			all.add(series);}
		return all;
	}

	@Override
	public List getItems() {
		List all = super.getItems();
		TimeSeriesTypeItem item = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.AIR_TEMPERATURE);
		all.add(item);
		return all;
	}

	@Override
	public void onTextChange(String a, String b, String c){
		super.onTextChange(a,b,c);
		// The C part always comes from the default settings, not from the text change.
		getSeries().setPathnameParts(a,b,DataSettings.getDefaultCPart(), c);
	}

	@Override
	public void onTimeWindow(HecTime start, HecTime end, int interval){
		super.onTimeWindow(start, end,interval);
		ModelTimeSeries sers = getSeries();
		sers.setTimes(start,end,interval);
	}

	/** Returns the temperature series, creating it on first use.
	 */
	final ModelTimeSeries getSeries(){
		if (series == null){
			// Period-average series converting between DEG C and DEG F.
			series = new ModelTimeSeries(DssDataType.PER_AVER, 2, new UnitConversion( "DEG C","DEG F", true));
		}
		return series;
	}

	@Override
	protected Object newCellState() {
		// The per-cell state is a GriddedEtCell bound to this element, and the methods above cast
		// getCellState results to it.
		return new GriddedEtCell(this);
	}

	@Override
	public void createAccumulator(){
		// This accumulator writes its weighted means into getSeries().
		accumulator = new GriddedCellAccumulator(this);
	}

}
