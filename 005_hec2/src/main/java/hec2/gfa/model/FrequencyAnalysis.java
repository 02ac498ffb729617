package hec2.gfa.model;

import hec2.gfa.GfaException;
import hec2.gfa.util.GFAI18n;
import hec2.ssp.util.SSPI18n;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.jdom.Element;

import rma.util.RMAConst;

/**
 *@file  FrequencyAnalysis.java
 * This class performs a General Frequency (GFA) type of
 * frequency analysis.
 */
public class FrequencyAnalysis extends Analysis {
    /**
     * data to analyze performed by the analysis
     */
    DataSet dataSet = null;

    /**
     * return the analysis type
     * @return AnalysisType.GENERAL_FREQUENCY analysis type
     */
    @Override
    protected AnalysisType analysisType() {
        return AnalysisType.GENERAL_FREQUENCY;
    }

    /**
     * retrieve the data set to be analyzed
     *
     * @return a DataSet object containing the data to analyze.
     * null will be returned if no input data has been set.
     */
    @Override
    public DataSet getDataSet() {
        // The data set is built lazily. It stays null if no control has been set, because
        // createDataSet does nothing for a null control.
        if(dataSet == null) {
            createDataSet((FrequencyAnalysisInput) getControl());
        }

         return dataSet;
    }

    /**
     * get the data/results for the duration analysis.
     * @return null since Duration analysis isn't calculated here
     */
    @Override
    public List<DurationDataSet> getDurationData() {
        return null;
    }

    /**
     * performs a general frequency analysis.
     *
     * @param inputData input data to perform the analysis on.
     * @return An AnalysisResult object containing the results of the
     * computation.
     * @throw GfaException if the input data is invalid or the
     * computation or result writing fails.
     */
    public AnalysisResult analyze(FrequencyAnalysisInput inputData) throws GfaException {

        //set the final analysis time
        setAnalysisTime();
        setControl(inputData);

        FrequencyAnalysisInput control = (FrequencyAnalysisInput)getControl();
        // The high outlier threshold is used only when historic data is enabled and the threshold
        // is positive; a zero or negative threshold turns it off.
        control.setUseHighOutlierThreshold((control.isUseHistoricData() && (control.getHighOutlierThreshold() > 0.0)));

        // Skew options apply only to Pearson III, so any other distribution drops the skew setting
        // before the input is reported or validated.
        if (!control.getDistributionType().equals(DistributionType.PEARSON3)) {
                control.setSkewType(SkewType.NONE);
        }

        AnalysisResult result = new AnalysisResult(this);
        // Resetting the report makes getReport() build a fresh report for this run from the new
        // control.
        resetReport();

        GeneralFrequencyReport report = null;
        try {

            report = (GeneralFrequencyReport)getReport();
            report.setParameterLabel(getParameterLabel());
            report.setParamId(control.getDataSetPathname());
            report.writeHeading(getAnalysisTime());
            report.writeInputData(control);

            // Checked after the heading and input are written, so a failure here is still recorded
            // in the report by the catch below.
            checkInputData();

            //set the data set.:
            DataSet dataSet = createDataSet(control);

            //get the non-duplicated, non-missing data for the paramters.
            Sample sample = dataSet.getDataSample(control.getDssFileName(),control.getDataSetPathname(),
                    control.getStartDate(), control.getEndDate());


            // Fewer than three events cannot be fitted. The error is written here and again by the
            // catch block, so it appears twice in the report.
            if (sample.getEventList().size() < 3) {
                String message = GFAI18n.getI18n("Gfa.Error.InsufficientData").getText();
                getReport().writeError(message);
                throw new GfaException(message);
            }

            // isValidCompute reads inputData, which is the same object as control since
            // setControl(inputData) ran first.
            String msg = isValidCompute(inputData);
            if (msg != null) {
                throw new GfaException(msg);
            }

            //analyze the data set.
            dataSet.analyze();

            //finished
            try {
                result.setResultFilePath(
                        control.getProjectPath(), control.getResultFileName());
                result.saveContent();
            } catch (IOException ioe) {
                String message = GFAI18n.getI18n("Gfa.Error.ResultWrite").getText() + " "
                        + control.getResultFileName();
               // Also written by the outer catch, so a result-write failure appears twice in the
               // report.
               _report.writeError(message);
                throw new GfaException(message);
            }
        } catch (GfaException e) {
            if(report != null){
                report.writeError(e.getLocalizedMessage());
            }

            // The report is closed in finally whether the run succeeds or fails; other exception
            // types still propagate, unreported.
            throw e;
        }        finally{
             if(report != null){
                 report.closeFile();
             }
        }

        return result;
    }// analyze()

