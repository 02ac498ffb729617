package hms.model.basin;

import hms.model.basin.diversion.DiversionSediment;
import hms.model.basin.diversion.DiversionSedimentMethod;
import hms.model.basin.diversion.Diverter;

/**
 * A diversion listener that also hears of the diversion's diverter and sediment method: the
 * diversion tells its listeners that implement this of each change.
 */
public interface DiversionDetailListener {

    void diverterChanged(Diverter diverter);

    void sedimentChanged(DiversionSediment sediment);

    void sedimentMethodSelected(DiversionSedimentMethod method);
}
