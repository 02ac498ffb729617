package rma.swing;

import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

/**
 * This class serves as the glue between the RmaGlyphButtonInfo class and a
 * toolbar type button.
 */
public class RmaJToolbarButton extends JToggleButton {

    RmaGlyphButtonInfo _btnInfo = null;

    public RmaJToolbarButton(RmaGlyphButtonInfo info) {
        super();
        // Without a filled content area, only the icon or text shows the button state.
        setContentAreaFilled(false);
        _btnInfo = info;
        if (_btnInfo.getOffIcon() != null) {
            _unSelectIcon = RmaImage.getImageIcon(_btnInfo.getOffIcon());
            setIcon(_unSelectIcon);
        }
        if (_btnInfo.getOnIcon() != null) {
            _selectIcon = RmaImage.getImageIcon(_btnInfo.getOnIcon());
            setSelectedIcon(_selectIcon);
            // If there is an on-icon, it replaces the off-icon as the normal icon too, so both
            // states show the on-icon unless changeIcon is called.
            setIcon(_selectIcon); // for toggle buttons
        }
        if ((_unSelectIcon != null) || (_selectIcon != null)) {
            // The border is kept only when the info asks for one, and only for icon buttons.
            if (!_btnInfo.needsBorder()) {
                setBorder(null);
            }
        } else {
            // must set the text for the buttons to render
            setText(info.getAttributeSetName());
        }
        setMargin(new Insets(0, 0, 0, 0));
        setToolTipText(_btnInfo.getToolTip());
        setSelected(_btnInfo.isSelected()); // set the initial state
    }

    public RmaGlyphButtonInfo getGlyphButtonInfo() {
        return _btnInfo;
    }

    public void changeIcon(boolean flag) {
        if (flag == true) {
            // Either icon may be null, in which case the button shows no icon for that state.
            setIcon(_selectIcon);
        } else {
            setIcon(_unSelectIcon);
        }
    }
    ImageIcon _unSelectIcon = null, _selectIcon = null;
}
