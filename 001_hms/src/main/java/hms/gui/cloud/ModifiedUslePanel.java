/*
 * Maps each row of the grid to a value of the subbasin's modified USLE erosion: rows 0 to 3 are
 * the equation's factors, row 4 is the concentration exponent and each later row is a grain class
 * fraction. Reads and writes both go through erosion(). So once the erosion is another method, or
 * the panel holds no basin data, reads show blank and writes are refused.
 */
package hms.gui.cloud;

import hec.heclib.util.HecDouble;

import hms.ParameterValue;
import hms.model.ParameterType;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;
import hms.model.basin.sediment.MusleErosion;
import hms.model.basin.sediment.SedimentContext;

/**
 * Edits the modified USLE erosion of a subbasin: the four factors of the equation, the exponent
 * of the sediment concentration and the fraction of the yield in each grain class of the basin.
 */
public class ModifiedUslePanel extends ErosionEditor
{
    static final ParameterType[] PARAMETERS = {};

    static final String[] FACTORS = {"Erodibility (K)", "Topographic Factor (LS)", "Cover Factor (C)",
        "Practice Factor (P)", "Concentration Exponent"};

    public ModifiedUslePanel(BasinModel subbasin, Basin basin)
    {
        super(subbasin, basin, PARAMETERS);
    }

    @Override
    protected String[] propertyLabels()
    {
        SedimentContext grades = basinData.getSedimentContext();
        int count = grades == null ? 0 : grades.getGradeCount();
        // The labels grow with the basin's grain classes. With three classes there are eight rows,
        // and row 7 reads class 2; with no sediment context only the five factor rows remain.
        String[] labels = new String[FACTORS.length + count];
        System.arraycopy(FACTORS, 0, labels, 0, FACTORS.length);
        for (int i = 0; i < count; i++)
            labels[FACTORS.length + i] = grades.getGrade(i).getDisplayString() + " Fraction";
        return labels;
    }

    private MusleErosion erosion()
    {
        return basinData != null && basinData.getErosion() instanceof MusleErosion
                ? (MusleErosion) basinData.getErosion() : null;
    }

    @Override
    public String readProperty(int index)
    {
        MusleErosion erosion = erosion();
        if (erosion == null)
            return "";
        // A negative factor is shown blank, as unset.
        if (index < 4)
            return erosion.getFactor(index) < 0.0 ? "" : String.valueOf(erosion.getFactor(index));
        if (index == 4)
        {
            ParameterValue exponent = erosion.copyConcentration();
            return exponent.isSet() ? exponent.toString() : "";
        }
        // Rows past the exponent are grain classes, counted from FACTORS.length.
        return String.valueOf(erosion.getErosion().getFraction(index - FACTORS.length));
    }

    /** Each setting takes a number that is not negative. */
    @Override
    public int writeProperty(int index, String text)
    {
        MusleErosion erosion = erosion();
        double value;
        try
        {
            // Empty text fails this parse as well, so no setting can be cleared here.
            value = Double.parseDouble(text);
        }
        catch (NumberFormatException e)
        {
            return -1;
        }
        // The parse is checked before the erosion, so bad text is refused even when there is
        // nothing to write.
        if (erosion == null || value < 0.0)
            return -1;
        if (index < 4)
            erosion.setFactor(index, value);
        else if (index == 4)
            erosion.setConcentrationValue(new HecDouble(value));
        else
            erosion.getErosion().setFraction(index - FACTORS.length, value);
        return 0;
    }
}
