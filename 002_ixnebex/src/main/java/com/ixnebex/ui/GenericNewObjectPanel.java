package com.ixnebex.ui;

import com.ixnebex.client.BrowserI18n;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import rma.util.RMAIO;

/**
 * The panel of a New dialog: the new object's name and description, and the file or folder it
 * goes in, chosen with a browse button. When the name is appended to the start directory, the
 * folder follows the name as it is typed.
 */
public class GenericNewObjectPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	protected NamePanel _namePanel;
	protected JTextField _fileTxt;
	private JButton _browseBtn;
	private boolean _appendNameToStartDirectory;
	private int _selectionMode = JFileChooser.FILES_ONLY;

	public GenericNewObjectPanel()
	{
		super(new GridBagLayout());
		createControls();
		addPanelListeners();
	}

	protected void createControls()
	{
		_namePanel = new NamePanel(allowsSpacesInNames());
		_fileTxt = new JTextField(30);
		_browseBtn = BrowserI18n.getI18n("NewObject.BrowseButton").createJButton();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 0, 5);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 3;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(_namePanel, gbc);
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.NONE;
		add(BrowserI18n.getI18n("NewObject.FileLabel").createJLabel(), gbc);
		gbc.gridx = 1;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(_fileTxt, gbc);
		gbc.gridx = 2;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.NONE;
		add(_browseBtn, gbc);
	}

	private void addPanelListeners()
	{
		_browseBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				browseAction();
			}
		});
		_namePanel.getNameField().getDocument().addDocumentListener(new DocumentListener()
		{
			public void insertUpdate(DocumentEvent e)
			{
				nameChanged();
			}

			public void removeUpdate(DocumentEvent e)
			{
				nameChanged();
			}

			public void changedUpdate(DocumentEvent e)
			{
			}
		});
	}

	/** Keeps the folder's last part equal to the file name made from the name. */
	private void nameChanged()
	{
		if (_appendNameToStartDirectory && _fileTxt.getText().length() > 0) {
			String txt = _fileTxt.getText();
			String parent = txt.endsWith(File.separator) ? txt.substring(0, txt.length() - 1) : new File(txt).getParent();
			if (parent != null) {
				setDirectory(parent + File.separator);
			}
		}
	}

	protected void browseAction()
	{
		JFileChooser chooser = new JFileChooser(getStartDirectory());
		chooser.setFileSelectionMode(_selectionMode);
		if (chooser.showDialog(this, BrowserI18n.getI18n("NewObject.SelectButton").getText()) == JFileChooser.APPROVE_OPTION) {
			String path = chooser.getSelectedFile().getAbsolutePath();
			if (_appendNameToStartDirectory) {
				setDirectory(path + File.separator);
			}
			else {
				_fileTxt.setText(path);
			}
		}
	}

	public void setAppendNameToStartDirectory(boolean append)
	{
		_appendNameToStartDirectory = append;
	}

	/** @param mode a JFileChooser selection mode, such as DIRECTORIES_ONLY */
	public void setSelectionMode(int mode)
	{
		_selectionMode = mode;
	}

	/** @return the folder the browse dialog starts in, or null */
	protected String getStartDirectory()
	{
		String txt = _fileTxt.getText();
		return txt.length() == 0 ? null : new File(txt).getParent();
	}

	/** Sets the file to directory plus the file name made from the object's name. */
	public void setDirectory(String directory)
	{
		_fileTxt.setText(directory == null ? "" : directory + RMAIO.userNameToFileName(_namePanel.getName()));
	}

	/** @return false when names may not hold spaces; typed spaces then become underscores */
	protected boolean allowsSpacesInNames()
	{
		return true;
	}

	public String getSelectedName()
	{
		return _namePanel.getName().trim();
	}

	public void setSelectedName(String name)
	{
		_namePanel.setName(name == null ? "" : name);
	}

	public String getSelectedDescription()
	{
		return _namePanel.getDescription();
	}

	public void setSelectedDescription(String description)
	{
		_namePanel.setDescription(description == null ? "" : description);
	}

	/** @return the chosen file or folder, or null when none is given */
	public RmaFile getSelectedFile()
	{
		String txt = _fileTxt.getText().trim();
		return txt.length() == 0 ? null : FileManagerImpl.getFileManager().getFile(txt);
	}

	/**
	 * The name and description fields with their labels; callers may add rows below them (from
	 * grid row 2 on).
	 */
	public static class NamePanel extends JPanel
	{
		private static final long serialVersionUID = 1L;

		private final JLabel _nameLabel = BrowserI18n.getI18n("NewObject.NameLabel").createJLabel();
		private final JLabel _descriptionLabel = BrowserI18n.getI18n("NewObject.DescriptionLabel").createJLabel();
		private final JTextField _nameField = new JTextField(25);
		private final JTextField _descriptionField = new JTextField(25);

		public NamePanel(boolean allowsSpaces)
		{
			super(new GridBagLayout());
			if (!allowsSpaces) {
				((AbstractDocument) _nameField.getDocument()).setDocumentFilter(new NoSpaceFilter());
			}
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.insets = new Insets(0, 0, 5, 5);
			gbc.anchor = GridBagConstraints.WEST;
			gbc.gridx = 0;
			gbc.gridy = 0;
			add(_nameLabel, gbc);
			gbc.gridy = 1;
			add(_descriptionLabel, gbc);
			gbc.gridx = 1;
			gbc.gridy = 0;
			gbc.weightx = 1.0;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			add(_nameField, gbc);
			gbc.gridy = 1;
			add(_descriptionField, gbc);
			_nameLabel.setLabelFor(_nameField);
			_descriptionLabel.setLabelFor(_descriptionField);
		}

		public void setNameLabel(String text)
		{
			_nameLabel.setText(text);
		}

		public void setDescriptionLabel(String text)
		{
			_descriptionLabel.setText(text);
		}

		/** @return the text of the name field */
		public String getName()
		{
			return _nameField == null ? super.getName() : _nameField.getText();
		}

		public void setName(String name)
		{
			if (_nameField == null) {
				super.setName(name);
			}
			else {
				_nameField.setText(name);
			}
		}

		public String getDescription()
		{
			return _descriptionField.getText();
		}

		public void setDescription(String description)
		{
			_descriptionField.setText(description);
		}

		public JTextField getNameField()
		{
			return _nameField;
		}
	}

	private static class NoSpaceFilter extends DocumentFilter
	{
		public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException
		{
			super.insertString(fb, offset, text.replace(' ', '_'), attr);
		}

		public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException
		{
			super.replace(fb, offset, length, text == null ? null : text.replace(' ', '_'), attrs);
		}
	}
}
