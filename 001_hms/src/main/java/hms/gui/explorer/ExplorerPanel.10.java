package hms.gui.explorer;
import hms.IconResources;
import hms.NodeData;
import hms.NodeType;
import hms.ResourceLoader;
import hms.gui.cloud.DiversionEfficiencyPanel;
import hms.gui.cloud.DiversionLoadPanel;
import hms.gui.cloud.LogView;
import hms.gui.cloud.ReportView;
import hms.gui.cloud.HistogramView;
import hms.gui.cloud.HistoryView;
import hms.gui.cloud.DiversionSpecifiedPanel;
import hms.gui.cloud.SourceAnnualLoadPanel;
import hms.gui.cloud.SourceGageSedimentPanel;
import hms.gui.cloud.SourceGageQualityPanel;
import hms.gui.cloud.GraphView2;
import hms.gui.cloud.ProfileView;
import hms.gui.cloud.ScatterView;
import hms.gui.cloud.SourceZeroFlowPanel;
import hms.gui.cloud.SourceZeroQualityPanel;
import hms.gui.cloud.SourceZeroSedimentPanel;
import hms.gui.cloud.SourceUniformQualityPanel;
import hms.gui.cloud.DiversionConstantPanel;
import hms.gui.cloud.SourceConstantFlowPanel;
import hms.gui.cloud.TableView2;
import hms.gui.cloud.ScheduleView;
import hms.gui.cloud.ComponentPanel;
import hms.gui.cloud.GridPanel2;
import hms.gui.cloud.SourceGageFlowPanel;
import hms.gui.cloud.GridPriestleyEtPanel;
import hms.gui.cloud.DiversionInflowPanel;
import hms.gui.cloud.OverviewView;
import hms.gui.cloud.JunctionPanel;
import hms.gui.cloud.DiversionLateralWeirPanel;
import hms.gui.cloud.MetEditPanel;
import hms.gui.cloud.FooterView;
import hms.gui.cloud.MetOptionsPanel;
import hms.gui.cloud.OptimizerEditor;
import hms.gui.cloud.DiversionNonePanel;
import hms.gui.cloud.DiversionSedimentNonePanel;
import hms.gui.cloud.AuxiliaryPanel;
import hms.gui.cloud.DiversionPanel;
import hms.gui.cloud.DiversionPumpPanel;
import app.gui.MainFrame2;
import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;
import hms.model.basin.Diversion;
import hms.model.basin.Junction;
import hms.model.basin.ReachComponent;
import hms.model.basin.Source;
import hms.model.basin.SourceFlowMethod;
import hms.model.basin.SourceQualityMethod;
import hms.model.basin.SourceSedimentMethod;
import hms.model.basin.diversion.DiversionMethod;
import hms.model.basin.diversion.DiversionSedimentMethod;
import hms.model.basin.diversion.DiverterBase;
import hms.model.basin.method.SedimentMethod;
import hms.model.basin.waterquality.QualityComponent;
import hms.model.data.DataSettings;
import hms.model.met.MeteorologyManager;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionListener;

/**
 * Split pane for the project explorer. Every editor built here is wrapped in a JScrollPane held in
 * a field. Tabs are later found by passing that field to indexOfComponent, so each scroll field
 * must hold the pane actually added to tabs, or selecting and clearing will miss the tab.
 */
