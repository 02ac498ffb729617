/*
 * Copies one basin's dynamic canopy settings from the model into the matching row or rows of the
 * editor table. run does nothing when the owner editor is cancelled or when the named element is
 * not found. Otherwise it scans column 0 for the basin's row. Under a kinematic wave transform it
 * matches the basin name followed by the plane 1 text and also fills the next row from the plane 2
 * canopy; otherwise it matches the basin name alone. Each filled cell gets a displayed and an
 * initial value, and the table is repainted only when a row matched.
 */
package hms.gui.global;

import hms.ResourceLoader;
import hms.gui.table.model.DurationTableModel;
import hms.model.basin.BasinModel;
import hms.model.basin.canopy.EditableTree;
import hms.model.basin.canopy.CanopyLabelObserver;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.canopy.CanopyMethodSource;
import hms.model.basin.canopy.CanopyObserver;
import hms.model.basin.canopy.CanopyTextObserver;
import hms.model.basin.canopy.CropCoefficientMethod;
import hms.model.basin.canopy.FixedStorageCanopy;
import hms.model.basin.canopy.InterceptionCapacityMethod;
import hms.model.basin.transform.TransformMethod;
import hms.model.basin.transform.TransformParameters;
import hms.model.data.DataSettings;

class DynamicCanopyRowFiller implements Runnable {
    /**
     * owner supplies the cancelled flag, currentBasin for the lookup and the table that is filled.
     */
    final DynamicCanopyEditor owner;

    /**
     * basinName is both the element looked up in currentBasin and the row label matched outside
     * kinematic wave.
     */
    private final String basinName;

    DynamicCanopyRowFiller(DynamicCanopyEditor dialog, String basinName) {
        this.owner = dialog;
        this.basinName = basinName;
    }

