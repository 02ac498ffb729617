/*
 * Holds one exceedance-duration curve: percent-exceedance ordinates paired with data values, plus
 * parameter naming and axis scales, backed by a paired-data record in a DSS file. Values and
 * exceedances load lazily. Their getters call readFromDss when the array is empty, and readFromDss
 * also overwrites the parameter name, units and x-axis scale from the file. writeToDss builds a
 * one-curve container from the current state and writes it to the stored pathname. The XML save
 * and load methods keep only names, labels, file and pathname, and loading ends by reading the
 * data back from DSS.
 */
package hec2.gfa.model;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecPairedData;
import hec.io.PairedDataContainer;

import org.jdom.Element;

public class DurationCurve
{

    /**
     * Default ordinates in percent, ordered from 99 down to 0.1. The constructor passes them
     * through setPercentExceedance, which copies them, so this class never writes into this shared
     * array.
     */
    private static final double[] _defaultExceedance =
    {
        99., 95., 90., 80., 50., 25., 15., 10., 5., 2., 1., 0.1
    };

    private String _dssFileName;
    /**
     * Null until a setPathname overload runs. Until then getPathname returns an empty string.
     */
    private DSSPathname _pathname;
    private String _parameterName;
    private String _parameterUnits;
    private String _parameterLabel;
    private String _unitsLabel;
    /**
     * Both scales start null and readFromDss sets only the x scale, so a caller must set the y
     * scale before writeToDss, which calls equals on both.
     */
    private AxisScaleType _xAxisScale;
    private AxisScaleType _yAxisScale;
    /**
     * Null until set or read. A null or empty array makes getDataValues go to DSS.
     */
    private double[] _values = null;
    private double[] _percentExceedance;

    /**
     * Starting from the default list means getPercentExceedance does not trigger a DSS read unless
     * that list is later replaced by an empty one.
     */
    public DurationCurve()
    {
        setPercentExceedance(_defaultExceedance);
    }

    public String getDssFileName()
    {
        return _dssFileName;
    }

    public void setDssFileName(String fileName)
    {
        _dssFileName = fileName;
    }

    public String getPathname()
    {
        if (_pathname != null)
        {
            return _pathname.toString();
        }
        else
        {
            return "";
        }
    }

    /**
     * Package-private form used when loading saved XML. It takes a complete pathname and stores it
     * unchanged.
     */
    void setPathname(String pathname)
    {
        _pathname = new DSSPathname(pathname);
    }
    
    /**
     * Builds the curve's own pathname from a source pathname. The C part becomes "Exceedance-"
     * plus the parameter and the F part is replaced, so parameter "FLOW" gives C part
     * "Exceedance-FLOW" while the other parts stay as in the source.
     */
    public void setPathname(String pathname, String parameter, String fPart)
    {
        _pathname = new DSSPathname(pathname);
        _pathname.setCPart("Exceedance-" + parameter);
        _pathname.setFPart(fPart);
    }
    
    public String getParameterName()
    {
        return _parameterName;
    }

    public void setParameterName(String parameter)
    {
        _parameterName = parameter;
    }

    public String getParameterUnits()
    {
        return _parameterUnits;
    }

    public void setParameterUnits(String units)
    {
        _parameterUnits = units;
    }

    /**
     * Falls back to the parameter name when the label is null or empty.
     */
    public String getParameterLabel()
    {
        if ((_parameterLabel != null) && (_parameterLabel.length() != 0))
        {
            return _parameterLabel;
        }
        else
        {
            return getParameterName();
        }
    }

    public void setParameterLabel(String label)
    {
        _parameterLabel = label;
    }

    /**
     * Same fallback as getParameterLabel, here to the parameter units.
     */
    public String getUnitsLabel()
    {
        if ((_unitsLabel != null) && (_unitsLabel.length() != 0))
        {
            return _unitsLabel;
        }
        else
        {
            return getParameterUnits();
        }
    }

