/*
 * Source method that writes every constituent series with all values zero. It still reads and
 * copies concentrations, but neither writes nor prints them.
 */
package hms.model.basin.waterquality;

import hms.model.basin.Source;
import hms.model.basin.SourceQualityMethod;

import java.io.PrintWriter;
import java.util.List;

/**
 * Zero water quality of a source: its inflow carries none of any constituent.
 */
public class ZeroQuality extends QualityComponent {
	private final UniformConcentrations concentrations = new UniformConcentrations();

	public ZeroQuality(Source owner) {
		super(owner);
	}

	public ZeroQuality(ZeroQuality source, Source owner) {
		super(source, owner);
		concentrations.copyFrom(source.concentrations);
	}

	@Override
	public SourceQualityMethod getMethod() {
		return SourceQualityMethod.ZERO;
	}

	@Override
	public void copySettings(QualityComponent source) {
		if (source instanceof ZeroQuality)
			concentrations.copyFrom(((ZeroQuality) source).concentrations);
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
		// Factor 0.0 turns each finite held value into zero, so records read earlier do not change
		// the output.
		return concentrations.write(0.0);
	}

	@Override
	public void applyProperties(List records) {
		// Reading still marks the concentration records and the end record processed, so they are
		// not left for other readers.
		concentrations.read(records);
	}

	@Override
	public void printSettings(PrintWriter writer) {
		super.printSettings(writer);
		// No concentration lines are printed, only the base settings and the end marker.
		writer.println("     End Water Quality:");
	}
}
