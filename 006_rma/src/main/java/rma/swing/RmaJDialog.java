package rma.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

/**
 * The <b>RmaJDialog</b> class is the base dialog of the forms. It can press
 * its OK button on Enter and its Cancel button on Escape (the buttons are
 * found by their labels), and centers itself on its owner.
 */
public class RmaJDialog extends JDialog {

    private static final String ENTER_KEY = "rmaEnterKey";
    private static final String ESCAPE_KEY = "rmaEscapeKey";

    private String _okSearchString = "OK";
    private String _cancelSearchString = "Cancel";

    public RmaJDialog() {
        super();
    }

    public RmaJDialog(Frame owner) {
        super(owner);
    }

    public RmaJDialog(Frame owner, boolean modal) {
        super(owner, modal);
    }

    public RmaJDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
    }

    public RmaJDialog(Dialog owner) {
        super(owner);
    }

    public RmaJDialog(Dialog owner, boolean modal) {
        super(owner, modal);
    }

    public RmaJDialog(Dialog owner, String title, boolean modal) {
        super(owner, title, modal);
    }

    public RmaJDialog(Window owner) {
        super(owner);
    }

    public RmaJDialog(Window owner, boolean modal) {
        super(owner, modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
    }

    public RmaJDialog(Window owner, String title, boolean modal) {
        super(owner, title, modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
    }

    /**
     * Sets the label of the button that Enter presses.
     */
    public void setOKButtonSearchString(String text) {
        _okSearchString = text;
    }

    /**
     * Sets the label of the button that Escape presses.
     */
    public void setCancelButtonSearchString(String text) {
        _cancelSearchString = text;
    }

    /**
     * When on, Enter presses the enabled, visible button labelled with the OK
     * search string.
     */
    public void registerEnterKey(boolean on) {
        registerKey(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), ENTER_KEY, on, true);
    }

    /**
     * When on, Escape presses the button labelled with the Cancel search
     * string, or hides the dialog if it has none.
     */
    public void registerEscapeKey(boolean on) {
        registerKey(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ESCAPE_KEY, on, false);
    }

    private void registerKey(KeyStroke key, String name, boolean on, boolean enter) {
        JComponent root = getRootPane();
        if (on) {
            root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(key, name);
            root.getActionMap().put(name, new KeyAction(this, enter));
        } else {
            root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).remove(key);
            root.getActionMap().remove(name);
        }
    }

    /**
     * Finds the visible, enabled button with the given label below the
     * container, or null.
     */
    public static AbstractButton findButton(Container c, String text) {
        if (text == null) {
            return null;
        }
        Component[] comps = c.getComponents();
        for (int i = 0; i < comps.length; i++) {
            if (comps[i] instanceof AbstractButton) {
                AbstractButton b = (AbstractButton) comps[i];
                if (text.equals(b.getText()) && b.isShowing() && b.isEnabled()) {
                    return b;
                }
            }
            if (comps[i] instanceof Container) {
                AbstractButton b = findButton((Container) comps[i], text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /**
     * Centers the dialog on its owner, or on the screen when it has none.
     */
    public void setLocation() {
        Rectangle r;
        Window owner = getOwner();
        if (owner != null && owner.isShowing()) {
            r = owner.getBounds();
        } else {
            r = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
        }
        setLocation(r.x + (r.width - getWidth()) / 2, r.y + (r.height - getHeight()) / 2);
    }

    /**
     * Presses the dialog's OK or Cancel button for the Enter or Escape key.
     */
    static class KeyAction extends AbstractAction {
        final RmaJDialog dialog;
        final boolean enter;

        KeyAction(RmaJDialog d, boolean isEnter) {
            dialog = d;
            enter = isEnter;
        }

        public void actionPerformed(ActionEvent e) {
            AbstractButton b = findButton(dialog.getContentPane(),
                    enter ? dialog._okSearchString : dialog._cancelSearchString);
            if (b != null) {
                b.doClick();
            } else if (!enter) {
                dialog.setVisible(false);
            }
        }
    }
}
