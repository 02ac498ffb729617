/*
 * Source method that sends a constant concentration of each constituent for the whole run. Its
 * values live in a UniformConcentrations holder, and each set-up call updates both the base and
 * the holder.
 */
package hms.model.basin.waterquality;

import hms.model.basin.Source;
import hms.model.basin.SourceQualityMethod;

import java.io.PrintWriter;
import java.util.List;

/**
 * Uniform water quality of a source: its inflow carries the same concentration of each constituent for the whole run.
 */
public class UniformQuality extends QualityComponent {
	private final UniformConcentrations concentrations = new UniformConcentrations();

	public UniformQuality(Source owner) {
		super(owner);
	}

	public UniformQuality(UniformQuality source, Source owner) {
		super(source, owner);
		// Takes only the values; the holder's series get paths and times from later set-up calls.
		concentrations.copyFrom(source.concentrations);
	}

	@Override
	public SourceQualityMethod getMethod() {
		return SourceQualityMethod.UNIFORM;
	}

	@Override
	public void copySettings(QualityComponent source) {
		// Settings from any other kind of method are ignored.
		if (source instanceof UniformQuality)
			concentrations.copyFrom(((UniformQuality) source).concentrations);
	}

	@Override
	public void setDssIdentity(String fileName, String bPart, String fPart) {
		super.setDssIdentity(fileName, bPart, fPart);
		concentrations.setPaths(fileName, bPart, fPart);
	}

	@Override
	public void setTimeWindow(hec.heclib.util.HecTime startTime, hec.heclib.util.HecTime endTime, int interval) {
		super.setTimeWindow(startTime, endTime, interval);
		concentrations.setTimes(startTime, endTime, interval);
	}

	@Override
	public int writeSeries() {
		// Factor 1.0 writes every value as read.
		return concentrations.write(1.0);
	}

	@Override
	public void applyProperties(List records) {
		concentrations.read(records);
	}

	@Override
	public void printSettings(PrintWriter writer) {
		// Concentration lines sit between the base settings and the end marker, the same block
		// applyProperties reads back.
		super.printSettings(writer);
		concentrations.print(writer);
		writer.println("     End Water Quality:");
	}
}
