/*
 * Reacts to the editor's selector. A deselection calls the editor's windowClosing unless the
 * editor is ignoring modified events, and a selected NamedType is used to fill the form.
 */
package hec.gui;

import hec.lang.NamedType;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SelectorPanelEditorItemListener implements ItemListener {

    final SelectorPanelEditor selectorPanelEditor;

    SelectorPanelEditorItemListener(SelectorPanelEditor selectorPanelEditor) {
        this.selectorPanelEditor = selectorPanelEditor;
    }

    public void itemStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.DESELECTED) {
            // When the editor reports that it is ignoring modified events, the deselection is
            // dropped and nothing else happens.
            if (this.selectorPanelEditor.isIgnoreModifiedEvents())
                return;
            this.selectorPanelEditor.windowClosing();
            return;
        }
        Object obj = this.selectorPanelEditor.selectorPanel.getSelectedItem();
        // Items that are not a NamedType, null included, leave the form unchanged.
        if (obj instanceof NamedType) {
            NamedType n = (NamedType) obj;
            this.selectorPanelEditor.fillForm(n);
        }
    }

}
