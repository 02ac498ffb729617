package hms.map.color;

import hms.model.basin.BasinElement3;

import java.awt.Color;

/**
 * Supplies the display color for each basin element; implementations may hold resources, so
 * callers should call dispose when finished.
 */
public interface BasinColorScheme
{
    /**
     * Get the color for a basin element
     * @param basin the basin element
     * @return the color to display for the basin element
     */
    public Color getColor(
            BasinElement3 basin);
    
    /**
     * Dispose of the color scheme
     */
    public void dispose();
    
    /**
     * Indicates whether or not the color scheme is enabled
     * @return <code>true</code> if the color scheme is enabled, otherwise
     *         <code>false</code>
     */
    public boolean isEnabled();
}
