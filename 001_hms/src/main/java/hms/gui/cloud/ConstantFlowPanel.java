/*
 * Lets a source's constant inflow be edited as one indexed text setting, the flow. Reads and
 * writes both fetch the source's current method first, so when the panel has no component or the
 * source uses another inflow method, reads give empty text and writes report failure. Writes
 * return 0 when the value was set and 1 otherwise.
 */
package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.Source;
import hms.model.basin.method.ConstantFlow;

/**
 * Edits the constant inflow method of a source: its flow.
 */
public class ConstantFlowPanel extends SourceFlowPanel
{
    static final String[] SETTINGS = { "Flow" };

    public ConstantFlowPanel(Source element, Basin basin)
    {
        super(element, basin, SETTINGS);
        layoutFields();
    }

    /** The element's method when it is this kind; null otherwise or after dispose. */
    private ConstantFlow method()
    {
        Object method = component == null ? null : ((Source) component).attachComputationSet();
        return method instanceof ConstantFlow ? (ConstantFlow) method : null;
    }

    @Override
    public String readProperty(int index)
    {
        ConstantFlow method = method();
        if (method == null)
            return "";
        switch (index)
        {
            case 0:
                // An undefined flow shows as empty text instead of a number.
                return method.getFlow().isDefined() ? String.valueOf(method.getFlow().value()) : "";
            default:
                return "";
        }
    }

    @Override
    public int writeProperty(int index, String text)
    {
        ConstantFlow method = method();
        if (method == null)
            return 1;
        switch (index)
        {
            case 0:
                try
                {
                    // Text that does not parse as a double, such as "12 cfs", leaves the flow
                    // unchanged and returns 1.
                    method.setFlow(Double.parseDouble(text));
                    return 0;
                }
                catch (NumberFormatException e)
                {
                    return 1;
                }
            default:
                return 1;
        }
    }
}
