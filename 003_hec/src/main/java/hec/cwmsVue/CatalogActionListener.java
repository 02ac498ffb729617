/*
 * Forwards every action event, whose contents it ignores, to getCwmsCatalog on the
 * CwmsListSelection passed at construction.
 */
package hec.cwmsVue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CatalogActionListener implements ActionListener
{
	final CwmsListSelection selection;

	CatalogActionListener(CwmsListSelection listSelection)
	{
		this.selection = listSelection;
	}

	@Override
	public void actionPerformed(ActionEvent e)
    {
        selection.getCwmsCatalog();
    }

}
