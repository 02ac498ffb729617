package hec.dssmapgui.client;

import hec.heclib.util.ColorBase;

import java.awt.Color;
import java.util.Vector;

import javax.swing.JDialog;

/**
 * Class to create dialog to edit time series colors
 */

public class PlotIconColorEditor extends ColorEditorBase
{

    /**
     * Constructor that sets up a dialog with the correct number of colors.
     *
     * @param parent parent to this dialog
     * @param iconCount number of time series plotted in icon
     * @param DMGColorsString string of the icon colors for easy parsing into the dialog.
     */

    public PlotIconColorEditor(JDialog parent, int iconCount, String DMGColorsString)
    {
        super(parent, "Plot Icon Color Editor", "Curve", true);

        // Centers the curve number column.
        _colorTablePanel.setLeftColumnCentered(true);

        // parse out the string and set the old settings
        Vector<String> indexTitles = new Vector<String>();
        Vector<Color> defaultColors = new Vector<Color>();
        // At least one curve is always offered, even when the icon reports zero series.
        if(iconCount == 0)
            iconCount = 1;

        //If we have a settings string then use it to parse out the index titles and colors
        if(DMGColorsString != null && DMGColorsString.length() > 1)
            ColorBase.parseSettingsString(DMGColorsString, indexTitles, defaultColors, false);

        // Curves not covered by the settings string get fixed defaults: blue, green, red, then
        // black for the fourth curve and after. For example, iconCount 3 with one parsed color
        // adds DarkGreen titled "2" and DarkRed titled "3".
        if(defaultColors.size() < iconCount)//Fill up the missing curves with default colors
        {
            for(int i=defaultColors.size(); i<iconCount; i++)
            {
                if(i == 0)
                    defaultColors.add(ColorBase.getColorFromName("DarkBlue"));
                else if (i == 1)
                    defaultColors.add(ColorBase.getColorFromName("DarkGreen"));
                else if (i == 2)
                    defaultColors.add(ColorBase.getColorFromName("DarkRed"));
                else
                    defaultColors.add(ColorBase.getColorFromName("Black"));

                // Titles are one-based, so index 0 is shown as "1".
                indexTitles.add(new Integer(i+1).toString());//the '1' used cause we always start at 0 for an Object's index
            }
        }

        setParameters(indexTitles, defaultColors);
    }
    public String getParameterString(){return getSelections();}
    /**
     * The chosen colors are passed back only when the parent is a TsNodePropertiesJDialog. The
     * method always returns 0.
     */
    protected int apply_action()
    {
        super.apply_action();
        String colorList = getParameterString();
        if(_parent instanceof TsNodePropertiesJDialog)
            ((TsNodePropertiesJDialog)_parent).setIconCurveColors(colorList);

        return 0;
    }
}
