package hms.model.basin.transform;

import hms.DimensionType;
import hms.ParameterValue;
import hms.model.BaseflowFactory;
import hms.model.ModelParameter;
import hms.model.basin.BasinModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base of the kinematic wave transform: its planes and channels are described by plane and
 * channel parameter sets that read the subbasin through this transform. Two overland flow plane
 * sets (TwoPlaneParameters: length, slope, roughness, percent of the area, increments) and three
 * channel sets (ThreePlaneParameters: the subcollector, the collector and the main channel, each
 * with length, slope, Manning's n, contributing area, width, side slope and increments, and a
 * shape); a set is used once the basin file or the card deck gives it.
 */
public abstract class TransformParameters extends Transform {

	public static final ModelParameter PLANE_1_FIRST = plane(PlaneChannelParameterType.PLANE1_LENGTH, 0.01, 100000.0, DimensionType.LENGTH_MEDIUM, "M", "FT");
	public static final ModelParameter PLANE_1_SECOND = plane(PlaneChannelParameterType.PLANE1_SLOPE, 0.00001, 1.0, DimensionType.NON_DIMENSIONAL, "M/M", "FT/FT");
	public static final ModelParameter PLANE_1_THIRD = plane(PlaneChannelParameterType.PLANE1_ROUGHNESS, 0.0001, 10.0, DimensionType.NON_DIMENSIONAL, "", "");
	public static final ModelParameter PLANE_1_FOURTH = plane(PlaneChannelParameterType.PLANE1_AREA, 0.0, 100.0, DimensionType.NON_DIMENSIONAL, "%", "%");
	public static final ModelParameter PLANE_1_FIFTH = plane(PlaneChannelParameterType.PLANE1_STEPS, 1.0, 100.0, DimensionType.NON_DIMENSIONAL, "", "");
	public static final ModelParameter PLANE_2_FIRST = plane(PlaneChannelParameterType.PLANE2_LENGTH, 0.01, 100000.0, DimensionType.LENGTH_MEDIUM, "M", "FT");
	public static final ModelParameter PLANE_2_SECOND = plane(PlaneChannelParameterType.PLANE2_SLOPE, 0.00001, 1.0, DimensionType.NON_DIMENSIONAL, "M/M", "FT/FT");
	public static final ModelParameter PLANE_2_THIRD = plane(PlaneChannelParameterType.PLANE2_ROUGHNESS, 0.0001, 10.0, DimensionType.NON_DIMENSIONAL, "", "");
	public static final ModelParameter PLANE_2_FOURTH = plane(PlaneChannelParameterType.PLANE2_AREA, 0.0, 100.0, DimensionType.NON_DIMENSIONAL, "%", "%");
	public static final ModelParameter PLANE_2_FIFTH = plane(PlaneChannelParameterType.PLANE2_STEPS, 1.0, 100.0, DimensionType.NON_DIMENSIONAL, "", "");

