/*
 * Subbasin method that writes and lists a zero series for each constituent; it reads concentration
 * records only to consume them.
 */
package hms.model.basin.waterquality;

import hms.model.basin.BasinModel;
import hms.model.basin.SubbasinQualityMethod;

import java.util.List;

/**
 * Zero water quality of a subbasin: its runoff carries none of any constituent.
 */
public class ZeroWaterQuality extends WaterQualityBase {
	private final UniformConcentrations concentrations = new UniformConcentrations();

	public ZeroWaterQuality(BasinModel owner) {
		super(owner);
	}

	public ZeroWaterQuality(ZeroWaterQuality source, BasinModel owner) {
		// Nothing is taken from the source, since the output is zero whatever values are held.
		super(owner);
	}

	@Override
	public SubbasinQualityMethod getQualityMethod() {
		return SubbasinQualityMethod.ZERO;
	}

	/**
	 * Does nothing, so it neither marks the subbasin modified nor tells listeners.
	 */
	@Override
	public void copyFrom(WaterQualityBase source) {
	}

	@Override
	public void setDssPaths(String fileName, String bPart, String fPart) {
		super.setDssPaths(fileName, bPart, fPart);
		concentrations.setPaths(fileName, bPart, fPart);
	}

	@Override
	public void setTimeWindow(hec.heclib.util.HecTime startTime, hec.heclib.util.HecTime endTime, int interval) {
		super.setTimeWindow(startTime, endTime, interval);
		concentrations.setTimes(startTime, endTime, interval);
	}

	@Override
	public int writeAllSeries() {
		// Every value written is zero; validate and printSummary stay with the base, which reports
		// no errors and prints no concentrations.
		return concentrations.write(0.0);
	}

	@Override
	public List getOutputSeries() {
		return concentrations.getSeries();
	}

	@Override
	public void loadParameters(List parameters) {
		concentrations.read(parameters);
	}
}
