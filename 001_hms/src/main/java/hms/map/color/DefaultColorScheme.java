/*
 * Supplies a fixed color scheme that paints every basin element green and reports itself as not
 * enabled.
 */
package hms.map.color;

import hms.model.basin.BasinElement3;

import java.awt.Color;

public class DefaultColorScheme implements BasinColorScheme
{

    public void dispose()
    {
    }
    
    public boolean isEnabled()
    {
        return false;
    }

    @Override
    public Color getColor(BasinElement3 basin)
    {
        return Color.GREEN;
    }

}
