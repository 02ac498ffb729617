/*
 * Extends DataSet with a duration in days and counts of years missing data, for a frequency
 * analysis of duration values. With a positive duration, the data pathname is rewritten into a
 * period-average, irregular-century record whose F part names the analysis, the duration and
 * whether maxima or minima are used. The XML save and load methods handle these fields along with
 * the inherited settings, the data sample and the frequency curves. Loading must restore duration
 * and the maximum flag before the pathname. writeEventTimeSeries deletes matching DSS records and
 * then has the event list write its series.
 */
package hec2.gfa.model;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.util.HecTime;

import hec2.gfa.util.GFAI18n;

import java.util.Vector;

import org.jdom.Element;

/**
 * The data set information needed to do a frequency analysis
 */
public class DurationDataSet extends DataSet
{
    /**
     * A value of -1, or any value not above zero, means no duration. In that case setDataPathname
     * keeps the pathname as given and saveResultContent omits the Duration element.
     */
    private int _duration = -1;
    /**
     * Each count is saved only when above zero, so a missing element on load leaves it at 0.
     */
    private int _numberYearsMissingSomeData = 0;
    private int _numberMissingYears = 0;

    DurationDataSet(Analysis analysis)
    {
        super(analysis);
    }

    @Override
    public int getDuration()
    {
        return _duration;
    }

    public void setDuration(int duration)
    {
        _duration = duration;
    }
    
    public int getNumberYearsMissingSomeData()
    {
        return _numberYearsMissingSomeData;
    }

    public void setNumberYearsMissingSomeData(int count)
    {
        _numberYearsMissingSomeData = count;
    }
    
    public int getNumberMissingYears()
    {
        return _numberMissingYears;
    }

    public void setNumberMissingYears(int count)
    {
        _numberMissingYears = count;
        // Any positive count marks the event list as a broken record. Setting the count back to
        // zero leaves that flag unchanged.
        if (_numberMissingYears > 0)
        {
        	getEventList().setIsBrokenRecord(true);
        }
    }

    /**
     * Appends the duration with localized day and min/max words. For example, name "Gage" with
     * duration 3 and maximum data becomes "Gage (3-" + day text + " " + max text + ")". Duration
     * and the maximum flag are read at call time, so set them first.
     */
    protected void setAmendedDataSetName(String name)
    {
        String minMax = GFAI18n.getI18n("Gfa.Name.Min").getText();
        if (isMaximumData())
        {
            minMax = GFAI18n.getI18n("Gfa.Name.Max").getText();
        }
        String day = GFAI18n.getI18n("Gfa.Name.Day").getText();
        String suffix = " (" + getDuration() + "-" + day + " " + minMax + ")";
        super.setDataSetName(name + suffix);
    }

    /**
     * With a positive duration the pathname is rebuilt. The C part gets "-PERAVG" unless it
     * already ends in PERAVG in any case, E becomes IR-CENTURY, and F is rebuilt. So C part FLOW,
     * analysis "Study", duration 3 and maximum data give C "FLOW-PERAVG" and F
     * "Vol-Dur_Study_3-day Max". Rebuilding an already rebuilt pathname gives the same result,
     * which lets loadResultContent pass a saved pathname back through here.
     */
    @Override
    public void setDataPathname(String pathname)
    {
        if (getDuration() > 0)
        {
            DSSPathname newPathname = new DSSPathname(pathname);
            String parameter = newPathname.cPart();
            if (!parameter.toUpperCase().endsWith("PERAVG"))
            {
                parameter += "-PERAVG";
            }
            newPathname.setCPart(parameter);
            newPathname.setEPart("IR-CENTURY");
            String minMax = "Min";
            if (isMaximumData())
            {
                minMax = "Max";
            }
            String analysisName = getAnalysis().getName();
            // Analysis names longer than 30 characters are cut to the first 30 and then trimmed.
            if (analysisName.length() > 30)
            {
                analysisName = analysisName.substring(0, 30).trim();
            }
            String fPart = "Vol-Dur_" + analysisName
                            + "_" + getDuration() + "-day "
                            + minMax;
            newPathname.setFPart(fPart);
            super.setDataPathname(newPathname.getPathname());
        }
        else
        {
            super.setDataPathname(pathname);
        }
    }

