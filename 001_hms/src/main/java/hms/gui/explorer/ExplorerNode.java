package hms.gui.explorer;

import hms.NodeData;
import hms.NodeType;
import hms.model.basin.BasinElement3;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.forecast.ForecastAlternative;
import hms.model.project.Run;
import hms.model.project.compute.AlternativeElement;
import hms.model.project.compute.Analysis;
import hms.model.project.compute.AnalysisType;
import hms.model.project.compute.BasinRunner;
import hms.model.project.optimizer.OptimizerTrial;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node used in the explorer, with a checked state: its results are there and current (the
 * stale tests below say the opposite), so the tree draws it enabled and its views open.
 */
public class ExplorerNode extends DefaultMutableTreeNode
    implements Comparable {

  /** Store the checked state of the node (from stale check).*/
  private boolean checked = false;



  /*
   * Constructors
   */
  public ExplorerNode(Object obj) {
    // The second argument lets this node accept children, so every node can act as a group in the
    // explorer tree.
    super(obj, true);
  }



  /**
   * Implement comparable - compares the names of the nodes' data elements.
   */
  public int compareTo(Object obj) {
    ExplorerNode thisNode = null;
    ExplorerNode thatNode = null;
    String nameI = null;
    String nameJ = null;
    thisNode = this;
    thatNode = (ExplorerNode) obj;

    // Both user objects must be NodeData with a named element; a node built from any other object
    // fails the cast, and a null name reaches the name comparator as it stands.
    nameI = ((NodeData) thisNode.getUserObject()).getElement().getName();
    nameJ = ((NodeData) thatNode.getUserObject()).getElement().getName();
    // Ordering follows the project-wide name comparator, so sorting agrees with the rename check
    // in the tree model, which uses the same comparator.
    return DataSettings.getNameComparator().compare(nameI, nameJ);
  }



  /**
   * Set the checked state of this node.
   *
   * For J, K, basin and forecast nodes, turning on makes every child recompute its
   * own state, turning off clears every child.  For leaf type nodes the state is
   * passed on to all children.
   */
  protected void setChecked(boolean flag) {
    int i, len;
    ExplorerNode dependentNode = null;

    // Set the checked state
    checked = flag;

    // Set all children (if a group node)
    if (this.isTypeJ() || this.isTypeK() || this.isTypeBasin() ||
        this.isForecastNode()) {
      // Turning a group on does not force its children on; each child runs its own stale test, so
      // only children whose results are current end up checked.
      if (flag == true) {
        // When turning on, each child recomputes its own checked state.
        len = this.getChildCount();
        for (i = 0; i < len; i++) {
          dependentNode = (ExplorerNode) this.getChildAt(i);
          // A child's refresh looks upward through its parent, so this node's state is already set
          // before any child is asked; an element passes its state on to its result nodes.
          dependentNode.setChecked(dependentNode.refreshChecked());
        }
      } else {
        // If setting to false, set false to all the members.
        len = this.getChildCount();
        for (i = 0; i < len; i++) {
          dependentNode = (ExplorerNode) this.getChildAt(i);
          // Clearing recurses through setChecked, so leaf children also clear their own
          // dependents.
          dependentNode.setChecked(false);
        }
      }
    }

    // Or propogate to dependent children.
    else if (this.isAnyLeafType()) {
      len = this.getChildCount();
      for (i = 0; i < len; i++) {
        dependentNode = (ExplorerNode) this.getChildAt(i);
        // Leaf nodes pass the same value down unchanged; their dependents never recompute here.
        dependentNode.setChecked(flag);
      }
    }
  }



  /**
   * Marks the results of this node current or out of date; current is the checked state.
   */
  public void setValid(boolean valid) {
    setChecked(valid);
  }



  /**
   * Returns the checked state for this node.
   */
  protected boolean getChecked() {
    return this.checked;
  }



  /**
   * Test the stale status and set the checked property (checked when not stale).  Returns the
   * value.
   *
   * The test depends on the node type and on the run, trial, analysis or forecast
   * node that owns it.  If no test applies, the stored state is kept.
   */
  protected boolean refreshChecked() {
    // The user object must be NodeData; a node holding anything else fails this cast before any
    // type test runs.
    NodeData thisObj = (NodeData) this.getUserObject();

    if (this.isTypeJ()) {
      checked = !ExplorerNode.hasRunLog(thisObj.getElement().getName());
    } else if (this.isTypeK()) {
      checked = !ExplorerNode.isOptimizerStale(thisObj.getElement().getName());
    } else if (this.isTypeBasin()) {
      checked = !ExplorerNode.isAnalysisStale(thisObj.getElement().getName());
    } else if (this.isForecastNode()) {
      checked = !ExplorerNode.isForecastStale(thisObj.getElement().getName());
    } else {
      // Node types that match no branch below keep their previous checked value, since nothing
      // assigns it.
      if (this.isAnyLeafType()) {
        // Leaf elements under an alternative
        String objName = thisObj.getElement().getName();
        // A leaf node's parent is taken as the alternative node, and its name is used as the run,
        // trial or alternative name for the lookup.
        ExplorerNode alternativeNode = (ExplorerNode) this.getParent();
        String altName = ((NodeData) alternativeNode.getUserObject()).getElement().getName();

        if (alternativeNode.isTypeJ()) {
          checked = !ExplorerNode.isModified(altName, objName);
        } else if (alternativeNode.isTypeK()) {
          checked = !ExplorerNode.isOptimizerModified(altName, objName);
        } else if (alternativeNode.isForecastNode()) {
          checked = !ExplorerNode.isAnalysisModified(altName, objName);
        } else {
          // For leaves not under a J or K node, the analysis is two levels up; if that node is not
          // a basin node, the state stays as it was.
          ExplorerNode analysisNode = (ExplorerNode) alternativeNode.getParent();

          if (analysisNode.isTypeBasin()) {
            // Only if the analysis is based on a basin node.
            String analysisName = ((NodeData) analysisNode.getUserObject()).getElement().getName();
            checked = !ExplorerNode.hasBasinChange(analysisName, altName, objName);
          }

        }
      } else if (this.isTypeM()) {
        // Test the owning J-level or K-level node (parent).
        ExplorerNode curParent = (ExplorerNode) this.getParent();
        // The parent must hold NodeData with a named element, or the cast fails before its type is
        // checked.
        String runName = ((NodeData) curParent.getUserObject()).getElement().getName();

        if (curParent.isTypeJ()) {
          checked = !ExplorerNode.hasRunLog(runName);
        } else if (curParent.isTypeK()) {
          checked = !ExplorerNode.isOptimizerStale(runName);
        }
      } else if (this.isTypeN() || this.isTypeO() || this.isTypeP()) {
        ExplorerNode dependentNode = (ExplorerNode) this.getParent();
        // These types sit two levels below the J node, so the grandparent supplies the run name.
        ExplorerNode curParent = (ExplorerNode) dependentNode.getParent();
        String altName = ((NodeData) curParent.getUserObject()).getElement().getName();
        if (curParent.isTypeJ()) {
          checked = !ExplorerNode.hasRunLog(altName);
        }
      } else if (this.isTypeQ() || this.isTypeR() || this.isTypeS()) {
        ExplorerNode dependentNode = (ExplorerNode) this.getParent();
        ExplorerNode curParent = (ExplorerNode) dependentNode.getParent();
        String altName = ((NodeData) curParent.getUserObject()).getElement().getName();
        // Like the branch above, but here the grandparent must be a forecast node.
        if (curParent.isForecastNode()) {
          checked = !ExplorerNode.isForecastStale(altName);
        }
      } else if (this.isTypeT() || this.isTypeU() || this.isTypeV()) {
        ExplorerNode dependentNode = (ExplorerNode) this.getParent();
        ExplorerNode curParent = (ExplorerNode) dependentNode.getParent();
        String altName = ((NodeData) curParent.getUserObject()).getElement().getName();
        if (curParent.isTypeK()) {
          checked = !ExplorerNode.isOptimizerStale(altName);
        }
      } else if (this.isTypeW() || this.isTypeX() ||
                 this.isTypeY() || this.isTypeZ() ||
                 this.isTypeB() || this.isTypeA()) {

        // These types are direct children of the K node, one level down, unlike T, U and V, which
        // are two levels down.
        ExplorerNode curParent = (ExplorerNode) this.getParent();
        String altName = ((NodeData) curParent.getUserObject()).getElement().getName();
        if (curParent.isTypeK()) {
          checked = !ExplorerNode.isOptimizerStale(altName);
        }
      } else if (this.isTypeJ2()) {
        ExplorerNode dependentNode = (ExplorerNode) this.getParent();
        NodeData curParentObj = (NodeData) dependentNode.getUserObject();
        // Skip an intermediate group node, if the parent is one.
        if (curParentObj.getType().matches(NodeType.SUBGROUP)) {
          dependentNode = (ExplorerNode) dependentNode.getParent();
          curParentObj = (NodeData) dependentNode.getUserObject();
        } else if (curParentObj.getType().matches(NodeType.SUBFOLDER)) {
          dependentNode = (ExplorerNode) dependentNode.getParent();
          curParentObj = (NodeData) dependentNode.getUserObject();
        }
        // The name used for the result lookup is the element under the group, not the J2 node's
        // own name.
        String objName = curParentObj.getElement().getName();

        // The next node up must be a J node.
        ExplorerNode curParent = (ExplorerNode) dependentNode.getParent();
        String altName = ((NodeData) curParent.getUserObject()).getElement().getName();
        if (curParent.isTypeJ()) {
          checked = !ExplorerNode.isModified(altName, objName);
        }
      } else if (this.isTypeK2()) {
        ExplorerNode dependentNode = (ExplorerNode) this.getParent();
        NodeData curParentObj = (NodeData) dependentNode.getUserObject();
        // Skip an intermediate group node, if the parent is one.
        if (curParentObj.getType().matches(NodeType.SUBGROUP)) {
          dependentNode = (ExplorerNode) dependentNode.getParent();
          curParentObj = (NodeData) dependentNode.getUserObject();
        } else if (curParentObj.getType().matches(NodeType.SUBFOLDER)) {
          dependentNode = (ExplorerNode) dependentNode.getParent();
          curParentObj = (NodeData) dependentNode.getUserObject();
        }
        String objName = curParentObj.getElement().getName();

        // The next node up must be a forecast node.
        ExplorerNode curParent = (ExplorerNode) dependentNode.getParent();
        String altName = ((NodeData) curParent.getUserObject()).getElement().getName();
        if (curParent.isForecastNode()) {
          // Forecast results are checked with isAnalysisModified, which reads from the forecast
          // results.
          checked = !ExplorerNode.isAnalysisModified(altName, objName);
        }
      } else if (this.isTypeL2()) {
        ExplorerNode dependentNode = (ExplorerNode) this.getParent();
        NodeData curParentObj = (NodeData) dependentNode.getUserObject();
        // Skip an intermediate group node, if the parent is one.
        if (curParentObj.getType().matches(NodeType.SUBGROUP)) {
          dependentNode = (ExplorerNode) dependentNode.getParent();
          curParentObj = (NodeData) dependentNode.getUserObject();
        } else if (curParentObj.getType().matches(NodeType.SUBFOLDER)) {
          dependentNode = (ExplorerNode) dependentNode.getParent();
          curParentObj = (NodeData) dependentNode.getUserObject();
        }
        String objName = curParentObj.getElement().getName();

        // The next node up must be a K node.
        ExplorerNode curParent = (ExplorerNode) dependentNode.getParent();
        String altName = ((NodeData) curParent.getUserObject()).getElement().getName();
        if (curParent.isTypeK()) {
          checked = !ExplorerNode.isOptimizerModified(altName, objName);
        }
      } else if (this.isTypeE2()) {
        // An E2 node's state comes from the basin analysis that directly owns it.
        ExplorerNode basinNode = (ExplorerNode) this.getParent();
        String objName = ((NodeData) basinNode.getUserObject()).getElement().getName();
        if (basinNode.isTypeBasin()) {
          checked = !ExplorerNode.isAnalysisStale(objName);
        }
      } else if (this.isTypeF2() || this.isTypeG2() || this.isTypeH2()) {
        // The basin node is three levels up.
        ExplorerNode dependentNode = (ExplorerNode) this.getParent();
        // F2, G2 and H2 sit three levels below the basin node; a different depth makes the type
        // check fail and keeps the old state.
        dependentNode = (ExplorerNode) dependentNode.getParent();
        ExplorerNode basinNode = (ExplorerNode) dependentNode.getParent();
        String objName = ((NodeData) basinNode.getUserObject()).getElement().getName();
        if (basinNode.isTypeBasin()) {
          checked = !ExplorerNode.isAnalysisStale(objName);
        }
      } else if (this.isTypeM2()) {
        ExplorerNode dependentNode = (ExplorerNode) this.getParent();
        NodeData curParentObj = (NodeData) dependentNode.getUserObject();
        // Skip an intermediate group node, if the parent is one.
        if (curParentObj.getType().matches(NodeType.SUBGROUP)) {
          dependentNode = (ExplorerNode) dependentNode.getParent();
          curParentObj = (NodeData) dependentNode.getUserObject();
        } else if (curParentObj.getType().matches(NodeType.SUBFOLDER)) {
          dependentNode = (ExplorerNode) dependentNode.getParent();
          curParentObj = (NodeData) dependentNode.getUserObject();
        }
        String objName = curParentObj.getElement().getName();

        // The alternative above, and the basin node above that.
        ExplorerNode curParent = (ExplorerNode) dependentNode.getParent();
        String altName = ((NodeData) curParent.getUserObject()).getElement().getName();
        // Two levels above the item is the basin node, reached through the alternative.
        ExplorerNode basinParent = (ExplorerNode) curParent.getParent();
        String analysisName = ((NodeData) basinParent.getUserObject()).getElement().getName();
        if (basinParent.isTypeBasin()) {
          checked = !ExplorerNode.hasBasinChange(analysisName, altName, objName);
        }
      }
    }

    // Return the stored checked state.
    return checked;
  }



  /** Check simulation run on record, for J-level nodes.*/
  private static boolean hasRunLog(String runName) {
    boolean res = false;

    // This lookup has no null check, so a run name missing from the run log ends in an exception,
    // not in false.
    if (DataManager.getProject().runLog().get(runName).isStale()) {
      res = true;
    }

    return res;
  }



  /** Test for J-level J2 nodes.  Returns true if the result is not current
   * for the run.
   */
  private static boolean isModified(String runName, String objName) {
    boolean res = false;

    Run objRun = DataManager.getRunResults().getRun(runName);
    // The third argument is passed as false here and in the other result lookups, but
    // hasBasinChange passes true. The result counts as stale when it is not current for the run's
    // time stamp and state.
    if (!DataManager.getRunResults().findElement(runName, objName, false).isCurrent(objRun.getTimeStamp(), objRun.getState())) {
      res = true;
    }

    return res;
  }



  /** Test for K-level nodes.*/
  private static boolean isOptimizerStale(String runName) {
    boolean res = false;

    // This lookup has no null check either, unlike the basin and forecast tests.
    if (DataManager.getProject().basinOptimizerManager().get(runName).isStale(false)) {
      res = true;
    }

    return res;
  }



  /** Test for K-level K2 nodes.*/
  private static boolean isOptimizerModified(String runName, String objName) {
    boolean res = false;

    OptimizerTrial objOpt = DataManager.getOptimizerResults().getTrial(runName);
    if (!DataManager.getOptimizerResults().findElement(runName, objName, false).isCurrent(objOpt.getTimeStamp(), objOpt.getState())) {
      res = true;
    }

    return res;
  }



  /** Test for Basin node.*/
  private static boolean isAnalysisStale(String runName) {
    boolean res = false;
    Analysis alternative = null;

    // A missing basin analysis gives null, and null means the node is reported as not stale.
    alternative = DataManager.getProject().getAnalysisManager().getAnalysis(runName,
        AnalysisType.BASIN, false);
    AlternativeElement eltAlternative = null;
    if (alternative != null) {
      eltAlternative = (AlternativeElement) alternative;
    }
    if ( (eltAlternative != null) && (eltAlternative.isStale(false))) {
      res = true;
    }

    return res;
  }



  /** Test for a change of a basin result from an analysis.
   *
   * @param analysisName, name of analysis
   * @param altName, name of alternative
   * @param runName, name of the result element
   *
   * @return boolean denoting if the result is not current.
   */
  private static boolean hasBasinChange(String analysisName, String altName, String runName) {
    boolean res = false;
    BasinRunner objRun = null;
    AlternativeElement eltAlternativeAnalysis = null;

    // Retrieve the analysis.
    eltAlternativeAnalysis = DataManager.getAnalysisResults().getAnalysis(analysisName);
    // No null check is made on the analysis or the runner before use; only a missing result
    // element (null elt) is handled.
    objRun = eltAlternativeAnalysis.getRunner(altName);
    BasinElement3 elt = DataManager.getAnalysisResults().findElement(analysisName, altName, runName, true);
    if (elt != null) {
      // The analysis time stamp is used together with the runner's state for this alternative.
      if (!elt.isCurrent(eltAlternativeAnalysis.getTimeStamp(), objRun.getState())) {
        res = true;
      }
    }

    return res;
  }



  /** Test for Forecast node.*/
  private static boolean isForecastStale(String runName) {
    boolean res = false;
    ForecastAlternative alternative = null;

    alternative = DataManager.getProject().getForecastManager().findAlternative(runName);
    // A missing forecast alternative counts as not stale; one is stale until its results are
    // current, also with its models, as its result store reads them (the test opens no model).
    if ( (alternative != null) && alternative.isStale()) {
      res = true;
    }

    return res;
  }



  /** Test for nodes below a Forecast node.*/
  private static boolean isAnalysisModified(String runName, String objName) {
    boolean res = false;

    ForecastAlternative objAnalysis = DataManager.getForecastResults().getForecast(runName);
    // The result is checked against the forecast's own time stamp and state.
    if (!DataManager.getForecastResults().findElement(runName, objName, false).isCurrent(objAnalysis.getLastModifiedTime(), objAnalysis.getState())) {
      res = true;
    }

    return res;
  }



  /** Test if the node is of type C. */
  public boolean isTypeC() {
    Object obj = this.getUserObject();
    if (obj instanceof NodeData) {
      NodeData data = (NodeData) this.getUserObject();
      if (data.getType().matches(NodeType.TYPE_C)) {
        return true;
      }
    }
    return false;
  }



  /** Test if the node is of type D. */
  public boolean isTypeD() {
    Object obj = this.getUserObject();
    if (obj instanceof NodeData) {
      NodeData data = (NodeData) this.getUserObject();
      if (data.getType().matches(NodeType.TYPE_D)) {
        return true;
      }
    }
    return false;
  }



  /** Test if the node is of type E. */
  public boolean isTypeE() {
    Object obj = this.getUserObject();
    if (obj instanceof NodeData) {
      NodeData data = (NodeData) this.getUserObject();
      if (data.getType().matches(NodeType.TYPE_E)) {
        return true;
      }
    }
    return false;
  }



  /** Test if the node is of type F. */
  public boolean isTypeF() {
    Object obj = this.getUserObject();
    if (obj instanceof NodeData) {
      NodeData data = (NodeData) this.getUserObject();
      if (data.getType().matches(NodeType.TYPE_F)) {
        return true;
      }
    }
    return false;
  }



  /** Test if the node is of type G. */
  public boolean isTypeG() {
    Object obj = this.getUserObject();
    if (obj instanceof NodeData) {
      NodeData data = (NodeData) this.getUserObject();
      if (data.getType().matches(NodeType.TYPE_G)) {
        return true;
      }
    }
    return false;
  }



  /** Test if the node is of type H. */
  public boolean isTypeH() {
    Object obj = this.getUserObject();
    if (obj instanceof NodeData) {
      NodeData data = (NodeData) this.getUserObject();
      if (data.getType().matches(NodeType.TYPE_H)) {
        return true;
      }
    }
    return false;
  }



  /** Test if the node is of type I. */
  public boolean isTypeI() {
    Object obj = this.getUserObject();
    if (obj instanceof NodeData) {
      NodeData data = (NodeData) this.getUserObject();
      if (data.getType().matches(NodeType.TYPE_I)) {
        return true;
      }
    }
    return false;
  }



  /** Test if the node is a J-level type. */
  public boolean isTypeJ() {
    Object obj = this.getUserObject();
    if (obj instanceof NodeData) {
      NodeData data = (NodeData) this.getUserObject();
      if (data.getType().matches(NodeType.TYPE_J)) {
        return true;
      }
    }
    return false;
  }



  /** Test if the node is a K-level type. */
  public boolean isTypeK() {
    Object obj = this.getUserObject();
    if (obj instanceof NodeData) {
      NodeData data = (NodeData) this.getUserObject();
      if (data.getType().matches(NodeType.TYPE_K)) {
        return true;
      }
    }
    return false;
  }



  /** Test if the node is any leaf type (C, D, E, F, G, H or I). */
  public boolean isAnyLeafType() {
    // J, K and the second-level types are not leaf types, so setChecked treats them separately.
    if (this.isTypeC() || this.isTypeD() || this.isTypeF() || this.isTypeE()
        || this.isTypeG() || this.isTypeI() || this.isTypeH()) {
      return true;
    }
    else {
      return false;
    }
  }



  /** Test if the object is an M type. */
  public boolean isTypeM() {
    Object obj = this.getUserObject();
    if (obj instanceof NodeData) {
      NodeData data = (NodeData) this.getUserObject();
      if (data.getType().matches(NodeType.TYPE_M)) {
        return true;
      }
    }
    return false;
  }



  /** Test if the object is an N type. */
  public boolean isTypeN() {
    Object obj = this.getUserObject();
    if (obj instanceof NodeData) {
      NodeData data = (NodeData) this.getUserObject();
      if (data.getType().matches(NodeType.TYPE_N)) {
        return true;
      }
    }
    return false;
  }



  /** Test if the object is an O type. */
  public boolean isTypeO() {
    Object obj = this.getUserObject();
    if (obj instanceof NodeData) {
      NodeData data = (NodeData) this.getUserObject();
      if (data.getType().matches(NodeType.TYPE_O)) {
        return true;
      }
    }
    return false;
  }



  /** Test if the object is a P type. */
  public boolean isTypeP() {
    Object obj = this.getUserObject();
    if (obj instanceof NodeData) {
      NodeData data = (NodeData) this.getUserObject();
      if (data.getType().matches(NodeType.TYPE_P)) {
        return true;
      }
    }
    return false;
  }



  /** Test if the object is a Q type. */
  public boolean isTypeQ() {
    Object obj = this.getUserObject();
    if (obj instanceof NodeData) {
      NodeData data = (NodeData) this.getUserObject();
      if (data.getType().matches(NodeType.TYPE_Q)) {
        return true;
      }
    }
    return false;
  }



  /** Test if the object is an R type. */
  public boolean isTypeR() {
    Object obj = this.getUserObject();
    if (obj instanceof NodeData) {
      NodeData data = (NodeData) this.getUserObject();
      if (data.getType().matches(NodeType.TYPE_R)) {
        return true;
      }
    }
    return false;
  }



  /** Test if the object is an S type. */
  public boolean isTypeS() {
    Object obj = this.getUserObject();
    if (obj instanceof NodeData) {
      NodeData data = (NodeData) this.getUserObject();
      if (data.getType().matches(NodeType.TYPE_S)) {
        return true;
      }
    }
    return false;
  }



  /** Test if the object is a T type. */
  public boolean isTypeT() {
    Object obj = this.getUserObject();
    if (obj instanceof NodeData) {
      NodeData data = (NodeData) this.getUserObject();
      if (data.getType().matches(NodeType.TYPE_T)) {
        return true;
      }
    }
    return false;
  }



  /** Test if the object is a U type. */
  public boolean isTypeU() {
    Object obj = this.getUserObject();
    if (obj instanceof NodeData) {
      NodeData data = (NodeData) this.getUserObject();
      if (data.getType().matches(NodeType.TYPE_U)) {
        return true;
      }
    }
    return false;
  }



  /** Test if the object is a V type. */
  public boolean isTypeV() {
    Object obj = this.getUserObject();
    if (obj instanceof NodeData) {
      NodeData data = (NodeData) this.getUserObject();
      if (data.getType().matches(NodeType.TYPE_V)) {
        return true;
      }
    }
    return false;
  }



  /** Test if the object is a W type. */
  public boolean isTypeW() {
    Object obj = this.getUserObject();
    if (obj instanceof NodeData) {
      NodeData data = (NodeData) this.getUserObject();
      if (data.getType().matches(NodeType.TYPE_W)) {
        return true;
      }
    }
    return false;
  }



  /** Test if the object is an X type. */
  public boolean isTypeX() {
    Object obj = this.getUserObject();
    if (obj instanceof NodeData) {
      NodeData data = (NodeData) this.getUserObject();
      if (data.getType().matches(NodeType.TYPE_X)) {
        return true;
      }
    }
    return false;
  }



  /** Test if the object is a Y type. */
  public boolean isTypeY() {
    Object obj = this.getUserObject();
    if (obj instanceof NodeData) {
      NodeData data = (NodeData) this.getUserObject();
      if (data.getType().matches(NodeType.TYPE_Y)) {
        return true;
      }
    }
    return false;
  }



  /** Test if the object is a Z type. */
  public boolean isTypeZ() {
    Object obj = this.getUserObject();
    if (obj instanceof NodeData) {
      NodeData data = (NodeData) this.getUserObject();
      if (data.getType().matches(NodeType.TYPE_Z)) {
        return true;
      }
    }
    return false;
  }



  /** Test if the object is an A type. */
  public boolean isTypeA() {
    Object obj = this.getUserObject();
    if (obj instanceof NodeData) {
      NodeData data = (NodeData) this.getUserObject();
      if (data.getType().matches(NodeType.TYPE_A)) {
        return true;
      }
    }
    return false;
  }



  /** Test if the object is a B type. */
  public boolean isTypeB() {
    Object obj = this.getUserObject();
    if (obj instanceof NodeData) {
      NodeData data = (NodeData) this.getUserObject();
      if (data.getType().matches(NodeType.TYPE_B)) {
        return true;
      }
    }
    return false;
  }



  /** Test if the object is a basin analysis (depth-area) node.*/
  public boolean isTypeBasin() {
    Object obj = this.getUserObject();
    if (obj instanceof NodeData) {
      NodeData data = (NodeData) this.getUserObject();
      if (data.getType().matches(NodeType.ANALYSIS)) {
        return true;
      }
    }
    return false;
  }



  /** Test if the node is of type D2.*/
  public boolean isTypeD2() {
    Object obj = this.getUserObject();
    if (obj instanceof NodeData) {
      NodeData data = (NodeData) this.getUserObject();
      if (data.getType().matches(NodeType.TYPE_D2)) {
        return true;
      }
    }
    return false;
  }



  /** Test if the node is of type E2. */
  public boolean isTypeE2() {
    Object obj = this.getUserObject();
    if (obj instanceof NodeData) {
      NodeData data = (NodeData) this.getUserObject();
      if (data.getType().matches(NodeType.TYPE_E2)) {
        return true;
      }
    }
    return false;
  }



  /** Test if the node is of type F2. */
  public boolean isTypeF2() {
    Object obj = this.getUserObject();
    if (obj instanceof NodeData) {
      NodeData data = (NodeData) this.getUserObject();
      if (data.getType().matches(NodeType.TYPE_F2)) {
        return true;
      }
    }
    return false;
  }



  /** Test if the node is a G2 type. */
  public boolean isTypeG2() {
    Object obj = this.getUserObject();
    if (obj instanceof NodeData) {
      NodeData data = (NodeData) this.getUserObject();
      if (data.getType().matches(NodeType.TYPE_G2)) {
        return true;
      }
    }
    return false;
  }



  /** Test if the node is an H2 type. */
  public boolean isTypeH2() {
    Object obj = this.getUserObject();
    if (obj instanceof NodeData) {
      NodeData data = (NodeData) this.getUserObject();
      if (data.getType().matches(NodeType.TYPE_H2)) {
        return true;
      }
    }
    return false;
  }



  /** Test if the node is forecast alternative type.*/
  public boolean isForecastNode() {
    Object obj = this.getUserObject();
    if (obj instanceof NodeData) {
      NodeData data = (NodeData) this.getUserObject();
      if (data.getType().matches(NodeType.FORECAST)) {
        return true;
      }
    }
    return false;
  }



  /** Test if the object is a J2 type. */
  public boolean isTypeJ2() {
    Object obj = this.getUserObject();
    if (obj instanceof NodeData) {
      NodeData data = (NodeData) this.getUserObject();
      if (data.getType().matches(NodeType.TYPE_J2)) {
        return true;
      }
    }
    return false;
  }



  /** Test if the object is a K2 type. */
  public boolean isTypeK2() {
    Object obj = this.getUserObject();
    if (obj instanceof NodeData) {
      NodeData data = (NodeData) this.getUserObject();
      if (data.getType().matches(NodeType.TYPE_K2)) {
        return true;
      }
    }
    return false;
  }



  /** Test if the node is of type L2.*/
  public boolean isTypeL2() {
    Object obj = this.getUserObject();
    if (obj instanceof NodeData) {
      NodeData data = (NodeData) this.getUserObject();
      if (data.getType().matches(NodeType.TYPE_L2)) {
        return true;
      }
    }
    return false;
  }



  /** Test if the node is of type M2.*/
  public boolean isTypeM2() {
    Object obj = this.getUserObject();
    if (obj instanceof NodeData) {
      NodeData data = (NodeData) this.getUserObject();
      if (data.getType().matches(NodeType.TYPE_M2)) {
        return true;
      }
    }
    return false;
  }

}
