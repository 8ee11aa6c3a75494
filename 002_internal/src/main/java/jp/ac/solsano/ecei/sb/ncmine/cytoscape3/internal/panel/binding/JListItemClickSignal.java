/*
 * Emits on every mouse click on the list, with the list as sender and an argument holding the
 * button, click point and selection at that moment. Until setup runs nothing fires; each further
 * setup call adds another emission per click.
 */
package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.panel.binding;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;

public class JListItemClickSignal extends AbstractActionSignal<JList> {
    public JListItemClickSignal(final JList targetList) {
        super(targetList);
    }

    @Override
    public void setup() {
        final JList targetList = getSenderComponent();
        targetList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(final MouseEvent event) {
                emit(targetList, JListItemClickSignalArgument.create(targetList, event));
            }
        });
    }
}
