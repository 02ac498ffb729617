package com.ixnebex.factories;

import com.ixnebex.client.Browser;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;
import com.ixnebex.model.ProjectI18n;
import com.ixnebex.ui.GenericOpenObjectPanel;
import com.ixnebex.ui.NewProjectPanel;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JComponent;

import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

/**
 * Handles creation of a New Project in the Browser.
 * For more details on implementing this interface,
 * check out the following classes: 
 * 
 * <ul>
 * <li> {@link NewProjectPanel}
 * </ul>
 *
 *
 */

public class NewProjectFactory implements NewObjectFactory 
{
  /*
  * When re-naming or re-describing an existing project, this is a 
  * reference to that project. Otherwise it un-set.
  */
  protected Project _existingProject = null;
  
  /**
  * A starting directory for the New Project dialog box.
  *
  */
  protected String _startDir = null;

  /** 
  * Constructs a New Object Factory.
  */
  public NewProjectFactory() {
  }

  /** 
  * Constructs a New Object Factory for re-naming or re-describing
  * an existing project.
  */
  public NewProjectFactory(Project existingProject) {
    this();
    _existingProject = existingProject;
  }

  /**
  *  Creates a new Project Object panel.
  *
  *  @return   the panel used to configure the new project
   */
  public JComponent createNewObjectPanel() {
    // Get the panel used to configure the new object
    NewProjectPanel panel = new NewProjectPanel();

    // Configure the panel
    if (_existingProject != null) {
      panel.setSelectedName(_existingProject.getName());
      panel.setSelectedDescription(_existingProject.getDescription());
      panel.setSelectedFile(_existingProject.getProjectFile());
    }

    if (_startDir != null) {
      panel.setDirectory(_startDir);
    }

    return panel;
  }

  /**
  * Set a starting directory for the New Project dialog box.
  *
  * @param dir the directory.
  */
  public void setStartingDirectory(String dir) {
    _startDir = dir;
  }

  /** 
  * Get the panel used to open an existing object
  *@return GenericOpenObjectPanel 
  *
  */
  public JComponent createOpenObjectPanel() {
    GenericOpenObjectPanel panel = new GenericOpenObjectPanel();
	List fileFilters = new ArrayList();
    fileFilters.add(new RMAFilenameFilter(getProjectFileExtension(), getProjectFileExtensionDescription()));
    panel.configurePanel(fileFilters, false);
    return panel;
  }

  
  /**
  *  Check the validity of the panel.
  *
  *  @param objectPanel 
  * @throws IllegalStateException
  */
  public void validPanel(JComponent objectPanel) 
      throws IllegalStateException 
  {
    // Panels of any other type are accepted without checks.
    if (objectPanel instanceof NewProjectPanel)
      validatePanel((NewProjectPanel)objectPanel);
    else if (objectPanel instanceof GenericOpenObjectPanel)
  	validPanel((GenericOpenObjectPanel)objectPanel);
  }
  
  /**
  *  Check the validity of the project panel.
  *
  * @throws IllegalStateException
  */
  protected void validatePanel(NewProjectPanel panel)
  {

    // Check name.
    if (panel.getSelectedName().length() == 0) 
    {
      throw new IllegalStateException(
	      ProjectI18n.getI18n("NewProject.MissingName").
                  format(Browser.getBrowser().getProjectLabel()));
    }

    // Check directory.
    if (panel.getSelectedFile() == null) 
    {
      throw new IllegalStateException(
	      ProjectI18n.getI18n("NewProject.MissingFile").getText());
    }

    // Create directories if don't exist.
    File f = panel.getSelectedFile();
    // A directory that has just been created cannot already hold a project file, so the
    // project-file check runs only for an existing directory.
    if (!f.exists()) 
    {
      if (!f.mkdirs()) 
      {
        throw new IllegalStateException(
	        ProjectI18n.getI18n("NewProject.CreateDirectoryFailed").getText());
      }	
    } 
    else 
    {
      if (f.exists()) 
      {
          String name = panel.getSelectedName();
          RmaFile dir = panel.getSelectedFile();
          String projectFileName = getProjectFileName(name);
          // f now refers to the project file inside the directory. The comparison with the
          // existing project below uses this file, and for a newly created directory f is still
          // the directory itself.
          f = FileManagerImpl.getFileManager().getFile(dir.getAbsolutePath() + File.separator + projectFileName);
          if (f.exists()) 
          {
            throw new IllegalStateException (
		    ProjectI18n.getI18n("NewProject.ProjectExists").format(name));
          }
      }
    }

    // All good.

    // If this object factory is for re-naming the project,
    // ensure that the user is not trying to select the current
    // project.
    if (_existingProject != null &&
      _existingProject.getProjectFile().equals(f)) {

      throw new IllegalStateException (
	ProjectI18n.getI18n("NewProject.ProjectExists").getText());
    }
  }
  
  /** 
  * Check the validity of the open object panel.
  *
  * @param panel 
  * @throws IllegalStateException
  */
  protected void validPanel(GenericOpenObjectPanel panel) throws IllegalStateException 
  {
    // Check directory.
    if (panel.getSelectedFile() == null) {
      throw new IllegalStateException(
	ProjectI18n.getI18n("OpenProject.MissingFile").getText());
    }

    // Project file exists?
    File f = panel.getSelectedFile();
    if (!f.exists()) {
      throw new IllegalStateException(
	ProjectI18n.getI18n("OpenProject.MissingFile").getText());
    }
  }

