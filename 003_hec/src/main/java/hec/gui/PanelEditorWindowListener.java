/*
 * Calls the PanelEditor's windowClosing whenever a window this listener is registered on starts to
 * close.
 */
package hec.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class PanelEditorWindowListener extends WindowAdapter {

		final PanelEditor panelEditor;

		PanelEditorWindowListener(PanelEditor panelEditor) {
			this.panelEditor = panelEditor;
		}

		public void windowClosing(WindowEvent evt) {
			this.panelEditor.windowClosing();
		}

	}
