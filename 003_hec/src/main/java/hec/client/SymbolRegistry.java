/*
 * Registers the client's map layer symbols with the LayerSymbol base under fixed integer IDs when
 * the class is initialized. The registration happens in the static block on first use, and calling
 * the empty init method is one way to trigger it. Static initializers run in text order, so the
 * study data objects and the instance exist before any symbol is added.
 */
package hec.client;

import hec.map.LayerSymbol;
import hec.watershed.client.StudyCompPtDPData;
import hec.watershed.client.StudyDiversionDPData;
import hec.watershed.client.StudyLeveeDPData;
import hec.watershed.client.StudyReservoirDPData;

public class SymbolRegistry extends LayerSymbol
{

  private SymbolRegistry() {
  }

  public static void init() {
  }

  /**
   * IDs 3 through 6 have constants but get no symbol here. The static block registers IDs 7
   * through 20 by literal number, so those literals must stay in step with these constants.
   */
  public static final int RES_JUNCTION_SYMBOL = 3;
  public static final int RES_REACH_SYMBOL = 4;
  public static final int RES_RESERVOIR_SYMBOL = 5;
  public static final int RES_DIVERSION_SYMBOL = 6;
  public static final int IMPACT_AREA_SYMBOL = 7;
  public static final int RAS_STREAM_STATION_SYMBOL = 8;
  public static final int RAS_STRUCTURE_SYMBOL = 9;
  public static final int RAS_CROSS_SECTION_SYMBOL = 10;
  public static final int RAS_REACH_SYMBOL = 11;
  public static final int STUDY_RESERVOIR_SYMBOL = 12;
  public static final int STUDY_DIVERSION_SYMBOL = 13;
  public static final int STUDY_CHANNEL_MOD_SYMBOL = 14;
  public static final int STUDY_LEVEE_SYMBOL = 15;
  public static final int STUDY_OTHER_PROJ_SYMBOL = 16;
  public static final int STUDY_IMPACTAREA_SYMBOL = 17;
  public static final int STUDY_COMP_PT_SYMBOL = 18;
  public static final int STUDY_STORAGE_SYMBOL = 19;
  public static final int RAS_STORAGE_AREA_SYMBOL = 20;
  static StudyReservoirDPData studyReservoirData = StudyReservoirDPData.getData();
  static StudyDiversionDPData studyDiversionData = StudyDiversionDPData.getData();
  static StudyLeveeDPData studyLeveeData = StudyLeveeDPData.getData();
  static StudyCompPtDPData studyCompPtData = StudyCompPtDPData.getData();
  /**
   * Created during class initialization, before the symbols below are added; the private
   * constructor keeps it the only instance this class creates.
   */
  private static SymbolRegistry instance = new SymbolRegistry();

  static  {
    // For example, RAS_CROSS_SECTION_SYMBOL (10) draws as the 20 by 2 green bar and
    // RAS_REACH_SYMBOL (11) as the 20 by 4 blue bar.
    addLayerSymbol(7, new ImpactAreaSymbol());
    addLayerSymbol(8, new RasStreamStationSymbol());
    addLayerSymbol(9, new RasStructureSymbol());
    addLayerSymbol(10, new GreenSquareSymbol());
    addLayerSymbol(11, new BlueSquareSymbol());
    addLayerSymbol(12, new StudyReservoirTriangleSymbol());
    addLayerSymbol(13, new StudyDiversionSymbol());
    addLayerSymbol(14, new StudyChannelModSymbol());
    addLayerSymbol(15, new StudyLeveeSymbol());
    addLayerSymbol(16, new StudyOtherProjSymbol());
    addLayerSymbol(17, new RedGreenTriangleSymbol());
    addLayerSymbol(18, new StudyCompPtSymbol());
    addLayerSymbol(19, new StudyStorageTriangleSymbol());
    addLayerSymbol(20, new RasStorageAreaSymbol());
  }
}
