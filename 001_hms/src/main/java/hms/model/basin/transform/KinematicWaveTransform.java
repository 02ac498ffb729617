package hms.model.basin.transform;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.doubleArrayContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.basin.BasinModel;
import hms.model.basin.CrossSectionShape;
import hms.model.basin.surface.SurfaceBase;
import hms.model.data.DataManager;
import hms.model.data.HmsTimeSeries;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Kinematic wave transform. The excess of each step runs off the overland flow planes as a
 * kinematic wave, q = (sqrt(S) / N) h^(5/3) per unit width; the planes' outflow enters the main
 * channel (the last channel set used) evenly along its length as lateral inflow, and the channel
 * routes it as a kinematic wave with Manning's equation, Q = (1/n) A R^(2/3) sqrt(S). Plane 1
 * takes the excess of the first surface, plane 2 that of the second when the subbasin has one.
 * Each wave is solved implicitly node by node: A + (dt/dx) Q(A) = A_old + (dt/dx) Q_upstream +
 * dt q_lateral. With the direct runoff flag, or no channel, the planes' outflow is the runoff.
 * Computation is in SI units.
 */
public class KinematicWaveTransform extends TransformParameters {

	public KinematicWaveTransform(BasinModel model) {
		super(model);
	}

	public KinematicWaveTransform(KinematicWaveTransform source, BasinModel model) {
		super(source, model);
	}

	@Override
	public TransformMethod getTransformMethod() {
		return TransformMethod.KINEMATIC_WAVE;
	}

	/** A subbasin whose planes give their runoff to the element downstream is subordinate to it. */
	public boolean isSubordinate() {
		return transfer;
	}

	//compute

