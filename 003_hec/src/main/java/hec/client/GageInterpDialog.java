package hec.client;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JComponent;
import javax.swing.JDialog;

import rma.swing.ButtonCmdPanel;

/**
 * Modal dialog that shows a gage interpolation panel above OK and Cancel buttons. Both buttons
 * hide the dialog; the caller reads isCanceled() once setVisible(true) returns.
 */
public class GageInterpDialog extends JDialog
{
	private JComponent _contentPanel;
	/** a window close counts as Cancel */
	private boolean _canceled = true;

	public GageInterpDialog(Frame parent, String title, JComponent contentPanel)
	{
		super(parent, title, true);
		_contentPanel = contentPanel;
		buildControls();
		pack();
		setLocationRelativeTo(parent);
	}

	private void buildControls()
	{
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(_contentPanel, BorderLayout.CENTER);
		ButtonCmdPanel buttonPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
		buttonPanel.addCmdPanelListener(new GageInterpButtonListener(this));
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	}

	@Override
	public void setVisible(boolean visible)
	{
		if (visible)
		{
			_canceled = true;
		}
		super.setVisible(visible);
	}

	/**
	 * @return the panel the dialog shows
	 */
	public JComponent getContentPanel()
	{
		return _contentPanel;
	}

	/**
	 * @return true when the dialog was closed with Cancel or the window's close box
	 */
	public boolean isCanceled()
	{
		return _canceled;
	}

	static void setCanceled(GageInterpDialog dialog, boolean canceled)
	{
		dialog._canceled = canceled;
	}
}
