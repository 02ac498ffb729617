/*
 * Provides a customizer for a WebEditPlot, with a bounds editor in the top row and a browser tree
 * filling the rest. When the bounds editor reports a change, the new rectangle is applied to the
 * plot, the plot is laid out and repainted, and a "bounds" event goes to listeners registered on
 * this editor. setObject must come before any bounds edit, because propertyChange reads the plot
 * field.
 */
package hec.webedit.client;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class WebEditPlotEditor
    extends JPanel
    implements WebEditCustomizer, PropertyChangeListener
{
    /**
     * Listeners are kept here rather than in JPanel's own list, and this editor is the source of
     * every event.
     */
    protected PropertyChangeSupport support = new PropertyChangeSupport(this);
    private WebEditPlot plot;
    private BrowserTreeEditor browserTree;
    private BoundsEditor boundsEditor;
    private CustomPropertyEditorPanel customEditor;

    public WebEditPlotEditor()
    {
        buildLayout();
    }

    private void buildLayout()
    {
        this.setLayout(new GridBagLayout());

        boundsEditor = new BoundsEditor();
        // Any event the bounds editor fires before setObject would reach propertyChange with a
        // null plot.
        boundsEditor.addPropertyChangeListener(this);
        customEditor = new CustomPropertyEditorPanel(boundsEditor);
        GridBagConstraints gbc = new GridBagConstraints();

        // Row 0 holds the label and the bounds editor, with the editor stretching horizontally.
        // Row 1 holds the tree, which spans both columns and takes all extra space.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        this.add(new JLabel("Bounds:"), gbc);

        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        this.add(customEditor, gbc);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        browserTree = new BrowserTreeEditor();
        this.add(browserTree, gbc);
    }

    @Override
    public void setObject(Object plot)
    {
        // A non-WebEditPlot argument throws ClassCastException. The plot is assigned before the
        // bounds editor gets its value.
        this.plot = (WebEditPlot)plot;
        browserTree.setObject(plot);
        boundsEditor.setValue(this.plot.getBounds());
    }

    @Override
    public void stopEditing()
    {

    }

    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        // The old bounds are captured first. Because setBounds clamps the rectangle in place, the
        // forwarded event carries the clamped values.
        Rectangle oldBounds = plot.getBounds();
        Rectangle newBounds = (Rectangle)boundsEditor.getValue();
        plot.setBounds(newBounds);
        plot.invalidate();
        plot.validate();
        plot.repaint();

        // The event is not inspected: the editor's current value is applied whatever property
        // changed.
        support.firePropertyChange("bounds", oldBounds, newBounds );
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        // These listeners receive only the "bounds" events fired through support.
        support.addPropertyChangeListener(listener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        support.removePropertyChangeListener(listener);
    }

}
