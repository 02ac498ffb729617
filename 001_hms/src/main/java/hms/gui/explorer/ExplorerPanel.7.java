package hms.gui.explorer;
import hms.NodeData;
import hms.NodeType;
import hms.ResourceLoader;
import app.gui.MainWindow;
import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.basin.BasinModel;
import hms.model.basin.Diversion;
import hms.model.basin.ReachComponent;
import hms.model.basin.RouteMethod;
import hms.model.basin.Source;
import hms.model.basin.SourceFlowMethod;
import hms.model.basin.SourceQualityMethod;
import hms.model.basin.SourceSedimentMethod;
import hms.model.basin.SubbasinQualityMethod;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.diversion.DiversionMethod;
import hms.model.basin.diversion.DiversionSedimentMethod;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.sediment.SedimentMethod;
import hms.model.basin.sediment.SedimentRouteMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.TransformMethod;
import hms.model.project.BasinRef;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionListener;

/**
 * Split pane that holds the project tree and listens for action, mouse, change and tree-selection
 * events. The add*Nodes methods put one child per configured method under an element node. The
 * label of each child comes from a ResourceLoader key.
 */
public class ExplorerPanel extends JSplitPane implements
		ActionListener,
		MouseListener,
		ChangeListener,
		TreeSelectionListener {
	protected MainWindow host;
	protected Project project;

	protected JTabbedPane tabbedPane;
	
	/** The tree view of the currently loaded project */
	protected DraggableProjectTree projectTree;
	
	protected boolean updating = false;
	
	protected JScrollPane treeScrollPane;

	
	/** 
	 * Adds the subnodes to subbasin elements in the project tree.
	 */
	protected void addSubbasinNodes(ProjectListTreeNode basinNode, Basin basin, BasinElement3 elem) {	
		/*
		 *  Canopy method
		 */
		BasinRef canopyNode = new BasinRef();
		// elem must be a BasinModel, or this cast throws ClassCastException. Each method value is
		// compared by calling equals on it, so a null method throws NullPointerException here and
		// at every later lookup in this method.
		CanopyMethod method = ((BasinModel)elem).getCanopyMethod();	 
		String canopyName = "";
		if (method.equals(CanopyMethod.SIMPLE)) {
			canopyName = ResourceLoader.getString("CSM_Name");
		} else if (method.equals(CanopyMethod.GRIDDED_SIMPLE)) {
			canopyName = ResourceLoader.getString("CSG_Name");
		} else if (method.equals(CanopyMethod.DYNAMIC)) {
			canopyName = ResourceLoader.getString("CDY_Name");
		} else { //none
			canopyName = ResourceLoader.getString("CNN_None");
		}

		canopyNode.setName(canopyName);
		ProjectListTreeNode canopyElement = new ProjectListTreeNode(new NodeData(NodeType.CANOPY, canopyNode));
		ProjectTreeModel model = (ProjectTreeModel)this.projectTree.getModel();		
		// Every node is appended at getChildCount(), so the order of the blocks in this method is
		// the order shown under the subbasin. Example: a kinematic wave transform with a
		// non-gridded loss method, and both sediment and quality enabled, gives ten children. They
		// are canopy, canopy-2, surface, surface-2, loss, loss-2, transform, baseflow, sediment
		// and quality. A non-kinematic-wave transform with neither feature enabled gives five.
		model.insertNodeInto(canopyElement, basinNode, basinNode.getChildCount());

		/*
		 * Canopy (kinematic wave)
		 */  		
		if (!((BasinModel)elem).getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE)){
			; // add nothing
		} else {
			LossRateMethod lossDetail = ((BasinModel)elem).getLossRateMethod();

			// The second canopy node appears only for a kinematic wave transform with a
			// non-gridded loss method. Its label is the first canopy label with "-2" appended, so
			// the two always stay in step.
			if (lossDetail.equals(LossRateMethod.GRIDDED_DEFICIT_CONSTANT) || 
					lossDetail.equals(LossRateMethod.GRIDDED_SCS_LOSS) ||
					lossDetail.equals(LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT) ||
					lossDetail.equals(LossRateMethod.GRIDDED_GREEN_AMPT)) {
				// gridded loss methods get no second node
			} else {
				BasinRef canopyTwoNode = new BasinRef();
				canopyTwoNode.setName(canopyName.concat("-2"));
				ProjectListTreeNode canopyTwoElement = new ProjectListTreeNode(new NodeData(NodeType.CANOPY_2, canopyTwoNode));
				model.insertNodeInto(canopyTwoElement, basinNode, basinNode.getChildCount());
			}

		}


		/*
		 *  Surface method
		 */  		
		SurfaceMethod surfaceMethod = ((BasinModel)elem).getSurfaceMethod();
		String surfaceName = "";	 
		if (surfaceMethod.equals(SurfaceMethod.SIMPLE)) {
			surfaceName = ResourceLoader.getString("USM_Name");
		} else if (surfaceMethod.equals(SurfaceMethod.GRIDDED_SIMPLE)) {
			surfaceName = ResourceLoader.getString("USG_Name");
		} else { // none
			surfaceName = ResourceLoader.getString("UNN_None");
		}

		/** Add the node to the tree */
		BasinRef surfaceNode = new BasinRef();
		surfaceNode.setName(surfaceName);
		ProjectListTreeNode surfaceElement = new ProjectListTreeNode(new NodeData(NodeType.SURFACE, surfaceNode));
		model.insertNodeInto(surfaceElement, basinNode, basinNode.getChildCount());

		/*
		 *  Surface (kinematic wave)
		 */  		
		if (!((BasinModel)elem).getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE)){
			; // add nothing
		} else {
			LossRateMethod lossDetail = ((BasinModel)elem).getLossRateMethod();

			// This is the same rule as the second canopy node, with the same four gridded methods
			// excluded.
			if (lossDetail.equals(LossRateMethod.GRIDDED_DEFICIT_CONSTANT) || 
					lossDetail.equals(LossRateMethod.GRIDDED_SCS_LOSS) ||
					lossDetail.equals(LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT) ||
					lossDetail.equals(LossRateMethod.GRIDDED_GREEN_AMPT)) {
				// gridded loss methods get no second node
			} else {
				BasinRef surfaceTwoNode = new BasinRef();
				surfaceTwoNode.setName(surfaceName.concat("-2"));
				ProjectListTreeNode surfaceTwoElement = new ProjectListTreeNode(new NodeData(NodeType.SURFACE_2, surfaceTwoNode));
				model.insertNodeInto(surfaceTwoElement, basinNode, basinNode.getChildCount());
			}

		}

		/*
		 *  Loss Rate method
		 */  		
		LossRateMethod lossDetail = ((BasinModel)elem).getLossRateMethod();
		String lossName = "";	 


		// Any loss method not matched by a branch is shown with the LNN_None label.
		if (lossDetail.equals(LossRateMethod.DEFICIT_CONSTANT)) {
			lossName = ResourceLoader.getString("LDC_Name");
		} else if (lossDetail.equals(LossRateMethod.GREEN_AMPT)) {
			lossName = ResourceLoader.getString("LAM_Name");
		} else if (lossDetail.equals(LossRateMethod.SMITH_PARLANGE)) {
			lossName = ResourceLoader.getString("SPG_Name");
		} // gridded methods
		else if (lossDetail.equals(LossRateMethod.GRIDDED_DEFICIT_CONSTANT)) {
			lossName = ResourceLoader.getString("LGD_Name");
		} else if (lossDetail.equals(LossRateMethod.GRIDDED_SCS_LOSS)) {
			lossName = ResourceLoader.getString("LGS_Name");
		} else if (lossDetail.equals(LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT)) {
			lossName = ResourceLoader.getString("LGM_Name");
		} else if (lossDetail.equals(LossRateMethod.GRIDDED_GREEN_AMPT)) {
			lossName = ResourceLoader.getString("LAA_Name");
		}
		else if (lossDetail.equals(LossRateMethod.INITIAL_CONSTANT)) {
			lossName = ResourceLoader.getString("LIC_Name");
		} else if (lossDetail.equals(LossRateMethod.SCS_LOSS)) {
			lossName = ResourceLoader.getString("LSC_Name");
		} else if (lossDetail.equals(LossRateMethod.SOIL_MOISTURE_ACCOUNT)) {
			lossName = ResourceLoader.getString("LSM_Name");
		} else if (lossDetail.equals(LossRateMethod.EXPONENTIAL)) {
			lossName = ResourceLoader.getString("LEX_Name");
		} else { // none
			lossName = ResourceLoader.getString("LNN_None");
		}

		/** Add the node to the tree */
		BasinRef lossNode = new BasinRef();
		lossNode.setName(lossName);
		ProjectListTreeNode lossElement = new ProjectListTreeNode(new NodeData(NodeType.LOSS_RATE, lossNode));
		model.insertNodeInto(lossElement, basinNode, basinNode.getChildCount());

		/*
		 *  Loss Rate (Kinematic Wave)
		 */  		
		if (!((BasinModel)elem).getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE)) {
			; // add nothing
		} else {
			// Only three gridded loss methods are excluded here. The canopy and surface checks
			// above also exclude GRIDDED_GREEN_AMPT. So gridded Green-Ampt with kinematic wave
			// adds a second loss node but no second canopy or surface node.
			if (lossDetail.equals(LossRateMethod.GRIDDED_DEFICIT_CONSTANT) || 
					lossDetail.equals(LossRateMethod.GRIDDED_SCS_LOSS) ||
					lossDetail.equals(LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT)) {
				// these gridded loss methods get no second node
			} else {
				BasinRef lossNodeTwo = new BasinRef();
				lossNodeTwo.setName(lossName.concat("-2"));
				ProjectListTreeNode lossTwoElement = new ProjectListTreeNode(new NodeData(NodeType.LOSS_RATE_2, lossNodeTwo));
				model.insertNodeInto(lossTwoElement, basinNode, basinNode.getChildCount());
			}

		}


		/*
		 *  Transform method
		 */
		BasinRef transformNode = new BasinRef();
		TransformMethod transformMethod = ((BasinModel)elem).getTransformMethod();
		String transformName = "";
		if (transformMethod.equals(TransformMethod.CLARK)){
			transformName = ResourceLoader.getString("TCL_Name");
		} else if (transformMethod.equals(TransformMethod.KINEMATIC_WAVE)){
			transformName = ResourceLoader.getString("TKW_Name");
		} else if (transformMethod.equals(TransformMethod.MOD_CLARK)){
			transformName = ResourceLoader.getString("TMO_Name");
		} else if (transformMethod.equals(TransformMethod.SCS_TRANSFORM)){
			transformName = ResourceLoader.getString("TSC_Name");
		} else if (transformMethod.equals(TransformMethod.SNYDER)){
			transformName = ResourceLoader.getString("TSN_Name");
		} else if (transformMethod.equals(TransformMethod.S_GRAPH_TRANSFORM)){
			transformName = ResourceLoader.getString("TSG_Name");
		} else if (transformMethod.equals(TransformMethod.TABULAR_TRANSFORM)){
			transformName = ResourceLoader.getString("TUH_Name");
		} else { // none
			transformName = ResourceLoader.getString("TNN_None");
		}

		/** Add the node to the tree */
		transformNode.setName(transformName);
		ProjectListTreeNode transformElement = new ProjectListTreeNode(new NodeData(NodeType.TRANSFORM, transformNode));
		// The transform node is inserted before its children, so the kinematic-wave parts below
		// attach to a node already in the model. The test that follows compares the resolved
		// display name with the TKW_Name text, not the method value.
		model.insertNodeInto(transformElement, basinNode, basinNode.getChildCount());
		// Kinematic wave transform: add its channel and plane nodes
		if (transformName.compareTo(ResourceLoader.getString("TKW_Name")) == 0) {
			// channel node
			BasinRef channelNode = new BasinRef();
			channelNode.setName(ResourceLoader.getString("TKW_Channel_Name"));
			ProjectListTreeNode channelElement = new ProjectListTreeNode(new NodeData(NodeType.TRANSFORM, channelNode));
			// These children go under transformElement, not basinNode, so they sit one level
			// deeper. All five carry NodeType.TRANSFORM, the same as their parent, so the type
			// alone does not tell them apart. They are added in this order: channel, collection
			// plane, subcollection plane, plane 1, plane 2.
			model.insertNodeInto(channelElement, transformElement, transformElement.getChildCount());
			// collection plane node			
			BasinRef colPlaneNode = new BasinRef();
			colPlaneNode.setName(ResourceLoader.getString("TKW_Collect_Name"));
			ProjectListTreeNode colElement = new ProjectListTreeNode(new NodeData(NodeType.TRANSFORM, colPlaneNode));
			model.insertNodeInto(colElement, transformElement, transformElement.getChildCount());
			// subcollection plane node
			BasinRef subColPlaneNode = new BasinRef();
			subColPlaneNode.setName(ResourceLoader.getString("TKW_Subcollect_Name"));
			ProjectListTreeNode subColElement = new ProjectListTreeNode(new NodeData(NodeType.TRANSFORM, subColPlaneNode));
			model.insertNodeInto(subColElement, transformElement, transformElement.getChildCount());
			// plane 1 node
			BasinRef plane1Node = new BasinRef();
			// Plane labels are the TKW_Plane_Name text plus a space and a digit. The second
			// canopy, surface and loss nodes use a "-2" suffix instead.
			plane1Node.setName(ResourceLoader.getString("TKW_Plane_Name") + " 1");
			ProjectListTreeNode plane1Element = new ProjectListTreeNode(new NodeData(NodeType.TRANSFORM, plane1Node));
			model.insertNodeInto(plane1Element, transformElement, transformElement.getChildCount());
			// plane 2 node
			BasinRef plane2Node = new BasinRef();
			plane2Node.setName(ResourceLoader.getString("TKW_Plane_Name") + " 2");
			ProjectListTreeNode plane2Element = new ProjectListTreeNode(new NodeData(NodeType.TRANSFORM, plane2Node));
			model.insertNodeInto(plane2Element, transformElement, transformElement.getChildCount());			
		}

		/*
		 * Set baseflow method
		 */
		BasinRef flowNode = new BasinRef();
		BaseflowMethod flowMethod = ((BasinModel)elem).getBaseflowMethod();
		String flowName = "";
		if (flowMethod.equals(BaseflowMethod.BOUNDED_RECESSION)){
			flowName = ResourceLoader.getString("BBO_Name");
		} else if (flowMethod.equals(BaseflowMethod.MONTHLY_CONSTANT)){
			flowName = ResourceLoader.getString("BCM_Name");
		} else if (flowMethod.equals(BaseflowMethod.NL_BOUSSINESQ)){
			flowName = ResourceLoader.getString("BLB_Name");
		} else if (flowMethod.equals(BaseflowMethod.RECESSION)){
			flowName = ResourceLoader.getString("BRE_Name");
		} else if (flowMethod.equals(BaseflowMethod.SMA_GROUNDWATER)){
			flowName = ResourceLoader.getString("BLR_Name");
		} else { // none
			flowName = ResourceLoader.getString("BNN_None");
		}

		flowNode.setName(flowName);
		ProjectListTreeNode flowElement = new ProjectListTreeNode(new NodeData(NodeType.BASEFLOW, flowNode));
		model.insertNodeInto(flowElement, basinNode, basinNode.getChildCount());


		/*
		 * Set SED method (if sediment is enabled on basin)
		 */
		if (basin.isSedimentEnabled()) {
			BasinRef sedNode = new BasinRef();
			SedimentMethod sedDetail = ((BasinModel)elem).getErosionType();
			String sedName = "";
			if (sedDetail.equals(SedimentMethod.BUILDUP_WASHOFF)) {
				sedName = ResourceLoader.getString("EBW_Name");
			} else if (sedDetail.equals(SedimentMethod.MUSLE)) {
				sedName = ResourceLoader.getString("EMU_Name");
			} else { //none
				sedName = ResourceLoader.getString("ENN_None");
			}

			sedNode.setName(sedName);
			ProjectListTreeNode sedElement = new ProjectListTreeNode(new NodeData(NodeType.SUBBASIN_SEDIMENT, sedNode));
			model.insertNodeInto(sedElement, basinNode, basinNode.getChildCount());
		}
		
		/*
		 * Set Quality method (if water quality is enabled on basin)
		 */
		if (basin.isWaterQualityEnabled()) {
			BasinRef qualNode = new BasinRef();
			SubbasinQualityMethod qualDetail = ((BasinModel)elem).getWaterQualityMethod();
			String qualName = "";
			if (qualDetail.equals(SubbasinQualityMethod.UNIFORM)) {
				qualName = ResourceLoader.getString("QCC_Name");
			} else if (qualDetail.equals(SubbasinQualityMethod.GAGE)) {
				qualName = ResourceLoader.getString("QSC_Name");
			} else {//none
				qualName = ResourceLoader.getString("QNN_None");
			}

			qualNode.setName(qualName);
			ProjectListTreeNode qualElement = new ProjectListTreeNode(new NodeData(NodeType.SUBBASIN_QUALITY, qualNode));
			model.insertNodeInto(qualElement, basinNode, basinNode.getChildCount());
		}

	}
	
	/** 
	 * Adds the subnodes to reach elements in the project tree.
	 */
	protected void addReachNodes(ProjectListTreeNode reachNode, Basin basin, 
			BasinElement3 elem) {
		/*
		 * Sets the routing method
		 */
		ProjectTreeModel model = (ProjectTreeModel)this.projectTree.getModel();
		// elem must be a ReachComponent, or the cast throws ClassCastException.
		RouteMethod routingMethod = ((ReachComponent)elem).getRouteMethod();
		String routingName = "";
		if (routingMethod.equals(RouteMethod.KINEMATIC_WAVE_ROUTE)){
			routingName = ResourceLoader.getString("HKW_Name");
		} else if (routingMethod.equals(RouteMethod.LAG)){
			routingName = ResourceLoader.getString("HLG_Name");
		} else if (routingMethod.equals(RouteMethod.MODIFIED_PULS)){
			routingName = ResourceLoader.getString("HMP_Name");
		} else if (routingMethod.equals(RouteMethod.MUSKINGUM)){
			routingName = ResourceLoader.getString("HMU_Name");
		} else if (routingMethod.equals(RouteMethod.MUSKINGUM_CUNGE)){
			routingName = ResourceLoader.getString("HMC_Name");
		} else if (routingMethod.equals(RouteMethod.STRADDLE_STAGGER)){
			routingName = ResourceLoader.getString("HSS_Name");
		} else { // none
			routingName = ResourceLoader.getString("HNN_None");
		}

		BasinRef routingNode = new BasinRef();
		routingNode.setName(routingName);
		// add Routing node to display
		ProjectListTreeNode routingElement = new ProjectListTreeNode(new NodeData(NodeType.ROUTING, routingNode));
		model.insertNodeInto(routingElement, reachNode, reachNode.getChildCount());

		/*
		 * Sets the channel loss method
		 */
		ChannelLossMethod lossMethod = ((ReachComponent)elem).getChannelLossMethod();
		String lossName = ""; 	
		if (lossMethod.equals(ChannelLossMethod.CONSTANT)){
			lossName = ResourceLoader.getString("HCC_Name");
		} else if (lossMethod.equals(ChannelLossMethod.PERCOLATION)){
			lossName = ResourceLoader.getString("HPL_Name");
		} else {
			// Any channel loss method other than CONSTANT or PERCOLATION is shown with the
			// HCN_None label.
			lossName = ResourceLoader.getString("HCN_None");
		}
		//add channel loss method node to display
		BasinRef lossNode = new BasinRef();
		lossNode.setName(lossName);
		ProjectListTreeNode lossElement = new ProjectListTreeNode(new NodeData(NodeType.CHANNEL_LOSS, lossNode));
		model.insertNodeInto(lossElement, reachNode, reachNode.getChildCount());

		// SED method
		//if sediment is enabled on the basin, show sediment route method
		if (basin.isSedimentEnabled()) {
			BasinRef sedNode = new BasinRef();
			// If getSedimentData() or getRouting() returns null, the NullPointerException is
			// caught and the method stays UNSPECIFIED, which shows HSN_None. The catch also takes
			// any NullPointerException thrown inside getMethod().
			SedimentRouteMethod sedDetail = SedimentRouteMethod.UNSPECIFIED;
			try {
				sedDetail = ((ReachComponent)elem).getSedimentData().getRouting().getMethod();
			} catch (NullPointerException npe) {
				sedDetail = SedimentRouteMethod.UNSPECIFIED; //default
			}
			String sedName = "";
			if (sedDetail.equals(SedimentRouteMethod.UNSPECIFIED)){
				sedName = ResourceLoader.getString("HSN_None");
			} else if (sedDetail.equals(SedimentRouteMethod.FISCHER)){
				sedName = ResourceLoader.getString("HFD_Name");
			} else if (sedDetail.equals(SedimentRouteMethod.LINEAR_RESERVOIR)){
				sedName = ResourceLoader.getString("HLR_Name");
			} else if (sedDetail.equals(SedimentRouteMethod.SWAT)){
				sedName = ResourceLoader.getString("HVR_Name");
			} else if (sedDetail.equals(SedimentRouteMethod.NONE)){
				sedName = ResourceLoader.getString("HUE_Name");
			}

			sedNode.setName(sedName);
			ProjectListTreeNode sedElement = new ProjectListTreeNode(new NodeData(NodeType.REACH_SEDIMENT, sedNode));
			model.insertNodeInto(sedElement, reachNode, reachNode.getChildCount());
		}

		// Quality method
		//if water quality is enabled on the basin, show reach quality
		if (basin.isWaterQualityEnabled()) {
			BasinRef qualNode = new BasinRef();
			// The reach quality node is added whenever the basin flag is set. hasWaterQuality only
			// picks between the HQQ_Name and HQN_None labels.
			boolean qualDetail = ((ReachComponent)elem).hasWaterQuality();
			String qualName = "";
			if (qualDetail) {
				qualName = ResourceLoader.getString("HQQ_Name");
			} else {
				qualName = ResourceLoader.getString("HQN_None");
			}

			qualNode.setName(qualName);
			ProjectListTreeNode qualElement = new ProjectListTreeNode(new NodeData(NodeType.REACH_QUALITY, qualNode));
			model.insertNodeInto(qualElement, reachNode, reachNode.getChildCount());
		}

	}
	
	/** 
	 * Adds the subnodes to diversion elements in the project tree.
	 */
	protected void addDiversionNodes(ProjectListTreeNode junctionNode, Basin basin, 
			BasinElement3 elem) {
		/*
		 * Sets the diversion method
		 */
		ProjectTreeModel model = (ProjectTreeModel)this.projectTree.getModel();
		// elem must be a Diversion, or the cast throws ClassCastException.
		DiversionMethod diversionMethod = ((Diversion)elem).getDiversionMethod();
		String diversionName = "";
		if (diversionMethod.equals(DiversionMethod.INFLOW_DIVERSION)){
			diversionName = ResourceLoader.getString("DIF_Name");
		} else if (diversionMethod.equals(DiversionMethod.LATERAL_WEIR)){
			diversionName = ResourceLoader.getString("DLW_Name");
		} else if (diversionMethod.equals(DiversionMethod.PUMP)){
			diversionName = ResourceLoader.getString("DPU_Name");
		} else if (diversionMethod.equals(DiversionMethod.SPECIFIED)){
			diversionName = ResourceLoader.getString("DSQ_Name");
		} else if (diversionMethod.equals(DiversionMethod.CONSTANT)){
			diversionName = ResourceLoader.getString("DCO_Name");
		} else { // none
			diversionName = ResourceLoader.getString("DNN_None");
		}

		BasinRef diversionNode = new BasinRef();
		diversionNode.setName(diversionName);
		// add Diversion node to display
		ProjectListTreeNode diversionElement = new ProjectListTreeNode(new NodeData(NodeType.DIVERSION, diversionNode));
		model.insertNodeInto(diversionElement, junctionNode, junctionNode.getChildCount());


		// SED diversion node
		//if sediment is enabled on the basin, show diversion sediment method
		if (basin.isSedimentEnabled()) {
			BasinRef sedDiversionNode = new BasinRef();
			// A null from getSedimentData() is caught and falls back to ZERO. ZERO and UNSPECIFIED
			// both show the DSN_None label, so the tree does not tell a missing setting from an
			// explicit zero.
			DiversionSedimentMethod sedDiversionDetail = DiversionSedimentMethod.ZERO;
			try {
				sedDiversionDetail = ((Diversion)elem).getSedimentData().getMethod();
			} catch (NullPointerException npe) {
				sedDiversionDetail = DiversionSedimentMethod.ZERO; //default
			}
			String sedName = "";
			if (sedDiversionDetail.equals(DiversionSedimentMethod.UNSPECIFIED)){
				sedName = ResourceLoader.getString("DSN_None");
			} else if (sedDiversionDetail.equals(DiversionSedimentMethod.ZERO)){
				sedName = ResourceLoader.getString("DSN_None");
			} else if (sedDiversionDetail.equals(DiversionSedimentMethod.EFFICIENCY)){
				sedName = ResourceLoader.getString("DPE_Name");
			} else if (sedDiversionDetail.equals(DiversionSedimentMethod.SPECIFIED_LOAD)){
				sedName = ResourceLoader.getString("DSD_Name");
			}

			sedDiversionNode.setName(sedName);
			ProjectListTreeNode sedDiversionElement = new ProjectListTreeNode(new NodeData(NodeType.DIVERSION_SEDIMENT, sedDiversionNode));
			model.insertNodeInto(sedDiversionElement, junctionNode, junctionNode.getChildCount());
		}
	}	
	
	/** 
	 * Adds the subnodes to sourceSink elements in the project tree.
	 */
	protected void addSourceNodes(ProjectListTreeNode sourceSinkNode, Basin basin, 
			BasinElement3 elem) {
		ProjectTreeModel model = (ProjectTreeModel)this.projectTree.getModel();
		// elem must be a Source, or the cast throws ClassCastException. The flow node is always
		// added, whatever the sediment or quality flags are.
		SourceFlowMethod sourceFlowMethod = ((Source)elem).getSourceFlowMethod();
		String sourceFlowName = "";
		if (sourceFlowMethod.equals(SourceFlowMethod.ZERO_FLOW)){
			sourceFlowName = ResourceLoader.getString("SFZ_None");
		} else if (sourceFlowMethod.equals(SourceFlowMethod.GAGE_FLOW)){
			sourceFlowName = ResourceLoader.getString("SFG_Name");
		} else if (sourceFlowMethod.equals(SourceFlowMethod.CONSTANT_FLOW)){
			sourceFlowName = ResourceLoader.getString("SFC_Name");
		}

		BasinRef sourceNode = new BasinRef();
		sourceNode.setName(sourceFlowName);
		// add source node to display
		ProjectListTreeNode sourceFlowElement = new ProjectListTreeNode(new NodeData(NodeType.SOURCE_FLOW, sourceNode));
		model.insertNodeInto(sourceFlowElement, sourceSinkNode, sourceSinkNode.getChildCount());

		// SED source node
		//if sediment is enabled on the basin, show sediment source method
		if (basin.isSedimentEnabled()) {
			BasinRef sedSourceNode = new BasinRef();
			// A null from getSedimentData() is caught and falls back to ZERO. ZERO and UNSPECIFIED
			// share the SSZ_None label.
			SourceSedimentMethod sedSourceDetail = SourceSedimentMethod.ZERO;
			try {
				sedSourceDetail = ((Source)elem).getSedimentData().getMethod();
			} catch (NullPointerException npe) {
				sedSourceDetail = SourceSedimentMethod.ZERO; //default
			}
			String sedSourceName = "";
			if (sedSourceDetail.equals(SourceSedimentMethod.UNSPECIFIED)){
				sedSourceName = ResourceLoader.getString("SSZ_None");
			} else if (sedSourceDetail.equals(SourceSedimentMethod.ZERO)){
				sedSourceName = ResourceLoader.getString("SSZ_None");
			} else if (sedSourceDetail.equals(SourceSedimentMethod.ANNUAL_LOAD)){
				sedSourceName = ResourceLoader.getString("SSA_Name");
			} else if (sedSourceDetail.equals(SourceSedimentMethod.GAGE_SEDIMENT)){
				sedSourceName = ResourceLoader.getString("SSG_Name");
			}

			sedSourceNode.setName(sedSourceName);
			ProjectListTreeNode sedSourceElement = new ProjectListTreeNode(new NodeData(NodeType.SOURCE_SEDIMENT, sedSourceNode));
			model.insertNodeInto(sedSourceElement, sourceSinkNode, sourceSinkNode.getChildCount());
		}
		
		// Quality source node
		//if water quality is enabled on the basin, show source quality method
		if (basin.isWaterQualityEnabled()) {
			BasinRef qualSourceNode = new BasinRef();
			// A null from getQualityData() is caught and falls back to ZERO. ZERO and UNSPECIFIED
			// share the SQZ_None label. This node follows the sediment node, so it is the last
			// child when both flags are set.
			SourceQualityMethod qualSourceDetail = SourceQualityMethod.ZERO;
			try {
				qualSourceDetail = ((Source)elem).getQualityData().getMethod();
			} catch (NullPointerException npe) {
				qualSourceDetail = SourceQualityMethod.ZERO; //default
			}
			String qualSourceName = "";
			if (qualSourceDetail.equals(SourceQualityMethod.UNSPECIFIED)){
				qualSourceName = ResourceLoader.getString("SQZ_None");
			} else if (qualSourceDetail.equals(SourceQualityMethod.ZERO)){
				qualSourceName = ResourceLoader.getString("SQZ_None");
			} else if (qualSourceDetail.equals(SourceQualityMethod.UNIFORM)){
				qualSourceName = ResourceLoader.getString("SQC_Name");
			} else if (qualSourceDetail.equals(SourceQualityMethod.GAGE)){
				qualSourceName = ResourceLoader.getString("SQS_Name");
			}

			qualSourceNode.setName(qualSourceName);
			ProjectListTreeNode qualSourceElement = new ProjectListTreeNode(new NodeData(NodeType.SOURCE_QUALITY, qualSourceNode));
			model.insertNodeInto(qualSourceElement, sourceSinkNode, sourceSinkNode.getChildCount());
		}
	}


}