    @Override
    public void run() {
        // need to ignore events that occur after Cancel is pressed
        if (owner.cancelled)
            return;
        // A null lookup ends run with no change; a non-null element that is not a BasinModel would
        // throw ClassCastException at this cast.
        BasinModel basin = (BasinModel)owner.currentBasin.getElement(basinName);
        if (basin != null) {
            // Cells are addressed as (value, row, column): column 1 holds initial storage, 2
            // storage capacity, 3 the crop coefficient method label, 4 the gage name and 5 the
            // grid name, with the row label in column 0.
            DurationTableModel model = (DurationTableModel)owner.table.getModel();
            // n is read once. Both match branches repaint and return, so at most one basin is
            // filled per run: one row, or two under kinematic wave.
            for (int i = 0, n = model.getRowCount(); i < n; i++) {
                String entry = (String)model.getValueAt(i, 0);
                // The transform method is the same for every row, yet it is checked on each row;
                // it decides which label form has to match.
                if (basin.getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE)) {
                    // Example: for a basin named Sub1 the matching label is Sub1, then one space,
                    // then the Global_Plane1 resource text.
                    String s = basin.getName() + " " + ResourceLoader.getString("Global_Plane1");
                    // Only a comparator result of 0 counts as a match, so the rule for equal names
                    // is set by DataSettings' name comparator.
                    if (DataSettings.getNameComparator().compare(entry, s) == 0) {
                        // canopy interception
                        CanopyObserver canopy = (CanopyObserver)basin.getCanopy(CanopyMethod.DYNAMIC);
                        // The dynamic canopy is cast to CanopyObserver; whether initial storage
                        // has a value decides between its text and an empty cell.
                        if (canopy.getInitialStorage().hasValue()) {
                            // The initial and displayed values take the same text, so a freshly
                            // filled cell starts equal to its initial value.
                            model.setInitialValue(canopy.getInitialStorage().toString(), i, 1);
                            model.setValueAt(canopy.getInitialStorage().toString(), i, 1);
                        } else {
                            // After this empty fill, the length check below puts the storage's
                            // toString text into the displayed cell only, so the initial value
                            // stays empty while the cell shows that text.
                            model.setInitialValue(new String(), i, 1);
                            model.setValueAt(new String(), i, 1);
                        }
                        // set default text if necessary
                        if (((String)model.getValueAt(i, 1)).length() < 1)
                            model.setValueAt(canopy.getInitialStorage().toString(), i, 1);
                        // storage type
                        CanopyMethodSource storage = canopy.getStorageMethod();
                        // Capacity is written only for the FIXED storage method, after the cast to
                        // FixedStorageCanopy; for any other method column 2 keeps whatever it
                        // already held.
                        if (storage.getMethod().equals(InterceptionCapacityMethod.FIXED)) {
                            FixedStorageCanopy capacity = (FixedStorageCanopy)storage;
                            // storage capacity
                            if (capacity.getRange().hasValue()) {
                                model.setInitialValue(capacity.getRange().toString(), i, 2);
                                model.setValueAt(capacity.getRange().toString(), i, 2);
                            } else {
                                model.setInitialValue(new String(), i, 2);
                                model.setValueAt(new String(), i, 2);
                            }
                            // set default text if necessary
                            if (((String)model.getValueAt(i, 2)).length() < 1)
                                model.setValueAt(capacity.getRange().toString(), i, 2);
                        }

                        // crop coefficient
                        EditableTree cropCoefficient = canopy.getCropCoefficient();
                        // TIME_SERIES puts the gage label in column 3. Column 4 gets the gage
                        // name, or the no-gage text when the name is null or empty, and column 5
                        // is cleared.
                        if (cropCoefficient.getMethod().equals(CropCoefficientMethod.TIME_SERIES)) {
                            CanopyLabelObserver gageCoefficient = (CanopyLabelObserver)cropCoefficient;
                            model.setValueAt(ResourceLoader.getString("Global_DynamicCanopy_DataMethod_Gage"), i, 3);
                            model.setInitialValue(ResourceLoader.getString("Global_DynamicCanopy_DataMethod_Gage"), i, 3);
                            // The null test comes first, so length is called only on a non-null
                            // name.
                            if (gageCoefficient.getCropCoefficientGageName() != null && gageCoefficient.getCropCoefficientGageName().length() > 0) {
                                model.setValueAt(gageCoefficient.getCropCoefficientGageName(), i, 4);
                                model.setInitialValue(gageCoefficient.getCropCoefficientGageName(), i, 4);
                            } else {
                                model.setValueAt(ResourceLoader.getString("Global_DynamicCanopy_NoGage"), i, 4);
                                model.setInitialValue(ResourceLoader.getString("Global_DynamicCanopy_NoGage"), i, 4);
                            }
                            model.setValueAt(new String(), i, 5);
                            model.setInitialValue(new String(), i, 5);
                        } else if (cropCoefficient.getMethod().equals(CropCoefficientMethod.VARIABLE_GRID)) {
                            CanopyTextObserver gridCoefficient = (CanopyTextObserver)cropCoefficient;
                            model.setValueAt(ResourceLoader.getString("Global_DynamicCanopy_DataMethod_Grid"), i, 3);
                            model.setInitialValue(ResourceLoader.getString("Global_DynamicCanopy_DataMethod_Grid"), i, 3);
                            model.setValueAt(new String(), i, 4);
                            model.setInitialValue(new String(), i, 4);
                            if (gridCoefficient.getCropCoefficientGridName() != null && gridCoefficient.getCropCoefficientGridName().length() > 0) {
                                model.setValueAt(gridCoefficient.getCropCoefficientGridName(), i, 5);
                                model.setInitialValue(gridCoefficient.getCropCoefficientGridName(), i, 5);
                            } else {
                                model.setValueAt(ResourceLoader.getString("Global_DynamicCanopy_NoGrid"), i, 5);
                                model.setInitialValue(ResourceLoader.getString("Global_DynamicCanopy_NoGrid"), i, 5);
                            }
                        }


                        // The plane 2 values go into row i + 1, the row right after the matched
                        // plane 1 row. The transform is cast to TransformParameters, and the plane
                        // is read with index 2.
                        TransformParameters transformParams = (TransformParameters)basin.getTransform();
                        // Plane 2 is filled only when its area value is above 0.0. An area of 0.0
                        // or less goes to the else branch, which blanks row i + 1.
                        if (transformParams.getPlane(2).getArea().getValue().value() > 0.0) {
                            // canopy interception
                            CanopyObserver canopy2 = (CanopyObserver)basin.getPlane2Canopy(CanopyMethod.DYNAMIC);
                            if (canopy2.getInitialStorage().hasValue()) {
                                model.setInitialValue(canopy2.getInitialStorage().toString(), i + 1, 1);
                                model.setValueAt(canopy2.getInitialStorage().toString(), i + 1, 1);
                            } else {
                                model.setInitialValue(new String(), i + 1, 1);
                                model.setValueAt(new String(), i + 1, 1);
                            }
                            // set default text if necessary
                            if (((String)model.getValueAt(i + 1, 1)).length() < 1)
                                model.setValueAt(canopy2.getInitialStorage().toString(), i + 1, 1);
                            // storage type
                            CanopyMethodSource storage2 = canopy2.getStorageMethod();
                            // As on plane 1, the plane 2 capacity is written only for FIXED
                            // storage, and otherwise column 2 of row i + 1 is left unchanged.
                            if (storage2.getMethod().equals(InterceptionCapacityMethod.FIXED)) {
                                FixedStorageCanopy capacity2 = (FixedStorageCanopy)storage2;
                                // storage capacity
                                if (capacity2.getRange().hasValue()) {
                                    model.setInitialValue(capacity2.getRange().toString(), i + 1, 2);
                                    model.setValueAt(capacity2.getRange().toString(), i + 1, 2);
                                } else {
                                    model.setInitialValue(new String(), i + 1, 2);
                                    model.setValueAt(new String(), i + 1, 2);
                                }
                                // set default text if necessary
                                if (((String)model.getValueAt(i + 1, 2)).length() < 1)
                                    model.setValueAt(capacity2.getRange().toString(), i + 1, 2);
                            }

                            // crop coefficient
                            EditableTree cropCoefficient2 = canopy2.getCropCoefficient();
                            // The plane 2 crop coefficient follows the same TIME_SERIES and
                            // VARIABLE_GRID rules, written to row i + 1.
                            if (cropCoefficient2.getMethod().equals(CropCoefficientMethod.TIME_SERIES)) {
                                CanopyLabelObserver gageCoefficient2 = (CanopyLabelObserver)cropCoefficient2;
                                model.setValueAt(ResourceLoader.getString("Global_DynamicCanopy_DataMethod_Gage"), i + 1, 3);
                                model.setInitialValue(ResourceLoader.getString("Global_DynamicCanopy_DataMethod_Gage"), i + 1, 3);
                                if (gageCoefficient2.getCropCoefficientGageName() != null && gageCoefficient2.getCropCoefficientGageName().length() > 0) {
                                    model.setValueAt(gageCoefficient2.getCropCoefficientGageName(), i + 1, 4);
                                    model.setInitialValue(gageCoefficient2.getCropCoefficientGageName(), i + 1, 4);
                                } else {
                                    model.setValueAt(ResourceLoader.getString("Global_DynamicCanopy_NoGage"), i + 1, 4);
                                    model.setInitialValue(ResourceLoader.getString("Global_DynamicCanopy_NoGage"), i + 1, 4);
                                }
                                model.setValueAt(new String(), i + 1, 5);
                                model.setInitialValue(new String(), i + 1, 5);
                            } else if (cropCoefficient2.getMethod().equals(CropCoefficientMethod.VARIABLE_GRID)) {
                                CanopyTextObserver gridCoefficient2 = (CanopyTextObserver)cropCoefficient2;
                                model.setValueAt(ResourceLoader.getString("Global_DynamicCanopy_DataMethod_Grid"), i + 1, 3);
                                model.setInitialValue(ResourceLoader.getString("Global_DynamicCanopy_DataMethod_Grid"), i + 1, 3);
                                model.setValueAt(new String(), i + 1, 4);
                                model.setInitialValue(new String(), i + 1, 4);
                                if (gridCoefficient2.getCropCoefficientGridName() != null && gridCoefficient2.getCropCoefficientGridName().length() > 0) {
                                    model.setValueAt(gridCoefficient2.getCropCoefficientGridName(), i + 1, 5);
                                    model.setInitialValue(gridCoefficient2.getCropCoefficientGridName(), i + 1, 5);
                                } else {
                                    model.setValueAt(ResourceLoader.getString("Global_DynamicCanopy_NoGrid"), i + 1, 5);
                                    model.setInitialValue(ResourceLoader.getString("Global_DynamicCanopy_NoGrid"), i + 1, 5);
                                }
                            }
                        } else {
                            // With no plane 2 area, columns 1 to 5 of row i + 1 get an empty
                            // initial and displayed value and are made non-editable, so that row
                            // cannot be edited.
                            model.setInitialValue("", i + 1, 1);
                            model.setValueAt("", i + 1, 1);
                            model.setCellEditable(false, i + 1, 1);
                            model.setInitialValue("", i + 1, 2);
                            model.setValueAt("", i + 1, 2);
                            model.setCellEditable(false, i + 1, 2);
                            model.setInitialValue("", i + 1, 3);
                            model.setValueAt("", i + 1, 3);
                            model.setCellEditable(false, i + 1, 3);
                            model.setInitialValue("", i + 1, 4);
                            model.setValueAt("", i + 1, 4);
                            model.setCellEditable(false, i + 1, 4);
                            model.setInitialValue("", i + 1, 5);
                            model.setValueAt("", i + 1, 5);
                            model.setCellEditable(false, i + 1, 5);
                        }

                        // The repaint comes once, after every cell of the matched rows is set, and
                        // the return stops the scan so later rows are never looked at.
                        owner.table.repaint();
                        return;
                    }
                } else {
                    // Outside kinematic wave the label has to equal basinName itself. Only that
                    // one row is filled, by the same column rules as plane 1, and no second row is
                    // touched.
                    if (DataSettings.getNameComparator().compare(entry, basinName) == 0) {
                        // canopy interception
                        CanopyObserver canopy = (CanopyObserver)basin.getCanopy(CanopyMethod.DYNAMIC);
                        if (canopy.getInitialStorage().hasValue()) {
                            model.setInitialValue(canopy.getInitialStorage().toString(), i, 1);
                            model.setValueAt(canopy.getInitialStorage().toString(), i, 1);
                        } else {
                            model.setInitialValue(new String(), i, 1);
                            model.setValueAt(new String(), i, 1);
                        }
                        // set default text if necessary
                        if (((String)model.getValueAt(i, 1)).length() < 1)
                            model.setValueAt(canopy.getInitialStorage().toString(), i, 1);

                        // storage type
                        CanopyMethodSource storage = canopy.getStorageMethod();
                        // Column 2 changes only for FIXED storage, as in the plane 1 branch.
                        if (storage.getMethod().equals(InterceptionCapacityMethod.FIXED)) {
                            FixedStorageCanopy capacity = (FixedStorageCanopy)storage;
                            // storage capacity
                            if (capacity.getRange().hasValue()) {
                                model.setInitialValue(capacity.getRange().toString(), i, 2);
                                model.setValueAt(capacity.getRange().toString(), i, 2);
                            } else {
                                model.setInitialValue(new String(), i, 2);
                                model.setValueAt(new String(), i, 2);
                            }
                            // set default text if necessary
                            if (((String)model.getValueAt(i, 2)).length() < 1)
                                model.setValueAt(capacity.getRange().toString(), i, 2);
                        }

                        // crop coefficient
                        EditableTree cropCoefficient = canopy.getCropCoefficient();
                        // Columns 3 to 5 follow the same TIME_SERIES and VARIABLE_GRID rules as
                        // above; any other method leaves them as they were.
                        if (cropCoefficient.getMethod().equals(CropCoefficientMethod.TIME_SERIES)) {
                            CanopyLabelObserver gageCoefficient = (CanopyLabelObserver)cropCoefficient;
                            model.setValueAt(ResourceLoader.getString("Global_DynamicCanopy_DataMethod_Gage"), i, 3);
                            model.setInitialValue(ResourceLoader.getString("Global_DynamicCanopy_DataMethod_Gage"), i, 3);
                            if (gageCoefficient.getCropCoefficientGageName() != null && gageCoefficient.getCropCoefficientGageName().length() > 0) {
                                model.setValueAt(gageCoefficient.getCropCoefficientGageName(), i, 4);
                                model.setInitialValue(gageCoefficient.getCropCoefficientGageName(), i, 4);
                            } else {
                                model.setValueAt(ResourceLoader.getString("Global_DynamicCanopy_NoGage"), i, 4);
                                model.setInitialValue(ResourceLoader.getString("Global_DynamicCanopy_NoGage"), i, 4);
                            }
                            model.setValueAt(new String(), i, 5);
                            model.setInitialValue(new String(), i, 5);
                        } else if (cropCoefficient.getMethod().equals(CropCoefficientMethod.VARIABLE_GRID)) {
                            CanopyTextObserver gridCoefficient = (CanopyTextObserver)cropCoefficient;
                            model.setValueAt(ResourceLoader.getString("Global_DynamicCanopy_DataMethod_Grid"), i, 3);
                            model.setInitialValue(ResourceLoader.getString("Global_DynamicCanopy_DataMethod_Grid"), i, 3);
                            model.setValueAt(new String(), i, 4);
                            model.setInitialValue(new String(), i, 4);
                            if (gridCoefficient.getCropCoefficientGridName() != null && gridCoefficient.getCropCoefficientGridName().length() > 0) {
                                model.setValueAt(gridCoefficient.getCropCoefficientGridName(), i, 5);
                                model.setInitialValue(gridCoefficient.getCropCoefficientGridName(), i, 5);
                            } else {
                                model.setValueAt(ResourceLoader.getString("Global_DynamicCanopy_NoGrid"), i, 5);
                                model.setInitialValue(ResourceLoader.getString("Global_DynamicCanopy_NoGrid"), i, 5);
                            }
                        }

                        // Same early return as the kinematic wave branch; if no row matches, the
                        // loop ends without a repaint.
                        owner.table.repaint();
                        return;
                    }
                }
            }
        }
    }
}
