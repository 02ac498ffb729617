package hms.model.basin.routing;

import hec.heclib.util.HecDoubleArray;

import hms.DimensionType;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.data.DataManager;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;

import java.io.PrintWriter;
import java.util.List;

/**
 * An eight-point cross section: eight station-elevation points read from a distance-elevation
 * table, the main channel between the third and the sixth, the overbanks outside them, each with
 * its own Manning's n (all scaled by the n-value ratio). Area, top width and wetted perimeter are
 * summed over the submerged parts of the segments; the conveyance is the sum of the three parts'.
 */
public class KinematicState extends RouteState {
	private static final ModelParameter defaultLeftN = new ModelParameter(EightPointChannelParameterType.LEFT_OVERBANK_N,
			new ParameterValue(0.0001d, 1.0d, 4, DimensionType.NON_DIMENSIONAL, "", ""));
	private static final ModelParameter defaultMainN = new ModelParameter(EightPointChannelParameterType.MAIN_CHANNEL_N,
			new ParameterValue(0.0001d, 1.0d, 4, DimensionType.NON_DIMENSIONAL, "", ""));
	private static final ModelParameter defaultRightN = new ModelParameter(EightPointChannelParameterType.RIGHT_OVERBANK_N,
			new ParameterValue(0.0001d, 1.0d, 4, DimensionType.NON_DIMENSIONAL, "", ""));
	private static final ModelParameter defaultRatio = new ModelParameter(EightPointChannelParameterType.N_VALUE_RATIO,
			new ParameterValue(0.01d, 100.0d, 3, DimensionType.NON_DIMENSIONAL, "", ""));

	/** First and last point of the main channel (0-based). */
	private static final int MAIN_FIRST = 2;
	private static final int MAIN_LAST = 5;

	private ModelParameter leftN;
	private ModelParameter mainN;
	private ModelParameter rightN;
	private ModelParameter ratio;
	/** The name of the distance-elevation table of the cross section. */
	private String outputName = "";
	/** Stations and elevations in meters; read from the table on first use. */
	private double[] stations;
	private double[] elevations;

	public KinematicState(RoutingSegment segment, RouteState state) {
		super(segment, state);
		this.leftN = new ModelParameter(defaultLeftN);
		this.mainN = new ModelParameter(defaultMainN);
		this.rightN = new ModelParameter(defaultRightN);
		this.ratio = new ModelParameter(defaultRatio);
		this.ratio.setFromString("1.0");
	}

	public KinematicState(RoutingSegment segment, KinematicState state) {
		super(segment, state);
		this.leftN = new ModelParameter(state.leftN);
		this.mainN = new ModelParameter(state.mainN);
		this.rightN = new ModelParameter(state.rightN);
		this.ratio = new ModelParameter(state.ratio);
		this.outputName = state.outputName;
	}

	@Override
	public RouteType getShapeType() { return RouteType.EIGHT_POINT; }

	public int setLeftOverbankRoughness(String value) { return setParameter(this.leftN, value); }
	public int setMainChannelRoughness(String value) { return setParameter(this.mainN, value); }
	public int setRightOverbankRoughness(String value) { return setParameter(this.rightN, value); }
	public int setReachLength(String value) { return setParameter(this.length, value); }
	public int setReachSlope(String value) { return setParameter(this.energySlope, value); }
	public String getOutputName() { return this.outputName; }
	/** The name the route listeners are told of: the cross section's table. */
	public String getSummary() { return this.outputName; }

	public void setOutputName(String name) {
		this.outputName = name == null ? "" : name;
		resetState();
		if (getOwner() != null) {
			getOwner().markModified();
			getOwner().notifyShapeChange();
		}
	}

	/** Drops the cross section read so far, so the next use reads the table again. */
	public void resetState() {
		this.stations = null;
		this.elevations = null;
	}

	/** Reads the eight points; false when the table is missing or holds fewer. */
	private boolean load() {
		if (this.stations != null)
			return true;
		PairedDataTable table = DataManager.getPairedData(this.outputName, PairedDataType.DISTANCE_ELEVATION);
		if (table == null)
			return false;
		HecDoubleArray x = new HecDoubleArray();
		HecDoubleArray y = new HecDoubleArray();
		if (table.readData(x, y) < 0 || x.numberElements() < MAIN_LAST + 2 || y.numberElements() < x.numberElements())
			return false;
		double xScale = "FT".equalsIgnoreCase(table.getXUnits()) ? 0.3048 : 1.0;
		double yScale = "FT".equalsIgnoreCase(table.getYUnits()) ? 0.3048 : 1.0;
		int count = x.numberElements();
		double[] s = new double[count];
		double[] z = new double[count];
		for (int i = 0; i < count; i++) {
			s[i] = x.element(i).value() * xScale;
			z[i] = y.element(i).value() * yScale;
		}
		this.stations = s;
		this.elevations = z;
		return true;
	}

