package hms.model.basin.sediment;

import hms.ResourceLoader;

/**
 * One grain class of a grade scale: its name, the diameters that bound it (mm) and its type.
 * The diameters within the class are taken as spread evenly on a log scale, so the p-th
 * percentile diameter is lower * (upper / lower)^(p / 100).
 */
public class GrainSize {
	/** Specific gravity of quartz grains. */
	public static final double QUARTZ_SPECIFIC_GRAVITY = 2.65;

	private final String name;
	private final String key;
	private final double upperDiameter;
	private final double lowerDiameter;
	private final GrainType type;
	private double density = QUARTZ_SPECIFIC_GRAVITY;

	public GrainSize(String name, String key, double upperDiameter, double lowerDiameter, GrainType type) {
		this.name = name;
		this.key = key;
		this.upperDiameter = upperDiameter;
		this.lowerDiameter = lowerDiameter;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getDisplayString() {
		return ResourceLoader.getString(key);
	}

	public double getUpperDiameter() {
		return upperDiameter;
	}

	public double getLowerDiameter() {
		return lowerDiameter;
	}

	public GrainType getType() {
		return type;
	}

	/** Specific gravity of the grains. */
	public double getDensity() {
		return density;
	}

	public void setDensity(double density) {
		this.density = density;
	}

	/** A class spans a range of diameters unless its bounds are equal. */
	public boolean isGraded() {
		return upperDiameter > lowerDiameter;
	}

	/** Representative diameter (mm) of the class: its median, the geometric mean of its bounds. */
	public double getDiameter() {
		return getPercentile(50.0);
	}

	/** The diameter (mm) finer than the given percent of the class. */
	public double getPercentile(double percent) {
		if (!isGraded() || lowerDiameter <= 0.0)
			return lowerDiameter + (upperDiameter - lowerDiameter) * percent / 100.0;
		return lowerDiameter * Math.pow(upperDiameter / lowerDiameter, percent / 100.0);
	}

	public String toString() {
		return name;
	}
}
