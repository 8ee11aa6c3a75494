package jp.ac.solsano.ecei.sb.ncmine.cytoscape3.internal.keywordsearch;

import java.util.List;

import jp.ac.solsano.ecei.sb.ncmine.core.model.Cluster;

/**
 * An expression to exact-match a node name.
 */
public class NodeNameExactMatchingExpression extends AbstractNodeNameMatchingExpression {

    /**
     * Create a new expression.
     * @param nodeName a node name
     */
    public NodeNameExactMatchingExpression(String nodeName) {
        super(nodeName);
    }

    @Override
    public boolean evaluate(Cluster cluster, List<String> nodeNames) {
        String name = this.getName();
        for (String nodeName : nodeNames) {
            // This is a whole-name match that ignores case. For example, "abc" matches "ABC" but
            // not "abcd". An empty nodeNames gives false.
            if (nodeName.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

}
