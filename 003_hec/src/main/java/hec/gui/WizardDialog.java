/*
 * Dialog that steps through WizardPanels stacked in a CardLayout, one card shown at a time. Each
 * panel names its next and back panels. setButtonState copies those names into the Next and Back
 * action commands, and actionPerformed switches to the named card, so navigation follows the
 * panels' own links rather than the order they were added. An empty next name turns Next into
 * Finish. Subclasses hook in through changingPanels, dialogCanceled and dialogFinished, and
 * callers add panels before calling setCurrentPanel to show one and set up the buttons.
 */
package hec.gui;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.BevelBorder;

import rma.swing.RmaJDialog;

/**
 * Defines a dialog that manages multiple WizardPanels.  The dialog has back, next
 * and cancel buttons.
 *
 */
public class WizardDialog extends RmaJDialog implements ActionListener
{

    private JButton _backButton;
    private JButton _nextButton;
    private JButton _cancelButton;

    private JPanel _topPanel;

    /**
     * Counts non-null panels passed to addWizardPanel; nothing in this class lowers it.
     */
    int _wizardPanelCount=0;

    /**
     * When true, Next is enabled only while the current panel reports itself valid. When false,
     * Next stays enabled and validity is checked only when it is clicked.
     */
    private boolean _validPanelControlsNextButton = false;
    /**
     * Created on first use and shared by every panel it gets attached to.
     */
    private PropertyChangeListener _validPanelChangeListener;
    
    /**
     * Creates a wizard dialog.
     * @param parent The owner of the dialog.
     * @param modal Whether the dialog is modal.
     */
    public WizardDialog(Frame parent,boolean modal)
    {
        super(parent,modal);
        // buildControls is called from the constructor, so an overriding subclass version runs
        // before the subclass's own field initializers.
        buildControls();
    }

    public WizardDialog(Dialog parent,boolean modal)
    {
        super(parent,modal);
        buildControls();
    }

    protected void buildControls()
    {
        getContentPane().setLayout(new GridBagLayout());

        // CardLayout keeps only the shown card visible, and getCurrentPanel relies on that to find
        // the current panel.
        _topPanel = new JPanel(new CardLayout());
        _topPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

        GridBagConstraints gbc = null;

        Insets is = null;

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;

        is = new Insets(5,5,0,5);
        gbc.insets = is;
        // Row 0 alone has vertical weight, so the panel area takes extra height; the separator and
        // button rows stretch only horizontally.
        getContentPane().add(_topPanel,gbc);

        JSeparator separator = new JSeparator();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        is = new Insets(5,5,0,5);
        gbc.insets = is;

        getContentPane().add(separator,gbc);

        JPanel buttonPanel = buildButtonPanel();

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.SOUTHEAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        is = new Insets(5,0,5,5);
        gbc.insets = is;

        getContentPane().add(buttonPanel,gbc);

        // Packing before setLocationRelativeTo lets the dialog be centred using its packed size.
        pack();

        this.setLocationRelativeTo(this.getParent());
        this.addWindowListener(new WizardDialogWindowListener(this));
        // Enter triggers Next, which acts as Finish on the last panel.
        getRootPane().setDefaultButton( _nextButton );
    }

    protected JPanel buildButtonPanel()
    {
        JPanel buttonPanel = new JPanel(new GridBagLayout());
        _backButton = new JButton("< Back");
        _backButton.setMnemonic('B');
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        // Only the Back cell has horizontal weight, and its NORTHEAST anchor pushes all three
        // buttons to the right edge.
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.fill = GridBagConstraints.NONE;
        Insets is = new Insets(5,5,0,0);
        gbc.insets = is;

        buttonPanel.add(_backButton,gbc);

        _nextButton = new JButton("Next >");
        _nextButton.setMnemonic('N');
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.fill = GridBagConstraints.NONE;
        is = new Insets(5,0,0,5);
        gbc.insets = is;

        buttonPanel.add(_nextButton,gbc);

        _cancelButton = new JButton("Cancel");
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.fill = GridBagConstraints.NONE;
        is = new Insets(5,15,0,0);
        gbc.insets = is;

        buttonPanel.add(_cancelButton,gbc);

        // All three buttons report to actionPerformed, which tells them apart by event source.
        _backButton.addActionListener(this);
        _nextButton.addActionListener(this);
        _cancelButton.addActionListener(this);

        return buttonPanel;
    }

    /**
     * Returns the first visible component that is a WizardPanel. With none visible it prints a
     * message and returns null, which setButtonState tolerates.
     */
    protected WizardPanel getCurrentPanel()
    {
        int componentCount = _topPanel.getComponentCount();
        Component component = null;
        for(int i = 0; i < componentCount; i++)
        {
            component = _topPanel.getComponent(i);
            if(component.isVisible())
            {
                if(component instanceof WizardPanel)
                {
                    return (WizardPanel)component;
                }
            }
        }
        System.out.println("no Wizard Panel found");
        return null;
    }

    public void setCurrentPanel(String panelName)
    {
        // A null name does nothing. A name with no matching card leaves CardLayout on the current
        // card, and setButtonState then refreshes for that card.
        if(panelName == null)
            return;
        CardLayout cl = (CardLayout)(_topPanel.getLayout());
        cl.show(_topPanel,panelName);
        setButtonState();
    }

