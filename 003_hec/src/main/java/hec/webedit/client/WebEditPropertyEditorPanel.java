/*
 * Builds a property sheet for any bean. setObject introspects the bean's class, adds a Customize
 * button on row 0 when the bean info names a customizer, then calls addProperty for each
 * descriptor. addProperty finds an editor, loads the current value and picks a field component. It
 * then attaches a PropertyWriter so every later editor change calls the setter. After the
 * customizer dialog closes, CustomizeAction rebuilds the whole sheet from the same bean.
 */
package hec.webedit.client;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.BeanInfo;
import java.beans.Customizer;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.lang.reflect.Method;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The property sheet of the form builder: one row per editable property of the selected form
 * component (from its bean info), each edited through the property's editor; a change is written
 * back to the component at once.
 */
public class WebEditPropertyEditorPanel extends JPanel
{
	private Object bean;

	public WebEditPropertyEditorPanel()
	{
		super(new GridBagLayout());
	}

	public Object getObject()
	{
		return bean;
	}

	/** Shows the properties of a component; null empties the sheet. */
	public void setObject(Object object)
	{
		bean = object;
		// Old rows go first, so a new bean, or null, never shows rows of the previous one.
		removeAll();
		if (object != null)
		{
			try
			{
				BeanInfo info = Introspector.getBeanInfo(object.getClass());
				PropertyDescriptor[] properties = info.getPropertyDescriptors();
				int row = 0;
				Class customizer = info.getBeanDescriptor().getCustomizerClass();
				if (customizer != null)
				{
					JButton button = new JButton("Customize...");
					button.addActionListener(new CustomizeAction(customizer));
					GridBagConstraints gbc = new GridBagConstraints();
					gbc.gridy = 0;
					gbc.gridwidth = 2;
					gbc.anchor = GridBagConstraints.WEST;
					gbc.insets = new Insets(3, 3, 3, 3);
					add(button, gbc);
					// The button takes row 0, so property rows start at row 1.
					row++;
				}
				for (int i = 0; i < properties.length; i++)
				{
					// The row advances only when a property was added, leaving no empty grid rows
					// for skipped properties.
					if (addProperty(object, properties[i], row))
						row++;
				}
			}
			catch (IntrospectionException e)
			{
				add(new JLabel(e.getMessage()));
			}
		}
		// Needed after removeAll and add so the layout is recomputed and the new rows are drawn.
		revalidate();
		repaint();
	}

	private boolean addProperty(Object object, PropertyDescriptor property, int row)
	{
		Method read = property.getReadMethod();
		Method write = property.getWriteMethod();
		// Read-only, write-only and hidden properties get no row.
		if (read == null || write == null || property.isHidden())
			return false;
		// The descriptor's own editor wins, and the manager's editor for the type is used only
		// when there is none.
		PropertyEditor editor = property.createPropertyEditor(object);
		if (editor == null)
			editor = PropertyEditorManager.findEditor(property.getPropertyType());
		if (editor == null)
			return false;
		try
		{
			// The value is loaded before the listener is added below, so this first setValue is
			// not written back to the bean.
			editor.setValue(read.invoke(object));
		}
		catch (Exception e)
		{
			// If the getter fails, the property is left off instead of failing the whole sheet.
			return false;
		}
		Component field;
		// Checked first, so any paintable editor that supports a custom editor, such as every
		// WebEditCustomEditor, gets the custom panel even if it has tags or text.
		if (editor.isPaintable() && editor.supportsCustomEditor())
			field = new CustomPropertyEditorPanel(editor);
		else if (editor.getTags() != null)
			field = new PropertySelector(editor);
		else if (editor.getAsText() != null)
			field = new PropertyText(editor);
		else if (editor.supportsCustomEditor())
			field = new CustomPropertyEditorPanel(editor);
		else
			return false;
		editor.addPropertyChangeListener(new PropertyWriter(object, write, editor));

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = row;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(1, 3, 1, 3);
		add(new JLabel(property.getDisplayName()), gbc);
		gbc.gridx = 1;
		// Only the field column stretches with the panel width.
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(field, gbc);
		return true;
	}

	/** Opens the component's customizer (its data editor) in a dialog, and shows the result. */
	class CustomizeAction implements ActionListener
	{
		private final Class customizerClass;

		CustomizeAction(Class customizerClass)
		{
			this.customizerClass = customizerClass;
		}

		public void actionPerformed(ActionEvent e)
		{
			// Keeps the bean shown at the click, so the rebuild below uses the same object.
			Object object = bean;
			try
			{
				// Needs an accessible no-argument constructor; otherwise the exceptions caught
				// below are reported in a message box.
				Customizer customizer = (Customizer)customizerClass.newInstance();
				customizer.setObject(object);
				CustomizerDialog dialog = new CustomizerDialog(
					(JFrame)SwingUtilities.getAncestorOfClass(JFrame.class, WebEditPropertyEditorPanel.this), customizer, object);
				dialog.pack();
				dialog.setLocationRelativeTo(WebEditPropertyEditorPanel.this);
				dialog.setVisible(true);
				// Runs after the modal dialog returns, so an edit still in progress is committed
				// before the sheet reloads.
				if (customizer instanceof WebEditCustomizer)
					((WebEditCustomizer)customizer).stopEditing();
			}
			catch (InstantiationException | IllegalAccessException ex)
			{
				JOptionPane.showMessageDialog(WebEditPropertyEditorPanel.this, ex.toString());
			}
			// Runs even after a failure, so the sheet re-reads every value the customizer may have
			// changed.
			setObject(object);
		}
	}

	/** Writes an edited value back to the component. */
	static class PropertyWriter implements PropertyChangeListener
	{
		final Object object;
		final Method write;
		final PropertyEditor editor;

		PropertyWriter(Object object, Method write, PropertyEditor editor)
		{
			this.object = object;
			this.write = write;
			this.editor = editor;
		}

		public void propertyChange(PropertyChangeEvent e)
		{
			try
			{
				// Writes the editor's current value, not the event's new value.
				write.invoke(object, editor.getValue());
				// A visible component is repainted so the form shows the new value at once.
				if (object instanceof Component)
					((Component) object).repaint();
			}
			catch (Exception x)
			{
				rma.util.RMAIO.postError(null, "Unable to set property: " + x.getMessage());
			}
		}
	}
}