    /**
     * It creates a new report object depending on the input data.
     * @return the report for this analysis
     * @throws GfaException if the report cannot be created
     */
     @Override
     Report getReport() throws GfaException {
        // The report is created once per run from the current control; resetResport() clears it so
        // the next run gets a new one.
        if( _report == null ) {
            _report = new GeneralFrequencyReport(getControl().getReportFormat());
            _report.initializeVariables( (FrequencyAnalysisInput)getControl()) ;
            _report.setFilePath(getControl().getProjectPath(), getControl().getReportFileName());
        }
        return _report;
    }

     private String isValidCompute(FrequencyAnalysisInput inputData) {
        String msg = null;
        if (inputData == null) {
            msg = SSPI18n.getI18n("Bulletin17B.NoInputMsg").getText();
        }

        // Regional and weighted skew need both the regional skew and its MSE defined, and the MSE
        // must be positive.
        if (inputData.getSkewType() == SkewType.REGIONAL ||
            inputData.getSkewType() == SkewType.WEIGHTED) {
            if (RMAConst.isUndefinedValue(inputData.getRegionalSkew()) ||
                RMAConst.isUndefinedValue(inputData.getRegionalSkewMSE())) {
                msg = SSPI18n.getI18n("Bulletin17B.InvalidSkewMsg").getText();
            }
            // The MSE check runs only when both values were defined, so only the first problem
            // found is reported.
            if(msg == null && inputData.getRegionalSkewMSE() <= 0.0) {
                msg = SSPI18n.getI18n("Bulletin17B.InvalidSkewMseMsg").getText();
            }
        }
        return msg;
    }

     /**
     * checks the input data for the general frequency
     */
    private void checkInputData() throws GfaException {
        FrequencyAnalysisInput data = (FrequencyAnalysisInput) getControl();

        if (data.getProjectPath() == null) {
            String message = GFAI18n.getI18n("Gfa.Error.Undefined_Project_Path").getText();
            throw new GfaException( message);
        }
        // Both a null and an empty DSS filename are rejected.
        if (data.getDssFileName() == null || data.getDssFileName().length() < 1) {
            String message = GFAI18n.getI18n("Gfa.Error.Undefined_DSS_Filename").getText();
            throw new GfaException( message);
        }
    } // checkInputs

     /**
     * This method set/creates the dataset.
     *
     * @param control Control or input parameters entered by the user
     * @return A dataset created 
     */
    DataSet createDataSet(FrequencyAnalysisInput control) {
        if (control != null) {
            dataSet = new DataSet(this);
            // Events are read from the DSS file instead of being supplied directly.
            dataSet.setRetrieveEventsFromDSS(true);
            dataSet.setDataSetName(control.getDataSetName());
            dataSet.setDssFileName(control.getDssFileName());
            dataSet.setDataPathname(control.getDataSetPathname());
            dataSet.setUseLogTransform(control.isUseLogTransform());
            dataSet.setAnalysisYearFirstMonth(control.getWaterYearFirstMonth());
        } // createDataSet with file
        return dataSet;
    }


     @Override
     void saveResultContent( Element parent ) {

        Element analysisElement = new Element("FrequencyAnalysis");
        parent.addContent( analysisElement );

        Date date = new Date(getAnalysisTime());
        if (date != null) {
             Element element = new Element("AnalysisTime");
            element.addContent(formatResultDate(date) );
            analysisElement.addContent(element);
        }
        Element element = new Element("Name");
        element.addContent(getName());
        analysisElement.addContent(element);

        element = new Element("Description");
        element.addContent(getDescription());
        analysisElement.addContent(element);

        element = new Element("ProjectPath");
        element.addContent(getProjectPath());
        analysisElement.addContent(element);

        element = new Element("ReportFilePath");
        element.addContent(getReportFilePath());
        analysisElement.addContent(element);

        // May rebuild the data set from the current control if none exists; a null control here
        // makes the next call throw NullPointerException.
        DataSet dataSet = getDataSet();
        dataSet.saveResultContent( analysisElement);
    }

      @Override
      void loadResultContent( Element parent ) {

        Element analysisElement = parent.getChild("FrequencyAnalysis");
        if( analysisElement != null ) {

            Element element = analysisElement.getChild("AnalysisTime");
            if(element != null) {
                Date date = parseResultDate(element.getText());
                setAnalysisTime(date);
            }
            element = analysisElement.getChild("Name");
            if(element != null) {
                setName(element.getText());
            }
            element = analysisElement.getChild("Description");
            if(element != null) {
                setDescription(element.getText());
            }
            element = analysisElement.getChild("ProjectPath");
            if(element != null) {
                setProjectPath(element.getText());
            }
            element = analysisElement.getChild("ReportFilePath");
            if(element != null) {
                setReportFilePath(element.getText());
            }

            // A new data set is always created when the element is present, replacing any existing
            // one before its saved results are loaded.
            dataSet = new DataSet(this);
            dataSet.loadResultContent( analysisElement );
        }
    }
}
