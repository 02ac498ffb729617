package hec.res.client;

import java.awt.Color;
import java.awt.Font;

/**
 * How ResNetworkGlyph draws diversions: line width (pixels), colours, the arrow of a diversion
 * that returns to the network (connected) or leaves it, and the name label. One shared
 * instance, returned by getDiversionData().
 */
public class ResNetworkDPDiversionData {
  public int diversionWidth = 4;
  public Color fillColor = Color.green.darker();
  public Color outlineColor = Color.black;
  public Color conColor = Color.green;
  public Color disConColor = Color.red;
  public boolean drawName = true;
  public Font nameFont = new Font("SansSerif", Font.PLAIN, 10);

  static ResNetworkDPDiversionData _diversionData = new ResNetworkDPDiversionData();

  public static ResNetworkDPDiversionData getDiversionData() {
    return _diversionData;
  }
}
