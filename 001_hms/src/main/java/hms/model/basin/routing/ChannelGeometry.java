package hms.model.basin.routing;

import hms.model.basin.CrossSectionShape;

/**
 * The channel of a kinematic wave reach: length, energy slope, Manning's n and the cross
 * section (shape, bottom width or diameter, side slope).
 */
public class ChannelGeometry {
	private double length;
	private double energySlope;
	private double manningsN;
	private double width;
	private double sideSlope;
	private CrossSectionShape shape = CrossSectionShape.TRAPEZOID;

	public void setLength(double length) {
		this.length = length;
	}

	public void setEnergySlope(double energySlope) {
		this.energySlope = energySlope;
	}

	public void setManningsN(double manningsN) {
		this.manningsN = manningsN;
	}

	public void setWidth(double width) {
		this.width = width;
	}

	public void setSideSlope(double sideSlope) {
		this.sideSlope = sideSlope;
	}

	public void setShape(CrossSectionShape shape) {
		this.shape = shape;
	}

	double getLength() {
		return length;
	}

	double getEnergySlope() {
		return energySlope;
	}

	double getManningsN() {
		return manningsN;
	}

	/** Bottom width or diameter; a triangle has none. */
	double getWidth() {
		return shape.equals(CrossSectionShape.TRIANGLE) ? 0.0 : width;
	}

	/** Side slope; only trapezoids and triangles have one. */
	double getSideSlope() {
		return shape.equals(CrossSectionShape.TRAPEZOID) || shape.equals(CrossSectionShape.TRIANGLE) ? sideSlope : 0.0;
	}

	/** The section name the router knows: TRAP for trapezoid, rectangle and triangle. */
	String getSectionName() {
		if (shape.equals(CrossSectionShape.DEEP))
			return "DEEP";
		if (shape.equals(CrossSectionShape.CIRCULAR))
			return "CIRC";
		return "TRAP";
	}
}