	public static final ModelParameter THREE_PLANE_1_FIRST = plane(PlaneChannelParameterType.SUBCOLLECTOR_LENGTH, 0.01, 1000000.0, DimensionType.LENGTH_MEDIUM, "M", "FT");
	public static final ModelParameter THREE_PLANE_1_SECOND = plane(PlaneChannelParameterType.SUBCOLLECTOR_SLOPE, 0.00001, 1.0, DimensionType.NON_DIMENSIONAL, "M/M", "FT/FT");
	public static final ModelParameter THREE_PLANE_1_THIRD = plane(PlaneChannelParameterType.SUBCOLLECTOR_MANNINGS_N, 0.0001, 1.0, DimensionType.NON_DIMENSIONAL, "", "");
	public static final ModelParameter THREE_PLANE_1_FOURTH = plane(PlaneChannelParameterType.SUBCOLLECTOR_AREA, 0.0, 100000.0, DimensionType.OTHER_DIMENSION, "KM2", "MI2");
	public static final ModelParameter THREE_PLANE_1_FIFTH = plane(PlaneChannelParameterType.SUBCOLLECTOR_WIDTH, 0.0, 10000.0, DimensionType.LENGTH_MEDIUM, "M", "FT");
	public static final ModelParameter THREE_PLANE_1_SIXTH = plane(PlaneChannelParameterType.SUBCOLLECTOR_SIDE_SLOPE, 0.0, 100.0, DimensionType.NON_DIMENSIONAL, "xH:1V", "xH:1V");
	public static final ModelParameter THREE_PLANE_1_SEVENTH = plane(PlaneChannelParameterType.SUBCOLLECTOR_STEPS, 1.0, 100.0, DimensionType.NON_DIMENSIONAL, "", "");
	public static final ModelParameter THREE_PLANE_2_FIRST = plane(PlaneChannelParameterType.COLLECTOR_LENGTH, 0.01, 1000000.0, DimensionType.LENGTH_MEDIUM, "M", "FT");
	public static final ModelParameter THREE_PLANE_2_SECOND = plane(PlaneChannelParameterType.COLLECTOR_SLOPE, 0.00001, 1.0, DimensionType.NON_DIMENSIONAL, "M/M", "FT/FT");
	public static final ModelParameter THREE_PLANE_2_THIRD = plane(PlaneChannelParameterType.COLLECTOR_MANNINGS_N, 0.0001, 1.0, DimensionType.NON_DIMENSIONAL, "", "");
	public static final ModelParameter THREE_PLANE_2_FOURTH = plane(PlaneChannelParameterType.COLLECTOR_AREA, 0.0, 100000.0, DimensionType.OTHER_DIMENSION, "KM2", "MI2");
	public static final ModelParameter THREE_PLANE_2_FIFTH = plane(PlaneChannelParameterType.COLLECTOR_WIDTH, 0.0, 10000.0, DimensionType.LENGTH_MEDIUM, "M", "FT");
	public static final ModelParameter THREE_PLANE_2_SIXTH = plane(PlaneChannelParameterType.COLLECTOR_SIDE_SLOPE, 0.0, 100.0, DimensionType.NON_DIMENSIONAL, "xH:1V", "xH:1V");
	public static final ModelParameter THREE_PLANE_2_SEVENTH = plane(PlaneChannelParameterType.COLLECTOR_STEPS, 1.0, 100.0, DimensionType.NON_DIMENSIONAL, "", "");
	public static final ModelParameter THREE_PLANE_3_FIRST = plane(PlaneChannelParameterType.CHANNEL_LENGTH, 0.01, 1000000.0, DimensionType.LENGTH_MEDIUM, "M", "FT");
	public static final ModelParameter THREE_PLANE_3_SECOND = plane(PlaneChannelParameterType.CHANNEL_SLOPE, 0.00001, 1.0, DimensionType.NON_DIMENSIONAL, "M/M", "FT/FT");
	public static final ModelParameter THREE_PLANE_3_THIRD = plane(PlaneChannelParameterType.CHANNEL_MANNINGS_N, 0.0001, 1.0, DimensionType.NON_DIMENSIONAL, "", "");
	public static final ModelParameter THREE_PLANE_3_FOURTH = plane(PlaneChannelParameterType.CHANNEL_AREA, 0.0, 100000.0, DimensionType.OTHER_DIMENSION, "KM2", "MI2");
	public static final ModelParameter THREE_PLANE_3_FIFTH = plane(PlaneChannelParameterType.CHANNEL_WIDTH, 0.0, 10000.0, DimensionType.LENGTH_MEDIUM, "M", "FT");
	public static final ModelParameter THREE_PLANE_3_SIXTH = plane(PlaneChannelParameterType.CHANNEL_SIDE_SLOPE, 0.0, 100.0, DimensionType.NON_DIMENSIONAL, "xH:1V", "xH:1V");
	public static final ModelParameter THREE_PLANE_3_SEVENTH = plane(PlaneChannelParameterType.CHANNEL_STEPS, 1.0, 100.0, DimensionType.NON_DIMENSIONAL, "", "");

	private static final List TEMPLATES = new ArrayList();

	static {
		ModelParameter[] all = { PLANE_1_FIRST, PLANE_1_SECOND, PLANE_1_THIRD, PLANE_1_FOURTH, PLANE_1_FIFTH,
				PLANE_2_FIRST, PLANE_2_SECOND, PLANE_2_THIRD, PLANE_2_FOURTH, PLANE_2_FIFTH,
				THREE_PLANE_1_FIRST, THREE_PLANE_1_SECOND, THREE_PLANE_1_THIRD, THREE_PLANE_1_FOURTH,
				THREE_PLANE_1_FIFTH, THREE_PLANE_1_SIXTH, THREE_PLANE_1_SEVENTH,
				THREE_PLANE_2_FIRST, THREE_PLANE_2_SECOND, THREE_PLANE_2_THIRD, THREE_PLANE_2_FOURTH,
				THREE_PLANE_2_FIFTH, THREE_PLANE_2_SIXTH, THREE_PLANE_2_SEVENTH,
				THREE_PLANE_3_FIRST, THREE_PLANE_3_SECOND, THREE_PLANE_3_THIRD, THREE_PLANE_3_FOURTH,
				THREE_PLANE_3_FIFTH, THREE_PLANE_3_SIXTH, THREE_PLANE_3_SEVENTH };
		for (int i = 0; i < all.length; i++) {
			TEMPLATES.add(all[i]);
		}
	}

