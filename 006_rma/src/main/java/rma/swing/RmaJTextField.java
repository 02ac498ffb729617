package rma.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

import rma.lang.Modifiable;
import rma.lang.ModifiedEventControl;
import rma.swing.text.RmaDocument;

/**
 * The <b>RmaJTextField</b> class is a text field that can trim its text,
 * change its color when modified and report modifications to its parent.
 */
public class RmaJTextField extends JTextField implements javax.swing.event.DocumentListener, RmaValidComponent,
        java.awt.event.FocusListener, java.awt.event.MouseMotionListener, FormManagementListener, Modifiable,
        ModifiedEventControl, EditableComponent {

    /**
     * Set to true by replaceSelection and by the document listener, and only cleared through
     * setModified(false). While _ignoreModifiedEvents is true, setModified leaves both the flag
     * and the foreground alone.
     */
    private boolean _modified = false, // has data been changed
            _ignoreModifiedEvents; // don't change modified field
    /**
     * Non-null only after setChangeColor with a color, which is also when this field is registered
     * as its own document listener. setChangeColor(null) removes the listener but keeps this
     * value, so setModified(false) can still reset a foreground of that color.
     */
    java.awt.Color _changeColor = null; // new value set when modified
    boolean _emptyOk = true, // can field be empty ?
            _showError = true; // show error msg when not valid data
    // used with Min/Max table contraints
    protected RmaJTable _minMaxTable = null;
    protected int _minMaxTableCol = -1;
    // status line usage fields
    protected JTextComponent _statusLine = null;
    protected String _statusText = null;
    protected String _name = null;
    protected java.awt.Window _parentWindow = null;
    protected boolean _modifiable = true; // field changable by user
    protected boolean _trimTxt = false; // remove white space when getText() called?
    /**
     * Read once when the class loads, so a later change of look and feel does not update this
     * color.
     */
    private static final Color DISABLED_COLOR = UIManager.getColor("TextField.disabledBackground");
    private boolean _showingErrorMessage = false;
    private boolean _forwardModifiedEvents = true;
    private ToolTipWindow _tooltipwindow;

    static {
        /*
         * if no "NumericField.font" is set in the UIManager, define a
         * monospaced one with the size of the text field font
         */
        if (UIManager.getFont("NumericField.font") == null) {
            Font font = UIManager.getFont("TextField.font");
            if (font != null) {
                // Only the size is taken from the text field font. The family is always plain
                // monospaced.
                UIManager.put("NumericField.font", new Font("monospaced", Font.PLAIN, font.getSize()));
            }
        }
    }

    /**
     * Removes the ENTER key binding from the text field keymap.
     */
    public static void removeAWTEnterKeyCompatibility() {
        // The keymap is shared by all text fields, so removing the binding on a throwaway instance
        // affects every field that uses that keymap.
        RmaJTextField field = new RmaJTextField();
        KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        field.getKeymap().removeKeyStrokeBinding(ks);
    }

    /**
     * Constructs a new text field with the given text and number of columns.
     * 
     * @param initialString
     *            the text to display, or <code>null</code>
     * @param columns
     *            the number of columns
     * @exception IllegalArgumentException
     *                if <code>columns</code> is less than 0
     */
    public RmaJTextField(String initialString, int columns) {
        super(initialString, columns);
        // Every constructor sets some tool tip text so the field is registered with the tool tip
        // manager and getToolTipText can supply the overflow text. An empty string is still passed
        // to super.getToolTipText as empty, so that path is used.
        this.setToolTipText("");
        initialize();
    }

    /**
     * Constructs a new text field with the given document, text and number
     * of columns.
     * 
     * @param doc
     *            the text storage to use. If null, will call
     *            createDefaultModel to create one.
     * @param initialString
     *            the text to display, or <code>null</code>
     * @param columns
     *            the number of columns
     * @exception IllegalArgumentException
     *                if <code>columns</code> is less than 0
     */
    public RmaJTextField(javax.swing.text.Document doc, String initialString, int columns) {
        super(doc, initialString, columns);
        this.setToolTipText("");
        initialize();
    }

    /**
     * Constructs a new empty text field with the given number of columns.
     *
     * @param columns
     *            the number of columns
     * @exception IllegalArgumentException
     *                if <code>columns</code> is less than 0
     */
    public RmaJTextField(int columns) {
        super(columns);
        this.setToolTipText("");
        initialize();
    }

    public RmaJTextField() {
        this.setToolTipText(""); // turns on support for ToolTipText in the RmaJTextField
        initialize();
    }

    /**
     * Constructs a new text field showing the given text.
     * 
     * @param string the text to display
     */    
    public RmaJTextField(String string) {
        super(string);
        this.setToolTipText("");
        initialize();
    }

    /**
     * Common setup for all constructors.
     */
    private void initialize() {
        // we don't want a flashing caret
        javax.swing.text.Caret caret = this.getCaret();
        // A blink rate of 0 keeps the caret shown all the time.
        if (caret != null) {
            caret.setBlinkRate(0);
        }
        // on older Java versions the field listens to its own focus changes
        if (rma.util.RMAIO.getJavaVersion() < 2) {
            // On newer versions focusLost validation is not wired up here, so validation on focus
            // loss only happens when a caller adds this field as a focus listener.
            this.addFocusListener(this);
        }
        this.addMouseListener(new java.awt.event.MouseAdapter() {

            @Override
            public void mouseClicked(java.awt.event.MouseEvent event) {
                // show the edit popup menu on a right click
                if (SwingUtilities.isRightMouseButton(event)) {
                    popupMenuAction(event.getPoint());
                }
            }  // end mouseClicked()

            @Override
            public void mouseExited(java.awt.event.MouseEvent event) {
                // clear the status line help shown by this field when the mouse leaves it
                if ((_statusLine != null) && (_statusText != null) && _statusText.equals(_statusLine.getText())) {
                    _statusLine.setText("");
                }
            }
        });
        // tooltip window capability?
        if (Boolean.getBoolean("TextField.additionalInfo")) {
            AbstractAction action = new AbstractAction("ToolTipWindow") {

                @Override
                public void actionPerformed(ActionEvent event) {
                    showToolTipWindow();
                }
            };
            this.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "tooltipwindow");
            this.getActionMap().put("tooltipwindow", action);
            this.addFocusListener(new java.awt.event.FocusListener() {

                @Override
                public void focusGained(FocusEvent eve) {
                }

                @Override
                public void focusLost(FocusEvent eve) {
                    // Temporary losses, such as to a popup or a window switch, keep the window
                    // open. So does moving focus into the tool tip window itself.
                    if (eve.isTemporary()) {
                        return;
                    }
                    if (_tooltipwindow == null) {
                        return;
                    }
                    Component comp = eve.getOppositeComponent();
                    if (comp == null) {
                        return;
                    }
                    if (SwingUtilities.windowForComponent(comp) != _tooltipwindow) {
                        _tooltipwindow.dispose();
                    }
                }
            });
        }
    }

    protected void showToolTipWindow() {
        String txt = super.getToolTipText();
        // No window is created for a missing or empty tip. Only the raw tip is used here, never
        // the overflow text or the F2 hint added in getToolTipText.
        if ((txt == null) || (txt.length() == 0)) {
            return;
        }
        if (_tooltipwindow == null) {
            // The overridden dispose() clears the reference, so the next F2 press builds a fresh
            // window. While one is open, F2 does nothing.
            _tooltipwindow = new ToolTipWindow(this, txt) {

                @Override
                public void dispose() {
                    super.dispose();
                    _tooltipwindow = null;
                }
            };
        }
    }

    protected void popupMenuAction(java.awt.Point pt) {
        JPopupMenu popup = new JPopupMenu();
        // Cut requires both a selection and an editable, enabled field. Copy needs only a
        // selection, and Select All is always offered.
        boolean paste = isEditable() && isEnabled();
        boolean marked = (getSelectedText() != null);
        java.awt.event.ActionListener listener = new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent ev) {
                Object obj = ev.getSource();
                if (!(obj instanceof JMenuItem)) {
                    return;
                }
                // Menu items are told apart by their component name, not their label, so the
                // labels can change without breaking dispatch.
                String str = ((JMenuItem) obj).getName();
                if ("cut".equals(str)) {
                    RmaJTextField.this.cut();
                } else if ("copy".equals(str)) {
                    RmaJTextField.this.copy();
                } else if ("paste".equals(str)) {
                    RmaJTextField.this.paste();
                } else if ("selectall".equals(str)) {
                    RmaJTextField.this.selectAll();
                }
            }
        };
        if (paste && marked) {
            JMenuItem jmi = new JMenuItem("Cut");
            jmi.setName("cut");
            jmi.addActionListener(listener);
            popup.add(jmi);
        }
        if (marked) {
            JMenuItem jmi = new JMenuItem("Copy");
            jmi.setName("copy");
            jmi.addActionListener(listener);
            popup.add(jmi);
        }
        if (paste) {
            JMenuItem jmi = new JMenuItem("Paste");
            jmi.setName("paste");
            jmi.addActionListener(listener);
            popup.add(jmi);
        }
        popup.addSeparator();
        JMenuItem jmi = new JMenuItem("Select All");
        jmi.setName("selectall");
        jmi.addActionListener(listener);
        popup.add(jmi);
        popup.show(this, pt.x, pt.y);
    }

    @Override
    public void replaceSelection(String str) {
        super.replaceSelection(str);
        // Marks the field modified even when change-color tracking is off and no document listener
        // is registered. With a listener, setModified(true) runs again from
        // insertUpdate/removeUpdate, which is harmless.
        setModified(true);
    }

    /**
     * Enables or disables the field. The background shows the disabled
     * color unless the field is both enabled and editable.
     * 
     * @param enable
     * 		true to enable the field
     */
    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        // The background follows both the enabled and editable states. setEditable repeats this
        // rule so either call order ends with the same color.
        if (enable && isEditable()) {
            setBackground(UIManager.getColor("TextField.background"));
        } else {
            setBackground(DISABLED_COLOR);
        }
    }

    /**
     * Sets whether the field is editable. The background shows the disabled
     * color unless the field is both enabled and editable.
     * 
     * @param		enable true to make the field editable
     */
    @Override
    public void setEditable(boolean enable) {
        super.setEditable(enable);
        if (enable && isEnabled()) {
            setBackground(UIManager.getColor("TextField.background"));
        } else {
            setBackground(DISABLED_COLOR);
        }
    }

    /**
     * set the color the RmaJTextField component will change to when
     * a component is modified.
     * <p>
     * To turn off the colorchange property, set the color to be null.
     * 
     * @param color
     * 			color for triggering color change
     */
    public void setChangeColor(java.awt.Color color) {
        if (color == null) {
            // turn off the colorchange feature
            getDocument().removeDocumentListener(this);
        } else {
            // Removes any earlier registration before adding, so changing the color does not
            // register the listener twice, and a color set after setChangeColor(null) registers
            // it again.
            getDocument().removeDocumentListener(this);
            // listen for document changes
            getDocument().addDocumentListener(this);
            _changeColor = color;
        }
    }

    /**
     * Sets the document; a null document is ignored.
     *
     * @param	doc	the text storage to use
     */
    @Override
    public void setDocument(javax.swing.text.Document doc) {
        // Ignoring null keeps getDocument non-null, which setMaxLength, the change-color listener
        // and the other document casts rely on.
        if (doc == null) {
            return;
        }
        super.setDocument(doc);
    }

    /**
     * This method is required by the DocumentListener to respond to
     * changeUpdate() events.
     */
    @Override
    public void changedUpdate(javax.swing.event.DocumentEvent e) {
    }

    /**
     * This method is required by the DocumentListener to respond to
     * insertUpdate() events.
     */
    @Override
    public void insertUpdate(javax.swing.event.DocumentEvent e) {
        // Any insert, including a programmatic setText, recolors the text and marks the field
        // modified. Callers that load values should set ignore-modified first.
        if (_changeColor != null) {
            this.setForeground(_changeColor);
        }
        setModified(true); // value has been modified
    }

    /**
     * This method is required by the DocumentListener to respond to
     * removeUpdate() events.
     */
    @Override
    public void removeUpdate(javax.swing.event.DocumentEvent e) {
        if (_changeColor != null) {
            this.setForeground(_changeColor);
        }
        setModified(true); // value has been modified
    }

    /**
     * Sets whether the field may be left empty and fires an "emptyOk"
     * property change.
     * 
     * @param		valid - true if the field may be empty
     */
    public void setEmptyOk(boolean valid) {
        boolean oldValue = _emptyOk;
        _emptyOk = valid;
        firePropertyChange("emptyOk", oldValue, _emptyOk);
    }

    /**
     * Report if the field may be left empty.
     * 
     * @return	value of emptyOk field (boolean)
     */
    public boolean isEmptyOk() {
        return _emptyOk;
    }

    /**
     * display class specific error message. Beeps instead when error
     * messages are turned off; only one message is shown at a time.
     * 
     * @param		msg - string message to display
     */
    public void errorMsg(String msg) {
        // With messages off, the user only hears a beep. The guard flag and dialog are skipped
        // entirely.
        if (!_showError) {
            java.awt.Toolkit.getDefaultToolkit().beep();
            return;
        }
        // Only one dialog can be queued or showing at a time. Further calls return silently until
        // the posted runnable resets the flag.
        synchronized (this) {
            // Thread Safety
            if (_showingErrorMessage) {
                return;
            }
            _showingErrorMessage = true;
            this.notify();
        }
        RmaJTextField form = this;
        String message = msg;
        if( _parentWindow == null ) {
            _parentWindow = 
                (java.awt.Window)javax.swing.SwingUtilities.getAncestorOfClass(java.awt.Window.class,this);
        }
        javax.swing.SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                // If the field is hidden or disabled when the runnable runs, no dialog appears,
                // but the flag is still cleared below.
                if (form.isEnabled() && form.isShowing()) {
                    // the input verifier is suspended while the dialog is up
                    InputVerifier iv = form.getInputVerifier();
                    // Removing the verifier stops it from blocking focus moving into the modal
                    // dialog and from re-running and stacking messages. It is restored once the
                    // dialog closes.
                    form.setInputVerifier(null);
                    JOptionPane.showMessageDialog(form, message, "", JOptionPane.ERROR_MESSAGE);
                    form.setInputVerifier(iv);
                }
                synchronized (form) {
                    form._showingErrorMessage = false;
                    form.notify(); // Thread Safe
                }
            }
        });
    }

    /**
     * Take keyboard focus.
     */
    public void takeFocus() {
        // Deferred to the event thread so the request runs after the current event, such as a
        // focus loss being handled, has finished.
        javax.swing.SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                RmaJTextField.this.requestFocus();
            }
        });
    }

    /**
     * return the status of the data possesed by this GUI component.
     * 
     * @param errorout - flag to execute errorMsg() method
     * @return		true if valid data, false otherwise
     */
    @Override
    public boolean isValid(boolean errorout) {
        return validateData(errorout);
    }

    @Override
    public void focusGained(java.awt.event.FocusEvent e) {
    }

    @Override
    public void focusLost(java.awt.event.FocusEvent e) {
        if (e.isTemporary()) {
            return;
        }
        // Skipped for table cell editors, whose values are committed and validated through the
        // table.
        if (this.getParent() instanceof JTable) {
            // table cell editors are not validated here
            return;
        }
        Container parent = this.getParent();
        if (parent == null) {
            return;
        }
        // Validation on focus loss is skipped while the parent is hidden, such as when a dialog is
        // closing, so no error pops up for a form that is no longer on screen.
        if (parent.isVisible()) {
            validateData(true);
        }
    }

    /**
     * set whether getText() removes leading and trailing white space.
     */
    public void setTrimWhiteSpace(boolean remov) {
        _trimTxt = remov;
    }

    public void setShowErrorMsg(boolean flag) {
        _showError = flag;
    }

    /**
     * Checks the data of the field; always valid here, subclasses
     * override this.
     */
    protected boolean validateData(boolean msg) {
        return true;
    }

    /**
     * set the tablecontrol field that links this field to a RmaJTable
     *
     * @param rmats - the RmaJTable instance
     * @param col - the table column value associated with this RmaJTextField
     */
    public void setMinMaxTable(RmaJTable rmats, int col) {
        _minMaxTable = rmats;
        _minMaxTableCol = col;
        if (_minMaxTable != null) {
            // Each call registers the column with the table again. A null table only clears the
            // link.
            _minMaxTable.addTableMinMaxTracker(_minMaxTableCol);
        }
    }

    /**
     * set the status line field that this component should send it's
     * help messages to.
     */
    public void setStatusLineField(JTextComponent lineUpdate, String help) {
        // The status line and text are kept, and only the mouse motion listener is removed.
        if (lineUpdate == null) {
            removeMouseMotionListener(this);
            lineUpdate = null;
            return;
        }
        // An empty or null help text leaves any earlier status line setup unchanged.
        if ((help == null) || (help.length() <= 0)) {
            return;
        }
        addMouseMotionListener(this);
        _statusLine = lineUpdate;
        _statusText = help;
    }

    public void mouseDragged(java.awt.event.MouseEvent evt) {
    }

    public void mouseMoved(java.awt.event.MouseEvent evt) {
        // MouseMotionListener only receives moved and dragged events, so the help is shown on a
        // move and cleared by the mouse listener when the mouse leaves the field.
        if ((evt.getID() == java.awt.event.MouseEvent.MOUSE_MOVED) && !_statusText.equals(_statusLine.getText())) {
            _statusLine.setText(_statusText);
        } else if (evt.getID() == java.awt.event.MouseEvent.MOUSE_EXITED) {
            _statusLine.setText("");
        }
    }

    /**
     * Names are held in _name rather than in the component's own name property, and they show up
     * in the debug tool tip.
     */
    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public String getToolTipText(MouseEvent event) {
        // Holding Alt, Ctrl and Shift shows a diagnostic tip with the class, state, name and text
        // in place of the normal tip.
        if ((event.isAltDown() == true) && (event.isControlDown() == true) && (event.isShiftDown() == true)) {
            StringBuffer buf = new StringBuffer(256);
            buf.append("<html><b>Class:</b>").append(this.getClass().getName());
            buf.append("<br><b>Enabled:</b>").append(this.isEnabled());
            buf.append("<br><b>Editable:</b>").append(this.isEditable());
            buf.append("<br><b>Name:</b>").append(this.getName());
            buf.append("<br><b>Text:</b>").append(this.getText());
            buf.append("</html>");
            return buf.toString();
        }
        return super.getToolTipText(event);
    }

    @Override
    public String getToolTipText() {
        String tip = super.getToolTipText();
        if ((tip == null) || (tip.length() == 0)) {
            // show the text as tip when it doesn't fit the width
            String text = getText();
            FontMetrics metrics = getFontMetrics(getFont());
            int length = metrics.stringWidth(text);
            // Text wider than the field in pixels is returned as the tip, without the F2 hint. For
            // example, text measuring 180 pixels in a 120-pixel field is shown whole as the tip.
            if (length > getWidth()) {
                return text;
            }
        }
        return fixToolTip(tip);
    }

    protected String fixToolTip(String tip) {
        if ((tip == null) || (tip.length() == 0)) {
            return tip;
        }
        if (Boolean.getBoolean("TextField.additionalInfo")) {
            // HTML tips lose their closing tag, which is 7 characters, before the hint is
            // appended, so the result still has a single </html>. Plain tips are wrapped in new
            // html tags.
            if (tip.startsWith("<")) {
                if (tip.endsWith("</html>")) {
                    tip = tip.substring(0, tip.length() - 7);
                }
                tip = tip.concat("<br><br><hr><br><center>Press F2 for more info</center></html>");
            } else {
                tip = "<html>".concat(tip).concat("<br><br><hr><br>Press F2 for more info</html>");
            }
        }
        return tip;
    }

    public void clearPerformed() {
        this.setText("");
    }

    /**
     * Returns the text, trimmed of leading and trailing white space when
     * trimming is turned on.
     */
    @Override
    public String getText() {
        String value = super.getText();
        if (_trimTxt) {
            // With trimming on, every caller of getText gets trimmed text, including the tool tip
            // width check and the debug tip, while the document keeps the spaces.
            value = value.trim();
        }
        return value;
    }

    public boolean isModified() {
        return _modified;
    }

    public void setModified(boolean flag) {
        if (_ignoreModifiedEvents) {
            return;
        }
        _modified = flag;
        // Clearing the flag restores the default foreground only when the current color is the
        // change color, so a color set some other way is kept.
        if ((flag == false) && (this.getForeground().equals(_changeColor))) {
            this.setForeground(UIManager.getColor("TextField.foreground"));
        }
        // Only a true flag is passed up through the parent chain. Clearing never notifies parents.
        if ((flag == false) || (!forwardModifiedEvents())) {
            return;
        }
        rma.util.RMAUtil.setParentModified(this);
    }

    public boolean forwardModifiedEvents() {
        return getForwardModifiedEvents();
    }

    public boolean getForwardModifiedEvents() {
        return _forwardModifiedEvents;
    }

    public void setFowardModifiedEvents(boolean flag) {
        _forwardModifiedEvents = flag;
    }

    public static final boolean isCursorKey(int code) {
        if ((code == KeyEvent.VK_RIGHT) || (code == KeyEvent.VK_LEFT) || (code == KeyEvent.VK_UP)
                || (code == KeyEvent.VK_DOWN) || (code == KeyEvent.VK_END) || (code == KeyEvent.VK_HOME)
                || (code == KeyEvent.VK_ALT) || (code == KeyEvent.VK_CAPS_LOCK) || (code == KeyEvent.VK_CONTROL)
                || (code == KeyEvent.VK_SHIFT) || (code == KeyEvent.VK_NUM_LOCK) || (code == KeyEvent.VK_PAGE_UP)
                || (code == KeyEvent.VK_PAGE_DOWN)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Once setModifiable(false) is called, this method is ignored, though setEditable can still be
     * called directly.
     */
    public void setIsEditable(boolean flag) {
        if (_modifiable) {
            setEditable(flag);
        }
    }

    public void setModifiable(boolean flag) {
        _modifiable = flag;
    }

    public void setMaxLength(int length) {
        javax.swing.text.Document doc = this.getDocument();
        // These length and case settings have an effect only when the document is an RmaDocument,
        // as createDefaultModel makes. Any other document ignores them.
        if (doc instanceof RmaDocument) {
            ((RmaDocument) doc).setLength(length);
        }
    }

    public int getMaxLength() {
        javax.swing.text.Document doc = this.getDocument();
        if (doc instanceof RmaDocument) {
            return ((RmaDocument) doc).getMaxLength();
        }
        // A return of -1 means the document is not an RmaDocument.
        return -1;
    }

    public void setUppercaseOnly(boolean flag) {
        javax.swing.text.Document doc = this.getDocument();
        // A true flag turns uppercase on; false turns case conversion off.
        if (doc instanceof RmaDocument) {
            if (flag) {
                ((RmaDocument) doc).setUppercase();
            } else {
                ((RmaDocument) doc).setMixedCase();
            }
        }
    }

    public void setLowercaseOnly(boolean flag) {
        javax.swing.text.Document doc = this.getDocument();
        // A true flag turns lowercase on; false turns case conversion off.
        if (doc instanceof RmaDocument) {
            if (flag) {
                ((RmaDocument) doc).setLowercase();
            } else {
                ((RmaDocument) doc).setMixedCase();
            }
        }
    }

    public void setIgnoreModifiedEvents(boolean flag) {
        _ignoreModifiedEvents = flag;
    }

    public boolean isIgnoringModifiedEvents() {
        return getIgnoreModifiedEvents();
    }

    public boolean getIgnoreModifiedEvents() {
        return _ignoreModifiedEvents;
    }

    /**
     * Creates the default document model.
     *
     * @return 		a new RmaDocument
     */
    @Override
    protected javax.swing.text.Document createDefaultModel() {
        return new RmaDocument();
    }
} // class
