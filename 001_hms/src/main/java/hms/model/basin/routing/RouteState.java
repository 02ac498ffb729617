package hms.model.basin.routing;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.BaseflowFactory;
import hms.model.ModelParameter;
import hms.model.data.DataIdentifierSet;
import hms.model.data.PairedDataType;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * The channel a routing segment routes through: its length, energy slope and Manning's n, and the
 * cross section that relates depth to wetted area, top width and wetted perimeter. Flow follows
 * Manning's equation, Q = (1/n) A R^(2/3) S^(1/2), in SI units. Subclasses give the shape.
 */
public abstract class RouteState {
	private static final ModelParameter defaultLength = new ModelParameter(KWaveChannelParameterType.LENGTH,
			new ParameterValue(0.1d, 200000.0d, 4, DimensionType.LENGTH_MEDIUM, "M", "FT"));
	private static final ModelParameter defaultEnergySlope = new ModelParameter(KWaveChannelParameterType.ENERGY_SLOPE,
			new ParameterValue(0.00001d, 0.8d, 4, DimensionType.NON_DIMENSIONAL, "M/M", "FT/F"));
	private static final ModelParameter defaultManningsN = new ModelParameter(KWaveChannelParameterType.MANNINGS_N,
			new ParameterValue(0.0001d, 1.0d, 4, DimensionType.NON_DIMENSIONAL, "", ""));

	private RoutingSegment owner;
	protected ModelParameter length;
	protected ModelParameter energySlope;
	private ModelParameter manningsN;
	private int timeStep;
	private int precision = 4;

	/**
	 * The length, slope and n are copied from the given state, when there is one, so a change of
	 * shape keeps them.
	 */
	public RouteState(RoutingSegment owner, RouteState source) {
		this.owner = owner;
		if (source != null) {
			this.length = new ModelParameter(source.length);
			this.energySlope = new ModelParameter(source.energySlope);
			this.manningsN = new ModelParameter(source.getManningsNParameter());
			this.timeStep = source.timeStep;
			this.precision = source.precision;
		} else {
			this.length = new ModelParameter(defaultLength);
			this.energySlope = new ModelParameter(defaultEnergySlope);
			this.manningsN = new ModelParameter(defaultManningsN);
		}
	}

	/** The shape under the name the basin file and the card-deck reader use. */
	public abstract RouteType getShapeType();

	public abstract double wettedArea(double depth);

	public abstract double topWidth(double depth);

	public abstract double wettedPerimeter(double depth);

	/** The shape under the name the routing segment builds its states by. */
	public RouteType getType() { return getShapeType().stateType(); }
	public RouteType getRouteType() { return getShapeType(); }
	public RoutingSegment getOwner() { return this.owner; }
	public void release() { this.owner = null; }
	public void setTimeStep(int time_interval) { this.timeStep = time_interval; }
	public int getTimeStep() { return this.timeStep; }
	public int getPrecision() { return this.precision; }
	public NodeSelection getNodeSelection() { return this.owner.getNodeSelection(); }

	public ModelParameter getLengthParameter() { return this.length; }
	public ModelParameter getSlopeParameter() { return this.energySlope; }
	public ModelParameter getManningsNParameter() { return this.manningsN; }
	public ParameterValue getLength() { return new ParameterValue(this.length.getValue()); }
	public ParameterValue getEnergySlope() { return new ParameterValue(this.energySlope.getValue()); }
	public ParameterValue getDefaultLength() { return getLength(); }
	public ParameterValue getDefaultEnergySlope() { return getEnergySlope(); }
	public ParameterValue getLengthParameterValue() { return getLength(); }

	public int setLength(HecDouble value) { return setParameter(this.length, value); }
	public int setLength(ModelParameter value) { return setLength(value.getValue().getHecDouble()); }
	public int setEnergySlope(HecDouble value) { return setParameter(this.energySlope, value); }
	public int setEnergySlope(ModelParameter value) { return setEnergySlope(value.getValue().getHecDouble()); }
	public int setChannelLength(String value) { return setParameter(getLengthParameter(), value); }
	public int setChannelN(String value) { return setParameter(getManningsNParameter(), value); }
	public int setChannelSlope(String value) { return setParameter(getSlopeParameter(), value); }

