/*
 * Writes the plain-text report for a general frequency analysis through the writer that the base
 * Report class supplies. writeHeading prints a ruled title block with the analysis time centred
 * under the title. writeInputData then echoes the user's FrequencyAnalysisInput as labelled lines,
 * with each label text looked up through GFAI18n. Optional sections appear only when their input
 * flags or settings call for them. The two getNumberFractionDigits overloads decide how many
 * decimals a column of values gets: the array form finds the largest value and hands it to the
 * scalar form, which subtracts the space used by leading digits from the column width and then
 * caps the result at the precision configured for this report's parameter.
 */
package hec2.gfa.model;

import hec2.gfa.GfaException;
import hec2.gfa.util.GFAI18n;

import java.io.PrintWriter;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Class GeneralFrequencyReport extends the base class Report to write detailed analysis
 * results of a  general frequency analysis to the report.
 * 
 */
public class GeneralFrequencyReport extends Report {

    /**
     * Construct a GeneralFrequencyReport with a ReportFormat
     * 
     * @param format desired format of report
     */
    GeneralFrequencyReport(ReportFormat format) {
        super(format);
    }

    /**
     * Base call: write heading to report
     * 
     * @param analysisTime time analysis was run, millisecond time
     * @throws GfaException error with file or input values
     */
    @Override
    public void writeHeading(long analysisTime) throws GfaException {
        // The heading line text is looked up once and kept. It is printed above and below the
        // title, and its length is also the width used to centre the date.
        PrintWriter report = getReportWriter();
        String line = GFAI18n.getI18n("Gfa.Heading.Line").getText();
        report.println(line);
        report.println(GFAI18n.getI18n("Gfa.GeneralFrequency").getText());
        // Write the date/time of the analysis
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy   hh:mm a");
        // SimpleDateFormat uses the JVM's default locale and time zone. With a 12-hour pattern
        // plus an AM/PM marker, the same millisecond time can render differently on different
        // machines.
        String date = dateFormat.format(new Date(analysisTime));
        // Centres the date under the heading line. For example, an 80-character line and a
        // 22-character date give (80 - 22) / 2 = 29 leading spaces. Integer division drops the odd
        // space when the difference is odd.
        int spaces = (line.length() - date.length()) / 2;
        // If the heading text is shorter than the date, the difference is negative, so padding is
        // clamped to zero and the date starts at the left margin.
        if (spaces < 0) {
            spaces = 0;
        }
        report.println(getSpaces(spaces) + date);
        report.println(line);
        report.println();
    }

