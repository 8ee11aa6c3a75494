/*
 * A receiver that notify calls with each emitted sender and parameter.
 */
package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.panel.binding;

public interface ActionSlot {
    public void notify(final Object sender, final Object param);
}
