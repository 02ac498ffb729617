/*
 * Checks that the options dialog saves a newly chosen display unit system to a Preferences node
 * and notifies its observers once, and not again when applied unchanged. Each test gets its own
 * node under the user root, named by System.nanoTime and removed afterwards, and its owner frame
 * is disposed.
 */
package hec.dssgui.options;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JComboBox;
import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class OptionsDialogTest {

    private final Preferences prefs = Preferences.userRoot().node("hec-test/options-" + System.nanoTime());
    private final JFrame owner = new JFrame();

    @AfterEach
    void cleanUp() throws Exception {
        prefs.removeNode();
        owner.dispose();
    }

    /**
     * Depth-first search returning the first combo box in component order, testing each child
     * before its descendants; null when there is none.
     */
    private static JComboBox findCombo(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JComboBox) {
                return (JComboBox) child;
            }
            if (child instanceof Container) {
                JComboBox found = findCombo((Container) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    void aNewDisplayUnitSystemIsSavedAndToldOnce() {
        OptionsDialog dialog = new OptionsDialog(owner, prefs, System.getProperty("java.io.tmpdir"), false);
        List<Object> told = new ArrayList<>();
        dialog.addObserver((o, arg) -> told.add(arg));
        dialog.setVisible(true);
        try {
            JComboBox unitSystem = findCombo(dialog._generalPanel);
            assertEquals(2, unitSystem.getSelectedIndex(), "as stored until chosen");

            // Index 1 is told and stored as 2, one more than the index.
            unitSystem.setSelectedIndex(1);
            OptionsDialog.invokeApply(dialog);
            assertEquals(List.of(Integer.valueOf(2)), told);
            // The default of 3 differs from the expected 2, so a missing key fails the check.
            assertEquals(2, prefs.getInt(GeneralPanel.UNIT_SYSTEM_KEY, 3));

            // applying again with nothing changed tells nobody
            OptionsDialog.invokeApply(dialog);
            assertEquals(1, told.size());
        }
        finally {
            dialog.dispose();
        }
    }
}
