/*
 * Wraps one mouse event and answers which button it involved by passing the event to the
 * SwingUtilities button tests, so each query reads the stored event.
 */
package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.panel.binding;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import jp.ac.solsano.ecei.sb.ncmine.core.util.ConditionUtil;

public class MouseButton {
    private MouseEvent event;

    public MouseButton(final MouseEvent event) {
        this.event = ConditionUtil.notNull(event, "event");
    }

    public boolean isLeftButton() {
        return SwingUtilities.isLeftMouseButton(this.event);
    }

    public boolean isRightButton() {
        return SwingUtilities.isRightMouseButton(this.event);
    }

    public boolean isMiddleButton() {
        return SwingUtilities.isMiddleMouseButton(this.event);
    }
}
