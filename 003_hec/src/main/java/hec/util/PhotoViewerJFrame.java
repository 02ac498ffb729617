/*
 * Shows one image in a frame in one of three ways: refreshing on an interval, paged with a Next
 * button, or sized through an optional menu. Each constructor creates the PhotoViewer before
 * calling setPhotoViewerInfo, which sizes the viewer, registers the frame as an observer for
 * refreshing images and calls init. For refreshing images, update rebuilds the title from the last
 * read time and counts consecutive read errors. In paging mode, getNextImage notifies the viewer's
 * observer, addNextImage stores the reply and nextImage applies it. done is reached from window
 * closing, Close and Cancel; it stops the viewer and then exits the process or disposes the frame.
 */
package hec.util;

import hec.heclib.util.HecTime;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Observable;
import java.util.Observer;
import java.util.prefs.Preferences;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import rma.swing.ButtonCmdPanel;
import rma.swing.CmdPanelEvent;
import rma.swing.CmdPanelListener;
import rma.util.RMAFilenameFilter;

public class PhotoViewerJFrame
    extends JFrame
    implements Observer {
  protected PhotoViewer photoViewer;
  protected PhotoViewerInfo _photoViewerInfo;
  /**
   * When true, done ends the whole JVM instead of only disposing this frame.
   */
  protected boolean _exitOnClose = false;
  /**
   * Next image waiting to be shown; only addNextImage assigns it, and nextImage applies it.
   */
  protected PhotoViewerInfo _currentImage = null;
  /**
   * Set to false when the stored image is marked as the last; nextImage then disables the Next
   * button.
   */
  protected boolean _moreImages = true;
  protected JButton _nextButton = null;
  protected boolean _paused = false;
  protected boolean _recording = false;
  /**
   * Consecutive failed reads reported through update; each "imageUpdated" event resets it to zero.
   */
  protected int _numberReadErrors = 0;

  /**
   * Null unless addMenu ran; the resize listener subtracts its height from the usable area.
   */
  protected JMenuBar mb = null;
  protected JRadioButtonMenuItem _defaultSizeMenu;
  protected JRadioButtonMenuItem _size1Menu;
  protected JRadioButtonMenuItem _size2Menu;
  protected JRadioButtonMenuItem _size3Menu;
  protected JRadioButtonMenuItem _size4Menu;
  protected JRadioButtonMenuItem _size5Menu;
  protected ButtonGroup _sizeGroup;
  /**
   * Kept apart from _imageTitle so the title can be rebuilt whenever either part changes.
   */
  protected String _pausedTitle = "";
  protected String _imageTitle = "";
  protected ButtonCmdPanel cmdPanel = null;

  /**
   * Content size last passed to resizeImage by the resize listener, which compares against it to
   * skip repeated resizes to the same size.
   */
  public int height = 0;
  public int width = 0;
  /**
   * Value returned by photoViewer.init for the most recently applied info.
   */
  public int status = 0;

  public PhotoViewerJFrame(PhotoViewerInfo info) {
    super(info.name);
    getContentPane().setLayout(new GridLayout(1, 1));
    photoViewer = new PhotoViewer();
    getContentPane().add(photoViewer);
    addListeners();
    setPhotoViewerInfo(info);
  }

  public PhotoViewerJFrame(PhotoViewerInfo info, boolean showMenu) {
    super(info.name);
    if (showMenu) {
      // The menu bar is set before the viewer is added, so mb is already non-null when resize
      // events reach the listener.
      addMenu();
    }
    getContentPane().setLayout(new GridLayout(1, 1));
    photoViewer = new PhotoViewer();
    getContentPane().add(photoViewer);
    addListeners();
    setPhotoViewerInfo(info);
  }

  /**
   * Paging layout: the viewer in row 0 takes all extra space, and the command panel in row 1
   * stretches only horizontally. The OK button is relabeled "Next", but its command stays "OK",
   * which is why the listener below matches "OK".
   */
  public PhotoViewerJFrame(PhotoViewerInfo info, int width) {
    super();
    getContentPane().setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    photoViewer = new PhotoViewer();
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    getContentPane().add(photoViewer, gbc);

    cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
    // Kept so nextImage can disable it after the last image.
    _nextButton = cmdPanel.getButton("OK");
    _nextButton.setText("Next");
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.weightx = 0.0;
    gbc.anchor = GridBagConstraints.SOUTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    getContentPane().add(cmdPanel, gbc);
    cmdPanel.addCmdPanelListener(new CmdPanelListener() {
      public void cmdPanelAction(CmdPanelEvent e) {
        if (e.getCommand().equals("Cancel")) {
          done();
        }
        else if (e.getCommand().equals("OK")) {
          nextImage();
        }
      }
    });
    addListeners();
    setPhotoViewerInfo(info);
    // Requests the first following image right away, so a Next press can usually apply it without
    // waiting.
    getNextImage();
  }

  protected void addListeners() {
    addComponentListener(new PhotoViewerResizeListener(this));

    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        done();
      }
    });

  }

  /**
   * Applies an info to the viewer. The size is set only when either factor differs from 1.0. The
   * time display and observer registration happen only for refreshing images. init runs last, and
   * its result goes to status. nextImage calls this again for each new image.
   */
  protected void setPhotoViewerInfo(PhotoViewerInfo pInfo) {
    _photoViewerInfo = pInfo;

    _imageTitle = _photoViewerInfo.name;
    if (pInfo.xSize != 1.0 || pInfo.ySize != 1.0) {
      photoViewer.setImageSize(pInfo.xSize, pInfo.ySize);
    }
    if (pInfo.refreshInterval > 0) {
      photoViewer.showTime(true);
      photoViewer.addObserver(this);
    }
    status = photoViewer.init(this, pInfo.url, pInfo.bufferedImage, pInfo.refreshInterval, pInfo.fade);
  }

  /**
   * Also repaints the cmdPanel when the frame is made visible.
   */
  @Override
  public void setVisible(boolean b) {
    super.setVisible(b);
    if (b && cmdPanel != null) {
      cmdPanel.repaint();
    }
  }

  /**
   * Builds the File menu. Pause toggles pausing, Save and Record open choosers, and Close calls
   * done. Resize offers six radio items in one ButtonGroup, so only one is selected at a time.
   * Each item passes its index to resize; for example, the ".75" item calls resize(3).
   */
  public void addMenu() {
    mb = new JMenuBar();

    JMenu fileMenu = new JMenu("File");
    fileMenu.addMenuListener(
        new MenuListener() {
      public void menuSelected(MenuEvent menuEvent) {
      }

      public void menuDeselected(MenuEvent menuEvent) {
      }

      public void menuCanceled(MenuEvent menuEvent) {
      }
    });
    mb.add(fileMenu);

    JMenuItem pauseMenu = new JMenuItem("Pause");
    pauseMenu.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setPaused(!_paused);
      }
    });
    fileMenu.add(pauseMenu);

    JMenuItem saveMenu = new JMenuItem("Save...");
    saveMenu.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        saveImage();
      }
    });
    fileMenu.add(saveMenu);

    JMenuItem recordMenu = new JMenuItem("Record...");
    recordMenu.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        recordImage();
      }
    });
    fileMenu.add(recordMenu);
    _sizeGroup = new ButtonGroup();
    JMenu sizeMenu = new JMenu("Resize");
    _defaultSizeMenu = new JRadioButtonMenuItem("Defualt");
    _defaultSizeMenu.setSelected(true);
    _defaultSizeMenu.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        resize(0);
      }
    });
    _sizeGroup.add(_defaultSizeMenu);
    sizeMenu.add(_defaultSizeMenu);

    _size1Menu = new JRadioButtonMenuItem("1.25");
    _size1Menu.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        resize(1);
      }
    });
    _sizeGroup.add(_size1Menu);
    sizeMenu.add(_size1Menu);

    _size2Menu = new JRadioButtonMenuItem("1.00");
    _size2Menu.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        resize(2);
      }
    });
    _sizeGroup.add(_size2Menu);
    sizeMenu.add(_size2Menu);

    _size3Menu = new JRadioButtonMenuItem(" .75");
    _size3Menu.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        resize(3);
      }
    });
    _sizeGroup.add(_size3Menu);
    sizeMenu.add(_size3Menu);

    _size4Menu = new JRadioButtonMenuItem(" .50");
    _size4Menu.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        resize(4);
      }
    });
    _sizeGroup.add(_size4Menu);
    sizeMenu.add(_size4Menu);

    _size5Menu = new JRadioButtonMenuItem(" .25");
    _size5Menu.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        resize(5);
      }
    });
    _sizeGroup.add(_size5Menu);
    sizeMenu.add(_size5Menu);

    fileMenu.add(sizeMenu);
    fileMenu.addSeparator();
    JMenuItem closeMenu = new JMenuItem("Close");
    closeMenu.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        done();
      }
    });
    fileMenu.add(closeMenu);
    setJMenuBar(mb);

  }

  /**
   * Example: with _imageTitle "Cam", pausing gives the title "Cam   Paused" and resuming restores
   * "Cam".
   */
  public void setPaused(boolean val) {
    _paused = val;
    photoViewer.setPaused(_paused);
    if (_paused) {
      _pausedTitle = "   Paused";
    }
    else {
      _pausedTitle = "";
    }
    setTitle(_imageTitle + _pausedTitle);

  }

  /**
   * Opens in the saved "picturedirectory" and stores the chosen folder under it, so the next save
   * starts there.
   */
  public void saveImage() {
    Preferences prefs = Preferences.userNodeForPackage(this.getClass());
    String dir = prefs.get("picturedirectory", "");
    JFileChooser fileChooser;
    if (dir.length() > 0) {
      fileChooser = new JFileChooser(dir);
    }
    else {
      fileChooser = new JFileChooser();
    }
    fileChooser.setFileFilter(new RMAFilenameFilter("jpg", "*.jpg"));
    if (fileChooser.showSaveDialog(null) != JFileChooser.APPROVE_OPTION) {
      return;
    }
    File selectedFile = fileChooser.getSelectedFile();
    // Without a selected file nothing is written.
    if (selectedFile == null) {
      return;
    }
    // Stores the chooser's current directory, not the file, so the next save opens in the same
    // folder.
    prefs.put("picturedirectory", fileChooser.getCurrentDirectory().
              getAbsolutePath());
    String fname = selectedFile.getAbsolutePath();

    // The check ignores case: "shot" becomes "shot.jpg", while "shot.JPG" is kept as it is.
    if (!fname.toLowerCase().endsWith(".jpg")) {
      fname += ".jpg";
    }
    photoViewer.resizeAndWrite(fname, 100, -1, -1);
  }

  public void setExitOnClose(boolean val) {
    _exitOnClose = val;
  }

  public PhotoViewer getPhotoViewer() {
    return photoViewer;
  }

  public void addObserver(Observer o) {
    photoViewer.addObserver(o);
  }

  public void removeObserver(Observer o) {
    photoViewer.removeObserver(o);
  }

  /**
   * Get size of image
   * @return  size rectangle
   */
  public Dimension getPhotoSize() {
    Dimension dim = new Dimension();
    dim.setSize(photoViewer.getWidth(), photoViewer.getHeight());
    return dim;
  }

  /**
   * Shared closing path for window close, the Close menu and the Cancel button. After stopping the
   * viewer it either exits with status 0 or hides and disposes the frame.
   */
  public void done() {
    if (photoViewer != null) {
      photoViewer.stop();
    }
    photoViewer.done();
    if (_exitOnClose) {
      System.exit(0);
    }
    this.setVisible(false);
    this.dispose();
  }

  /**
   * Index 0 restores the factors from the current info, and indexes 1 to 5 map to 1.25, 1.0, 0.75,
   * 0.5 and 0.25. Any other index skips setImageSize but still rescales and resizes the frame with
   * the current factors.
   */
  protected void resize(int size) {
    if (size == 0) {
      photoViewer.setImageSize(_photoViewerInfo.xSize, _photoViewerInfo.ySize);
    }
    else if (size == 1) {
      photoViewer.setImageSize(1.25, 1.25);
    }
    else if (size == 2) {
      photoViewer.setImageSize(1.0, 1.0);
    }
    else if (size == 3) {
      photoViewer.setImageSize(.75, .75);
    }
    else if (size == 4) {
      photoViewer.setImageSize(.50, .50);
    }
    else if (size == 5) {
      photoViewer.setImageSize(.25, .25);
    }
    photoViewer.scaleImage(false);
    photoViewer.setFrameSize();
  }

  /**
   * Requests the following image by sending a "nextImage" ActionEvent to the viewer's observer;
   * does nothing when the viewer has no observer.
   */
  protected void getNextImage() {
    if (photoViewer.getObserver() != null) {
      ActionEvent evt = new ActionEvent(this, ActionEvent.ACTION_FIRST,
                                        "nextImage");
      photoViewer.getObserver().notifyObservers(evt);
    }

  }

  /**
   * Add image to get
   * @param photoViewerInfo photoViewerInfo that has information about image.
   * @param moreImages true if more images expected; false if last image.
   */
  public void addNextImage(PhotoViewerInfo photoViewerInfo, boolean moreImages) {
    // Only stores the values; nothing is shown until nextImage runs.
    _currentImage = photoViewerInfo;
    _moreImages = moreImages;
  }

  /**
   * Runs on the Next button. If no image is waiting, it requests one and checks again at once, so
   * it continues only when addNextImage was called during that notification; otherwise it prints
   * "Error" and returns.
   */
  protected void nextImage() {
    if (_currentImage == null) {
      System.out.println("WAIT");
      getNextImage();
      if (_currentImage == null) {
        System.out.println("Error");
        return;
      }
    }
    _imageTitle = _currentImage.name;
    setTitle(_currentImage.name + _pausedTitle);
    // Copies the viewer's current width and height into the new info, so setPhotoViewerInfo passes
    // them to setImageSize unless both equal 1.0.
    Dimension dim = getPhotoSize();
    _currentImage.xSize = dim.getWidth();
    _currentImage.ySize = dim.getHeight();
    setPhotoViewerInfo(_currentImage);
    // For the last image Next is disabled; otherwise the following image is requested before the
    // next press.
    if (_moreImages == false) {
      _nextButton.setEnabled(false);
    }
    else {
      getNextImage();
    }
  }

  /**
   * Toggles recording. A call while recording stops it with an empty path. Otherwise the user
   * picks a directory, which is created if missing, remembered as "picturedirectory" and passed to
   * the viewer with a trailing "/".
   */
  protected void recordImage() {
    if (_recording) {
      _recording = false;
      photoViewer.setRecording("", _recording);
      JOptionPane.showMessageDialog(null, "Recording stopped.");
      return;
    }
    Preferences prefs = Preferences.userNodeForPackage(this.getClass());
    String dir = prefs.get("picturedirectory", "");
    JFileChooser fileChooser;
    if (dir.length() > 0) {
      fileChooser = new JFileChooser(dir);
    }
    else {
      fileChooser = new JFileChooser();
    }
    fileChooser.setDialogTitle("Enter directory to save in");
    fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    fileChooser.setMultiSelectionEnabled(false);
    if (fileChooser.showSaveDialog(null) != JFileChooser.APPROVE_OPTION) {
      return;
    }
    File selectedFile = fileChooser.getSelectedFile();
    if (selectedFile == null) {
      return;
    }

    if (selectedFile.exists() != true) {
      selectedFile.mkdir();
    }

    prefs.put("picturedirectory", selectedFile.getAbsolutePath());
    _recording = true;
    String fname = selectedFile.getAbsolutePath() + "/";
    photoViewer.setRecording(fname, _recording);
    JOptionPane.showMessageDialog(null, "Recording to directory " + fname);
  }

  /**
   * Updates the title with the last read time of a refreshing image,
   * marking it as stalled after repeated read errors.
   *
   * @param o the observed object.
   * @param arg an ActionEvent whose command tells whether the image was read.
   */
  @Override
  public void update(Observable o, Object arg) {
    // Only refreshing images change the title; arguments that are not ActionEvents leave the error
    // count alone but still rebuild the title from the last read time.
    if (_photoViewerInfo.refreshInterval > 0) {
      if (arg instanceof ActionEvent) {
        ActionEvent evt = (ActionEvent)arg;
        String msg = evt.getActionCommand();
        if (msg.compareTo("imageUpdated") == 0) {
          _numberReadErrors = 0;
        }
        else if (msg.compareTo("errorGetImage") == 0) {
          ++_numberReadErrors;
        }
      }
      HecTime time = photoViewer.getLastReadTime();
      StringBuffer sbuf = new StringBuffer();
      sbuf.append(_photoViewerInfo.name);
      sbuf.append(": ");
      sbuf.append(time.toString(-1));
      // _imageTitle holds the name and time without any suffix, so setPaused can add its own
      // suffix later.
      _imageTitle = sbuf.toString();
      sbuf.append(_pausedTitle);
      // "   Stalled" appears from the fourth consecutive error. Counts 1 to 3 show only the time,
      // 4 adds the suffix, and one "imageUpdated" event clears it.
      if (_numberReadErrors > 3) {
        sbuf.append("   Stalled");
      }
      setTitle(sbuf.toString());
    }
  }

}
