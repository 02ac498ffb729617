/*
 * An input verifier that rejects text equal to one of a supplied list of names and warns the user
 * with a dialog. The name set by setOriginalName is always accepted, so an item keeps passing
 * under its own name.
 */
package com.ixnebex.ui;

import com.ixnebex.client.BrowserI18n;

import java.util.List;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

/**
 * An InputVerifier that verifies that a name doesn't already exist.
 */
public class ExistingNameVerifier extends InputVerifier
{
	List _existingNames;
	
	private String _originalName;
	
	public ExistingNameVerifier(List names)
	{
		_existingNames = names;
	}
	
	public boolean verify(JComponent input)
	{
		// With a null or empty list, any text passes.
		if (_existingNames == null || _existingNames.size() == 0)
			return true;
		
		// The verified component must be a JTextComponent; the cast throws for anything else.
		final String txt = ((JTextComponent)input).getText();
		
		
		// While _originalName is null this test never matches, so every name in the list is
		// rejected.
		if (txt.equals(_originalName))
			return true;
		
		for (int i = 0; i < _existingNames.size(); i++)
		{
			// The match uses equals, so it is exact and case-sensitive.
			if (txt.equals(_existingNames.get(i)))
				return verifyFailed(input, txt);
		}
		
		return true;
	}
	
	protected boolean verifyFailed(JComponent comp, String existingTxt)
	{
		try
		{
			// The verifier is detached while the dialog is up so that the focus shift to the
			// dialog does not run verify on this component again; the finally block reattaches it
			// even if the dialog throws.
			comp.setInputVerifier(null);
			JOptionPane.showMessageDialog(comp,
				BrowserI18n.getI18n("NameExists.Message").format(existingTxt),
				BrowserI18n.getI18n("NameExists.Message.Title").getText(),
				JOptionPane.WARNING_MESSAGE);
		}
		finally
		{
			comp.setInputVerifier(this);
		}
		return false;
	}
	
	public void setOriginalName(String name)
	{
		_originalName = name;
	}

}
