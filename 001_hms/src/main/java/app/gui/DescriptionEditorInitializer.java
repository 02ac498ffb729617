/*
 * Builds the description editor dialog's contents and shows it. It is queued onto the event thread
 * by the dialog's showEditor. It creates the text area from the target field's current text, wraps
 * it in a scroll pane under a heading, and adds right-aligned OK and Cancel buttons whose
 * listeners call back into the dialog. It stores the editor and buttons in the dialog's own
 * fields, so later calls to onOk and setEditable need this run to have happened first.
 */
package app.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import hms.ResourceLoader;
import hms.gui.components.DescriptionArea;
import hms.model.data.DataLimits;

/**
 * Builds, lays out and shows the components of the description editor dialog.
 */
class DescriptionEditorInitializer implements Runnable {
    DescriptionEditorInitializer(DescriptionEditorDialog dialog) {
        this.dialog = dialog;
    }
    final DescriptionEditorDialog dialog;

    @Override
    public void run() {
        dialog.setTitle(dialog.title);
        // The editor starts from the target field's text, so targetField must still be set;
        // hideAndDispose clears it, and a run after the dialog has closed fails here.
        dialog.editor = new DescriptionArea(dialog.targetField.getText(), DataLimits.Registry.getInstance());
        // Only vertical scrolling is offered, so long lines never get a horizontal bar.
        JScrollPane scroller = new JScrollPane(dialog.editor, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scroller.setBorder(new EmptyBorder(15, 10, 5, 10));

        // The heading is a disabled text field with black disabled text, so it reads as a fixed
        // label and takes no input or focus.
        JTextField label = new JTextField(ResourceLoader.getString("DescEditor_Description"));
        label.setOpaque(false);
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setEnabled(false);
        label.setDisabledTextColor(Color.black);
        scroller.setColumnHeaderView(label);
        scroller.setViewportBorder(BorderFactory.createLineBorder(Color.darkGray));

        dialog.okButton = new JButton(ResourceLoader.getString("DescEditor_OK"));
        dialog.okButton.setAlignmentX(JButton.RIGHT_ALIGNMENT);
        dialog.okButton.setAlignmentY(JButton.CENTER_ALIGNMENT);
        dialog.okButton.setToolTipText(ResourceLoader.getString("DescEditor_OK_Tip"));
        // Both listeners get this initializer rather than the dialog and reach the dialog through
        // its field when clicked.
        dialog.okButton.addActionListener(new DescriptionOkListener(this));        
        
        dialog.cancelButton = new JButton(ResourceLoader.getString("DescEditor_Cancel"));
        dialog.cancelButton.setAlignmentX(JButton.LEFT_ALIGNMENT);
        dialog.cancelButton.setAlignmentY(JButton.CENTER_ALIGNMENT);
        dialog.cancelButton.setToolTipText(ResourceLoader.getString("DescEditor_Cancel_Tip"));
        dialog.cancelButton.addActionListener(new DescriptionCancelListener(this));

        JPanel bottom = new JPanel();
        bottom.setBorder(new EmptyBorder(0, 0, 5, 4));
        // A trailing FlowLayout keeps the buttons at the right edge in the order they are added,
        // OK before Cancel.
        bottom.setLayout(new FlowLayout(FlowLayout.TRAILING));
        bottom.add(dialog.okButton);
        bottom.add(dialog.cancelButton);

        Container content = dialog.getContentPane();
        content.setLayout(new BorderLayout());
        content.add(scroller, BorderLayout.CENTER);
        content.add(bottom, BorderLayout.SOUTH);
  
        dialog.setSize(420, 240);
        dialog.setResizable(true);
        // Modality is set just before showing, so setVisible(true) blocks until the dialog is
        // closed; the steps after it run only once the editor is gone.
        dialog.setModal(true);
        // Centering comes after setSize, so it uses the final 420 by 240 size.
        dialog.setLocationRelativeTo(dialog.getParent());
        dialog.setVisible(true);
    }

}
