package hms.gui.cloud;

import hms.model.basin.BasinChangeEvent;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement3;

import javax.swing.SwingUtilities;

/**
 * Shows an element tab's downstream element again when the element is connected to another one or
 * loses its connection.
 */
class DownstreamLabelListener extends BasinComponent
{
    private final ElementPanel owner;

    DownstreamLabelListener(ElementPanel owner, BasinElement3 element)
    {
        super(element);
        this.owner = owner;
    }

    @Override
    public void downstreamChanged(BasinChangeEvent downstream)
    {
        SwingUtilities.invokeLater(new ElementRefresher(owner));
    }
}
