/*
 * Captures a list's selected values once, when constructed.
 */
package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.panel.binding;

import java.util.Arrays;
import java.util.List;

import javax.swing.JList;

import jp.ac.solsano.ecei.sb.ncmine.core.util.ConditionUtil;

public class JListSelectionChangeSignalArgument {
    private List<?> selectedItems;

    public JListSelectionChangeSignalArgument(final JList targetList) {
        ConditionUtil.notNull(targetList, "targetList");

        // The array from getSelectedValues is new, so later selection changes don't alter this
        // fixed-size list; with nothing selected it is empty.
        this.selectedItems = Arrays.asList( targetList.getSelectedValues() );
    }

    public List<?> getSelectedItems() {
        return this.selectedItems;
    }
}
