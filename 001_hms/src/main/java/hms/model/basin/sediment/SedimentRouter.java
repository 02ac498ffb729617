package hms.model.basin.sediment;

import hec.heclib.util.HecTime;

import hms.model.basin.ReachComponent;
import hms.model.basin.routing.OutputRecorder;
import hms.model.basin.routing.RoutingFlow;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataSettings;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.TimeSeriesTypeItem;
import hms.util.NameUtil;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * The sediment component of a reach: it routes the sediment that enters the reach (its combined
 * inflow sediment) through the route of its method, step by step at the reach's mean flow, into the
 * reach's outflow sediment; the Fischer, linear reservoir and SWAT routes also give the mass each
 * step deposits (the reach's retained sediment).
 */
public class SedimentRouter extends ReachSediment {
	private SedimentRouteMethod method = SedimentRouteMethod.NONE;
	private SedimentRoute route;
	private RoutingFlow inflow;
	private OutputRecorder recorder;
	private int timeStep;
	private HecTime startTime;
	private HecTime endTime;
	private SedimentSettings settings = new SedimentSettings();

	public SedimentRouter(ReachComponent reach) {
		super(reach);
		route = new NoSedimentRoute(this);
	}

	public SedimentRouter(SedimentRouter source, ReachComponent reach) {
		super(reach);
		settings = new SedimentSettings(source.settings);
		setMethod(source.method);
		if (transportRoute() != null)
			transportRoute().copyParameters(source.transportRoute());
	}

	@Override
	public RoutingFlow getRoutingFlow() {
		return inflow;
	}

	@Override
	public SedimentSettings getSettings() {
		return settings;
	}

	public SedimentSettings getRouteSettings() {
		return settings;
	}

	public ReachComponent getElement() {
		return reach;
	}

	/** The route in use. */
	public SedimentRoute getRouting() {
		return route;
	}

	/** Number of settings of the routing. */
	public int getParameterCount() {
		return 2;
	}

	public void readProperties(List records) {
		for (int i = 0; i < records.size(); i++) {
			ParameterRecord record = (ParameterRecord) records.get(i);
			if (!record.processed && NameUtil.removeBlanks(record.key).equalsIgnoreCase("SedimentRouteMethod")) {
				record.processed = true;
				setMethod(SedimentRouteMethod.fromString(record.value.trim()));
			}
		}
		if (transportRoute() != null)
			transportRoute().readProperties(records);
		settings.readProperties(records);
	}

	/** The route when it deposits against the capacity; null for the route without routing. */
	public TransportRoute transportRoute() {
		return route instanceof TransportRoute ? (TransportRoute) route : null;
	}

	/** The names of the routing's parameters: those of the route's method, then the water temperature. */
	public String[] getParameterNames() {
		if (transportRoute() == null)
			return new String[0];
		String[] own = transportRoute().getParameterNames();
		String[] names = java.util.Arrays.copyOf(own, own.length + 1);
		names[own.length] = "Water Temperature (DEG C)";
		return names;
	}

	/** A parameter's text; empty while it is not given. */
	public String getParameterText(int index) {
		if (index == getParameterNames().length - 1)
			return settings.getTemperature().format(1);
		double value = transportRoute().getParameter(index);
		return value < 0.0 ? "" : String.valueOf(value);
	}

	/** Sets a parameter from its text; -1 refuses text that is no number the parameter takes. */
	public int setParameterText(int index, String text) {
		double value;
		try {
			value = Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
		int status;
		if (index == getParameterNames().length - 1) {
			status = value < 0.0 || value > 40.0 ? -1 : 0;
			if (status == 0)
				settings.getTemperature().setValue(value);
		} else {
			status = transportRoute().setParameter(index, value);
		}
		if (status == 0)
			invalidate();
		return status;
	}

	/** The reach's results are no longer current. */
	public void invalidate() {
		if (reach != null)
			reach.setModified(true);
	}

	/** Chooses the route method; None and Unspecified pass the sediment unrouted. */
	public void setMethod(SedimentRouteMethod method) {
		this.method = method;
		settings.setRouteMethod(method);
		if (route != null)
			route.dispose();
		if (method.equals(SedimentRouteMethod.FISCHER))
			route = new FischerSedimentRoute(this);
		else if (method.equals(SedimentRouteMethod.LINEAR_RESERVOIR))
			route = new LinearReservoirSedimentRoute(this);
		else if (method.equals(SedimentRouteMethod.SWAT))
			route = new SwatSedimentRoute(this);
		else
			route = new NoSedimentRoute(this);
	}

	public SedimentRouteMethod getMethod() {
		return method;
	}

	public SedimentRoute getRoute() {
		return route;
	}

	@Override
	public SedimentRoute getRouter() {
		return route;
	}

	public SedimentRoute getSedimentRoute() {
		return route;
	}

	public void dispose() {
		if (route != null)
			route.dispose();
		route = null;
		reach = null;
	}

	public void setInflow(RoutingFlow inflow) {
		this.inflow = inflow;
	}

	public void setRecorder(OutputRecorder recorder) {
		this.recorder = recorder;
	}

	public void setTimeStep(int minutes) {
		timeStep = minutes;
	}

	public void setTimeWindow(HecTime start, HecTime end, int interval) {
		startTime = new HecTime(start);
		endTime = new HecTime(end);
		timeStep = interval;
	}

	/** The run's start and end date-times, as text. */
	public void setRunDates(String start, String parentName, String end) {
		startTime = new HecTime();
		startTime.set(start);
		endTime = new HecTime();
		endTime.set(end);
	}

	/**
	 * Routes each row of the reach's inflow sediment through the route into its outflow sediment,
	 * at the reach's mean flow in the row's interval (its inflow and outflow at the interval's two
	 * ends); a route that deposits writes its deposition.
	 */
	public int route() {
		SedimentData in = reach.getInflowSediment();
		SedimentData out = reach.getOutflowSediment();
		if (in == null || out == null)
			return 0;
		SedimentContext context = (SedimentContext) getGradeScale();
		int rows = in.getRowCount();
		out.allocate(rows);
		double[] inflows = reach.getFlowSeries2().getValues();
		double[] outflows = reach.getOutflow().getValues();
		SedimentData deposition = getDeposition();
		if (deposition != null)
			deposition.allocate(rows);
		RouteState downstream = new RouteState(context);
		for (int i = 0; i < rows; i++) {
			double discharge = i + 1 < Math.min(inflows.length, outflows.length)
					? 0.25 * (inflows[i] + inflows[i + 1] + outflows[i] + outflows[i + 1]) : 0.0;
			if (inflow != null)
				inflow.setDischarge(discharge);
			RouteState upstream = new RouteState(in.getGradeValues(i));
			int status = route.routeSediment(i, discharge, upstream, downstream);
			if (status < 0)
				return status;
			out.setGradeValues(i, downstream);
			if (deposition != null)
				deposition.setGradeValues(i, transportRoute().getDeposition());
			if (recorder != null) {
				double[] values = new double[downstream.getGradeCount()];
				for (int c = 0; c < values.length; c++)
					values[c] = downstream.getValue(c);
				recorder.record((double) i * timeStep, values);
			}
		}
		if (deposition != null)
			deposition.finish(reach.getOutputUnitSystem());
		return 0;
	}

	/**
	 * The deposition of a route that deposits: beside the reach's outflow sediment, under the C part
	 * RETAINED-SEDIMENT; null for the route without routing.
	 */
	private SedimentData getDeposition() {
		SedimentData out = reach.getOutflowSediment();
		if (transportRoute() == null || out == null)
			return null;
		return out.derive(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.RETAINED_SEDIMENT),
				DataSettings.getRetainedSediment());
	}

	/** The router's own series: the deposition, as the reach lists its outflow sediment itself. */
	public List getSedimentSeries() {
		SedimentData deposition = getDeposition();
		return deposition == null ? new ArrayList() : deposition.getSeriesList();
	}

	/** The routes read no data of their own, so nothing newer is found. */
	public boolean loadParameters(HecTime time, String projectDirectory) {
		return false;
	}

	public int countErrors() {
		return transportRoute() == null ? 0 : transportRoute().validate();
	}

	/** The routes read no gage or table. */
	public void setDataIdentifiers(DataIdentifierSet references) {
	}

	public int countGageUses(String name, TimeSeriesGageType type) {
		return 0;
	}

	public int countPairedDataUses(String name, PairedDataType type) {
		return 0;
	}

	public int renameGage(String oldName, String newName, TimeSeriesGageType type) {
		return 0;
	}

	public int renamePairedData(String oldName, String newName, PairedDataType type) {
		return 0;
	}

	public void writeDetails(PrintWriter writer) {
		writer.println("     Sediment Route Method: " + method);
		if (transportRoute() != null)
			transportRoute().writeParameters(writer);
		settings.writeDetails(writer);
	}
}
