/*
 * Emits on each ListSelectionEvent of the list, sending the list and a snapshot of its selection.
 * getValueIsAdjusting is not checked, so one drag selection can emit several times.
 */
package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.panel.binding;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class JListSelectionChangeSignal extends AbstractActionSignal<JList> {
    public JListSelectionChangeSignal(final JList list) {
        super(list);
    }

    @Override
    public void setup() {
        final JList targetList = getSenderComponent();
        targetList.addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(final ListSelectionEvent event) {
                emit(targetList, new JListSelectionChangeSignalArgument(targetList));
            }
        });
    }
}