public class ExplorerPanel extends JSplitPane implements ActionListener,
                                                         MouseListener,
                                                         ChangeListener,
                                                         TreeSelectionListener
{
    protected MainFrame2 host;
    protected Project project;
    
    protected JTabbedPane tabbedPane;
    protected DraggableProjectTree projectTree;
    protected ProjectTree runTree;
    protected JScrollPane treeScrollPane;


    /**
     * Editor tab area. Each element type's first tab doubles as a marker. If it is present, an
     * element of the same type is showing and only its sub-tabs are cleared. If it is absent, the
     * whole project view is closed first.
     */
    protected JTabbedPane tabs;


    protected JScrollPane basinScroll3;
    protected hms.gui.cloud.BasinNitrogenPanel basinNitrogenPanel;

    protected JScrollPane basinDoScroll;

    protected hms.gui.cloud.BasinEditor basinCbodPanel;
    protected JScrollPane basinCbodScroll;

    protected hms.gui.cloud.SummaryPanel summaryPanel;
    protected JScrollPane summaryScroll;

    protected hms.gui.cloud.CustomPanel customPanel;
    protected JScrollPane centerScroll;


//******************************** JUNCTION TABS ***********************************************

    protected JunctionPanel junctionPanel;
    /**
     * First tab of a junction; its presence in tabs decides between closeProject and
     * removeStationTabs.
     */
    protected JScrollPane divertScroll;

    protected ComponentPanel junctionOptionsPanel;
    protected JScrollPane gageScroll;


    protected JScrollPane controlScroll;


//******************************* SUBBASIN TABS ***********************************************

    protected GraphView2 dataPanel2;
    /**
     * First tab of a subbasin; its presence in tabs decides between closeProject and
     * removeEvapTabs.
     */
    protected JScrollPane evapScroll;

    protected ComponentPanel evapTablePanel;
    protected JScrollPane evapTableScroll;


    protected ProfileView diversionEditor;
    protected JScrollPane channelScroll2;


//******************************* DIVERSION TABS ***********************************************

    protected TableView2 controlPanel;
    /**
     * First tab of a diversion; its presence in tabs decides between closeProject and
     * closeDataTabs.
     */
    protected JScrollPane depthScroll;

    protected ComponentPanel diversionOptions;
    protected JScrollPane diversionOptionsScroll;

    // DIVERSION > DIVERT TAB

    protected ScheduleView divertEditor;
    /**
     * Reassigned only for divert methods that add a tab.
     */
    protected JScrollPane controlScroll2;

    // DIVERSION > SEDIMENT TAB

    protected LogView diversionSedimentEditor;
    protected JScrollPane diversionSedimentScroll;

//******************************** SOURCE TABS ***********************************************

    protected ReportView altPanel;
    /**
     * First tab of a source; its presence in tabs decides between closeProject and removeFlagTabs.
     */
    protected JScrollPane altScroll;

    // SOURCE > INFLOW TAB

    protected OverviewView graphPanel;
    protected JScrollPane graphScroll;

    // SOURCE > SEDIMENT TAB

    protected HistoryView basinPanel;
    protected JScrollPane basinTreeScrollPane;

    // SOURCE > QUALITY TAB

    protected HistogramView leadingTabComponentG;
    protected JScrollPane inflowScrollPane;

    // SOURCE > OPTIONS TAB

    protected ComponentPanel divertPanel;
    protected JScrollPane chartScroll;


//**************************** REACH WATER QUALITY TAB **********************************

    protected DiversionPanel analysisPanel;
    /**
     * Water quality tab of a reach, looked up by showWaterQualityTab.
     */
    protected JScrollPane thumbScroll;


    protected GridPanel2 breachHandler;
    protected AuxiliaryPanel auxPanel;


//*************************** MET MODEL TABS **********************************

    protected MetEditPanel detailView;
    /**
     * First tab of a meteorologic model; its presence in tabs decides between closeProject and
     * closeAllTabs.
     */
    protected JScrollPane detailScroll;

    protected FooterView evapEditor;
    protected JScrollPane evapScroll2;

    protected MetOptionsPanel infiltrationPanel;
    protected JScrollPane infiltrationScroll;


    protected GridPriestleyEtPanel fifteenthTabComponent;

    protected ScatterView constantEditor;

    protected OptimizerEditor dischargePanel;
	

    /** Opens the reach of the given node's parent and selects its water quality tab.
     *
     * @return true if the reach was opened
     */
    protected boolean showWaterQualityTab(ProjectListTreeNode node )
    {
    	
        boolean result = false;


        // The given node is a child of the reach node, so the reach is opened from the parent.
        ProjectListTreeNode parent = (ProjectListTreeNode)node.getParent();

        result = selectReachNode( parent );


        if( result )
        {
            // Selects only if the tab is in tabs; indexOfComponent gives -1 when the reach built
            // no water quality tab.
            int first = tabs.indexOfComponent( thumbScroll );
            if( first > -1 ) {
                tabs.setSelectedIndex( first );
            }
        }

        return result;
    }


    /** Adds this reach's water quality tab to the tabbed pane, at the given index if it is positive.
     */
    protected void addWaterQualityTab( ReachComponent reach, Basin basin, int index )
    {
    	
        // The tab is built only when sortChildren returns true; otherwise analysisPanel and
        // thumbScroll keep their earlier values.
        if( reach.sortChildren() ){

            analysisPanel = new DiversionPanel( reach, basin );


            thumbScroll = new JScrollPane( analysisPanel );
            thumbScroll.setBorder( new EmptyBorder( 1, 1, 1, 1 ));


            // Add the Scroll Pane and Data Panel.

            if( index > 0 ) {
                // Only a positive index inserts. Both 0 and -1 append, so no tab can be inserted
                // at the front, and callers pass -1 to add tabs in call order.
                tabs.insertTab(ResourceLoader.getString("ElementReach_WaterQuality_Tab"), null,
                    thumbScroll, ResourceLoader.getString("HQQ_Name"), index );
            }
            else {
                tabs.addTab(ResourceLoader.getString("ElementReach_WaterQuality_Tab"), null,
                    thumbScroll, ResourceLoader.getString("HQQ_Name") );
            }


        }



    }

//******************************************************************************************


    /** Opens the diversion of the given node and builds its editor tabs.
     *
     * @param node tree node of the diversion
     * @return true if its basin model was found and the tabs were built
     */
    protected boolean loadDiversion(ProjectListTreeNode node )
    {


        Diversion diversion = null;
        Basin basin = null;
        boolean result = false;


        // The diversion node sits directly under its basin node, so the basin name comes from the
        // parent.
        ProjectListTreeNode parent = (ProjectListTreeNode)node.getParent();
        NodeData nodedata = (NodeData)parent.getUserObject();
       

        String basin_name = nodedata.getReference().getName();

        // Only a BASIN parent is handled; any other type returns false with tabs unchanged.
        if( nodedata.getType().matches( NodeType.BASIN ))
        {
            basin = loadBasin( basin_name );

            // If no basin is loaded, false is returned and tabs are left alone.
            if( basin != null ) {// NOT NULL






            // The loaded basin must carry the node's name under the settings comparator; on a
            // mismatch false is returned and tabs are unchanged.
            if( DataSettings.nameComparator().equals( basin.name(), basin_name )) // names match?
            {


                // Load the requested Diversion into an Editor.
                diversion = (Diversion)basin.findComponent(((NodeData)node.getUserObject()).getReference().getName() );


                // Clear the previous editor tabs.
                int index = tabs.indexOfComponent( depthScroll );

               	// The marker is looked up before depthScroll is reassigned below. Doing it after
               	// would always give -1 and close the whole project.
               	if( index == -1 )
                    closeProject();
                else
                    closeDataTabs();


                // The diversion comes from a cast of findComponent's result; a component of
                // another type throws ClassCastException there. Whatever is found is passed as is
                // to every editor below.
                controlPanel = new TableView2( diversion, basin );
                depthScroll = new JScrollPane( controlPanel );
                depthScroll.setBorder( new EmptyBorder( 1, 1, 1, 1 ));


                // Add the Diversion Tab.
				tabs.addTab( ResourceLoader.getString("ElementDiversion_Tab") , IconResources.getIcon("EX_Diversion"),
                                 depthScroll, null );


                // Add the Diversion Divert Tab.
                addDiversionMethodTab( diversion, basin, -1 );


                // Add the Diversion Sediment Tab.
                addDiversionSedimentTab( diversion, basin, -1 );



                // Add the Diversion component options editor.
                diversionOptions = new ComponentPanel( diversion, basin );
                diversionOptionsScroll = new JScrollPane ( diversionOptions );
                diversionOptionsScroll.setBorder( new EmptyBorder( 1, 1, 1, 1 ));

				tabs.addTab( ResourceLoader.getString("ElementOptions_Tab") , null , diversionOptionsScroll, null  );


                // The index is read again after all tabs are added, because tabs kept by
                // closeDataTabs can come before it, so it need not be 0.
                index = tabs.indexOfComponent( depthScroll );
            	tabs.setSelectedIndex( index );


                // True only once every tab above has been built.
                result = true;


            } // names match


            } // NOT NULL

        } // node type



        return result;
    }  // loadDiversion end


    /** Opens the diversion of the given node's parent and selects its divert tab.
     *
     * @return true if the diversion was opened
     */
    protected boolean selectDiversionTab(ProjectListTreeNode node )
    {
        boolean result = false;


        ProjectListTreeNode parent = (ProjectListTreeNode)node.getParent();

        // The given node is a child of the diversion node, so its parent is loaded, which rebuilds
        // all of the diversion's tabs.
        result = loadDiversion( parent );



        if( result )
        {
            // -1 when the divert method added no tab; the diversion tab then stays selected.
            int second = tabs.indexOfComponent( controlScroll2 );
            if( second > -1 ) {
                tabs.setSelectedIndex( second );
            }
        }

        return result;
    }
	
	
	/** Add this diversions's divert panel to the selected Tabbed Pane.
     *
     * @param divert, basin, & tab index
     */	
    protected void addDiversionMethodTab( Diversion diversion, Basin basin, int index ) {
        
        
        // Each divert method maps to one editor class and one tooltip key. NONE builds the editor
        // without a tab. A method not listed builds neither, so divertEditor and controlScroll2
        // keep their earlier values.
        DiversionMethod divertMethod = diversion.findParentComputation();

        
        if( divertMethod.equals( DiversionMethod.NONE ))
        {
            // NONE keeps an editor but wraps it in no scroll pane and adds no tab.
            divertEditor = new DiversionNonePanel( diversion, basin );
        
        }
        else if( divertMethod.equals( DiversionMethod.CONSTANT ))
        {
            divertEditor = new DiversionConstantPanel( diversion, basin );
            
            // Add the Scroll Pane and Data Panel.
            controlScroll2 = new JScrollPane( divertEditor );
            controlScroll2.setBorder( new EmptyBorder( 1, 1, 1, 1 ));
            
            // Only a positive index inserts; 0 or -1 appends after the existing tabs.
            if( index > 0 ) {
                tabs.insertTab( ResourceLoader.getString("ElementDiversion_Divert_Tab"), null,
                    controlScroll2, ResourceLoader.getString("DCO_Name"), index );
            }
            else {
                tabs.addTab( ResourceLoader.getString("ElementDiversion_Divert_Tab"), null,
                    controlScroll2, ResourceLoader.getString("DCO_Name"));
            }
                    
        }       
        else if( divertMethod.equals( DiversionMethod.INFLOW_DIVERSION ))
        {
            divertEditor = new DiversionInflowPanel( diversion, basin );
            
            // Add the Scroll Pane and Data Panel.
            controlScroll2 = new JScrollPane( divertEditor );
            controlScroll2.setBorder( new EmptyBorder( 1, 1, 1, 1 ));
            
            if( index > 0 ) {
                tabs.insertTab( ResourceLoader.getString("ElementDiversion_Divert_Tab"), null,
                    controlScroll2, ResourceLoader.getString("DIF_Name"), index );
            }
            else {
                tabs.addTab(ResourceLoader.getString("ElementDiversion_Divert_Tab"), null,
                    controlScroll2, ResourceLoader.getString("DIF_Name") );
            }
            
        }
          
        else if( divertMethod.equals( DiversionMethod.LATERAL_WEIR ))
        {
            divertEditor = new DiversionLateralWeirPanel( diversion, basin );
            
            // Add the Scroll Pane and Data Panel.
            controlScroll2 = new JScrollPane( divertEditor );
            controlScroll2.setBorder( new EmptyBorder( 1, 1, 1, 1 ));
            
            if( index > 0 ) {
                tabs.insertTab( ResourceLoader.getString("ElementDiversion_Divert_Tab"), null,
                    controlScroll2, ResourceLoader.getString("DLW_Name"), index );
            }
            else {
                tabs.addTab(ResourceLoader.getString("ElementDiversion_Divert_Tab"), null,
                    controlScroll2, ResourceLoader.getString("DLW_Name"));
            }
                    
        }
        
        
        else if( divertMethod.equals( DiversionMethod.PUMP ))
        {
            divertEditor = new DiversionPumpPanel( diversion, basin );
            
            // Add the Scroll Pane and Data Panel.
            controlScroll2 = new JScrollPane( divertEditor );
            controlScroll2.setBorder( new EmptyBorder( 1, 1, 1, 1 ));
            
            if( index > 0 ) {
                tabs.insertTab( ResourceLoader.getString("ElementDiversion_Divert_Tab"), null,
                    controlScroll2, ResourceLoader.getString("DPU_Name"), index );
            }
            else {
                tabs.addTab( ResourceLoader.getString("ElementDiversion_Divert_Tab"), null,
                    controlScroll2, ResourceLoader.getString("DPU_Name") );
            }
            
            
        }

        else if( divertMethod.equals( DiversionMethod.SPECIFIED ))
        {

            divertEditor = new DiversionSpecifiedPanel( diversion, basin );

            // Add the Scroll Pane and Data Panel.
            controlScroll2 = new JScrollPane( divertEditor );
            controlScroll2.setBorder( new EmptyBorder( 1, 1, 1, 1 ));

            if( index > 0 ) {
                tabs.insertTab( ResourceLoader.getString("ElementDiversion_Divert_Tab"), null,
                    controlScroll2, ResourceLoader.getString("DSQ_Name"), index );
            }
            else {
                tabs.addTab( ResourceLoader.getString("ElementDiversion_Divert_Tab"), null,
                    controlScroll2, ResourceLoader.getString("DSQ_Name"));
            }
            
        }
         

          
   
    }  // Add Divert Panel end


    /** Opens the diversion of the given node's parent and selects its sediment tab.
     *
     * @return true if the diversion was opened
     */
    protected boolean selectDivertTab(ProjectListTreeNode node )
    {
        // This selects the diversion's sediment tab (diversionSedimentScroll).
        boolean result = false;


        ProjectListTreeNode parent = (ProjectListTreeNode)node.getParent();

        // The given node is a child of the diversion node; loading the parent rebuilds every tab.
        result = loadDiversion( parent );



        if( result )
        {
            // -1 when the sediment method added no tab; the diversion tab then stays selected.
            int third = tabs.indexOfComponent( diversionSedimentScroll );
            if( third > -1 ) {
                tabs.setSelectedIndex( third );
            }
        }

        return result;
    }


    /** Adds this diversion's sediment tab to the tabbed pane, at the given index if it is positive.
     */
    protected void addDiversionSedimentTab( Diversion diversion, Basin basin, int index )
    {

        // May be null; null is handled like UNSPECIFIED or ZERO below.
        DiverterBase diver = diversion.attachComputationSet();



        
        // The null check must come first; the short-circuit && keeps getSedimentMethod from
        // running on a null diver.
        if(  diver != null &&

                    ( !diver.getSedimentMethod().equals( DiversionSedimentMethod.UNSPECIFIED )) &&

                    ( !diver.getSedimentMethod().equals( DiversionSedimentMethod.ZERO )))
        {
                    // Only EFFICIENCY and SPECIFIED_LOAD build a tab. Any other method leaves
                    // diversionSedimentEditor and diversionSedimentScroll as they were.
                    if( diver.getSedimentMethod().equals( DiversionSedimentMethod.EFFICIENCY ))
                    {
                        diversionSedimentEditor = new DiversionEfficiencyPanel( diversion, basin );
                        diversionSedimentScroll = new JScrollPane( diversionSedimentEditor );
                        diversionSedimentScroll.setBorder( new EmptyBorder( 1, 1, 1, 1 ));

                        // Same index rule as the other tabs: only a positive value inserts.
                        if( index > 0 ) {
                            tabs.insertTab(ResourceLoader.getString("ElementDiversion_Sediment_Tab"), null,
                                diversionSedimentScroll, ResourceLoader.getString("DPE_Name"), index );
                        }
                        else {
                            tabs.addTab(ResourceLoader.getString("ElementDiversion_Sediment_Tab"), null,
                                diversionSedimentScroll, ResourceLoader.getString("DPE_Name") );
                        }
                    }
                    else if( diver.getSedimentMethod().equals( DiversionSedimentMethod.SPECIFIED_LOAD ))
                    {
                         diversionSedimentEditor = new DiversionLoadPanel( diversion, basin );
                         diversionSedimentScroll = new JScrollPane( diversionSedimentEditor );
                         diversionSedimentScroll.setBorder( new EmptyBorder( 1, 1, 1, 1 ));

                        if( index > 0 ) {
                            tabs.insertTab(ResourceLoader.getString("ElementDiversion_Sediment_Tab"), null,
                                    diversionSedimentScroll, ResourceLoader.getString("DSD_Name"), index );
                        }
                        else {
                            tabs.addTab(ResourceLoader.getString("ElementDiversion_Sediment_Tab"), null,
                                     diversionSedimentScroll, ResourceLoader.getString("DSD_Name"));
                        }
                    }


        }
        else {
                    // No sediment method: keep an editor but add no tab.
					diversionSedimentEditor = new DiversionSedimentNonePanel( diversion, basin );
        }



    }  //Sediment Tab End

    /** Opens the junction of the given node and builds its editor tabs.
     *
     * @param node tree node of the junction
     * @return true if its basin model was found and the tabs were built
     */
    protected boolean loadJunction( ProjectListTreeNode node  )
    {

        Junction junction = null;
        Basin basin = null;
        boolean result = false;


        // The junction node sits directly under its basin node, so the basin name comes from the
        // parent.
        ProjectListTreeNode parent = (ProjectListTreeNode)node.getParent();
        NodeData nodedata = (NodeData)parent.getUserObject();
        

        String basin_name = nodedata.getReference().getName();


        // Only a BASIN parent is handled; any other type returns false with tabs unchanged.
        if( nodedata.getType().matches( NodeType.BASIN ))
        {
            basin = loadBasin( basin_name );

            if( basin != null ){ // NOT NULL


            // On a name mismatch false is returned and tabs are unchanged.
            if( DataSettings.nameComparator().equals( basin.name(), basin_name ))
            {

                // Load the requested Junction into an Editor.
                junction = (Junction)basin.findComponent(((NodeData)node.getUserObject()).getReference().getName() );


                // Clear the previous editor tabs.
                int index = tabs.indexOfComponent( divertScroll );

                // The marker is looked up before divertScroll is reassigned below, or the lookup
                // would always give -1.
                if( index == -1 )
                    closeProject();
                else
                    removeStationTabs();


                junctionPanel = new JunctionPanel( junction, basin );
                divertScroll = new JScrollPane( junctionPanel );
                divertScroll.setBorder( new EmptyBorder( 1, 1, 1, 1 ));


                // Add the Junction Tab.
				tabs.addTab( ResourceLoader.getString("ElementJunction_Tab") , IconResources.getIcon("EX_Junction"),
                                 divertScroll, null );


                // Add the Junction component options editor.
                junctionOptionsPanel = new ComponentPanel( junction, basin );
                gageScroll = new JScrollPane ( junctionOptionsPanel );
                gageScroll.setBorder( new EmptyBorder( 1, 1, 1, 1 ));

				tabs.addTab( ResourceLoader.getString("ElementOptions_Tab") , null	,
                                 gageScroll, null  );

                // The index is read again because tabs kept by removeStationTabs can come before
                // the junction tab.
                index = tabs.indexOfComponent( divertScroll );
            	tabs.setSelectedIndex( index );


                result = true;
            } // Names match end


            } // NOT NULL


        } // Node type end


        return result;
    } // Load Junction end


    /** Opens the source of the given node and builds its editor tabs.
     *
     * @param node tree node of the source
     * @return true if its basin model was found and the tabs were built
     */
    protected boolean loadSource( ProjectListTreeNode node )
    {
        Source source = null;
        Basin basin = null;
        boolean result = false;



        // The source node sits directly under its basin node, so the basin name comes from the
        // parent.
        ProjectListTreeNode parent = (ProjectListTreeNode)node.getParent();
        NodeData nodedata = (NodeData)parent.getUserObject();
        


        String basin_name = nodedata.getReference().getName();

        if( nodedata.getType().matches( NodeType.BASIN ))
        {

            basin = loadBasin( basin_name );

            if( basin != null ) { // NOT NULL


            // On a name mismatch false is returned and tabs are unchanged.
            if( DataSettings.nameComparator().equals( basin.name(), basin_name ))
            {


                // Load the requested Source into an Editor.
                source = (Source)basin.findComponent(((NodeData)node.getUserObject()).getReference().getName() );



                // Clear the previous editor tabs.
                int index = tabs.indexOfComponent( altScroll ); 

                // The marker is looked up before altScroll is reassigned below, or the lookup
                // would always give -1.
                if( index == -1 )
                    closeProject();
                else
                    removeFlagTabs();


                altPanel = new ReportView( source, basin );
                altScroll = new JScrollPane( altPanel );
                altScroll.setBorder( new EmptyBorder( 1, 1, 1, 1 ));



				// The source tab comes first. The inflow, sediment and quality tabs follow with
				// -1, so they append in that order, and options comes last. Each of those three
				// may add no tab.
				tabs.addTab( ResourceLoader.getString("ElementSource_Tab") , IconResources.getIcon("EX_Source"),
                                 altScroll, null );



                // Add the Source Inflow Tab.
                addSourceInflowTab( source, basin, -1 );



                // Add the Source Sediment Tab.
                addSourceSedimentTab( source, basin, -1 );



                // Add the Source Quality Tab.
                addSourceQualityTab( source, basin, -1 );



                // Add the Source component options editor.
                divertPanel = new ComponentPanel( source, basin );
                chartScroll = new JScrollPane ( divertPanel );
                chartScroll.setBorder( new EmptyBorder( 1, 1, 1, 1 ));

				tabs.addTab( ResourceLoader.getString("ElementOptions_Tab") , null, chartScroll, null  );

                // The index is read again because tabs kept by removeFlagTabs can come before the
                // source tab.
                index = tabs.indexOfComponent( altScroll );
            	tabs.setSelectedIndex( index );


                result = true;


            } // names match
            } // NOT NULL
        } // node type


        return result;
    }


    /** Opens the source of the given node's parent and selects its inflow tab.
     *
     * @return true if the source was opened
     */
    protected boolean selectSourceInflowTab(ProjectListTreeNode node )
    {
        boolean result = false;


        ProjectListTreeNode parent = (ProjectListTreeNode)node.getParent();

        // The given node is a child of the source node; loading the parent rebuilds every source
        // tab.
        result = loadSource( parent );


        if( result )
        {
            // -1 for ZERO_FLOW or an unlisted method, since neither adds an inflow tab.
            int fourth = tabs.indexOfComponent( graphScroll );
            if( fourth > -1 ) {
                tabs.setSelectedIndex( fourth );
            }
        }

        return result;
    }


    protected void addSourceInflowTab( Source source, Basin basin, int index )
    {


        // The flow method that picks the inflow editor comes from isSedimentValid.
        SourceFlowMethod sourceFlowMethod = source.isSedimentValid();

        // ZERO_FLOW builds the editor but adds no tab and leaves graphScroll unchanged.
        if( sourceFlowMethod.equals( SourceFlowMethod.ZERO_FLOW ))
        {
         graphPanel = new SourceZeroFlowPanel( source, basin );



        }
        else if( sourceFlowMethod.equals( SourceFlowMethod.GAGE_FLOW ))
        {

            graphPanel = new SourceGageFlowPanel( source, basin );


            // Add the Scroll Pane and Data Panel.
            graphScroll = new JScrollPane( graphPanel );
            graphScroll.setBorder( new EmptyBorder( 1, 1, 1, 1 ));

            // Only a positive index inserts; 0 or -1 appends.
            if( index > 0 ) {
                tabs.insertTab(ResourceLoader.getString("ElementSource_Inflow_Tab"), null,
                    graphScroll, ResourceLoader.getString("SFG_Name"), index );
            }
            else {
                tabs.addTab( ResourceLoader.getString("ElementSource_Inflow_Tab"), null,
                    graphScroll, ResourceLoader.getString("SFG_Name"));
            }


		} // GAGE FLOW ends
		else if( sourceFlowMethod.equals( SourceFlowMethod.CONSTANT_FLOW ))
        {

            graphPanel = new SourceConstantFlowPanel( source, basin );


            // Add the Scroll Pane and Data Panel.
            graphScroll = new JScrollPane( graphPanel );
            graphScroll.setBorder( new EmptyBorder( 1, 1, 1, 1 ));

            if( index > 0 ) {
                tabs.insertTab(ResourceLoader.getString("ElementSource_Inflow_Tab"), null,
                    graphScroll, ResourceLoader.getString("SFC_Name"), index );
            }
            else {
                tabs.addTab(ResourceLoader.getString("ElementSource_Inflow_Tab"), null,
                    graphScroll, ResourceLoader.getString("SFC_Name"));
            }


		} // CONSTANT FLOW ends


    }


    /** Opens the source of the given node's parent and selects its sediment tab.
     *
     * @return true if the source was opened
     */
    protected boolean selectSourceSedimentTab(ProjectListTreeNode node )
    {
        boolean result = false;


        ProjectListTreeNode parent = (ProjectListTreeNode)node.getParent();

        // The given node is a child of the source node; loading the parent rebuilds every source
        // tab.
        result = loadSource( parent );


        if( result )
        {
            // -1 when the sediment method is ZERO, since that adds no tab.
            int fifth = tabs.indexOfComponent( basinTreeScrollPane );
            if( fifth > -1 ) {
                tabs.setSelectedIndex( fifth );
            }
        }

        return result;
    }


	protected void addSourceSedimentTab( Source source, Basin basin, int index )
    {

        // May be null; the handler below covers that case.
        SedimentMethod divertMethod = source.detachComputationSet();
        
        
        // Used when no sediment method can be read.
        SourceSedimentMethod sedimentMethod = SourceSedimentMethod.ZERO;
		
        
        // A missing sediment method counts as zero.
        try{
            // A NullPointerException here, as from a null divertMethod, leaves ZERO in place.
            sedimentMethod = divertMethod.getMethodType();
        }catch( NullPointerException ex )  {
        	
        }
      
        
        
         // ZERO builds the editor but adds no tab and leaves basinTreeScrollPane unchanged.
         if( sedimentMethod.equals( SourceSedimentMethod.ZERO ))
        {
            basinPanel = new SourceZeroSedimentPanel( source, basin );

           
         }
          else if( sedimentMethod.equals( SourceSedimentMethod.ANNUAL_LOAD ))
        {

            basinPanel = new SourceAnnualLoadPanel( source, basin );


            // Add the Scroll Pane and Data Panel.
            basinTreeScrollPane = new JScrollPane( basinPanel );
            basinTreeScrollPane.setBorder( new EmptyBorder( 1, 1, 1, 1 ));

            if( index > 0 ) {
                tabs.insertTab( ResourceLoader.getString("ElementSource_Sediment_Tab"), null,
                    basinTreeScrollPane, ResourceLoader.getString("SSA_Name"), index );
            }
            else {
                tabs.addTab(ResourceLoader.getString("ElementSource_Sediment_Tab"), null,
                    basinTreeScrollPane, ResourceLoader.getString("SSA_Name") );
            }


        } // ANNUAL LOAD ends
             else if( sedimentMethod.equals( SourceSedimentMethod.GAGE_SEDIMENT ))
        {
            basinPanel = new SourceGageSedimentPanel( source, basin );


            // Add the Scroll Pane and Data Panel.
            basinTreeScrollPane = new JScrollPane( basinPanel );
            basinTreeScrollPane.setBorder( new EmptyBorder( 1, 1, 1, 1 ));

            if( index > 0 ) {
                tabs.insertTab(ResourceLoader.getString("ElementSource_Sediment_Tab"), null,
                    basinTreeScrollPane, ResourceLoader.getString("SSG_Name"), index );
            }
            else {
                tabs.addTab(ResourceLoader.getString("ElementSource_Sediment_Tab"), null,
                    basinTreeScrollPane, ResourceLoader.getString("SSG_Name"));
            }

        }


    }  //  Source Sediment Tab end

//****************************************************************************************************


    /** Opens the source of the given node's parent and selects its quality tab.
     *
     * @return true if the source was opened
     */
    protected boolean selectSourceQualityTab(ProjectListTreeNode node )
    {
        boolean result = false;


        ProjectListTreeNode parent = (ProjectListTreeNode)node.getParent();

        // The given node is a child of the source node; loading the parent rebuilds every source
        // tab.
        result = loadSource( parent );



        if( result )
        {
            // -1 when the quality method is ZERO, since that adds no tab.
            int sixth = tabs.indexOfComponent( inflowScrollPane  );
            if( sixth > -1 ) {
                tabs.setSelectedIndex( sixth );
            }
        }

        return result;
    }


    /** Adds this source's quality tab to the tabbed pane, at the given index if it is positive.
     */
    protected void addSourceQualityTab( Source source, Basin basin, int index )
    {


        // May be null; the handler below covers that case.
        QualityComponent qualityMethod = source.getQualityComponent();

        
        // Used when no quality method can be read.
        SourceQualityMethod quality = SourceQualityMethod.ZERO;
        
                
        // A missing quality method counts as zero.
		try{
            // A NullPointerException here, as from a null qualityMethod, leaves ZERO in place.
            quality = qualityMethod.getMethod();
        }catch( NullPointerException ex )  {
        	
        }
      
      
        // ZERO builds the editor but adds no tab and leaves inflowScrollPane unchanged.
        if( quality.equals( SourceQualityMethod.ZERO ))
        {
            leadingTabComponentG = new SourceZeroQualityPanel( source, basin );


       }
         else if( quality.equals( SourceQualityMethod.UNIFORM ))
        {

            leadingTabComponentG = new SourceUniformQualityPanel( source, basin );


            // Add the Scroll Pane and Data Panel.
            inflowScrollPane = new JScrollPane( leadingTabComponentG );
            inflowScrollPane.setBorder( new EmptyBorder( 1, 1, 1, 1 ));

            if( index > 0 ) {
                tabs.insertTab(ResourceLoader.getString("ElementSource_Quality_Tab"), null,
                    inflowScrollPane, ResourceLoader.getString("SQC_Name"), index );
            }
            else {
                tabs.addTab( ResourceLoader.getString("ElementSource_Quality_Tab"), null,
                    inflowScrollPane, ResourceLoader.getString("SQC_Name"));
            }


        } // UNIFORM ends
			else if( quality.equals( SourceQualityMethod.GAGE ))
        {
            leadingTabComponentG = new SourceGageQualityPanel( source, basin );


            // Add the Scroll Pane and Data Panel.
            inflowScrollPane = new JScrollPane( leadingTabComponentG );
            inflowScrollPane.setBorder( new EmptyBorder( 1, 1, 1, 1 ));

            if( index > 0 ) {
                tabs.insertTab(ResourceLoader.getString("ElementSource_Quality_Tab"), null,
                    inflowScrollPane, ResourceLoader.getString("SQS_Name"), index );
            }
            else {
                tabs.addTab( ResourceLoader.getString("ElementSource_Quality_Tab"), null,
                    inflowScrollPane, ResourceLoader.getString("SQS_Name"));
            }


        }


    }  // Source Quality Tab ends

//********************************************************************************************************************************
//                                                        SUBBASIN TABBED PANES BEGIN
//********************************************************************************************************************************

    /** Opens the subbasin of the given node and builds its editor tabs.
     *
     * @param node tree node of the subbasin
     * @return true if its basin model was found and the tabs were built
     */
    protected boolean loadSubbasin( ProjectListTreeNode node )
    {

        BasinModel subbasin = null;
        Basin basin = null;
        boolean result = false;



        // The subbasin node sits directly under its basin node, so the basin name comes from the
        // parent.
        ProjectListTreeNode parent = (ProjectListTreeNode)node.getParent();
        NodeData nodedata = (NodeData)parent.getUserObject();

        String basin_name = nodedata.getReference().getName();


        if( nodedata.getType().matches( NodeType.BASIN ))
        {

            basin = loadBasin( basin_name );

            if( basin != null ) {// NOT NULL

            // On a name mismatch false is returned and tabs are unchanged.
            if( DataSettings.nameComparator().equals( basin.name(), basin_name )) // names match?
            {


                // Load the requested Subbasin into an Editor.
                subbasin = (BasinModel)basin.findComponent(((NodeData)node.getUserObject()).getReference().getName() );



                // Clear the previous editor tabs.
                int index = tabs.indexOfComponent( evapScroll );
                // The marker is looked up before evapScroll is reassigned below, or the lookup
                // would always give -1.
                if( index == -1 )
                    closeProject();
                else
                    removeEvapTabs();


                dataPanel2 = new GraphView2( subbasin, basin );
                evapScroll = new JScrollPane( dataPanel2 );
                evapScroll.setBorder( new EmptyBorder( 1, 1, 1, 1 ));



				// The subbasin tab comes first. Canopy, surface, loss, transform, baseflow,
				// erosion and quality follow with -1, so they append in call order, and options
				// comes last.
				tabs.addTab( ResourceLoader.getString("ElementSubbasin_Tab") , IconResources.getIcon("EX_Subbasin"),
                                 evapScroll, null );



                // Add the Subbasin CANOPY Tabs.
                showCanopyTabs( subbasin, basin, -1);



                // Add the Subbasin SURFACE Tabs.
                addSurfaceTabs( subbasin, basin, -1);

                // Add the Subbasin LOSS Tabs.
                addLossTabs( subbasin, basin, -1);

                // Add the Subbasin (UNIT HYDROGRAPH) Transform Tab.
                addTransformTabs( subbasin, basin, -1);

                // Add the Subbasin Baseflow Tabs.
                addBaseflowTab( subbasin, basin, -1);


                //Add the Subbasin Erosion Tab
                addErosionTab( subbasin, basin, -1);
	
                // Add the Subbasin Quality Tab
                addQualityTab( subbasin, basin, -1);



                // Add the Subbasin component options editor.
                evapTablePanel = new ComponentPanel( subbasin, basin );
                evapTableScroll = new JScrollPane ( evapTablePanel );
                evapTableScroll.setBorder( new EmptyBorder( 1, 1, 1, 1 ));

				tabs.addTab( ResourceLoader.getString("ElementOptions_Tab") , null	, evapTableScroll, null  );



                // The index is read again because tabs kept by removeEvapTabs can come before the
                // subbasin tab.
                index = tabs.indexOfComponent( evapScroll );
            	tabs.setSelectedIndex( index );


                result = true;

            } // names match
            } // NOT NULL
        } // node type

        return result;
    }
//********************************************************************************************************************************
//                                                        SUBBASIN TABBED PANES END
//********************************************************************************************************************************


//********************************************************************************************************************************
//                                                        SHOW METEOROLOGY MODEL TABBED PANES BEGIN
//********************************************************************************************************************************


    /** Opens the meteorologic model of the given node and builds its editor tabs.
     *
     * @param node tree node of the meteorologic model
     * @return true if the model was found and the tabs were built
     */
    protected boolean loadMetStation( ProjectListTreeNode node )
    {
        MeteorologyManager metModel = null;


        // Unlike the basin elements, the model is named by the node itself, not its parent.
        String m_name = ((NodeData)node.getUserObject()).getReference().getName();


        metModel = loadMet( m_name );


        // If no model is loaded, false is returned and tabs are unchanged.
        if( metModel != null ) // NOT NULL
        {



            // On a name mismatch false is returned and neither the tree nor tabs change.
            if( DataSettings.nameComparator().equals( metModel.name(), m_name )) // names match?
            {


                // The meteorology tree nodes are built before any tab is cleared.
                buildMetNodes( node, metModel, true );


                // Clear the previous editor tabs.
                int meteorology_index = tabs.indexOfComponent( detailScroll );
                // The marker is looked up before detailScroll is reassigned below, or the lookup
                // would always give -1.
                if( meteorology_index == -1 )
                    closeProject();
                else
                    closeAllTabs();



                detailView = new MetEditPanel( metModel );
                detailScroll = new JScrollPane( detailView );
                detailScroll.setBorder( new EmptyBorder( 1, 1, 1, 1 ));



                // Tab order is model, basins, then options, and options appears only for gridded
                // precipitation.
                tabs.addTab( ResourceLoader.getString("Met_Model_NN") , IconResources.getIcon("EX_Meteorology"), detailScroll, null );



                // Add the Meteorology Basins Tab.

                evapEditor = new FooterView( project, metModel );

                evapScroll2 = new JScrollPane( evapEditor );
                evapScroll2.setBorder( new EmptyBorder( 1, 1, 1, 1 ));


                tabs.addTab( ResourceLoader.getString("MetBasins_NN"), null  , evapScroll2, null );



                // Add the Meteorology Options Tab.
                addMetOptionsTab(metModel);



                // The index is read again because the model tab need not be at 0 after clearing.
                meteorology_index = tabs.indexOfComponent( detailScroll );
            	tabs.setSelectedIndex( meteorology_index );


                return true;
            } 

        } // end not null



        return false;
    }   // Load Station end
    
    private void addMetOptionsTab(MeteorologyManager metModel){
    	// Without gridded precipitation no options tab is added, and infiltrationPanel and
    	// infiltrationScroll keep their earlier values.
    	if (metModel.isGriddedPrecip()){
    		infiltrationPanel = new MetOptionsPanel(metModel);
            infiltrationScroll = new JScrollPane( infiltrationPanel );
            infiltrationScroll.setBorder( new EmptyBorder( 1, 1, 1, 1 ));


            tabs.addTab( ResourceLoader.getString("MetOptions_NN"), null  , infiltrationScroll, null );
    	}
    }

//********************************************************************************************************************************
//                                                        SHOW METEOROLOGY MODEL TABBED PANES END
//********************************************************************************************************************************


}  // THIS IS THE END OF ExplorerPanel class
