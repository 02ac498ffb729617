/*
 * Button handler that calls browseDbi on the editor it was built with, on every action event it
 * receives.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseDbiListener implements ActionListener
{
    final DbiUrlEditor editor;

    BrowseDbiListener(DbiUrlEditor editor)
    {
        this.editor = editor;
    }

	public void actionPerformed(ActionEvent e) {
		editor.browseDbi();
	}
}
