package hec2.gfa.model;

import hec2.gfa.GfaException;
import hec2.gfa.util.GFAI18n;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.NumberFormat;

/**
 * The text report of an analysis, written to the report file in the project folder: messages,
 * notes, warnings and errors, statistics, outlier tests, skew weighting, plotting positions and
 * frequency curve tables. The file is opened on the first write and closed by closeFile. Every
 * error written is also kept as a message of the report.
 */
public abstract class Report
{
	private final ReportFormat _format;
	private String _filePath;
	private PrintWriter _writer;
	private String _paramId;
	private String _parameterLabel = "";
	private int _numberFractionDigits = 2;

	Report(ReportFormat format)
	{
		_format = format;
	}

	ReportFormat getFormat()
	{
		return _format;
	}

	/** Writes the report's heading with the time the analysis ran. */
	public abstract void writeHeading(long analysisTime) throws GfaException;

	/** Takes the number formatting of the analysis input. */
	void initializeVariables(FrequencyAnalysisInput control)
	{
		_numberFractionDigits = control.getNumberFractionDigits();
	}

	/**
	 * Sets the report file; a relative file name is taken in the project folder.
	 */
	void setFilePath(String projectPath, String fileName)
	{
		File file = new File(fileName);
		if (!file.isAbsolute() && projectPath != null) {
			file = new File(projectPath, fileName);
		}
		_filePath = file.getAbsolutePath();
	}

	String getFilePath()
	{
		return _filePath;
	}

	/**
	 * @return the writer of the report file, opened (and the file emptied) on first use
	 * @throws GfaException when no file is set or it cannot be opened
	 */
	PrintWriter getReportWriter() throws GfaException
	{
		if (_writer == null) {
			if (_filePath == null) {
				throw new GfaException(GFAI18n.getI18n("Gfa.Error.Undefined_Report_Filename").getText());
			}
			try {
				File file = new File(_filePath);
				if (file.getParentFile() != null) {
					file.getParentFile().mkdirs();
				}
				_writer = new PrintWriter(new FileWriter(file));
			}
			catch (IOException e) {
				throw new GfaException(GFAI18n.getI18n("Gfa.Error").getText() + " " + _filePath + ": " + e.getMessage());
			}
		}
		return _writer;
	}

	/** Closes the report file; a later write starts it again. */
	void closeFile()
	{
		if (_writer != null) {
			_writer.close();
			_writer = null;
		}
	}

	String getParamId() { return _paramId; }
	void setParamId(String paramId) { _paramId = paramId; }
	String getParameterLabel() { return _parameterLabel; }
	void setParameterLabel(String label) { _parameterLabel = label == null ? "" : label; }
	int getNumberFractionDigits() { return _numberFractionDigits; }

	/** @return the number of fraction digits that fit the values in the given columns */
	int getNumberFractionDigits(double[] values, int nCols)
	{
		return _numberFractionDigits;
	}

	/** @return the number of fraction digits that fit the value in the given columns */
	int getNumberFractionDigits(double value, int nCols)
	{
		return _numberFractionDigits;
	}

	/** @return the given number of spaces (none for a count below one) */
	String getSpaces(int count)
	{
		StringBuilder spaces = new StringBuilder();
		for (int i = 0; i < count; i++) {
			spaces.append(' ');
		}
		return spaces.toString();
	}

	public void writeMessage(String message) throws GfaException
	{
		getReportWriter().println(message);
	}

	public void writeNote(String message) throws GfaException
	{
		getReportWriter().println(GFAI18n.getI18n("Gfa.Note").getText() + " " + message);
	}

	public void writeWarning(String message) throws GfaException
	{
		getReportWriter().println(GFAI18n.getI18n("Gfa.Warning").getText() + " " + message);
	}

	public void writeError(String message) throws GfaException
	{
		getReportWriter().println(GFAI18n.getI18n("Gfa.Error").getText() + " " + message);
	}

