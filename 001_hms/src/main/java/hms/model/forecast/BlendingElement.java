/*
 * Holds one named element's blending settings for a forecast alternative: a blend method, a taper
 * duration and an enabled flag. Each setter ignores a value equal to the current one. Otherwise it
 * stores the value, marks the owning alternative changed and calls every registered
 * BlendingListener from a snapshot of the list. readProperties applies settings from parsed
 * records, and writeTo prints them as labelled lines.
 */
package hms.model.forecast;

import hec.heclib.util.HecDouble;

import hms.DimensionType;
import hms.ParameterValue;
import hms.model.basin.blend.BlendMethod;
import hms.model.data.DataSettings;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BlendingElement {
	private ForecastAlternative owner;
  private String name;
  private BlendMethod method;
  private ParameterValue taper;
  private boolean enabled;
  /**
   * Guarded by its own lock, separate from the element's monitor used by the accessors and
   * setters.
   */
  private List listeners;
  
  
  public BlendingElement(String name, ForecastAlternative flood) { 
    owner = flood;
    this.name = name;
    // Defaults: no blending, enabled, and a taper built from 0.0, 2000.0 and 0 in hours.
    method = BlendMethod.NO_BLEND;
    taper = new ParameterValue(0.0,2000.0,0,DimensionType.NON_DIMENSIONAL,"HR","HR");
    enabled = true;
    listeners = new ArrayList();
  }
  
  /**
   * Takes settings from impl but serves the new owner; listeners are not carried over, and the
   * taper is a new ParameterValue built from impl's.
   */
  public BlendingElement(BlendingElement impl, ForecastAlternative otherflood) {
    owner = otherflood;
    name = impl.getName();
  	method = impl.getMethod();
    taper = new ParameterValue(impl.getTaper());
    enabled = impl.isEnabled();
    listeners = new ArrayList();
  }
  
  protected void addListener(BlendingListener listener) {
    synchronized(listeners) {
      listeners.add(listener);
    }
  }
  
  protected void removeListener(BlendingListener listener) {
    synchronized(listeners) {
      listeners.remove(listener);
    }
  }
  
  /**
   * The snapshot lets listeners register or detach during a notification without disturbing the
   * iteration.
   */
  private List copyListeners() {
    ArrayList copy;
    synchronized(listeners) {
      copy = new ArrayList(listeners);
    }
    return copy;
  }
  
  /**
   *Compares this blending element by name, method, and enabled settings;
   *the taper is compared only if the method is LINEAR_TAPER_BLEND.  
   **/
  public boolean sameSettings(BlendingElement gf) {
    boolean ok = false;
    
    // Names are compared through DataSettings rather than String.equals.
    if( DataSettings.getInstance().equals(getName(),gf.getName()) && getMethod().equals(gf.getMethod()) && isEnabled() == gf.isEnabled()) {
      if (getMethod().equals(BlendMethod.LINEAR_TAPER_BLEND)){
			    // Compares taper values, not references.
			    if( getTaper().getValue().equals(gf.getTaper().getValue()))
			    	ok = true; 
      } else { 
      	ok = true;
      }
    }
    
    return ok;
  }
  
  public synchronized String getName() {
    return name;
  }
  
  public synchronized BlendMethod getMethod() {
    return method;
  }
 
  public synchronized ParameterValue getTaper() {
    return taper;
  }
  
  public synchronized boolean isEnabled() {
    return enabled;
  }
  
  public synchronized void setMethod(BlendMethod m) {
    if( method.equals(m) ) {
      return;
    }else {
      method = m;
      notifyMethodChanged(method);
    }
  }

  public synchronized int setTaperValue(HecDouble tval) {
    // Returns 0 without notifying when the value is unchanged; otherwise it returns the status
    // from setValue and notifies listeners whatever that status is.
    if( taper.getValue().equals(tval) )
      return 0;
    int ok = taper.setValue(tval);
    notifyTaperChanged(taper);
    
    return ok;
  }
  
  public synchronized int setTaperText(String tstr) {
    // The text is compared case-insensitively with the taper's current string form before it is
    // parsed.
    if( taper.toString().equalsIgnoreCase(tstr) )
      return 0;
    int ok = taper.setValue(tstr);
    notifyTaperChanged(taper);

    return ok;
  }

  public synchronized void setEnabled(boolean flag) {
    if( enabled == flag ) {
      return;
    }else {
      enabled = flag;
      notifyEnabledChanged(enabled);
    }
  }
  
  public void readProperties(List propset) {
    ParameterRecord rec;
    // Scratch value that parses the taper text with two decimal places before it is passed on as a
    // number.
    ParameterValue gtmp = new ParameterValue();
    gtmp.setDecimalPlaces(2);
    
    Iterator iter = propset.iterator();
    while(iter.hasNext()) {
      rec = (ParameterRecord) iter.next();
      
      // Records already consumed are skipped, and keys not handled here stay unprocessed for other
      // readers.
      if(rec.processed)
        continue;
      
      if(rec.key.equalsIgnoreCase("Method")) {
        setMethod(BlendMethod.fromString(rec.value));
        rec.processed = true;
        continue;
      }
      
      if(rec.key.equalsIgnoreCase("Enabled")) {
        // Only "Yes", in any case, enables; any other text disables.
        setEnabled(rec.value.equalsIgnoreCase("Yes"));
        rec.processed = true;
        continue;
      }
      
      if(rec.key.equalsIgnoreCase("BlendTaperDuration") ) {
      	gtmp.setValue(rec.value);
        setTaperValue(gtmp.getValue() );
        rec.processed = true;
        continue;
      }
      
      if(rec.key.equalsIgnoreCase("EndBlendingElement") ) {
        rec.processed = true;
        // Stops at the end marker so records of later blocks are left untouched.
        break;
      }
    }
    
  }
  
  public void writeTo(PrintWriter outp) {
    outp.println();
    outp.println("     Blending Element: " + getName() );
    outp.println("     Method: " + getMethod() );
    
    // The taper line is written only when the taper is defined.
    if( getTaper().isDefined() )        
    	outp.println("     Blend Taper Duration: " + getTaper().format(2) );
    
    outp.println("     Enabled: " + (isEnabled() ? "Yes" : "No") );
    outp.println("     End Blending Element: " );
  }
  
  private void markOwnerModified() {
    owner.markChanged();
  }
  
  private void notifyEnabledChanged(boolean flag) {
    // The owner is marked changed before listeners run; because the setters are synchronized,
    // listeners run while this element's lock is held.
    markOwnerModified();
    List set = copyListeners();
    Iterator iter = set.iterator();
    while(iter.hasNext())
      ((BlendingListener) iter.next()).onEnabledChanged(flag);
  }

  private void notifyMethodChanged(BlendMethod m) {
    markOwnerModified();
    List set = copyListeners();
    Iterator iter = set.iterator();
    while(iter.hasNext())
      ((BlendingListener) iter.next()).onMethodChanged(m);
  }

  private void notifyTaperChanged(ParameterValue t) {
    markOwnerModified();
    List set = copyListeners();
    Iterator iter = set.iterator();
    while(iter.hasNext())
      ((BlendingListener) iter.next()).onTaperChanged(t);
  }
}
