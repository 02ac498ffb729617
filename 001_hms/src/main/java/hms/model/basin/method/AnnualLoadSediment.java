package hms.model.basin.method;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.Source;
import hms.model.basin.SourceSedimentMethod;
import hms.model.basin.sediment.SedimentAdjuster;
import hms.model.basin.sediment.SedimentData;
import hms.model.data.DataManager;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.List;

/**
 * Sediment method of a source that delivers a given annual load (tonnes per year) at a steady
 * rate: each interval carries the load times the interval's share of a year, split into grain
 * classes by the source's gradation.
 */
public class AnnualLoadSediment extends SedimentMethod {
	/** Minutes in a year of 365.25 days. */
	private static final double MINUTES_PER_YEAR = 365.25 * 1440.0;

	private double annualLoad = -3.4028234663852886E38;

	public AnnualLoadSediment(Source source) {
		super(source);
	}

	public AnnualLoadSediment(AnnualLoadSediment method, Source element) {
		super(method, element);
		annualLoad = method.annualLoad;
	}

	public void setStartIndex(int index) {
	}

	public SourceSedimentMethod getMethodType() {
		return SourceSedimentMethod.ANNUAL_LOAD;
	}

	public double getAnnualLoad() {
		return annualLoad;
	}

	public void setAnnualLoad(double tonnesPerYear) {
		annualLoad = tonnesPerYear;
		invalidate();
	}

	/** A missing or negative annual load is an error. */
	public int validate() {
		if (annualLoad == -3.4028234663852886E38 || annualLoad < 0.0) {
			ErrorProcessor.notifyError(43830, new Object[] {getElement().getName()}, ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
			return 1;
		}
		return 0;
	}

	/**
	 * Each interval gets annualLoad * interval / (minutes in a year) tonnes; for example 525.96
	 * tonnes a year give 0.06 tonnes in a 60-minute interval.
	 */
	public int computeSediment() {
		if (validate() != 0)
			return -1;
		SedimentData timeWindow = getSedimentData();
		int count = DataManager.getNumberOfIntervals();
		double[] loads = new double[count];
		double perInterval = annualLoad * timeWindow.getInterval() / MINUTES_PER_YEAR;
		for (int i = 0; i < count; i++)
			loads[i] = perInterval;
		SedimentAdjuster.adjust(loads, this.getSedimentComponent(), this.getSedimentContext(), timeWindow);
		updateTimeWindow();
		return 0;
	}

	/** Only the annual load is copied, and only from a method of the same type. */
	public void copyFrom(SedimentMethod method) {
		if (method == null || !method.getMethodType().equals(getMethodType()))
			return;
		setAnnualLoad(((AnnualLoadSediment) method).getAnnualLoad());
	}

	public synchronized void write(PrintWriter out) {
		super.write(out);
		if (annualLoad != -3.4028234663852886E38)
			out.println("     Annual Load: " + annualLoad);
		out.println("     End Sediment Method: ");
	}

	public void applyCommands(List commands) {
		int size = commands.size();
		for (int i = 0; i < size; i++) {
			ParameterRecord command = (ParameterRecord) commands.get(i);
			if (command.processed)
				continue;
			if (command.key.equalsIgnoreCase("AnnualLoad")) {
				command.processed = true;
				try {
					annualLoad = Double.parseDouble(command.value.trim());
				} catch (NumberFormatException e) {
					annualLoad = -3.4028234663852886E38;
				}
			} else if (command.key.equalsIgnoreCase("EndSedimentMethod")) {
				command.processed = true;
				return;
			}
		}
	}
}
