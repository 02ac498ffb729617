/*
 * Base class for one radiation method, short-wave or long-wave, of a meteorologic model. For each
 * subbasin it picks the matching calculator according to radiationType. Through those calculators
 * it drives validation, parameter checks, suppression flags and per-step computation. It keeps a
 * list of RadiationObserver listeners guarded by synchronizing on the list, and copies the list
 * before calling out. Subclasses supply the method identity, the parsing of the parameter block
 * and the creation and copying of per-subbasin Radiation calculators.
 */
package hms.model.met.radiation;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.BasinElementGroup;
import hms.model.basin.BasinModel;
import hms.model.data.DataIdentifierSet;
import hms.model.data.ParameterGridType;
import hms.model.met.MeteorologyManager;
import hms.model.met.MetSubbasin;
import hms.util.TaskExecutor;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Controller for Radiation methods.
 */
public abstract class RadiationController
{
  /**
   * While true, isValidFor returns true without looking at any calculator; checkParameter clears
   * it after a clean pass.
   */
  protected boolean validated;
  /**
   * Holds RadiationObserver objects; each access synchronizes on this list.
   */
  protected List listeners;
  /**
   * Set when parameters change and cleared after they are written; needsUpdate reports true while
   * it is set.
   */
  protected boolean needsRefresh;
  /** The method's parameters changed since the met model was saved. */
  protected boolean modelDirty;
  protected MeteorologyManager metModel;
  /**
   * Decides whether short-wave or long-wave calculators are used throughout; it is fixed at
   * construction.
   */
  private RadiationType radiationType;

  public RadiationController(
		  MeteorologyManager metModel,
      RadiationType type
		  )
	{
	  this.metModel = metModel;
    this.radiationType = type;
    this.listeners = new ArrayList();
	}
  /**
   * Only the radiation type is taken from the source; listeners start empty and flags start false.
   */
  public RadiationController(RadiationController c, MeteorologyManager metModel)
  {
    this.metModel = metModel;
    this.radiationType = c.getRadiationType();
    this.listeners = new ArrayList();
  }

  public void addListener(RadiationObserver l)
  {
    synchronized (listeners)
    {
      listeners.add(l);
    }
  }

  public void removeListener(RadiationObserver l)
  {
    synchronized (listeners)
    {
      listeners.remove(l);
    }
  }

  public void dispose()
  {
    if (this.listeners != null && listeners.size() > 0)
    {
      RadiationObserver w;
      synchronized (listeners)
      {
        // Iterates over a copy, so changes to the list made during detach do not disturb the loop;
        // the list is cleared afterwards.
        List temp = new ArrayList(this.listeners);
        for (Iterator iter = temp.iterator(); iter.hasNext();)
        {
          w = (RadiationObserver) iter.next();
          w.detach();
        }
        this.listeners.clear();
        w = null;
      }
    }
  }

  public abstract RadiationMethod getMethod();
  public RadiationType getRadiationType()
  {
    return radiationType;
  }

  public boolean isLongWave()
  {
    return this.getRadiationType().equals(RadiationType.LONG_WAVE);
  }
  public boolean isShortWave()
  {
    return this.getRadiationType().equals(RadiationType.SHORT_WAVE);
  }

  public void updateTimeWindow(HecTime simControl, HecTime now, int calcInt)
  {

  }

  /**
   * Set the controller step.
   * @param calcInt
   */
  public abstract void setStep(int calcInt);