	/**
	 * Routes the excess over the planes and through the channel into the direct runoff series.
	 *
	 * @return 0, or -1 when the excess cannot be read or no plane is used
	 */
	@Override
	public int computeTransform(boolean exactlyEqual) {
		double dt = DataManager.getTimeInterval() * 60.0;
		double area = basinModel.getArea().getMetricValue().value() * 1.0e6;
		double[] excess1 = readExcess(basinModel.getStageSeriesRaw());
		if (excess1 == null || dt <= 0.0 || area <= 0.0) {
			return -1;
		}
		double[] excess2 = excess1;
		if (basinModel.getStageOutSeriesRaw() != null) {
			double[] second = readExcess(basinModel.getStageOutSeriesRaw());
			if (second != null && second.length == excess1.length) {
				excess2 = second;
			}
		}
		int count = excess1.length;
		double[] lateral = new double[count];
		boolean anyPlane = false;
		for (int p = 0; p < 2; p++) {
			if (!planeUsed[p]) {
				continue;
			}
			ModelParameter[] plane = planes[p].getParameters();
			double length = si(plane[0]);
			double slope = si(plane[1]);
			double roughness = si(plane[2]);
			double percent = si(plane[3]);
			int steps = Math.max(1, (int) Math.round(si(plane[4])));
			if (length <= 0.0 || slope <= 0.0 || roughness <= 0.0 || percent <= 0.0) {
				continue;
			}
			anyPlane = true;
			double[] excess = p == 0 ? excess1 : excess2;
			double[] rate = new double[count];
			for (int k = 0; k < count; k++) {
				rate[k] = Math.max(0.0, excess[k]) / 1000.0 / dt;
			}
			double alpha = Math.sqrt(slope) / roughness;
			double[] q = route(new PlaneFlow(alpha), length, steps, rate, dt);
			double width = area * percent / 100.0 / length;
			for (int k = 0; k < count; k++) {
				lateral[k] += q[k] * width;
			}
		}
		if (!anyPlane) {
			Object[] info = new Object[1];
			info[0] = basinModel.getElementName();
			ErrorProcessor.notifyError(42407, info, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}
		double[] runoff = lateral;
		int main = -1;
		for (int c = 2; c >= 0 && main < 0; c--) {
			if (channelUsed[c]) {
				main = c;
			}
		}
		if (!directRunoff && main >= 0) {
			ModelParameter[] channel = channels[main].getParameters();
			double length = si(channel[0]);
			double slope = si(channel[1]);
			double roughness = si(channel[2]);
			double width = si(channel[4]);
			double sideSlope = si(channel[5]);
			int steps = Math.max(1, (int) Math.round(si(channel[6])));
			if (length > 0.0 && slope > 0.0 && roughness > 0.0) {
				double[] perLength = new double[count];
				for (int k = 0; k < count; k++) {
					perLength[k] = lateral[k] / length;
				}
				runoff = route(new ChannelFlow(channels[main].getShape(), width, sideSlope, roughness, slope),
						length, steps, perLength, dt);
			}
		}
		// The first value is the flow at the start, before any excess, as a convolution writes it.
		double[] flows = new double[count + 1];
		System.arraycopy(runoff, 0, flows, 1, count);
		getSeriesBuffer().setUnitSystem(2);
		getSeriesBuffer().setOutputUnits(basinModel.getUnitSystem());
		getSeriesBuffer().setValues(flows);
		getSeriesBuffer().flushBuffer(basinModel.getUnitSystem());
		pattern = new double[0];
		ordinateCount = 0;
		return 0;
	}

	/** The runoff is routed by computeTransform; there is no unit hydrograph to convolve. */
	@Override
	public int getMethodCode() {
		return 0;
	}

	/** The excess depths (mm per step) of a surface; null when they cannot be read. */
	private double[] readExcess(SurfaceBase surface) {
		if (surface == null) {
			return null;
		}
		HmsTimeSeries series = surface.getModelSeries().getSeries();
		series.resetArrayTime();
		doubleArrayContainer data = new doubleArrayContainer();
		int count = series.read(data);
		if (count <= 0) {
			return null;
		}
		double[] values = new double[count];
		for (int i = 0; i < count; i++) {
			values[i] = data.array[i];
		}
		if (HecDataConversion.getUnitSystem(series.units()) != 2) {
			HecDataConversion.convertDoubleUnits(values, count, 201, 101);
		}
		return values;
	}

	/** The parameter's value in SI units; 0 when it has none. */
	private static double si(ModelParameter parameter) {
		ParameterValue value = parameter.getValue();
		if (!value.isDefined()) {
			return 0.0;
		}
		return value.convertedValue(ParameterValue.SI);
	}

	/** The discharge of a wave as a function of its area (or depth per unit width). */
	interface Flow {
		double of(double area);
	}

	/** Overland flow per unit width: q = alpha h^(5/3). */
	static class PlaneFlow implements Flow {
		private final double alpha;

		PlaneFlow(double alpha) {
			this.alpha = alpha;
		}

		public double of(double depth) {
			return depth <= 0.0 ? 0.0 : alpha * Math.pow(depth, 5.0 / 3.0);
		}
	}

	/** Channel flow by Manning's equation for a trapezoid (rectangle, triangle) or a circle. */
	static class ChannelFlow implements Flow {
		private final boolean circular;
		private final double width;
		private final double sideSlope;
		private final double roughness;
		private final double slope;

		ChannelFlow(CrossSectionShape shape, double width, double sideSlope, double roughness, double slope) {
			this.circular = CrossSectionShape.CIRCULAR.equals(shape);
			boolean vertical = CrossSectionShape.RECTANGLE.equals(shape) || CrossSectionShape.DEEP.equals(shape);
			this.width = CrossSectionShape.TRIANGLE.equals(shape) ? 0.0 : width;
			this.sideSlope = vertical || circular ? 0.0 : sideSlope;
			this.roughness = roughness;
			this.slope = slope;
		}

		public double of(double area) {
			if (area <= 0.0) {
				return 0.0;
			}
			double perimeter = circular ? circlePerimeter(area) : trapezoidPerimeter(area);
			if (perimeter <= 0.0) {
				return 0.0;
			}
			return area * Math.pow(area / perimeter, 2.0 / 3.0) * Math.sqrt(slope) / roughness;
		}

		private double trapezoidPerimeter(double area) {
			double depth;
			if (sideSlope > 0.0) {
				depth = (-width + Math.sqrt(width * width + 4.0 * sideSlope * area)) / (2.0 * sideSlope);
			} else if (width > 0.0) {
				depth = area / width;
			} else {
				return 0.0;
			}
			return width + 2.0 * depth * Math.sqrt(1.0 + sideSlope * sideSlope);
		}

		/** The wetted perimeter of a part-full pipe of the area; a full pipe above its area. */
		private double circlePerimeter(double area) {
			double diameter = width;
			if (diameter <= 0.0) {
				return 0.0;
			}
			double full = Math.PI * diameter * diameter / 4.0;
			if (area >= full) {
				return Math.PI * diameter;
			}
			double low = 0.0;
			double high = 2.0 * Math.PI;
			for (int i = 0; i < 60; i++) {
				double angle = 0.5 * (low + high);
				if (diameter * diameter * (angle - Math.sin(angle)) / 8.0 < area) {
					low = angle;
				} else {
					high = angle;
				}
			}
			return diameter * 0.5 * (low + high) / 2.0;
		}
	}

	/**
	 * Routes a kinematic wave with lateral inflow and no inflow at the upstream end.
	 *
	 * @param flow    Discharge as a function of area.
	 * @param length  Length of the plane or channel (m).
	 * @param steps   Number of distance increments.
	 * @param lateral Lateral inflow of each step (per unit length).
	 * @param dt      Step (s).
	 * @return Discharge at the downstream end at the end of each step.
	 */
	static double[] route(Flow flow, double length, int steps, double[] lateral, double dt) {
		double dx = length / steps;
		double ratio = dt / dx;
		double[] areas = new double[steps + 1];
		double[] outflow = new double[lateral.length];
		for (int k = 0; k < lateral.length; k++) {
			double upstream = 0.0;
			for (int j = 1; j <= steps; j++) {
				double rhs = areas[j] + ratio * upstream + dt * lateral[k];
				areas[j] = solve(flow, ratio, rhs);
				upstream = flow.of(areas[j]);
			}
			outflow[k] = upstream;
		}
		return outflow;
	}

	/** The area A >= 0 with A + ratio Q(A) = rhs, by bisection; the left side grows with A. */
	private static double solve(Flow flow, double ratio, double rhs) {
		if (rhs <= 0.0) {
			return 0.0;
		}
		double low = 0.0;
		double high = rhs;
		for (int i = 0; i < 80; i++) {
			double mid = 0.5 * (low + high);
			if (mid + ratio * flow.of(mid) < rhs) {
				low = mid;
			} else {
				high = mid;
			}
		}
		return 0.5 * (low + high);
	}

	//parameters

	/** The parameters of the planes and channels used. */
	@Override
	public List getParameterList() {
		List list = new ArrayList();
		for (int p = 0; p < 2; p++) {
			if (planeUsed[p]) {
				ModelParameter[] plane = planes[p].getParameters();
				for (int i = 0; i < plane.length; i++) {
					list.add(plane[i]);
				}
			}
		}
		for (int c = 0; c < 3; c++) {
			if (channelUsed[c]) {
				ModelParameter[] channel = channels[c].getParameters();
				for (int i = 0; i < channel.length; i++) {
					list.add(channel[i]);
				}
			}
		}
		return list;
	}

	@Override
	public List getOutputSeries() {
		return getDirectRunoffSeries();
	}

	/** This transform's parameter of the same type, in any set; null when there is none. */
	private ModelParameter own(ModelParameter parameter) {
		for (int p = 0; p < 2; p++) {
			ModelParameter[] plane = planes[p].getParameters();
			for (int i = 0; i < plane.length; i++) {
				if (plane[i].getType() == parameter.getType()) {
					return plane[i];
				}
			}
		}
		for (int c = 0; c < 3; c++) {
			ModelParameter[] channel = channels[c].getParameters();
			for (int i = 0; i < channel.length; i++) {
				if (channel[i].getType() == parameter.getType()) {
					return channel[i];
				}
			}
		}
		return null;
	}

	@Override
	public int applyElementValue(ModelParameter parameter, HecDouble value) {
		ModelParameter own = own(parameter);
		if (own == null) {
			return 0;
		}
		setElementDouble(own, value);
		markUsed((PlaneChannelParameterType) own.getType());
		return 1;
	}

	@Override
	public ParameterValue getElementParameters(ModelParameter parameter) {
		ModelParameter own = own(parameter);
		return own == null ? new ParameterValue() : new ParameterValue(own.getFormat());
	}

	@Override
	protected void applyElement(ModelParameter parameter) {
		super.updateElement(parameter);
	}

	@Override
	public synchronized void copyFrom(Transform from) {
		if (!from.getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE)) {
			return;
		}
		KinematicWaveTransform source = (KinematicWaveTransform) from;
		for (int p = 0; p < 2; p++) {
			planes[p].copyFrom(source.planes[p]);
			planeUsed[p] = source.planeUsed[p];
		}
		for (int c = 0; c < 3; c++) {
			channels[c].copyFrom(source.channels[c]);
			channelUsed[c] = source.channelUsed[c];
		}
		directRunoff = source.directRunoff;
		transfer = source.transfer;
		name = source.name;
		fireChanged();
	}

