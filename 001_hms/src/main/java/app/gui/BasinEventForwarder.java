/*
 * Passes basin change events on to an editor when they concern the element that editor shows. Each
 * handler compares the event's element with editor.component. On a match it asks forwardTarget to
 * refresh or replace tabs, or queues a task that rebuilds them on the Swing event thread. Element
 * removal differs: even the comparison is deferred, to a BasinChangeDispatchTask that may close
 * the editor. Once detach() clears forwardTarget, the handlers that call it throw
 * NullPointerException, which each try block swallows, so a detached forwarder does nothing.
 */
package app.gui;

import javax.swing.SwingUtilities;

class BasinEventForwarder
  extends hms.model.basin.BasinListenerAdapter
{
  /**
   * Compared with each event's element; it is also the editor the queued refresh tasks rebuild.
   */
  final ComponentEditor editor;
  /**
   * Receives the refresh, replace and close calls; package-visible so BasinChangeDispatchTask can
   * read it, and null after detach().
   */
  ComponentEditor forwardTarget;
  
  public BasinEventForwarder(ComponentEditor editor, ComponentEditor target, hms.model.basin.Basin basin)
  {
    super(basin);
    this.editor = editor;
    this.forwardTarget = target;
  }
  
  public void detach()
  {
    super.detach();
    // Cleared after the superclass unhooks, so an event already queued or still arriving finds no
    // target and its NullPointerException is swallowed.
    this.forwardTarget = null;
  }
  
  public void onElementRemoved(hms.model.basin.BasinElement3 removedElement)
  {
    // The removed element is captured now but compared only when the task runs, after any events
    // already waiting on the event thread.
    SwingUtilities.invokeLater(new BasinChangeDispatchTask(this, removedElement));
  }
  
  public void onSubbasinChanged(hms.model.basin.BasinElement3 basinElement)
  {
    try {
      if (this.editor.component.equals(basinElement)) {
        // The comparison runs on whichever thread delivers the event; only the refresh itself is
        // left to refreshSubbasinLater.
        this.forwardTarget.refreshSubbasinLater();
      }
    }
    catch (NullPointerException npe) {}
  }
  

  /** The edited subbasin's surface method changed. */
  public void onSubBasinChange2(hms.model.basin.BasinElement basinElement)
  {
    try {
      if (this.editor.component.equals(basinElement)) {
        this.forwardTarget.refreshJunctionLater();
      }
    }
    catch (NullPointerException npe) {}
  }

  /** The loss method changed. */
  public void onSubBasinChange3(hms.model.basin.BasinElement basinElement)
  {
    // Each of these four handlers builds its task before refreshLater checks the element, so a
    // task is created even for other elements and then dropped.
    refreshLater(basinElement, new RemoveRefreshRateTabsTask(this.editor));
  }

  /** The transform method changed. */
  public void onSubBasinChange4(hms.model.basin.BasinElement basinElement)
  {
    refreshLater(basinElement, new BasinTabRefreshTask(this.editor));
  }

  /** The baseflow method changed. */
  public void onSubBasinChange5(hms.model.basin.BasinElement basinElement)
  {
    refreshLater(basinElement, new PanelTabRefreshTask(this.editor));
  }

  /** The erosion method changed. */
  public void onSubBasinChange6(hms.model.basin.BasinElement basinElement)
  {
    refreshLater(basinElement, new GateTabRefreshTask(this.editor));
  }

  /** Queues the refresh of the edited subbasin's tabs while the editor is attached. */
  private void refreshLater(hms.model.basin.BasinElement basinElement, Runnable refresh)
  {
    try {
      // The explicit null check is needed here because the queued tasks hold editor, not
      // forwardTarget, so without it a detached forwarder would still rebuild tabs; a null
      // editor.component still throws and is swallowed.
      if (this.forwardTarget != null && this.editor.component.equals(basinElement)) {
        SwingUtilities.invokeLater(refresh);
      }
    }
    catch (NullPointerException npe) {}
  }

  public void onReachChanged(hms.model.basin.BasinElement3 basinElement)
  {
    try
    {
      if (this.editor.component.equals(basinElement)) {
        this.forwardTarget.refreshReachLater();
      }
    }
    catch (NullPointerException npe) {}
  }
  

  public void onSourceChanged(hms.model.basin.BasinElement3 basinElement)
  {
    try
    {
      if (this.editor.component.equals(basinElement)) {
        this.forwardTarget.refreshSourceLater();
      }
    }
    catch (NullPointerException npe) {}
  }
  

  public void onDiversionChanged(hms.model.basin.BasinElement3 basinElement)
  {
    try
    {
      if (this.editor.component.equals(basinElement)) {
        this.forwardTarget.refreshDiversionLater();
      }
    }
    catch (NullPointerException npe) {}
  }
  

  public void onReservoirChanged(hms.model.basin.BasinElement3 basinElement)
  {
    try
    {
      if (this.editor.component.equals(basinElement)) {
        this.forwardTarget.refreshReservoirLater();
      }
    }
    catch (NullPointerException npe) {}
  }
  

  public void onJunctionChanged(hms.model.basin.BasinElement3 basinElement)
  {
    try
    {
      if (this.editor.component.equals(basinElement)) {
        this.forwardTarget.refreshJunctionLater();
      }
    }
    catch (NullPointerException npe) {}
  }
  

  public void onSinkChanged(hms.model.basin.BasinElement3 basinElement)
  {
    try
    {
      if (this.editor.component.equals(basinElement)) {
        this.forwardTarget.refreshSinkLater();
      }
    } catch (NullPointerException npe) {}
  }
  

  public void onReachRouteChanged(hms.model.basin.BasinElement3 basinElement)
  {
    try
    {
      if (this.editor.component.equals(basinElement)) {
        // replaceReachRouteTab is called straight from the listener thread; nothing in this class
        // defers it to the event thread.
        this.forwardTarget.replaceReachRouteTab();
      }
    }
    catch (NullPointerException npe) {}
  }
  

  public void onRouteChanged(hms.model.basin.BasinElement3 basinElement)
  {
    try
    {
      if (this.editor.component.equals(basinElement)) {
        this.forwardTarget.refreshRouteLater();
      }
    }
    catch (NullPointerException npe) {}
  }
  

  public void onChannelLossChanged(hms.model.basin.BasinElement3 basinElement)
  {
    try
    {
      if (this.editor.component.equals(basinElement)) {
        this.forwardTarget.refreshChannelLossLater();
      }
    }
    catch (NullPointerException npe) {}
  }
  

  public void onSedimentChanged(hms.model.basin.BasinElement3 basinElement)
  {
    try
    {
      if (this.editor.component.equals(basinElement)) {
        this.forwardTarget.refreshSedimentLater();
      }
    } catch (NullPointerException npe) {}
  }
  

  public void onDiversionFlowChanged(hms.model.basin.BasinElement3 basinElement)
  {
    try
    {
      if (this.editor.component.equals(basinElement)) {
        this.forwardTarget.replaceDiversionFlowTab();
      }
    }
    catch (NullPointerException npe) {}
  }
  

  public void onDiversionSedimentChanged(hms.model.basin.BasinElement3 basinElement)
  {
    try
    {
      if (this.editor.component.equals(basinElement)) {
        this.forwardTarget.replaceDiversionSedimentTab();
      }
    }
    catch (NullPointerException npe) {}
  }
  

  public void onSourceFlowChanged(hms.model.basin.BasinElement3 basinElement)
  {
    try
    {
      if (this.editor.component.equals(basinElement)) {
        this.forwardTarget.replaceSourceFlowTab();
      }
    }
    catch (NullPointerException npe) {}
  }
  

  public void onSourceSedimentChanged(hms.model.basin.BasinElement3 basinElement)
  {
    try
    {
      if (this.editor.component.equals(basinElement)) {
        this.forwardTarget.replaceSourceSedimentTab();
      }
    }
    catch (NullPointerException npe) {}
  }
  

  public void onSourceQualityChanged(hms.model.basin.BasinElement3 basinElement)
  {
    try
    {
      if (this.editor.component.equals(basinElement)) {
        this.forwardTarget.replaceSourceQualityTab();
      }
    }
    catch (NullPointerException npe) {}
  }
}
