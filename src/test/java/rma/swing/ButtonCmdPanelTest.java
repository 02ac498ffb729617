/*
 * Tests ButtonCmdPanel. Pressed buttons reach both listener kinds with the button's flag as the
 * event ID, and a listener added twice hears each press once. Apply turns itself off after a press
 * unless set always on, and getButton finds a button by label, by constant, or by a label changed
 * later.
 */
package rma.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ButtonCmdPanelTest {

    @Test
    void pressedButtonReachesListenersWithItsFlag() {
        // The panel built with 14 has OK, Cancel and Apply buttons but no Close button, as the
        // assertions below show.
        ButtonCmdPanel panel = new ButtonCmdPanel(14);
        final List ids = new ArrayList();
        panel.addCmdPanelListener(new ButtonCmdPanelListener() {
            // The event ID carries the pressed button's flag: 8 for OK and 4 for Cancel.
            public void buttonCmdActionPerformed(java.awt.event.ActionEvent e) {
                ids.add(Integer.valueOf(e.getID()));
            }
        });
        final List calls = new ArrayList();
        // Both listeners sit on the same panel, and each one hears each click.
        panel.addCmdPanelListener(new CmdPanelAdapter() {
            public void okPressed() {
                calls.add("ok");
            }

            public void cancelPressed() {
                calls.add("cancel");
            }
        });
        // A button is looked up by its label here and by its constant on the next line.
        panel.getButton("OK").doClick();
        panel.getButton(ButtonCmdPanel.CANCEL_BUTTON).doClick();
        assertEquals(List.of(Integer.valueOf(8), Integer.valueOf(4)), ids);
        assertEquals(List.of("ok", "cancel"), calls);
        assertNull(panel.getButton(ButtonCmdPanel.CLOSE_BUTTON));
    }

    @Test
    void listenerAddedTwiceHearsEachPressOnce() {
        // The no-argument panel still has an OK button.
        ButtonCmdPanel panel = new ButtonCmdPanel();
        final List calls = new ArrayList();
        ButtonCmdPanel.CmdPanelListener l = e -> calls.add(e.getButtonTagString());
        panel.addCmdPanelListener(l);
        panel.addCmdPanelListener(l);
        panel.getButton("OK").doClick();
        assertEquals(List.of("OK"), calls);
    }

    @Test
    void applyTurnsItselfOffUnlessAlwaysOnAndRelabelledButtonIsFound() {
        ButtonCmdPanel panel = new ButtonCmdPanel(14);
        panel.getButton("Apply").doClick();
        assertFalse(panel.getButton(ButtonCmdPanel.APPLY_BUTTON).isEnabled());
        panel.setApplyAlwaysOn(true);
        panel.getButton("Apply").doClick();
        assertTrue(panel.getButton(ButtonCmdPanel.APPLY_BUTTON).isEnabled());
        // After relabelling, a lookup by the new text returns the same button object as the
        // OK_BUTTON constant.
        panel.getButton("OK").setText("Save to Disk");
        assertEquals(panel.getButton(ButtonCmdPanel.OK_BUTTON), panel.getButton("Save to Disk"));
    }
}