	//persistence

	private static final String[] SHAPE_KEYS = { "SubcollectorShape", "CollectorShape", "ChannelShape" };
	private static final String[] SHAPE_NAMES = { "Subcollector Shape", "Collector Shape", "Channel Shape" };

	/** Reads the parameter records of the planes and channels; a set given a value is used. */
	@Override
	public void writeParameters(List records) {
		for (int r = 0, size = records.size(); r < size; r++) {
			ParameterRecord record = (ParameterRecord) records.get(r);
			if (record.processed) {
				continue;
			}
			PlaneChannelParameterType type = PlaneChannelParameterType.fromNoBlanksString(record.key);
			if (type != null) {
				markUsed(type);
				setElementString(own(new ModelParameter(type)), record.value);
				record.processed = true;
				continue;
			}
			for (int c = 0; c < 3; c++) {
				if (SHAPE_KEYS[c].equalsIgnoreCase(record.key)) {
					channels[c].setShape(shapeOf(record.value));
					channelUsed[c] = true;
					record.processed = true;
				}
			}
			if (record.key.equalsIgnoreCase("DirectRunoff")) {
				directRunoff = record.value.trim().equalsIgnoreCase("Yes");
				record.processed = true;
			} else if (record.key.equalsIgnoreCase("Transfer")) {
				transfer = record.value.trim().equalsIgnoreCase("Yes");
				record.processed = true;
			}
		}
	}

