package com.ixnebex.factories;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.model.Project;
import com.ixnebex.ui.GenericNewObjectPanel;
import com.ixnebex.util.I18n;

import java.io.File;

import javax.swing.JComponent;

/**
 * The base class for "New" option factories.
 *
 */

public abstract class AbstractNewObjectFactory implements NewObjectFactory {
  /**
   * Information about this new object.
   */
  I18n _info = null;

  /** 
   * Constructs an ObjectFactory for a new object.
   * @param info information about this new object.
   */
  public AbstractNewObjectFactory(I18n info) {
    _info = info;
  }

  /**
   *  Validate the panel.
  */
  public void validPanel(JComponent objectPanel)
    throws IllegalStateException 
  {
    // Panels of any other type pass without any check.
    if (objectPanel instanceof GenericNewObjectPanel)
    {
      GenericNewObjectPanel panel = (GenericNewObjectPanel)objectPanel;

      // Check name.
      if (panel.getSelectedName().length() == 0) 
      {
          throw new IllegalStateException(
            BrowserI18n.getI18n("NewObject.MissingName").format(this.toString()));
      }

      // Check file.
      if (panel.getSelectedFile() == null) 
      {
          throw new IllegalStateException(
            BrowserI18n.getI18n("NewObject.MissingFile").format(this.toString()));
      }

      // Create file/directories if don't exist.
      File f = panel.getSelectedFile();
      if (!f.exists())
      {
        if (!f.mkdirs())
        {
            throw new IllegalStateException(
              BrowserI18n.getI18n("NewObject.CreateDirectoryFailed").format(this.toString()));
        }	
      }
    }
  }

  /**
  * Get string to appear in New dialog's object tree.
  * @return  string to appear in New dialog's object tree.   
  */
  public String toString() {
      // This text is also the argument for the error messages above, so a null _info breaks both
      // the label and the validation messages.
      return _info.getText();
  }

  /**
  *  Returns true if new object is available for use.
  *
  *  @return Returns true if new object is available for use.
  */
  public boolean isAvailable() {
    // Requires a browser frame. New objects are offered only for an open project that is writable
    // and is not the placeholder "no project".
    Project proj = Browser.getBrowserFrame().getCurrentProject();
    return (proj != null && !proj.isReadOnly() && !proj.isNoProject());
  }
  /**
  * Is this a project factory (creates top level objects).
  * Default implementation returns false.
  *
  * @return  whether this is a project factory
  */
  public boolean isProjectFactory()
  {
    return false;
  }
}
