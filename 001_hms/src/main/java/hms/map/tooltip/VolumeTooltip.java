/*
 * Builds a tooltip that shows the volume of any basin element from the current simulation's stored
 * results. It fetches the element result through DataManager and reads the volume and unit system
 * from its peak flow result. It joins the label, value and unit in parentheses, and passes this
 * text with the element name to TooltipText.format. It releases the element result afterwards, and
 * any missing piece yields null.
 */
package hms.map.tooltip;

import hms.ResourceLoader;
import hms.ParameterValue;
import hms.run.ElementResult;
import hms.run.PeakFlowResult;
import hms.model.ModelObject;
import hms.model.basin.BasinElement3;
import hms.model.data.DataManager;

public class VolumeTooltip implements TooltipProvider
{

    @Override
    public String getTooltip(BasinElement3 basin)
    {
        String titleText = null;
        // No component type check is made here, so every non-null element is looked up.
        if (basin != null)
        {
            // The lookup needs a current simulation whose type code is 1.
            ModelObject currentSimulation = DataManager.getProject().getCurrentSimulation();
            if ((currentSimulation != null) && 
                (currentSimulation.getType() == 1))
            {
                ElementResult elementResult = DataManager.getResults().getElementResult(currentSimulation.getName(),
                        basin.getName(), true);
                if (elementResult != null)
                {
                    PeakFlowResult flowResult = elementResult.getResult();
                    if (flowResult != null)
                    {
                        String basinName = basin.getName();
                        String labelText = ResourceLoader.getString("BasinMap_Tooltip_Volume");
                        labelText = labelText.concat(" ");
                        
                        ParameterValue value = new ParameterValue();
                        value.setValue(flowResult.volume);
                        
                        labelText = labelText.concat(value.toString());
                        labelText = labelText.concat(" ");
                        
                        // Volume uses its own unit keys: a unit system of 1 picks the US volume
                        // unit text and any other value picks SI. For example, 12 gives the label,
                        // 12, then that unit in parentheses.
                        if (flowResult.unitSystem == 1)
                        {
                            labelText = labelText.concat("("
                                   +ResourceLoader.getString("Summary_Flow_Volume_US")+")");
                        }
                        else
                        {
                            labelText = labelText.concat("("
                                    +ResourceLoader.getString("Summary_Flow_Volume_SI")+")");
                        }
                        titleText = TooltipText.format(basinName, labelText);
                    }
                    // Released after the fields are read, whether or not a flow result was
                    // present.
                    elementResult.release();
                }
            }
        }
        return titleText;
    }

    public void dispose()
    {
    }

}
