/*
 * Builds a small date/time entry dialog with a message banner, a calendar date field, a 24-hour
 * time field and OK/Cancel buttons. A caller fills the fields through setValue, setDefaultText or
 * setDateTime, shows the dialog, then reads the ok flag and the field text or getDateTime.
 * acceptInput copies the date text into the response and sets ok to true, and cancelInput sets ok
 * to false. Both then hide the dialog through the overridden setVisible. When setVisible shows the
 * dialog, it is centered on its parent if the parent's bounds allow it.
 */
package hec.dataui.tx.awt;

import hec.heclib.util.HecTimeArray;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;
import java.util.TimeZone;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import rma.swing.DateTimeGroup;
import rma.swing.RmaJ24HourTimeField;
import rma.swing.RmaJCalendarField;
import rma.swing.RmaJDialog;

/**
 * InputDateTimeDialog
 */
public class InputDateDialog extends RmaJDialog
{
	/**
	 * Starts false and keeps its last value if the dialog is shown again, so callers should read
	 * it after each showing.
	 */
	public boolean ok;
    /**
     * Holds only the date field text captured by acceptInput; getValue returns an empty string
     * until OK has been accepted.
     */
    private String _userResponse = "";
	private String _message = "";

    private String     _defaultText = "";
    JLabel wrappingLabel_message;
    RmaJCalendarField dateField;
    RmaJ24HourTimeField timeField;
    JPanel panel_buttons;
    JPanel panel_text;
    JButton buttonOk;
    JButton buttonCancel;
	/**
	 * Created in initComponents over the date and time fields; setDateTime and getDateTime work
	 * only through it.
	 */
	DateTimeGroup dateTimeGroup;

    public String getTimeString()
    {
        // Reads the field directly, whether or not OK was pressed.
        return timeField.getText();
    }
    public String getDateString()
    {
        return dateField.getText();
    }
    public void   setDefaultText (String text)
    {
        _defaultText = text;
        // Only the date field gets the text; the time field keeps whatever it held.
        dateField.setText(_defaultText);
    }
    public void setMessage (String message)
    {
      // The HTML wrapper makes the label show the message centered, in white and at a smaller
      // size, over the dark cyan background set in initComponents.
      String htmlMessage = "<html><font color=white><center><font size=-1>" + 
         message +  "</html>";
      JTextArea jta = new JTextArea();
      jta.setText(htmlMessage);
      wrappingLabel_message.setText(jta.getText());
    }
    public void setValue(String text)
    {
        // An empty string leaves both fields as they are; a null argument throws
        // NullPointerException at length().
        if (text.length() < 1) return;
        String firstString = "";
        String secondString = "";
        String fs = "";
        String ss = "";
        StringTokenizer stripStringParm =
                new StringTokenizer(text, " ,;");
        int numTokens = stripStringParm.countTokens ();
        // With one token, or none (for example ",;"), the whole text goes to the date field and
        // the time field is set to an empty string.
        if (numTokens <= 1) fs = text;
        else
        {
            // Only the first two tokens are read; any further tokens are dropped.
            firstString = new String(stripStringParm.nextToken());
            secondString = new String(stripStringParm.nextToken());
            if (firstString.length() < secondString.length()) {
                fs = firstString;
                ss = secondString;
            }
            else {
                fs = firstString;
                ss = secondString;
            }

        }
        dateField.setText (fs);
        timeField.setText(ss);
    }
    public String getValue ()
    {
        return (_userResponse);
    }
	public void setDateTime( HecTimeArray dateTime, TimeZone timeZone) {
		// A null argument leaves that part, the date/time or the display zone, unchanged, so
		// either one can be updated alone.
		if( dateTime != null ) {
			dateTimeGroup.setDateTime(dateTime);
		}
		if( timeZone != null ) {
			dateTimeGroup.setDisplayTimeZone(timeZone);
		}
	}

	public HecTimeArray getDateTime()
	{
		return dateTimeGroup.getDateTime();
	}

