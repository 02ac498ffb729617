package hms.model.met;

/**
 * A wind speed and the height above ground at which it was measured.
 */
public class WindMeasurement {

	private double speed;
	private double height;

	public WindMeasurement(double speed, double height) {
		this.speed = speed;
		this.height = height;
	}

	public double getSpeed() {
		return speed;
	}

	public double getHeight() {
		return height;
	}
}