	private static ModelParameter plane(PlaneChannelParameterType type, double min, double max,
			DimensionType dimension, String siUnits, String usUnits) {
		return new ModelParameter(type, new ParameterValue(min, max, 4, dimension, siUnits, usUnits));
	}

	protected TwoPlaneParameters[] planes;
	protected ThreePlaneParameters[] channels;
	protected boolean[] planeUsed = new boolean[2];
	protected boolean[] channelUsed = new boolean[3];
	/** Set by a card-deck RD record: the planes give the direct runoff, no channel routes it. */
	protected boolean directRunoff;
	/** Set by a card-deck RK record with the transfer field: the runoff goes on to the element downstream. */
	protected boolean transfer;
	/** The name of the paired data of the main channel's cross section, when it has one. */
	protected String name = "";

	protected TransformParameters(BasinModel model) {
		super(model);
		createSets();
	}

	protected TransformParameters(TransformParameters source, BasinModel model) {
		super(source, model);
		createSets();
		for (int i = 0; i < 2; i++) {
			planes[i].copyFrom(source.planes[i]);
			planeUsed[i] = source.planeUsed[i];
		}
		for (int i = 0; i < 3; i++) {
			channels[i].copyFrom(source.channels[i]);
			channelUsed[i] = source.channelUsed[i];
		}
		directRunoff = source.directRunoff;
		transfer = source.transfer;
		name = source.name;
	}

	private void createSets() {
		planes = new TwoPlaneParameters[] { new TwoPlaneParameters(this, this, 1), new TwoPlaneParameters(this, this, 2) };
		channels = new ThreePlaneParameters[] { new ThreePlaneParameters(this, this, 1),
				new ThreePlaneParameters(this, this, 2), new ThreePlaneParameters(this, this, 3) };
	}

	/** The overland flow plane 1 or 2. */
	public TwoPlaneParameters getTwoPlane(int number) {
		return planes[number - 1];
	}

	public TwoPlaneParameters getPlane(int number) {
		return getTwoPlane(number);
	}

	/** The channel 1 (subcollector), 2 (collector) or 3 (main channel). */
	public ThreePlaneParameters getThreePlane(int number) {
		return channels[number - 1];
	}

	/** True once plane 1 or 2 is used. */
	public boolean isDefined(int number) {
		return planeUsed[number - 1];
	}

	public void setTwoPlaneUsed(int number, boolean used) {
		planeUsed[number - 1] = used;
		fireChanged();
	}

	/** True once channel 1, 2 or 3 is used. */
	public boolean isPlaneActive(int number) {
		return channelUsed[number - 1];
	}

	public void setPlaneUsed(int number, boolean used) {
		channelUsed[number - 1] = used;
		fireChanged();
	}

	/** A channel's shape changed. */
	public void notifyPlaneChanged(int number) {
		fireChanged();
	}

	public void setDirectRunoffFlag(boolean flag) {
		directRunoff = flag;
	}

	public void setTransferFlag(boolean flag) {
		transfer = flag;
	}

	/** True when the planes' runoff is routed through a channel of the transform. */
	public boolean isChannelRouted() {
		return !directRunoff && (channelUsed[0] || channelUsed[1] || channelUsed[2]);
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** The main channel's length, slope and Manning's n (card-deck RK record). */
	public int setChannelDistance(String value) {
		return channels[2].setFirst(value);
	}

	public int setChannelSlope(String value) {
		return channels[2].setSecond(value);
	}

	public int setChannelManning(String value) {
		return channels[2].setThird(value);
	}

	/** The parameter template of the given name; names are compared without regard to case. */
	public static BaseflowFactory getParameterByName(String parameterName) {
		for (Iterator it = TEMPLATES.iterator(); it.hasNext();) {
			ModelParameter parameter = (ModelParameter) it.next();
			if (parameter.getInternalName().equalsIgnoreCase(parameterName)
					|| parameter.getInternalName().replace(" ", "").equalsIgnoreCase(parameterName)) {
				return parameter;
			}
		}
		throw new IllegalArgumentException(parameterName + " is not a valid kinematic wave parameter");
	}
}
