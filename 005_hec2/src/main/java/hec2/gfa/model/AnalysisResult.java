package hec2.gfa.model;

import com.ixnebex.io.FileManager;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;

import hec2.gfa.GfaException;
import hec2.gfa.util.B17bI18n;
import hec2.gfa.util.GFAI18n;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import rma.util.RMAIO;

/**
 * Saves the results of a GFA analysis to a separate XML file.
 *
 */
public class AnalysisResult
{
	/**
	 * Absolute after setResultFilePath(path, fileName), but stored exactly as given by
	 * setResultFilePath(filePath).
	 */
	private String _resultFilePath;
	private Analysis _analysis;

	/**
	 * Constructs an empty AnalysisResult.
	 */
	public AnalysisResult(Analysis analysis)
	{
		_analysis = analysis;
	}

	/**
	 * Saves the GFA analysis data that contains the input parameters and the
	 * output data.
	 * @throws GfaException if a I/O error occurs
	 */
	void saveContent() throws GfaException, IOException
	{
		// create results document
		Element results = new Element("AnalysisResults");
		// The analysis fills the element before any file is touched, so a failure there leaves an
		// existing result file as it was.
		Document doc = new Document(results);
		getAnalysis().saveResultContent(results);
		String filePath = getResultFilePath();
		File file = new File(filePath);
		String directoryPath = file.getParent();
		// getParent is null for a bare file name or an unset path. No directory is created then,
		// and an empty path is rejected in openOutputStream.
		if (directoryPath != null)
		{
			File directory = new File(directoryPath);
			if (!directory.exists())
			{
				FileManagerImpl.getFileManager().createDirectory(directoryPath);
			}
		}
		OutputStream out = openOutputStream(filePath);
		try
		{
			XMLOutputter outputter = new XMLOutputter();
			outputter.setFormat(Format.getPrettyFormat());
			outputter.output(doc, out);
		}
		finally
		{
			out.close();
		}
	}

	/**
	 * Loads the GFA analysis data from result file.
	 * @throws GfaException if the file is not set or does not exist.
	 */
	void loadContent() throws GfaException, Exception
	{
		// Checked before touching the file system. An unset path fails with the same message as an
		// empty file name does on save.
		if (_resultFilePath == null || _resultFilePath.length() == 0)
		{
			throw new GfaException(B17bI18n.getI18n("B17b.Error.XMLFileNotSet").getText());
		}
		FileManager fileManager = FileManagerImpl.getFileManager();
        RmaFile file = fileManager.getFile(_resultFilePath);
		if (!file.exists())
		{
			String message = GFAI18n.getI18n("Gfa.Error.ResultsFileNotFound").getText() + " " +
	        	file.getAbsolutePath();
			throw new GfaException(message);
		}
        SAXBuilder builder = new SAXBuilder();
		// do not resolve external entities or DTDs
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Element root = null;
		System.out.println("loadContent:resultFilePath=" + _resultFilePath);
		Document doc = builder.build("file:///" + _resultFilePath.replace('\\', '/'));
		root = doc.getRootElement();

		// load analysis results
		getAnalysis().loadResultContent(root);
	}

	/**
	 * Sets the full file path of the file where the analysis is to be saved.
	 * If fileName contains the full path, this value is used and the path
	 * setting is ignored.
	 * @param path the work directory path where file is stored.
	 * @param fileName the execution file name that could contain the full path
	 * to the file or just the file name.
	 * @throws GfaException if file name was not specified.
	 */
	void setResultFilePath(String path, String fileName) throws GfaException
	{
		// Only the file name is required. path may be anything, because a full-path fileName
		// ignores it.
		if (fileName == null || fileName.length() == 0)
			throw new GfaException(B17bI18n.getI18n("B17b.Error.XMLFileNotSet").getText());
		if (RMAIO.isFullPath(fileName))
			_resultFilePath = new File(fileName).getAbsolutePath();
		else
			_resultFilePath = new File(path, fileName).getAbsolutePath();
	}

	/**
	 * Sets the full file path of the file where the analysis is to be saved.
	 * @param filePath the full file path where results are stored.
	 */
	void setResultFilePath(String filePath)
	{
		// No check or normalization here. An empty value is caught later, when saving or loading.
		_resultFilePath = filePath;
	}

	/**
	 * Gets the full path to the file where the results are stored.
	 * @return
 	 * the full path to the file where the results are stored. This value
 	 * is an empty string if the value has not been set.
	 */
	public String getResultFilePath()
	{
		// An unset path becomes an empty string, so callers never receive null.
		if (_resultFilePath == null)
			_resultFilePath = "";
		return _resultFilePath;
	}

