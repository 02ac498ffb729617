package rma.swing;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A row of command buttons (OK, Apply, Cancel, Close, Help) chosen by a mask
 * of button flags. A press reaches every registered ButtonCmdPanelListener as
 * an ActionEvent whose id is the flag of the pressed button.
 */
public class ButtonCmdPanel extends JPanel {

    public static final int HELP_BUTTON = 1;
    public static final int APPLY_BUTTON = 2;
    public static final int CANCEL_BUTTON = 4;
    public static final int OK_BUTTON = 8;
    public static final int CLOSE_BUTTON = 256;

    public static final int HELP_CMD = HELP_BUTTON;
    public static final int APPLY_CMD = APPLY_BUTTON;
    public static final int CANCEL_CMD = CANCEL_BUTTON;
    public static final int OK_CMD = OK_BUTTON;
    public static final int CLOSE_CMD = CLOSE_BUTTON;

    /** the tags of the buttons, as CmdPanelEvent.getButtonTagString returns them */
    public static final String OK_TAG = "OK";
    public static final String APPLY_TAG = "Apply";
    public static final String CANCEL_TAG = "Cancel";
    public static final String CLOSE_TAG = "Close";
    public static final String HELP_TAG = "Help";

    /** flags in the order the buttons are laid out */
    private static final int[] ORDER = {OK_BUTTON, APPLY_BUTTON, CANCEL_BUTTON, CLOSE_BUTTON, HELP_BUTTON};
    private static final String[] COMMANDS = {"OK", "Apply", "Cancel", "Close", "Help"};

    private final Vector _listeners = new Vector();
    private final JButton[] _buttons = new JButton[ORDER.length];
    private boolean _applyAlwaysOn = false;

    public ButtonCmdPanel() {
        this(OK_BUTTON | CANCEL_BUTTON);
    }

    /**
     * @param buttons the sum of the flags of the buttons to show
     */
    public ButtonCmdPanel(int buttons) {
        super(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        ButtonListener listener = new ButtonListener(this);
        for (int i = 0; i < ORDER.length; i++) {
            if ((buttons & ORDER[i]) == 0) {
                continue;
            }
            JButton b = new JButton(COMMANDS[i]);
            b.setActionCommand(COMMANDS[i]);
            b.addActionListener(listener);
            _buttons[i] = b;
            add(b);
        }
    }

    public void addCmdPanelListener(ButtonCmdPanelListener l) {
        if (!_listeners.contains(l)) {
            _listeners.addElement(l);
        }
    }

    public void removeCmdPanelListener(ButtonCmdPanelListener l) {
        _listeners.removeElement(l);
    }

    public void addCmdPanelListener(rma.swing.event.CmdPanelListener l) {
        addCmdPanelListener(new EventForwarder(l));
    }

    public void addCmdPanelListener(rma.swing.CmdPanelListener l) {
        addCmdPanelListener((ButtonCmdPanelListener) l);
    }

    public void addCmdPanelListener(ButtonCmdPanel.CmdPanelListener l) {
        addCmdPanelListener(new EventForwarder(l));
    }

    /**
     * Presses the button of the flag as the user would.
     */
    public void doButtonClick(int flag) {
        JButton b = getButton(flag);
        if (b != null) {
            b.doClick();
        } else {
            fireButtonPressed(flag);
        }
    }

    /**
     * Returns the button of the given flag, or null if the panel has none.
     */
    public JButton getButton(int flag) {
        for (int i = 0; i < ORDER.length; i++) {
            if (ORDER[i] == flag) {
                return _buttons[i];
            }
        }
        return null;
    }

    /**
     * Returns the button whose command or current label is the given string
     * (case ignored), or null.
     */
    public JButton getButton(String cmd) {
        for (int i = 0; i < ORDER.length; i++) {
            JButton b = _buttons[i];
            if (b != null && (COMMANDS[i].equalsIgnoreCase(cmd) || cmd.equalsIgnoreCase(b.getText()))) {
                return b;
            }
        }
        return null;
    }

    public void setButtonEnable(int flag, boolean enable) {
        JButton b = getButton(flag);
        if (b != null) {
            b.setEnabled(enable);
        }
    }

    /**
     * When on, the Apply button stays enabled after it is pressed.
     */
    public void setApplyAlwaysOn(boolean on) {
        _applyAlwaysOn = on;
        if (on) {
            setApplyEnabled(true);
        }
    }

    public boolean isApplyAlwaysOn() {
        return _applyAlwaysOn;
    }

    public void setApplyEnabled(boolean enable) {
        setButtonEnable(APPLY_BUTTON, enable || _applyAlwaysOn);
    }

    /**
     * Sends the press of the button with the given flag to the listeners.
     */
    public void fireButtonPressed(int flag) {
        JButton b = getButton(flag);
        ActionEvent e = new ActionEvent(b != null ? (Object) b : this, flag,
                b != null ? b.getActionCommand() : String.valueOf(flag));
        Vector v = (Vector) _listeners.clone();
        for (int i = 0; i < v.size(); i++) {
            ((ButtonCmdPanelListener) v.elementAt(i)).buttonCmdActionPerformed(e);
        }
        if (flag == APPLY_BUTTON && !_applyAlwaysOn && b != null) {
            b.setEnabled(false);
        }
    }

    /**
     * Maps a button's press to its flag.
     */
    class ButtonListener implements ActionListener {
        final ButtonCmdPanel panel;

        ButtonListener(ButtonCmdPanel p) {
            panel = p;
        }

        public void actionPerformed(ActionEvent e) {
            for (int i = 0; i < ORDER.length; i++) {
                if (_buttons[i] == e.getSource()) {
                    panel.fireButtonPressed(ORDER[i]);
                    return;
                }
            }
        }
    }

    /**
     * Receives the presses as events that carry the pressed button's tag.
     */
    public interface CmdPanelListener extends java.util.EventListener {
        public void buttonPressed(CmdPanelEvent e);
    }

    /**
     * The press of a button, told by its tag (OK_TAG ...).
     */
    public static class CmdPanelEvent extends ActionEvent {
        public CmdPanelEvent(Object source, int id, String tag) {
            super(source, id, tag);
        }

        public String getButtonTagString() {
            return getActionCommand();
        }
    }

    /**
     * Hands the presses on to the listeners of the other event forms.
     */
    static class EventForwarder implements ButtonCmdPanelListener {
        final Object listener;

        EventForwarder(Object l) {
            listener = l;
        }

        public boolean equals(Object o) {
            return o instanceof EventForwarder && listener.equals(((EventForwarder) o).listener);
        }

        public int hashCode() {
            return listener.hashCode();
        }

        public void buttonCmdActionPerformed(ActionEvent e) {
            if (listener instanceof rma.swing.event.CmdPanelListener) {
                ((rma.swing.event.CmdPanelListener) listener).cmdPanelEventOccurred(
                        new rma.swing.event.CmdPanelEvent(e.getSource(), e.getID(), e.getActionCommand()));
            } else {
                ((ButtonCmdPanel.CmdPanelListener) listener).buttonPressed(
                        new ButtonCmdPanel.CmdPanelEvent(e.getSource(), e.getID(), e.getActionCommand()));
            }
        }
    }
}