    public void setUnitsLabel(String label)
    {
        _unitsLabel = label;
    }

    public AxisScaleType getXAxisScale()
    {
        return _xAxisScale;
    }

    public void setXAxisScale(AxisScaleType scale)
    {
        _xAxisScale = scale;
    }

    public AxisScaleType getYAxisScale()
    {
        return _yAxisScale;
    }

    public void setYAxisScale(AxisScaleType scale)
    {
        _yAxisScale = scale;
    }

    /**
     * Reads from DSS only when the stored list is null or empty. That read can also replace the
     * data values, name, units and x scale, not just this array.
     */
    public double[] getPercentExceedance()
    {
        if ((_percentExceedance == null) || (_percentExceedance.length == 0))
        {
            readFromDss();
        }
        return _percentExceedance;
    }

    /**
     * Stores a copy, so later edits to the caller's array do not reach the curve. A null argument
     * throws NullPointerException.
     */
    public void setPercentExceedance(double[] exceedance)
    {
        int numberValues = exceedance.length;
        _percentExceedance = new double[numberValues];
        System.arraycopy(exceedance, 0, _percentExceedance, 0, numberValues);
    }

    /**
     * A new curve has no values, so its first call reads the record at the current file and
     * pathname, which must already be set.
     */
    public double[] getDataValues()
    {
        if ((_values == null) || (_values.length == 0))
        {
            readFromDss();
        }
        return _values;
    }

    public void setDataValues(double[] dataValues)
    {
        int numberValues = dataValues.length;
        _values = new double[numberValues];
        System.arraycopy(dataValues, 0, _values, 0, numberValues);
    }

    /**
     * Unboxes each element, so a null element throws NullPointerException.
     */
    public void setDataValues(Double[] dataValues)
    {
        int numberValues = dataValues.length;
        _values = new double[numberValues];
        for (int i = 0; i < numberValues; i++)
        {
            _values[i] = dataValues[i];
        }
    }

    /**
     * Reads the record named by the file and pathname into a new container and returns it. Only
     * the first curve's y ordinates are kept, and x and y are replaced only when the record holds
     * at least one curve. Parameter name, units and x scale are replaced in every case. An x type
     * of PROB, in any letter case, gives a probability scale and anything else gives linear. The y
     * scale is left as it was.
     */
    public PairedDataContainer readFromDss()
    {
        PairedDataContainer pdc = new PairedDataContainer();
        HecPairedData pairedData = new HecPairedData();
        pairedData.setDSSFileName(getDssFileName());
        pairedData.setPathname(getPathname());
        pairedData.read(pdc);
        if (pdc.numberCurves > 0)
        {
            setPercentExceedance(pdc.xOrdinates);
            setDataValues(pdc.yOrdinates[0]);
        }
        setParameterName(pdc.yparameter);
        setParameterUnits(pdc.yunits);
        if (pdc.xtype.equalsIgnoreCase("PROB"))
        {
            setXAxisScale(AxisScaleType.PROBABILITY);
        }
        else
        {
            setXAxisScale(AxisScaleType.LINEAR);
        }
        return pdc;
    }

