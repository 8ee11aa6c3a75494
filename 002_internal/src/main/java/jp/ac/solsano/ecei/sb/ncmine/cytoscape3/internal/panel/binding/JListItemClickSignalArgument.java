/*
 * Holds what one click on a list reported: which button, where, and what was selected.
 */
package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.panel.binding;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.JList;

import jp.ac.solsano.ecei.sb.ncmine.core.util.ConditionUtil;

public class JListItemClickSignalArgument {
    private MouseButton button;
    private Point position;
    private List<?> selectedItems;

    public JListItemClickSignalArgument(final MouseButton button, final Point position, final List<?> selectedItems) {
        // ConditionUtil.notNull hands back its argument, which is why its result can be assigned
        // straight to the field.
        this.button = ConditionUtil.notNull(button, "button");
        this.position = ConditionUtil.notNull(position, "position");
        this.selectedItems = ConditionUtil.notNull(selectedItems, "selectedItem");
    }

    public MouseButton getButton() {
        return this.button;
    }

    public Point getPosition() {
        return this.position;
    }

    public List<?> getSelectedItems() {
        return this.selectedItems;
    }

    public static JListItemClickSignalArgument create(final JList targetList, final MouseEvent event) {
        // MouseEvent.getPoint is relative to the clicked component, here the list.
        // getSelectedValues returns a new array, so the list wraps the selection as it stood at
        // the click, fixed in size and empty when nothing was selected.
        return new JListItemClickSignalArgument(new MouseButton(event), event.getPoint(), Arrays.asList(targetList.getSelectedValues()) );
    }
}
