/*
 * Lists every display info of every graph in the point's computation set, one Entry per series. On
 * Remove, each chosen series is removed from its own graph by element name and data type name,
 * after which the base class refills the list.
 */
package hms.gui.basin;

import hms.gui.results.DataDisplayInfo;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.basin.GraphDefinitionModel;

import java.awt.Dialog;
import java.util.Iterator;
import java.util.List;

/**
 * The result series the point's calibration graphs show, with removal of the chosen ones.
 * Series are added to the graphs from the result views.
 */
class ResultsDialog extends PointSubDialog {

  ResultsDialog(Dialog owner, Basin basin, BasinElement3 point) {
    super(owner, basin, point, "CPSub_Results_Title", "CPSub_Remove");
  }

  /** One series of one graph. */
  static final class Entry {
    /**
     * The graph is kept so that removal goes to the graph the series came from.
     */
    final GraphDefinitionModel graph;
    final DataDisplayInfo info;

    Entry(GraphDefinitionModel graph, DataDisplayInfo info) {
      this.graph = graph;
      this.info = info;
    }

    @Override
    public String toString() {
      // The same text can appear twice when two graphs hold the same series.
      return info.getElementName() + ": " + info.getDataTypeName();
    }
  }

  @Override
  protected void fill() {
    choices.clear();
    // With no point, the list stays empty.
    if (element == null) {
      return;
    }
    for (Iterator graphs = element.getComputationSet().getGraphs().iterator(); graphs.hasNext(); ) {
      GraphDefinitionModel graph = (GraphDefinitionModel)graphs.next();
      for (Iterator infos = graph.getDisplayInfos().iterator(); infos.hasNext(); ) {
        choices.addElement(new Entry(graph, (DataDisplayInfo)infos.next()));
      }
    }
  }

  @Override
  protected void act(List chosen) {
    for (Iterator it = chosen.iterator(); it.hasNext(); ) {
      Entry entry = (Entry)it.next();
      // Removal is matched by the two names, not by the info object itself.
      entry.graph.removeDisplayInfo(entry.info.getElementName(), entry.info.getDataTypeName());
    }
  }
}
