package hms.gui.results;

import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.ProjectObserver;

/*package*/ class ProjectPanelListener
  extends ProjectObserver
  {


//-----------------------------------------------------------------------------
//Variables
//-----------------------------------------------------------------------------
  private OptimizerSummaryPanel panel2;
  /**
   * Only panel2 receives events, and detach clears it.
   */
  final OptimizerSummaryPanel panel;

//-----------------------------------------------------------------------------
//Construction
//-----------------------------------------------------------------------------
  public
  ProjectPanelListener (
    final OptimizerSummaryPanel panel,
    final OptimizerSummaryPanel panel2,
    final ProjectManager manager )
  {
    super(manager);
    this.panel = panel;
    this.panel2 = panel2;
  }

//-----------------------------------------------------------------------------
//Implementation / ProjectObserver Interface
//-----------------------------------------------------------------------------
  @Override
  public void
detach ( )
  {
    super.detach();
//Once panel2 is cleared, a late notification raises a NullPointerException, which is ignored
    this.panel2 = null;

  }
  @Override
  public void
onProjectSelected (
  final Project project )
  {
    try
    {
      // Any project selection closes the panel, whichever project is chosen. The catch also hides
      // a NullPointerException thrown inside close.
      this.panel2.close();
    }
    catch ( final NullPointerException nullPointerException )
    {
    }
  }

  } //ProjectPanelListener