	/**
	 * Sets one of this state's parameters; nothing is applied when the value and its precision are
	 * unchanged.
	 */
	public int setParameter(ModelParameter param, HecDouble value) {
		HecDouble old = param.getValue().getHecDouble();
		if (old.precision() == value.precision() && old.equals(value))
			return 0;
		int status = param.setHecValue(value);
		storeParameter(param);
		return status;
	}

	/** Sets one of this state's parameters from its text; -3 when the text is no number. */
	public int setParameter(ModelParameter param, String value) {
		if (!param.setFromString(value))
			return -3;
		storeParameter(param);
		return 0;
	}

	public ParameterValue getParameter(ModelParameter param) { return getParameterValue(param); }
	public List getParameters() { return getParameterList(); }
	public List getSelectableParameters() { return getParameterList(); }

	/** A changed parameter marks the reach changed. */
	protected void storeParameter(ModelParameter param) {
		if (this.owner != null)
			this.owner.markModified();
	}

	/** Sets the parameter of the given type; 1 when it is one of this state's, else 0. */
	public int setParameterValue(ModelParameter param, HecDouble value) {
		ModelParameter own = ownParameter(param);
		if (own == null)
			return 0;
		setParameter(own, value);
		return 1;
	}

	/** A copy of the value of the parameter of the given type; empty when this state has none. */
	public ParameterValue getParameterValue(ModelParameter param) {
		ModelParameter own = ownParameter(param);
		return own == null ? new ParameterValue() : new ParameterValue(own.getValue());
	}

	public List getParameterList() {
		List list = new ArrayList();
		list.add(getLengthParameter());
		list.add(getSlopeParameter());
		list.add(getManningsNParameter());
		return list;
	}

	/** This state's parameter of the same type as the given one, or null. */
	protected ModelParameter ownParameter(ModelParameter param) {
		List list = getParameterList();
		for (int i = 0; i < list.size(); i++) {
			ModelParameter own = (ModelParameter) list.get(i);
			if (own.getType() == param.getType())
				return own;
		}
		return null;
	}

	public int countItems() { return getParameterList().size(); }
	public int countPairedData(String routeItem, String tableName, PairedDataType type) { return 0; }
	public int countPairedData(String routeItem, PairedDataType type) { return 0; }
	/** A state that reads no data has none to wait for. */
	public boolean isTimeInRange(HecTime ref_time, String compute_option) { return false; }
	/** A state that reads no paired data refers to none. */
	public void addReferences(DataIdentifierSet id_set) { }

	public void copyFrom(RouteState source) {
		List mine = getParameterList();
		for (int i = 0; i < mine.size(); i++) {
			ModelParameter own = (ModelParameter) mine.get(i);
			ModelParameter other = source.ownParameter(own);
			if (other != null)
				own.setValue(new ParameterValue(other.getValue()));
		}
	}

	public synchronized void setPrecision(int precision) {
		this.precision = precision;
		this.length.setPrecision(precision);
		this.energySlope.setPrecision(precision);
		this.manningsN.setPrecision(precision);
	}

	public void setUnitSystem(int unitSystem) {
		List list = getParameterList();
		for (int i = 0; i < list.size(); i++)
			((ModelParameter) list.get(i)).getValue().convertToUnitSystem(unitSystem);
	}

