/*
 * Lists the point names of a depth-area analysis and lets one more be named at a time. refresh
 * rebuilds the list from the analysis and empties the entry field. canClose passes a non-blank
 * entry to the analysis and then refreshes, so the list shows what the analysis holds afterward.
 * Every override answers only to NodeType.DEPTH_AREA and stops once dispose has cleared the
 * analysis.
 */
package hms.gui.cloud;

import hms.NodeType;
import hms.gui.components.ZoneTextField;
import hms.model.Project;
import hms.model.project.compute.AlternativeElement;
import hms.model.project.compute.BasinRunner;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

/**
 * The analysis points tab of a depth-area analysis: the elements the analysis computes, in
 * compute order. A point named in the field below the list is added to the analysis when the
 * tab commits.
 */
public class DepthPointTablePanel extends ModelEditorPanel
{
    protected AlternativeElement analysis;
    protected Project project;
    protected DefaultListModel<String> points;
    protected ZoneTextField newPointField;

    public DepthPointTablePanel(AlternativeElement analysis, Project project)
    {
        this.analysis = analysis;
        this.project = project;
        setLayout(new BorderLayout(0, 6));
        setBorder(new EmptyBorder(12, 4, 4, 14));
        points = new DefaultListModel<String>();
        add(new JScrollPane(new JList<String>(points)), BorderLayout.CENTER);
        JPanel addRow = new JPanel(new BorderLayout(8, 0));
        addRow.add(new JLabel("Add Analysis Point"), BorderLayout.WEST);
        newPointField = new ZoneTextField("");
        addRow.add(newPointField, BorderLayout.CENTER);
        add(addRow, BorderLayout.SOUTH);
        refresh(NodeType.DEPTH_AREA);
    }

    public String getRecordName()
    {
        return analysis.getName();
    }

    @Override
    public boolean hasChanges(NodeType type)
    {
        // Whitespace-only text does not count as a change, so "   " leaves nothing to commit.
        return type == NodeType.DEPTH_AREA && analysis != null && newPointField.getText().trim().length() > 0;
    }

    @Override
    public void refresh(NodeType type)
    {
        if (type != NodeType.DEPTH_AREA || analysis == null)
            return;
        // Clearing first keeps a rebuilt list from repeating earlier names.
        points.clear();
        // The list is untyped; each entry is cast to BasinRunner and only its name is shown.
        List runners = analysis.getAnalysisPoints();
        for (int i = 0; i < runners.size(); i++)
            points.addElement(((BasinRunner) runners.get(i)).getName());
        newPointField.setValue("");
    }

    @Override
    public boolean canClose(NodeType type)
    {
        if (type != NodeType.DEPTH_AREA || analysis == null)
            return true;
        String name = newPointField.getText().trim();
        if (name.length() > 0)
            analysis.addAnalysisPoint(name);
        refresh(type);
        return true;
    }

    @Override
    public void dispose()
    {
        analysis = null;
        project = null;
        disposed = true;
    }
}
