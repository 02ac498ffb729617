/*
 * Pop-up window that shows a text under a component and closes itself. The read-only text area
 * gets the focus, so pressing Escape in it or moving the focus elsewhere disposes the window.
 */
package rma.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * A window that shows a tool tip text below its component until it loses
 * the focus or Escape is pressed.
 */
public class ToolTipWindow extends JWindow {

    protected final JTextArea _text;

    public ToolTipWindow(Component comp, String text) {
        super(SwingUtilities.getWindowAncestor(comp));
        _text = new JTextArea(text);
        _text.setEditable(false);
        _text.setBackground(UIManager.getColor("ToolTip.background"));
        _text.setBorder(BorderFactory.createLineBorder(java.awt.Color.black));
        getContentPane().add(_text, BorderLayout.CENTER);
        _text.addKeyListener(new EscapeListener(this));
        _text.addFocusListener(new CloseListener(this));
        pack();
        // getLocationOnScreen fails for a component that is not showing, so in that case the
        // window keeps its default location.
        if (comp.isShowing()) {
            Point p = comp.getLocationOnScreen();
            setLocation(p.x, p.y + comp.getHeight());
        }
        setVisible(true);
        // The focus request comes after the window is shown so that the Escape and focus-loss
        // listeners on the text area can take effect.
        _text.requestFocus();
    }

    static class EscapeListener extends KeyAdapter {
        final ToolTipWindow window;

        EscapeListener(ToolTipWindow w) {
            window = w;
        }

        public void keyPressed(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                window.dispose();
            }
        }
    }

    static class CloseListener extends FocusAdapter {
        final ToolTipWindow window;

        CloseListener(ToolTipWindow w) {
            window = w;
        }

        public void focusLost(FocusEvent e) {
            // Any focus loss, including a click back in the owner, closes the window.
            window.dispose();
        }
    }
}
