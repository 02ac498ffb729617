package hms.model.basin.canopy;

import hec.heclib.util.HecDouble;

import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.basin.BasinModel;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * No canopy (ConstantCanopy; a subbasin creates it as NoneCanopy): nothing is intercepted, all precipitation falls through and the whole potential
 * evapotranspiration is left for the soil.
 */
public class ConstantCanopy extends Canopy {
	public ConstantCanopy(BasinModel basin) {
		super(basin);
	}

	public ConstantCanopy(ConstantCanopy source, BasinModel basin) {
		super(source, basin);
	}

	@Override
	public CanopyMethod getMethod() {
		return CanopyMethod.NONE;
	}

	@Override
	protected double getCapacity() {
		return 0.0;
	}

	@Override
	protected double getStartStorage() {
		return 0.0;
	}

	@Override
	public List getParameterItems() {
		return new ArrayList();
	}

	@Override
	public int validate() {
		return 0;
	}

	@Override
	public void copyFrom(Canopy source) {
	}

	@Override
	public int setParameterValue(ModelParameter param, HecDouble value) {
		return 0;
	}

	@Override
	public ParameterValue getParameterValue(ModelParameter param) {
		return new ParameterValue();
	}

	@Override
	protected void writeParameters(PrintWriter writer) {
	}

	@Override
	protected boolean readParameter(ParameterRecord record) {
		return false;
	}
}
