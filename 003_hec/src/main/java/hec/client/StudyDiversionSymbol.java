/*
 * Draws the inherited diversion symbol with the registry's study-diversion fill colour as both
 * line and fill. The caller's colours are ignored.
 */
package hec.client;

import hec.map.LayerSymbol.DiversionSymbol;

import java.awt.Color;
import java.awt.Graphics;

class StudyDiversionSymbol extends DiversionSymbol {

  public void draw(
      Graphics g,
      int x,
      int y,
      float size,
      Color linecolor,
      Color fillcolor)
  {
    super.draw(g, x, y, size,
        SymbolRegistry.studyDiversionData.fillColor,
        SymbolRegistry.studyDiversionData.fillColor);
  }

}
