/*
 * Map tool that, on a left-button release, asks every shown shape glyph for the shapes under the
 * pointer and sends any hits to a query dialog. The dialog is created on the first hit and kept
 * for later clicks by this adapter. It is given a panel for each glyph with hits and shown if
 * hidden. The tool's cursor image is loaded once and shared by all instances.
 */
package hec.map.aishape;

import hec.appInterface.AppDaddy;
import hec.map.ButtonGifStrings;
import hec.map.MapCanvas;
import hec.map.MapMouseAdapter;
import hec.map.MapPanel;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.List;

import rma.swing.RmaImage;

/**
 * A mouse adapter that queries the shapes under a click.
 */
public class ShapeQueryMouseAdapter extends MapMouseAdapter implements AiShapeConst
{
   /** Cursor name.  */
   public static final String CURSOR = "";
   public ShapeQueryMouseAdapter(MapPanel panel, MapCanvas canvas)
   {
      super(panel, canvas);
      // The cursor is static, so only the first instance loads the image; if the image fails to
      // load, getCursor falls back to the default. The hotspot sits at pixel 14,14.
      if (customCursor == null)
      {
         Image cursorImage =
         RmaImage.loadURLImage(canvas, "Images/ShapeQueryCursor.gif");
         if (cursorImage != null)
            customCursor =
            Toolkit.getDefaultToolkit().createCustomCursor(
               cursorImage, new Point(14,14), CURSOR);
      }
   }
   public void mouseReleased(MouseEvent event)
   {
      if (!pressedButton1(event)) return;
      List glyphList=_mapPanel.glyphList();
      Object curObject;
      // Glyphs are visited from the end of the list back to the start, and every shown
      // AiShapeGlyph is queried, not just the first one with hits.
      for(int i=glyphList.size() - 1;i >= 0;i--)
      {
         curObject=glyphList.get(i);
         if(!(curObject instanceof AiShapeGlyph))
            continue;
         AiShapeGlyph curGlyph=(AiShapeGlyph)curObject;
         if(!curGlyph.isShown())
            continue;
         queryShapesAt(event.getX(),event.getY(),curGlyph);
      }
   }
   public void mousePressed(MouseEvent event)
   {
   }
   public void mouseDragged(MouseEvent event)
   {
   }

   private void queryShapesAt(int x,int y,AiShapeGlyph glyph)
   {
      List ret=glyph.getShapeObjects(x,y);
      // Nothing is opened when the click hits no shape of this glyph.
      if(ret.size() > 0)
      {         
         int fieldIndex=((AiShapeGlyphDataRecord)glyph.getDataRecord()).getFieldIndex();
         if(queryDialog == null)
            this.queryDialog=new ShapeQueryDialog((Frame)AppDaddy.getFrame(),false);
         queryDialog.setGlyphs(new AiShapeGlyph[]{glyph});
         queryDialog.addShapes(glyph,ret);
         if(!queryDialog.isVisible())
        	 queryDialog.setVisible(true);
      }
   }
      public static ButtonGifStrings buildDefaultButtonGifStrings()
      {
         ButtonGifStrings gifStrings=new ButtonGifStrings();
         // The same image serves all four button states.
         gifStrings.up="Images/ShapeQueryTool2.gif";
         gifStrings.down="Images/ShapeQueryTool2.gif";
         gifStrings.over="Images/ShapeQueryTool2.gif";
         gifStrings.on="Images/ShapeQueryTool2.gif";
         gifStrings.borderPainted=true;
         gifStrings.adapter=ShapeQueryMouseAdapter.class.getName();
         gifStrings.toolTipText="Shapefile Query Tool";
         return(gifStrings);
      }
   ShapeQueryDialog queryDialog;
   static Cursor customCursor;

   public Cursor getCursor()
   {
      if (customCursor == null)
         return super.getCursor();
      else
         return customCursor;
   }

}