    /**
     * Write the input data to the report file.
     * 
     * @param control a FrequencyAnalysisInput object containing the user input values
     */
    void writeInputData(FrequencyAnalysisInput control) {
        // Any GfaException raised by the writer or the text lookups ends the echo early without
        // reporting it. Lines printed before the failure stay in the report, so the input section
        // can be cut off partway.
        try {
            PrintWriter report = getReportWriter();
            report.println();
            report.println(GFAI18n.getI18n("Gfa.Input.BeginInput").getText());
            report.println();
            report.print(GFAI18n.getI18n("Gfa.Input.AnalysisName").getText());
            // When there is no analysis name, the label is still printed and the line is closed,
            // so the following lines keep their layout.
            if (control.getAnalysisName() != null) {
                report.println(" " + control.getAnalysisName());
            } else {
                report.println();
            }
            report.print(GFAI18n.getI18n("Gfa.Input.Description").getText());
            if (control.getDescription() != null) {
                report.println(" " + control.getDescription());
            } else {
                report.println();
            }
            report.println();
            report.println(GFAI18n.getI18n("Gfa.Input.DataSetName").getText() + " " + control.getDataSetName());
            report.println(GFAI18n.getI18n("Gfa.Input.DSSFilename").getText() + " " + control.getDssFileName());
            report.println(GFAI18n.getI18n("Gfa.Input.DSSPathname").getText() + " " + control.getDataSetPathname());
            report.println();
            report.print(GFAI18n.getI18n("Gfa.Input.StartDate").getText());
            // An undefined start date leaves the label with no value. The println that follows
            // closes the line either way.
            if (control.getStartDate().isDefined()) {
                report.print(" " + control.getStartDate().date(7));
            }
            report.println();
            report.print(GFAI18n.getI18n("Gfa.Input.EndDate").getText());
            if (control.getEndDate().isDefined()) {
                report.print("   " + control.getEndDate().date(7));
            }
            report.println();
            report.println();
            // The project path line is left out entirely when the path is null or empty, unlike
            // the name and description, which always print their labels.
            if (control.getProjectPath() != null && control.getProjectPath().length() > 0) {
                report.println(GFAI18n.getI18n("Gfa.Input.ProjectPath").getText() + " " + control.getProjectPath());
            }
            report.println(GFAI18n.getI18n("Gfa.Input.ReportFileName").getText() + " " + control.getReportFileName());
            report.println(GFAI18n.getI18n("Gfa.Input.ResultFileName").getText() + " " + control.getResultFileName());
            report.println();
            // The label is printed without a line end. If none of the four plotting-position types
            // match, nothing completes it, and the println after the chain ends the label line
            // instead of adding a blank one.
            report.print(GFAI18n.getI18n("Gfa.Input.PlottingPositionType").getText() + " ");
            if (control.getPlottingPositionType().equals(PlottingPositionType.HAZEN)) {
                report.println(GFAI18n.getI18n("Gfa.PPType.Hazen").getText());
            } else if (control.getPlottingPositionType().equals(PlottingPositionType.MEDIAN)) {
                report.println(GFAI18n.getI18n("Gfa.PPType.Median").getText());
            } else if (control.getPlottingPositionType().equals(PlottingPositionType.WEIBULL)) {
                report.println(GFAI18n.getI18n("Gfa.PPType.Weibull").getText());
            } else if (control.getPlottingPositionType().equals(PlottingPositionType.OTHER)) {
                report.println(GFAI18n.getI18n("Gfa.PPType.Other").getText());
                report.println(GFAI18n.getI18n("Gfa.Input.PPConstantA").getText() + " " + control.getPpConstantA());
                report.println(GFAI18n.getI18n("Gfa.Input.PPConstantB").getText() + " " + control.getPpConstantB());
            }
            report.println();
            // The distribution type is read once and drives three later choices: the label text,
            // whether the expected-probability and confidence lines appear, and whether the skew
            // section appears.
            DistributionType distributionType = control.getDistributionType();
            report.print(GFAI18n.getI18n("Gfa.Input.DistributionType").getText() + " ");
            if (distributionType.equals(DistributionType.NONE)) {
                report.println(GFAI18n.getI18n("Gfa.Input.NoDistribution").getText());
            } else if (distributionType.equals(DistributionType.NORMAL)) {
                report.println(GFAI18n.getI18n("Gfa.Input.NormalDistribution").getText());
            } else if (distributionType.equals(DistributionType.PEARSON3)) {
                report.println(GFAI18n.getI18n("Gfa.Input.Pearson3Distribution").getText());
            }
            // The log-transform note does not depend on the distribution, so it can appear even
            // when no distribution is fitted.
            if (control.isUseLogTransform()) {
                report.println(GFAI18n.getI18n("Gfa.Input.UseLogTransform").getText());
            }
            // Expected probability and confidence limits apply only to a fitted curve, so this
            // block is skipped for NONE.
            if (!distributionType.equals(DistributionType.NONE)) {
                if (control.isComputeExpectedProbability()) {
                    report.println(GFAI18n.getI18n("Gfa.Input.ComputeExpectedProbability").getText());
                }
                report.println();
                // With the default setting, the fixed text 0.05 and 0.95 is printed rather than
                // values read from the input.
                if (control.isUseDefaultConfidenceLevel()) {
                    report.println(GFAI18n.getI18n("Gfa.Input.UpperConfidenceLevel").getText() + " 0.05");
                    report.println(GFAI18n.getI18n("Gfa.Input.LowerConfidenceLevel").getText() + " 0.95");
                } else {
                    report.println(GFAI18n.getI18n("Gfa.Input.UpperConfidenceLevel").getText() + " "
                            + control.getUpperConfidenceLevel());
                    report.println(GFAI18n.getI18n("Gfa.Input.LowerConfidenceLevel").getText() + " "
                            + control.getLowerConfidenceLevel());
                }
                report.println();
            }
            // The skew section is written only for Pearson III.
            if (distributionType.equals(DistributionType.PEARSON3)) {
                SkewParameters skewParameters = control.getSkewParameters();
                report.print(GFAI18n.getI18n("Gfa.Input.SkewOption").getText() + " ");
                // If the skew type matches none of the three cases, the skew-option label is left
                // open and the regional-skew label is printed on the same line.
                if (skewParameters.getSkewType().equals(SkewType.STATION)) {
                    report.println(GFAI18n.getI18n("Gfa.Input.UseStationSkew").getText());
                } else if (skewParameters.getSkewType().equals(SkewType.REGIONAL)) {
                    report.println(GFAI18n.getI18n("Gfa.Input.UseRegionalSkew").getText());
                } else if (skewParameters.getSkewType().equals(SkewType.WEIGHTED)) {
                    report.println(GFAI18n.getI18n("Gfa.Input.UseWeightedSkew").getText());
                }
                report.print(GFAI18n.getI18n("Gfa.Input.RegionalSkew").getText() + " ");
                Double regionalSkew = skewParameters.getRegionalSkew();
                // An infinite value, NaN or -Float.MAX_VALUE is treated as "not set" and shown as
                // dashes instead of a number.
                if (regionalSkew.isInfinite() || regionalSkew.isNaN() || regionalSkew.doubleValue() == -Float.MAX_VALUE) {
                    report.println("---");
                } else {
                    report.println(regionalSkew);
                }
                report.print(GFAI18n.getI18n("Gfa.Input.RegionalSkewMSE").getText() + " ");
                Double regionalSkewMSE = skewParameters.getRegionalSkewMSE();
                // The mean-square error uses the same "not set" tests and the same dash output as
                // the regional skew above.
                if (regionalSkewMSE.isInfinite() || regionalSkewMSE.isNaN() || regionalSkewMSE.doubleValue() == -Float.MAX_VALUE) {
                    report.println("---");
                } else {
                    report.println(regionalSkewMSE);
                }
                if (skewParameters.isRoundAdoptedSkew()) {
                    String decimalPlaces = Integer.toString(skewParameters.getNumberSkewDecimalPlaces());
                    // The count of decimal places is converted to a string and substituted into
                    // the localized message pattern, rather than appended after the label.
                    report.println(GFAI18n.getI18n("Gfa.Input.RoundAdoptedSkew").format(decimalPlaces));
                }
            }
            if (control.isUseHighOutlierThreshold()) {
                report.println();
                report.println(GFAI18n.getI18n("Gfa.Input.UseHighThreshold").getText());
                report.println(GFAI18n.getI18n("Gfa.Input.HighThreshold").getText() + " "
                        + control.getHighOutlierThreshold());
            }
            if (control.isUseLowOutlierThreshold()) {
                report.println();
                report.println(GFAI18n.getI18n("Gfa.Input.UseLowThreshold").getText());
                report
                        .println(GFAI18n.getI18n("Gfa.Input.LowThreshold").getText() + " "
                                + control.getLowOutlierThreshold());
            }
            if (control.isUseHistoricData()) {
                report.println();
                report.println(GFAI18n.getI18n("Gfa.Input.UseHistoricData").getText());
                report.print(GFAI18n.getI18n("Gfa.Input.HistoricStartYear").getText());
                // Integer.MIN_VALUE marks a historic year that was never entered, so dashes are
                // printed in its place.
                if (control.getHistoricPeriodStartYear() == Integer.MIN_VALUE) {
                    report.println(" ---");
                } else {
                    report.println(" " + control.getHistoricPeriodStartYear());
                }
                report.print(GFAI18n.getI18n("Gfa.Input.HistoricEndYear").getText());
                if (control.getHistoricPeriodEndYear() == Integer.MIN_VALUE) {
                    report.println(" ---");
                } else {
                    report.println(" " + control.getHistoricPeriodEndYear());
                }
                // The formatter uses the default locale, so it may add grouping separators. It
                // limits decimals to the input's own fraction-digit setting, which applies only to
                // the historic event values.
                NumberFormat form = NumberFormat.getInstance();
                form.setMaximumFractionDigits(control.getNumberFractionDigits());
                EventList eventList = control.getHistoricEventList();
                // A null event list still leaves the historic heading and the start and end year
                // lines in the report, just with no event rows.
                if (eventList != null) {
                    int count = eventList.size();
                    for (int index = 0; index < count; index++) {
                        Event event = eventList.get(index);
                        report.println(GFAI18n.getI18n("Gfa.Input.Year").getText() + " " + event.time.year()
                                + "   " + GFAI18n.getI18n("Gfa.Input.Value").getText() + " " + form.format(event.value));
                    }
                }
            }
            // User frequencies are listed only when the defaults are turned off. Each is printed
            // through plain string concatenation, without the formatter used above.
            if (!control.useDefaultFrequencies()) {
                report.println();
                report.println(GFAI18n.getI18n("Gfa.Input.UserSpecifiedFrequency").getText());
                double[] frequencyArray = control.getNonStandardFrequencyArray();
                int count = frequencyArray.length;
                for (int i = 0; i < count; i++) {
                    report.println(GFAI18n.getI18n("Gfa.Input.Frequency").getText() + " " + frequencyArray[i]);
                }
            }
            // For each statistic, the user's value is printed when that statistic is enabled.
            // Otherwise a line states that the computed sample or adopted value is used. Parameter
            // name and units are printed only when set.
            if (control.useUserStatistics()) {
                report.println();
                UserStatistics userStats = control.getUserStatistics();
                report.println(GFAI18n.getI18n("Gfa.Input.UseUserStatistics").getText());
                if (userStats.useMean()) {
                    report.println(GFAI18n.getI18n("Gfa.Input.UserMean").getText() + " "
                            + userStats.getMoments().getMean());
                } else {
                    report.println(GFAI18n.getI18n("Gfa.Input.UserSampleMean").getText());
                }
                if (userStats.useStandardDeviation()) {
                    report.println(GFAI18n.getI18n("Gfa.Input.UserStdDev").getText() + " "
                            + userStats.getMoments().getStandardDeviation());
                } else {
                    report.println(GFAI18n.getI18n("Gfa.Input.UserSampleStdDev").getText());
                }
                if (userStats.useSkew()) {
                    report.println(GFAI18n.getI18n("Gfa.Input.UserSkew").getText() + " "
                            + userStats.getMoments().getSkew());
                } else {
                    report.println(GFAI18n.getI18n("Gfa.Input.UserAdoptedSkew").getText());
                }
                if (userStats.useNumberYears()) {
                    report.println(GFAI18n.getI18n("Gfa.Input.UserNumberYears").getText() + " "
                            + userStats.getNumberYears());
                } else {
                    report.println(GFAI18n.getI18n("Gfa.Input.UserSampleSize").getText());
                }
                if (userStats.useParameterName()) {
                    report.println(GFAI18n.getI18n("Gfa.Input.UserParameterName").getText() + " "
                            + userStats.getParameterName());
                }
                if (userStats.useUnits()) {
                    report.println(GFAI18n.getI18n("Gfa.Input.UserUnits").getText() + " " + userStats.getUnits());
                }
            }
            report.println();
            // The significant-digit count is substituted into a message pattern, and only when
            // ordinate rounding is turned on.
            if (control.isRoundOrdinateValues()) {
                String sigDigits = Integer.toString(control.getNumberSignificantDigits());
                report.println(GFAI18n.getI18n("Gfa.Input.RoundOrdinates").format(sigDigits));
            }
            // This is the report's own fraction-digit setting from the base class, which is not
            // necessarily the input's value used for the historic events at 196.
            String decimalPlaces = Integer.toString(getNumberFractionDigits());
            report.println(GFAI18n.getI18n("Gfa.Input.FractionDigits").format(decimalPlaces));
            report.println();
            report.println(GFAI18n.getI18n("Gfa.Input.EndInput").getText());
            report.println();
        } catch (GfaException e) {
            // Errors are ignored
        }
    }

