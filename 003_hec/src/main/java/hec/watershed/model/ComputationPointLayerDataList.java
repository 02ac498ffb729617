/*
 * Loads the computation point layers from the remote data list once, guarding against repeated and
 * nested initialization, and makes sure a default layer exists by creating one when none of the
 * loaded layers is flagged as default. Entries that arrive as proxies are fetched one at a time by
 * id. After loading, the class answers queries over the held layers: which layers list a given
 * point, the layer list with the default layer placed first, and lookup of the default layer.
 */
package hec.watershed.model;

import hec.csinterface.RmiDataList;
import hec.model.DataListContainer;
import hec.model.DataObject;
import hec.model.DataObjectProxy;
import hec.model.DefaultDataList;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class ComputationPointLayerDataList
    extends DefaultDataList
    implements ComputationPointLayerContainer
{
    private static final String DEFAULT_NAME = "Default";
    private boolean _initing;

    public ComputationPointLayerDataList(RmiDataList rdl, 
                                         DataListContainer dlc,
                                         String type) 
    {
        super(rdl, dlc, type);
    }// ctor

    /**
     * @return true if we initialize the list, false if something
     *         went wrong
     */      
    @Override
    public boolean init() {
        

        // A call made while init is already running returns true at once, so loading is never
        // started a second time from inside itself.
        if(_initd || _initing){
            return true;
        }

        // The flag is set before the try so the finally block clears it on every exit, including
        // the failure returns.
        _initing = true;
        try{
        Object[] objects = null;
        try{
            objects = _rmiDataList.getObjects();
            _shown = _rmiDataList.isShown();
        }catch(RemoteException e){
            System.out.println("ComputationPointLayerDataList.init(): " +
                               "remoteException getting my list of objects " +
                               e);
            return false;//  can't init
        }
        boolean foundDefault = false;
        if(objects != null){
            long id = 0;
            for(int i = 0; i < objects.length; i++) {
                // Proxies carry only an id and are fetched individually; other entries are used as
                // they are. Every entry must be a ComputationPointLayer, or the casts throw.
                if((objects[i] instanceof DataObjectProxy)) {
                    try{
                        id = ((DataObjectProxy)objects[i]).id;
                        DataObject dob = _rmiDataList.getObject(id);
                        if(((ComputationPointLayer)dob).isDefaultLayer()) {
                            foundDefault = true;
                        }
                        addDataObject(dob);
                    }catch(RemoteException e){
                        // A failed fetch stops init; the list is reported as not
                        // initialized.
                        System.out.println(_objClass +
                                           ".init: rmi error getting id " +
                                           id);
                        // Layers added earlier in the loop are not removed here, and _initd stays
                        // false.
                        return false;//  can't init
                    }
                } else {
                    if(((ComputationPointLayer)objects[i]).isDefaultLayer()) {
                        foundDefault = true;
                    }
                    addDataObject((DataObject)objects[i]);
                }
            }// for i
            // The check runs only when the remote list returned an array, so an empty array still
            // gets a default layer but a null array does not.
            if(!foundDefault) {
                createDefaultLayer();
            }
        }
        
        register();
        _initd = true;
        return true;
        }
        finally {
            _initing = false;
        }
    }

    private void createDefaultLayer()
    {
        String name = DEFAULT_NAME;
        String desc = "Default Layer";
        System.out.println("creating default layer " + name);
        // The new layer is flagged as default before it is added; setIsDefaultLayer(true) also
        // clears the flag on every other layer in the data list.
        ComputationPointLayer newOne = (ComputationPointLayer)newDataObject(name, desc);
        newOne.setIsDefaultLayer(true);
        addNewObject(newOne);
    }

    @Override
    public List<ComputationPointLayer> getLayersForComputationPoint(ComputationPoint cpt) {
        // A null point yields an empty list rather than null.
        List<ComputationPointLayer> layers = new ArrayList<>();
        if(cpt == null) {
            return layers;
        }
        DataObject[] dobs = getObjects();
        for(int i = 0; i < dobs.length; i++) {
            // contains checks each layer's stored id list, not its loaded point list, so the
            // default layer matches only ids explicitly added to it.
            if(((ComputationPointLayer)dobs[i]).contains(cpt)){
                layers.add((ComputationPointLayer) dobs[i]);
            }
        }
        return layers;
    }

    @Override
    public List<ComputationPointLayer> getCompPointLayers(boolean includeDefaultLayer)
    {
        DataObject[] dobs = getObjects();
        List<ComputationPointLayer> list = new ArrayList<>();
        ComputationPointLayer dl = null;
        // Example: [A, Default, B] gives [Default, A, B] when includeDefaultLayer is true and [A,
        // B] when it is false. If several layers are flagged, only the last one seen is kept.
        for(int i = 0; i < dobs.length; i++) {
            ComputationPointLayer cpl = (ComputationPointLayer)dobs[i];
            if(cpl.isDefaultLayer()) {
                if(includeDefaultLayer) {
                    dl = cpl;
                }
            }else{
                list.add(cpl);
            }
        }
        if(dl != null) {
            list.add(0, dl);
        }
        return list;
    }

    @Override
    public ComputationPointLayer getDefaultLayer()
    {
        // Returns the first flagged layer, or null if none is flagged.
        DataObject[] dobs = getObjects();
        for(int i = 0; i < dobs.length; i++) {
            ComputationPointLayer cpl = (ComputationPointLayer)dobs[i];
            if(cpl.isDefaultLayer()) {
                return cpl;
            }
        }
        return null;
    }

}
