package hec.res.client;

import java.awt.Color;
import java.awt.Font;

/**
 * How ResNetworkGlyph draws reservoirs: pool colours and the name label. One shared instance,
 * returned by getReservoirData().
 */
public class ResNetworkDPReservoirData {
  public Color fillColor = Color.cyan;
  public Color outlineColor = Color.blue;
  public Font nameFont = new Font("SansSerif", Font.PLAIN, 10);

  static ResNetworkDPReservoirData _reservoirData = new ResNetworkDPReservoirData();

  public static ResNetworkDPReservoirData getReservoirData() {
    return _reservoirData;
  }
}
