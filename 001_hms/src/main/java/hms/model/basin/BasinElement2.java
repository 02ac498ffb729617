package hms.model.basin;

/**
 * Reservoir element as the hydraulic structures, reservoir methods and views hold it. The
 * reservoir state and behaviour stand in ReservoirElement; the basin creates its reservoirs as
 * this class, so a reservoir is reached under both names.
 */
public class BasinElement2 extends ReservoirElement {

    public BasinElement2(String aName, int anId, Basin basin, double x, double y, double xLabel, double yLabel) {
        super(aName, anId, basin, x, y, xLabel, yLabel);
    }

    /**
     * Used to copy elements on the Basin
     */
    public BasinElement2(Basin newBasin, ReservoirElement from) {
        super(newBasin, from);
    }
}
