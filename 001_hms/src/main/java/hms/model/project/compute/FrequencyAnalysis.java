package hms.model.project.compute;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelObject;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.project.OptimizerConfig;
import hms.model.project.RunLogEntry;
import hms.util.NameUtil;
import hms.util.ParameterRecord;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

public class FrequencyAnalysis extends Analysis implements ModelObject, Comparable
{
  private boolean depthAreaMode = false;
  private ExceedanceTable table = new ExceedanceTable();
  private AnalysisWatcher watcher;
  OptimizerConfig results;

  public FrequencyAnalysis(String name)
  {
    super(name);
    results = null;
    watcher = new AnalysisWatcher(this, DataManager.getInstance(), this);
  }
  
  public FrequencyAnalysis(FrequencyAnalysis source, String copyname) 
  {
	    super(source, copyname);
	    this.depthAreaMode = source.depthAreaMode;
	    this.table = new ExceedanceTable(source.table);
	    results = null;
	    watcher = new AnalysisWatcher(this, DataManager.getInstance(), this);
	    
	    int count = source.children.size();
	    for (int i=0; i<count; i++) {
	    	AnalysisPoint sourcePoint = (AnalysisPoint)source.children.get(i);
	    	AnalysisPoint point = new AnalysisPoint(sourcePoint, this);
	    	children.add(point);
	    }
	    
	  }

  /**
   * Returns a negative integer, zero, or a positive integer as this object is
   * less than, equal to, or greater than the specified object.
   */
  @Override
  public int compareTo(Object obj)
  {
    // Ordering is by name only, using the project's name comparator; a non-FrequencyAnalysis
    // argument throws ClassCastException.
    FrequencyAnalysis other = (FrequencyAnalysis) obj;
    String me = this.getName();
    String him = other.getName();
    return DataSettings.getNameComparator().compare(me, him);
  }

  @Override
  public boolean equals(Object o)
  {
    if (o == null)
      return false;
    
    // Two frequency analyses are equal when their names match under the name comparator; other
    // types fall back to the superclass test.
    try
    {
      FrequencyAnalysis x = (FrequencyAnalysis) o;
      if (!DataSettings.getNameComparator().equals(x.getName(), this.getName()))
        return false;
    }
    catch (ClassCastException err)
    {
      return super.equals(o);
    }
    
    return true;
  }

  /**
   * Gets the category (classification) of this object.
   */
  @Override
  public AnalysisType getAnalysisType()
  {
    return AnalysisType.FREQUENCY;
  }

  public ComponentGroup addAnalysisPoint(String name)
  {
	//Check to see if an existing one has this name
    AnalysisPoint ap = (AnalysisPoint)getChild(name);
    
    if (ap == null)
    {
	    ap = new AnalysisPoint(name, this);
	    addChild(ap);
    }
    
    return ap;
  }