    public void setButtonState()
    {
        WizardPanel currentPanel = getCurrentPanel();
        if(currentPanel == null)
            return;

        if(_validPanelChangeListener == null)
        {
            _validPanelChangeListener = new WizardDialogPropertyListener(this);
        }
        // Removing before adding keeps a panel from holding the listener twice when this runs
        // again for the same panel, for example through setValidPanelControlsNextButton.
        currentPanel.removePropertyChangeListener("VALID_PANEL_PROPERTY",_validPanelChangeListener);
        currentPanel.addPropertyChangeListener("VALID_PANEL_PROPERTY",_validPanelChangeListener);

        String nextPanelName = currentPanel.getNextPanelName();
        String backPanelName = currentPanel.getBackPanelName();
        // The names become action commands, so actionPerformed reads the target card straight from
        // the pressed button.
        _nextButton.setActionCommand(nextPanelName);
        _backButton.setActionCommand(backPanelName);

        // A null or empty next name marks the last step. The button then reads Finish, and
        // actionPerformed checks that text to finish instead of moving.
        if(nextPanelName == null || nextPanelName.length() <= 0)
        {
            _nextButton.setText("Finish");
        }
        else
        {
            _nextButton.setText("Next >");
        }

        if(backPanelName == null || backPanelName.length() <= 0)
        {
            _backButton.setEnabled(false);
        }
        else
        {
            _backButton.setEnabled(true);
        }

        String windowTitle = currentPanel.getWindowTitle();
        if(windowTitle == null)
            windowTitle = this.getTitle();

        // For example, a panel at index 1 among 4, with window title "Import", gives "2 out of 4 -
        // Import". The index is the card's position in _topPanel, so steps count in the order
        // panels were added.
        if(_showStepCount)
        {
            int currentPanelIndex = this.getWizardPanelIndex(currentPanel.getPanelName());
            int panelCount = this.getWizardPanelCount();

            StringBuffer sb = new StringBuffer();

            sb.append(currentPanelIndex+1);
            sb.append(" out of ");
            sb.append(panelCount);

            if(windowTitle != null)
            {
                sb.append(" - ");
                sb.append(windowTitle);
            }
            windowTitle = sb.toString();
            
        }

        if(windowTitle != null)
            this.setTitle(windowTitle);

        if(_validPanelControlsNextButton)
        {
            _nextButton.setEnabled(currentPanel.isValidPanel());
        }
        else
        {
            _nextButton.setEnabled(true);
        }
            
    }

    /**
     * False by default, so titles carry no step count unless it is turned on.
     */
    private boolean _showStepCount;
    public void setShowStepCount(boolean showIt)
    {
        _showStepCount = showIt;
    }

    /**
     * Next refuses to move off an invalid panel. On Finish it calls dialogFinished; otherwise it
     * calls goingToNextPanel before switching. Back switches without a validity check. Cancel
     * calls dialogCanceled and hides the dialog, leaving no command, so no switch follows.
     */
    @Override
    public void actionPerformed(ActionEvent ae)
    {
        Object eventSrc = ae.getSource();
        String actionCommand = null;
        if(eventSrc == _nextButton)
        {
            if(!getCurrentPanel().isValidPanel())
            {
                System.out.println("currentPanel isn't valid");
                return;
            }

            actionCommand = _nextButton.getActionCommand();
            if("Finish".equals(_nextButton.getText()))
            {
                dialogFinished();
                return;
            }
            else
            {
                getCurrentPanel().goingToNextPanel();
            }
        }
        else if(eventSrc == _backButton)
        {
            actionCommand = _backButton.getActionCommand();
        }
        else if(eventSrc == _cancelButton)
        {
            dialogCanceled();
            setVisible(false);
        }

        if(actionCommand != null)
        {
            // The old panel drops the validity listener before the switch. changingPanels runs
            // while the old card is still shown, and setCurrentPanel then attaches the listener to
            // the new card.
            getCurrentPanel().removePropertyChangeListener("VALID_PANEL_PROPERTY",_validPanelChangeListener);
            changingPanels(actionCommand);
            setCurrentPanel(actionCommand);
        }
    }

    /**
     * Empty hooks for subclasses.
     */
    protected void changingPanels(String newPanelName)
    {
    }

    protected void dialogCanceled()
    {
    }

    protected void dialogFinished()
    {
        // The default hides the dialog, so an override that should still close it must call super
        // or setVisible(false).
        setVisible(false);
    }


    public void addWizardPanel(WizardPanel panel)
    {
        if(panel == null)
            return;

        // The panel's name is its card key, so it must match the names other panels return as next
        // or back targets.
        _topPanel.add(panel.getPanelName(),panel);
        _wizardPanelCount++;
    }

    /**
     * Returns the position among all _topPanel components, counting non-wizard components too, or
     * -1 if no panel has that name.
     */
    public int getWizardPanelIndex(String panelName)
    {
        Component components[] = _topPanel.getComponents();
        for(int i = 0; i < components.length; i++)
        {
            if(components[i] instanceof WizardPanel)
            {
                WizardPanel panel = (WizardPanel)components[i];
                String thisPanelName = panel.getPanelName();
                if(thisPanelName.equals(panelName))
                    return i;
            }
        }

        return -1;
    }
    
    /**
     * Same search as getWizardPanelIndex, but returns the panel itself, or null.
     */
    public WizardPanel getWizardPanel(String panelName)
    {
        Component components[] = _topPanel.getComponents();
        for(int i = 0; i < components.length; i++)
        {
            if(components[i] instanceof WizardPanel)
            {
                WizardPanel panel = (WizardPanel)components[i];
                String thisPanelName = panel.getPanelName();
                if(thisPanelName.equals(panelName))
                    return panel;
            }
        }
        return null;
    }

    public int getWizardPanelCount()
    {
        return _wizardPanelCount;
    }

    public void setCancelButtonEnabled(boolean buttonEnabled)
    {
        _cancelButton.setEnabled(buttonEnabled);
    }

    public void setValidPanelControlsNextButton(boolean validPanelControlsNextButton)
    {
        _validPanelControlsNextButton = validPanelControlsNextButton;
        // Calls setButtonState so the new rule applies to Next at once.
        setButtonState();
    }
}
