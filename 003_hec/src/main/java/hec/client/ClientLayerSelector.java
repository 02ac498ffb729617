/*
 * Supplies the client's layer tree panel to the map layer selector and saves the dialog's settings
 * to the user preference file "layers.conf". It also restores those settings from that file. Three
 * key=value lines record whether the window stays on top, its location and its size. Lock and
 * unlock pass through to the tree panel so a shared layer configuration can be changed.
 */
package hec.client;

import hec.map.JLayerSelector;
import hec.map.JLayerSelectorTreePanel;
import hec.map.MapPanel;
import hec.model.PreferencesManager;

import java.awt.Dimension;
import java.awt.Point;
import java.io.BufferedReader;
import java.io.BufferedWriter;

import javax.swing.JFrame;

import rma.util.RMAIO;

/**
 * Class for the gui dialog used to select layers for the map.
 */
public class ClientLayerSelector extends JLayerSelector {

    public ClientLayerSelector(JFrame frame, boolean modal, MapPanel mapPanel) {
        super(frame, modal, mapPanel);
    }

    /**
     * Provides the client's own JLayerSelectorTreePanel
     * @param mapPanel the map panel that owns this layer selector
     * @return the tree panel for this layer selector
     */
    protected JLayerSelectorTreePanel createTreePanel(MapPanel mapPanel) {
        return new HecLayerSelectorTreePanel(this, this, this, true, mapPanel);
    }

    protected void writeLayersConfiguration() {
        // The write is skipped without any message when no writer is available.
        BufferedWriter layerWriter = PreferencesManager.getBufferedWriter(PreferencesManager.USER, "layers.conf");
        if(layerWriter != null){
            try{
                // _onTop
                layerWriter.write("layersWindow.OnTop" + "=" + String.valueOf(_layersPanel.isOnTop()));
                layerWriter.newLine();
                // location
                Point loc = getLocation();
                Dimension size = getSize();
                layerWriter.write("layersWindow.Location" + "=" + loc.x + "," + loc.y);
                layerWriter.newLine();
                // Dimension.getWidth returns a double, so the size is written as, for example,
                // "layersWindow.Size=400.0,300.0", while the location uses ints.
                layerWriter.write("layersWindow.Size" + "=" + size.getWidth() + "," + size.getHeight());
                layerWriter.newLine();
                layerWriter.close();
            }catch(Exception e){
                System.out.println("Error writing layer configuration " + e);
            }
        }
    }

    public void configureLayersDialog() {
        // A missing file leaves the dialog's current settings unchanged.
        BufferedReader layerReader = PreferencesManager.getBufferedReader(PreferencesManager.USER, "layers.conf");
        if(layerReader != null){
            parseLayersConfiguration(layerReader);
            // Close errors are ignored because the settings have already been read.
            try{ layerReader.close(); }catch(Exception e){ }
        }
    }

    private void parseLayersConfiguration(BufferedReader reader){
        String line, type, param;
        try{
            // Lines with unknown keys are skipped. An exception from any line stops parsing of the
            // rest of the file, and it is printed.
            while((line = reader.readLine()) != null){
                type = RMAIO.getType(line, "=");
                param = RMAIO.getParam(line, "=");
                try{
                    if(type.equals("layersWindow.OnTop")){ _onTop = Boolean.valueOf(param).booleanValue(); }
                }catch(Exception e){ throw e; }
                try{
                    if(type.equals("layersWindow.Location")){ setLocation(param); }
                }catch(Exception e){ throw e; }
                if(type.equals("layersWindow.Size")){ setSize(param); }
            }
        }catch(Exception e){
            System.out.println("configureLayersDialog: error reading file " + e);
        }
    }

    public void updateTitle() {
        super.updateTitle();
        // The tree panel may not exist yet when the title is first updated, so the lock-file step
        // is skipped.
        if(_layersPanel == null) return;
        ((HecLayerSelectorTreePanel)_layersPanel).getLockFile();
    }

    /**
     * Allow a shared layer configuration to be updated
     */
    public void unlock() {
        ((HecLayerSelectorTreePanel)_layersPanel).unlock();
    }

    /**
     * The cast assumes the panel is the HecLayerSelectorTreePanel that createTreePanel supplies.
     */
    public void lock() {
        ((HecLayerSelectorTreePanel)_layersPanel).lock();
    }
}
