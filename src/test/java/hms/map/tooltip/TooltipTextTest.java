package hms.map.tooltip;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TooltipTextTest
{
  /** The result tooltips show the element name in bold over the detail line. */
  @Test
  void titleAndDetailAreEscapedHtml()
  {
    assertEquals("<html><b>Sub &lt;1&gt;</b><br>Peak 3 &amp; more</html>",
        TooltipText.format("Sub <1>", "Peak 3 & more"));
  }

  /** A long description wraps at spaces and is cut short with an ellipsis. */
  @Test
  void longTextWrapsAndIsTruncated()
  {
    StringBuilder text = new StringBuilder();
    for (int i = 0; i < 200; i++)
    {
      text.append("word ");
    }
    String tip = TooltipText.format(text.toString());
    assertTrue(tip.contains("<br>"));
    assertTrue(tip.endsWith("...</html>"));
    for (String line : tip.replace("<html>", "").replace("</html>", "").split("<br>"))
    {
      assertTrue(line.length() <= TooltipText.LINE_LENGTH, line);
    }
  }
}
