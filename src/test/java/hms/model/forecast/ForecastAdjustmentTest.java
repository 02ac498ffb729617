/*
 * Writes a forecast adjustment that applies a factor of 1.25 to curve number index 2, then parses
 * the text back into records and reads them into a new adjustment that must match. A second test
 * checks that reading throws IllegalArgumentException when the block names a parameter type that
 * does not exist or has an Amount but no Parameter record.
 */
package hms.model.forecast;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.util.HecDouble;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.basin.lossrate.ScsLossParameterType;
import hms.util.NameUtil;
import hms.util.ParameterRecord;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ForecastAdjustmentTest
{
  @Test
  void adjustmentIsSavedAndReadBack()
  {
    ForecastAdjustment saved = new ForecastAdjustment(null);
    ModelParameter parameter = new ModelParameter(ScsLossParameterType.CURVE_NUMBER, new ParameterValue());
    // A nonzero index shows that the index, not only the parameter type, is written and read back.
    parameter.setIndex(2);
    saved.setParameter(parameter);
    saved.setType(AdjustmentType.FACTOR);
    saved.setAmount(new HecDouble(1.25));

    StringWriter text = new StringWriter();
    saved.write(new PrintWriter(text, true));
    List records = new ArrayList();
    // Turns the written lines into parameter records, the form that readContents takes.
    NameUtil.readRecords(new BufferedReader(new StringReader(text.toString())), records, false, false);

    ForecastAdjustment read = new ForecastAdjustment(null);
    read.readContents(records);
    // isSame compares the two adjustments as a whole, and the assertions below pin down the
    // parameter type, index and amount one by one.
    assertTrue(read.isSame(saved));
    assertEquals(ScsLossParameterType.CURVE_NUMBER, read.getParameter().getParameterType());
    assertEquals(2, read.getParameter().getIndex());
    assertEquals(1.25, read.getAmount().getValue().value(), 1.0e-9);
  }

  @Test
  void blockWithUnknownParameterIsRefused()
  {
    // The alternative drops a block whose reading throws IllegalArgumentException.
    List records = new ArrayList();
    // The value names a parameter type class that cannot be found.
    records.add(new ParameterRecord("Parameter", "hms.model.NoSuchParameterType.CURVE_NUMBER"));
    assertThrows(IllegalArgumentException.class, () -> new ForecastAdjustment(null).readContents(records));
    List empty = new ArrayList();
    // The block has only an Amount and no Parameter record, and it is refused as well.
    empty.add(new ParameterRecord("Amount", "2"));
    assertThrows(IllegalArgumentException.class, () -> new ForecastAdjustment(null).readContents(empty));
  }
}
