/*
 * Subbasin method that writes a constant concentration of each constituent for the whole run,
 * checks that none is negative and lists the nine series as results. Each set-up call updates both
 * the base and the holder.
 */
package hms.model.basin.waterquality;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.BasinModel;
import hms.model.basin.SubbasinQualityMethod;

import java.io.PrintWriter;
import java.util.List;

/**
 * Uniform water quality of a subbasin: its runoff carries the same concentration of each
 * constituent for the whole run.
 */
public class UniformWaterQuality extends WaterQualityBase {
	private final UniformConcentrations concentrations = new UniformConcentrations();

	public UniformWaterQuality(BasinModel owner) {
		super(owner);
	}

	public UniformWaterQuality(UniformWaterQuality source, BasinModel owner) {
		// Only the concentrations come from the source; paths and the time window start fresh.
		super(owner);
		concentrations.copyFrom(source.concentrations);
	}

	@Override
	public SubbasinQualityMethod getQualityMethod() {
		return SubbasinQualityMethod.UNIFORM;
	}

	@Override
	public void copyFrom(WaterQualityBase source) {
		if (source instanceof UniformWaterQuality) {
			concentrations.copyFrom(((UniformWaterQuality) source).concentrations);
			// Marks the subbasin modified and tells listeners only when the source is of the same
			// kind.
			fireChanged();
		}
	}

	/** Reports a negative concentration. */
	@Override
	public int validate() {
		// One message is reported however many values are negative, yet the count is returned: two
		// negative values give one message and a result of 2.
		int errors = concentrations.countNegative();
		if (errors > 0) {
			// With no owner an empty name is reported.
			Object[] args = { getOwner() == null ? "" : getOwner().getName() };
			ErrorProcessor.notifyError(45310, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}
		return errors;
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
		return concentrations.write(1.0);
	}

	@Override
	public List getOutputSeries() {
		return concentrations.getSeries();
	}

	@Override
	public void loadParameters(List parameters) {
		concentrations.read(parameters);
	}

	@Override
	public void printSummary(PrintWriter writer) {
		writer.println();
		writer.println("     Water Quality: " + getQualityMethod().toString());
		// Same block as the base summary, with the concentration lines between the method line and
		// the end marker.
		concentrations.print(writer);
		writer.println("     End Water Quality:");
	}
}
