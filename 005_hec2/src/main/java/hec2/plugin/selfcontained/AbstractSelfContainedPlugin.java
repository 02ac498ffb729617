package hec2.plugin.selfcontained;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.NewObjectDialog;
import com.ixnebex.editors.RenameDlg;
import com.ixnebex.editors.SaveAsDialog;
import com.ixnebex.factories.NewObjectFactory;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Manager;
import com.ixnebex.model.Project;
import com.ixnebex.ui.ContentTree;

import hec.heclib.util.HecTime;
import hec.watershed.model.Condition;

import hec2.plugin.AbstractComputablePlugin;
import hec2.plugin.ComputablePlugin;
import hec2.plugin.DisplayablePlugin;
import hec2.plugin.model.ComputeOptions;
import hec2.plugin.model.ModelAlternative;
import hec2.plugin.ui.ModelAltContentNode;
import hec2.util.Hec2I18n;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

import rma.util.RMAIO;
import rma.util.WildCardFileFilter;

/**
 * Abstract base class for plugins that manage their own alternatives.
 */
public abstract class AbstractSelfContainedPlugin<E extends SelfContainedPluginAlt>
		extends AbstractComputablePlugin
		implements DisplayablePlugin, SelfContainedPlugin, ComputablePlugin {

	/**
	 * Set by cancelCompute and never cleared in this class, so a subclass compute loop must reset
	 * it itself before starting.
	 */
	protected boolean _cancelCompute;
	/**
	 * Holds only the alternatives whose files were read during openProject, plus any added through
	 * addAlternative or Save As; simulation copies from getSimulationAlt are never added.
	 */
	protected List<E> _altList = new ArrayList<>();
	private Project _currentProject;
	private String _workspacePath;
	private Action _editAction;
	private Action _saveAction;
	private Action _saveAsAction;
	private Action _renameAction;
	private Action _deleteAction;

	/**
	 * The actions are built here, so getActions always returns five non-null actions even before a
	 * project is opened.
	 */
	public AbstractSelfContainedPlugin() {
		createActions();
	}

	/**
	 * Create the Actions used by this plugin.
	 */
	protected void createActions() {
		_editAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				editAction();
			}
		};
		PluginI18n.getI18n("Plugin.Action.Edit").configureAction(_editAction);

		_saveAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				saveAction();
			}
		};
		PluginI18n.getI18n("Plugin.Action.Save").configureAction(_saveAction);

		_saveAsAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				saveAsAction();
			}
		};
		PluginI18n.getI18n("Plugin.Action.SaveAs").configureAction(_saveAsAction);

		_renameAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				renameAction();
			}
		};
		PluginI18n.getI18n("Plugin.Action.Rename").configureAction(_renameAction);

		_deleteAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				deleteAction();
			}
		};
		PluginI18n.getI18n("Plugin.Action.Delete").configureAction(_deleteAction);
	}

	public boolean canImport() {
		return false;
	}

	public void importData() {
	}

	/**
	 * Tell this plugin to cancel whatever it is doing.
	 *
	 * @return boolean
	 */
	@Override
	public boolean cancelCompute() {
		_cancelCompute = true;
		return true;
	}

	/**
	 *
	 * @param malt ModelAlternative
	 * @return boolean
	 */
	@Override
	public boolean needToCompute(ModelAlternative malt, HecTime lastComputeTime) {
		// calculate whether this ModelAlternative has been changed since the last "compute" date
		// i.e. if 'lastComputeTime' is less than the lastModified time of the ModelAlternative file
		// then we return 'true' otherwise we return 'false'
		RmaFile maltFile = FileManagerImpl.getFileManager().getFile(malt.getFilename());
		// A missing file counts as changed, so the alternative is recomputed rather than skipped.
		if (maltFile == null) {
			return true;
		}
		// Only a strictly newer file forces a compute; a file modified in the same millisecond as
		// the last compute is treated as up to date.
		return (lastComputeTime.getTimeInMillis() < maltFile.lastModified());
	}

	/**
	 * Display the main editor for this plugin, loading
	 * the ModelAlternative object into the editor.
	 *
	 * @param malt ModelAlternative
	 * @return boolean
	 */
	public boolean displayApplication(ModelAlternative malt) {
		editAlternative(getAlt(malt));
		return true;
	}

	/**
	 * Display the main editor for this plugin, loading
	 * the ModelAlternative object into the editor.
	 *
	 * @param alt E
	 */
	public abstract void editAlternative(E alt);

	@Override
	public List<ModelAlternative> getModelAlternatives(Condition schematic) {
		List<ModelAlternative> _modelAltList = new ArrayList<>(_altList.size());

		for (int i = 0; i < _altList.size(); i++) {
			E alt = _altList.get(i);
			// The same ModelAlternative instance is returned on every call, with its name,
			// description and filename refreshed from the alternative.
			ModelAlternative modelAlt = alt.getModelAlt();
			modelAlt.setProgram(getProgramOrderItem().getName());
			_modelAltList.add(modelAlt);
		}
		return _modelAltList;
	}

	/**
	 *
	 * @param watExiting boolean
	 * @return boolean
	 */
	@Override
	public boolean close(boolean watExiting) {
		// Closing with an open project returns whatever saveProject returns, so a failed save can
		// stop the close.
		if (!Project.getCurrentProject().isNoProject()) {
			return saveProject();
		}
		return true;
	}

	/**
	 *
	 * @return boolean
	 */
	@Override
	public boolean openProject(Project project) {
		// Clearing first keeps alternatives from an earlier project from mixing with this one's.
		_altList.clear();
		_currentProject = project;
		_workspacePath = project.getWorkspacePath();

		// And now get the alternatives
		// Get string for the directory
		String fcDir = project.getProjectDirectory()
				+ RmaFile.separator
				+ getPluginDirectory();

		//Create a filter to get the files
		WildCardFileFilter filter = new WildCardFileFilter(
				"*" + getAltFileExtension());
		// Set it not to collect directories.  No directories should ever
		// be in this directory but this takes care of them just in case
		filter.setAcceptDirectories(false);

		// Get the files:
		List<String> fileList = FileManagerImpl.getFileManager().list(fcDir, filter);

		// Go through the files and read the data, creating alternative objects as we go.
		for (int i = 0; i < fileList.size(); i++) {
			String path = fileList.get(i);

			// First create the alternative and load file
			String fileNameNoExtension = RMAIO.getFileNameNoExtension(path);
			E alt = newAlternative(fileNameNoExtension);
			// When the factory returns null for a name, nothing is added to the list and the file
			// is skipped; the second call's result is thrown away.
			if (alt == null) {
				Logger.getLogger(AbstractSelfContainedPlugin.class.getName()).log(
						Level.FINE,
						"tried to create a newAlternative for:" + fileNameNoExtension
						+ ", the filenameNoExt of:" + path + " but newAlt method returned null.");
				alt = newAlternative(fileNameNoExtension);
			}
			else {
				alt.setProject(project);
				alt.setFile(FileManagerImpl.getFileManager().getFile(path));
				try {
					// The alternative is added only after readData succeeds, so a file that throws
					// while reading leaves no entry behind.
					if (alt.readData()) {
						_altList.add(alt);
					}
					else {
						System.out.println("openProject:failed to read " + getName()
								+ " Alternative for file " + path);
					}
				}
				catch (Exception e) {
					System.out.println("openProject:error reading " + getName()
							+ " Alternative for file " + path + " Error:" + e);
					Logger.getLogger(AbstractSelfContainedPlugin.class.getName())
							.log(Level.FINE, "Error reading " + getName()
							+ " Alternative for file " + path + " Error:" + e);
					e.printStackTrace();
				}
			}
		}

		// Always reports success, even when some or all files failed to load.
		return true;
	}

	/**
	 *
	 * @param fileName String
	 * @return E
	 */
	protected abstract E newAlternative(String fileName);

	/**
	 *
	 * @return String
	 */
	protected abstract String getAltFileExtension();

	@Override
	public boolean createProject(Project project) {
		_currentProject = project;
		_workspacePath = project.getWorkspacePath();
		return true;
	}

	/**
	 *
	 * @return String
	 */
	@Override
	public String getDirectory() {
		BrowserFrame bframe = Browser.getBrowserFrame();
		Project prj = bframe.getCurrentProject();
		// Returns an empty string rather than null when no project is open.
		if ((prj == null) || prj.isNoProject()) {
			return ("");
		}
		else {
			return prj.getProjectDirectory() + RmaFile.separator + getPluginDirectory();
		}
	}

	/**
	 * Get the directory where the plugin will store files.
	 *
	 * @return String
	 */
	public abstract String getPluginDirectory();

	/**
	 *
	 * @return String
	 */
	@Override
	public String getLogfile() {
		return null;
	}

	/**
	 *
	 * @return String
	 */
	@Override
	public String getProjectName() {
		BrowserFrame bframe = Browser.getBrowserFrame();
		Project prj = bframe.getCurrentProject();
		if ((prj == null) || prj.isNoProject()) {
			return null;
		}
		else {
			return prj.getName();
		}
	}

	protected void renameAction() {
		BrowserFrame frame = Browser.getBrowserFrame();
		ContentTree cTree = frame.getContentTree();
		MutableTreeNode selectedNode = cTree.getSelectedNode();
		if (!(selectedNode instanceof ModelAltContentNode)) {
			return;
		}
		ModelAltContentNode cNode = (ModelAltContentNode) selectedNode;
		ModelAlternative mAlt = cNode.getModelAlternative();
		E alt = getAlt(mAlt);

		// Only names of alternative nodes currently shown as rows are gathered, so collapsed
		// branches are not checked for duplicates.
		List<String> names = new ArrayList<>(cTree.getRowCount());

		// Get all the current alternative names
		for (int i = 0; i < cTree.getRowCount(); i++) {
			TreePath path = cTree.getPathForRow(i);
			// A null path for any row ends the rename quietly, before the dialog opens.
			if (path == null) {
				return;
			}
			Object obj = path.getLastPathComponent();
			if (obj instanceof ModelAltContentNode) {
				names.add(((ModelAltContentNode) obj).getModelAlternative().getName());
			}
		}

		RenameDlg dlg = new RenameDlg(frame, mAlt, getName(), names);
		dlg.setVisible(true);
		if (!dlg.isCanceled()) {
			// The parent folder is taken before the delete so the new file is placed beside the
			// old one.
			RmaFile altFile = alt.getFile();
			String filePath = altFile.getParent();
			// The dialog has already written the new name into mAlt; it is copied to the
			// alternative here.
			alt.setName(mAlt.getName());
			alt.setDescription(mAlt.getDescription());

			alt.setFile(
					FileManagerImpl.getFileManager().getFile(
					filePath + RmaFile.separator + mAlt.getName() + getAltFileExtension()));
			RmaFile newFile = alt.getFile();
			System.out.println(newFile.getPath());
			if (!alt.saveData(newFile)) {
				// Keep the old file so its data stays on disk
				alt.setFile(altFile);
				String msg = PluginI18n.getI18n("Plugin.Msg.SaveAltFailed").format(alt.getName());
				String title = PluginI18n.getI18n("Plugin.Msg.SaveAltFailed.Title").format(alt.getName());
				JOptionPane.showMessageDialog(frame, msg, title, JOptionPane.ERROR_MESSAGE);
				cTree.nodeChanged(cNode);
				return;
			}
			mAlt.setFilename(newFile.getPath());

			// Delete the old file, unless it is the one just saved (File.equals ignores case
			// where the file system does)
			if (!altFile.equals(newFile)) {
				boolean successfullyDeleted = altFile.delete();
				if (!successfullyDeleted) {
					System.out.println("renameAction: failed to successfully delete file: "
							+ altFile.getPath());
				}
			}

			// tell the tree that the node has changed
			cTree.nodeChanged(cNode);
		}
	}

	protected void deleteAction() {
		BrowserFrame frame = Browser.getBrowserFrame();
		ContentTree cTree = frame.getContentTree();
		MutableTreeNode selectedNode = cTree.getSelectedNode();
		if (!(selectedNode instanceof ModelAltContentNode)) {
			return;
		}
		ModelAltContentNode cNode = (ModelAltContentNode) selectedNode;
		ModelAlternative mAlt = cNode.getModelAlternative();
		E alt = getAlt(mAlt);

		String msg = PluginI18n.getI18n("Plugin.Action.Delete.Confirm").format(alt.getName());
		String title = PluginI18n.getI18n("Plugin.Action.Delete.Title").getText();
		int opt = JOptionPane.showConfirmDialog(frame, msg, title, JOptionPane.YES_NO_OPTION);
		if (opt != JOptionPane.YES_OPTION) {
			return;
		}

		// Delete the files
		RmaFile altFile = alt.getFile();
		boolean successfullyDeleted = altFile.delete();
		if (!successfullyDeleted) {
			System.out.println("deleteAction: failed to successfully delete file: "
					+ altFile.getPath());
		}

		// The list entry and the tree node are removed even when the file delete failed.
		_altList.remove(alt);
		DefaultTreeModel model = (DefaultTreeModel) cTree.getModel();
		model.removeNodeFromParent(cNode);
	}

	protected void saveAction() {
		// Returns quietly when no alternative node is selected, because getAlt(null) yields null.
		ModelAlternative alt = getSelectedAltInContentTree();
		E pluginAlt = getAlt(alt);
		if (pluginAlt == null) {
			return;
		}

		boolean ok = pluginAlt.saveData(pluginAlt.getFile());
		if (!ok) {
			System.out.println("saveAction:failed to save " + getName()
					+ " alternative " + pluginAlt.getName());
			String msg = PluginI18n.getI18n("Plugin.Msg.SaveAltFailed").format(pluginAlt.getName());
			String title = PluginI18n.getI18n("Plugin.Msg.SaveAltFailed.Title").format(pluginAlt.getName());
			JOptionPane.showMessageDialog(Browser.getBrowserFrame(), msg, title, JOptionPane.ERROR_MESSAGE);
		}
	}

	protected void saveAsAction() {
		BrowserFrame frame = Browser.getBrowserFrame();
		ContentTree cTree = frame.getContentTree();
		MutableTreeNode selectedNode = cTree.getSelectedNode();
		if (!(selectedNode instanceof ModelAltContentNode)) {
			return;
		}
		ModelAltContentNode cNode = (ModelAltContentNode) selectedNode;
		Manager mgr = cNode.getManager();
		ModelAlternative mAlt = cNode.getModelAlternative();
		E alt = getAlt(mAlt);

		SaveAsDialog dlg = new SaveAsDialog(frame, mgr, getName());

		// Loop until a unique name is entered or the user hits cancel
		boolean nameExists = true;
		// The dialog is shown again until the user cancels or gives a name that no loaded
		// alternative has; names are compared with case.
		while (nameExists) {
			dlg.setVisible(true);
			if (dlg.isCanceled()) {
				nameExists = false; // set to false to break this loop
				continue;
			}

			// Make sure the new name is unique
			nameExists = false; // hopefully will stay false
			for (int i = 0; i < _altList.size(); i++) {
				if (_altList.get(i).getName().equals(dlg.getSaveAsName())) {
					// uh oh, name already exists
					String msg = Hec2I18n.getI18n("Alt.Msg.AlreadyExists")
							.format(dlg.getSaveAsName());
					String title = Hec2I18n.getI18n("Alt.Msg.AlreadyExists.Title").getText();
					JOptionPane.showMessageDialog(
							frame, msg, title, JOptionPane.ERROR_MESSAGE);
					nameExists = true;
					break;
				}
			}
		}

		if (!dlg.isCanceled()) {
			String filePath = alt.getFile().getParent();
			E newAlt = null;
			try {
				newAlt = (E) alt.clone();
				newAlt.setName(dlg.getSaveAsName());
				newAlt.setDescription(dlg.getSaveAsDescription());
				newAlt.setFile(FileManagerImpl.getFileManager().
						getFile(filePath
						+ RmaFile.separator + newAlt.getName() + getAltFileExtension()));

				// The copy is added to the list before saving, so it stays listed even if saveData
				// fails.
				_altList.add(newAlt);
				newAlt.saveData(newAlt.getFile());
			}
			catch (CloneNotSupportedException e) {
				System.out.println("saveAsAction:Caught CloneNotSupportedException.\n"
						+ e.getLocalizedMessage());
			}

			frame.getProjectTree().updateContentTree();
		}

	}

	/**
	 * Called to bring up the editor window for the currently selected alt in the content tree
	 *
	 */
	protected void editAction() {
		ModelAlternative mAlt = getSelectedAltInContentTree();
		if (mAlt == null) {
			return;
		}
		displayApplication(mAlt);
	}

	public ModelAlternative getSelectedAltInContentTree() {
		BrowserFrame frame = Browser.getBrowserFrame();
		ContentTree cTree = frame.getContentTree();
		MutableTreeNode selectedNode = cTree.getSelectedNode();
		if (!(selectedNode instanceof ModelAltContentNode)) {
			return null;
		}
		ModelAltContentNode cNode = (ModelAltContentNode) selectedNode;
		ModelAlternative mAlt = cNode.getModelAlternative();
		return mAlt;
	}

	/**
	 * Get a particular alternative by name.
	 * @param altName name
	 * @return An Alternative.
	 */
	public E getAlt(String altName) {

		// Null entries are removed from the list as a side effect of the search.
		Iterator<E> iter = _altList.iterator();
		if (altName == null) {
			return null;
		}
		while (iter.hasNext()) {
			E alt = iter.next();
			if (alt == null) {
				iter.remove();
				continue;
			}
			// Returns the first match, so with duplicate names the earlier entry wins.
			if (altName.equals(alt.getName())) {
				return alt;
			}
		}

		System.out.println("getAlt:failed to find Alternative for " + altName);
		return null;
	}

	/**
	 * Get the alternative matching the given ModelAlternative.
	 *
	 * @param modelAlt ModelAlternative
	 * @return E
	 */
	public E getAlt(ModelAlternative modelAlt) {
		Iterator<E> iter = _altList.iterator();
		if (modelAlt == null) {
			return null;
		}

		while (iter.hasNext()) {
			E alt = iter.next();
			if (alt == null) {
				iter.remove();
				continue;
			}
			// Matches by identity first, then by name, so a ModelAlternative from the tree finds
			// its alternative even after getModelAlt gave a different instance.
			if (alt.getModelAlt() == modelAlt || alt.getName().equals(modelAlt.getName())) {
				return alt;
			}
		}
		System.out.println("getAlt:failed to find Alternative for " + modelAlt);
		return null;
	}

	public E getSimulationAlt(ModelAlternative modelAlt) {
		String fpart;
		String altName;

		ComputeOptions co = modelAlt.getComputeOptions();

		altName = modelAlt.getName();
		fpart = co.getFpart();
		// For example, an alternative named Base with F part Run1 becomes Base(Run1); this name
		// finds a cached simulation copy.
		altName = altName + "(" + fpart + ")";

		E alt = getAlt(modelAlt);
		E simAlt = getAlt(altName);
		if (simAlt != null) {
			// already in the container
			return simAlt;
		}
		else {
			// The source alternative must be known before anything is copied.
			if (alt == null) {
				// just to be thorough
				return null;
			}

			// need to check to see if alternative has been modified AND
			// saved it, if necessary.
			if (alt.isModified()) {
				// Unsaved edits are written first so the copy in the run folder reflects them.
				alt.saveData();
			}

			//create a new Alternative specific to the compute options specs
			RmaFile file = alt.getFile();

			// get the run folder to put the file in
			String runDir = getRunDirectory(co);

			// put the file in the run folder
			String name = file.getName();
			String runPath = runDir.concat(RmaFile.separator).concat(name);
			RmaFile runFile = FileManagerImpl.getFileManager().getFile(runPath);

			// copy the file from the shared directory to the run directory
			System.out.println("getSimulationAlt:copying file " + file.getAbsolutePath() + " to "
					+ runFile.getAbsolutePath());
			// The copy is skipped when the run file is at least as new as the source, so edits
			// made directly in the run folder survive.
			if (!runFile.exists() || file.lastModified() > runFile.lastModified()) {
				// Only do the copy if the file does not exist or if the file has been modified
				boolean success = FileManagerImpl.getFileManager().copyFile(file, runFile);
				if (!success) {
					return null;
				}
			}

			// The full path is passed where openProject passes a bare name; the name is
			// overwritten just below.
			simAlt = newAlternative(runFile.getAbsolutePath());
			simAlt.setFile(runFile);
			simAlt.setProject(alt.getProject());
			simAlt.setName(altName);
			boolean ok = simAlt.readData();
			// A copy that cannot be read yields null rather than a half-loaded alternative.
			if (!ok) {
				return null;
			}
			return simAlt;
		}
	}

	/**
	 * Get the proper runtime working directory for the passed in compute options.
	 * The plugin directory is appended to the run directory of the compute options
	 * unless the run directory already ends with it.
	 *
	 * @param co ComputeOptions describing the run.
	 * @return String containing the runtime directory.
	 */
	protected String getRunDirectory(ComputeOptions co) {
		String dir = co.getRunDirectory();
		String pluginDir = getPluginDirectory();
		// For example, a run directory of runs/x/myplugin with plugin directory myplugin is
		// returned unchanged; runs/x becomes runs/x/myplugin.
		if (dir.endsWith(pluginDir) || dir.endsWith(pluginDir + RmaFile.separator)) {
			return (dir);
		}
		else {
			return (co.getRunDirectory().concat(RmaFile.separator).concat(getPluginDirectory()));
		}
	}

	public void addAlternative(E fc) {
		if (fc != null) {
			_altList.add(fc);
		}
	}

	public List<E> getAlternativeList() {
		// The live list is returned, so callers who change it change this plugin's state.
		return _altList;
	}

	public ModelAlternative createModelAlt() {
		NewObjectDialog dlg = new NewObjectDialog(Browser.getBrowserFrame(), getAltObjectFactory());
		dlg.setVisible(true);

		Browser.getBrowserFrame().getProjectTree().updateContentTree();

		// Always returns null; new alternatives come from the factory dialog and show up through
		// the refreshed tree.
		return (null);
	}

	@Override
	public void addMap(String mapPath) {
	}

	@Override
	public void removeMap(String mapPath) {
	}

	@Override
	public void editAlternative(ModelAlternative modelAlt) {
		displayApplication(modelAlt);
	}

	protected abstract NewObjectFactory getAltObjectFactory();

	public Project getWatProject() {
		return _currentProject;
	}

	/**
	 * Makes a fully specified absolute path name out of the passed in relative path.
	 *
	 * @param relPath The relative path
	 * @return The absolute path
	 */
	public String getAbsolutePath(String relPath) {
		// Uses the workspace path recorded when a project was opened or created; before that it is
		// null.
		return RMAIO.makeAbsolutePath(getWorkspacePath(), relPath);
	}


	/**
	 * Calculates the relative path to the fullpath parameter.
	 *
	 * @param fullpath
	 * @return
	 */
	public String getRelativePath(String fullpath) {
		return RMAIO.getRelativePath(getWorkspacePath(), fullpath);
	}

	private String getWorkspacePath() {
		return _workspacePath;
	}

	@Override
	public List<Action> getActions() {
		List<Action> actions = new ArrayList<>();
		actions.add(_editAction);
		actions.add(_saveAction);
		actions.add(_saveAsAction);
		actions.add(_renameAction);
		actions.add(_deleteAction);
		return actions;
	}
}
