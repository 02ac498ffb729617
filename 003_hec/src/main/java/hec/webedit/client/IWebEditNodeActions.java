package hec.webedit.client;

import java.io.File;

/**
 * Actions a tree node can request from its host: showing, saving and closing forms, loading data
 * and selecting nodes.
 */
public interface IWebEditNodeActions {

   /**
    * Called supply the form node that will be made visible. The appropriate
    * form will be added and displayed
    */
   public void addForm(FileWebEditNode node);

   /**
    * Called to request the Form file to be saved
    */
   public void saveForm(WebEditNode node);

   /**
    * Called to request the Form file to be closed.
    */
   public void closeForm(WebEditNode node);

   /**
    * Called to supply the form node that will be checked
    * 
    * @returns true if the form is visible
    */
   public boolean isFormVisible(WebEditNode node);

   /**
    * request that the timeSeries data be loaded
    */
   public void loadTimeSeriesData(WebEditNode node);

   /**
    * select the appropriate node in the tree
    */
   public void selectNodeInTree(WebEditNode node, boolean add);

   /**
    * @returns the currently appropriate startup directory for file browser
    *          widgets and the like.
    */
   public File getStartingDirectory();

   /**
    * request that the layout be updated.
    */
   public void updateLayout();

}
