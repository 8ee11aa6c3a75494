/*
 * A base signal holds one sender component and two lists of receivers. emit passes each event
 * first to every connected signal's relay and then to every slot's notify. Each call sits in its
 * own try block that prints the exception, so one failing receiver doesn't stop the rest.
 * Subclasses supply setup, which hooks the component and calls emit. Because relay is empty here,
 * chaining into a subclass that doesn't override it delivers nothing. The copy-on-write lists let
 * a receiver connect during emit without ConcurrentModificationException; the running loop
 * iterates the old snapshot. Duplicates are kept, so a slot connected twice is notified twice.
 */
package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.panel.binding;

import java.util.concurrent.CopyOnWriteArrayList;

import jp.ac.solsano.ecei.sb.ncmine.core.util.ConditionUtil;

public abstract class AbstractActionSignal<T> implements ActionSignal {
    private T senderComponent;
    private CopyOnWriteArrayList<ActionSignal> connectedSignals;
    private CopyOnWriteArrayList<ActionSlot> connectedSlots;

    public AbstractActionSignal(final T sender) {
        senderComponent = ConditionUtil.notNull(sender, "sender");
        connectedSignals = new CopyOnWriteArrayList<ActionSignal>();
        connectedSlots = new CopyOnWriteArrayList<ActionSlot>();
    }

    @Override
    public void connect(final ActionSignal signal) {
        ConditionUtil.notNull(signal, "signal");

        connectedSignals.add(signal);
    }

    @Override
    public void connect(final ActionSlot slot) {
        ConditionUtil.notNull(slot, "slot");

        connectedSlots.add(slot);
    }

    @Override
    public void emit(final Object sender, final Object param) {
        for( ActionSignal signal: connectedSignals ) {
            try {
                signal.relay(sender, param);
            } catch (final Exception ex) {
                ex.printStackTrace();
            }
        }

        for( ActionSlot slot: connectedSlots ) {
            try {
                slot.notify(sender, param);
            } catch (final Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void relay(final Object sender, final Object param) {

    }

    public T getSenderComponent() {
        return this.senderComponent;
    }
}
