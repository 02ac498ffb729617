package hec.client;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

/**
 * A panel, laid out by a GridBagLayout, whose setEnabled reaches every component inside it.
 */
public class EnablablePanel extends JPanel
{
    private final Component _owner;

    public EnablablePanel(Component owner)
    {
        super(new GridBagLayout());
        _owner = owner;
    }

    /** the component the panel was made for */
    public Component getOwner()
    {
        return _owner;
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        setEnabled(this, enabled);
    }

    private static void setEnabled(Container c, boolean enabled)
    {
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++)
        {
            children[i].setEnabled(enabled);
            if (children[i] instanceof Container)
                setEnabled((Container)children[i], enabled);
        }
    }
}
