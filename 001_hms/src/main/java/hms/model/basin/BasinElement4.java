package hms.model.basin;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.basin.canopy.Canopy;
import hms.model.basin.lossrate.LossRate;
import hms.model.basin.lossrate.LossRateModel;
import hms.model.basin.surface.SurfaceBase;
import hms.model.met.snow.SnowBand;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * One elevation band of a subbasin whose snow is computed by bands. The band's precipitation
 * (the subbasin's, scaled by the band's index precipitation over the subbasin's) falls through
 * the band's own canopy, its snowpack, its surface and its loss method, which a BasinStepper
 * steps together.
 */
public class BasinElement4 {

    private BasinModel model;
    private SnowBand band;
    private Canopy canopy;
    private SurfaceBase surface;
    private LossRateModel lossRate;
    private ParameterValue elevation;
    private BasinStepper stepper;
    /** The band's precipitation over the subbasin's; 1 until the index precipitations are set. */
    private double precipitationRatio = 1.0;

    public BasinElement4(BasinModel model, SnowBand band) {
        this.model = model;
        this.band = band;
    }

    public SnowBand getBand() {
        return band;
    }

    public String getBandName() {
        return band.getName();
    }

    public int getIndex() {
        return band.getBandIndex();
    }

    /** The band's snowpack, which its stepper steps between the canopy and the surface. */
    public ModelParams getSnowPack() {
        return band.getModelParams();
    }

    public ParameterValue getElevation() {
        return elevation != null ? elevation : band.getElevation();
    }

    public LossRate getLossRate() {
        return (LossRate) lossRate;
    }

    public Canopy getCanopy() {
        return canopy;
    }

    public SurfaceBase getSurface() {
        return surface;
    }

    /** The band's part of the subbasin, from its percent; 0 while the percent is not set. */
    public double getWeight() {
        ParameterValue percent = band.getPercentOfSubbasin();
        return percent.isDefined() ? percent.getHecDouble().value() / 100.0 : 0.0;
    }

    /** The band's own methods; the stepper joins them with the band's snowpack. */
    public void setMethods(Canopy canopy, ParameterValue elevation, SurfaceBase surface, LossRateModel lossRate) {
        this.canopy = canopy;
        this.elevation = elevation;
        this.surface = surface;
        this.lossRate = lossRate;
        this.stepper = new BasinStepper(model);
        this.stepper.setComponents(canopy, getSnowPack(), surface, lossRate);
    }

    /**
     * The band's precipitation is the subbasin's times the band's index precipitation over the
     * subbasin's.
     */
    public void setIndexPrecipitation(ParameterValue subbasinIndex, ParameterValue bandIndex) {
        double whole = subbasinIndex != null && subbasinIndex.isDefined() ? subbasinIndex.getHecDouble().value() : 0.0;
        double part = bandIndex != null && bandIndex.isDefined() ? bandIndex.getHecDouble().value() : 0.0;
        precipitationRatio = whole > 0.0 && part > 0.0 ? part / whole : 1.0;
    }

    /** -1 when the band has no methods to compute with, else 0. */
    public int prepare(boolean showProgress) {
        return stepper == null ? -1 : 0;
    }

    /** Prepares the band's models for a block of values. */
    public void initialize(int valueCount) {
        if (stepper != null) {
            stepper.applyStep(valueCount);
        }
    }

    /** Computes one interval of the band and keeps its results. */
    public int computeStep(int index, HecTime time, int minutes, double precipitation) {
        int status = stepper.computeInterval(index, time, minutes, precipitation * precipitationRatio);
        if (status >= 0) {
            stepper.storeResults(index);
        }
        return status;
    }

    /** Ends the band's run: its models finish their series. */
    public void finishRun() {
        if (stepper != null) {
            stepper.finishRun();
        }
    }

    public int addValue(ModelParameter parameter, HecDouble value) {
        return band.setValue(parameter, value);
    }

    public ParameterValue getResult(ModelParameter parameter) {
        return band.getParameterValue(parameter);
    }

    /** The series the band's methods compute. */
    public List getOutflows() {
        List result = new ArrayList();
        if (canopy != null) {
            result.addAll(canopy.getOutputSeries());
        }
        if (surface != null) {
            result.addAll(surface.getOutputSeries());
        }
        if (lossRate != null) {
            result.addAll(getLossRate().getOutputSeries());
        }
        return result;
    }

    /** The band's precipitation is the subbasin's; the band adds no inflow series of its own. */
    public List getInflows() {
        return new ArrayList();
    }

    /** The band's series are written under the subbasin's name and the band's. */
    public void setDssPath(String dssPath, String elementName, String version) {
        String location = elementName + " " + getBandName();
        if (canopy != null) {
            canopy.setOutputPaths(dssPath, location, version);
        }
        if (surface != null) {
            surface.setOutputPaths(dssPath, location, version);
        }
        if (lossRate != null) {
            getLossRate().setOutputPaths(dssPath, location, version);
        }
    }

    public void setTimeWindow(HecTime start, HecTime end, int interval) {
        if (canopy != null) {
            canopy.setTimeWindow(start, end, interval);
        }
        if (surface != null) {
            surface.setTimeWindow(start, end, interval);
        }
        if (lossRate != null) {
            getLossRate().setTimeWindow(start, end, interval);
        }
    }

    /** The band's state block: its name, then its loss state. */
    public void writeReport(PrintWriter out) {
        out.println("Elevation Band: " + getBandName());
        if (lossRate != null) {
            getLossRate().writeState(out);
        }
        out.println("End Band:");
    }

    /** Reads the band's state block. */
    public void setParameters(List records) {
        if (lossRate != null) {
            getLossRate().readState(records);
        }
    }

    public void dispose() {
        if (canopy != null) {
            canopy.release();
        }
        if (surface != null) {
            surface.release();
        }
        if (lossRate != null) {
            getLossRate().release();
        }
        canopy = null;
        surface = null;
        lossRate = null;
        stepper = null;
        model = null;
    }
}
