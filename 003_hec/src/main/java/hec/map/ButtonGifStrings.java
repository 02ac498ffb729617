package hec.map;

import java.io.Serializable;

/**
 * What a map tool button shows (images for its states and its tool tip) and the class name of the
 * mouse adapter it puts on the map.
 */
public class ButtonGifStrings implements Serializable {

    public String up = "";
    public String down = "";
    public String over = "";
    public String on = "";
    public String adapter = "";
    public String toolTipText = "";
    public boolean borderPainted = true;
    public boolean enabled = true;

    public ButtonGifStrings() {
    }
}
