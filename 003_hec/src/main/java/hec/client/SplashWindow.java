/*
 * Builds a borderless startup window and shows it from its constructor. The image is loaded from
 * resourceBase by imageName, with the title as text when there is no image. The label below adds
 * the version from getVersion, which subclasses can override. Mouse and focus listeners and a
 * focus task queued on the event thread are attached before a daemon thread, given the display
 * time, runs the hide task.
 */
package hec.client;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

/**
 * The window a program shows while it starts: its image with the program's title and
 * version, centered on the screen; it closes after the display time or when clicked.
 * The version comes from version.properties beside the resource class, key "version".
 */
public class SplashWindow extends JWindow
{
    public SplashWindow(String title, Frame parent, int displayTime, String imageName, Class resourceBase,
            int width, int height)
    {
        super(parent);
        JPanel content = new JPanel(new BorderLayout());
        content.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));
        // With no resource class, no image name or no such resource, the title text takes the
        // image's place.
        URL url = resourceBase == null || imageName == null ? null : resourceBase.getResource(imageName);
        JLabel image = url == null ? new JLabel(title, SwingConstants.CENTER) : new JLabel(new ImageIcon(url));
        content.add(image, BorderLayout.CENTER);
        String version = getVersion(loadVersionProperties(resourceBase));
        JLabel text = new JLabel(title + (version == null || version.length() == 0 ? "" : "  Version " + version),
                SwingConstants.CENTER);
        text.setFont(text.getFont().deriveFont(Font.BOLD, 14f));
        content.add(text, BorderLayout.SOUTH);
        setContentPane(content);
        setSize(width, height);
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers from the requested size: a 400x300 window on a 1920x1080 screen is placed at
        // (760, 390).
        setLocation((screen.width - width) / 2, (screen.height - height) / 2);
        addMouseListener(new SplashMouseListener(this));
        addFocusListener(new SplashFocusListener(this));
        setVisible(true);
        toFront();
        javax.swing.SwingUtilities.invokeLater(new SplashFocusRunnable(this));
        Thread closer = new Thread(new DelayedInvokeRunnable(this, displayTime, new SplashHideTask(this)), "SplashWindow");
        // A daemon thread, so a pending close won't keep the JVM running after the program ends.
        closer.setDaemon(true);
        closer.start();
    }

    private static Properties loadVersionProperties(Class resourceBase)
    {
        Properties props = new Properties();
        InputStream in = resourceBase == null ? null : resourceBase.getResourceAsStream("version.properties");
        // A missing file gives empty properties, so getVersion returns "" and no version is shown.
        if (in == null)
            return props;
        try
        {
            props.load(in);
            in.close();
        }
        catch (IOException e)
        {
            // A read failure is only printed, and any keys loaded before it are still used.
            System.out.println("SplashWindow: can't read version.properties: " + e);
        }
        return props;
    }

    /** the version shown under the title */
    protected String getVersion(Properties props)
    {
        // Defaults to an empty string, which the constructor treats as no version.
        return props.getProperty("version", "");
    }
}
