package app.gui;

public class GraphElementState
{
  private String title;
  
  private String source;
  
  private boolean dirty;
  
  private MultiComputeDialog model;
  
  final MultiComputeDialog parent;
  
  public GraphElementState(MultiComputeDialog paramMultiComputeDialog1, MultiComputeDialog paramMultiComputeDialog2, String paramString1, String paramSource)
  {
    this.parent = paramMultiComputeDialog1;
    this.model = paramMultiComputeDialog2;
    this.title = paramString1;
    this.source = paramSource;
    this.dirty = false;
  }
  
  /**
   * The copy keeps the source's model and dirty flag but takes a new parent. Copying does not
   * notify the model.
   */
  public GraphElementState(MultiComputeDialog paramMultiComputeDialog, GraphElementState paramGraphElementState)
  {
    this.parent = paramMultiComputeDialog;
    this.model = paramGraphElementState.model;
    this.title = paramGraphElementState.getTitle();
    this.source = paramGraphElementState.getSource();
    this.dirty = paramGraphElementState.getDirty();
  }
  
  public boolean getDirty()
  {
    return this.dirty;
  }
  
  public void setDirty(boolean paramBoolean)
  {
    // Only a real change reaches updateComputeButton, so repeated calls with the same value do
    // nothing.
    if (this.dirty != paramBoolean)
    {
      this.dirty = paramBoolean;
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
