/*
 * Shows and sets the five settings of a diversion whose method is a lateral weir: three weir
 * values and two table names. Each call fetches the method again and reads it by index, so the
 * SETTINGS labels, the read cases and the write cases must stay in the same order.
 */
package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.Diversion;
import hms.model.basin.diversion.LateralWeirDiversion;

/**
 * Edits the lateral weir diversion of a diversion: the weir and its rating and tailwater tables.
 */
public class LateralWeirPanel extends DivertPanel
{
    /**
     * Index 0 is the coefficient, 1 the elevation, 2 the length, 3 the rating table and 4 the
     * tailwater table.
     */
    static final String[] SETTINGS = { "Weir Coefficient", "Weir Elevation", "Weir Length", "Rating Table", "Tailwater Table" };

    public LateralWeirPanel(Diversion element, Basin basin)
    {
        super(element, basin, SETTINGS);
        layoutFields();
    }

    /** The element's method when it is this kind; null otherwise or after dispose. */
    private LateralWeirDiversion method()
    {
        // A disposed panel has a null component and gets null here; so does an element whose
        // method is of another kind.
        Object method = component == null ? null : ((Diversion) component).detachComputationSet();
        return method instanceof LateralWeirDiversion ? (LateralWeirDiversion) method : null;
    }

    @Override
    public String readProperty(int index)
    {
        LateralWeirDiversion method = method();
        if (method == null)
            return "";
        switch (index)
        {
            case 0:
                // A weir value that has no value shows as an empty field instead of its toString
                // text; the same holds for cases 1 and 2.
                return method.getWeirCoefficient().hasValue() ? method.getWeirCoefficient().toString() : "";
            case 1:
                return method.getWeirElevation().hasValue() ? method.getWeirElevation().toString() : "";
            case 2:
                return method.getWeirLength().hasValue() ? method.getWeirLength().toString() : "";
            case 3:
                // The two table names are returned as the method holds them, without the hasValue
                // check used for the weir values.
                return method.getRatingTableName();
            case 4:
                return method.getTailwaterTableName();
            default:
                return "";
        }
    }

    @Override
    public int writeProperty(int index, String text)
    {
        LateralWeirDiversion method = method();
        if (method == null)
            return 1;
        switch (index)
        {
            case 0:
                // The text goes straight to the method's setter, and the setter's result is
                // returned.
                return method.setWeirCoefficient(text);
            case 1:
                return method.setWeirElevation(text);
            case 2:
                return method.setWeirLength(text);
            case 3:
                return method.setRatingTableName(text);
            case 4:
                return method.setTailwaterTableName(text);
            default:
                // An index past 4 returns 1, the same as when no lateral weir method is found.
                return 1;
        }
    }
}
