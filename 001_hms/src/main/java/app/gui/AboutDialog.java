/*
 * Builds and shows a modal box naming the program with its version, build number and release date
 * from Version, with its title and labels taken from ResourceLoader. The constructor only sets the
 * owner, title and modality, and display builds the contents. Because the dialog is modal, display
 * blocks its caller until the dialog closes. The Close button, which is also the default button,
 * hides and disposes the dialog through AboutCloseListener.
 */
package app.gui;

import hms.IconResources;
import hms.ResourceLoader;
import hms.Version;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Modal dialog naming the program with its version, build and release date.
 */
public class AboutDialog extends JDialog {

    public AboutDialog(Frame owner) {
        // The third argument true makes the dialog modal, so setVisible(true) at the end of
        // display does not return until the dialog closes.
        super(owner, ResourceLoader.getString("About_Title"), true);
    }

    /**
     * Builds the contents and shows the dialog centred over its owner; returns once it is closed.
     */
    public void display() {
        // Zero rows with one column stacks the labels one per row, with as many rows as labels and
        // 4 pixels between them.
        JPanel textPanel = new JPanel(new GridLayout(0, 1, 0, 4));
        textPanel.add(new JLabel(ResourceLoader.getString("MainFrame_Title")));
        textPanel.add(new JLabel(ResourceLoader.getString("About_Version") + " " + Version.getVersion()));
        textPanel.add(new JLabel(ResourceLoader.getString("About_Build") + " " + Version.getBuildNumber()));
        textPanel.add(new JLabel(ResourceLoader.getString("About_Date") + " " + Version.getReleaseDate()));
        // The horizontal gap of 12 pixels separates the icon on the west from the text block.
        JPanel panel = new JPanel(new BorderLayout(12, 0));
        // EmptyBorder insets run top, left, bottom, right.
        panel.setBorder(new EmptyBorder(12, 12, 5, 11));
        panel.add(new JLabel(IconResources.getIcon("PROG_16")), BorderLayout.WEST);
        panel.add(textPanel, BorderLayout.CENTER);
        JButton closeButton = new JButton(ResourceLoader.getString("About_Close"));
        closeButton.addActionListener(new AboutCloseListener(this));
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        buttonPanel.add(closeButton);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(panel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // As the default button, Close also responds to Enter.
        getRootPane().setDefaultButton(closeButton);
        // pack must run before setLocationRelativeTo, which centres using the current size; both
        // must come before setVisible, which blocks.
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    /**
     * Closes the about dialog.
     */
    static class AboutCloseListener implements ActionListener {
        final AboutDialog dialog;

        AboutCloseListener(AboutDialog dialog) {
            this.dialog = dialog;
        }

        public void actionPerformed(ActionEvent event) {
            // Hiding ends the modal wait in display, and dispose then releases the window's native
            // resources.
            dialog.setVisible(false);
            dialog.dispose();
        }
    }
}
