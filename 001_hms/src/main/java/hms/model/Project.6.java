package hms.model;

import hec.io.FilePath;
import hec.io.HecFileImpl;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.aishape.AiShapeMap;
import hec.map.dlg.DlgMap;
import hec.map.dxf.DxfMap;
import hec.map.image.ImageMap;
import hec.map.mrsid.MrSidMap;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Hms;
import hms.map.MapGeoMap;
import hms.map.MapReader;
import hms.model.basin.Basin;
import hms.model.basin.BasinContext;
import hms.model.basin.BasinElement3;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.project.BasinRef;
import hms.model.project.ComponentType;
import hms.util.NameUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class Project extends GrainRecord implements Comparable {

  /**
   * The basin held in memory. When null, localizeExternalBasinData loads every basin of the
   * project from disk instead.
   */
  private Basin basinModel;
  /**
   * Destination folder for copied files, and the folder that basin file paths are resolved
   * against.
   */
  private String projectDirectory;

  /**
   * Copies the files that the basin models refer to (grid cell files, element pictures
   * and maps) into the project directory and points the models at the copies.
   */
  protected void localizeExternalBasinData(String parentDirectory, boolean relative) {

    // original path -> path of the copy
    Hashtable filesCopied = new Hashtable();
    // Order matters: the open basin is handled first, so its files get the unsuffixed names. Later
    // basins reuse those copies through filesCopied.
    if (basinModel != null) {
      //verify grid cell data files
      if (basinModel.getGridCellFile() != null && basinModel.getGridCellFile().length() > 0) {
        // References are resolved against parentDirectory, while copies are placed under
        // projectDirectory.
        String original = NameUtil.resolvePath(parentDirectory, basinModel.getGridCellFile());
        // check if this has already been copied locally
        if (filesCopied.containsKey(original)) { // copy already exists in model
          // Only the file name of the copy is stored. The second argument is the negation of
          // relative, as in every setter call in this method.
          basinModel.setGridCellFile(NameUtil.getFileName((String) filesCopied.get(original)), !relative);
        }
        else {
          String copy = NameUtil.resolvePath(this.projectDirectory, NameUtil.getFileName(original));
          // Name conflicts are checked only against copies made during this call, not against
          // files already in the destination folder. Suffixes -2 to -98 are tried in order.
          // Example: a second "precip.dss" from another folder becomes "precip-2.dss", and a third
          // becomes "precip-3.dss".
          if (filesCopied.containsValue(copy)) {
            // a file with the same name has already been added
            // generate unique name until no conflict
            for (int i = 2; i < 99; i++) {
              String fileName = NameUtil.getFileName(original);
              String baseName = NameUtil.getBaseName(fileName);
              String extension = NameUtil.getExtension(fileName);
              String nameIteration = baseName + "-" + Integer.toString(i);
              copy = NameUtil.resolvePath(this.projectDirectory, NameUtil.joinNameAndExtension(nameIteration, extension));
              // check that there is no conflict
              if (!filesCopied.containsValue(copy))
                break;
            }
          }

          try {
            // The entry goes into filesCopied only after copyFile returns. A failed copy is never
            // reused, and a later reference to the same file tries the copy again.
            NameUtil.copyFile(original, copy);
            // store files that were copied so that if they are used again
            // they are the same files and wont be copied again
            filesCopied.put(original, copy);
            // If the copy fails, the grid cell reference is left as it was.
            basinModel.setGridCellFile(NameUtil.getFileName(copy), !relative);
          }
          catch (IOException excpt) {
            Object[] parms = new Object[2];
            parms[0] = original;
            parms[1] = copy;
            // A failure is reported as a note on the display list, with the original and target
            // paths. Processing then moves on to the next reference.
            ErrorProcessor.notifyError(10163, parms, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
          }
        } // end copying grid cell data
      } // end checking grid cell data

      // copy the pictures referenced by the basin elements
      List components = basinModel.getComponentsOfType(ComponentType.UNSPECIFIED);
      // Every component returned for UNSPECIFIED is cast to BasinElement3 without a check.
      for (int i = 0, size = components.size(); i < size; i++) {
        BasinElement3 el = (BasinElement3) components.get(i);
        // The picture path is read with getFlowGageLink and written back with setReferencePicture.
        // An empty string counts as no reference.
        if (el.getFlowGageLink() != null && el.getFlowGageLink().length() > 0) {
          String original = NameUtil.resolvePath(parentDirectory, el.getFlowGageLink());
          if (filesCopied.containsKey(original)) { // copy already exists in model
            // A picture already copied for an earlier element or basin is referred to by the
            // copy's file name.
            el.setReferencePicture(NameUtil.getFileName((String) filesCopied.get(original)), !relative);
          }
          else {
            String copy = NameUtil.resolvePath(this.projectDirectory, NameUtil.getFileName(original));
            if (filesCopied.containsValue(copy)) {
              // a file with the same name has already been added
              // generate unique name until no conflict
              for (int j = 2; j < 99; j++) {
                String fileName = NameUtil.getFileName(original);
                String baseName = NameUtil.getBaseName(fileName);
                String extension = NameUtil.getExtension(fileName);
                String nameIteration = baseName + "-" + Integer.toString(j);
                copy = NameUtil.resolvePath(this.projectDirectory, NameUtil.joinNameAndExtension(nameIteration, extension));
                // check that there is no conflict
                if (!filesCopied.containsValue(copy))
                  break;
              }
            }
            try {
              NameUtil.copyFile(original, copy);
              // store files that were copied so that if they are used again
              // they are the same files and wont be copied again
              filesCopied.put(original, copy);
              el.setReferencePicture(copy, !relative);
            }
            catch (IOException excpt) {
              Object[] parms = new Object[2];
              parms[0] = original;
              parms[1] = copy;
              ErrorProcessor.notifyError(10163, parms, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
            }
          }
        }
      }

      // now copy maps
      BasinContext context = basinModel.getSchematic();

      // maps are copied into the maps folder of the project
      String mapDirectory = NameUtil.resolvePath(this.projectDirectory, "maps");
      // Map copies go into "maps" under projectDirectory. The folder and any missing parents are
      // created before the first copy. mkdirs returns false when the folder already exists, and
      // that result is not checked.
      File dir = new File(mapDirectory);
      // check for directory paths existance
      dir.mkdirs();

      MapObject imageMap = null;
      List mapObjects = context.getMapObjects();
      // A missing or empty map list leaves the schematic's maps untouched, and no replacement list
      // is set.
      if (mapObjects != null && mapObjects.size() > 0) {
        Vector newMapObjs = new Vector();
        for (int i = 0, size = mapObjects.size(); i < size; i++) {
          MapObject mapObj = (MapObject) mapObjects.get(i);
          // Geo, DXF and DLG maps are copied as single files and share one branch.
          if (mapObj instanceof MapGeoMap || mapObj instanceof DxfMap || mapObj instanceof DlgMap) {
            String original = NameUtil.resolvePath(parentDirectory, mapObj.getMapIdentifier().getFile().getPath());
            // A map whose file was already copied is not copied again. A new identifier is built
            // on the existing copy, and the map is re-read from it.
            if (filesCopied.containsKey(original)) { // copy already exists in model
              MapIdentifier mapId = new MapIdentifier((String) filesCopied.get(original));
              mapId.setFile(new HecFileImpl(new FilePath((String) filesCopied.get(original))));
              // The shown state is taken from the old map so that visibility survives the reload.
              mapId.setMapShown(mapObj.getMapIdentifier().getMapShown());
              try {
                // If readMap throws ClassCastException, this map is left out of the new list.
                newMapObjs.add(MapReader.readMap(Hms.getHmsWorkspace(), mapId));
              }
              catch (ClassCastException excpt) {
                // skip this one
              }
            }
            else {
              // The copy's first candidate name is the original file name inside the maps folder.
              String copy = NameUtil.resolvePath(mapDirectory, NameUtil.getFileName(original));
              if (filesCopied.containsValue(copy)) {
                // a file with the same name has already been added
                // generate unique name until no conflict
                for (int j = 2; j < 99; j++) {
                  String fileName = NameUtil.getFileName(original);
                  String baseName = NameUtil.getBaseName(fileName);
                  String extension = NameUtil.getExtension(fileName);
                  String nameIteration = baseName + "-" + Integer.toString(j);
                  copy = NameUtil.resolvePath(this.projectDirectory, NameUtil.joinNameAndExtension(nameIteration, extension));
                  // check that there is no conflict
                  if (!filesCopied.containsValue(copy))
                    break;
                }
              }
              try {
                // The map is re-read only after its file has been copied, so the new map object
                // always refers to the copy.
                NameUtil.copyFile(original, copy);
                // store files that were copied so that if they are used again
                // they are the same files and wont be copied again
                filesCopied.put(original, copy);
                MapIdentifier mapId = new MapIdentifier(copy);
                mapId.setFile(new HecFileImpl(new FilePath(copy)));
                mapId.setMapShown(mapObj.getMapIdentifier().getMapShown());
                try {
                  newMapObjs.add(MapReader.readMap(Hms.getHmsWorkspace(), mapId));
                }
                catch (ClassCastException excpt) {
                  // skip this one
                }
              }
              catch (IOException excpt) {
                Object[] parms = new Object[2];
                parms[0] = original;
                parms[1] = copy;
                ErrorProcessor.notifyError(10163, parms, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
              }
            }
          } // end geo, dxf and dlg maps
          else if (mapObj instanceof MrSidMap) {
            String original = NameUtil.resolvePath(parentDirectory, mapObj.getMapIdentifier().getFile().getPath());
            if (filesCopied.containsKey(original)) { // copy already exists in model
              MapIdentifier mapId = new MapIdentifier((String) filesCopied.get(original));
              mapId.setFile(new HecFileImpl(new FilePath((String) filesCopied.get(original))));
              mapId.setMapShown(mapObj.getMapIdentifier().getMapShown());
              try {
                MapObject reloadedObj = MapReader.readMap(Hms.getHmsWorkspace(), mapId);
                // For MrSid maps, the shown state is set on the identifier before the read and
                // again on the reloaded object's own identifier.
                reloadedObj.getMapIdentifier().setMapShown(mapObj.getMapIdentifier().getMapShown());
                newMapObjs.add(reloadedObj);
              }
              catch (ClassCastException excpt) {
                // skip this one
              }
            }
            else {
              String copy = NameUtil.resolvePath(mapDirectory, NameUtil.getFileName(original));
              if (filesCopied.containsValue(copy)) {
                // a file with the same name has already been added
                // generate unique name until no conflict
                for (int j = 2; j < 99; j++) {
                  String fileName = NameUtil.getFileName(original);
                  String baseName = NameUtil.getBaseName(fileName);
                  String extension = NameUtil.getExtension(fileName);
                  String nameIteration = baseName + "-" + Integer.toString(j);
                  copy = NameUtil.resolvePath(this.projectDirectory, NameUtil.joinNameAndExtension(nameIteration, extension));
                  // check that there is no conflict
                  if (!filesCopied.containsValue(copy))
                    break;
                }
              }
              // copy the main file
              NameUtil.copyFile(new File(original), new File(copy));
              // store files that were copied so that if they are used again
              // they are the same files and wont be copied again
              filesCopied.put(original, copy);
              MapIdentifier mapId = new MapIdentifier(copy);
              mapId.setFile(new HecFileImpl(new FilePath(copy)));
              mapId.setMapShown(mapObj.getMapIdentifier().getMapShown());
              try {
                MapObject reloadedObj = MapReader.readMap(Hms.getHmsWorkspace(), mapId);
                reloadedObj.getMapIdentifier().setMapShown(mapObj.getMapIdentifier().getMapShown());
                newMapObjs.add(reloadedObj);
              }
              catch (ClassCastException excpt) {
                // skip this one
              }
            }
          } // end mrsid maps
          else if (mapObj instanceof AiShapeMap) {
            // copy the files of the shapefile
            String original = NameUtil.resolvePath(parentDirectory, mapObj.getMapIdentifier().getFile().getPath());
            if (filesCopied.containsKey(original)) { // copy already exists in model
              MapIdentifier mapId = new MapIdentifier((String) filesCopied.get(original));
              mapId.setFile(new HecFileImpl(new FilePath((String) filesCopied.get(original))));
              mapId.setMapShown(mapObj.getMapIdentifier().getMapShown());
              try {
                newMapObjs.add(MapReader.readMap(Hms.getHmsWorkspace(), mapId));
              }
              catch (ClassCastException excpt) {
                // skip this one
              }
            }
            else {
              String copy = NameUtil.resolvePath(mapDirectory, NameUtil.getFileName(original));
              if (filesCopied.containsValue(copy)) {
                // a file with the same name has already been added
                // generate unique name until no conflict
                for (int j = 2; j < 99; j++) {
                  String fileName = NameUtil.getFileName(original);
                  String baseName = NameUtil.getBaseName(fileName);
                  String extension = NameUtil.getExtension(fileName);
                  String nameIteration = baseName + "-" + Integer.toString(j);
                  copy = NameUtil.resolvePath(this.projectDirectory, NameUtil.joinNameAndExtension(nameIteration, extension));
                  // check that there is no conflict
                  if (!filesCopied.containsValue(copy))
                    break;
                }
              }
              try {
                // Shapefile maps are copied with copyShapeFiles, not copyFile. A failed copy drops
                // the map without any report, unlike the other branches.
                NameUtil.copyShapeFiles(original, copy);
                // store files that were copied so that if they are used again
                // they are the same files and wont be copied again
                filesCopied.put(original, copy);
                MapIdentifier mapId = new MapIdentifier(copy);
                mapId.setFile(new HecFileImpl(new FilePath(copy)));
                mapId.setMapShown(mapObj.getMapIdentifier().getMapShown());
                try {
                  newMapObjs.add(MapReader.readMap(Hms.getHmsWorkspace(), mapId));
                }
                catch (ClassCastException excpt) {
                  // skip this one
                }
              }
              catch (IOException excpt) {
                // the map is skipped
              }
            }
          } // end shapefile maps
          else if (mapObj instanceof ImageMap) {
            // mapObj should be an imagemap
            // now copy image file and shf
            String original = NameUtil.resolvePath(parentDirectory, mapObj.getMapIdentifier().getFile().getPath());
            // For an image map, the referenced file is an shf whose fifth line names the image.
            // Both the shf and the image are copied.
            if (filesCopied.containsKey(original)) { // copy already exists in model
              MapIdentifier mapId = new MapIdentifier((String) filesCopied.get(original));
              mapId.setFile(new HecFileImpl(new FilePath((String) filesCopied.get(original))));
              mapId.setMapShown(mapObj.getMapIdentifier().getMapShown());
              try {
                newMapObjs.add(MapReader.readMap(Hms.getHmsWorkspace(), mapId));
              }
              catch (ClassCastException excpt) {
              }
            }
            else {
              String copy = NameUtil.resolvePath(mapDirectory, NameUtil.getFileName(original));
              if (filesCopied.containsValue(copy)) {
                // a file with the same name has already been added
                // generate unique name until no conflict
                for (int j = 2; j < 99; j++) {
                  String fileName = NameUtil.getFileName(original);
                  String baseName = NameUtil.getBaseName(fileName);
                  String extension = NameUtil.getExtension(fileName);
                  String nameIteration = baseName + "-" + Integer.toString(j);
                  copy = NameUtil.resolvePath(this.projectDirectory, NameUtil.joinNameAndExtension(nameIteration, extension));
                  // check that there is no conflict
                  if (!filesCopied.containsValue(copy))
                    break;
                }
              }
              try {
                // The shf is copied and recorded first. The image it names is handled after the
                // map is re-read.
                NameUtil.copyFile(original, copy);
                // store files that were copied so that if they are used again
                // they are the same files and wont be copied again
                filesCopied.put(original, copy);
                MapIdentifier mapId = new MapIdentifier(copy);
                mapId.setFile(new HecFileImpl(new FilePath(copy)));
                mapId.setMapShown(mapObj.getMapIdentifier().getMapShown());
                try {
                  newMapObjs.add(MapReader.readMap(Hms.getHmsWorkspace(), mapId));
                }
                catch (ClassCastException excpt) {
                  // skip this one
                }

                // the fifth line of the shf names the image; the image is copied
                // next to the copied shf and referred to by its file name
                File copiedImage = new File(copy);
                // The shf is read back from the copy just made, so the original shf is never
                // modified. FileReader and FileWriter use the platform default charset for both
                // the read and the rewrite.
                FileReader reader = new FileReader(copiedImage);
                BufferedReader breader = new BufferedReader(reader);

                // Only the first five lines are kept. The rewrite below writes these four lines
                // plus a new image line, so anything after the fifth line is not carried into the
                // rewritten shf.
                String lowerLeftNorth = breader.readLine();
                String upperLeftEast = breader.readLine();
                String upperRightNorth = breader.readLine();
                String lowerRightEast = breader.readLine();
                String imageName = breader.readLine();

                // The image path is everything after the first "=" on the fifth line. If there is
                // no "=", indexOf returns -1, so the whole line is taken. Example: "Image
                // URL=C:\maps\dem.tif" gives "C:\maps\dem.tif".
                String path = imageName.substring(imageName.indexOf("=") + 1, imageName.length());
                breader.close();
                // An absolute image path is copied from where it stands. A relative one is
                // resolved against the folder of the original shf, because the copy's folder does
                // not hold the image yet.
                if (new File(path).isAbsolute()) {
                  String imgName = NameUtil.getFileName(path);
                  // Example: copy ".../maps/area.shf" and path "C:\maps\dem.tif" give
                  // ".../maps/dem.tif", next to the copied shf.
                  String nuLocation = NameUtil.resolvePath(NameUtil.getParentPath(copy), imgName);

                  // rewrite the shf to refer to the image by name
                  File shf = new File(copy);
                  // If the copy cannot be written, it keeps its old image line, but the image is
                  // still copied beside it.
                  if (shf.canWrite()) {
                    // FileWriter truncates the copied shf before the five lines are written back.
                    FileWriter writer = new FileWriter(shf);
                    PrintWriter pwriter = new PrintWriter(writer);
                    pwriter.println(lowerLeftNorth);
                    pwriter.println(upperLeftEast);
                    pwriter.println(upperRightNorth);
                    pwriter.println(lowerRightEast);
                    // Only the file name is written, so the shf looks for the image in its own
                    // folder wherever the project lives.
                    pwriter.println("Image URL=" + imgName);
                    pwriter.close();
                  } // end if shf file is writable

                  // The image is copied after the shf is rewritten. An IOException here goes to
                  // the handler below, which reports the shf paths. By then the shf is already
                  // recorded in filesCopied.
                  NameUtil.copyFile(new File(path), new File(nuLocation));

                }
                else {
                  // the image path is relative to the original shf
                  String oldLocation = NameUtil.getFileName(path);
                  // Example: original ".../old/area.shf" with path "img/dem.tif" reads the image
                  // from ".../old/img/dem.tif". The image is written as "dem.tif" next to the
                  // copy, so the subfolder is dropped, matching the rewritten line.
                  String originalImageLocation = NameUtil.resolvePath(NameUtil.getParentPath(original), path);
                  String nuLocation = NameUtil.resolvePath(NameUtil.getParentPath(copy), NameUtil.getFileName(path));

                  // rewrite the shf to refer to the image by name
                  File shf = new File(copy);
                  if (shf.canWrite()) {
                    FileWriter writer = new FileWriter(shf);
                    PrintWriter pwriter = new PrintWriter(writer);
                    pwriter.println(lowerLeftNorth);
                    pwriter.println(upperLeftEast);
                    pwriter.println(upperRightNorth);
                    pwriter.println(lowerRightEast);
                    pwriter.println("Image URL=" + oldLocation);
                    pwriter.close();
                  } // end if shf file is writable

                  NameUtil.copyFile(new File(originalImageLocation), new File(nuLocation));
                }
              }
              catch (IOException excpt) {
                Object[] parms = new Object[2];
                parms[0] = original;
                parms[1] = copy;
                ErrorProcessor.notifyError(10163, parms, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
              }
            }
          } // end image map
        }
        // The schematic's map list is replaced, not merged. Only maps re-read from their copies
        // are kept. A map whose copy failed, whose read threw ClassCastException, or that matched
        // none of the four branches is not in the new list.
        basinModel.getSchematic().setMapObjects(newMapObjs);
      }

      // now handle the other basins of the project
      List tempBasinList = new ArrayList(this.basinList());
      // remove the current basin name from the list
      BasinRef curRef;
      // The open basin is handled in memory above, so it is removed from a copy of the project's
      // list, and the project's own list stays unchanged. The break is needed because size was
      // cached: with 3 refs and a match at index 0, continuing would read index 2 of a 2-element
      // list.
      for (int j = 0, size = tempBasinList.size(); j < size; j++) {
        curRef = (BasinRef) tempBasinList.get(j);
        // Names are matched with the comparator from DataSettings, not with String.equals.
        if (DataSettings.getNameComparator().equals(basinModel.name(), curRef.getName())) {
          // the open basin has already been handled above
          tempBasinList.remove(curRef);
          break;
        }
      }
      // Each remaining basin is loaded from its file under projectDirectory, then localized with
      // the same filesCopied, saved back to that file, and released before the next one loads.
      // Only one extra basin is held in memory at a time.
      for (int n = 0, basinCount = tempBasinList.size(); n < basinCount; n++) {
        curRef = (BasinRef) tempBasinList.get(n);
        Basin tempModel = Basin.loadBasin(NameUtil.resolvePath(this.projectDirectory, curRef.getFilePath()), parentDirectory, DataManager.getModel().getVersion(), true, false);
        // A basin that fails to load (null) is skipped and is not saved.
        if (tempModel != null) {
          //verify grid cell data files
          if (tempModel.getGridCellFile() != null && tempModel.getGridCellFile().length() > 0) {
            String original = NameUtil.resolvePath(parentDirectory, tempModel.getGridCellFile());
            // check if this has already been copied locally
            if (filesCopied.containsKey(original)) { // copy already exists in model
              // A grid cell file already copied for the open basin or an earlier basin is reused
              // by file name.
              tempModel.setGridCellFile(NameUtil.getFileName((String) filesCopied.get(original)), !relative);
            }
            else {
              String copy = NameUtil.resolvePath(this.projectDirectory, NameUtil.getFileName(original));
              if (filesCopied.containsValue(copy)) {
                // a file with the same name has already been added
                // generate unique name until no conflict
                for (int i = 2; i < 99; i++) {
                  String fileName = NameUtil.getFileName(original);
                  String baseName = NameUtil.getBaseName(fileName);
                  String extension = NameUtil.getExtension(fileName);
                  String nameIteration = baseName + "-" + Integer.toString(i);
                  copy = NameUtil.resolvePath(this.projectDirectory, NameUtil.joinNameAndExtension(nameIteration, extension));
                  // check that there is no conflict
                  if (!filesCopied.containsValue(copy))
                    break;
                }
              }

              try {
                NameUtil.copyFile(original, copy);
                // store files that were copied so that if they are used again
                // they are the same files and wont be copied again
                filesCopied.put(original, copy);
                tempModel.setGridCellFile(NameUtil.getFileName(copy), !relative);
              }
              catch (IOException excpt) {
                Object[] parms = new Object[2];
                parms[0] = original;
                parms[1] = copy;
                ErrorProcessor.notifyError(10163, parms, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
              }
            } // end copying grid cell data
          } // end checking grid cell data

          // copy the pictures referenced by the basin elements
          List tempComponents = tempModel.getComponentsOfType(ComponentType.UNSPECIFIED);
          for (int i = 0, size = tempComponents.size(); i < size; i++) {
            BasinElement3 el = (BasinElement3) tempComponents.get(i);
            if (el.getFlowGageLink() != null && el.getFlowGageLink().length() > 0) {
              String original = NameUtil.resolvePath(parentDirectory, el.getFlowGageLink());
              if (filesCopied.containsKey(original)) { // copy already exists in model
                el.setReferencePicture(NameUtil.getFileName((String) filesCopied.get(original)), !relative);
              }
              else {
                String copy = NameUtil.resolvePath(this.projectDirectory, NameUtil.getFileName(original));
                if (filesCopied.containsValue(copy)) {
                  // a file with the same name has already been added
                  // generate unique name until no conflict
                  for (int j = 2; j < 99; j++) {
                    String fileName = NameUtil.getFileName(original);
                    String baseName = NameUtil.getBaseName(fileName);
                    String extension = NameUtil.getExtension(fileName);
                    String nameIteration = baseName + "-" + Integer.toString(j);
                    copy = NameUtil.resolvePath(this.projectDirectory, NameUtil.joinNameAndExtension(nameIteration, extension));
                    // check that there is no conflict
                    if (!filesCopied.containsValue(copy))
                      break;
                  }
                }
                try {
                  NameUtil.copyFile(original, copy);
                  // store files that were copied so that if they are used again
                  // they are the same files and wont be copied again
                  filesCopied.put(original, copy);
                  el.setReferencePicture(NameUtil.getFileName(copy), !relative);
                }
                catch (IOException excpt) {
                  Object[] parms = new Object[2];
                  parms[0] = original;
                  parms[1] = copy;
                  ErrorProcessor.notifyError(10163, parms, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
                }
              }
            }
          }

          // now copy maps
          List tempMapObjects = tempModel.getSchematic().getMapObjects();
          // Maps of the loaded basin follow the same rules as the open basin's maps. Their copies
          // go to the same maps folder, which was created above.
          if (tempMapObjects != null && tempMapObjects.size() > 0) {
            Vector newMapObjs = new Vector();
            for (int i = 0, size = tempMapObjects.size(); i < size; i++) {
              MapObject mapObj = (MapObject) tempMapObjects.get(i);
              if (mapObj instanceof MapGeoMap || mapObj instanceof DxfMap || mapObj instanceof DlgMap) {
                String original = NameUtil.resolvePath(parentDirectory, mapObj.getMapIdentifier().getFile().getPath());
                if (filesCopied.containsKey(original)) { // copy already exists in model
                  MapIdentifier mapId = new MapIdentifier((String) filesCopied.get(original));
                  mapId.setFile(new HecFileImpl(new FilePath((String) filesCopied.get(original))));
                  mapId.setMapShown(mapObj.getMapIdentifier().getMapShown());
                  try {
                    newMapObjs.add(MapReader.readMap(Hms.getHmsWorkspace(), mapId));
                  }
                  catch (ClassCastException excpt) {
                    // skip this one
                  }
                }
                else {
                  String copy = NameUtil.resolvePath(mapDirectory, NameUtil.getFileName(original));
                  if (filesCopied.containsValue(copy)) {
                    // a file with the same name has already been added
                    // generate unique name until no conflict
                    for (int j = 2; j < 99; j++) {
                      String fileName = NameUtil.getFileName(original);
                      String baseName = NameUtil.getBaseName(fileName);
                      String extension = NameUtil.getExtension(fileName);
                      String nameIteration = baseName + "-" + Integer.toString(j);
                      copy = NameUtil.resolvePath(this.projectDirectory, NameUtil.joinNameAndExtension(nameIteration, extension));
                      // check that there is no conflict
                      if (!filesCopied.containsValue(copy))
                        break;
                    }
                  }
                  try {
                    NameUtil.copyFile(original, copy);
                    // store files that were copied so that if they are used again
                    // they are the same files and wont be copied again
                    filesCopied.put(original, copy);
                    MapIdentifier mapId = new MapIdentifier(copy);
                    mapId.setFile(new HecFileImpl(new FilePath(copy)));
                    mapId.setMapShown(mapObj.getMapIdentifier().getMapShown());
                    try {
                      newMapObjs.add(MapReader.readMap(Hms.getHmsWorkspace(), mapId));
                    }
                    catch (ClassCastException excpt) {
                      // skip this one
                    }
                  }
                  catch (IOException excpt) {
                    // In this branch an IOException is printed to standard output with a stack
                    // trace, not reported through ErrorProcessor.
                    System.out.println("File IO Exception: " + copy);
                    System.out.println(excpt.getMessage());
                    excpt.printStackTrace();
                  }
                }
              } // end geo, dxf and dlg maps
              else if (mapObj instanceof MrSidMap) {
                String original = NameUtil.resolvePath(parentDirectory, mapObj.getMapIdentifier().getFile().getPath());
                if (filesCopied.containsKey(original)) { // copy already exists in model
                  MapIdentifier mapId = new MapIdentifier((String) filesCopied.get(original));
                  mapId.setFile(new HecFileImpl(new FilePath((String) filesCopied.get(original))));
                  mapId.setMapShown(mapObj.getMapIdentifier().getMapShown());
                  try {
                    MapObject reloadedObj = MapReader.readMap(Hms.getHmsWorkspace(), mapId);
                    reloadedObj.getMapIdentifier().setMapShown(mapObj.getMapIdentifier().getMapShown());
                    newMapObjs.add(reloadedObj);
                  }
                  catch (ClassCastException excpt) {
                    // skip this one
                  }
                }
                else {
                  String copy = NameUtil.resolvePath(mapDirectory, NameUtil.getFileName(original));
                  if (filesCopied.containsValue(copy)) {
                    // a file with the same name has already been added
                    // generate unique name until no conflict
                    for (int j = 2; j < 99; j++) {
                      String fileName = NameUtil.getFileName(original);
                      String baseName = NameUtil.getBaseName(fileName);
                      String extension = NameUtil.getExtension(fileName);
                      String nameIteration = baseName + "-" + Integer.toString(j);
                      copy = NameUtil.resolvePath(this.projectDirectory, NameUtil.joinNameAndExtension(nameIteration, extension));
                      // check that there is no conflict
                      if (!filesCopied.containsValue(copy))
                        break;
                    }
                  }
                  // copy the main file
                  NameUtil.copyFile(new File(original), new File(copy));
                  // store files that were copied so that if they are used again
                  // they are the same files and wont be copied again
                  filesCopied.put(original, copy);
                  MapIdentifier mapId = new MapIdentifier(copy);
                  mapId.setFile(new HecFileImpl(new FilePath(copy)));
                  mapId.setMapShown(mapObj.getMapIdentifier().getMapShown());
                  try {
                    MapObject reloadedObj = MapReader.readMap(Hms.getHmsWorkspace(), mapId);
                    reloadedObj.getMapIdentifier().setMapShown(mapObj.getMapIdentifier().getMapShown());
                    newMapObjs.add(reloadedObj);
                  }
                  catch (ClassCastException excpt) {
                    // skip this one
                  }
                }
              } // end mrsid maps
              else if (mapObj instanceof AiShapeMap) {
                // copy the files of the shapefile
                String original = NameUtil.resolvePath(parentDirectory, mapObj.getMapIdentifier().getFile().getPath());
                if (filesCopied.containsKey(original)) { // copy already exists in model
                  MapIdentifier mapId = new MapIdentifier((String) filesCopied.get(original));
                  mapId.setFile(new HecFileImpl(new FilePath((String) filesCopied.get(original))));
                  mapId.setMapShown(mapObj.getMapIdentifier().getMapShown());
                  try {
                    newMapObjs.add(MapReader.readMap(Hms.getHmsWorkspace(), mapId));
                  }
                  catch (ClassCastException excpt) {
                    // skip this one
                  }
                }
                else {
                  String copy = NameUtil.resolvePath(mapDirectory, NameUtil.getFileName(original));
                  if (filesCopied.containsValue(copy)) {
                    // a file with the same name has already been added
                    // generate unique name until no conflict
                    for (int j = 2; j < 99; j++) {
                      String fileName = NameUtil.getFileName(original);
                      String baseName = NameUtil.getBaseName(fileName);
                      String extension = NameUtil.getExtension(fileName);
                      String nameIteration = baseName + "-" + Integer.toString(j);
                      copy = NameUtil.resolvePath(this.projectDirectory, NameUtil.joinNameAndExtension(nameIteration, extension));
                      // check that there is no conflict
                      if (!filesCopied.containsValue(copy))
                        break;
                    }
                  }
                  try {
                    NameUtil.copyShapeFiles(original, copy);
                    // store files that were copied so that if they are used again
                    // they are the same files and wont be copied again
                    filesCopied.put(original, copy);
                    MapIdentifier mapId = new MapIdentifier(copy);
                    mapId.setFile(new HecFileImpl(new FilePath(copy)));
                    mapId.setMapShown(mapObj.getMapIdentifier().getMapShown());
                    try {
                      newMapObjs.add(MapReader.readMap(Hms.getHmsWorkspace(), mapId));
                    }
                    catch (ClassCastException excpt) {
                      // skip this one
                    }
                  }
                  catch (IOException excpt) {
                    // the map is skipped
                  }
                }
              } // end shapefile maps
              else if (mapObj instanceof ImageMap) {
                // mapObj should be an imagemap
                // now copy image file and shf
                String original = NameUtil.resolvePath(parentDirectory, mapObj.getMapIdentifier().getFile().getPath());
                if (filesCopied.containsKey(original)) { // copy already exists in model
                  MapIdentifier mapId = new MapIdentifier((String) filesCopied.get(original));
                  mapId.setFile(new HecFileImpl(new FilePath((String) filesCopied.get(original))));
                  mapId.setMapShown(mapObj.getMapIdentifier().getMapShown());
                  try {
                    newMapObjs.add(MapReader.readMap(Hms.getHmsWorkspace(), mapId));
                  }
                  catch (ClassCastException excpt) {
                  }
                }
                else {
                  String copy = NameUtil.resolvePath(mapDirectory, NameUtil.getFileName(original));
                  if (filesCopied.containsValue(copy)) {
                    // a file with the same name has already been added
                    // generate unique name until no conflict
                    for (int j = 2; j < 99; j++) {
                      String fileName = NameUtil.getFileName(original);
                      String baseName = NameUtil.getBaseName(fileName);
                      String extension = NameUtil.getExtension(fileName);
                      String nameIteration = baseName + "-" + Integer.toString(j);
                      copy = NameUtil.resolvePath(this.projectDirectory, NameUtil.joinNameAndExtension(nameIteration, extension));
                      // check that there is no conflict
                      if (!filesCopied.containsValue(copy))
                        break;
                    }
                  }
                  try {
                    NameUtil.copyFile(original, copy);
                    // store files that were copied so that if they are used again
                    // they are the same files and wont be copied again
                    filesCopied.put(original, copy);
                    MapIdentifier mapId = new MapIdentifier(copy);
                    mapId.setFile(new HecFileImpl(new FilePath(copy)));
                    mapId.setMapShown(mapObj.getMapIdentifier().getMapShown());
                    try {
                      newMapObjs.add(MapReader.readMap(Hms.getHmsWorkspace(), mapId));
                    }
                    catch (ClassCastException excpt) {
                      // skip this one
                    }

                    // the fifth line of the shf names the image; the image is copied
                    // next to the copied shf and referred to by its file name
                    File copiedImage = new File(copy);
                    FileReader reader = new FileReader(copiedImage);
                    BufferedReader breader = new BufferedReader(reader);

                    String lowerLeftNorth = breader.readLine();
                    String upperLeftEast = breader.readLine();
                    String upperRightNorth = breader.readLine();
                    String lowerRightEast = breader.readLine();
                    String imageName = breader.readLine();

                    String path = imageName.substring(imageName.indexOf("=") + 1, imageName.length());
                    breader.close();
                    if (new File(path).isAbsolute()) {
                      String imgName = NameUtil.getFileName(path);
                      String nuLocation = NameUtil.resolvePath(NameUtil.getParentPath(copy), imgName);

                      // rewrite the shf to refer to the image by name
                      File shf = new File(copy);
                      if (shf.canWrite()) {
                        FileWriter writer = new FileWriter(shf);
                        PrintWriter pwriter = new PrintWriter(writer);
                        pwriter.println(lowerLeftNorth);
                        pwriter.println(upperLeftEast);
                        pwriter.println(upperRightNorth);
                        pwriter.println(lowerRightEast);
                        pwriter.println("Image URL=" + imgName);
                        pwriter.close();
                      } // end if shf file is writable

                      NameUtil.copyFile(new File(path), new File(nuLocation));
                    }
                    else {
                      // the image path is relative to the original shf
                      String oldLocation = NameUtil.getFileName(path);
                      String originalImageLocation = NameUtil.resolvePath(NameUtil.getParentPath(original), path);
                      String nuLocation = NameUtil.resolvePath(NameUtil.getParentPath(copy), NameUtil.getFileName(path));

                      // rewrite the shf to refer to the image by name
                      File shf = new File(copy);
                      if (shf.canWrite()) {
                        FileWriter writer = new FileWriter(shf);
                        PrintWriter pwriter = new PrintWriter(writer);
                        pwriter.println(lowerLeftNorth);
                        pwriter.println(upperLeftEast);
                        pwriter.println(upperRightNorth);
                        pwriter.println(lowerRightEast);
                        pwriter.println("Image URL=" + oldLocation);
                        pwriter.close();
                      } // end if shf file is writable

                      NameUtil.copyFile(new File(originalImageLocation), new File(nuLocation));
                    }
                  }
                  catch (IOException excpt) {
                    Object[] parms = new Object[2];
                    parms[0] = original;
                    parms[1] = copy;
                    ErrorProcessor.notifyError(10163, parms, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
                  }
                }
              } // end image map
            }
            // The loaded basin's maps are replaced with the re-read list before the basin is
            // saved.
            tempModel.getSchematic().setMapObjects(newMapObjs);
          }

          // The basin is saved to the same file it was loaded from, so the new references persist.
          // The open basin is not saved by this method.
          tempModel.saveValues(NameUtil.resolvePath(this.projectDirectory, curRef.getFilePath()));

          // clear out the memory originally used on the model (the component model)
          tempModel.releaseReferences();
          tempModel = null;
        } // end processing the loaded basin
      } // end going through the list of basins

    } // end if basin is present for this project
    else {
      // no basin is open: handle every basin of the project
      List tempBasinList = this.basinList();
      // With no open basin, every basin of the project is loaded from disk. The list is not
      // modified, so it is iterated directly.
      BasinRef curRef;
      for (int n = 0, basinCount = tempBasinList.size(); n < basinCount; n++) {
        curRef = (BasinRef) tempBasinList.get(n);
        // The basin file is resolved under projectDirectory, while the files it refers to are
        // resolved against parentDirectory.
        Basin tempModel = Basin.loadBasin(NameUtil.resolvePath(this.projectDirectory, curRef.getFilePath()), parentDirectory, DataManager.getModel().getVersion(), true, false);
        if (tempModel != null) {
          //verify grid cell data files
          if (tempModel.getGridCellFile() != null && tempModel.getGridCellFile().length() > 0) {
            String original = NameUtil.resolvePath(parentDirectory, tempModel.getGridCellFile());
            // check if this has already been copied locally
            if (filesCopied.containsKey(original)) { // copy already exists in model
              // The file name of an earlier copy is reused, so basins that share a file also share
              // one copy.
              tempModel.setGridCellFile(NameUtil.getFileName(((String) filesCopied.get(original))), !relative);
            }
            else {
              String copy = NameUtil.resolvePath(this.projectDirectory, NameUtil.getFileName(original));
              if (filesCopied.containsValue(copy)) {
                // a file with the same name has already been added
                // generate unique name until no conflict
                for (int i = 2; i < 99; i++) {
                  String fileName = NameUtil.getFileName(original);
                  String baseName = NameUtil.getBaseName(fileName);
                  String extension = NameUtil.getExtension(fileName);
                  String nameIteration = baseName + "-" + Integer.toString(i);
                  copy = NameUtil.resolvePath(this.projectDirectory, NameUtil.joinNameAndExtension(nameIteration, extension));
                  // check that there is no conflict
                  if (!filesCopied.containsValue(copy))
                    break;
                }
              }

              try {
                NameUtil.copyFile(original, copy);
                // store files that were copied so that if they are used again
                // they are the same files and wont be copied again
                filesCopied.put(original, copy);
                tempModel.setGridCellFile(NameUtil.getFileName(copy), !relative);
              }
              catch (IOException excpt) {
                Object[] parms = new Object[2];
                parms[0] = original;
                parms[1] = copy;
                ErrorProcessor.notifyError(10163, parms, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
              }
            } // end copying grid cell data
          } // end checking grid cell data
          // copy the pictures referenced by the basin elements
          List components = tempModel.getComponentsOfType(ComponentType.UNSPECIFIED);
          for (int i = 0, size = components.size(); i < size; i++) {
            BasinElement3 el = (BasinElement3) components.get(i);
            if (el.getFlowGageLink() != null && el.getFlowGageLink().length() > 0) {
              String original = NameUtil.resolvePath(parentDirectory, el.getFlowGageLink());
              if (filesCopied.containsKey(original)) { // copy already exists in model
                el.setReferencePicture(NameUtil.getFileName(((String) filesCopied.get(original))), !relative);
              }
              else {
                String copy = NameUtil.resolvePath(this.projectDirectory, NameUtil.getFileName(original));
                if (filesCopied.containsValue(copy)) {
                  // a file with the same name has already been added
                  // generate unique name until no conflict
                  for (int k = 2; k < 99; k++) {
                    String fileName = NameUtil.getFileName(original);
                    String baseName = NameUtil.getBaseName(fileName);
                    String extension = NameUtil.getExtension(fileName);
                    String nameIteration = baseName + "-" + Integer.toString(k);
                    copy = NameUtil.resolvePath(this.projectDirectory, NameUtil.joinNameAndExtension(nameIteration, extension));
                    // check that there is no conflict
                    if (!filesCopied.containsValue(copy))
                      break;
                  }
                }
                try {
                  NameUtil.copyFile(original, copy);
                  // store files that were copied so that if they are used again
                  // they are the same files and wont be copied again
                  filesCopied.put(original, copy);
                  el.setReferencePicture(NameUtil.getFileName(copy), !relative);
                }
                catch (IOException excpt) {
                  Object[] parms = new Object[2];
                  parms[0] = original;
                  parms[1] = copy;
                  ErrorProcessor.notifyError(10163, parms, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
                }
              }
            }
          }

          // now copy maps
          BasinContext context = tempModel.getSchematic();

          // maps are copied into the maps folder of the project
          String mapDirectory = NameUtil.resolvePath(this.projectDirectory, "maps");
          // The maps folder is created again for each basin. mkdirs does nothing when the folder
          // already exists.
          File dir = new File(mapDirectory);
          // check for directory paths existance
          dir.mkdirs();

          MapObject imageMap = null;
          List mapObjects = context.getMapObjects();
          if (mapObjects != null && mapObjects.size() > 0) {
            Vector newMapObjs = new Vector();
            for (int i = 0, size = mapObjects.size(); i < size; i++) {
              MapObject mapObj = (MapObject) mapObjects.get(i);
              if (mapObj instanceof MapGeoMap || mapObj instanceof DxfMap || mapObj instanceof DlgMap) {
                String original = NameUtil.resolvePath(parentDirectory, mapObj.getMapIdentifier().getFile().getPath());
                if (filesCopied.containsKey(original)) { // copy already exists in model
                  MapIdentifier mapId = new MapIdentifier((String) filesCopied.get(original));
                  mapId.setFile(new HecFileImpl(new FilePath((String) filesCopied.get(original))));
                  mapId.setMapShown(mapObj.getMapIdentifier().getMapShown());
                  try {
                    // In this branch the shown state is reapplied on the reloaded object for every
                    // map type, not only MrSid.
                    MapObject reloadedObj = MapReader.readMap(Hms.getHmsWorkspace(), mapId);
                    reloadedObj.getMapIdentifier().setMapShown(mapObj.getMapIdentifier().getMapShown());
                    newMapObjs.add(reloadedObj);
                  }
                  catch (ClassCastException excpt) {
                    // skip this one
                  }
                }
                else {
                  String copy = NameUtil.resolvePath(mapDirectory, NameUtil.getFileName(original));
                  if (filesCopied.containsValue(copy)) {
                    // a file with the same name has already been added
                    // generate unique name until no conflict
                    for (int j = 2; j < 99; j++) {
                      String fileName = NameUtil.getFileName(original);
                      String baseName = NameUtil.getBaseName(fileName);
                      String extension = NameUtil.getExtension(fileName);
                      String nameIteration = baseName + "-" + Integer.toString(j);
                      copy = NameUtil.resolvePath(this.projectDirectory, NameUtil.joinNameAndExtension(nameIteration, extension));
                      // check that there is no conflict
                      if (!filesCopied.containsValue(copy))
                        break;
                    }
                  }
                  try {
                    NameUtil.copyFile(original, copy);
                    // store files that were copied so that if they are used again
                    // they are the same files and wont be copied again
                    filesCopied.put(original, copy);
                    MapIdentifier mapId = new MapIdentifier(copy);
                    mapId.setFile(new HecFileImpl(new FilePath(copy)));
                    mapId.setMapShown(mapObj.getMapIdentifier().getMapShown());
                    try {
                      MapObject reloadedObj = MapReader.readMap(Hms.getHmsWorkspace(), mapId);
                      reloadedObj.getMapIdentifier().setMapShown(mapObj.getMapIdentifier().getMapShown());
                      newMapObjs.add(reloadedObj);
                    }
                    catch (ClassCastException excpt) {
                      // skip this one
                    }
                  }
                  catch (IOException excpt) {
                    Object[] parms = new Object[2];
                    parms[0] = original;
                    parms[1] = copy;
                    ErrorProcessor.notifyError(10163, parms, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
                  }
                }
              } // end geo, dxf and dlg maps
              else if (mapObj instanceof MrSidMap) {
                String original = NameUtil.resolvePath(parentDirectory, mapObj.getMapIdentifier().getFile().getPath());
                if (filesCopied.containsKey(original)) { // copy already exists in model
                  MapIdentifier mapId = new MapIdentifier((String) filesCopied.get(original));
                  mapId.setFile(new HecFileImpl(new FilePath((String) filesCopied.get(original))));
                  mapId.setMapShown(mapObj.getMapIdentifier().getMapShown());
                  try {
                    MapObject reloadedObj = MapReader.readMap(Hms.getHmsWorkspace(), mapId);
                    reloadedObj.getMapIdentifier().setMapShown(mapObj.getMapIdentifier().getMapShown());
                    newMapObjs.add(reloadedObj);
                  }
                  catch (ClassCastException excpt) {
                    // skip this one
                  }
                }
                else {
                  String copy = NameUtil.resolvePath(mapDirectory, NameUtil.getFileName(original));
                  if (filesCopied.containsValue(copy)) {
                    // a file with the same name has already been added
                    // generate unique name until no conflict
                    for (int j = 2; j < 99; j++) {
                      String fileName = NameUtil.getFileName(original);
                      String baseName = NameUtil.getBaseName(fileName);
                      String extension = NameUtil.getExtension(fileName);
                      String nameIteration = baseName + "-" + Integer.toString(j);
                      copy = NameUtil.resolvePath(this.projectDirectory, NameUtil.joinNameAndExtension(nameIteration, extension));
                      // check that there is no conflict
                      if (!filesCopied.containsValue(copy))
                        break;
                    }
                  }
                  // copy the main file
                  NameUtil.copyFile(new File(original), new File(copy));
                  // store files that were copied so that if they are used again
                  // they are the same files and wont be copied again
                  filesCopied.put(original, copy);
                  MapIdentifier mapId = new MapIdentifier(copy);
                  mapId.setFile(new HecFileImpl(new FilePath(copy)));
                  mapId.setMapShown(mapObj.getMapIdentifier().getMapShown());
                  try {
                    MapObject reloadedObj = MapReader.readMap(Hms.getHmsWorkspace(), mapId);
                    reloadedObj.getMapIdentifier().setMapShown(mapObj.getMapIdentifier().getMapShown());
                    newMapObjs.add(reloadedObj);
                  }
                  catch (ClassCastException excpt) {
                    // skip this one
                  }
                }
              } // end mrsid maps
              else if (mapObj instanceof AiShapeMap) {
                // copy the files of the shapefile
                String original = NameUtil.resolvePath(parentDirectory, mapObj.getMapIdentifier().getFile().getPath());
                if (filesCopied.containsKey(original)) { // copy already exists in model
                  MapIdentifier mapId = new MapIdentifier((String) filesCopied.get(original));
                  mapId.setFile(new HecFileImpl(new FilePath((String) filesCopied.get(original))));
                  mapId.setMapShown(mapObj.getMapIdentifier().getMapShown());
                  try {
                    MapObject reloadedObj = MapReader.readMap(Hms.getHmsWorkspace(), mapId);
                    reloadedObj.getMapIdentifier().setMapShown(mapObj.getMapIdentifier().getMapShown());
                    newMapObjs.add(reloadedObj);
                  }
                  catch (ClassCastException excpt) {
                    // skip this one
                  }
                }
                else {
                  String copy = NameUtil.resolvePath(mapDirectory, NameUtil.getFileName(original));
                  if (filesCopied.containsValue(copy)) {
                    // a file with the same name has already been added
                    // generate unique name until no conflict
                    for (int j = 2; j < 99; j++) {
                      String fileName = NameUtil.getFileName(original);
                      String baseName = NameUtil.getBaseName(fileName);
                      String extension = NameUtil.getExtension(fileName);
                      String nameIteration = baseName + "-" + Integer.toString(j);
                      copy = NameUtil.resolvePath(this.projectDirectory, NameUtil.joinNameAndExtension(nameIteration, extension));
                      // check that there is no conflict
                      if (!filesCopied.containsValue(copy))
                        break;
                    }
                  }
                  try {
                    // As above, a failed shapefile copy drops the map silently.
                    NameUtil.copyShapeFiles(original, copy);
                    // store files that were copied so that if they are used again
                    // they are the same files and wont be copied again
                    filesCopied.put(original, copy);
                    MapIdentifier mapId = new MapIdentifier(copy);
                    mapId.setFile(new HecFileImpl(new FilePath(copy)));
                    mapId.setMapShown(mapObj.getMapIdentifier().getMapShown());
                    try {
                      newMapObjs.add(MapReader.readMap(Hms.getHmsWorkspace(), mapId));
                    }
                    catch (ClassCastException excpt) {
                      // skip this one
                    }
                  }
                  catch (IOException excpt) {
                    // the map is skipped
                  }
                }
              } // end shapefile maps
              else if (mapObj instanceof ImageMap) {
                // mapObj should be an imagemap
                // now copy image file and shf
                String original = NameUtil.resolvePath(parentDirectory, mapObj.getMapIdentifier().getFile().getPath());
                if (filesCopied.containsKey(original)) { // copy already exists in model
                  MapIdentifier mapId = new MapIdentifier((String) filesCopied.get(original));
                  mapId.setFile(new HecFileImpl(new FilePath((String) filesCopied.get(original))));
                  mapId.setMapShown(mapObj.getMapIdentifier().getMapShown());
                  try {
                    MapObject reloadedObj = MapReader.readMap(Hms.getHmsWorkspace(), mapId);
                    reloadedObj.getMapIdentifier().setMapShown(mapObj.getMapIdentifier().getMapShown());
                    newMapObjs.add(reloadedObj);
                  }
                  catch (ClassCastException excpt) {
                  }
                }
                else {
                  String copy = NameUtil.resolvePath(mapDirectory, NameUtil.getFileName(original));
                  if (filesCopied.containsValue(copy)) {
                    // a file with the same name has already been added
                    // generate unique name until no conflict
                    for (int j = 2; j < 99; j++) {
                      String fileName = NameUtil.getFileName(original);
                      String baseName = NameUtil.getBaseName(fileName);
                      String extension = NameUtil.getExtension(fileName);
                      String nameIteration = baseName + "-" + Integer.toString(j);
                      copy = NameUtil.resolvePath(this.projectDirectory, NameUtil.joinNameAndExtension(nameIteration, extension));
                      // check that there is no conflict
                      if (!filesCopied.containsValue(copy))
                        break;
                    }
                  }
                  try {
                    NameUtil.copyFile(original, copy);
                    // store files that were copied so that if they are used again
                    // they are the same files and wont be copied again
                    filesCopied.put(original, copy);
                    MapIdentifier mapId = new MapIdentifier(copy);
                    mapId.setFile(new HecFileImpl(new FilePath(copy)));
                    mapId.setMapShown(mapObj.getMapIdentifier().getMapShown());
                    try {
                      MapObject reloadedObj = MapReader.readMap(Hms.getHmsWorkspace(), mapId);
                      reloadedObj.getMapIdentifier().setMapShown(mapObj.getMapIdentifier().getMapShown());
                      newMapObjs.add(reloadedObj);
                    }
                    catch (ClassCastException excpt) {
                      // skip this one
                    }

                    // the fifth line of the shf names the image; the image is copied
                    // next to the copied shf and referred to by its file name
                    File copiedImage = new File(copy);
                    FileReader reader = new FileReader(copiedImage);
                    BufferedReader breader = new BufferedReader(reader);

                    String lowerLeftNorth = breader.readLine();
                    String upperLeftEast = breader.readLine();
                    String upperRightNorth = breader.readLine();
                    String lowerRightEast = breader.readLine();
                    String imageName = breader.readLine();

                    String path = imageName.substring(imageName.indexOf("=") + 1, imageName.length());
                    breader.close();
                    // Same image handling as for the open basin: an absolute path is copied as is,
                    // and a relative path is resolved against the original shf's folder.
                    if (new File(path).isAbsolute()) {
                      String imgName = NameUtil.getFileName(path);
                      String nuLocation = NameUtil.resolvePath(NameUtil.getParentPath(copy), imgName);

                      // rewrite the shf to refer to the image by name
                      File shf = new File(copy);
                      if (shf.canWrite()) {
                        FileWriter writer = new FileWriter(shf);
                        PrintWriter pwriter = new PrintWriter(writer);
                        pwriter.println(lowerLeftNorth);
                        pwriter.println(upperLeftEast);
                        pwriter.println(upperRightNorth);
                        pwriter.println(lowerRightEast);
                        pwriter.println("Image URL=" + imgName);
                        pwriter.close();
                      } // end if shf file is writable

                      NameUtil.copyFile(new File(path), new File(nuLocation));
                    }
                    else {
                      // the image path is relative to the original shf
                      String oldLocation = NameUtil.getFileName(path);
                      String originalImageLocation = NameUtil.resolvePath(NameUtil.getParentPath(original), path);
                      String nuLocation = NameUtil.resolvePath(NameUtil.getParentPath(copy), NameUtil.getFileName(path));

                      // rewrite the shf to refer to the image by name
                      File shf = new File(copy);
                      if (shf.canWrite()) {
                        FileWriter writer = new FileWriter(shf);
                        PrintWriter pwriter = new PrintWriter(writer);
                        pwriter.println(lowerLeftNorth);
                        pwriter.println(upperLeftEast);
                        pwriter.println(upperRightNorth);
                        pwriter.println(lowerRightEast);
                        pwriter.println("Image URL=" + oldLocation);
                        pwriter.close();
                      } // end if shf file is writable

                      NameUtil.copyFile(new File(originalImageLocation), new File(nuLocation));
                    }
                  }
                  catch (IOException excpt) {
                    Object[] parms = new Object[2];
                    parms[0] = original;
                    parms[1] = copy;
                    ErrorProcessor.notifyError(10163, parms, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
                  }
                }
              } // end image map
            }
            // Replaces this basin's maps with the re-read list before the save below.
            tempModel.getSchematic().setMapObjects(newMapObjs);
          }

          // The save writes the new grid cell, picture and map references back to the basin's own
          // file.
          tempModel.saveValues(NameUtil.resolvePath(this.projectDirectory, curRef.getFilePath()));

          // clear out the memory originally used on the model (the component model)
          tempModel.releaseReferences();
          tempModel = null;
        } // end processing the loaded basin
      } // end going through the list of basins
    }
  }
}
