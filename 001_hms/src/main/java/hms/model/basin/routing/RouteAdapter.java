package hms.model.basin.routing;

import hms.ParameterValue;
import hms.model.basin.CrossSectionShape;

/**
 * Every callback here is empty, so a subclass overrides only the ones it needs and the rest do
 * nothing.
 */
public class RouteAdapter extends RouteListener {

	public RouteAdapter(KinematicWaveParameters owner) {
		super(owner);
	}

	@Override
	public void prepare(ParameterValue new_parameter) {
	}

	@Override
	public void finish(ParameterValue new_parameter) {
	}

	public void initialize(ParameterValue basin_parameter) {
	}

	public void update(ParameterValue value) {
	}

	public void setBasin(CrossSectionShape basinWidth) {
	}

	@Override
	public void advance(ParameterValue value) {
	}

	@Override
	public void reset(ParameterValue new_parameter) {
	}

	public void validate(ParameterValue new_value) {
	}

}
