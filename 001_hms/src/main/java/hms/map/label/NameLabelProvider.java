/*
 * Labels a basin element with its name. The label is null when the name is empty or absent, and
 * names longer than the length limit are shortened and end in an ellipsis.
 */
package hms.map.label;

import hms.model.basin.BasinElement3;
import hms.model.data.DataLimits;

public class NameLabelProvider implements LabelProvider
{

    @Override
    public String getLabel(BasinElement3 basin)
    {
        String name = null;
        try
        {
            name = basin.getName();
            if ((name != null) && (name.length() < 1))
            {
                name = null;
            }
            else if ((name != null) && (name.length() > DataLimits.NameLengthLimit.getLimit()))
            {
                name = name.substring(0, DataLimits.NameLengthLimit.getLimit());
                name = name.concat("...");
            }
        }
        catch (NullPointerException exception)
        {
        }
        return name;
    }

    public void dispose()
    {
    }
}
