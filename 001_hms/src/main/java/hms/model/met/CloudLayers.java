package hms.model.met;

/**
 * Cover, base height and kind of cloud for three layers: 0 low, 1 middle and 2 high.
 * Cover is a fraction of the sky; an unknown cover or height holds the missing value.
 */
public class CloudLayers {

	/** marks a missing cover or height */
	public static final double MISSING = -3.4028234663852886E38;

	private double[] coverage = { MISSING, MISSING, MISSING };
	private double[] baseHeight = { MISSING, MISSING, MISSING };
	private CloudType[] types = { CloudType.STRATUS, CloudType.ALTOCUMULUS, CloudType.THIN_CIRRUS };

	public void copyFrom(CloudLayers other) {
		for (int i = 0; i < 3; i++) {
			coverage[i] = other.coverage[i];
			baseHeight[i] = other.baseHeight[i];
			types[i] = other.types[i];
		}
	}

	public double getCoverage(int layer) {
		return coverage[layer];
	}

	public void setCoverage(int layer, double fraction) {
		coverage[layer] = fraction;
	}

	public void setCover(int layer, double fraction) {
		setCoverage(layer, fraction);
	}

	public double getBaseHeight(int layer) {
		return baseHeight[layer];
	}

	public void setAltitude(int layer, double height) {
		baseHeight[layer] = height;
	}

	public CloudType getCloudType(int layer) {
		return types[layer];
	}

	public void setType(int layer, CloudType type) {
		types[layer] = type;
	}
}