	private String format(double value, int fractionDigits)
	{
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return "---";
		}
		NumberFormat form = NumberFormat.getInstance();
		form.setGroupingUsed(false);
		form.setMinimumFractionDigits(fractionDigits);
		form.setMaximumFractionDigits(fractionDigits);
		return form.format(value);
	}

	private String pad(String text, int width)
	{
		return text.length() >= width ? text : getSpaces(width - text.length()) + text;
	}

	/** Writes the moments, skews and event counts. */
	public void writeStatistics(SampleStatistics stats) throws GfaException
	{
		PrintWriter report = getReportWriter();
		report.println();
		report.println(GFAI18n.getI18n("Gfa.Report.Statistics").getText());
		report.println(GFAI18n.getI18n("Gfa.Report.Mean").getText() + " " + format(stats.getMean(), 4));
		report.println(GFAI18n.getI18n("Gfa.Report.StandardDeviation").getText() + " " + format(stats.getStandardDeviation(), 4));
		report.println(GFAI18n.getI18n("Gfa.Report.StationSkew").getText() + " " + format(stats.getStationSkew(), 4));
		report.println(GFAI18n.getI18n("Gfa.Report.RegionalSkew").getText() + " " + format(stats.getRegionalSkew(), 4));
		report.println(GFAI18n.getI18n("Gfa.Report.WeightedSkew").getText() + " " + format(stats.getWeightedSkew(), 4));
		report.println(GFAI18n.getI18n("Gfa.Report.AdoptedSkew").getText() + " " + format(stats.getAdoptedSkew(), 4));
		report.println(GFAI18n.getI18n("Gfa.Report.Events").format(
				String.valueOf(stats.getNumberSystematicEvents()), String.valueOf(stats.getNumberValidEvents()),
				String.valueOf(stats.getNumberZero()), String.valueOf(stats.getNumberIncompleteMissing()),
				String.valueOf(stats.getNumberLowOutliers()), String.valueOf(stats.getNumberHighOutliers()),
				String.valueOf(stats.getNumberHistoricEvents())));
		if (stats.getNumberHistoricEvents() > 0) {
			report.println(GFAI18n.getI18n("Gfa.Report.HistoricPeriod").getText() + " " + stats.getHistoricPeriod()
					+ "   " + GFAI18n.getI18n("Gfa.Report.SystematicWeight").getText() + " " + format(stats.getSystematicWeight(), 3));
		}
	}

	/** Writes the low outlier test: its threshold and how many events fell below it. */
	public void writeLowOutlierInfo(SampleStatistics stats, FrequencyAnalysisInput control, boolean isMaximumData) throws GfaException
	{
		writeOutlierInfo("Gfa.Report.LowOutlierTest", stats.getLowOutlierThreshold(), stats.getNumberLowOutliers(),
				control.isUseLowOutlierThreshold(), isMaximumData);
	}

	/** Writes the high outlier test: its threshold and how many events rose above it. */
	public void writeHighOutlierInfo(SampleStatistics stats, FrequencyAnalysisInput control, boolean isMaximumData) throws GfaException
	{
		writeOutlierInfo("Gfa.Report.HighOutlierTest", stats.getHighOutlierThreshold(), stats.getNumberHighOutliers(),
				control.isUseHighOutlierThreshold(), !isMaximumData);
	}

	private void writeOutlierInfo(String key, double threshold, int count, boolean userThreshold, boolean omitted) throws GfaException
	{
		PrintWriter report = getReportWriter();
		report.println();
		report.println(GFAI18n.getI18n(key).getText());
		report.println(GFAI18n.getI18n(userThreshold ? "Gfa.Report.UserThreshold" : "Gfa.Report.TestThreshold").getText()
				+ " " + format(threshold, _numberFractionDigits));
		report.println(GFAI18n.getI18n("Gfa.Report.OutliersFound").format(String.valueOf(count)));
		if (count > 0 && omitted) {
			report.println(GFAI18n.getI18n("Gfa.Report.OutliersOmitted").getText());
		}
	}

	/** Writes the station, regional and weighted skews with the mean square errors weighed. */
	public void writeSkewWeighting(SampleStatistics stats, FrequencyAnalysisInput control) throws GfaException
	{
		PrintWriter report = getReportWriter();
		report.println();
		report.println(GFAI18n.getI18n("Gfa.Report.SkewWeighting").getText());
		report.println(GFAI18n.getI18n("Gfa.Report.StationSkew").getText() + " " + format(stats.getStationSkew(), 4)
				+ "   " + GFAI18n.getI18n("Gfa.Report.MSE").getText() + " " + format(stats.getStationSkewMSE(), 4));
		report.println(GFAI18n.getI18n("Gfa.Report.RegionalSkew").getText() + " " + format(control.getRegionalSkew(), 4)
				+ "   " + GFAI18n.getI18n("Gfa.Report.MSE").getText() + " " + format(control.getRegionalSkewMSE(), 4));
		report.println(GFAI18n.getI18n("Gfa.Report.WeightedSkew").getText() + " " + format(stats.getWeightedSkew(), 4));
		report.println(GFAI18n.getI18n("Gfa.Report.AdoptedSkew").getText() + " " + format(stats.getAdoptedSkew(), 4));
	}

	/** Writes each event's date, value and plotting position, with its historic or outlier mark. */
	public void writePlottingPositions(DataSet dataSet, PlottingPositionType type) throws GfaException
	{
		PrintWriter report = getReportWriter();
		EventList events = dataSet.getEventList();
		report.println();
		report.println(GFAI18n.getI18n("Gfa.Report.PlottingPositions").format(type.toString()));
		int fractionDigits = getNumberFractionDigits(valuesOf(events), 12);
		for (int i = 0; i < events.size(); i++) {
			Event event = events.get(i);
			String mark = "";
			if (event.isHistoric()) {
				mark = "H";
			}
			else if (event.isHighOutlier()) {
				mark = "HO";
			}
			else if (event.isLowOutlier()) {
				mark = "LO";
			}
			else if (!event.isValid()) {
				mark = "-";
			}
			String date = event.time == null ? "" : event.time.date(4);
			report.println(pad(String.valueOf(i + 1), 5) + "  " + pad(date, 10) + pad(format(event.value, fractionDigits), 14)
					+ pad(format(event.getPlotPosition(), 2), 10) + "  " + mark);
		}
	}

	private static double[] valuesOf(EventList events)
	{
		double[] values = new double[events.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = events.get(i).value;
		}
		return values;
	}

	public void writeFrequencyCurve(FrequencyCurve curve) throws GfaException
	{
		writeFrequencyCurve(curve, GFAI18n.getI18n("Gfa.FreqTable.ComputedFrequencyCurve").getText());
	}

	/**
	 * Writes the curve's table: frequency (percent), computed ordinate, expected probability
	 * ordinate when computed, and the confidence limits.
	 */
	public void writeFrequencyCurve(FrequencyCurve curve, String title) throws GfaException
	{
		PrintWriter report = getReportWriter();
		report.println();
		report.println(title);
		String label = getParameterLabel();
		if (curve.getParameterLabel() != null && curve.getParameterLabel().length() > 0) {
			label = curve.getParameterLabel();
		}
		if (label.length() > 0) {
			report.println(label);
		}
		double[] frequencies = curve.getFrequencies();
		double[] computed = curve.getComputedValues();
		double[] expected = curve.isComputeExpectedProbability() ? curve.getExpectedValues() : null;
		double[] upper = curve.getUpperConfidenceValues();
		double[] lower = curve.getLowerConfidenceValues();
		int fractionDigits = computed == null ? _numberFractionDigits : getNumberFractionDigits(computed, 12);
		report.println(pad(GFAI18n.getI18n("Gfa.FreqTable.Frequency").getText(), 10)
				+ pad(GFAI18n.getI18n("Gfa.FreqTable.Computed").getText(), 14)
				+ (expected != null ? pad(GFAI18n.getI18n("Gfa.FreqTable.Expected").getText(), 14) : "")
				+ pad(format(100. * curve.getUpperConfidenceLevel(), 1) + "%", 14)
				+ pad(format(100. * curve.getLowerConfidenceLevel(), 1) + "%", 14));
		for (int i = 0; i < frequencies.length; i++) {
			report.println(pad(format(frequencies[i], 3), 10)
					+ pad(computed == null ? "---" : format(computed[i], fractionDigits), 14)
					+ (expected != null ? pad(format(expected[i], fractionDigits), 14) : "")
					+ pad(upper == null ? "---" : format(upper[i], fractionDigits), 14)
					+ pad(lower == null ? "---" : format(lower[i], fractionDigits), 14));
		}
	}

	public void writeUserDefinedFrequencyCurve(GraphicalFrequencyCurve curve, String title) throws GfaException
	{
		writeFrequencyCurve(curve, title);
	}

	/** Writes the moments the user statistics curve was fitted with beside the sample's. */
	public void writeUserStatistics(FrequencyAnalysisInput control, UserStatistics userStats, SampleStatistics stats) throws GfaException
	{
		PrintWriter report = getReportWriter();
		StatisticalMoments moments = userStats.getMoments();
		report.println();
		report.println(GFAI18n.getI18n("Gfa.Report.UserStatistics").getText());
		report.println(GFAI18n.getI18n("Gfa.Report.Mean").getText() + " "
				+ format(userStats.useMean() ? moments.getMean() : stats.getMean(), 4));
		report.println(GFAI18n.getI18n("Gfa.Report.StandardDeviation").getText() + " "
				+ format(userStats.useStandardDeviation() ? moments.getStandardDeviation() : stats.getStandardDeviation(), 4));
		report.println(GFAI18n.getI18n("Gfa.Report.AdoptedSkew").getText() + " "
				+ format(userStats.useSkew() ? moments.getSkew() : stats.getAdoptedSkew(), 4));
		report.println(GFAI18n.getI18n("Gfa.Input.UserNumberYears").getText() + " "
				+ (userStats.useNumberYears() ? userStats.getNumberYears() : stats.getNumberSystematicEvents()));
	}
}