	private void markUsed(PlaneChannelParameterType type) {
		String label = type.internalName();
		if (label.startsWith("Plane 1")) {
			planeUsed[0] = true;
		} else if (label.startsWith("Plane 2")) {
			planeUsed[1] = true;
		} else if (label.startsWith("Subcollector")) {
			channelUsed[0] = true;
		} else if (label.startsWith("Collector")) {
			channelUsed[1] = true;
		} else {
			channelUsed[2] = true;
		}
	}

	private static CrossSectionShape shapeOf(String text) {
		String upper = text.trim().toUpperCase();
		if (upper.startsWith("CIRC")) {
			return CrossSectionShape.CIRCULAR;
		} else if (upper.startsWith("DEEP")) {
			return CrossSectionShape.DEEP;
		} else if (upper.startsWith("RECT")) {
			return CrossSectionShape.RECTANGLE;
		} else if (upper.startsWith("TRI")) {
			return CrossSectionShape.TRIANGLE;
		}
		return CrossSectionShape.TRAPEZOID;
	}

	@Override
	public int readParameters(List records) {
		return parseRecords(records);
	}

	/** Writes the used sets' parameters and shapes as the records writeParameters reads. */
	@Override
	public synchronized void printDetails(PrintWriter out) {
		super.printDetails(out);
		List list = getParameterList();
		for (int i = 0; i < list.size(); i++) {
			((ModelParameter) list.get(i)).writeValue(out);
		}
		for (int c = 0; c < 3; c++) {
			if (channelUsed[c]) {
				out.println("     " + SHAPE_NAMES[c] + ": " + channels[c].getShape().toString());
			}
		}
		if (directRunoff) {
			out.println("     Direct Runoff: Yes");
		}
		if (transfer) {
			out.println("     Transfer: Yes");
		}
	}

	@Override
	public int printSummary(PrintWriter pw) {
		int result = super.printSummary(pw);
		if (result != 0) {
			return result;
		}
		pw.println("  End Transform:");
		return 0;
	}
}
