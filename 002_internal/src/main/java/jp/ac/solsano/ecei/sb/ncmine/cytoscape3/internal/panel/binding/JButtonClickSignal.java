/*
 * Turns a button's action events into emissions whose sender is the event source and whose
 * parameter is null. Nothing fires before setup, and each setup call adds another listener, so
 * emissions repeat.
 */
package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.panel.binding;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class JButtonClickSignal extends AbstractActionSignal<JButton> {

    public JButtonClickSignal(final JButton button) {
        super(button);
    }

    @Override
    public void setup() {
        getSenderComponent().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent event) {
                emit(event.getSource(), null);
            }
        });
    };
}
