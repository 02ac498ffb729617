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
}
