package hms.model.met.freqhypstorm;

import hec.heclib.dss.DssDataType;
import hec.heclib.grid.GridData;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleContainer;
import hec.heclib.util.intContainer;

import hms.model.basin.BasinCell;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.ModelTimeSeries;
import hms.model.data.UnitConversion;
import hms.model.met.ComponentKind;
import hms.model.met.MetSubbasin;

import java.util.List;

/** computes the area weighted average and the standard deviation
 * of gridded precipitation over the cells of the subbasin
 */
public class GridAveragePrecip extends PrecipElement
{
// series for standard deviation
private ModelTimeSeries series;

public GridAveragePrecip(int rank, MetSubbasin context)
{
    super(rank, context);
}

public GridAveragePrecip(GridAveragePrecip base, MetSubbasin context)
{
    super(base, context);
}


@Override
public ComponentKind getType()
{
    return ComponentKind.GAGE;
}

private List getBasins()
{
    return getContext().getBasinCells();
}

protected ModelTimeSeries getSeries()
{
    // Created on first use and reused after that.
    if (series == null)
    {
        // series with a conversion from MM to IN

        double factor = UnitConversion.getFactor(101, 201);

        series = new ModelTimeSeries(DssDataType.PER_CUM, 2, new UnitConversion("MM", "IN", factor));
    }

    return series;
}

@Override
public int checkTimeSteps()
{
    super.checkTimeSteps();

    getIncrementalSeries().setOutputUnits(getRank());
    getSeries().setOutputUnits(getRank());

    return 0;
}

@Override
public int computePrecipitation(double timeStep)
{
    return -1;
}

public int computeBasinAverage(int timeStepNumber, GridData grid, HecTime currentTime, double factor)
{
    double average, total, sum, sum2;
    doubleContainer value = new doubleContainer();
    intContainer state = new intContainer();
    state.value = 0;
    sum = 0.0;
    sum2 = 0.0;
    total = 0.0;
    average = 0.0;

    List basins = getBasins();
    int count = basins.size();

    for (int i = 0; i < count; i++)
    {
        BasinCell cell = (BasinCell) basins.get(i);
        // A failing cell returns its status at once, and nothing is stored for this step.
        int status = cell.getGridValue(grid, currentTime, value, state);

        // if error, return to user

        if (status < 0)
            return status;

        double contribution = cell.getArea();

        total += contribution;
        // The factor scales each cell before it enters both the average and the deviation.
        value.value = value.value * factor;
        sum += value.value * contribution;
        sum2 += value.value * value.value * contribution;
        average += value.value * contribution;
    }

    // compute the weighted values

    if (total > 0.0)
    {
        sum = sum / total;
        sum2 = sum2 / total;
        average = average / total;
    }

    // compute standard deviation

    double var = sum2 - sum * sum;
    double std = 0.0;

    if (var > 0.000001)
        std = Math.pow(var, 0.5);

    // store values into time series

    getSeries().setValue(timeStepNumber, std);
    getIncrementalSeries().setValue(timeStepNumber, average);

    return 0;
}

@Override
public boolean isActiveFor(String canopy)
{
    return super.isActiveFor(canopy);
}

@Override
public int finishCompute()
{
    // Accumulation reads the incremental series, so it must run before that series is invalidated.
    int status;

    // save computed precip

    if ((status = accumulateSeries()) < 0)
        return status;

    // clear incremental timeseries data

    getIncrementalSeries().invalidate();
    getSeries().invalidate();

    // set the status to complete

    setActive(false);
    return 0;
}

/**
 * Left empty; the cumulative series is filled by accumulateSeries during finishCompute.
 */
@Override
public void buildCumulative(int skipTo)
{
}

@Override
public void setSeriesNames(String projectname, String gridname, String location)
{
    super.setSeriesNames(projectname, gridname, location);
    getSeries().setPathnameParts(projectname,
            gridname,
            DataSettings.getParameterName(),
            location);
}

/** set the times and interval for all the series to one common value
 * @param startTime Time object that defines the starting time for the timeseries.
 * @param endTime Time object that defines the ending time for the timeseries.
 * @param interval The time step interval for the timeseries.
 */
@Override
public void setSeriesTimes(HecTime startTime, HecTime endTime, int interval)
{
    // The standard deviation series gets the same times, so its step numbers line up with the
    // incremental series.
    super.setSeriesTimes(startTime, endTime, interval);
    getSeries().setTimes(startTime, endTime, interval);
}

/**
 * Accumulate the incremental series into a
 * cumulative series. Assumption is that all the
 * incremental data has already been collected.
 */
private int accumulateSeries()
{
    int rank = getRank();

    // Flushed before reading so that buffered incremental values are included.
    getIncrementalSeries().flushBuffer(rank);

    double val = 0.0;            // cumulative value

    //** store accumulated series when computing **

    if (DataManager.getModel().isComputing() == true)
    {
        ModelTimeSeries values = getIncrementalSeries();
        ModelTimeSeries cml = getCumulativeSeries();

        cml.setUnitSystem(values.getUnitSystem());
        cml.setOutputUnits(rank);

        int count = values.getNumberOfValues();
        cml.setValue(0, val);

        // Cumulative index 0 holds 0, and index i adds incremental value i. The negative largest
        // float marks a missing value and adds nothing: increments 0.1, missing, 0.2 give 0, 0.1,
        // 0.1, 0.3.
        for (int i = 1; i <= count; i++)
        {
            double inc = values.getValue(i);

            if (inc != -3.4028234663852886E38)
                val += inc;

            cml.setValue(i, val);
        }

        cml.flushBuffer(rank);
        cml.invalidate();
    }

    //** invalidate incremental series **

    getIncrementalSeries().invalidate();

    //** store standard deviation series when computing **

    if (DataManager.getModel().isComputing() == true)
        getSeries().flushBuffer(rank);

    return 0;
}

}
