/*
 * Uses the basin element's name, unformatted, as its tooltip; a null element gives null.
 */
package hms.map.tooltip;

import hms.model.basin.BasinElement3;

public class NameTooltip implements TooltipProvider
{

    @Override
    public String getTooltip(BasinElement3 basin)
    {
        String nameText = null;
        if (basin != null)
        {
            nameText = basin.getName();
        }
        return nameText;
    }

    public void dispose()
    {
    }

}
