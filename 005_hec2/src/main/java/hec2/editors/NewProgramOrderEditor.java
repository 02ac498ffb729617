package hec2.editors;

import com.ixnebex.editors.SaveAsDialog;

import hec2.model.ProgramOrder;
import hec2.util.Hec2I18n;
import hec2.watershed.model.StudyProject;

import java.awt.Window;

/**
 * Modal dialog asking for the name and description of a new program order of the study; a name
 * already in use is refused. It is shown when made and returns once closed.
 */
public class NewProgramOrderEditor extends SaveAsDialog
{
	private static final long serialVersionUID = 1L;

	private final StudyProject _project;
	private ProgramOrder _programOrder;

	public NewProgramOrderEditor(Window parent, StudyProject project)
	{
		super(parent, Hec2I18n.getI18n("NewProgramOrderEditor.Title").getText(), "", "");
		_project = project;
		setVisible(true);
	}

	protected String checkName(String name)
	{
		String problem = super.checkName(name);
		if (problem == null && _project.getProgramOrderManager().getProgramOrder(name) != null) {
			problem = Hec2I18n.getI18n("NewProgramOrderEditor.Msg.Exists").format(name);
		}
		return problem;
	}

	protected void okAction()
	{
		super.okAction();
		if (!isCanceled()) {
			_programOrder = _project.getProgramOrderManager().createProgramOrder(getSaveAsName(), getSaveAsDescription());
		}
	}

	/** @return the program order made, or null when canceled */
	public ProgramOrder getProgramOrder()
	{
		return _programOrder;
	}
}