	private double lowest() {
		double low = Double.MAX_VALUE;
		for (int i = 0; i < this.elevations.length; i++)
			low = Math.min(low, this.elevations[i]);
		return low;
	}

	/**
	 * Area, top width and wetted perimeter of the segments from point first to point last under
	 * the water surface: result[0], [1] and [2].
	 */
	private double[] part(double depth, int first, int last) {
		double[] result = new double[3];
		if (!load())
			return result;
		double surface = lowest() + depth;
		for (int i = first; i < last; i++) {
			double x1 = this.stations[i], z1 = this.elevations[i];
			double x2 = this.stations[i + 1], z2 = this.elevations[i + 1];
			double d1 = surface - z1, d2 = surface - z2;
			if (d1 <= 0.0 && d2 <= 0.0)
				continue;
			double wet;
			double deepest;
			double shallowest;
			if (d1 > 0.0 && d2 > 0.0) {
				wet = 1.0;
				deepest = d1;
				shallowest = d2;
			} else {
				// Only the part of the segment below the surface is wet.
				wet = Math.max(d1, d2) / (Math.abs(d1) + Math.abs(d2));
				deepest = Math.max(d1, d2);
				shallowest = 0.0;
			}
			double width = Math.abs(x2 - x1) * wet;
			result[0] += width * (deepest + shallowest) / 2.0;
			result[1] += width;
			result[2] += Math.sqrt(width * width + (deepest - shallowest) * (deepest - shallowest));
		}
		return result;
	}

	private int lastPoint() {
		return load() ? this.stations.length - 1 : 0;
	}

	@Override
	public double wettedArea(double depth) {
		return part(depth, 0, lastPoint())[0];
	}

	@Override
	public double topWidth(double depth) {
		return part(depth, 0, lastPoint())[1];
	}

	@Override
	public double wettedPerimeter(double depth) {
		return part(depth, 0, lastPoint())[2];
	}

	private static double partConveyance(double[] part, double n) {
		if (n <= 0.0 || part[0] <= 0.0 || part[2] <= 0.0)
			return 0.0;
		return part[0] * Math.pow(part[0] / part[2], 2.0 / 3.0) / n;
	}

	@Override
	public double conveyance(double depth) {
		double scale = siValue(this.ratio);
		return partConveyance(part(depth, 0, MAIN_FIRST), siValue(this.leftN) * scale)
				+ partConveyance(part(depth, MAIN_FIRST, MAIN_LAST), siValue(this.mainN) * scale)
				+ partConveyance(part(depth, MAIN_LAST, lastPoint()), siValue(this.rightN) * scale);
	}

	@Override
	public int countPairedData(String routeItem, PairedDataType type) {
		return type.equals(PairedDataType.DISTANCE_ELEVATION) && this.outputName.equalsIgnoreCase(routeItem) ? 1 : 0;
	}

	@Override
	public int countPairedData(String routeItem, String tableName, PairedDataType type) {
		return countPairedData(tableName, type);
	}

	@Override
	public List getParameterList() {
		List list = super.getParameterList();
		// The main channel n stands in for the single n of the other shapes.
		list.remove(getManningsNParameter());
		list.add(this.leftN);
		list.add(this.mainN);
		list.add(this.rightN);
		list.add(this.ratio);
		return list;
	}

	@Override
	public synchronized void print(PrintWriter writer) {
		super.print(writer);
		writer.println("     Cross Section Name: " + this.outputName);
		this.leftN.writeValue(writer);
		this.mainN.writeValue(writer);
		this.rightN.writeValue(writer);
		this.ratio.writeValue(writer);
	}

	@Override
	public void loadParameters(List records) {
		for (int i = 0; i < records.size(); i++) {
			hms.util.ParameterRecord record = (hms.util.ParameterRecord) records.get(i);
			if (!record.processed && record.key.equalsIgnoreCase("CrossSectionName")) {
				this.outputName = record.value;
				record.processed = true;
			}
		}
		super.loadParameters(records);
	}
}
