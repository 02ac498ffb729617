/*
 * Applies one scale choice from a menu to a named property of the selected DmgTSLocationGlyph,
 * using the map's current scale. The mode string selects the action: MAX or MIN records the
 * current scale as the upper or lower limit. PROPERTIES shows the property display and zooms the
 * map panel by 1.0. Any other mode widens both limits to the full int range and zooms the map view
 * by 1.0.
 */
package hec.dssmapgui.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

 class ScaleMenuActionListener implements ActionListener {
   final DmgTSLocationGlyphSelection selection;
   String scaleMode = null;
   String propertyName = null;
   public ScaleMenuActionListener(DmgTSLocationGlyphSelection selection, String scaleMode, String propertyName)
   {
      this.selection = selection;
      this.scaleMode = scaleMode;
      this.propertyName = propertyName;
   }
   public void actionPerformed(ActionEvent ae) {

      // Returns with no change unless the selected glyph is a DmgTSLocationGlyph.
      if (!(DmgTSLocationGlyphSelection.accessSelectedGlyph(this.selection) instanceof DmgTSLocationGlyph))
      {
        return;
      }

      DmgTSLocationGlyph glyph = (DmgTSLocationGlyph)DmgTSLocationGlyphSelection.accessGlyph(this.selection);

      TSGlobalProperties props = glyph.getProperties();
      // The double map scale is cast to int, which truncates toward zero, so 24000.9 is stored as
      // 24000.
      int scale = (int)DmgTSLocationGlyphSelection.accessFrame(this.selection).getMapPanel().viewport().computeMapScale();

      if (this.scaleMode.equalsIgnoreCase("MAX"))
      {
         props.setMaximumScale(this.propertyName,scale);
      }
      else if (this.scaleMode.equals("MIN"))
      {
         props.setMinimumScale(this.propertyName,scale);
      }
      else if (this.scaleMode.equalsIgnoreCase("PROPERTIES"))
      {
         DmgTSLocationGlyphSelection.accessShowProperties(this.selection,this.propertyName);
         DmgTSLocationGlyphSelection.accessMapPanel(this.selection).zoomByFactor(1.0);
      }
      else
      {
         props.setMinimumScale(this.propertyName,Integer.MIN_VALUE);
         props.setMaximumScale(this.propertyName,Integer.MAX_VALUE);
         DmgTSLocationGlyphSelection.accessMapView(this.selection).zoomByFactor(1.0);
      }
      return;
   }
}
