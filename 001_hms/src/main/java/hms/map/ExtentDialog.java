/*
 * Lets the user pick how the basin map extent is set and shows the south, north, west and east
 * bounds it gives. On the "extent_method" action it fills the four fields from the stored extent,
 * the element extent, the map objects, or maps plus elements, and enables the fields and scale
 * spinner to suit. applyChanges writes the scale and chosen method to the basin schematic, updates
 * its extent and closes. Basin and engine listeners are registered at construction and
 * unregistered on close. The label, field, combo and spinner fields must be assigned before the
 * fill, enable and apply methods run.
 */
package hms.map;

import hec.heclib.util.HecDouble;
import hec.map.MapObject;
import hec.map.WorldPt;
import hec.map.WorldRect;

import hms.Hms;
import hms.ResourceLoader;
import hms.gui.controls.ScaleSpinner;
import hms.gui.controls.ZoneTextField;
import hms.model.basin.Basin;
import hms.model.basin.BasinContext;
import hms.model.basin.BasinElement3;
import hms.model.basin.BasinExtent;
import hms.model.data.DataManager;
import hms.model.project.ComponentType;

import java.awt.AWTEvent;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * This allows the user to set the basin map extents.
 * <p>
 * Contains a combo box which allows the user to choose how the extent is determined:
 * manually, from the elements, from the maps, or from the maps and elements.
 * <p>
 */
