package hec.webedit.client;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.beans.PropertyEditor;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

import rma.swing.ButtonCmdPanel;

/**
 * A modal dialog around a property editor's panel, at the place given. OK keeps the edited value;
 * Cancel (or Escape) puts the value it opened with back into the editor.
 */
public class PropertyDialog extends JDialog
{
	private final PropertyEditor editor;
	private final Object originalValue;
	private boolean canceled = true;

	public PropertyDialog(Frame owner, PropertyEditor editor, int x, int y)
	{
		super(owner, "Properties", true);
		this.editor = editor;
		this.originalValue = editor.getValue();
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(editor.getCustomEditor(), BorderLayout.CENTER);
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
		buttons.addCmdPanelListener(new PropertyDialogButtonListener(this));
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().registerKeyboardAction(new PropertyDialogActionListener(this),
			KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		setResizable(editor instanceof WebEditCustomEditor && ((WebEditCustomEditor) editor).isResizeable());
		setLocation(x, y);
	}

	/** Whether the dialog was closed without OK. */
	public boolean isCanceled()
	{
		return canceled;
	}

	static void okAction(PropertyDialog dialog)
	{
		dialog.canceled = false;
		dialog.dispose();
	}

	static void cancelAction(PropertyDialog dialog)
	{
		dialog.canceled = true;
		dialog.editor.setValue(dialog.originalValue);
		dialog.dispose();
	}
}
