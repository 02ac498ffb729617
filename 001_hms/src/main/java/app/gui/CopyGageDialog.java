/*
 * Dialog that copies one project component under a new name and description. How it copies depends
 * on the runtime class of the source object. The constructor records the source in one typed
 * field, along with a kind number and the source's name. showDialog then defers building the
 * widgets to CopyComponentDialogInitializer on the event dispatch thread; that task fills the
 * protected widget fields and reads buildTitle and getDefaultName. The Copy, Cancel and editor
 * buttons call back into copyComponent, cancel and openEditor, and the dialog is also the name
 * field's key listener. Most kinds are copied by submitting a task through
 * TaskExecutor.submitSerial, while a run is copied directly through the run manager. Cancel, Copy
 * and the window's close box all end in close.
 */
package app.gui;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.NodeType;
import hms.ResourceLoader;
import hms.util.TaskExecutor;
import hms.async.AnalysisDescriptionTask;
import hms.async.BasinOptimizerValueTask;
import hms.async.CopyDataTask;
import hms.async.ForecastNoteTask;
import hms.gui.controls.ZoneTextField;
import hms.model.basin.Basin;
import hms.model.basin.ZoneSet;
import hms.model.data.DataManager;
import hms.model.data.DataSource;
import hms.model.data.PairedDataType;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.forecast.ForecastAlternative;
import hms.model.met.MeteorologyManager;
import hms.model.project.ControlModel;
import hms.model.project.RunLogEntry;
import hms.model.project.RunManager;
import hms.model.project.compute.Analysis;
import hms.model.project.compute.AnalysisType;
import hms.model.project.optimizer.OptimizerTrial;

