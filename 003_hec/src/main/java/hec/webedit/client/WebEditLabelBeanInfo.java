/*
 * Describes which WebEditLabel properties a bean property sheet shows, with display names and, for
 * text, alignment, bounds and border, dedicated editor classes. The text entry uses textDimension,
 * backed by getTextDimension and setTextDimension, so text and size are edited together. If any
 * descriptor fails to build, for example because an accessor is missing, the error is printed and
 * null is returned, which the Introspector treats as no explicit descriptors.
 */
package hec.webedit.client;

import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.ArrayList;
import java.util.List;

public class WebEditLabelBeanInfo extends SimpleBeanInfo
{
  public WebEditLabelBeanInfo() {
  }

  @Override
  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
      // Descriptors appear in the returned array in the order they are added here.
      List pds = new ArrayList();

      PropertyDescriptor pd0 = new PropertyDescriptor("textDimension", WebEditLabel.class);
      pd0.setDisplayName("Text");
      pd0.setPropertyEditorClass(TextDimensionEditor.class);
      pds.add(pd0);

      PropertyDescriptor pd1 = new PropertyDescriptor("font", WebEditLabel.class);
      pd1.setDisplayName("Font");
      pds.add(pd1);

      PropertyDescriptor pd2 = new PropertyDescriptor("horizontalAlignment", WebEditLabel.class);
      pd2.setDisplayName("Horizontal Alignment");
      pd2.setPropertyEditorClass(HorizontalAlignmentEditor.class);
      pds.add(pd2);

      PropertyDescriptor pd3 = new PropertyDescriptor("verticalAlignment", WebEditLabel.class);
      pd3.setDisplayName("Vertical Alignment");
      pd3.setPropertyEditorClass(VerticalAlignmentEditor.class);
      pds.add(pd3);

      PropertyDescriptor pd5 = new PropertyDescriptor("foreground", WebEditLabel.class);
      pd5.setDisplayName("Foreground");
      pds.add(pd5);

      PropertyDescriptor pd6 = new PropertyDescriptor("background", WebEditLabel.class);
      pd6.setDisplayName("Background");
      pds.add(pd6);

      PropertyDescriptor pd7 = new PropertyDescriptor("opaque", WebEditLabel.class);
      pd7.setDisplayName("Opaque");
      pds.add(pd7);

      PropertyDescriptor pd8 = new PropertyDescriptor("bounds", WebEditLabel.class);
      pd8.setDisplayName("Bounds");
      pd8.setPropertyEditorClass(BoundsEditor.class);
      pds.add(pd8);

      PropertyDescriptor pd9 = new PropertyDescriptor("border", WebEditLabel.class);
      pd9.setDisplayName("Border");
      pd9.setPropertyEditorClass(BorderEditor.class);
      pds.add(pd9);

      // Sized exactly to the list, so toArray fills this array instead of allocating a new one.
      PropertyDescriptor[] p = new PropertyDescriptor[pds.size()];

      pds.toArray(p);

      return p;
    } catch (Exception e) {
      System.err.println("WebEditLabelBeanInfo: unexpected exeption: " + e);
      return null;
    }
  }
}
