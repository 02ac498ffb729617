package hms.model.basin.sediment;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.ReachComponent;
import hms.model.basin.routing.OutputRecorder;
import hms.model.basin.routing.RoutingFlow;
import hms.model.data.DataIdentifierSet;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGageType;
import hms.util.NameUtil;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * The sediment component of a reach: it routes the sediment that enters the reach (its combined
 * inflow sediment) through the route of its method, step by step, into the reach's outflow
 * sediment. Of the route methods only the one without routing has a route; asking for another is
 * reported and leaves the sediment unrouted.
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
		settings.readProperties(records);
	}

	/** The reach's results are no longer current. */
	public void invalidate() {
		if (reach != null)
			reach.setModified(true);
	}

	/** Chooses the route method; a method without a route is reported and routes nothing. */
	public void setMethod(SedimentRouteMethod method) {
		this.method = method;
		settings.setRouteMethod(method);
		if (route != null)
			route.dispose();
		route = new NoSedimentRoute(this);
		if (!method.equals(SedimentRouteMethod.NONE) && !method.equals(SedimentRouteMethod.UNSPECIFIED)) {
			Object[] args = { method.toString(), reach == null ? "" : reach.getName() };
			ErrorProcessor.notifyError(45330, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}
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
	 * Routes each row of the reach's inflow sediment through the route into its outflow sediment.
	 */
	public int route() {
		SedimentData in = reach.getInflowSediment();
		SedimentData out = reach.getOutflowSediment();
		if (in == null || out == null)
			return 0;
		SedimentContext context = (SedimentContext) getGradeScale();
		int rows = in.getRowCount();
		out.allocate(rows);
		double discharge = inflow == null ? 0.0 : inflow.getDischarge();
		RouteState downstream = new RouteState(context);
		for (int i = 0; i < rows; i++) {
			RouteState upstream = new RouteState(in.getGradeValues(i));
			int status = route.routeSediment(i, discharge, upstream, downstream);
			if (status < 0)
				return status;
			out.setGradeValues(i, downstream);
			if (recorder != null) {
				double[] values = new double[downstream.getGradeCount()];
				for (int c = 0; c < values.length; c++)
					values[c] = downstream.getValue(c);
				recorder.record((double) i * timeStep, values);
			}
		}
		return 0;
	}

	/** The router's own series: none, as the reach lists its outflow sediment itself. */
	public List getSedimentSeries() {
		return new ArrayList();
	}

	/** The routes read no data of their own, so nothing newer is found. */
	public boolean loadParameters(HecTime time, String projectDirectory) {
		return false;
	}

	public int countErrors() {
		return 0;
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
		settings.writeDetails(writer);
	}
}
