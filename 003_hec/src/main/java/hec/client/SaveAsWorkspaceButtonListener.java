/*
 * Shared by the Save and Cancel buttons of a DialogSaveAsWorkspace. It compares the event source
 * with each button by identity and calls the matching handler, ignoring any other source.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveAsWorkspaceButtonListener
    implements ActionListener
{
    final DialogSaveAsWorkspace workspace;
    SaveAsWorkspaceButtonListener(DialogSaveAsWorkspace adaptee) 
    {		
	workspace = adaptee;		
    }

    public void actionPerformed(ActionEvent e) {
	Object source = e.getSource();
	if (source == workspace.buttonSave) {
	    workspace.buttonSave_Action(e);
	} else if (source == workspace.buttonCancel) {
	    workspace.buttonCancel_Action(e);
	}
    }
}
