/*
 * Lets the user pick a font by family, style and size in FontChooser, whose sample follows each
 * combo change. fillPanel starts from the font saved in the preferences under font, or else the
 * look and feel's Label.font. savePanel calls applySelectedFont, which replaces every font default
 * in UIManager, refreshes all frames and saves the font as family-style-size text that Font.decode
 * reads back.
 */
package hec.client;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

import rma.swing.DefaultJPanel;

/**
 * The option of the font the client's windows use: picked by family, style and size, shown on
 * a sample, applied to every window and kept in the program's preferences.
 */
public class OptionsFontPanel extends DefaultJPanel
{
    static final String FONT_KEY = "font";

    private final FontChooser _fontChooser = new FontChooser(this);

    public OptionsFontPanel()
    {
        super(new BorderLayout());
        add(_fontChooser, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton reset = new JButton("Default");
        reset.addActionListener(new FontResetListener(this));
        buttons.add(reset);
        add(buttons, BorderLayout.SOUTH);
        fillPanel();
    }

    @Override
    public void fillPanel()
    {
        ClientApp app = ClientApp.app();
        String saved = app == null ? null : app.getAppPreferences().get(FONT_KEY, null);
        // Font.decode reads the family-style-size form that applySelectedFont writes, such as
        // Serif-bolditalic-14.
        Font font = saved != null ? Font.decode(saved) : UIManager.getFont("Label.font");
        if (font != null)
            _fontChooser.setSelectedFont(font);
    }

    @Override
    public boolean savePanel()
    {
        applySelectedFont(this);
        return true;
    }

    static FontChooser getFontChooser(OptionsFontPanel panel)
    {
        return panel._fontChooser;
    }

    /** the sample shows the font picked */
    static void selectFont(OptionsFontPanel panel)
    {
        // Only the sample changes; the program's fonts stay as they are until savePanel or
        // applySelectedFont runs.
        panel._fontChooser.updateSample();
    }

    /** every window takes the font picked, which is kept for the next start */
    static void applySelectedFont(OptionsFontPanel panel)
    {
        Font font = panel._fontChooser.getSelectedFont();
        // Wrapping the font in a FontUIResource marks it as a look-and-feel default, so
        // updateComponentTreeUI installs it on components whose font was not set explicitly.
        FontUIResource resource = new FontUIResource(font);
        for (Enumeration keys = UIManager.getDefaults().keys(); keys.hasMoreElements();)
        {
            Object key = keys.nextElement();
            // Only keys whose value is already a FontUIResource are replaced, so entries of other
            // types are left alone.
            if (UIManager.get(key) instanceof FontUIResource)
                UIManager.put(key, resource);
        }
        Frame[] frames = Frame.getFrames();
        for (int i = 0; i < frames.length; i++)
            SwingUtilities.updateComponentTreeUI(frames[i]);
        ClientApp app = ClientApp.app();
        if (app != null)
        {
            // Style names follow Font.decode: a bold, italic 14-point Serif is stored as
            // Serif-bolditalic-14.
            String style = font.isBold() ? (font.isItalic() ? "bolditalic" : "bold") : font.isItalic() ? "italic" : "plain";
            app.getAppPreferences().put(FONT_KEY, font.getFamily() + "-" + style + "-" + font.getSize());
        }
    }

    /** the family, style and size of a font, with a sample */
    static class FontChooser extends JPanel
    {
        private static final String[] STYLES = {"Plain", "Bold", "Italic", "Bold Italic"};
        /**
         * The size combo is made editable, so any typed size is accepted, not only these.
         */
        private static final String[] SIZES = {"8", "9", "10", "11", "12", "13", "14", "16", "18", "20", "24"};
        private final JComboBox _family = new JComboBox(
                GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
        private final JComboBox _style = new JComboBox(STYLES);
        private final JComboBox _size = new JComboBox(SIZES);
        private final JLabel _sample = new JLabel("AaBbCc 0123");

        FontChooser(OptionsFontPanel panel)
        {
            super(new BorderLayout());
            _size.setEditable(true);
            JPanel combos = new JPanel(new FlowLayout(FlowLayout.LEFT));
            combos.add(_family);
            combos.add(_style);
            combos.add(_size);
            add(combos, BorderLayout.NORTH);
            add(_sample, BorderLayout.CENTER);
            OptionsFontActionListener l = new OptionsFontActionListener(panel);
            _family.addActionListener(l);
            _style.addActionListener(l);
            _size.addActionListener(l);
        }

        Font getSelectedFont()
        {
            int size;
            try
            {
                size = Integer.parseInt(String.valueOf(_size.getSelectedItem()).trim());
            }
            catch (NumberFormatException e)
            {
                // Text that isn't a whole number, such as 12.5, or an empty selection (which reads
                // as the text null) falls back to 12 points.
                size = 12;
            }
            // The style index doubles as the Font style: Plain 0, Bold 1, Italic 2 and Bold Italic
            // 3 equal PLAIN, BOLD, ITALIC and BOLD|ITALIC, so STYLES must keep this order.
            return new Font(String.valueOf(_family.getSelectedItem()), _style.getSelectedIndex(), size);
        }

        void setSelectedFont(Font font)
        {
            // A family this system lacks is not in the list, so the combo keeps its current
            // choice.
            _family.setSelectedItem(font.getFamily());
            // Clamped to the range 0 to 3 so it stays a valid index into STYLES.
            _style.setSelectedIndex(Math.max(0, Math.min(3, font.getStyle())));
            // The editable size combo shows the size even when it is not in SIZES.
            _size.setSelectedItem(Integer.toString(font.getSize()));
            updateSample();
        }

        void updateSample()
        {
            _sample.setFont(getSelectedFont());
        }
    }
}
