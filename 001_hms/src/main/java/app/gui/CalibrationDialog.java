package app.gui;

import hms.gui.basin.ComputationPointDialog;
import hms.model.Project;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * The calibration aids of a project: the computation points of its open basin model, where the
 * calibration aids are kept (see ComputationPointDialog).
 */
public class CalibrationDialog extends ComputationPointDialog {

    public CalibrationDialog(Frame owner, Project project) {
        super(owner, project.basin());
    }

    public CalibrationDialog(Dialog owner, Project project) {
        super(owner, project.basin());
    }

    public void display() {
        setVisible(true);
    }
}
