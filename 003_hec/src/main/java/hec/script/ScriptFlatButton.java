/*
 * Button for one script that shows either an icon or the script's displayed name, falling back to
 * its plain name when the displayed name is empty, with the description as its tooltip. The
 * constructor sets the text, tooltip and icon. setIconName clears the text when an icon loads, and
 * getText rebuilds the name whenever no icon is present. Holding Ctrl while hovering swaps the
 * tooltip for a detail view of name, file, tree path and description.
 */
package hec.script;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;

import rma.swing.FlatPanelButton;
import rma.swing.RmaImage;

/**
 * A flat button for a script, showing the script's display name or icon
 * and its description as tooltip, and holding the script identifier.
 */
public class ScriptFlatButton extends FlatPanelButton
{
  ScriptIdentifier _id;
  private String _iconName;

  public ScriptFlatButton(ScriptIdentifier id)
  {
    super((id.getUserDisplayedName() != null) &&
          (id.getUserDisplayedName().length() >= 1) ?
          id.getUserDisplayedName() : id.getName());
    _id = id;
    if(id == null) return;
    if(id.getDescription() != null &&
       id.getDescription().length() > 0)
    {
      // Description lines are joined with <BR> inside an html wrapper, so "a\nb" becomes
      // "<html>a<BR>b</html>". StringTokenizer skips empty lines between consecutive newlines.
      StringTokenizer st = new StringTokenizer(id.getDescription(),"\n");

      StringBuffer newDescrip =
        new StringBuffer(id.getDescription().length() + 20);
      newDescrip.append("<html>");
      while(st.hasMoreTokens())
      {
        newDescrip.append(st.nextToken());
        if(st.hasMoreTokens()) newDescrip.append("<BR>");
      }
      newDescrip.append("</html>");
      setToolTipText(newDescrip.toString());
    }
    else
    {
      setToolTipText(null);
    }
    final String iconFileName = id.getIconName();
    if(iconFileName != null)
    {
      setIconName(iconFileName);
    }
  }

  public ScriptIdentifier getScriptIdentifier() { return _id; }

  public String getText()
  {
    // Without an icon the label is rebuilt from the identifier, so the setText(null) in
    // setIconName only hides the text while an icon is shown.
    if(_id != null && getIcon() == null)
      return (_id.getUserDisplayedName() != null) &&
             (_id.getUserDisplayedName().length() >= 1) ?
             _id.getUserDisplayedName() : _id.getName();
    else
      return super.getText();
  }

  public void setIconName(String name)
  {
    if(name == null)
    {
      setIcon(null);
    }
    else
    {
      ImageIcon icon =  RmaImage.getImageIcon(name);
      setIcon(icon);
      if(icon != null) setText(null);
      // Only a non-null name is recorded, so passing null removes the icon but leaves the previous
      // name returned by getIconName.
      _iconName = name;
    }
  }

  public String getIconName()
  {
    return _iconName;
  }

  public String getToolTipText(MouseEvent event)
  {
    // Ctrl held during the hover selects the detailed tooltip. Otherwise the description tooltip
    // set in the constructor is used.
    if ((event.getModifiers() & InputEvent.CTRL_MASK) != 0)
    {
      StringBuffer toolTipText = new StringBuffer();
      toolTipText.append("<html>");
      toolTipText.append("Name=");
      toolTipText.append(_id.getUserDisplayedName());
      toolTipText.append("<BR>");
      toolTipText.append("File=");
      toolTipText.append(_id.getFileName());
      toolTipText.append("<BR>");
      toolTipText.append("TreePath=");
      toolTipText.append(_id.getModulePath());
      if(_id.getDescription() != null &&
         _id.getDescription().length() > 0)
      {
        toolTipText.append("<BR>");
        toolTipText.append("Description=");
        toolTipText.append(_id.getDescription());
      }
      toolTipText.append("</html>");
      return toolTipText.toString();
    }
    else
    {
      return super.getToolTipText(event);
    }
  }
}