  /* 
   *  Checks that the data is valid.  Returns the number of errors found.  
   */
  @Override
  public int getKind()
  {
    int errorCount = 0;
    
    File f = new File(dssFileName);
    // Reports an error only when the file neither exists nor is writable.
    if (!f.exists() && !f.canWrite())
    {
      Object[] args = { dssFileName };
      ErrorProcessor.notifyError(14505, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
      errorCount++;
    }
     
    for (AnalysisPoint ap: (List<AnalysisPoint>)children)
    {
      errorCount += ap.getErrorCount();
    }   
    
    return errorCount;
  }

  /**
   * Notification that a subelement has been updated with new label.
   */
  @Override
  public void configure(String runName, String parentName, String pointName)
  {
    // In depth-area mode each run slot names a depth-area analysis, so the run log is searched by
    // that analysis's run name rather than the slot itself.
    if (this.depthAreaMode)
    {
      String [] runs = getRuns();
      for (int i = 0; i < runs.length; i++)
      {
        if (runs[i].length() > 0)
        {
          AlternativeElement ae = (AlternativeElement)DataManager.getInstance().getAnalysisManager().findAnalysis(runs[i], AnalysisType.DEPTH_AREA, false);
          if (null != ae)
          {
          RunLogEntry r = DataManager.getInstance().runLog().find(ae.getRunName());
            if (r != null && DataSettings.getNameComparator().equals(r.getName(), runName))
            {
              ComponentGroup cg = this.getChild(parentName);
              if (cg != null)
              {
                cg.setLabel(pointName);
                // Only the first matching run relabels the point; either branch stops after one
                // relabel.
                return;
              }
            }
          }
        }
      }
    }
    else
    {
      String [] runs = getRuns();
      for (int i = 0; i < runs.length; i++)
      {
        if (runs[i].length() > 0)
        {
          RunLogEntry r = DataManager.getInstance().runLog().find(runs[i]);
          if (r != null && DataSettings.getNameComparator().equals(r.getName(), runName))
          {
            ComponentGroup cg = this.getChild(parentName);
            if (cg != null)
            {
              cg.setLabel(pointName);
              break;
            }
          }
        }
      }
    }
  }

  /**
   *  Called when the analysis is read from the input file
   */
  @Override
  public void readFields(List contents, String dataPath)
  {
    // Notifications stay off while loading so setRuns and addAnalysisPoint do not fire change
    // events for a half-read analysis.
    setTrackModified(false);
    super.readFields(contents, dataPath);
    
    int n = contents.size();
    int nruns = 0;
    // The array has one slot per standard percentile (eight); a ninth Run or Depth-Area record
    // overflows it, and fewer leave trailing nulls.
    String [] runList = new String[table.getCount()];
        
    for (int i = 0; i < n; i++)
    {
      ParameterRecord rec = (ParameterRecord) contents.get(i);
      if (rec.key.equalsIgnoreCase("Run"))
      {
    	// The last Run or Depth-Area record read decides the mode for the whole analysis, so
    	// mixing both kinds is not kept.
    	this.depthAreaMode = false;
    	// Records fill slots in file order, so the n-th run lines up with the n-th exceedance
    	// percent.
    	runList[nruns++] = rec.value; //Pass in to table - assumes order is correct
        rec.processed = true;
      }
      else if (rec.key.equalsIgnoreCase("Depth-Area"))
      {
    	this.depthAreaMode = true;
    	runList[nruns++] = rec.value; //Pass in to table - assumes order is correct
        rec.processed = true;
      }
      else if (rec.key.equalsIgnoreCase("AnalysisPoint"))
      {
        String name = rec.value;
        addAnalysisPoint(name);
        rec.processed = true;
      }
      else if (rec.key.equalsIgnoreCase("End"))
      {
        rec.processed = true;
      }
    }
    
    setRuns(runList);
    
    setTrackModified(true);
    // Loading leaves the analysis clean; only an undefined modification time raises a change afterwards.
    setComplete(false);
    
    if (!lastModified.isDefined())
      updateLastModified();
  }

  @Override
  public int getSize()
  {
    return 0;
  }

  @Override
  public void writeSummary(PrintWriter pw)
  {
	super.writeSummary(pw);
	  
	String [] s = table.getEntries();
	String statString = "     Run: ";
	// Every slot is written, empty or null ones as a bare key, so the slot order survives a save
	// and reload.
	if (this.depthAreaMode)
		statString = "     Depth-Area: ";
	 
	for (int i=0; i<s.length; i++)
	{
		if (s[i] != null)
		  pw.println(statString+s[i]);
		else
		  pw.println(statString);
	}

    int size = children.size();
    for (int i=0; i<size; i++) {
      ComponentGroup cg = (ComponentGroup)children.get(i);
      pw.println("     Analysis Point: "+cg.getName());
      // Points are written by name only, so writing them counts as saving them.
      cg.setDirty(false);
    } 
    
    pw.println("End:");
    pw.println();
    
    setComplete(false);
  }

  /**
   *  Releases the watcher and disposes the analysis.
   */
  @Override
  public void close2()
  {
    if (watcher != null)
    {
      watcher.release();
      watcher = null;
    }

    super.close2();
  }

  @Override
  public void validate()
  {
    // nothing to be done here
  }

  @Override
  public String getKey2()
  {
    if (recordPath == null || recordPath.length() == 0)
    {
      // With no file name and an empty analysis name, the empty or null file name is returned
      // unchanged and no file is touched.
      if (name.length() == 0)
        return recordPath;
      
      // The log name is derived from the analysis name plus "_feq", e.g. "Main" gives a name built
      // from "Main_feq" and ".log".
      recordPath = NameUtil.makeFileName(name+"_feq", ".log");
    }

    // Creates the log file in the work directory if absent and reports, but does not throw, when
    // it cannot be created or accessed.
    String path = NameUtil.joinPath(DataSettings.getWorkDirectory(), recordPath);
    File f = new File(path);
    if (!f.exists()) 
    {
      try 
      {
        f.createNewFile();
      }
      catch (IOException e)
      {
        Object[] args = { recordPath };
        ErrorProcessor.notifyError(14501, 
                args, 
                ErrorLevel.ERROR, 
                ErrorDestination.DISPLAYLIST);
      }
    }
    if (!f.canWrite() || !f.canRead())
    {
      Object[] args = { recordPath };
      ErrorProcessor.notifyError(14500, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
    }

    return recordPath;
  }
  
  /**
   * Returns the results container, creating it on first use.
   */
  @Override
  public OptimizerConfig getOwner()
  {
    if (results == null)
    {
      // Created lazily; the watcher's release clears it, so the next call builds a fresh one.
      results = new OptimizerConfig(this, 1);
    }
    
    return results;
  }
  
  /**
   * Returns the probabilities used in this frequency analysis
   */
  public double [] getProbabilities()
  {
	  return table.getPercents();
  }
  
  /** 
   * Set in order of exceedence probabilities
   */
  public void setRuns(String [] entries)
  {
	  String [] oldList = table.getEntries();
	  
	  int count = 0;
	  // Counts slots already equal to the new entries; null old slots never count, so a table
	  // holding any null is always replaced.
	  for (int i=0; i<oldList.length; i++)
	  {
		  if (oldList[i] != null)
		  {
			  // The new array must be at least as long as the table, or this indexing throws.
			  if (DataSettings.getNameComparator().equals(oldList[i],entries[i]))
				  count++;
		  }
	  }
	  
	  if (count == oldList.length)
		  return;
	  
	  table.setEntries(entries);
	  // Changing runs drops every point's cached curve so the next compute rebuilds it from the
	  // new order.
	  invalidatePoints();
	  updateLastModified();
  }
  
  /**
   * Return the array of runs in order by exceedance probability
   * which may have null entries for some of the standard frequencies.
   */
  public String[] getRuns()
  {
	  return table.getEntries();
  }
  
  /**
   * Returns the Depth-Area mode flag
   */
  public boolean isDepthArea()
  {
	  return depthAreaMode; 
  }
  
  protected void invalidatePoints()
  {
	  int count = children.size();
	  for (int i=0; i<count; i++)
	  {
		  AnalysisPoint ap = (AnalysisPoint)children.get(i);
		  ap.clearCache();
	  }
  }
  
  protected void notifyRunChanged(String runName)
  {
	  // Run events are ignored in depth-area mode and depth-area events outside it, so each point
	  // recomputes only for its own kind of source.
	  if (depthAreaMode)
		  return;
	  
	  //Update points that use this data
	  int size = children.size();
	  for (int i=0; i<size; i++) {
		  AnalysisPoint ap = (AnalysisPoint)children.get(i);
		  ap.recomputeRun(runName);
	  } 
  }
  
  protected void notifyDepthAreaChanged(String runName)
  {
	  if (!depthAreaMode)
		  return;
	  
	  //Update points that use this data
	  int size = children.size();
	  for (int i=0; i<size; i++) {
		  AnalysisPoint ap = (AnalysisPoint)children.get(i);
		  ap.recomputeRun(runName);
	  } 
  }
  /**
   * Returns the class id of this object.
   */
  @Override
  public int getIndex()
  {
    return 5;
  }
}
