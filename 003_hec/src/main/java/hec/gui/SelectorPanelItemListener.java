/*
 * Shows the description of the item chosen in the SelectorPanel's combo box in the panel's
 * description field.
 */
package hec.gui;

import hec.lang.NamedType;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

// ----------------------------------------------------------------------------
// class SelectorPanelItemListener
// ----------------------------------------------------------------------------
class SelectorPanelItemListener implements ItemListener {

    final SelectorPanel selectorPanel;

    SelectorPanelItemListener(SelectorPanel selectorPanel) {
        this.selectorPanel = selectorPanel;
    }

    public void itemStateChanged(ItemEvent evt) {
        // Deselection events are skipped, so the text is set once, from the newly selected item.
        if (evt.getStateChange() == ItemEvent.DESELECTED)
            return;
        Object obj = SelectorPanel.getComboBox(this.selectorPanel).getSelectedItem();
        // Items that are not a NamedType, or null, leave the previous description text in place.
        if (obj instanceof NamedType) {
            NamedType n = (NamedType) obj;
            this.selectorPanel.descriptionTxt.setText(n.getDescription());
        }
    }

}
