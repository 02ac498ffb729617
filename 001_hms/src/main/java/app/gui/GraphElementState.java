/*
 * Holds a title, source and dirty flag for one graph element, and tells its model dialog to
 * refresh the compute button whenever the flag actually changes.
 */
package app.gui;

public class GraphElementState
{
  private String title;
  
  private String source;
  
  private boolean dirty;
  
  private MultiComputeDialog model;
  
  final MultiComputeDialog parent;
  
  public GraphElementState(MultiComputeDialog parent, MultiComputeDialog model, String title, String source)
  {
    this.parent = parent;
    this.model = model;
    this.title = title;
    this.source = source;
    // Starts clean without calling the model, so construction never triggers updateComputeButton.
    this.dirty = false;
  }
  
  /**
   * The copy keeps other's model and dirty flag but takes a new parent. Copying does not
   * notify the model.
   */
  public GraphElementState(MultiComputeDialog parent, GraphElementState other)
  {
    this.parent = parent;
    this.model = other.model;
    this.title = other.getTitle();
    this.source = other.getSource();
    this.dirty = other.getDirty();
  }
  
  public boolean getDirty()
  {
    return this.dirty;
  }
  
  public void setDirty(boolean dirty)
  {
    // Setting the same value again does nothing, so repeated calls cause one model update, not
    // many.
    if (this.dirty != dirty)
    {
      this.dirty = dirty;
      this.model.updateComputeButton();
    }
  }
  
  public String getTitle()
  {
    return this.title;
  }
  
  public String getSource()
  {
    return this.source;
  }
}