    /**
     * Writes a DataSet element holding the inherited settings, the optional duration and
     * missing-data counts, the data sample, and each non-null frequency curve. Each curve sits in
     * its own named wrapper element, which loadResultContent looks up.
     */
    @Override
    void saveResultContent(Element parent)
    {
        Element dataSet = new Element("DataSet");
        parent.addContent(dataSet);

        Element element = new Element("DataSetName");
        element.addContent(getDataSetName());
        dataSet.addContent(element);
        element = new Element("DssFileName");
        element.addContent(getDssFileName());
        dataSet.addContent(element);
        element = new Element("DataPathname");
        element.addContent(getDataPathname());
        dataSet.addContent(element);
        element = new Element("StartDate");
        element.addContent(getStartTime().date());
        dataSet.addContent(element);
        element = new Element("EndDate");
        element.addContent(getEndTime().date());
        dataSet.addContent(element);

        element = new Element("UseMaximum");
        element.addContent(Boolean.toString(isMaximumData()));
        dataSet.addContent(element);

        element = new Element("AnalysisYearType");
        element.addContent(getAnalysisYearType().name());
        // The first month is stored as an attribute only for the OTHER year type, the only type
        // whose load reads it back.
        if (getAnalysisYearType().equals(AnalysisYearType.OTHER))
        {
            element.setAttribute("FirstMonth", Integer.toString(getAnalysisYearFirstMonth()));
        }
        dataSet.addContent(element);
        
        int duration = getDuration();
        if (duration > 0)
        {
            element = new Element("Duration");
            element.addContent(Integer.toString(duration));
            element.setAttribute("Units", "day");
            dataSet.addContent(element);
        }
        
        int count = getNumberYearsMissingSomeData();
        if (count > 0)
        {
            element = new Element("NumberYearsMissingSomeData");
            element.addContent(Integer.toString(count));
            dataSet.addContent(element);
        }
        
        count = getNumberMissingYears();
        if (count > 0)
        {
            element = new Element("NumberMissingYears");
            element.addContent(Integer.toString(count));
            dataSet.addContent(element);
        }
        
        if (_dataSample != null)
        {
            _dataSample.saveResultContent(dataSet);
        }
        
        if (_sampleFrequencyCurve != null)
        {
            element = new Element("SampleFrequencyCurve");
            dataSet.addContent(element);
            _sampleFrequencyCurve.saveResultContent(element);
        }

        if (_userStatsFrequencyCurve != null)
        {
            element = new Element("UserStatsFrequencyCurve");
            dataSet.addContent(element);
            _userStatsFrequencyCurve.saveResultContent(element);
        }

        if (_interpolatedFrequencyCurve != null)
        {
            element = new Element("InterpolatedFrequencyCurve");
            dataSet.addContent(element);
            _interpolatedFrequencyCurve.saveResultContent(element);
        }

        if (_userSpecifiedFrequencyCurve != null)
        {
            element = new Element("UserSpecifiedFrequencyCurve");
            dataSet.addContent(element);
            _userSpecifiedFrequencyCurve.saveResultContent(element);
        }
    }

