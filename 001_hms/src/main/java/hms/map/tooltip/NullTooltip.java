/*
 * Tooltip provider that never supplies text: every element gets null and dispose does nothing.
 */
package hms.map.tooltip;

import hms.model.basin.BasinElement3;

public class NullTooltip implements TooltipProvider
{

    @Override
    public String getTooltip(BasinElement3 basin)
    {
        return null;
    }

    @Override
    public void dispose()
    {
    }

}
