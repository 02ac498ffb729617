package hec.res.client;

import java.awt.Color;
import java.awt.Font;

/**
 * How ResNetworkGlyph draws reaches: width (pixels), colours, the outline of an inactive reach
 * and the name along the stream. One shared instance, returned by getReachData().
 */
public class ResNetworkDPReachData {
  public int reachWidth = 6;
  public Color fillColor = new Color(0, 128, 255);
  public Color outlineColor = Color.blue;
  public Color inactiveOutlineColor = Color.red;
  public boolean drawReachName = true;
  public Font nameFont = new Font("SansSerif", Font.PLAIN, 10);

  static ResNetworkDPReachData _reachData = new ResNetworkDPReachData();

  public static ResNetworkDPReachData getReachData() {
    return _reachData;
  }
}
