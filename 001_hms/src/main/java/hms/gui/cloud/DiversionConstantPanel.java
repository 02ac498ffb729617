package hms.gui.cloud;

import hms.model.basin.Basin;
import hms.model.basin.Diversion;
import hms.model.basin.diversion.ConstantDiversion;

/**
 * Edits the constant diversion of a diversion: the flow it diverts.
 */
public class DiversionConstantPanel extends DivertPanel
{
    static final String[] SETTINGS = { "Diverted Flow" };

    public DiversionConstantPanel(Diversion element, Basin basin)
    {
        super(element, basin, SETTINGS);
        layoutFields();
    }

    /** The element's method when it is this kind; null otherwise or after dispose. */
    private ConstantDiversion method()
    {
        Object method = component == null ? null : ((Diversion) component).detachComputationSet();
        return method instanceof ConstantDiversion ? (ConstantDiversion) method : null;
    }

    @Override
    public String readProperty(int index)
    {
        ConstantDiversion method = method();
        if (method == null)
            return "";
        switch (index)
        {
            case 0:
                // A flow not set yet is negative: the field stays empty.
                return method.getConstantFlow() < 0.0 ? "" : String.valueOf(method.getConstantFlow());
            default:
                return "";
        }
    }

    @Override
    public int writeProperty(int index, String text)
    {
        ConstantDiversion method = method();
        if (method == null)
            return 1;
        switch (index)
        {
            case 0:
                try
                {
                    method.setConstantFlow(Double.parseDouble(text));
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