    /**
     * Writes the current state as one labeled curve at getPathname. The x type is PROB for a
     * probability scale and UNT otherwise. The y type is LOG for a logarithmic scale and UNT
     * otherwise.
     */
    public void writeToDss(String curveLabel)
    {
        PairedDataContainer pdc = new PairedDataContainer();
        pdc.fullName = getPathname();
        pdc.xparameter = "Percent Exceedance";
        pdc.yparameter = getParameterName();
        pdc.xunits = "Percent";
        pdc.yunits = getParameterUnits();
        if (getXAxisScale().equals(AxisScaleType.PROBABILITY))
        {
            pdc.xtype = "PROB";
        }
        else
        {
            pdc.xtype = "UNT";
        }

        if (getYAxisScale().equals(AxisScaleType.LOGARITHMIC))
        {
            pdc.ytype = "LOG";
        }
        else
        {
            pdc.ytype = "UNT";
        }

        // If the stored list is empty, this call reads from DSS before anything is written.
        double[] percentExceedance = getPercentExceedance();
        pdc.xOrdinates = percentExceedance;
        pdc.numberOrdinates = percentExceedance.length;

        // Probability scales cannot hold 0 or 100 percent; clamp to the nearest plottable values
        if (getXAxisScale().equals(AxisScaleType.PROBABILITY))
        {
            for (int i = 0; i < pdc.numberOrdinates; i++)
            {
                if (pdc.xOrdinates[i] <= 0.)
                {
                    pdc.xOrdinates[i] = 2.87e-05;
                }
                else if (pdc.xOrdinates[i] >= 100.)
                {
                    pdc.xOrdinates[i] = 99.9999713;
                }
            }
        }

        pdc.numberCurves = 1;
        pdc.labels = new String[1];
        pdc.labels[0] = curveLabel;
        pdc.labelsUsed = true;
        // getDataValues can likewise read the record at this same pathname when no values are held
        // yet.
        double[][] yOrdinates = new double[][]
        {
            getDataValues()

        };
        pdc.yOrdinates = yOrdinates;
        HecPairedData pairedData = new HecPairedData();
        pairedData.setDSSFileName(getDssFileName());
        pairedData.write(pdc);
    }

    /**
     * Saves only descriptive fields, not the arrays. Labels go through their getters, so an unset
     * label is saved as the parameter name or units and comes back as an explicit label.
     */
    void saveResultContent(Element parent)
    {
        Element curve = new Element("DurationCurve");
        parent.addContent(curve);

        Element element = new Element("ParameterName");
        element.addContent(getParameterName());
        curve.addContent(element);
        element = new Element("ParameterUnits");
        element.addContent(getParameterUnits());
        curve.addContent(element);
        element = new Element("ParameterLabel");
        element.addContent(getParameterLabel());
        curve.addContent(element);
        element = new Element("UnitsLabel");
        element.addContent(getUnitsLabel());
        curve.addContent(element);
        element = new Element("DssFileName");
        element.addContent(getDssFileName());
        curve.addContent(element);
        element = new Element("Pathname");
        element.addContent(getPathname());
        curve.addContent(element);
    }

    /**
     * Restores the fields saved by saveResultContent, skipping absent children. It then calls
     * readFromDss, which must come last because it needs the file name and pathname just set. With
     * no DurationCurve child, nothing changes and no read happens.
     */
    void loadResultContent(Element parent)
    {
        Element curve = parent.getChild("DurationCurve");
        if (curve != null)
        {
            Element element = curve.getChild("ParameterName");
            if (element != null)
            {
                setParameterName(element.getText());
            }
            element = curve.getChild("ParameterUnits");
            if (element != null)
            {
                setParameterUnits(element.getText());
            }
            element = curve.getChild("ParameterLabel");
            if (element != null)
            {
                setParameterLabel(element.getText());
            }
            element = curve.getChild("UnitsLabel");
            if (element != null)
            {
                setUnitsLabel(element.getText());
            }
            element = curve.getChild("DssFileName");
            if (element != null)
            {
                setDssFileName(element.getText());
            }
            element = curve.getChild("Pathname");
            if (element != null)
            {
                setPathname(element.getText());
            }
            readFromDss();
        }
    }
    
    /**
     * Both getters may read from DSS first. The result is true only when both arrays are non-null
     * and non-empty after that.
     */
    public boolean hasData()
    {
        boolean hasData = false;
        double[] values = getDataValues();
        double[] exceedance = getPercentExceedance();
        if (values != null && values.length > 0 && exceedance != null && exceedance.length > 0)
            hasData = true;
        return hasData;
    }
}
