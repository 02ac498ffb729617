/*
 * Shows one basin's maps in an internal desktop window and keeps that view in step with the
 * project. The constructor wires listeners and builds a MapView. loadBasinMaps then fills the view
 * with the basin context's map objects plus a BasinMap manager map, and sets the extents and
 * display flags. Most later changes go through scheduleRepaint and the methods ending in Later,
 * which queue small Runnable tasks on the Swing event thread. updateTitle also rewires the compute
 * listener for the project's compute type, and disposeResources releases every listener and clears
 * the references that those queued tasks read.
 */
package hms.map;

import hec.map.MapGlyphFactory;
import hec.map.MapObject;
import hec.map.WorldRect;
import hec.map.appInterface.MapWorkspace;

import hms.Hms;
import hms.IconResources;
import hms.ResourceLoader;
import app.gui.MainFrame2;
import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.basin.BasinContext;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.forecast.ForecastAlternative;
import hms.model.project.RunLogEntry;
import hms.model.project.compute.Analysis;
import hms.model.project.compute.AlternativeElement;
import hms.model.project.optimizer.OptimizerTrial;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

/**
 * Represents a map frame for geographic basins.
 */
public class BasinMapFrame
        extends JInternalFrame {
    protected MapView mapPanel;
    protected MainFrame2 hmsFrame;
    protected JDesktopPane desktop;
    protected Basin basin;
    protected BasinMapGlyph basinGlyph;
    /**
     * Relay for project changes, made once in the constructor. The four fields after it are
     * compute listeners, and updateComputeView keeps at most one of them attached.
     */
    private BasinChangeRelay projectListener;
    private ProjectChangeRelay runListener;
    private OptimizerListener optimizerListener;
    private ForecastListener forecastListener;
    private AnalysisListener analysisListener;
    private BasinMapRelay basinDataListener;
    private SessionListener sessionListener;
    private Runnable repaintTask = new RepaintTask(this);

    static {
        MapGlyphFactory.addMapping("hms.map.BasinMap", "hms.map.BasinMapGlyph");
        MapGlyphFactory.addMapping("hms.map.MapGeoMap", "hms.map.MapGeoGlyph");
    }

    public BasinMapFrame(JDesktopPane jdp,Basin b) {
        this.desktop=jdp;
        this.basin=b;
        this.setIconifiable(true);
        this.setClosable(true);
        this.setMaximizable(true);
        this.setResizable(true);
        this.setFrameIcon(IconResources.getIcon("EX_Basin"));
        this.addInternalFrameListener(new FrameListener(this));
        this.addComponentListener(new ResizeListener(this));
        this.addPropertyChangeListener(JInternalFrame.IS_MAXIMUM_PROPERTY,new RefreshListener(this));

        this.projectListener=new BasinChangeRelay(this, DataManager.getProject());
        this.basinDataListener=new BasinMapRelay(this,b.getContext());
        this.sessionListener=new SessionListener(this,this,DataManager.getSettings());
        // Closing is left to the internal frame listeners, FrameListener and the main frame,
        // instead of the frame hiding or disposing itself.
        this.setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
        this.addInternalFrameListener(Hms.hmsFrame());
        this.hmsFrame=Hms.hmsFrame();
        
        GridBagLayout gbl = new GridBagLayout();
        Container cp = this.getContentPane();
        cp.setLayout(gbl);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx=0;
        gbc.gridy=0;
        gbc.weightx=1.0;
        gbc.weighty=1.0;
        gbc.fill=GridBagConstraints.BOTH;
        gbc.insets=new Insets(2,2,2,2);
        
        this.mapPanel=new MapView(b);
        this.mapPanel.setBorder(null);
        cp.add(this.mapPanel,gbc);
        this.updateTitle();
        this.fitFrameToDesktop();
    }

    /**
     * Each field is null-checked and then nulled, so a second call does nothing. Afterwards
     * TitleTask sees a null hmsFrame and skips, and the other tasks hit a null mapPanel and
     * swallow the exception.
     */
    public void disposeResources() {
        if(this.projectListener!=null) {
            this.projectListener.release();
            this.projectListener=null;
        }

        if(this.runListener!=null) {
            this.runListener.release();
            this.runListener=null;
        }

        if(this.optimizerListener!=null) {
            this.optimizerListener.release();
            this.optimizerListener=null;
        }

        if(this.forecastListener!=null) {
            this.forecastListener.release();
            this.forecastListener=null;
        }

        if(this.analysisListener!=null) {
            this.analysisListener.release();
            this.analysisListener=null;
        }

        if(this.basinDataListener!=null) {
            this.basinDataListener.release();
            this.basinDataListener=null;
        }

        if(this.sessionListener!=null) {
            this.sessionListener.release();
            this.sessionListener=null;
        }

        if(this.mapPanel!=null) {
            this.mapPanel.disposeHandlers();
            this.mapPanel=null;
        }

        this.hmsFrame=null;
        this.desktop=null;
        this.basin=null;
        this.basinGlyph=null;
    }

    /**
     * All four compute listeners are released first, then only the one for aComType is attached,
     * and only when the project has a current item of that kind. 1 uses the run data, 2 the
     * current optimizer trial, 3 the current analysis cast to AlternativeElement, and 4 the
     * selected forecast alternative. Any other value leaves none attached.
     */
    protected void updateComputeView(int aComType) {
        if(this.runListener!=null) {
            this.runListener.release();
            this.runListener=null;
        }

        if(this.optimizerListener!=null) {
            this.optimizerListener.release();
            this.optimizerListener=null;
        }

        if(this.forecastListener!=null) {
            this.forecastListener.release();
            this.forecastListener=null;
        }

        if(this.analysisListener!=null) {
            this.analysisListener.release();
            this.analysisListener=null;
        }

        if(aComType==1) {
            RunLogEntry r=DataManager.getProject().runData();
            if(r!=null)
                this.runListener=new ProjectChangeRelay(this,r);
        }
        else if(aComType==2) {
            OptimizerTrial ot=DataManager.getProject().basinOptimizerManager().getCurrent();
            if(ot!=null)
                this.optimizerListener=new OptimizerListener(this,this,ot);
        }
        else if(aComType==3) {
            AlternativeElement ae=(AlternativeElement)DataManager.getProject().getAnalysisManager().getCurrent();
            if(ae!=null)
                this.analysisListener=new AnalysisListener(this,this,ae);
        }
        else if(aComType==4) {
            ForecastAlternative fa=DataManager.getProject().getForecastManager().getSelected();
            if(fa!=null)
                this.forecastListener=new ForecastListener(this,this,fa);
        }
    }

    public void scheduleRepaint() {
        SwingUtilities.invokeLater(repaintTask);
    }

    /**
     * loadBasinMaps runs before sizing. For example, a 1200 by 800 desktop gives a 900 by 720
     * frame placed at (5,5).
     */
    private void fitFrameToDesktop() {
        loadBasinMaps();
        this.setSize((int)(.75*desktop.getWidth()),(int)(0.9*this.desktop.getHeight()));
        this.setLocation(5,5);
    }

    /**
     * Copies the list, so later changes the caller makes don't reach the queued MapsUpdateTask,
     * which replaces every map in the panel.
     */
    final void updateMapsLater(List aList) {
        List copy=new ArrayList(aList);
        SwingUtilities.invokeLater(new MapsUpdateTask(this,copy));
    }

    final void setMapVisibleLater(MapObject aMapObject,boolean aBool) {
        SwingUtilities.invokeLater(new MapVisibilityTask(this,aMapObject,aBool));
    }

    final void setMapIndexLater(MapObject aMapObject,int anInt) {
        SwingUtilities.invokeLater(new MapIndexTask(this,aMapObject,anInt));
    }

    final void setMapOrderLater(MapObject aMapObject,int anInt) {
        SwingUtilities.invokeLater(new MapOrderTask(this,aMapObject,anInt));
    }

    /**
     * Loads all the maps in a Basin.
     */
    private void loadBasinMaps() {
        // Walks a copy of the context's map objects, because maps that fail below are removed from
        // the context while the loop runs.
        BasinContext bc=this.basin.getContext();
        List objs=new ArrayList(bc.getMapObjects());
        int bcs=objs.size();
        for(int i=0;i<bcs;i++) {
            MapObject maps=(MapObject)objs.get(i);
            // A ClassCastException skips the map but leaves it in the context. Any other exception
            // from addMap drops the map from the context, both by path and as an object.
            try {
                maps.setFileOpener(Hms.getHmsWorkspace());
                try {
                    this.mapPanel.addMap(maps);
                }
                catch(Exception e) {
                    bc.removeMapWithPath(maps.getMapIdentifier().getPath());
                    bc.removeMapObject(maps);
                }
            }
            catch(ClassCastException cce) {
                continue;
            }
        }

        BasinMap bm=new BasinMap(this.basin);
        this.mapPanel.addManagerMap(bm);
        this.basinGlyph=(BasinMapGlyph)this.mapPanel.findGlyphOfClass(BasinMapGlyph.class.getName());
        this.basinGlyph.setDesktop(this.desktop);
        // A ClassCastException from the workspace lookup leaves mw null. The NullPointerException
        // catch below then leaves the extents as they were.
        MapWorkspace mw=null;
        try {
            mw=Hms.getHmsWorkspace();
        } 
        catch(ClassCastException cce){
        }

        // Extents come from the first source available: the current extents, then the saved
        // extents, then the first map object's extent grown by each later one, then a fixed square
        // from -5000 to 5000.
        try {
            mw.setGrowToExtents(false);
            if(bc.hasExtents())
                mw.setExtents(bc.getExtents());
            else if(bc.hasSavedExtents())
                mw.setExtents(bc.getSavedExtents());
            else if(bc.getMapObjects().size()>0) {
                List governors=bc.getMapObjects();
                WorldRect extent=new WorldRect();
                for(int i=0; i < governors.size(); i++) {
                    MapObject gov=(MapObject)governors.get(i);
                    if(i==0)
                        extent.init(gov.getExtent());
                    else
                        extent.grow(gov.getExtent());
                }

                mw.setExtents(extent);
            }
            else
                mw.setExtents(new WorldRect(-5000,5000,5000,-5000));
        } catch(NullPointerException e){
        }

        // Display flags are copied from the context, with the name flag passed as 1 or 0. Painting
        // is enabled only after all of this.
        this.mapPanel.updateExtents();
        this.basinGlyph.setShowIcons(bc.showIcons());
        this.basinGlyph.setShowMapObjects(bc.showMapObjects());
        this.basinGlyph.setShowNames(bc.showNames() ? 1 : 0);
        this.basinGlyph.setShowFlowDirection(bc.showFlowDirection());
        this.mapPanel.setDrawGrids(bc.showGrids());
        this.mapPanel.setPaintEnabled(true);
        this.mapPanel.setVisible(true);
        this.mapPanel.paintMap();
    }

    /**
     * Skips a null basin or one that compares equal to the current one. Otherwise it releases the
     * old handlers and basin relay, makes a relay for the new context, and loads the new basin's
     * maps into the same panel.
     */
    public void setBasin(Basin aBasin) {
        if(aBasin==null || this.basin.compareTo(aBasin)==0)
            return;

        if(this.mapPanel!=null)
            this.mapPanel.disposeHandlers();

        if(this.basinDataListener!=null) {
            this.basinDataListener.release();
            this.basinDataListener=null;
        }

        this.basin=aBasin;
        this.basinDataListener=new BasinMapRelay(this,this.basin.getContext());
        this.loadBasinMaps();
        this.updateTitle();
    }

    /**
     * Names are compared with the project's name comparator, so a name matching the current basin
     * opens nothing.
     */
    public void openBasin(String aBasName) {
        if(DataSettings.getNameComparator().equals(this.basin.name(),aBasName))
            return;

        this.setBasin(DataManager.getProject().openBasin(aBasName));
    }

    final void setViewExtentLater(WorldRect aRect) {
        SwingUtilities.invokeLater(new ViewExtentTask(this,aRect));
    }

    final void setExtentLater(WorldRect aRect) {
        SwingUtilities.invokeLater(new ExtentTask(this,aRect));
    }

    final void setGridsLater(boolean aBool) {
        SwingUtilities.invokeLater(new GridTask(this,aBool));
    }

    public MapView getMapPanel() {
        return this.mapPanel;
    }

    public String getBasinName() {
        return this.basin.name();
    }

    public Basin getBasin() {
        return this.basin;
    }

    /**
     * The title is the resource text, the basin name in brackets, then two spaces and the compute
     * suffix if there is one. For example, basin Main with run Run1 gives "<basin text> [Main]
     * <run text> [Run1]". The title is set later on the event thread.
     */
    public void updateTitle() {
        String absTitle=ResourceLoader.getString("BasinMap_Title_Basin")+" ["+this.basin.name()+"]";
        String comTitle=this.computeTitleSuffix();
        if(comTitle.length()>0)
            absTitle=absTitle.concat("  "+comTitle);

        SwingUtilities.invokeLater(new TitleTask(this,absTitle));
    }

    /**
     * Returns an empty string when there is no project or no current item for the compute type. It
     * also calls updateComputeView, so every title update rewires the compute listener.
     */
    private String computeTitleSuffix() {
        String result="";
        Project proj=DataManager.getProject();
        if(proj==null)
            return result;

        int etype=proj.getComputeType();

        this.updateComputeView(etype);
        if(etype==1) {
            if(DataManager.getProject().runData()!=null) {
                RunLogEntry runData=DataManager.getProject().runData();
                String temp=ResourceLoader.getString("BasinMap_Title_Run");
                temp=temp.concat(" ["+runData.getName()+"]");
                result=temp;
            }
        }
        else if(etype==2) {
            if(proj.basinOptimizerManager()!=null && proj.basinOptimizerManager().getCurrent()!=null) {
                OptimizerTrial trial=proj.basinOptimizerManager().getCurrent();
                String temp=ResourceLoader.getString("BasinMap_Title_Opt");
                temp=temp.concat(" ["+trial.getTrialName()+"]");
                result=temp;
            }
        }
        else if(etype==3) {
            if(proj.getAnalysisManager()!=null && proj.getAnalysisManager().getCurrent()!=null) {
                Analysis analysis=proj.getAnalysisManager().getCurrent();
                String temp=ResourceLoader.getString("BasinMap_Title_DepthArea");
                temp=temp.concat(" ["+analysis.getName()+"]");
                result=temp;
            }
        }
        else if(etype==4) {
            if(proj.getForecastManager()!=null && proj.getForecastManager().getSelected()!=null) {
                ForecastAlternative fa=proj.getForecastManager().getSelected();
                String temp=ResourceLoader.getString("BasinMap_Title_ForecastAlt");
                temp=temp.concat(" ["+fa.getName()+"]");
                result=temp;
            }
        }

        return result;
    }

    /**
     * Takes the content pane size minus the scrollbars, minus the tool panel width when there is
     * one, minus a 5-pixel margin. For example, 800 by 600 with 16-pixel scrollbars and a 40-pixel
     * tool panel gives 739 by 579. getSize returns a new Dimension, so the subtractions leave the
     * pane unchanged.
     */
    final Dimension getMapSize() {
        Dimension result=this.getContentPane().getSize();
        result.width-=this.mapPanel.getVerticalScrollBarWidth();
        result.height-=this.mapPanel.getHorizontalScrollBarHeight();
        if(this.mapPanel.getMapToolPanel()!=null)
            result.width-=this.mapPanel.getMapToolPanel().getWidth();

        result.width-=5;
        result.height-=5;
        return result;
    }

}
