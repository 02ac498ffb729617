/*
 * Shows a non-resizable dialog with a message and some of its Yes, No, OK and Cancel buttons. A
 * caller first picks the message and the button set with one of the setYesNoCancel, setYesNo,
 * setOKCancel or setOK methods, then shows the dialog. Once the dialog is hidden, the caller reads
 * the public flags. create() builds every control and wires the buttons to the handlers, which
 * record the pressed button and hide the dialog. setVisible recenters the dialog on its parent
 * each time it is shown.
 */
package rma.swing;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import rma.swing.list.RmaListModel;

/**
 * Message dialog with Yes, No, OK and Cancel buttons; the pressed button is
 * reported through the public flags.
 */
public class RmaMessageBox extends RmaJDialog {

    /**
     * Passes the owner and modality to RmaJDialog, then builds all controls through create().
     */
    public RmaMessageBox(java.awt.Frame owner, boolean modal) {
        super(owner, modal);
        create();
    }

    public RmaMessageBox(java.awt.Dialog parent, boolean modal) {
        super(parent, modal);
        create();
    }

    /**
     * Builds the controls and registers the button listeners.
     */
    protected void create() {
        //{{INIT_CONTROLS
        getContentPane().setLayout(new java.awt.BorderLayout(0, 0));
        setVisible(false);
        // Under the BorderLayout and FlowLayout used here, the layouts place panel2, panel1 and
        // the buttons themselves, so their setBounds values are replaced at layout time.
        setSize(402, 190);
        setLocation();
        panel2 = new java.awt.Panel();
        panel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 10, 10));
        panel2.setBounds(0, 147, 402, 43);
        this.getContentPane().add("South", panel2);
        buttonYes = new javax.swing.JButton();
        buttonYes.setText("Yes");
        buttonYes.setBounds(111, 10, 35, 23);
        panel2.add(buttonYes);
        buttonNo = new javax.swing.JButton();
        buttonNo.setText("No");
        buttonNo.setBounds(156, 10, 30, 23);
        panel2.add(buttonNo);
        buttonOK = new javax.swing.JButton();
        buttonOK.setText("OK");
        buttonOK.setBounds(196, 10, 31, 23);
        panel2.add(buttonOK);
        buttonCancel = new javax.swing.JButton();
        buttonCancel.setText("Cancel");
        buttonCancel.setBounds(237, 10, 53, 23);
        panel2.add(buttonCancel);
        panel1 = new java.awt.Panel();
        // With no layout manager, the bounds given to the list and the icon label below are what
        // place them.
        panel1.setLayout(null);
        panel1.setBounds(0, 0, 402, 147);
        this.getContentPane().add("Center", panel1);
        wrappingLabel1 = new JList<>();
        // A null background makes the list take its parent's background.
        wrappingLabel1.setBackground(null);
        wrappingLabel1.setBounds(70, 40, 305, 100);
        wrappingLabel1.setCellRenderer(createTitleListRenderer());
        panel1.add(wrappingLabel1);
        imageViewer1 = new javax.swing.JLabel();
        imageViewer1.setIcon(RmaImage.getImageIcon("Images/exclamation.gif"));
        imageViewer1.setBounds(25, 30, 35, 45);
        panel1.add(imageViewer1);
        this.setTitle("MessageBox");
        setResizable(false);
        //}}

        //{{REGISTER_LISTENERS
        SymAction lSymAction = new SymAction(this);
        buttonNo.addActionListener(lSymAction);
        buttonYes.addActionListener(lSymAction);
        buttonOK.addActionListener(lSymAction);
        buttonCancel.addActionListener(lSymAction);
        //}}
        this.setOKButtonSearchString(buttonOK.getText());
        // The Enter and Escape keys are registered by caption, here "OK" and "Cancel", through the
        // inherited RmaJDialog methods.
        this.setCancelButtonSearchString(buttonCancel.getText());
        this.registerEnterKey(true);
        this.registerEscapeKey(true);
    }

    /**
     * this(owner, modal) runs create(), which sets the title "MessageBox"; the setTitle call below
     * replaces it.
     */
    public RmaMessageBox(java.awt.Frame owner, String title, boolean modal) {
        this(owner, modal);
        setTitle(title);
    }

    public RmaMessageBox(java.awt.Dialog parent, String title, boolean modal) {
        this(parent, modal);
        setTitle(title);
    }

    /**
     * Shows each line of the message as an entry of the list.
     */
    private void setMessageText(String message) {
        // Newlines are not returned as tokens, so blank lines vanish: "a\n\nb" gives two entries
        // and an empty message gives none. A null message throws NullPointerException here.
        StringTokenizer token = new StringTokenizer(message, "\n", false);
        String[] values = new String[token.countTokens()];
        for (int i = 0; i < values.length; i++) {
            // countTokens is read before any token is consumed, so the array size matches the
            // number of loop steps.
            values[i] = (String) token.nextElement();
        }
        RmaListModel model = new RmaListModel(false, values);
        wrappingLabel1.setModel(model);
    }

    /**
     * Any exception from building the message is swallowed, leaving the previous list contents,
     * but the buttons are still switched.
     */
    public void setYesNoCancel(String message) {
        try {
            setMessageText(message);
        } catch (Exception ex) {
        }
        buttonYes.setVisible(true);
        buttonNo.setVisible(true);
        buttonOK.setVisible(false);
        buttonCancel.setVisible(true);
    }

    public void setYesNo(String message) {
        try {
            setMessageText(message);
        } catch (Exception ex) {
        }
        buttonYes.setVisible(true);
        buttonNo.setVisible(true);
        buttonOK.setVisible(false);
        buttonCancel.setVisible(false);
    }

    public void setOKCancel(String message) {
        try {
            setMessageText(message);
        } catch (Exception ex) {
        }
        buttonYes.setVisible(false);
        buttonNo.setVisible(false);
        buttonOK.setVisible(true);
        buttonCancel.setVisible(true);
    }

    public void setOK(String message) {
        try {
            setMessageText(message);
        } catch (Exception ex) {
        }
        buttonYes.setVisible(false);
        buttonNo.setVisible(false);
        buttonOK.setVisible(true);
        buttonCancel.setVisible(false);
    }

    //{{DECLARE_CONTROLS
    java.awt.Panel panel2;
    javax.swing.JButton buttonYes;
    javax.swing.JButton buttonNo;
    javax.swing.JButton buttonOK;
    javax.swing.JButton buttonCancel;
    java.awt.Panel panel1;
    javax.swing.JList wrappingLabel1;
    javax.swing.JLabel imageViewer1;
    //}}
    public boolean yes = false, no = false, ok = false, cancel = false;

    // button handlers: record the pressed button and close the dialog
    void handleNo(java.awt.event.ActionEvent event) {
        // Each handler sets only its own flag and hides the dialog; none of them clears the other
        // flags.
        no = true;
        setVisible(false);
    }

    void handleYes(java.awt.event.ActionEvent event) {
        yes = true;
        setVisible(false);
    }

    void handleOk(java.awt.event.ActionEvent event) {
        ok = true;
        setVisible(false);
    }

    void handleCancel(java.awt.event.ActionEvent event) {
        cancel = true;
        setVisible(false);
    }

    /**
     * Centers the dialog on its parent when it is shown.
     */
    public void setVisible(boolean state) {
        if (state) {
            // Centers on the parent. For example, a parent at x=100 with width 600 and a dialog
            // 402 wide gives x = 100 + (600 - 402) / 2 = 199; y is worked out the same way.
            Rectangle r = getParent().getBounds();
            Rectangle rc = getBounds();
            setLocation(r.x + (r.width - rc.width) / 2, r.y + (r.height - rc.height) / 2);
        }
        super.setVisible(state);
    }

    /**
     * Creates the renderer for the message lines.
     */
    protected ListCellRenderer createTitleListRenderer() {
        return new RmaListCellButtonRenderer() {

            // each line is shown as a plain label
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                    boolean cellHasFocus) {
                // Values that are not strings are shown through toString().
                if (!(value instanceof String)) {
                    return new JLabel(value.toString());
                }
                // Trimming drops leading and trailing spaces on each line; isSelected and
                // cellHasFocus are ignored, so lines never show as selected.
                String str = ((String) value).trim();
                return new JLabel(str);
            }
        };
    }

    public static void main(String[] args) {
        JFrame f = new JFrame();
        f.setLocation(200, 200);
        f.setSize(200, 200);
        f.setVisible(true);
        // The private setMessageText is reachable here because main is in the same class.
        RmaMessageBox b = new RmaMessageBox(f, "Test Title", true);
        b.setMessageText("This is a \nTest of a Message\nWith new Line Characters");
        b.setLocation(200, 200);
        b.pack();
        b.setLocationRelativeTo(f);
        // setVisible(true) recenters on f, replacing the positions set by setLocation and
        // setLocationRelativeTo above.
        b.setVisible(true);
    }
}
