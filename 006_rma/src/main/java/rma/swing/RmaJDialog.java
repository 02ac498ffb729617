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
import javax.swing.text.JTextComponent;

import rma.lang.Modifiable;
import rma.util.RMAUtil;

/**
 * The <b>RmaJDialog</b> class is the base dialog of the forms. It can press
 * its OK button on Enter and its Cancel button on Escape (the buttons are
 * found by their labels), and centers itself on its owner. Its form
 * components mark it modified when they change, and it clears them.
 */
public class RmaJDialog extends JDialog implements Modifiable {

    private static final String ENTER_KEY = "rmaEnterKey";
    private static final String ESCAPE_KEY = "rmaEscapeKey";

    /** the dialogs that are showing, oldest first */
    private static final java.util.List _openWindows = new java.util.ArrayList();

    private String _okSearchString = "OK";
    private boolean _snapToDefaultSize = false;
    private java.awt.Dimension _defaultSize = null;
    private String _cancelSearchString = "Cancel";
    private boolean _modified = false;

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
     * Keeps the list of showing dialogs; a dialog that snaps to its default
     * size takes that size when shown.
     */
    public void setVisible(boolean visible) {
        synchronized (_openWindows) {
            _openWindows.remove(this);
            if (visible) {
                _openWindows.add(this);
            }
        }
        if (visible && _snapToDefaultSize && _defaultSize != null) {
            setSize(_defaultSize);
        }
        super.setVisible(visible);
        if (visible && isModal()) {
            synchronized (_openWindows) {
                _openWindows.remove(this);
            }
        }
    }

    public void dispose() {
        synchronized (_openWindows) {
            _openWindows.remove(this);
        }
        super.dispose();
    }

    /**
     * Returns the showing dialogs, oldest first.
     */
    public static java.util.List getOpenWindows() {
        synchronized (_openWindows) {
            java.util.List l = new java.util.ArrayList();
            for (int i = 0; i < _openWindows.size(); i++) {
                if (((RmaJDialog) _openWindows.get(i)).isShowing()) {
                    l.add(_openWindows.get(i));
                }
            }
            return l;
        }
    }

    /**
     * Returns the newest showing modal dialog, or null.
     */
    public static RmaJDialog getModalDialog() {
        java.awt.Window[] windows = java.awt.Window.getWindows();
        for (int i = windows.length - 1; i >= 0; i--) {
            if (windows[i] instanceof RmaJDialog && ((RmaJDialog) windows[i]).isModal()
                    && windows[i].isShowing()) {
                return (RmaJDialog) windows[i];
            }
        }
        return null;
    }

    /**
     * Sets the size the dialog takes when shown with snapping on.
     */
    public void setDefaultSize(int width, int height) {
        _defaultSize = new java.awt.Dimension(width, height);
    }

    public void setSnapToDefaultSize(boolean snap) {
        _snapToDefaultSize = snap;
    }

    public boolean getSnapToDefaultSize() {
        return _snapToDefaultSize;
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

    public boolean isModified() {
        return _modified;
    }

    /**
     * Marks the dialog's data as changed or saved; clearing it also clears
     * the form components below the dialog.
     */
    public void setModified(boolean modified) {
        _modified = modified;
        if (!modified) {
            RMAUtil.setChildrenUnmodified(getContentPane());
        }
    }

    /**
     * Clears the form components (those that are FormManagementListeners)
     * of the dialog. Subclasses clear their other kinds of fields.
     */
    public void clearForm() {
        clearForm(getContentPane());
    }

    private static void clearForm(Container c) {
        Component[] comps = c.getComponents();
        for (int i = 0; i < comps.length; i++) {
            if (comps[i] instanceof FormManagementListener) {
                ((FormManagementListener) comps[i]).clearPerformed();
            } else if (comps[i] instanceof Container) {
                clearForm((Container) comps[i]);
            }
        }
    }

    /**
     * Lets the text fields and tables of the dialog be edited, or makes them
     * read only.
     */
    public void setEditable(boolean editable) {
        setEditable(getContentPane(), editable);
    }

    /**
     * Sets the text components and tables below the container editable or
     * read only.
     */
    static void setEditable(Container c, boolean editable) {
        Component[] comps = c.getComponents();
        for (int i = 0; i < comps.length; i++) {
            if (comps[i] instanceof JTextComponent) {
                ((JTextComponent) comps[i]).setEditable(editable);
            } else if (comps[i] instanceof RmaJTable) {
                ((RmaJTable) comps[i]).setEditable(editable);
            } else if (comps[i] instanceof Container) {
                setEditable((Container) comps[i], editable);
            }
        }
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
