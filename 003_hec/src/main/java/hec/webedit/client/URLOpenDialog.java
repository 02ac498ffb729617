package hec.webedit.client;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import rma.swing.ButtonCmdPanel;

/**
 * A modal dialog asking for the URL of a form file to open; Enter in the field is OK, and the
 * browse button fills the field with a file of this machine.
 */
public class URLOpenDialog extends JDialog
{
	boolean m_canceled = true;
	private final JTextField m_urlField = new JTextField(40);

	public URLOpenDialog(Frame owner)
	{
		super(owner, "Open URL", true);
		JPanel fields = new JPanel(new FlowLayout(FlowLayout.LEFT));
		fields.add(new JLabel("URL:"));
		fields.add(m_urlField);
		JButton browse = new JButton("Browse...");
		fields.add(browse);
		m_urlField.addActionListener(new URLOpenDialogActionListener(this));
		browse.addActionListener(new URLOpenDialogSecondActionListener(this));
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
		buttons.addCmdPanelListener(new URLOpenDialogButtonListener(this));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		addWindowListener(new URLDialogClosingListener(this));
		pack();
		setLocationRelativeTo(owner);
	}

	public boolean isCanceled()
	{
		return m_canceled;
	}

	public String getURL()
	{
		return m_urlField.getText().trim();
	}

	public void setURL(String url)
	{
		m_urlField.setText(url);
	}

	/** Enter in the URL field accepts it. */
	static void performAction(URLOpenDialog dialog)
	{
		dialog.m_canceled = false;
		dialog.setVisible(false);
	}

	/** Puts the URL of a chosen file into the field. */
	static void performSecondAction(URLOpenDialog dialog)
	{
		JFileChooser chooser = new JFileChooser();
		if (chooser.showOpenDialog(dialog) != JFileChooser.APPROVE_OPTION)
			return;
		File file = chooser.getSelectedFile();
		dialog.m_urlField.setText(file.toURI().toString());
	}
}
