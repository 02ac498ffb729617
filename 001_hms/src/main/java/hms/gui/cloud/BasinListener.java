package hms.gui.cloud;

import hms.model.ModelListener;
import hms.model.basin.ReachComponent;

import javax.swing.SwingUtilities;

/**
 * Watches the reach of a percolation channel loss tab: a new reach name is shown in the tab's
 * title on the event thread. Events after detach are dropped.
 */
class BasinListener extends ModelListener
{
    final EtForcingPanel owner;
    private EtForcingPanel panel;

    BasinListener(EtForcingPanel owner, EtForcingPanel panel, ReachComponent reach)
    {
        super(reach);
        this.owner = owner;
        this.panel = panel;
    }

    @Override
    public void detach()
    {
        super.detach();
        panel = null;
    }

    @Override
    public void onNameChanged(String oldName, String newName)
    {
        if (panel != null)
            SwingUtilities.invokeLater(new TitleUpdater(panel, newName));
    }
}
