package hec.webedit.client;

import java.beans.PropertyEditorSupport;

/**
 * A base PropertyEditor for a tag property. A tag property is expected to
 * have an Integer value which is publicly accessed through text Strings
 * stored in the tags array. The Integer values need not be contiguous; they
 * are kept in an additional array of tag indices whose order mirrors that of
 * the corresponding tags.
 * <p>
 * This is just a basic tag property editor. It does not provide a customized
 * widget for the editor.
 */
public class TagPropertyEditor extends PropertyEditorSupport {
protected String[] tags;
protected Integer[] tagIndexes;
  public String[] getTags() {
    return tags;
  }


  /**
   * Return the position of a tag in the tags array, or -1 if it is not found.
   */
  protected int indexOf(String s) {
    for(int i = 0; i < tags.length; i++)
      if(s.equals(tags[i])) return i;
    return -1;
  }

  protected int indexOf(Integer index) {
    for(int i = 0; i < tags.length; i++)
      if(index.equals(tagIndexes[i])) return i;
    return -1;
  }

  /**
   * Overrides PropertyEditorSupport#setAsText. Sets the value to the Integer
   * matching the given tag; unknown tags are ignored.
   */
  public void setAsText(String s) {
    int index = indexOf(s);
    if(index==-1) return;
    super.setValue(tagIndexes[index]);
  }

  /**
   * Overrides PropertyEditorSupport#getAsText. Returns the tag for the current
   * value, or the default text when no tag matches.
   */
  public String getAsText() {
    int index = indexOf((Integer)super.getValue());
    if(index==-1) return super.getAsText();
    return tags[index];
  }

}
