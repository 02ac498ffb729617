package hms.gui.cloud;

import hms.NodeType;

/**
 * Shows an element tab's values again on the event thread; skipped once the tab is disposed.
 */
class ElementRefresher implements Runnable
{
    final ElementPanel owner;

    ElementRefresher(ElementPanel owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        if (owner.disposed)
            return;
        owner.refresh(NodeType.ELEMENT);
    }
}
