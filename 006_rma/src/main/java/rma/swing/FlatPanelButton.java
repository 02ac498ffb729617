/*
 * Makes buttons that draw neither border nor background until the mouse enters; a mouse listener
 * added at construction raises them and flattens them again.
 */
package rma.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A tool bar button that is flat until the mouse is over it.
 */
public class FlatPanelButton extends JButton {

    public FlatPanelButton(String text) {
        super(text);
        init();
    }

    public FlatPanelButton(Icon icon) {
        super(icon);
        init();
    }

    public FlatPanelButton(String text, Icon icon) {
        super(text, icon);
        init();
    }

    /**
     * Every constructor calls this; it also turns off the focus ring and sets a margin of 2 on
     * each side.
     */
    private void init() {
        setBorderPainted(false);
        setContentAreaFilled(false);
        setFocusPainted(false);
        setMargin(RmaInsets.insets(2, 2, 2, 2));
        addMouseListener(new Rollover(this));
    }

    /**
     * Raises the button while the mouse is over it.
     */
    static class Rollover extends MouseAdapter {
        final FlatPanelButton button;

        Rollover(FlatPanelButton b) {
            button = b;
        }

        public void mouseEntered(MouseEvent e) {
            // A disabled button stays flat when the mouse enters. Exit always flattens it, so a
            // button disabled while hovered stays raised until the mouse leaves.
            if (button.isEnabled()) {
                button.setBorderPainted(true);
                button.setContentAreaFilled(true);
            }
        }

        public void mouseExited(MouseEvent e) {
            button.setBorderPainted(false);
            button.setContentAreaFilled(false);
        }
    }
}