  /**
   * Validate all radiation objects associated with the given list of
   * subbasins. Return the number of errors.
   */
  public int validateAll(List subbasins)
  {
    int n = 0;
    // multi-threaded validation is disabled
    if (false)
    {
      Radiation r;
      CountDownLatch latch = new CountDownLatch(subbasins.size());
      AtomicInteger counter = new AtomicInteger(0);
      for (Iterator iter = subbasins.iterator(); iter.hasNext();)
      {
        if (isShortWave())
        {
          r = ((MetSubbasin) iter.next()).getShortWaveRadiation();
        }
        else
        {
          r = ((MetSubbasin) iter.next()).getLongWaveRadiation();
        }
        r.setLatch(latch, counter);
        TaskExecutor.submitPooledCallable(r);
      }
      try
      {
        latch.await();
        return counter.get();
      } catch (InterruptedException e)
      {
        ErrorProcessor.notifyError(20006, null,
            ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        return 1;
      }
    }
    else
    {
      // Sums getRecordCount over each subbasin's calculator of this band; that sum is the error
      // count returned.
      Radiation r;
      for (Iterator iter = subbasins.iterator(); iter.hasNext();)
      {
        if (isShortWave())
        {
          r = ((MetSubbasin) iter.next()).getShortWaveRadiation();
        }
        else
        {
          r = ((MetSubbasin) iter.next()).getLongWaveRadiation();
        }
        n += r.getRecordCount();
      }
    }
    return n;
  }

  public void reset()
	{
	}

  /**
   * Check all models for errors in reference to the parameter.
   * Return the status count of the first model with errors, or 0 if all is valid.
   * @param pID
   * @return
   */
  public int checkParameter(List subbasins, String pID)
  {
    // Returns 0 without checking when isValidFor finds the controller neither validated nor any
    // calculator active for pID.
    if (!isValidFor(true, subbasins, pID)) return 0;
    Radiation r;
    int s;
    int n = subbasins.size();
    for (int i = 0; i < n; i++)
    {
      // The radiation type decides whether the short-wave or long-wave calculator is examined.
      if (isShortWave())
      {
        r = ((MetSubbasin) subbasins.get(i)).getShortWaveRadiation();
      }
      else
      {
        r = ((MetSubbasin) subbasins.get(i)).getLongWaveRadiation();
      }
      if (r.isActiveFor(pID))
      {
        // The first active calculator with a nonzero status reports error 21851 with its name, and
        // its status is returned; later subbasins are not checked.
        s = r.getStatusCount();
        if (s != 0)
        {
            ErrorProcessor.notifyError(21851
              , new Object[] {r.getName()}
              , ErrorLevel.ERROR
              , ErrorDestination.DISPLAYLIST
              );
          return s;
        }
        // Yields between calculators so other threads can run during a long check.
        Thread.yield();
      }
    }
    // After a clean pass validated is cleared, so the next isValidFor call examines the
    // calculators again.
    validated = false;
    return 0;
  }

  public void attachAll(List subbasins)
  {
    MetSubbasin metModel;
    for (Iterator iter = subbasins.iterator(); iter.hasNext();)
    {
	  metModel = (MetSubbasin) iter.next();
      metModel.attachRadiation(this);
    }
  }

	public abstract Radiation createCalculator(MetSubbasin metModel);

	/**
	 * Duplicate for new owner
	 * @param r
	 * @param metModel
	 * @return
	 */
  public abstract Radiation copyFor(Radiation r, MetSubbasin metModel);

  public List getElements()
  {
    // Returns the short-wave element list whatever the radiation type.
    return this.getMetModel().getShortWaveElements();
  }

  /** The calculators of this controller's band take the unit system as their rank. */
  public void setUnitSystem(int unitSystem)
  {
    List elements = isShortWave() ? getMetModel().getShortWaveElements()
      : getMetModel().getLongWaveElements();
    for (Iterator iter = elements.iterator(); iter.hasNext();)
    {
      ((Radiation) iter.next()).setRank(unitSystem);
    }
  }

  public boolean isModelDirty()
  {
    return this.modelDirty;
  }

  public void setModelDirty(boolean b)
  {
    this.modelDirty = b;
  }

  public void setValidated(boolean b)
  {
    this.validated = b;
  }

  public void setNeedsRefresh(boolean b)
  {
    this.needsRefresh = b;
  }

  public int getElementCount()
  {
    // The met model's unit system value serves as the element count passed to new calculators.
    return getMetModel().getUnitSystem();
  }

  protected MeteorologyManager getMetModel()
  {
    return metModel;
  }

  protected void notifyListenersChanged()
  {
    // The copy lets observers run reset without this controller holding the lock.
    List l = null;
    RadiationObserver o;
    synchronized (listeners)
    {
      l = new ArrayList(listeners);
    }
    for (Iterator iter = l.iterator(); iter.hasNext();)
    {
      o = (RadiationObserver) iter.next();
	    o.reset();
    }
  }
  public void setEnabledAll(List subbasins, boolean isEnabled)
  {
    Radiation r;
    for (Iterator iter = subbasins.iterator(); iter.hasNext();)
    {
      if (this.isShortWave())
      {
        r = ((MetSubbasin) iter.next()).getShortWaveRadiation();
      }
      else
      {
        r = ((MetSubbasin) iter.next()).getLongWaveRadiation();
      }
      r.setEnabled(isEnabled);
    }
  }

  public void onTimeWindow(HecTime t1, HecTime t2, int intvl)
  {
  }

  public void updateFlags(HecTime simTime, List subbasins, String pID)
  {
    // One answer for all subbasins: when no subbasin has data at simTime, every calculator of this
    // band is suppressed, and otherwise none is.
    boolean invalid = !hasDataAt(simTime, subbasins, pID);
    Radiation r;
    for (Iterator iter = subbasins.iterator(); iter.hasNext();)
    {
      if (this.isShortWave())
      {
        r = ((MetSubbasin) iter.next()).getShortWaveRadiation();
      }
      else
      {
        r = ((MetSubbasin) iter.next()).getLongWaveRadiation();
      }
      r.applySuppressed(invalid);
    }
  }

  /**
  * Check first to see if the validated flag is set, and if not,
  * validate all models using the elements from the met model.
  */
  public boolean isValidFor(boolean fullRecalc, String id)
  {
    return isValidFor(fullRecalc, this.getMetModel().copyElements(), id);
  }

  /**
   * Check first to see if the validated flag is set, and if not,
   * validate a given list of Radiation
   */
  public boolean isValidFor(boolean fullRecalc, List subbasins, String id)
  {
    // With fullRecalc false only the validated flag counts; with true, any calculator active for
    // id also makes the controller valid.
    if (this.validated) return true;
    if (fullRecalc)
    {
      Radiation r;
      int size = subbasins.size();
      for (int i = 0; i < size; i++)
      {
        if (isShortWave())
        {
          r = ((MetSubbasin) subbasins.get(i)).getShortWaveRadiation();
        }
        else
        {
          r = ((MetSubbasin) subbasins.get(i)).getLongWaveRadiation();
        }
        if (r.isActiveFor(id)) return true;
      }
    }
    return false;
  }

  /**
   * Return true if model needs update.
   * @return
   */
  public boolean needsUpdate()
  {
    // Also true when any element from getElements reports getDerived.
    if (this.needsRefresh) return true;
    int size = this.getElements().size();
    for (int i = 0; i < size; i++)
    {
      if (((Radiation) this.getElements().get(i)).getDerived())
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Return the number of warnings.
   * @param subbasins
   * @return
   */
  @SuppressWarnings("unused")
  public int getWarningCount(List subbasins)
  {
    return 0;
  }

  public int applyUntilFailure(List elements, int step, HecTime myTime, int timeOffset)
  {
    MetSubbasin temp;
    int n = 0;
    for (Iterator iter = elements.iterator(); iter.hasNext();)
    {
      temp = ((MetSubbasin) iter.next());
      Radiation r;
      if (isShortWave())
      {
        r = temp.getShortWaveRadiation();
      }
      else
      {
        r = temp.getLongWaveRadiation();
      }
      // Stops at the first calculator that returns nonzero and returns that code; otherwise the
      // result is 0, including for an empty list.
      n = r.advanceAndCompute(step, myTime, timeOffset);
      if (n != 0)
      {
        return n;
      }
    }
    return n;
  }

  public int applyToBasins(List basins, int calcInt, HecTime simControl, int offset)
  {
    HecTime myTime = new HecTime(simControl);
    myTime.subtractMinutes(offset);
    int rval = 0;
    BasinElementGroup b;
    int n = basins.size();
    for (int i = 0; i < n; i++)
    {
      b = (BasinElementGroup) basins.get(i);
      // Each basin group computes its own radiation; the first nonzero result stops the loop and
      // is returned.
      rval = b.computeRadiation(calcInt, simControl, offset);
      if (rval != 0)
      {
        break;
      }
    }
    return rval;
  }

  public int applyToElements(List models, int calcInt, HecTime simControl, int offset)
  {
    HecTime controlTime = new HecTime(simControl);
    controlTime.subtractMinutes(offset);

    BasinModel model;
    MetSubbasin metModel;
    int rval = 0;
    for (Iterator iter = models.iterator(); iter.hasNext();)
    {
      model = (BasinModel) iter.next();
 	  // A model whose computation set attaches computes through the detached set. Otherwise only
 	  // models whose met model is gridded2 advance their calculator of this band, and the rest are
 	  // skipped.
 	  if (model.attachComputationSet())
	  {
 	    rval = model.detachComputationSet().computeRadiation(calcInt, simControl, offset);
        if (rval != 0)
        {
          return rval;
        }
      }
      else
      {
        metModel = model.getMetModel();
        if (metModel.isGridded2())
        {
          Radiation r;
          if (isShortWave())
          {
            r = metModel.getShortWaveRadiation();
          }
          else
          {
            r = metModel.getLongWaveRadiation();
          }
          rval = r.advanceAndCompute(calcInt, simControl, offset);
          if (rval != 0)
          {
            return rval;
          }
        }
	  }
    }
    return rval;

  }

  /**
   * Returns true if radiation data are available at the given time
   * for at least one subbasin.
   * @param simControl
   * @param subbasins
   * @param id
   * @return
   */
  public boolean hasDataAt(HecTime simControl, List subbasins, String id)
  {
    // With fullRecalc false only the validated flag short-circuits here; otherwise the first
    // calculator active at simControl gives true.
    if (isValidFor(false, subbasins, id)) return true;
    Radiation r;
    for (Iterator iter = subbasins.iterator(); iter.hasNext();)
    {
      if (this.isShortWave())
      {
        r = ((MetSubbasin) iter.next()).getShortWaveRadiation();
      }
      else
      {
        r = ((MetSubbasin) iter.next()).getLongWaveRadiation();
      }
      if (r.isActiveAt(simControl)) return true;
    }
    return false;
  }

  public void applyParameters(DataIdentifierSet set)
  {
    List elements = null;
    if (this.isShortWave())
    {
      elements = this.getMetModel().getShortWaveElements();
    }
    else if (this.isLongWave())
    {
      elements = this.getMetModel().getLongWaveElements();
    }
    // elements stays null for a type that is neither band, and then no calculator is notified.
    if (elements != null)
    {
  	  Iterator iter = elements.iterator();
      Radiation model = null;
      while (iter.hasNext())
      {
        model = (Radiation) iter.next();
        model.onSeriesChanged(set);
      }

    }
  }

  /**
   * Parse the record list and mark the handled records. The records
   * are not cleared, and should be cleared by the client after the method
   * returns.
   * @param records
   */
  public abstract void parseCommands(List records);

  /**
   * Write parameters. Returns 0 for no errors.
   * @param out
   * @return
   */
  public int writeParameters(PrintWriter out)
  {
    // Writes a blank line and a header naming the band and the method; subclasses append their own
    // lines after it.
    out.println();
    if (this.isShortWave())
    {
      out.println("Short-Wave Radiation Method Parameters: " + getMethod().toString());
    }
    else if (this.isLongWave())
    {
      out.println("Long-Wave Radiation Method Parameters: " + getMethod().toString());
    }
    return 0;
  }

  /**
   * The Parameter Grid has been renamed.
   * @param oldName
   * @param newName
   * @param type
   * @return The number of parameter names updated
   */
  @SuppressWarnings("unused")
  public int onParameterRenamed(String oldName, String newName,
      ParameterGridType type)
  {
    // The base tracks no parameter names, so nothing is updated.
    return 0;
  }

}