    /**
     * Get the number of fractional digits to use on the input values based on the
     * number of total columns available and the maximum value of the data.
     * 
     * @param values double array of values to get fraction digits for
     * @param nCols total width of columns to print in
     * @return number of digits to print to the right of the decimal point
     */
    @Override
    int getNumberFractionDigits(double[] values, int nCols) {
        // Starting at 0 means negative values never raise the maximum, and an all-NaN or empty
        // array yields 0. That 0 is then handed to the overload below.
        double maxValue = 0.d;
        // NaN entries are skipped so they cannot turn the maximum into NaN.
        for (int i = 0; i < values.length; i++) {
            if (!Double.isNaN(values[i])) {
                maxValue = Math.max(maxValue, values[i]);
            }
        }
        // Delegating to the scalar overload means both entry points share the same width rule and
        // precision cap.
        return getNumberFractionDigits(maxValue, nCols);
    }

    /**
     * Get the number of fractional digits to print, given the maximum value of the input
     * values, limited by the precision set for this parameter.
     * 
     * @param value largest value of the values to get digits for
     * @param nCols total size of columns
     * @return number of digits to print to the right of the decimal point
     */
    @Override
    int getNumberFractionDigits(double value, int nCols) {
        int nFractionDigits = 0;

        // Math.log10 of a positive value gives its integer-digit count after truncation and +1,
        // e.g. 1234.5 -> 3.09 -> 4 leading digits. For values below 1 the cast truncates toward
        // zero, so 0.5 gives 1 and 0.005 gives -1. If maxValue is 0 or less (all values NaN, empty
        // or non-positive), log10 is not used and a single leading digit is counted.
        int nLeadingDigits = value > 0 ? (int) Math.log10(value) + 1 : 1;
        // Five columns are reserved besides the leading digits, and the result never goes below
        // zero. For example, nCols 10 and value 1234.5 give 4 leading digits and 10 - 4 - 5 = 1
        // fraction digit, while nCols 8 with the same value gives 0.
        nFractionDigits = Math.max(nCols - nLeadingDigits - 5, 0);

        // The per-parameter precision comes from the shared ResultsDisplay instance, keyed by this
        // report's parameter id. It is an upper bound: with precision 2 and a width-based count of
        // 4, the method returns 2.
        int nDigits = ResultsDisplay.getInstance().getPrecisionForParam(getParamId());
        nFractionDigits = Math.min(nDigits, nFractionDigits);
        return nFractionDigits;
    }
}
