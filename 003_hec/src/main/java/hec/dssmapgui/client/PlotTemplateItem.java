package hec.dssmapgui.client;

/**
 * Class PlotTemplateItem maintains a plot template file path and a displayable name.
 *  It is used for the combo item.
 */
class PlotTemplateItem
{
  private String path = null;
  private String name = null;
  final PlotTemplatePanel owner;

  /**
   * The display name is the path without its folders and without the ".template" part, for example
   * "a/b/flow.template" gives "flow". Only '/' is treated as a folder separator.
   */
  public PlotTemplateItem(PlotTemplatePanel owner,String path)
  {
    this.owner = owner;
    this.path = null;
    this.name = null;
    this.path = path;
    this.name = path;
    if (this.path == null)
    {
      this.name = null;
    }
    else
    {
      int index = this.name.lastIndexOf('/');
      if (index>=0) this.name = this.name.substring(index+1);

      // lastIndexOf cuts at the last ".template" even if it is not at the very end.
      index = this.name.lastIndexOf(".template");
      if (index>=0) this.name = this.name.substring(0,index);
    }
    return;
  }

  /**
   * Returns the template file path
   */
  public String getPath()
  {
    return this.path;
  }

  /**
   * Returns the displayable name
   */
  public String toString()
  {
    return this.name;
  }

  /**
   * Compares the path of this item to the path of another item
   */
  public boolean equals(Object anObject)
  {
    // Two items are equal when their paths are equal, and the display name is not compared. A
    // non-null path compared with a null one returns false through String.equals.
    if (!(anObject instanceof PlotTemplateItem))
    {
      return false;
    }
    if ((this.path == null) && (((PlotTemplateItem)anObject).path != null))
    {
      return false;
    }
    if (this.path == ((PlotTemplateItem)anObject).path)
    {
      return true;
    }
    return this.path.equals(((PlotTemplateItem)anObject).path);
  }
}
