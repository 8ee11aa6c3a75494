/*
 * Uses each node's PageRank score, computed with the JUNG library, as its weight. The network is
 * copied into a directed JUNG graph, with undirected edges added once in each direction. PageRank
 * is then stepped until it reports done, checking for cancellation before each step. Finally the
 * score of every node is stored through setNodeWeightMap.
 */
package jp.ac.solsano.ecei.sb.ncmine.core.clustering;

import edu.uci.ics.jung.algorithms.scoring.PageRank;
import edu.uci.ics.jung.graph.DirectedSparseGraph;

import java.util.HashMap;

import jp.ac.solsano.ecei.sb.ncmine.core.model.Edge;
import jp.ac.solsano.ecei.sb.ncmine.core.model.Network;
import jp.ac.solsano.ecei.sb.ncmine.core.model.Node;
import jp.ac.solsano.ecei.sb.ncmine.core.task.LongTimeTaskMonitor;
import jp.ac.solsano.ecei.sb.ncmine.core.task.TaskCancelledException;
import jp.ac.solsano.ecei.sb.ncmine.core.util.NullArgumentException;

/**
 * A task class for calculating PageRank of the nodes in a network.
 * 
 */
public class PageRankCalculationTask extends AbstractNodeWeightCalculationTask
{
    @Override
    public void run(LongTimeTaskMonitor monitor) throws TaskCancelledException
    {
        if(monitor == null) {
            throw new NullArgumentException("monitor");
        }
        
        Network network = getNetwork();
        if(network == null) {
            throw new NullArgumentException("network");
        }
        
        // create a JUNG graph instance
        DirectedSparseGraph<Node, Integer> graph = new DirectedSparseGraph<>();
        
        // assign vertices (nodes)
        for(Node node : network.getNodes()) {
            graph.addVertex(node);
        }
        
        // assign edges
        boolean isDirected = network.isDirected();
        // JUNG needs a distinct object for every edge, so a running Integer serves as each edge's
        // id.
        int cnt = 0;
        for(Edge edge : network.getEdges()) {
            Node sourceNode = edge.getSource();
            Node targetNode = edge.getTarget();
            
            graph.addEdge(cnt++, sourceNode, targetNode);
            if(!isDirected) {
                // An undirected edge becomes two directed edges with consecutive ids, so rank
                // flows both ways.
                graph.addEdge(cnt++, targetNode, sourceNode);
            }
        }
        
        // run page-rank calculation task
        PageRank<Node, Integer> pr = new PageRank<>(graph, 0.15);
        
        // Passes -1 instead of a percentage, since the number of steps until done is not known
        // beforehand.
        monitor.updateProgress(-1);
        // The do-while runs at least one step, and a cancel is seen only between steps.
        do {
            if(isCancellRequested()) {
                throw new TaskCancelledException();
            }
            pr.step();
        } while(!pr.done());
        
        // collect results
        HashMap<Node, Double> result = new HashMap<>();
        for(Node node : network.getNodes()) {
            result.put(node, pr.getVertexScore(node));
        }
        
        setNodeWeightMap(result);
    }
}
