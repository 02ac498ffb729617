/*
 * Menu action that asks the output switcher to show the scalar view, hiding the histogram view
 * first if that view is shown.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScalarMenuListener implements ActionListener {
    final OutputDialogSwitcher switcher;

    ScalarMenuListener(OutputDialogSwitcher switcher) {
        this.switcher = switcher;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        switcher.showScalar();
    }
}
