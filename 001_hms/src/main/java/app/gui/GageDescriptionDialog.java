package app.gui;

import hms.ResourceLoader;
import hms.model.ElementComputeTarget;
import hms.model.basin.Zone;
import hms.model.data.TimeSeriesGage;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Modal dialog that edits the description of a zone, a time-series gage or a model (basin or
 * meteorologic); OK keeps the text, Cancel drops it. A model read from its file for the dialog
 * (standalone, or from file) is written back to that file on OK.
 */
public class GageDescriptionDialog extends JDialog implements ActionListener {

    private Zone zone;
    private TimeSeriesGage gage;
    private ElementComputeTarget model;
    private boolean standalone = false;
    private String fileName = null;
    private JTextArea textArea;
    private JButton okButton;

    public GageDescriptionDialog(Dialog owner, Zone zone) {
        super(owner, true);
        this.zone = zone;
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    }

    public GageDescriptionDialog(Dialog owner, TimeSeriesGage gage) {
        super(owner, true);
        this.gage = gage;
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    }

    public GageDescriptionDialog(Dialog owner, ElementComputeTarget model) {
        super(owner, true);
        this.model = model;
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    }

    /**
     * @param standalone true when the model was loaded for this dialog and is not the project's
     * open one, so that OK writes it to its file
     */
    public void setStandalone(boolean standalone) {
        this.standalone = standalone;
    }

    public void setFromFile(boolean fromFile) {
        setStandalone(fromFile);
    }

    /**
     * @param fileName the file the model was read from
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void display() {
        showDialog();
    }

    private String itemName() {
        if (zone != null) {
            return zone.getName();
        }
        return gage != null ? gage.getGageName() : model.getName();
    }

    private String itemDescription() {
        String text;
        if (zone != null) {
            text = zone.getDescription();
        } else {
            text = gage != null ? gage.getDescription() : model.getDescription();
        }
        return text == null ? "" : text;
    }

    /**
     * Lays out the dialog and shows it; returns once it is closed.
     */
    public void showDialog() {
        setTitle(ResourceLoader.getString("DescEditor_Description") + " [" + itemName() + "]");
        textArea = new JTextArea(itemDescription());
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        JScrollPane scroll = new JScrollPane(textArea);
        scroll.setPreferredSize(new Dimension(360, 140));
        okButton = new JButton(ResourceLoader.getString("DescEditor_OK"));
        okButton.addActionListener(this);
        JButton cancelButton = new JButton(ResourceLoader.getString("DescEditor_Cancel"));
        cancelButton.addActionListener(this);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        JPanel mainPanel = new JPanel(new BorderLayout(0, 5));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        mainPanel.add(scroll, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        getContentPane().add(mainPanel);
        pack();
        setLocationRelativeTo(getParent());
        setVisible(true);
    }

    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == okButton) {
            if (zone != null) {
                zone.setDescription(textArea.getText());
            } else if (gage != null) {
                gage.setDescription(textArea.getText());
            } else {
                model.setDescription(textArea.getText());
                if (standalone && fileName != null) {
                    model.saveValues(fileName);
                    // The project file lists the model with its description too.
                    hms.model.Project project = hms.model.data.DataManager.getProject();
                    hms.model.project.BasinRef entry = model instanceof hms.model.basin.Basin
                            ? project.getBasinInfo(model.getName()) : project.getMetInfo(model.getName());
                    if (entry != null) {
                        entry.setDescription(textArea.getText());
                        project.setModelDirty(true);
                        project.saveProject();
                    }
                }
            }
        }
        closeDialog();
    }

    public void closeDialog() {
        setVisible(false);
        zone = null;
        gage = null;
        model = null;
        dispose();
    }

    public void close() {
        closeDialog();
    }

    @Override
    protected void processWindowEvent(WindowEvent e) {
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            closeDialog();
        } else {
            super.processWindowEvent(e);
        }
    }
}
