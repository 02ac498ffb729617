package hec.dssgui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Runs the filter panel's searches: the search text field and its button search by string, the
 * parts button searches by all parts, and a part combo box by the part it shows.
 */
class PathnamePanelActionListener implements ActionListener
{
	final PathnameFilterPanel panel;

	PathnamePanelActionListener(PathnameFilterPanel panel)
	{
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if (source == panel.searchString || source == panel.jButtonSearchString) {
			panel.searchByString();
			return;
		}
		if (source == panel.jButtonSearchParts) {
			panel.searchByParts(-1);
			return;
		}
		for (int i = 0; i < panel._partsComboBox.length; i++) {
			if (source == panel._partsComboBox[i]) {
				panel.searchByParts(i);
				return;
			}
		}
	}
}
