package hms.model.basin.routing;

import hms.ParameterValue;
import hms.model.basin.CrossSectionShape;

/**
 * Told by the kinematic wave route which channel value changed. Every callback here is empty, so a subclass overrides only the ones it needs and the rest do
 * nothing.
 */
public class RouteAdapter extends RouteListener {

	public RouteAdapter(KinematicWaveParameters owner) {
		super(owner);
	}

	public void energySlopeChanged(ParameterValue new_parameter) {
	}

	public void invertElevationChanged(ParameterValue new_parameter) {
	}

	public void lengthChanged(ParameterValue basin_parameter) {
	}

	public void manningsNChanged(ParameterValue value) {
	}

	public void shapeChanged(CrossSectionShape basinWidth) {
	}

	public void numberOfStepsChanged(ParameterValue value) {
	}

	public void sideSlopeChanged(ParameterValue new_parameter) {
	}

	public void widthChanged(ParameterValue new_value) {
	}

}