    /**
     * Restores what saveResultContent writes. A null element does nothing, and each missing child
     * leaves its field unchanged.
     */
    @Override
    void loadResultContent(Element dataSet)
    {
        if (dataSet != null)
        {
            Element element = dataSet.getChild("DataSetName");
            if (element != null)
            {
                setDataSetName(element.getText());
            }
            
            // Duration, and UseMaximum below, are read before DataPathname because setDataPathname
            // builds the stored pathname from them.
            element = dataSet.getChild("Duration");
            if (element != null)
            {
                setDuration(AnalysisResult.parseInt(element.getText()));
            }

            element = dataSet.getChild("NumberYearsMissingSomeData");
            if (element != null)
            {
                setNumberYearsMissingSomeData(AnalysisResult.parseInt(element.getText()));
            }
            
            element = dataSet.getChild("NumberMissingYears");
            if (element != null)
            {
                setNumberMissingYears(AnalysisResult.parseInt(element.getText()));
            }
            
            element = dataSet.getChild("UseMaximum");
            if (element != null)
            {
                setIsMaximumData(Boolean.parseBoolean(element.getText()));
            }

            element = dataSet.getChild("AnalysisYearType");
            if (element != null)
            {
                // An unknown type name makes valueOf throw IllegalArgumentException.
                AnalysisYearType type = AnalysisYearType.valueOf(element.getText());
                setAnalysisYearType(type);
                if (type.equals(AnalysisYearType.OTHER))
                {
                    String value = element.getAttributeValue("FirstMonth");
                    if (value != null && value.length() > 0)
                    {
                        // A non-numeric FirstMonth attribute makes parseInt throw
                        // NumberFormatException.
                        int firstMonth = Integer.parseInt(value);
                        setAnalysisYearFirstMonth(firstMonth);
                    }
                }
            }

            element = dataSet.getChild("DssFileName");
            if (element != null)
            {
                setDssFileName(element.getText());
            }

            element = dataSet.getChild("DataPathname");
            if (element != null)
            {
                setDataPathname(element.getText());
            }

            element = dataSet.getChild("StartDate");
            if (element != null)
            {
                setStartTime(new HecTime(element.getText()));
            }

            element = dataSet.getChild("EndDate");
            if (element != null)
            {
                setEndTime(new HecTime(element.getText()));
            }

            // Create the data sample from the input series
            getDataSample(getDssFileName(), getDataPathname(), getStartTime(), getEndTime()).loadResultContent(dataSet);

            // Curves load only after the data sample has been built from the file, pathname and
            // start and end times restored above.
            element = dataSet.getChild("SampleFrequencyCurve");
            if (element != null)
            {
                _sampleFrequencyCurve = new FrequencyCurve();
                _sampleFrequencyCurve.loadResultContent(element);
            }

            // UserFrequencyCurve and UserStatsFrequencyCurve both fill the user-statistics curve.
            // When both are present, the later UserStatsFrequencyCurve replaces the first.
            element = dataSet.getChild("UserFrequencyCurve");
            if (element != null)
            {
                _userStatsFrequencyCurve = new FrequencyCurve();
                _userStatsFrequencyCurve.loadResultContent(element);
            }

            element = dataSet.getChild("UserStatsFrequencyCurve");
            if (element != null)
            {
                _userStatsFrequencyCurve = new FrequencyCurve();
                _userStatsFrequencyCurve.loadResultContent(element);
            }

            // GraphicalFrequencyCurve and UserSpecifiedFrequencyCurve both fill the user-specified
            // curve. UserSpecifiedFrequencyCurve wins when both exist.
            element = dataSet.getChild("GraphicalFrequencyCurve");
            if (element != null)
            {
                _userSpecifiedFrequencyCurve = new GraphicalFrequencyCurve();
                _userSpecifiedFrequencyCurve.loadResultContent(element);
            }

            element = dataSet.getChild("UserSpecifiedFrequencyCurve");
            if (element != null)
            {
                _userSpecifiedFrequencyCurve = new GraphicalFrequencyCurve();
                _userSpecifiedFrequencyCurve.loadResultContent(element);
            }

            element = dataSet.getChild("InterpolatedFrequencyCurve");
            if (element != null)
            {
                _interpolatedFrequencyCurve = new GraphicalFrequencyCurve();
                _interpolatedFrequencyCurve.loadResultContent(element);
            }
        }
    }

    void addEvent(Event event)
    {
        getEventList().add(event);
    }

    /**
     * Replaces the event series in the DSS file. Every record whose A, B, C and F parts match the
     * data pathname, ignoring case, is deleted whatever its D and E parts are. The event list is
     * then pointed at the same file and pathname and writes its series.
     */
    void writeEventTimeSeries()
    {
        String filePath = getDssFilePath();
        String pathname = getDataPathname();
        HecDSSUtilities dss = new HecDSSUtilities();
        dss.setDSSFileName(filePath);
        
        Vector<String> pathnameList = new Vector<>();
        DSSPathname path = new DSSPathname(pathname);
        String[] pathnames = dss.getPathnameList(false);
        for (int i = 0; i < pathnames.length; i++)
        {
            DSSPathname pn = new DSSPathname(pathnames[i]);
            
            if (pn.aPart().equalsIgnoreCase(path.aPart()) &&
                pn.bPart().equalsIgnoreCase(path.bPart()) &&
                pn.cPart().equalsIgnoreCase(path.cPart()) &&
                pn.fPart().equalsIgnoreCase(path.fPart()))
            {
                pathnameList.add(pathnames[i]);
            }
        }
        // Deleting first ensures that matching records with other D or E parts do not remain
        // beside the newly written series.
        dss.delete(pathnameList);

        EventList eventList = getEventList();
        eventList.setDssFileName(filePath);
        eventList.setTimeSeriesPathname(pathname);
        eventList.writeTimeSeries();
    }

}
