/*
 * Calls cellChanged on the login setup for every list selection event, including events still
 * adjusting, without reading the event.
 */
package hec.login.gui;

class CellChangeListener implements javax.swing.event.ListSelectionListener
{
    final DefaultLoginSetup setup;

    CellChangeListener(DefaultLoginSetup dls)
    {
        this.setup = dls;
    }
    @Override
    public void valueChanged(javax.swing.event.ListSelectionEvent e)
    {
        setup.cellChanged();
    }
}
