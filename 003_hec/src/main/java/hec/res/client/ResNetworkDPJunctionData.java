package hec.res.client;

import java.awt.Color;
import java.awt.Font;

/**
 * How ResNetworkGlyph draws junctions: circle width (pixels), colours and the name label. One
 * shared instance, returned by getJunctionData().
 */
public class ResNetworkDPJunctionData {
  public int junctionWidth = 10;
  public Color fillColor = Color.blue;
  public Color outlineColor = Color.black;
  public boolean drawName = true;
  public Font nameFont = new Font("SansSerif", Font.PLAIN, 10);

  static ResNetworkDPJunctionData _junctionData = new ResNetworkDPJunctionData();

  public static ResNetworkDPJunctionData getJunctionData() {
    return _junctionData;
  }
}
