/*
 * Shows the card in the selector's editorPanelContainer whose name equals the list's selected
 * string, so list values must match the card names.
 */
package hec.gui;

import java.awt.CardLayout;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class PanelSelectorListener implements ListSelectionListener {

    final PanelSelector selector;

    PanelSelectorListener(PanelSelector sel) {
        selector = sel;
    }
    
    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Skips events fired while the selection is still changing, so the card switches once per
        // final choice.
        if (e.getValueIsAdjusting())
            return;
        ( (CardLayout) selector.editorPanelContainer.getLayout() ).show( selector.editorPanelContainer, (String) ( (JList)e.getSource() ).getSelectedValue());
    }
}
