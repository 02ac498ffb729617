package com.ixnebex.editors;

import com.ixnebex.client.BrowserI18n;

import hec.lang.NamedType;

import java.awt.Frame;
import java.util.List;

/**
 * Modal dialog renaming an object (such as a model alternative): a name the other alternatives use is refused, and
 * on OK the new name and description are written into the alternative.
 */
public class RenameDlg extends SaveAsDialog
{
	private static final long serialVersionUID = 1L;

	private final NamedType _alternative;
	private final List<String> _names;

	/**
	 * @param names the names in use, the alternative's own among them
	 */
	public RenameDlg(Frame parent, NamedType alternative, String programName, List<String> names)
	{
		super(parent, BrowserI18n.getI18n("RenameDlg.Title").format(programName), alternative.getName(),
				alternative.getDescription());
		_alternative = alternative;
		_names = names;
	}

	protected String checkName(String name)
	{
		String problem = super.checkName(name);
		if (problem == null && !name.equals(_alternative.getName()) && _names.contains(name)) {
			problem = BrowserI18n.getI18n("NameExists.Message").format(name);
		}
		return problem;
	}

	protected void okAction()
	{
		super.okAction();
		if (!isCanceled()) {
			_alternative.setName(getSaveAsName());
			_alternative.setDescription(getSaveAsDescription());
		}
	}
}