  /**
  *  Given the user selected values in the configuration panel, 
  *  create a "new" project.
  *
  *  @return The new object being created, or null for other panels.
  */
  public Object createObject(JComponent objectPanel) 
  {
    if (objectPanel instanceof NewProjectPanel)
      return createNewProject((NewProjectPanel)objectPanel);
    else
      return null;
  }
  
  /** 
  *  Given user selected values in the configured open object panel, open the corresponding object.
  *
  *  @param objectPanel 
  */
  public void openObject(JComponent objectPanel)
  {
    if (objectPanel instanceof GenericOpenObjectPanel)
    {
      GenericOpenObjectPanel panel = (GenericOpenObjectPanel)objectPanel;
      openProject(panel.getSelectedFile());
    }
  }
  /**
   * This method should be overriden by the subclass.
   * @param f the project file.
   */
  public void openProject(RmaFile f) 
  { 
    // Subclasses that support opening must override this method. The default only prints a message
    // and opens nothing.
    System.out.println("********ERROR!*********   openProject(RmaFile f) method not implemented.");
  }
  /**
  * Create, save, and lock a project file.
  *
  * @param panel Panel with new Project info 
  */
  protected Object createNewProject(NewProjectPanel panel) 
  {
    Project p = null;

    // Create directories if don't exist.
    RmaFile f = panel.getSelectedFile();
    if (!f.exists()) {
      // Failure is ignored here because validatePanel has already created the directory or
      // rejected the panel.
      if (!f.mkdirs()) {
        // a failure to create the directory is ignored here
      }	
    }

    p = createProject(panel.getSelectedName(), panel.getSelectedDescription(), panel.getSelectedUnitSystem(), f);
    p.setCoordinateReferenceSystem(panel.getCoordinateReferenceSystem());
    
    // Save the project file & lock it.
    p.saveProject();
    p.lockFile();

    return p;
  }
  /**
   * Create a new project with the assigned name and description.
   * 
   * @param name - the unique name of the project.
   * @param desc - the description.
   * @param unitSys - the intial unit system that the project uses.
   * @param dir - the directory where the project files are.
   * @return the created project.
   */
public Project createProject(String name, String desc, int unitSys, RmaFile dir) {
  Project p = null;
  String projectFileName = getProjectFileName(name);
  // The project file lives directly inside the chosen directory. For example, directory /a and
  // name "River" give /a/<converted name>.<extension>.
  RmaFile f = FileManagerImpl.getFileManager().getFile(dir.getAbsolutePath() + File.separator + projectFileName);	

  p = createProject(name, desc, f);
  p.setCreationDate(new Date());
  p.setCreator(Browser.getBrowser().getUser());
  p.setUnitSystem(unitSys);
  return p;
} 

/**
 * Given the user's project name, return the name of the project file.
 * The project file extension is appended unless the file name already
 * ends with it.
 * 
 * @param userProjectName
 * @return the project file name
 */
  protected String getProjectFileName(String userProjectName) 
  {
		String projectName = RMAIO.userNameToFileName(userProjectName);
		String extension = getProjectFileExtension();
		// The check does not include the dot, so a converted name that ends in the extension text
		// without a dot is still returned unchanged.
		if (projectName.endsWith(extension))
					return projectName;
		else
			return projectName.concat(".").concat(extension);
	
    }
  /** 
  * Creates the new project. This method may be overridden
  * by subclasses. The subclass may opt to create a subclass
  * of Project. 
  *
  * @param name the name of the project.
  * @param description description of the project.
  * @param file the project's file.
  * @return the the created project.
  */
  protected Project createProject(String name, String description, RmaFile file) {
    // The project is created with no parent, and its name and description are set only when they
    // are not null.
    Project p = new Project(null, file);
    if (name != null) p.setName(name);
    if (description != null) p.setDescription(description);

    return p;
  }

  /** 
   * Returns the label for this new object factory. This label
   * appears in the tree of new object factory in the New
   * application dialog.
   *
   * @return the label for this new object factory.
   */
  public String toString() {
	  return ProjectI18n.getI18n("Project.DefaultLabel").getText();
  }

  /** 
   * Determines if this object factory is available. Some
   * application may support multiple project types, for
   * example. If before a new project can be created the
   * user must have installed a special library, you
   * may use this method to control when the object
   * factory is diplayed to the user.
   *
   * @return true if available, false otherwise.
   */
  public boolean isAvailable() {
    return true;  
  }

  /** 
   * Indicates whether some other object is "equal to" this one. 
   * 
   *@param obj the reference object with which to compare.
   *@return <code> true </code> if the obj argument is a NewProjectFactory; 
   *<code> false </code> otherwise.
  */ 
  public boolean equals(Object obj)
  {
    // Every NewProjectFactory counts as equal to every other one, so lists treat all instances as
    // duplicates. hashCode is not overridden to match.
    return (obj instanceof NewProjectFactory);
  }

  public String getProjectFileExtension()
  {
    return Browser.getBrowser().getProjectFileExtension();
  }

  public String getProjectFileExtensionDescription()
  {
    return Browser.getBrowser().getProjectFileExtensionDescription();
  }

  /**
  * Is this a project factory (creates top level objects).
  * This implementation returns true.
  *
  * @return  whether this is a project factory
  */
  public boolean isProjectFactory()
  {
    return true;
  }
}