public class ExtentDialog extends JDialog
  implements ActionListener, WindowListener
{

  protected MapView mapView;
  protected JPanel contentPanel;
  protected JLabel southLabel;
  protected ZoneTextField southField;
  protected JLabel northLabel;
  protected ZoneTextField northField;
  protected JLabel westLabel;
  protected ZoneTextField westField;
  protected JLabel eastLabel;
  protected ZoneTextField eastField;
  protected JLabel methodLabel;
  protected JButton applyButton;
  protected JComboBox methodCombo;
  protected JLabel scaleLabel;
  protected ScaleSpinner scaleSpinner;

  /**
   * For setBusy procedure.
   */
  private int busyCount = 0;
  ExtentDialogActionHandler actionHandler = new ExtentDialogActionHandler(this);
  ExtentDialogWindowHandler windowHandler = new ExtentDialogWindowHandler(this);
  /**
   * Registered against the data manager and the engine at construction; disposeListeners
   * unregisters and clears both.
   */
  private BasinListener basinListener;
  private EngineListener engineListener;

  public ExtentDialog(MapView mapView_)
  {
    mapView = mapView_;
  
    basinListener = new BasinListener(this, this, DataManager.getInstance() );
    engineListener = new EngineListener(this, this, Hms.hmsEngine() );
    // Needed so processWindowEvent receives window events and can route closing to closeDialog.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
  }

  
  public void refreshLater()
  { 
    // Runs the refresh task later on the Swing event thread, so a refresh can be requested from
    // any thread.
    SwingUtilities.invokeLater(new ExtentDialogRefreshTask(this, this)); 
  }
  
  protected void setScaleEnabled(boolean doEnable_)
  {
      scaleLabel.setEnabled(doEnable_);
      scaleSpinner.setEnabled(doEnable_);
  }

  protected void setFieldsEnabled(boolean doEnable_)
  {
      southLabel.setEnabled(doEnable_);
      southField.setEnabled(doEnable_);
      northLabel.setEnabled(doEnable_);
      northField.setEnabled(doEnable_);
      westLabel.setEnabled(doEnable_);
      westField.setEnabled(doEnable_);
      eastLabel.setEnabled(doEnable_);
      eastField.setEnabled(doEnable_);
      methodLabel.setEnabled(doEnable_);
      applyButton.setEnabled(doEnable_);
      // Invalidate then validate re-lays out the panel after the enabled states change; repaint
      // redraws it.
      contentPanel.invalidate();
      contentPanel.validate();
      contentPanel.repaint();
  }

  final void populateMethodCombo()
  {
    if(methodCombo != null)
    {
      // Index order defines the method codes used elsewhere: 0 manual, 1 elements, 2 maps, 3 maps
      // and elements. The two map entries are offered only when the schematic has map objects, so
      // with none the combo holds just indices 0 and 1.
      Vector methodVector = new Vector();
      methodVector.add(ResourceLoader.getString("HES_Manual"));
      methodVector.add(ResourceLoader.getString("HES_Elements"));
      if(DataManager.getInstance().basin().getSchematic().getMapObjects().size() > 0)
      {
        methodVector.add(ResourceLoader.getString("HES_Maps"));
        methodVector.add(ResourceLoader.getString("HES_MapElements"));
      }
      methodCombo.setModel(new DefaultComboBoxModel(methodVector));
    }
  }
  
  final void selectCurrentMethod()
  {
    if(methodCombo != null)
    {
      // The saved extent method is used directly as the combo index. A value outside 0 to 3 leaves
      // the selection unchanged, and populateMethodCombo must run first so the entries exist.
      int savedType = DataManager.getInstance().basin().getSchematic().getExtentMethod();
      if(savedType == 0 )
      {
        methodCombo.setSelectedIndex(0);
      }
      else if(savedType == 1 )
      {
        methodCombo.setSelectedIndex(1);
      }
      else if(savedType == 2 )
      {
        methodCombo.setSelectedIndex(2);
      }
      else if(savedType == 3 )
      {
        methodCombo.setSelectedIndex(3);
      }        
    }    
  }

  /**
   * Sets the four fields to the union of all map object extents, formatted with precision 4. With
   * no map objects the fields keep their text and false is returned.
   */
  private boolean extentFromMapObjects()
  {
    boolean hasMapObjects = false;
    java.util.List mapObjects = DataManager.getInstance().basin().getSchematic().getMapObjects();
    if(mapObjects.size() > 0)
    {    
      hasMapObjects = true;
      WorldRect mapRect = new WorldRect();
      for(int i = 0; i < mapObjects.size(); ++i)
      {
        MapObject curObject = (MapObject)mapObjects.get(i);
        // The first extent seeds the rectangle; later ones grow it.
        if(i == 0)
          mapRect.init(curObject.getExtent());
        else
          mapRect.grow(curObject.getExtent());
      }
      HecDouble southDouble = new HecDouble(mapRect.s);
      southDouble.setPrecision(4);
      southField.setValue(southDouble.toString());
      
      HecDouble northDouble = new HecDouble(mapRect.n);
      northDouble.setPrecision(4);
      northField.setValue(northDouble.toString());
      
      HecDouble westDouble = new HecDouble(mapRect.w);
      westDouble.setPrecision(4);
      westField.setValue(westDouble.toString());
      
      HecDouble eastDouble = new HecDouble(mapRect.e);
      eastDouble.setPrecision(4);
      eastField.setValue(eastDouble.toString());
    }
    return hasMapObjects;
  }

  /**
   * Shows the schematic's element extent, blanking any side that is infinite or NaN; returns true
   * in every case.
   */
  private boolean fillFromBasinRect()
  {
    boolean hasValue = false;
    hec.map.WorldRect mapWorldRect = DataManager.getInstance().basin().getSchematic().getElementExtent();
    if(mapWorldRect.s != Double.NEGATIVE_INFINITY &&
        mapWorldRect.s != Double.POSITIVE_INFINITY &&
        !Double.isNaN(mapWorldRect.s) )
    {
      HecDouble south = new HecDouble(mapWorldRect.s);
      south.setPrecision(4);
      southField.setValue(south.toString());
    }
    else
    {
      southField.setValue("");
    }

    if(mapWorldRect.n != Double.NEGATIVE_INFINITY &&
        mapWorldRect.n != Double.POSITIVE_INFINITY &&
        !Double.isNaN(mapWorldRect.n) )
    {
      HecDouble north = new HecDouble(mapWorldRect.n);
      north.setPrecision(4);
      northField.setValue(north.toString());
    }
    else
    {
      northField.setValue("");
    }

    if(mapWorldRect.w != Double.NEGATIVE_INFINITY &&
        mapWorldRect.w != Double.POSITIVE_INFINITY &&
        !Double.isNaN(mapWorldRect.w) )
    {
      HecDouble west = new HecDouble(mapWorldRect.w);
      west.setPrecision(4);
      westField.setValue(west.toString());
    }
    else
    {
      westField.setValue("");
    }

    if(mapWorldRect.e != Double.NEGATIVE_INFINITY &&
        mapWorldRect.e != Double.POSITIVE_INFINITY &&
        !Double.isNaN(mapWorldRect.e) )
    {
      HecDouble east = new HecDouble(mapWorldRect.e);
      east.setPrecision(4);
      eastField.setValue(east.toString());
    }
    else
    {
      eastField.setValue("");
    }
    hasValue = true;
    return hasValue;
  }

  /**
   * Builds the maps-and-elements extent. It starts from the union of map object extents, then
   * grows it by each element's canvas position and, for reaches, also by the reach's
   * from-position. Canvas Y feeds the north/south axis and canvas X the east/west axis. Always
   * returns true.
   */
  private boolean fillFromElements()
  {
    boolean hasElementRect = false;
    WorldRect mapWorldRect = new WorldRect();
    Basin basin = DataManager.getInstance().basin();
    
    java.util.List mapObjects = basin.getSchematic().getMapObjects();
    if(mapObjects.size() > 0)
    {
      for(int i = 0; i < mapObjects.size(); ++i)
      {
        MapObject curObject = (MapObject)mapObjects.get(i);
        if(i == 0)
          mapWorldRect.init(curObject.getExtent());
        else
          mapWorldRect.grow(curObject.getExtent());
      }
    }

    java.util.List elementList = basin.getComponentsOfType(ComponentType.UNSPECIFIED);
    int numElements = elementList.size();
    WorldPt tempPt = new WorldPt();
    for(int i = 0; i < numElements; ++i)
    {
      BasinElement3 curElement = (BasinElement3)elementList.get(i);
      BasinExtent ex = curElement.getExtent();
      tempPt.n = ex.getCanvasY();
      tempPt.e = ex.getCanvasX();
      // With no map objects, the first element seeds a zero-size rectangle at its own point, since
      // there is no map rectangle to grow.
      if(i ==0 && mapObjects.size() == 0)
        mapWorldRect.init(tempPt.e, tempPt.n, tempPt.e, tempPt.n);
      else
        mapWorldRect.grow(tempPt);
      if(curElement.getComponentType().equals(ComponentType.REACH) )
      {
        tempPt.n = ex.getFromCanvasY();
        tempPt.e = ex.getFromCanvasX();
        mapWorldRect.grow(tempPt);
      }
    }

    HecDouble south = new HecDouble(mapWorldRect.s);
    south.setPrecision(4);
    southField.setValue(south.toString());

    HecDouble north = new HecDouble(mapWorldRect.n);
    north.setPrecision(4);
    northField.setValue(north.toString());

    HecDouble west = new HecDouble(mapWorldRect.w);
    west.setPrecision(4);
    westField.setValue(west.toString());

    HecDouble east = new HecDouble(mapWorldRect.e);
    east.setPrecision(4);
    eastField.setValue(east.toString());
    hasElementRect = true;
    return hasElementRect;
  }
  
  final void fillFromScale()
  {
    // fills the fields from the map view's current world rectangle
    WorldRect worldRect = mapView.scale().getWorldRect();
    HecDouble south = new HecDouble(worldRect.s);
    south.setPrecision(4);
    southField.setValue(south.toString());

    HecDouble north = new HecDouble(worldRect.n);
    north.setPrecision(4);
    northField.setValue(north.toString());

    HecDouble west = new HecDouble(worldRect.w);
    west.setPrecision(4);
    westField.setValue(west.toString());

    HecDouble east = new HecDouble(worldRect.e);
    east.setPrecision(4);
    eastField.setValue(east.toString());
  }
 
  /**
   * Shows the stored manual extent only if it is valid; otherwise the fields keep their previous
   * text and false is returned.
   */
  private boolean fillFromStoredExtent()
  {
    boolean hasStoredExtent = false;
    hec.map.WorldRect mapWorldRect = DataManager.getInstance().basin().getSchematic().getStoredExtent();
    if(mapWorldRect.isValid() )
    {
      HecDouble south = new HecDouble(mapWorldRect.s);
      south.setPrecision(4);
      southField.setValue(south.toString());
  
      HecDouble north = new HecDouble(mapWorldRect.n);
      north.setPrecision(4);
      northField.setValue(north.toString());
  
      HecDouble west = new HecDouble(mapWorldRect.w);
      west.setPrecision(4);
      westField.setValue(west.toString());
  
      HecDouble east = new HecDouble(mapWorldRect.e);
      east.setPrecision(4);
      eastField.setValue(east.toString());
      hasStoredExtent = true;
    }
    return hasStoredExtent;
  }
   
  
  /**
   * The scale is written from the spinner for every method, even when the spinner is disabled.
   * Manual mode parses each field with HecDouble into a new rectangle; the other modes switch the
   * schematic to element, map or map-and-element extent. A method index outside 0 to 3 (e.g. -1
   * with nothing selected) changes no extent setting, yet updateExtent still runs before the
   * dialog closes.
   */
  protected void applyChanges()
  {
    int method = methodCombo.getSelectedIndex();
    BasinContext sc = DataManager.getInstance().basin().getSchematic();
    sc.setScale(((Integer)scaleSpinner.getValue()).intValue());

    if(method == 0)
    {
      WorldRect rect = new WorldRect();
      String valueString = southField.getText();
      HecDouble value = new HecDouble(valueString);
      rect.s = value.value();

      valueString = northField.getText();
      value= new HecDouble(valueString);
      rect.n = value.value();

      valueString = westField.getText();
      value= new HecDouble(valueString);
      rect.w = value.value();

      valueString = eastField.getText();
      value= new HecDouble(valueString);
      rect.e = value.value();

      sc.setExtent(rect);
    }
    else if (method == 1)
    {
      sc.useElementExtent();
    }
    else if (method == 2)
    {
      sc.useMapExtent();
    }
    else if (method == 3)
    {
      sc.useMapElementExtent();
    }
    sc.updateExtent();
    closeDialog();
    
  }

  /**
   * Hides the dialog first, tells the dialog manager, then unregisters the listeners and releases
   * the window.
   */
  public void closeDialog()
  {
    setVisible(false);
    Hms.hmsDialogManager().dialogClosed();
    disposeListeners();
    dispose();
  }
  
  public void disposeListeners()
  {
    // Each listener is unregistered and nulled in its own try, so a second call finds null,
    // catches the NullPointerException and does nothing.
    try
    {
      basinListener.unregister();
      basinListener = null;
    }
    catch(NullPointerException npe){}
    
    try
    {
      engineListener.unregister();
      engineListener = null;
    }
    catch(NullPointerException npe){}
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    // Manual mode enables the fields and disables the scale. Elements and maps-and-elements lock
    // the fields but allow the scale, and maps locks both. Elements reads the schematic's element
    // extent, while maps-and-elements computes its own union of maps and elements.
    if(e.getActionCommand().compareTo("extent_method") == 0)
    {
      int method = methodCombo.getSelectedIndex();
      if(method == 0)
      {
        fillFromStoredExtent();
        setFieldsEnabled(true);
        setScaleEnabled(false);
      }
      else if(method == 1)
      {
        fillFromBasinRect();
        setFieldsEnabled(false);
        setScaleEnabled(true);
      }
      else if(method == 2)
      {
        extentFromMapObjects();
        setFieldsEnabled(false);
        setScaleEnabled(false);
      }
      else if(method == 3)
      {
        fillFromElements();
        setFieldsEnabled(false);
        setScaleEnabled(true);
      }
    }
  }

  @Override
  public void processWindowEvent(WindowEvent e)
  {
    // Closing from the window goes through closeDialog instead of the default handling, so the
    // listeners are unregistered and the dialog manager is told.
    if(e.getID() == WindowEvent.WINDOW_CLOSING)
    {
      closeDialog();
    }
    else
    {
       super.processWindowEvent(e);
    }
  }

  @Override
  public void windowActivated(WindowEvent e)
  {
    // Raises the dialog and then each visible owned window above it, so child windows are not left
    // behind it.
    toFront();
    Window[] subWindows = getOwnedWindows();
    if(subWindows.length > 0)
    {
      for(int i =0; i < subWindows.length; ++i)
      {
        if(subWindows[i].isVisible() == true)
        {
          subWindows[i].toFront();
        }
      }
    }
  }
    
  @Override
  public void windowClosed(WindowEvent e)
  {
  }
    
  @Override
  public void windowClosing(WindowEvent e)
  {
  }

  @Override
  public void windowDeactivated(WindowEvent e)
  {
  }

  @Override
  public void windowDeiconified(WindowEvent e)
  {
  }

  @Override
  public void windowIconified(WindowEvent e)
  {
  }
   
  @Override
  public void windowOpened(WindowEvent e)
  {
  }

  /**
   * Counts nested busy calls and queues the show task only on the step from 0 to 1, and the hide
   * task only on the step from 1 to 0. For example, true, true, false leaves the count at 1: one
   * show task and no hide yet. Synchronized so the count changes atomically across threads.
   */
  public synchronized void setBusy(boolean busy)
  {
    if( busy )
    {
      ++busyCount;
      if( busyCount == 1 ) 
      {
        SwingUtilities.invokeLater(new BusyShowTask(this));
      }

    } 
    else 
    {
      --busyCount;
      if( busyCount == 0 ) 
      {
        SwingUtilities.invokeLater(new BusyHideTask(this));
      }
    }
  }
  
}
