/*
 * Checks the frequency analysis end to end. A helper writes twenty annual peaks as a yearly DSS
 * time series in the temporary folder and builds an analysis input that points at it. The first
 * test runs the analysis and checks the statistics, the curve points and the report and result
 * files. A second test checks that a copied frequency curve keeps a pathname separate from the
 * original.
 */
package hec2.gfa.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.dss.HecDataManager;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FrequencyAnalysisTest
{
	@TempDir
	File dir;

	/**
	 * Twenty peaks; the last, 800, lies far below the rest and is the one expected to be flagged
	 * as a low outlier, which is why the mean below uses only the first 19.
	 */
	private static final double[] PEAKS = { 12000, 15400, 9800, 21000, 13500, 17800, 11200, 25400, 14300, 16600,
			10900, 19200, 13100, 22800, 15900, 12700, 18400, 14800, 16100, 800 };

	private FrequencyAnalysisInput input(String dssFile)
	{
		HecTimeSeries ts = new HecTimeSeries();
		ts.setDSSFileName(dssFile);
		ts.setPathname("/RIVER/GAGE/FLOW//1YEAR/OBS/");
		ts.setStartTime(new HecTime("31Dec1980 2400"));
		ts.setUnits("CFS");
		ts.setType("INST-VAL");
		// write returns 0 on success. closeAllFiles releases the DSS file before the analysis
		// opens it.
		assertEquals(0, ts.write(PEAKS, PEAKS.length, true));
		HecDataManager.closeAllFiles();

		FrequencyAnalysisInput input = new FrequencyAnalysisInput();
		input.setAnalysisName("Gage peaks");
		input.setProjectPath(dir.getPath());
		input.setReportFileName("gage.rpt");
		input.setResultFileName("gage.xml");
		input.setDataSetName("Gage");
		input.setDssFileName(dssFile);
		input.setDataSetPathname("/RIVER/GAGE/FLOW/01JAN1900/1YEAR/OBS/");
		input.setDistributionType(DistributionType.PEARSON3);
		input.setSkewType(SkewType.STATION);
		return input;
	}

	@Test
	void analysisOfAnnualPeaksLeavesOutTheLowOutlierAndWritesItsReport() throws Exception
	{
		String dssFile = new File(dir, "peaks.dss").getPath();
		FrequencyAnalysis analysis = new FrequencyAnalysis();
		AnalysisResult result = analysis.analyze(input(dssFile));

		SampleStatistics stats = result.getSampleStatistics();
		assertEquals(20, stats.getNumberSystematicEvents());
		assertEquals(1, stats.getNumberLowOutliers());
		// the truncated record is refitted through the conditional probability adjustment
		// (synthetic statistics), close to the moments of the 19 peaks left (log10 space)
		assertEquals(3, stats.getStatisticType());
		// Mean of the log10 values of the 19 kept peaks. The 0.02 tolerance allows for the
		// adjusted fit differing from the plain moments.
		double sum = 0.;
		for (int i = 0; i < 19; i++) {
			sum += Math.log10(PEAKS[i]);
		}
		assertEquals(sum / 19., stats.getMean(), 0.02);

		// the 1 percent flood lies above the largest peak and the 50 percent flood near the median
		FrequencyCurve curve = result.getSampleFrequencyCurve();
		double[] frequencies = curve.getFrequencies();
		double[] values = curve.getComputedValues();
		// Points are matched by exact percent values, so each check runs only if 1.0 or 50.0 is
		// among the curve's frequencies.
		for (int i = 0; i < frequencies.length; i++) {
			if (frequencies[i] == 1.0) {
				assertTrue(values[i] > 25400.);
			}
			if (frequencies[i] == 50.0) {
				assertEquals(15000., values[i], 1500.);
			}
		}
		String report = new String(Files.readAllBytes(new File(dir, "gage.rpt").toPath()), "UTF-8");
		assertTrue(report.contains("Low outlier test"));
		assertTrue(new File(dir, "gage.xml").exists());
	}

	@Test
	void aClonedCurveKeepsItsOwnPathname()
	{
		FrequencyCurve curve = new FrequencyCurve();
		curve.setPathname("/RIVER/GAGE/FREQ-FLOW/MAX/1YEAR/COMP/");
		// Changing the copy's pathname must leave the original's as it was.
		FrequencyCurve copy = new FrequencyCurve(curve);
		copy.setPathname("/RIVER/GAGE/FREQ-FLOW/MAX/1YEAR/USER/");
		assertEquals("/RIVER/GAGE/FREQ-FLOW/MAX/1YEAR/COMP/", curve.getPathname());
	}
}
