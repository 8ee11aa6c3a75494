/*
 * Signal contract: setup hooks the source, connect attaches receivers, emit fans out, relay takes
 * forwarded emissions.
 */
package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.panel.binding;

public interface ActionSignal {
    public void setup();
    public void connect(final ActionSignal signal);
    public void connect(final ActionSlot slot);
    public void emit(final Object sender, final Object param);
    public void relay(final Object sender, final Object param);
}
