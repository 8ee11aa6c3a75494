package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.keywordsearch;

import java.util.List;

import jp.ac.solsano.ecei.sb.ncmine.core.model.Cluster;

/**
 * Matches a keyword with a node name.
 * The keyword must not exactly match with node name - if the node
 * name contains the keyword (ignoring its case), this object returns true.
 */
public class NodeNameNonExactMatchingExpression extends AbstractNodeNameMatchingExpression {

    /**
     * Create a new expression.
     * @param nodeName the name of node
     */
    public NodeNameNonExactMatchingExpression(String nodeName) {
        super(nodeName);
    }

    @Override
    public boolean evaluate(Cluster cluster, List<String> nodeNames) {
        // The keyword is lowered once, outside the loop. Each node name is lowered too, so the
        // keyword "BC" matches the node "abcd". An empty nodeNames gives false.
        String name = this.getName().toLowerCase();
        for (String nodeName : nodeNames) {
            if (nodeName.toLowerCase().contains(name)) {
                return true;
            }
        }
        return false;
    }

}