	/**
	 * Reports each parameter that is missing or out of its range.
	 *
	 * @return the number of errors
	 */
	public int validate() {
		int errors = 0;
		Object[] args = new Object[] { this.owner.getReachComponent().getName() };
		List list = getParameterList();
		for (int i = 0; i < list.size(); i++) {
			ParameterValue value = ((ModelParameter) list.get(i)).getValue();
			if (!value.isDefined()) {
				ErrorProcessor.notifyError(40745, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errors++;
			} else if (value.getStatus() != 0) {
				ErrorProcessor.notifyError(40746, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errors++;
			}
		}
		return errors;
	}

	/** Reads the records of this state's parameters that no other reader has taken. */
	public void loadParameters(List records) {
		List list = getParameterList();
		for (int i = 0; i < records.size(); i++) {
			ParameterRecord record = (ParameterRecord) records.get(i);
			if (record.processed)
				continue;
			for (int j = 0; j < list.size(); j++) {
				ModelParameter own = (ModelParameter) list.get(j);
				if (own.getInternalName().replace(" ", "").equalsIgnoreCase(record.key)) {
					own.setFromString(record.value);
					record.processed = true;
					break;
				}
			}
		}
	}

	public void readRouteProperties(List records) { loadParameters(records); }

	public synchronized void print(PrintWriter writer) {
		writer.println("     Channel: " + getRouteType().toString());
		this.length.writeValue(writer);
		getSlopeParameter().writeValue(writer);
	}

	public void writeDetails(PrintWriter out) { print(out); }

	/** The parameter's value in SI units; 0 when it has none. */
	protected static double siValue(ModelParameter param) {
		ParameterValue value = param.getValue();
		return value.isDefined() ? value.convertedValue(ParameterValue.SI) : 0.0;
	}

	/** Manning's n in use; 0 when it has no value. */
	protected double roughness() { return siValue(getManningsNParameter()); }

	protected double slope() { return siValue(this.energySlope); }

	/** (1/n) A R^(2/3), so that the flow is the conveyance times the root of the slope. */
	public double conveyance(double depth) {
		double n = roughness();
		double area = wettedArea(depth);
		double perimeter = wettedPerimeter(depth);
		if (n <= 0.0 || area <= 0.0 || perimeter <= 0.0)
			return 0.0;
		return area * Math.pow(area / perimeter, 2.0 / 3.0) / n;
	}

	public double wettedAreaDerivative(double depth) { return topWidth(depth); }

	public double flow(double depth) { return conveyance(depth) * Math.sqrt(slope()); }

	/** The normal depth of the flow: bracketed by doubling, then halved down; -1 when there is no channel. */
	public double depthForFlow(double flowValue) {
		if (flowValue <= 0.0)
			return 0.0;
		double low = 0.0;
		double high = 1.0;
		int doublings = 0;
		while (flow(high) < flowValue) {
			low = high;
			high *= 2.0;
			if (++doublings > 60)
				return -1.0;
		}
		for (int i = 0; i < 100 && high - low > 1.0e-9 * high; i++) {
			double mid = 0.5 * (low + high);
			if (flow(mid) < flowValue)
				low = mid;
			else
				high = mid;
		}
		return 0.5 * (low + high);
	}

	public double getArea(double depth) { return wettedArea(depth); }

	/** The kinematic wave celerity dQ/dA at the depth. */
	public double getCelerity(double depth) {
		double dy = Math.max(1.0e-6, depth * 1.0e-4);
		double width = wettedAreaDerivative(depth);
		if (width <= 0.0)
			return 0.0;
		return (flow(depth + dy) - flow(Math.max(0.0, depth - dy))) / ((depth + dy - Math.max(0.0, depth - dy)) * width);
	}

	/*
	 * Warnings of the Muskingum-Cunge route: a flow whose depth could not be found, or that lies
	 * outside the cross section, noted with the flow that raised it.
	 */
	private boolean depthWarning;
	private boolean rangeWarning;
	private double warningValue;

	public boolean hasDepthWarning() { return depthWarning; }
	public boolean hasRangeWarning() { return rangeWarning; }
	public double getWarningValue() { return warningValue; }

	/** Clears the warnings of one step. */
	public void clearStepWarnings() {
		depthWarning = false;
		rangeWarning = false;
	}

	/** Clears the warnings of the run. */
	public void resetWarnings() {
		clearStepWarnings();
		warningValue = 0.0;
	}

	/** The normal depth of the flow; a flow without one raises the depth warning. */
	public double getDepth(double flowValue) {
		double depth = depthForFlow(flowValue);
		if (depth < 0.0) {
			depthWarning = true;
			warningValue = flowValue;
		}
		return depth;
	}

	public double getTopWidth(double depth) { return topWidth(depth); }

	/** The mean velocity at the depth; 0 when the channel is dry. */
	public double getVelocity(double depth) {
		double area = wettedArea(depth);
		return area > 0.0 ? flow(depth) / area : 0.0;
	}

	/** The template of a channel parameter (length, energy slope, Manning's n) by its name. */
	public static BaseflowFactory findDefaultParameter(String name) {
		ModelParameter[] templates = { defaultLength, defaultEnergySlope, defaultManningsN };
		for (int i = 0; i < templates.length; i++) {
			if (templates[i].getInternalName().equalsIgnoreCase(name))
				return templates[i];
		}
		throw new IllegalArgumentException(name + " is not a valid channel parameter");
	}
}
