package hms.gui.results;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.TimeSeriesTypeItem;

import org.junit.jupiter.api.Test;

class DataDisplayInfoTest
{
  private static int category(TimeSeriesTypeEnum type)
  {
    return new DataDisplayInfo(1, "Run 1", "Subbasin-1", TimeSeriesTypeItem.fromType(type)).getPlotCategory();
  }

  /** The results graph puts each series on the axis of its kind: flows, stages, precipitation. */
  @Test
  void seriesGoToTheViewportOfTheirKind()
  {
    assertEquals(0, category(TimeSeriesTypeEnum.OUTFLOW));
    assertEquals(26, category(TimeSeriesTypeEnum.OBSERVED_FLOW));
    assertEquals(1, category(TimeSeriesTypeEnum.STAGE));
    assertEquals(2, category(TimeSeriesTypeEnum.INCREMENTAL_PRECIP));
    assertEquals(17, category(TimeSeriesTypeEnum.CUMULATIVE_PRECIP));
    assertEquals(0, category(TimeSeriesTypeEnum.CHANNEL_LOSS));
  }

  /** A series with no data type, or a category out of range, is left off the graph's own axes. */
  @Test
  void unknownSeriesAndCategories()
  {
    assertEquals(16, new DataDisplayInfo(1, "Run 1", "Subbasin-1", null).getPlotCategory());
    assertEquals(-1, DataDisplayInfo.getPlotIndex(27));
    assertEquals(-1, DataDisplayInfo.getPlotIndex(-1));
    assertEquals(5, DataDisplayInfo.getPlotIndex(5));
  }
}