	/**
	 * Gets the Analysis for this AnalysisResult.
	 * @return
	 * the Analysis for this AnalysisResult.
	 */
	public Analysis getAnalysis()
	{
		return _analysis;
	}

    /**
     * Gets the time this analysis was performed.
     * @return long value representing when analysis was performed
     * returned by System.currentTimeMillis at the time analysis was performed.
     */
    public long getAnalysisTime()
    {
    	// Read from the analysis on each call, so it reflects later setAnalysisTime calls.
    	return _analysis.getAnalysisTime();
    }

    /**
     * Gets the set of values that are plotted for this analysis. The frequency analysis
     * uses this function to return the sample data, the curve fitting data, and the
     * graphical data.
     */
    public DataSet getDataSet()
    {
    	return getAnalysis().getDataSet();
    }

    /**
     * Gets the duration data that contains duration data for a group of frequency
     * curves for each of the specified durations.
     */
    public List<DurationDataSet> getDurationData()
    {
    	return getAnalysis().getDurationData();
    }

    /**
     * Gets the file where the report for this analysis is stored.
     */
    public String getReportFilePath()
    {
    	return getAnalysis().getReportFilePath();
    }

    /**
     * Gets the messages for this report.
     */
    public List<String> getMessageLog()
    {
    	return getAnalysis().getMessageLog();
    }

    /**
     * Gets the statistics for the sample curve.
     * @return the sample statistics if they are available.
     */
    public SampleStatistics getSampleStatistics()
    {
    	return getAnalysis().getDataSet().getSampleStatistics();
    }

    /**
     * Gets the line to be displayed on the plot based on sample data.
     * @return the sample frequency curve line.
     */
    public FrequencyCurve getSampleFrequencyCurve()
    {
    	return getAnalysis().getDataSet().getSampleFrequencyCurve();
    }

    /**
     * Gets the frequency curve to be displayed on the plot based on user
     * statistics.
     * @return the user statistics frequency curve.
     */
    public FrequencyCurve getUserFrequencyCurve()
    {
    	return getAnalysis().getDataSet().getUserStatsFrequencyCurve();
    }

    /**
     * Gets the graphical frequency curve, which is the user specified
     * frequency curve.
     * @return the user specified frequency curve.
     */
    public FrequencyCurve getGraphicalFrequencyCurve()
    {
    	// This is the same curve as getUserSpecifiedFrequencyCurve; both read the data set's
    	// user-specified curve.
    	return getUserSpecifiedFrequencyCurve();
    }

    /**
     * Gets the user specified frequency curve to be displayed on the plot.
     * @return the user specified frequency curve.
     */
    public FrequencyCurve getUserSpecifiedFrequencyCurve()
    {
    	return getAnalysis().getDataSet().getUserSpecifiedFrequencyCurve();
    }

    /**
     * Gets the interpolated frequency curve to be displayed on the plot.
     * @return the interpolated frequency curve.
     */
    public FrequencyCurve getInterpolatedFrequencyCurve()
    {
    	return getAnalysis().getDataSet().getInterpolatedFrequencyCurve();
    }

	/**
	 * Performs a RMAIO.parseDouble on given string.
	 * @param string containing string version of a double
	 * @return double value. If string is null or empty, -Float.MAX_VALUE
	 * is returned.
	 */
	static double parseDouble(String string)
	{
		// -Float.MAX_VALUE is widened to double and marks a missing value. Compare results against
		// -Float.MAX_VALUE, not -Double.MAX_VALUE.
		if (string == null || string.length() == 0)
			return -Float.MAX_VALUE;
		return RMAIO.parseDouble(string);
	}

	/**
	 * Performs a conversion on the given string to an int value.
	 * @param string string representing value.
	 * @return the int value. If string is null or empty, Integer.MIN_VALUE is returned.
	 */
	static int parseInt(String string)
	{
		// Integer.MIN_VALUE marks a missing value, so that value cannot also stand for a real
		// number read from the file.
		if (string == null || string.length() == 0)
			return Integer.MIN_VALUE;
		return RMAIO.parseInt(string);
	}

	/**
	 * Open an OutputStream to the specified path.
	 */
	private OutputStream openOutputStream(String filePath) throws GfaException
	{
		if (filePath == null || filePath.length() == 0)
			throw new GfaException(B17bI18n.getI18n("B17b.Error.XMLFileNotSet").getText());

		OutputStream stream;
		try
		{
			File file = new File(filePath);
			// FileOutputStream truncates any existing file at this path.
			stream = new FileOutputStream(file);
		}
		catch(FileNotFoundException e)
		{
			throw new GfaException(B17bI18n.getI18n("B17b.Error.XMLWrite").format(filePath));
		}

		// The caller owns the returned stream and must close it, or buffered output is not
		// written.
		stream = new BufferedOutputStream(stream);
		return stream;
	}

}