    // Constructor
    public InputDateDialog(Frame parent, boolean modal)
    {
        super(parent, modal);
        // Every component exists once the constructor returns, so the setters can be called
        // straight after construction.
        initComponents ();
    }
    private void initComponents ()
    {
        GridBagLayout gridBagLayout1 = new GridBagLayout ();
        GridBagConstraints gridBagConstraints1;
        getContentPane ().setLayout (gridBagLayout1);
        // Kept hidden while the components are built; 300 by 143 pixels is only the starting size.
        setVisible (false);
        setSize (300, 143);
        wrappingLabel_message = new JLabel ();
        wrappingLabel_message.setDisplayedMnemonic('T');
        wrappingLabel_message.setText ("Text");
        wrappingLabel_message.setOpaque(true);
        wrappingLabel_message.setForeground(Color.white.brighter());
        wrappingLabel_message.setBackground(Color.cyan.darker().darker());
        wrappingLabel_message.setHorizontalAlignment(SwingConstants.CENTER);
        gridBagConstraints1 = new GridBagConstraints ();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.ipady = 20;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets (6, 4, 6, 4);
        // The content pane has one column: the message in row 0 takes the spare space both ways,
        // the date/time panel is row 1 and the buttons are row 2.
        getContentPane ().add (wrappingLabel_message, gridBagConstraints1);

        panel_buttons = new JPanel ();
        GridBagLayout gbl_panel_buttons = new GridBagLayout ();
        panel_buttons.setLayout (gbl_panel_buttons);
        gridBagConstraints1 = new GridBagConstraints ();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets (8, 10, 5, 10);
        getContentPane ().add (panel_buttons, gridBagConstraints1);

        buttonOk = new JButton ();
        buttonOk.setText ("OK");
        gridBagConstraints1 = new GridBagConstraints ();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.ipadx = 20;
        gridBagConstraints1.fill = GridBagConstraints.NONE;
        gridBagConstraints1.insets = new Insets (5, 10, 5, 10);
        panel_buttons.add (buttonOk, gridBagConstraints1);

        buttonCancel = new JButton ();
        buttonCancel.setText ("Cancel");
        buttonCancel.setBounds (96, 0, 84, 23);
        gridBagConstraints1 = new GridBagConstraints ();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.ipadx = 10;
        gridBagConstraints1.fill = GridBagConstraints.NONE;
        gridBagConstraints1.insets = new Insets (5, 10, 5, 10);
        panel_buttons.add (buttonCancel, gridBagConstraints1);

        panel_text = new JPanel ();
        GridBagLayout gbl_panel_text = new GridBagLayout ();
        panel_text.setLayout (gbl_panel_text);
        gridBagConstraints1 = new GridBagConstraints ();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets (5, 10, 5, 10);
        getContentPane ().add (panel_text, gridBagConstraints1);

        dateField = new RmaJCalendarField();
        // With the mnemonic 'T' set above, this link lets the label's keyboard shortcut move focus
        // to the date field.
        wrappingLabel_message.setLabelFor (dateField);
        gridBagConstraints1 = new GridBagConstraints ();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets (0, 0, 0, 8);
        panel_text.add (dateField, gridBagConstraints1);

        timeField = new RmaJ24HourTimeField();
        gridBagConstraints1 = new GridBagConstraints ();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.weightx = 1.0;
        // The extra horizontal padding keeps the time field wider than its text would make it.
        gridBagConstraints1.ipadx = 80;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets (0, 8, 0, 0);
        panel_text.add (timeField, gridBagConstraints1);
        setTitle ("Input Date/Time");
		// The group needs both fields, so it has to be created after they are built.
		dateTimeGroup = new DateTimeGroup(dateField, timeField);
        addWindowListener (new DialogWindowAdapter(this));
        DialogButtonListener dbl = new DialogButtonListener(this);
        buttonOk.addActionListener(dbl);
        buttonCancel.addActionListener(dbl);
        // ENTER acts as the OK button, ESC as the Cancel button
        registerEnterKey(true);
        registerEscapeKey(true);
    } // End of method initComponents ()

    public InputDateDialog (Frame parent,
                     String title,
                     boolean modal)
    {
        // Delegating first builds all components, and the given title then replaces the default
        // "Input Date/Time".
        this(parent, modal);
        this.setTitle(title);
    }
    /**
     * Standalone trial of the dialog: it tries the Windows look and feel, ignores any failure, and
     * shows a prefilled modal dialog.
     */
    public static void main (String[] args)
    {
        try
        {
            UIManager.setLookAndFeel(
            "com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        }
        catch (Exception e) { }
        InputDateDialog dlg = new InputDateDialog ( (Frame)null, true);
        // Two tokens here, so the date field gets "01Feb2000" and the time field "0130".
        dlg.setValue( "01Feb2000 0130");
        dlg.setMessage ("Enter new date/time");
        dlg.setVisible (true);
        if (dlg.ok)
        {
            // The field text is read only when OK was chosen.
            String s1 = dlg.getDateString();
            String s2 = dlg.getTimeString();
        }
    } // End of method main (String[] args)

    /**
    * Desired behavior is that this dialog will be centered on its parent
    * window, if possible.
    */
    public void setVisible (boolean value)
    {
        Rectangle rParent, rDlg;
        if (value)
        {
            if (getParent() != null)  // Desired behavior is that its centered on parent
            {
                rParent = getParent().getBounds();
                rDlg = getBounds();

                // If either center coordinate of the parent is zero, ignore relative centering
                if ((rParent.getCenterX() == 0) ||
                         (rParent.getCenterY() == 0))
                {
                    setLocation (60, 40);
                }
                else
                {
                    // Example: a parent at x=100 that is 800 wide and a dialog 300 wide give 100 +
                    // (800 - 300) / 2 = 350.
                    int startXPos = (rParent.x + (rParent.width - rDlg.width) / 2); 
                    int startYPos = (rParent.y + (rParent.height - rDlg.height) / 2); 
                    setLocation (startXPos, startYPos);
                }
            }
        }
        // Hiding skips all positioning and goes straight to the superclass.
        super.setVisible (value);
    }
    void handleWindowEvent (WindowEvent we)
    {
    }
    void acceptInput (ActionEvent e)
    {
        // Only the date text is kept as the response; the time is read separately through
        // getTimeString.
        _userResponse = dateField.getText();
        ok=true;
        hideDialog();
    }
    void cancelInput (ActionEvent e)
    {
        ok=false;
        hideDialog();
    }
    void hideDialog ()
    {
        // Goes through the overridden setVisible, which does no positioning when hiding.
        setVisible (false);
    }
}
