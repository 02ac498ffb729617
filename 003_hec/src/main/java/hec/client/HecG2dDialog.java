package hec.client;

import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dPanelProp;

import java.awt.Frame;
import java.util.Vector;

/**
 * The client's plot dialog: a plot dialog placed over the client's main window when it has no
 * owner of its own.
 */
public class HecG2dDialog extends G2dDialog
{
    public HecG2dDialog(Frame owner, String title, boolean modal, Vector plotObjects)
    {
        super(owner, title, modal, plotObjects, (Vector)null);
        place(owner);
    }

    public HecG2dDialog(Frame owner, String title, boolean modal, Vector plotObjects, G2dPanelProp props)
    {
        super(owner, title, modal, plotObjects, props);
        place(owner);
    }

    private void place(Frame owner)
    {
        setLocationRelativeTo(owner != null ? owner : ClientApp.app() != null ? ClientApp.frame() : null);
    }
}
