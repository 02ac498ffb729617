/*
 * Customizer panel that edits a grid's bounds through a labelled BoundsEditor and writes each
 * change back to the grid. setObject must run before any edit, because propertyChange reads the
 * grid field it sets. Each edit resizes the grid, lays it out again and re-fires the change as
 * "bounds" to this panel's own listeners.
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

public class WebEditGridEditor extends JPanel 
    implements WebEditCustomizer, PropertyChangeListener{

	private BoundsEditor boundsEditor;
	private CustomPropertyEditorPanel customEditor;

	protected PropertyChangeSupport support = new PropertyChangeSupport(this);
	private WebEditGrid grid;

    public WebEditGridEditor() {
    	buildLayout();
    }

	private void buildLayout() {
        setLayout(new GridBagLayout());

		// build the bounds editor, wrapped in a panel
        boundsEditor = new BoundsEditor();
		// Registering this panel routes every bounds edit into propertyChange.
		boundsEditor.addPropertyChangeListener(this);
        customEditor = new CustomPropertyEditorPanel(boundsEditor);

        GridBagConstraints c = new GridBagConstraints();

        // Add label for editor
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.NONE;
        JLabel col1 = new JLabel("Bounds:");
        add(col1, c);
        
        // Add Bounds editor panel
        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        add(customEditor, c);
	}

	public void stopEditing() {
	}

	public void setObject(Object obj) {
		grid = (WebEditGrid)obj;
		// Seeds the editor with the grid's current bounds.
		boundsEditor.setValue(grid.getBounds());
	}

    public void propertyChange(PropertyChangeEvent e) {
		// The old bounds are captured before setBounds so the re-fired event carries both values.
		Rectangle oldVal = grid.getBounds();
		Rectangle newRect = (Rectangle)boundsEditor.getValue();
		grid.setBounds(newRect);
		// Invalidate then validate re-runs the GridBag layout so the spacers rescaled by setBounds
		// take effect, and repaint shows the result.
		grid.invalidate();
		grid.validate();
		grid.repaint();
		support.firePropertyChange("bounds", oldVal, newRect);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		support.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		support.removePropertyChangeListener(listener);
	}
}
