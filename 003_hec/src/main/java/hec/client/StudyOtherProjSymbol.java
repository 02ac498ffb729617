/*
 * A map layer symbol that draws a fixed GIF image instead of a shape, loading the image once when
 * the symbol is constructed.
 */
package hec.client;

import hec.appInterface.AppDaddy;
import hec.map.LayerSymbol;
import hec.map.appInterface.MapApplicationFrame;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

import rma.swing.RmaImage;

class StudyOtherProjSymbol extends LayerSymbol.LayerSymbolShape {
    Image image = null;

    StudyOtherProjSymbol() {
        // While image is null, draw paints nothing.
        this.image = RmaImage.loadURLImage(null, "Images/OtherProjUp.gif");
    }

    @Override
    public void draw(Graphics g, int x, int y, float zoom, Color fillColor, Color outlineColor) {
        if (this.image != null) {
            // The application frame is cast to MapApplicationFrame so that its map panel can serve
            // as the image observer.
            MapApplicationFrame frame = (MapApplicationFrame)AppDaddy.getFrame();
            // Drawn at x, y of g. zoom and the colors are not used.
            g.drawImage(this.image, x, y, frame.getMapPanel());
        }
    }
}
