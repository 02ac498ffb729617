/*
 * Maps the twelve rows of a meteorologic model's snow tab onto the grid names of its gridded
 * energy budget snow method. propertyLabels gives the row labels, and readProperty and
 * writeProperty turn a row index into the matching getter or setter. Both look up the snow method
 * again on each call through snow(), so a model with another kind of snow method shows empty rows
 * and refuses edits.
 */
package hms.gui.cloud;

import hms.NodeType;
import hms.model.met.MeteorologyManager;
import hms.model.met.snow.GriddedEnergyBudget;

/**
 * The gridded energy budget snow tab of a meteorologic model: the grid it reads for each quantity, set on the
 * model's snow method when the tab commits.
 */
public class ErrorView extends MetModelTab
{
    /**
     * Row labels in index order. Each position must match the case with the same number in
     * readProperty and writeProperty, so inserting a label shifts every row after it; for example
     * the fifth label, index 4, reads and writes the wind speed grid.
     */
    static final String[] SETTINGS = { "Air Temperature Grid", "Dew Point Grid", "Humidity Grid", "Air Pressure Grid", "Wind Speed Grid", "Liquid Water Content Grid", "Energy Grid", "Surface Temperature Grid", "Albedo Grid", "Snow Depth Grid", "Snow Water Equivalent Grid", "Snow Temperature Grid" };

    public ErrorView(MeteorologyManager met)
    {
        super(met, NodeType.SNOW);
    }

    @Override
    protected String[] propertyLabels()
    {
        return SETTINGS;
    }

    /** The model's snow method; null when the model computes another snow method. */
    private GriddedEnergyBudget snow()
    {
        // When target is null no model is read and the result is null.
        Object snow = target == null ? null : ((MeteorologyManager) target).getSnowController();
        // A snow controller of any other class, or none, gives null instead of a failed cast.
        return snow instanceof GriddedEnergyBudget ? (GriddedEnergyBudget) snow : null;
    }

    @Override
    public String readProperty(int index)
    {
        GriddedEnergyBudget snow = snow();
        // Without a gridded energy budget method, every row shows empty text.
        if (snow == null)
            return "";
        switch (index)
        {
            case 0:
                return snow.getAirTemperatureGridName();
            case 1:
                return snow.getDewPointGridName();
            case 2:
                return snow.getHumidityGridName();
            case 3:
                return snow.getAirPressureGridName();
            case 4:
                return snow.getWindSpeedGridName();
            case 5:
                return snow.getLiquidWaterContentGridName();
            case 6:
                return snow.getEnergyGridName();
            case 7:
                return snow.getSurfaceTemperatureGridName();
            case 8:
                return snow.getAlbedoGridName();
            case 9:
                return snow.getSnowDepthGridName();
            case 10:
                return snow.getSnowWaterEquivalentGridName();
            case 11:
                return snow.getSnowTemperatureGridName();
            default:
                // An index outside 0 to 11 shows empty text.
                return "";
        }
    }

    @Override
    public int writeProperty(int index, String text)
    {
        GriddedEnergyBudget snow = snow();
        // Refused with 1 when the model has no gridded energy budget method, and nothing is set.
        if (snow == null)
            return 1;
        switch (index)
        {
            case 0:
                snow.setAirTemperatureGridName(text);
                // The setter's outcome is not examined, so each known row returns 0 once its grid
                // name is set.
                return 0;
            case 1:
                snow.setDewPointGridName(text);
                return 0;
            case 2:
                snow.setHumidityGridName(text);
                return 0;
            case 3:
                snow.setAirPressureGridName(text);
                return 0;
            case 4:
                snow.setWindSpeedGridName(text);
                return 0;
            case 5:
                snow.setLiquidWaterContentGridName(text);
                return 0;
            case 6:
                snow.setEnergyGridName(text);
                return 0;
            case 7:
                snow.setSurfaceTemperatureGridName(text);
                return 0;
            case 8:
                snow.setAlbedoGridName(text);
                return 0;
            case 9:
                snow.setSnowDepthGridName(text);
                return 0;
            case 10:
                snow.setSnowWaterEquivalentGridName(text);
                return 0;
            case 11:
                snow.setSnowTemperatureGridName(text);
                return 0;
            default:
                // An index beyond the twelve rows is refused with 1.
                return 1;
        }
    }
}
