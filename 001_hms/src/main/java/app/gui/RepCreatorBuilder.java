package app.gui;

import hms.IconResources;
import hms.ResourceLoader;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Builds and shows the report creator dialog, so it is meant to be run on the event dispatch
 * thread. It fills in the comboBox, styleField and button fields on the dialog.
 */
class RepCreatorBuilder implements Runnable {

    /**
     * This dialog gets registered as the caret listener on the style field. It can be a different
     * instance from the one being built.
     */
    private final QueryDialog caretListener;
    final QueryDialog dialog;

    RepCreatorBuilder(QueryDialog dialog, QueryDialog l) {
        this.dialog = dialog;
        caretListener = l;
    }

    public void run() {
        // The label stays null unless mode is 0 or 1. Any other mode fails with a
        // NullPointerException at setHorizontalAlignment below.
        JLabel label = null;

        // Set the dialog title (mode 0: basin report, mode 1: run report).
        if (dialog.mode == 0) {
        	  dialog.setTitle(ResourceLoader.getString("RepCreator_Title_Basin"));
        } else if (dialog.mode == 1) {
      	  dialog.setTitle(ResourceLoader.getString("RepCreator_Title_Run"));
        }

        // Turn on resizability for the dialog.
        dialog.setResizable(true);

        // Build a label to denote the combo box.
        if (dialog.mode == 0) {
        	  label = new JLabel(ResourceLoader.getString("RepCreator_BasinLabel_L"));
        	  label.setToolTipText(ResourceLoader.getString("RepCreator_BasinLabel_TT"));
        } else if (dialog.mode == 1) {
      	  label = new JLabel(ResourceLoader.getString("RepCreator_RunLabel_L"));
      	  label.setToolTipText(ResourceLoader.getString("RepCreator_RunLabel_TT"));
        }
        label.setHorizontalAlignment(SwingConstants.TRAILING);

        // Build a combo box for the label.
        dialog.comboBox = new JComboBox();
        // setSelectedIndex(0) below needs this model to hold at least one entry. With an empty
        // model it throws IllegalArgumentException.
        dialog.comboBox.setModel(dialog.createModel());
        dialog.comboBox.setMinimumSize(dialog.comboMinimumSize());
        dialog.comboBox.setSelectedIndex(0);
        // Linking the label to the combo box lets the label's mnemonic move focus to it.
        label.setLabelFor(dialog.comboBox);

        // Build a label to go with the text field for the Style Map.
        JLabel stylePanelLabel = new JLabel(

            ResourceLoader.getString("RepCreator_StyleLabel_L"));

        stylePanelLabel.setToolTipText(


            ResourceLoader.getString("RepCreator_StyleLabel_TT"));

        stylePanelLabel.setHorizontalAlignment(SwingConstants.TRAILING);

        // Build a text field for the Style Map filename.
        dialog.styleField = new JTextField("",

            hms.model.data.DataLimits.defaults.getColumns());

        // Monitor the Text Field for changes to the field
        dialog.styleField.addCaretListener(caretListener);
        stylePanelLabel.setLabelFor(dialog.styleField);

        // Build a square button with an open file folder icon on it
        // for browsing to the Style Map file.
        dialog.browseButton = new JButton(IconResources.getIcon("DIALOG_OpenFile"));
        // The button takes the text field's heights on both axes, so it stays square and lines up
        // with the field in the same row.
        int mx = (int)dialog.styleField.getMaximumSize().getHeight();
        int mi  = (int)dialog.styleField.getMinimumSize().getHeight();
        int pf  = (int)dialog.styleField.getPreferredSize().getHeight();
        dialog.browseButton.setMaximumSize( new Dimension(mx,mx) );
        dialog.browseButton.setMinimumSize( new Dimension(mi,mi) );
        dialog.browseButton.setPreferredSize( new Dimension(pf,pf) );
        // The field has not been laid out yet, so its size may still be zero and the button would
        // be set to 0x0. The layout manager will size it again later in any case.
        mx = (int)dialog.styleField.getSize().getHeight();
        dialog.browseButton.setSize(mx,mx);
        dialog.browseButton.setAlignmentX(Component.LEFT_ALIGNMENT);
        dialog.browseButton.setAlignmentY(Component.CENTER_ALIGNMENT);
        dialog.browseButton.setToolTipText(

            ResourceLoader.getString("RepCreator_BrowseButton_TT"));

        dialog.browseButton.addActionListener(new BrowseAction(this));

        // Build a panel to hold all fields together.
        JPanel fieldPanel = new JPanel();
        GridBagLayout gridBag = new GridBagLayout();
        GridBagConstraints fieldConstraints = new GridBagConstraints();

        fieldPanel.setLayout(gridBag);

        // Set some default constraints for our fields.
        fieldConstraints.insets = new Insets(2, 2, 2, 2);
        // These defaults are shared by the whole grid. Each later add only overrides what differs,
        // so the order of the edits below matters.
        fieldConstraints.fill = GridBagConstraints.NONE;
        fieldConstraints.anchor = GridBagConstraints.EAST;
        fieldConstraints.gridheight = 1;
        fieldConstraints.gridwidth = 1;
        fieldConstraints.gridx = 0;
        fieldConstraints.gridy = 0;

        // Add the combo box label.
        gridBag.setConstraints(label, fieldConstraints);
        fieldPanel.add(label);

        // Add the Style Map label.
        fieldConstraints.gridy = 1;
        gridBag.setConstraints(stylePanelLabel, fieldConstraints);
        fieldPanel.add(stylePanelLabel);

        // Add the combo box.
        fieldConstraints.anchor = GridBagConstraints.WEST;
        fieldConstraints.gridx = 1;
        fieldConstraints.gridy = 0;
        fieldConstraints.gridwidth = 1;
        fieldConstraints.fill = GridBagConstraints.HORIZONTAL;
        // A weight of 0 keeps the combo box column from taking extra width. The style field below
        // takes it instead through weightx 1.0.
        fieldConstraints.weightx = 0;
        gridBag.setConstraints(dialog.comboBox, fieldConstraints);
        fieldPanel.add(dialog.comboBox);

        // Add the Style Map file location field.
        fieldConstraints.gridy = 1;
        // The field spans columns 1 and 2, so the browse button lands in column 3. Column 2 has
        // nothing else in it.
        fieldConstraints.gridwidth = 2;
        fieldConstraints.weightx = 1.0;
        gridBag.setConstraints(dialog.styleField, fieldConstraints);
        fieldPanel.add(dialog.styleField);

        // Add glue to the last column of the first row.
        fieldConstraints.gridx = 3;
        fieldConstraints.gridy = 0;
        // weightx is reset here because the style field set it to 1.0. Otherwise the spacer would
        // take part of the extra width too.
        fieldConstraints.weightx = 0;
        fieldConstraints.gridwidth = 1;
        Component spacer = Box.createGlue();
        gridBag.setConstraints(spacer, fieldConstraints);
        fieldPanel.add(spacer);


        // Put the Browse button below the spacer.
        fieldConstraints.anchor = GridBagConstraints.CENTER;
        // The fill is reset so the square button is not stretched to the column's width.
        fieldConstraints.fill = GridBagConstraints.NONE;
        fieldConstraints.gridx = 3;
        fieldConstraints.gridy = 1;
        gridBag.setConstraints(dialog.browseButton, fieldConstraints);
        fieldPanel.add(dialog.browseButton);

        // Create a VIEW button.
        dialog.viewButton = new JButton(

            ResourceLoader.getString("RepCreator_ViewButton_L"));

        dialog.viewButton.setAlignmentY(Component.CENTER_ALIGNMENT);
        dialog.viewButton.setToolTipText(

            ResourceLoader.getString("RepCreator_ViewButton_TT"));

        // The View button starts disabled. Something outside this builder, such as the caret
        // listener, has to enable it.
        dialog.viewButton.setEnabled(false);
        dialog.viewButton.addActionListener(new ViewAction(this));

        // Create a CANCEL button.
        dialog.cancelButton = new JButton(

            ResourceLoader.getString("RepCreator_CancelButton_L"));

        dialog.cancelButton.setAlignmentY(Component.CENTER_ALIGNMENT);
        dialog.cancelButton.setToolTipText(

            ResourceLoader.getString("RepCreator_CancelButton_TT"));

        dialog.cancelButton.addActionListener(new CancelAction(this));

        // Build a panel to hold the viewButton and cancelButton together.
        JPanel buttonPanel = new JPanel();
        FlowLayout buttonConstraints = new FlowLayout();

        // TRAILING puts View and Cancel at the end edge, which is the right side in left-to-right
        // locales.
        buttonConstraints.setAlignment(FlowLayout.TRAILING);
        buttonPanel.setLayout(buttonConstraints);
        buttonPanel.add(dialog.viewButton);
        buttonPanel.add(dialog.cancelButton);

        // Define the central content pane which holds all the
        // fieldPanel and buttonPanel.
        JPanel contentPane = new JPanel();

        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
        contentPane.add(fieldPanel);
        contentPane.add(Box.createVerticalStrut(7));
        contentPane.add(buttonPanel);
        contentPane.setBorder(

            new EmptyBorder(10, 10, 10, 10));

        // Assumes run() is called only once. A second call would add a second content panel beside
        // the first.
        dialog.getContentPane().add(contentPane);

        // Set the size of the entire panel.
        dialog.setSize(420, 180);

        // Set the dialog to be 'modal', so that other dialogs can't
        // be used while this one is up.
        dialog.setModal(true);

        // Set the default button accordingly.
        dialog.getRootPane().setDefaultButton(dialog.viewButton);

        // Open, centered with respect to the parent.
        dialog.setLocationRelativeTo(dialog.getParent());
        // The dialog is made visible last so that title, size, modality and location all apply
        // before it shows.
        dialog.setVisible(true);
    }
}
