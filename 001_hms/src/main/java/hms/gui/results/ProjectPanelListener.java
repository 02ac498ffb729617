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
  private OptimizerSummaryPanel target;
  /**
   * Only target receives events, and detach clears it.
   */
  final OptimizerSummaryPanel panel;

//-----------------------------------------------------------------------------
//Construction
//-----------------------------------------------------------------------------
  public
  ProjectPanelListener (
    final OptimizerSummaryPanel panel,
    final OptimizerSummaryPanel target,
    final ProjectManager manager )
  {
    super(manager);
    this.panel = panel;
    this.target = target;
  }

//-----------------------------------------------------------------------------
//Implementation / ProjectObserver Interface
//-----------------------------------------------------------------------------
  @Override
  public void
detach ( )
  {
    super.detach();
//Once target is cleared, a late notification raises a NullPointerException, which is ignored
    this.target = null;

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
      this.target.close();
    }
    catch ( final NullPointerException nullPointerException )
    {
    }
  }

  } //ProjectPanelListener
