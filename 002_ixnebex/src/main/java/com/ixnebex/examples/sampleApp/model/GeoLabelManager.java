/*
 * Keeps an in-memory list of geo labels, shows them on a map, and stores them as XML. Map callers
 * get a shared tool set, an extent grown from each label's point, and an identifier marked as a
 * shown manager. The map setters and unload do nothing. saveData writes one element per label
 * under a root element, and readData rebuilds the list from those elements. Adding or removing a
 * label marks the manager modified, so a later save writes the change.
 */
package com.ixnebex.examples.sampleApp.model;

import com.ixnebex.examples.sampleApp.map.GeoLabelMouseTool;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.AbstractManager;
import com.ixnebex.model.Project;
import com.ixnebex.util.XMLUtilities;

import hec.map.MapIdentifier;
import hec.map.MapObjectInterface2;
import hec.map.MapToolSet;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.crs.CoordinateReferenceSystem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

/**
 * A simple example of how a manager can be added into the framework.
 *
 */
public class GeoLabelManager extends AbstractManager implements MapObjectInterface2
{
  private static final long serialVersionUID = -114257928596292208L;

  private static final String EASTING = "easting";

  private static final String NORTHING = "northing";

  private static final String GEO_LABEL = "geo-label";

  private static final String ROOT_NODE_NAME = "geo-label-list";

  private static MapToolSet MAP_TOOLS = new MapToolSet();

  private List<GeoLabel> _geoLabelList = new ArrayList<GeoLabel>();

  // MapObject interface methods

  static
  {
    // The static block replaces the set built by the field initializer with one holding the label
    // mouse tool, which every instance then shares.
    MAP_TOOLS = new MapToolSet();
    MAP_TOOLS.addMapTool(new GeoLabelMouseTool());
  }

  public MapToolSet getMapTools()
  {
    return MAP_TOOLS;
  }

  public WorldRect getExtent()
  {
    WorldRect wr = new WorldRect();
    // The rectangle is set from the first label's point and grown by each later one. With no
    // labels, the default WorldRect comes back untouched.
    boolean first = true;
    for (int ii = 0; ii < _geoLabelList.size(); ii++)
    {
      GeoLabel geoLabel = _geoLabelList.get(ii);
      WorldPt worldPt = geoLabel.getWorldPt();
      if (first)
      { 
        wr.init(worldPt);
        first = false;
      }
      else
      {
        wr.grow(worldPt);
      }
    }
    return wr;
  }

  public MapIdentifier getMapIdentifier()
  {

    MapIdentifier mapIdentifier = new MapIdentifier();
    mapIdentifier.setName(getName());
    mapIdentifier.setIsManager(true);
    mapIdentifier.setMapShown(true);

    return mapIdentifier;
  }

  public void setMapIdentifier(MapIdentifier id)
  { 
    //read-only
  }

  public void setExtent(WorldRect rc)
  {
    //read-only
  }

  public void unload()
  {
    //nothing needed
  }

  // ObjectManager interface methods
  public void load() throws IOException
  {
    //null implementation
  }

  @Override
  public boolean saveData(RmaFile file)
  {
    // Writing goes ahead only when the target is absent or writable. A null file, or an existing
    // read-only one, returns false without writing.
    if (file != null && (file.exists() == false
      || file.canWrite()))
    {
      //add something to the file
      Element rootElement = new Element(ROOT_NODE_NAME);
      for (int ii = 0; ii < _geoLabelList.size(); ii++)
      {
        GeoLabel geoLabel = _geoLabelList.get(ii);
        Element geoLabelElement = buildGeoLabelElement(geoLabel);
        rootElement.addContent(geoLabelElement);
      }

      Document document = new Document(rootElement);
      boolean tf = XMLUtilities.saveDocument(document, file);
      if (tf)
      {
        // The modified flag is cleared only after a successful write, so a failed save leaves
        // changes marked.
        setModified(false);
      }
      return tf;
    }
    else
    {
      return false;
    }
  }

  private Element buildGeoLabelElement(GeoLabel geoLabel)
  {
    WorldPt worldPt = geoLabel.getWorldPt();
    Element element = new Element(GEO_LABEL);
    XMLUtilities.saveNamedType(element, geoLabel);
    XMLUtilities.setAttributeValueAsDouble(element, NORTHING, worldPt.n);
    XMLUtilities.setAttributeValueAsDouble(element, EASTING, worldPt.e);
    return element;
  }

  private GeoLabel buildGeoLabel(Element element)
  {
    // A missing coordinate attribute reads as 0.0. The GeoLabel constructor takes easting first,
    // then northing.
    double n = XMLUtilities.getAttributeValueAsDouble(element, NORTHING, 0.0);
    double e = XMLUtilities.getAttributeValueAsDouble(element, EASTING, 0.0);
    GeoLabel geoLabel = new GeoLabel(e, n);
    // This fills in the named-type values that saveNamedType wrote into the element.
    XMLUtilities.loadNamedType(element, geoLabel);
    return geoLabel;
  }

  @Override
  public boolean readData()
  {
    RmaFile file = getFile();
    if (file == null)
    {
      return false; //errored
    }
    Document document = XMLUtilities.loadDocument(file);
    if (document == null)
    {
      return false;
    }

    Element rootElement = document.getRootElement();
    List geoLabelChildren = rootElement.getChildren(GEO_LABEL);
    // The list is cleared only after the document has loaded. A null file or unreadable document
    // therefore leaves the current labels in place.
    _geoLabelList.clear();
    for (int ii = 0; ii < geoLabelChildren.size(); ii++)
    {
      Element geoLabelElement = (Element) geoLabelChildren.get(ii);
      GeoLabel geoLabel = buildGeoLabel(geoLabelElement);
      _geoLabelList.add(geoLabel);
    }


    return true;
  }

  public List<GeoLabel> getGeoLabelList()
  {
    // This is the live list, so changes made through it bypass setModified.
    return _geoLabelList;
  }

  public void addGeoLabel(GeoLabel geoLabel)
  {
    _geoLabelList.add(geoLabel);
    setModified(true);
  }

  public void removeGeoLabel(GeoLabel geoLabel)
  {
    _geoLabelList.remove(geoLabel);
    setModified(true);
  }

  public CoordinateReferenceSystem getCoordinateReferenceSystem()
  {
    Project p = getProject();
    // Returns null when the manager has no project.
    return p != null ? p.getCoordinateReferenceSystem() : null;
  }
}