import java.awt.AWTEvent;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class CopyGageDialog extends JDialog implements KeyListener
{
   /**
    * Kind of the source, set by setSourceObject: 0 basin, 1 meteorology, 2 control, 3 time-series
    * gage, 4 paired data (DataSource), 5 parameter grid, 6 run, 7 optimizer trial, 8 analysis, 9
    * zone set, 10 forecast alternative. Every branch of buildTitle, getDefaultName and
    * copyComponent is chosen by this number.
    */
   private int typeIndex = 0;

   // The various data - only one should be non-null at any one time
   private Basin basin = null;

   private MeteorologyManager met = null;

   private ControlModel control = null;

   /**
    * Read by buildTitle, getDefaultName and copyComponent to find the gage's own type. pairedData,
    * parameterGrid and analysis below are used the same way for their subtypes.
    */
   private TimeSeriesGage timeSeriesGage = null;

   private DataSource pairedData = null;

   private ParameterGrid parameterGrid = null;

   /**
    * Passed as an object to RunManager.copyRun; other kinds are copied by sourceName.
    */
   private RunLogEntry run = null;

   private OptimizerTrial optimizerTrial = null;

   private Analysis analysis = null;

   private ZoneSet zoneConfiguration = null;

   private ForecastAlternative forecastAlt = null;

   /* The name of the source component */
   private String sourceName;

   /**
    * Created by CopyComponentDialogInitializer, so this and the other widget fields stay null
    * until showDialog's deferred task has run. copyComponent, openEditor and keyTyped all read
    * them.
    */
   protected ZoneTextField nameField;

   protected ZoneTextField descriptionField;

   protected JButton openEditorButton;

   protected JButton copyButton;

   protected JButton cancelButton;

   /**
    * Instantiates the copy dialog for the specified source object.
    *
    * @param owner The parent of the dialog.
    */
   public CopyGageDialog(Frame owner, Object sourceObject)
   {
      // Built non-modal here; the initializer makes the dialog modal just before showing it.
      super(owner, false);
      setSourceObject(sourceObject);
      // Enabling window events lets processWindowEvent see WINDOW_CLOSING and send it to close.
      enableEvents(AWTEvent.WINDOW_EVENT_MASK);
   } // end of constructor

   /**
    * Instantiates the copy dialog for the specified source object.
    *
    * @param owner The parent of the dialog.
    */
   public CopyGageDialog(Dialog owner, Object sourceObject)
   {
      // Same setup as the Frame-owned constructor, but the owner is another dialog.
      super(owner, false);
      setSourceObject(sourceObject);
      enableEvents(AWTEvent.WINDOW_EVENT_MASK);
   }

   /**
    * Clears all eleven source references. sourceName and typeIndex are left as they are.
    */
   protected void resetReferences()
   {
      basin = null;
      met = null;
      control = null;
      timeSeriesGage = null;
      pairedData = null;
      parameterGrid = null;
      run = null;
      optimizerTrial = null;
      analysis = null;
      zoneConfiguration = null;
      forecastAlt = null;
   }

   /**
    * Hides the dialog, clears the references, then disposes it. Afterwards, buildTitle,
    * getDefaultName and copyComponent must not run for kinds 3, 4, 5 and 8, because those read the
    * cleared fields.
    */
   public void close()
   {
      setVisible(false);
      resetReferences();
      dispose();
   }

   /**
    * Shows the dialog for copying a component.
    */
   public void showDialog()
   {
      // The widgets are built later by a task on the event dispatch thread, so this returns before
      // the dialog appears. The dialog is passed twice: as the owner of the widgets and as the
      // name field's key listener.
      SwingUtilities.invokeLater(new CopyComponentDialogInitializer(this, this));
   } // end of showDialog()

   /**
    * Shows the dialog, as the gage and meteorologic managers call it.
    */
   public void display()
   {
      showDialog();
   }

   protected void openEditor(ActionEvent e1)
   {
      DescriptionEditorDialog d = null;
      // The editor is handed the description field itself, together with the current name text and
      // a localized title.
      d = new DescriptionEditorDialog(this,
        descriptionField, nameField.getText(), ResourceLoader.
        getString("CopyComp_CompDesc"));
      // showEditor runs before setEditable(true). A NullPointerException from either call is
      // caught and ignored, which leaves the copy dialog open.
      try
      {
         d.showEditor();
         d.setEditable(true);
      }
      catch (NullPointerException npe1)
      {
      }
   } // end of openEditor()

   /**
    * Creates a copy of the source object and closes the dialog.
    */
   protected void copyComponent(ActionEvent e)
   {
      // The text is used exactly as typed, with no trimming, so a name of three blanks has length
      // 3 and passes the test below.
      String newName = nameField.getText();
      String desc = descriptionField.getText();

      if (newName.length() > 0)
      {
         // Kinds 0 to 5 and 9 are copied by a CopyDataTask tagged with a node type. Kinds 7, 8 and
         // 10 use their own task classes, which receive the new name and the description; a run is
         // copied by the run manager.
         if (typeIndex == 0)
         {
            // The first four fixed kinds (basin, zone set, meteorology, control) use a node type
            // that does not depend on any subtype. Each CopyDataTask receives the source name, the
            // new name and the description.
            TaskExecutor.submitSerial(new CopyDataTask(
              NodeType.BASIN, sourceName, newName, desc));
         }

         else if (typeIndex == 9)
         {
            TaskExecutor.submitSerial(new CopyDataTask(
              NodeType.ZONE_CONFIGURATION, sourceName, newName, desc));
         }

         else if (typeIndex == 1)
         {
            TaskExecutor.submitSerial(new CopyDataTask(
              NodeType.METEOROLOGY, sourceName, newName, desc));
         }

         else if (typeIndex == 2)
         {
            TaskExecutor.submitSerial(new CopyDataTask(
              NodeType.CONTROL, sourceName, newName, desc));
         }

         else if (typeIndex == 3)
         {
            // The node type is derived from the gage's own type through getEquivalentCompType.
            // Kinds 4 and 5 below do the same with the paired-data type and the grid type.
            TaskExecutor.submitSerial(new CopyDataTask(TimeSeriesGageType.
              getEquivalentCompType(timeSeriesGage.getGageType()), sourceName,
              newName, desc));
         }

         else if (typeIndex == 4)
         {
            TaskExecutor.submitSerial(new
              CopyDataTask(PairedDataType.getEquivalentCompType
              (pairedData.getPairedDataType()), sourceName, newName, desc));
         }

         else if (typeIndex == 5)
         {
            TaskExecutor.submitSerial(new CopyDataTask(ParameterGridType.
              getEquivalentCompType(parameterGrid.getGridType()), sourceName,
              newName, desc));
         }

         else if (typeIndex == 6)
         {
            // For a run, the description text is the copy's comment.
            RunManager runs = DataManager.getProject().runLog();
            // The comment is set only when copyRun returns 0. The new entry is fetched by newName,
            // so it must be registered under that name by then.
            if (runs.copyRun(run, newName) == 0)
               runs.getEntry(newName).setComment(desc);
         }

         else if (typeIndex == 10)
         {
            // The forecast task is keyed by the source name. The new name is set as its run name
            // and the description as its note before the task is submitted.
            ForecastNoteTask tempFAlt = new ForecastNoteTask(sourceName);
            tempFAlt.setRunName(newName);
            tempFAlt.setNote(desc);
            TaskExecutor.submitSerial(tempFAlt);
         }

         else if (typeIndex == 7)
         {
            // A taken name is refused as the Optimization Trial Manager's Copy refuses it, since
            // copyTrial would copy under a generated name.
            if (!DataManager.getProject().basinOptimizerManager().isNameAvailable(newName))
            {
               // For a taken name, the warning uses this dialog as its parent and no task is
               // submitted.
               JOptionPane.showMessageDialog(this, ResourceLoader.getString(
                 "ManagerMD_NameUsed"), ResourceLoader.getString("ManagerMD_Copy"),
                 JOptionPane.WARNING_MESSAGE);
            }
            else
            {
               // The trial task is keyed by the source name. The new name becomes its optimizer
               // name and the description its value.
               BasinOptimizerValueTask temp = new BasinOptimizerValueTask(
                 sourceName);
               temp.setOptimizerName(newName);
               temp.setValue(desc);
               TaskExecutor.submitSerial(temp);
            }
         }

         else if (typeIndex == 8)
         {
            // The analysis task is keyed by the source name and the analysis type. The new name is
            // set as its analysis group, and the description as its description.
            AnalysisDescriptionTask temp = new AnalysisDescriptionTask(
              sourceName, analysis.getAnalysisType());
            temp.setAnalysisGroup(newName);
            temp.setDescription(desc);
            TaskExecutor.submitSerial(temp);
         }

         // Every value the submitted tasks need was read before this point, so clearing the
         // references in close does not reach them.
         close();
      } // end if (newName.length()>0
      else
      {
         // An empty name copies nothing; a warning is posted to the display list instead.
         ErrorProcessor.notifyError(
           ResourceLoader.getString("CopyComp_Message"),
           ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      }
      close();
   } // end of copyComponent()

   /**
    * Cancels the dialog.
    */
   protected void cancel(ActionEvent e)
   {
      close();
   }

   /**
    * Records the source object, its kind and its name.
    *
    * @param sourceObject The object to copy.
    */
   private void setSourceObject(Object sourceObject)
   {
      // The tests run in order and the first match wins, so at most one typed field is set,
      // together with typeIndex and sourceName.
      if (sourceObject instanceof hms.model.basin.Basin)
      {
         typeIndex = 0;
         basin = (Basin) sourceObject;
         // Basins, meteorology managers and control models report their name through name(); the
         // other kinds use getName().
         sourceName = basin.name();
      }
      else if (sourceObject instanceof ZoneSet)
      {
         typeIndex = 9;
         zoneConfiguration = (ZoneSet) sourceObject;
         sourceName = zoneConfiguration.getName();
      }
      else if (sourceObject instanceof MeteorologyManager)
      {
         typeIndex = 1;
         met = (MeteorologyManager) sourceObject;
         sourceName = met.name();

      }
      else if (sourceObject instanceof ControlModel)
      {
         typeIndex = 2;
         control = (ControlModel) sourceObject;
         sourceName = control.name();

      }
      else if (sourceObject instanceof TimeSeriesGage)
      {
         typeIndex = 3;
         timeSeriesGage = (TimeSeriesGage) sourceObject;
         sourceName = timeSeriesGage.getName();

      }
      else if (sourceObject instanceof ParameterGrid)
      {
         // TimeSeriesGage and ParameterGrid are tested before DataSource. An object of either
         // class that is also a DataSource therefore takes kind 3 or 5, never 4.
         typeIndex = 5;
         parameterGrid = (ParameterGrid) sourceObject;
         sourceName = parameterGrid.getName();

      }
      else if (sourceObject instanceof DataSource)
      {
         typeIndex = 4;
         // Any other DataSource is treated as paired data, and its paired-data type picks the
         // title, default name and node type.
         pairedData = (DataSource)sourceObject;
         sourceName = pairedData.getName();

      }
      else if (sourceObject instanceof RunLogEntry)
      {
         typeIndex = 6;
         run = (RunLogEntry) sourceObject;
         sourceName = run.getName();

      }
      else if (sourceObject instanceof ForecastAlternative)
      {
         typeIndex = 10;
         forecastAlt = (ForecastAlternative) sourceObject;
         sourceName = forecastAlt.getName();

      }
      else if (sourceObject instanceof OptimizerTrial)
      {
         typeIndex = 7;
         optimizerTrial = (OptimizerTrial) sourceObject;
         sourceName = optimizerTrial.getName();

      }
      else if (sourceObject instanceof Analysis)
      {
         typeIndex = 8;
         analysis = (Analysis) sourceObject;
         sourceName = analysis.getName();
      }
   } // end of setSourceObject()

   /**
    * Constructs the title string for the dialog.  If the source type is not recognized, the title
    * is empty.
    *
    * @return The title for the dialog.
    */
   final String buildTitle()
   {
      // Starts empty. It stays empty when a gage, paired-data, grid or analysis subtype has no
      // branch below.
      String title = "";

      if (typeIndex == 0)
      {
         title = ResourceLoader.getString("CopyComp_Title_Basin");
      }

      else if (typeIndex == 9)
      {
         title = ResourceLoader.getString("CopyComp_Title_ZoneConfiguration");
      }

      else if (typeIndex == 1)
      {
         title = ResourceLoader.getString("CopyComp_Title_Met");
      }

      else if (typeIndex == 2)
      {
         title = ResourceLoader.getString("CopyComp_Title_Control");
      }

      else if (typeIndex == 3)
      {
         // Each listed gage type maps to its own resource key; a gage type not listed leaves the
         // title empty.
         if (timeSeriesGage.getGageType().equals(TimeSeriesGageType.
           AIR_PRESSURE))
         {
            title = ResourceLoader.getString("CopyComp_Title_AirPressureGage");

         }
         else if (timeSeriesGage.getGageType().equals(TimeSeriesGageType.
           ALTITUDE))
         {
            title = ResourceLoader.getString("CopyComp_Title_AltitudeGage");
         }
         else if (timeSeriesGage.getGageType().equals(TimeSeriesGageType.
           CONCENTRATION))
         {
            title = ResourceLoader.getString(
              "CopyComp_Title_ConcentrationGage");
         }
         else if (timeSeriesGage.getGageType().equals(TimeSeriesGageType.
           CROP_COEFFICIENT))
         {
            title = ResourceLoader.getString("CopyComp_Title_CropGage");
         }
         else if (timeSeriesGage.getGageType().equals(TimeSeriesGageType.
           ET_GAGE))
         {
            title = ResourceLoader.getString("CopyComp_Title_EtGage");
         }
         else if (timeSeriesGage.getGageType().equals(TimeSeriesGageType.
           FLOW_GAGE))
         {
            title = ResourceLoader.getString("CopyComp_Title_DischargeGage");
         }
         else if (timeSeriesGage.getGageType().equals(TimeSeriesGageType.
           HUMIDITY))
         {
            title = ResourceLoader.getString("CopyComp_Title_HumidityGage");
         }
         else if (timeSeriesGage.getGageType().equals(TimeSeriesGageType.
           PERCENT))
         {
            title = ResourceLoader.getString("CopyComp_Title_PercentGage");
         }
         else if (timeSeriesGage.getGageType().equals(TimeSeriesGageType.
           PRECIP_GAGE))
         {
            title = ResourceLoader.getString("CopyComp_Title_PrecipGage");
         }
         else if (timeSeriesGage.getGageType().equals(TimeSeriesGageType.
           SEDIMENT_LOAD))
         {
            title = ResourceLoader.getString("CopyComp_Title_SedimentGage");
         }
         else if (timeSeriesGage.getGageType().equals(TimeSeriesGageType.
           SOLAR_RADIATION))
         {
            title = ResourceLoader.getString("CopyComp_Title_RadiationGage");
         }
         else if (timeSeriesGage.getGageType().equals(TimeSeriesGageType.
           STAGE_GAGE))
         {
            title = ResourceLoader.getString("CopyComp_Title_StageGage");
         }
         else if (timeSeriesGage.getGageType().equals(TimeSeriesGageType.
           SWE_GAGE))
         {
            title = ResourceLoader.getString("CopyComp_Title_SweGage");
         }
         else if (timeSeriesGage.getGageType().equals(TimeSeriesGageType.
           TEMPERATURE_GAGE))
         {
            title = ResourceLoader.getString("CopyComp_Title_TempGage");
         }
         else if (timeSeriesGage.getGageType().equals(TimeSeriesGageType.
           WINDSPEED))
         {
            title = ResourceLoader.getString("CopyComp_Title_WindGage");
         }
      }

      else if (typeIndex == 4)
      {
         // Paired-data titles are chosen by the paired-data type; for example, STAGE_FLOW selects
         // CopyComp_Title_ElevDisPaired.
         if (pairedData.getPairedDataType().equals(PairedDataType.STORAGE_OUTFLOW))
         {
            title = ResourceLoader.getString("CopyComp_Title_StorDisPaired");
         }
         else if (pairedData.getPairedDataType().equals(PairedDataType.
           DIAMETER_PERCENT_FINER))
         {
            title = ResourceLoader.getString("CopyComp_Title_DiameterPercent");
         }
         else if (pairedData.getPairedDataType().equals(PairedDataType.ELEVATION_STORAGE))
         {
            title = ResourceLoader.getString("CopyComp_Title_ElevStorPaired");
         }
         else if (pairedData.getPairedDataType().equals(PairedDataType.ELEVATION_AREA))
         {
            title = ResourceLoader.getString("CopyComp_Title_ElevAreaPaired");
         }
         else if (pairedData.getPairedDataType().equals(PairedDataType.STAGE_FLOW))
         {
            title = ResourceLoader.getString("CopyComp_Title_ElevDisPaired");
         }
         else if (pairedData.getPairedDataType().equals(PairedDataType.INFLOW_DIVERSION))
         {
            title = ResourceLoader.getString("CopyComp_Title_InDivPaired");
         }
         else if (pairedData.getPairedDataType().equals(PairedDataType.DISTANCE_ELEVATION))
         {
            title = ResourceLoader.getString("CopyComp_Title_XSectPaired");
         }
         else if (pairedData.getPairedDataType().equals(PairedDataType.UNIT_HYDROGRAPH))
         {
            title = ResourceLoader.getString("CopyComp_Title_UHPaired");
         }
         else if (pairedData.getPairedDataType().equals(PairedDataType.PERCENT_GRAPH))
         {
            title = ResourceLoader.getString("CopyComp_Title_SgraphPaired");
         }
         else if (pairedData.getPairedDataType().equals(PairedDataType.ATI_MELT_RATE))
         {
            title = ResourceLoader.getString("CopyComp_Title_AtiMeltPaired");
         }
         else if (pairedData.getPairedDataType().equals(PairedDataType.ATI_COLD_RATE))
         {
            title = ResourceLoader.getString("CopyComp_Title_AtiColdPaired");
         }
         else if (pairedData.getPairedDataType().equals(
           PairedDataType.GROUNDMELT_PATTERN))
         {
            title = ResourceLoader.getString("CopyComp_Title_GroundPaired");
         }
         else if (pairedData.getPairedDataType().equals(
           PairedDataType.EVAPORATION_PATTERN))
         {
            title = ResourceLoader.getString("CopyComp_Title_EvapPaired");
         }
         else if (pairedData.getPairedDataType().equals(PairedDataType.PERCENT_PATTERN))
         {
            title = ResourceLoader.getString("CopyComp_Title_MeltPaired");
         }
      }

      else if (typeIndex == 5)
      {
         // Grid titles are chosen the same way, by the grid's own type.
         if (parameterGrid.getGridType().equals(
           ParameterGridType.PRECIPITATION))
         {
            title = ResourceLoader.getString("CopyComp_Title_PrecipGrid");
         }
         else if (parameterGrid.getGridType().equals(
           ParameterGridType.TEMPERATURE))
         {
            title = ResourceLoader.getString("CopyComp_Title_TempGrid");
         }
         else if (parameterGrid.getGridType().equals(
           ParameterGridType.SOLAR_RADIATION))
         {
            title = ResourceLoader.getString("CopyComp_Title_RadiationGrid");
         }
         else if (parameterGrid.getGridType().equals(
           ParameterGridType.CROP_COEFFICIENT))
         {
            title = ResourceLoader.getString("CopyComp_Title_CropGrid");
         }
         else if (parameterGrid.getGridType().equals(
           ParameterGridType.STORAGE_CAPACITY))
         {
            title = ResourceLoader.getString("CopyComp_Title_StorCapGrid");
         }
         else if (parameterGrid.getGridType().equals(
           ParameterGridType.PERCOLATION_RATE))
         {
            title = ResourceLoader.getString("CopyComp_Title_PerRateGrid");
         }
         else if (parameterGrid.getGridType().equals(
           ParameterGridType.STORAGE_COEFFICIENT))
         {
            title = ResourceLoader.getString("CopyComp_Title_StorCoefGrid");
         }
         else if (parameterGrid.getGridType().equals(
           ParameterGridType.MOISTURE_DEFICIT))
         {
            title = ResourceLoader.getString("CopyComp_Title_MoistDefGrid");
         }
         else if (parameterGrid.getGridType().equals(
           ParameterGridType.IMPERVIOUS_AREA))
         {
            title = ResourceLoader.getString("CopyComp_Title_ImpAreaGrid");
         }
         else if (parameterGrid.getGridType().equals(
           ParameterGridType.SCS_CURVE_NUMBER))
         {
            title = ResourceLoader.getString("CopyComp_Title_SCSGrid");
         }
         else if (parameterGrid.getGridType().equals(
           ParameterGridType.ELEVATION))
         {
            title = ResourceLoader.getString("CopyComp_Title_ElevGrid");
         }
         else if (parameterGrid.getGridType().equals(
           ParameterGridType.COLD_CONTENT))
         {
            title = ResourceLoader.getString("CopyComp_Title_ColdContGrid");
         }
         else if (parameterGrid.getGridType().equals(
           ParameterGridType.COLD_CONTENT_ATI))
         {
            title = ResourceLoader.getString("CopyComp_Title_ColdAtiGrid");
         }
         else if (parameterGrid.getGridType().equals(
           ParameterGridType.MELT_RATE_ATI))
         {
            title = ResourceLoader.getString("CopyComp_Title_MeltAtiGrid");
         }
         else if (parameterGrid.getGridType().equals(
           ParameterGridType.LIQUID_WATER_CONTENT))
         {
            title = ResourceLoader.getString("CopyComp_Title_LiqWaterGrid");
         }
         else if (parameterGrid.getGridType().equals(
           ParameterGridType.SNOW_WATER_EQUIVALENT))
         {
            title = ResourceLoader.getString("CopyComp_Title_SnowWaterGrid");
         }
         else if (parameterGrid.getGridType().equals(
           ParameterGridType.WATER_CONTENT))
         {
            title = ResourceLoader.getString("CopyComp_Title_WaterContentGrid");
         }
         else if (parameterGrid.getGridType().equals(
           ParameterGridType.WATER_POTENTIAL))
         {
            title = ResourceLoader.getString(
              "CopyComp_Title_WaterPotentialGrid");
         }
         else if (parameterGrid.getGridType().equals(
           ParameterGridType.AIR_PRESSURE))
         {
            title = ResourceLoader.getString("CopyComp_Title_AirPressureGrid");
         }
         else if (parameterGrid.getGridType().equals(
           ParameterGridType.HUMIDITY))
         {
            title = ResourceLoader.getString("CopyComp_Title_HumidityGrid");
         }
         else if (parameterGrid.getGridType().equals(
           ParameterGridType.WIND_SPEED))
         {
            title = ResourceLoader.getString("CopyComp_Title_WindspeedGrid");
         }
         else if (parameterGrid.getGridType().equals(
           ParameterGridType.ENERGY))
         {
            title = ResourceLoader.getString("CopyComp_Title_EnergyGrid");
         }
         else if (parameterGrid.getGridType().equals(
           ParameterGridType.ALBEDO))
         {
            title = ResourceLoader.getString("CopyComp_Title_AlbedoGrid");
         }
         else if (parameterGrid.getGridType().equals(
           ParameterGridType.SNOW_DEPTH))
         {
            title = ResourceLoader.getString("CopyComp_Title_SnowDepthGrid");
         }
      }

      else if (typeIndex == 6)
      {
         // Runs, forecast alternatives and trials each have a single fixed title.
         title = ResourceLoader.getString("CopyComp_Title_Run");
      }

      else if (typeIndex == 10)
      {
         title = ResourceLoader.getString("CopyComp_Title_ForecastAlt");
      }

      else if (typeIndex == 7)
      {
         title = ResourceLoader.getString("CopyComp_Title_Trial");
      }

      else if (typeIndex == 8)
      {
         // Only depth-area and frequency analyses get a title; any other analysis type leaves it
         // empty.
         if (analysis.getAnalysisType().equals(AnalysisType.DEPTH_AREA))
         {
            title = ResourceLoader.getString(
              "CopyComp_Title_DepthAreaAnalysis");
         }
         else if (analysis.getAnalysisType().equals(AnalysisType.FREQUENCY))
         {
            title = ResourceLoader.getString("CopyComp_Title_FreqAnalysis");
         }
      }

      // The source name is appended only to a non-empty title. A looked-up text T and a source
      // named North give T, then a space, then North in double quotes. An unmatched subtype gives
      // an empty title rather than a bare name.
      if (title.length() > 0)
      {
         title = title.concat(" \"" + sourceName + "\"");
      }

      return title;
   } // end of buildTitle()

   /**
    * Gets the default name for initializing the name field.
    *
    * @return The default name for the dialog.
    */
   final String getDefaultName()
   {
      // Each kind asks its own manager for a suggestion. The gage, paired-data, grid and analysis
      // managers are also given the source's subtype, so the suggestion can differ between
      // subtypes.
      String initialName = "";

      if (typeIndex == 0)
      {
         initialName = DataManager.getProject().defaultBasinName();
      }
      else if (typeIndex == 9)
      {
         // The zone-set default comes from the project's basin() rather than from the zone set
         // being copied.
         initialName = DataManager.getProject().basin().defaultZoneConfigurationName();
      }
      else if (typeIndex == 1)
      {
         initialName = DataManager.getProject().defaultMetName();
      }
      else if (typeIndex == 2)
      {
         initialName = DataManager.getProject().defaultControlName();
      }
      else if (typeIndex == 3)
      {
         initialName = DataManager.getTimeSeriesGageManager().defaultGageName(
           timeSeriesGage.getGageType());
      }
      else if (typeIndex == 4)
      {
         initialName = DataManager.getPairedDataManager().defaultPairedDataName(pairedData.
           getPairedDataType());
      }
      else if (typeIndex == 5)
      {
         initialName = DataManager.getParameterGridManager().defaultGridName(parameterGrid.
           getGridType());
      }
      else if (typeIndex == 6)
      {
         // Runs, forecast alternatives and trials take a project-level default that does not
         // depend on the source object.
         initialName = DataManager.getProject().defaultRunName();
      }
      else if (typeIndex == 10)
      {
         initialName = DataManager.getProject().defaultForecastAltName();
      }
      else if (typeIndex == 7)
      {
         initialName = DataManager.getProject().basinOptimizerManager().defaultTrialName();
      }
      else if (typeIndex == 8)
      {
         initialName = DataManager.getProject().getAnalysisManager().defaultAnalysisName(analysis.
           getAnalysisType());
      }

      return initialName;
   } // end of getDefaultName()

   /**
    * Closes the dialog when the window is closing.
    */
   @Override
   public void processWindowEvent(WindowEvent e)
   {
      // WINDOW_CLOSING is not passed to super, so registered window listeners do not receive it
      // and the default close operation is not applied. close handles it instead.
      if (e.getID() == WindowEvent.WINDOW_CLOSING)
      {
         close();
      }
      else
      {
         // Every other window event keeps Swing's normal handling.
         super.processWindowEvent(e);
      }

   }

   /**
    * Implemented to allow keyboard input for the dialog.
    */
   @Override
   public void keyPressed(KeyEvent e)
   {
   }

   /**
    * Implemented to allow keyboard input for the dialog.
    */
   @Override
   public void keyReleased(KeyEvent e)
   {
   }

   /**
    * Enables the copy button only while the name field is not empty.
    */
   @Override
   public void keyTyped(KeyEvent e)
   {
      // Called for each key typed into the name field, because the initializer registers this
      // dialog as its key listener. copyButton already exists by then, since it is created in the
      // same initializer run before the dialog is shown.
      if (nameField.getText().length() > 0)
      {
         copyButton.setEnabled(true);
      }
      else
      {
         copyButton.setEnabled(false);
      }
   }

} // end of CopyGageDialog.java
