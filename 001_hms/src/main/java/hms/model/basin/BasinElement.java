package hms.model.basin;

/**
 * Basin model element as the basin, its methods and the map hold it. The element state and
 * behaviour stand in BasinElement3; every element class of the basin extends this one, so an
 * element is reached under both names.
 */
public abstract class BasinElement extends BasinElement3 {

    /**
     * BasinElement constructor.
     */
    public BasinElement(String id, int type, Basin model, double x, double y, double w, double h) {
        super(id, type, model, x, y, w, h);
    }

    /**
     * Constructor used for copying.
     */
    public BasinElement(Basin model, BasinElement3 src) {
        super(model, src);
    }

    /*
     * The current values an element weighs into an area-weighted average of a process. An element
     * without the process (a reach, junction, reservoir ... or a subbasin without that method)
     * adds none; the subbasin gives those of its methods.
     */

    public double getValue() {
        return 0.0;
    }

    public double getCanopyValue() {
        return 0.0;
    }

    public double getSurfaceValue() {
        return 0.0;
    }

    public double getZValue() {
        return 0.0;
    }

    public double getSurfaceStorage() {
        return 0.0;
    }

    public double getSurfaceEt() {
        return 0.0;
    }

    public double getPrecipitation() {
        return 0.0;
    }

    public double getInfiltration() {
        return 0.0;
    }

    public double getBaseflowValue() {
        return 0.0;
    }

    public double getPercolation() {
        return 0.0;
    }

    public double getSoilStorage() {
        return 0.0;
    }

    public double getTensionStorage() {
        return 0.0;
    }

    /** The storage of the groundwater layer (1 or 2) in its third value. */
    public Coordinate3 getGroundwater(int layer) {
        return new Coordinate3();
    }

    public double getTemperature() {
        return 0.0;
    }

    public double getShortWaveRadiation() {
        return 0.0;
    }

    public double getLongWaveRadiation() {
        return 0.0;
    }

    /** The element's snow pack state, null without snow. */
    public Object getSnowState() {
        return null;
    }

    /** The element's snow sample of the step, null without snow. */
    public Object getSample() {
        return null;
    }
}
