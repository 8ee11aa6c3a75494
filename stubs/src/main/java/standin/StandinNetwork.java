/*
 * Stand-in for Cytoscape 3: an in-memory network with its network and node tables.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyIdentifiable;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyRow;
import org.cytoscape.model.CyTable;

/**
 * Unlike Cytoscape, which keeps edge rows in a separate default edge table, this network has no
 * edge table, so getRow sends every entry other than the network itself, edges included, to the
 * node table.
 */
public class StandinNetwork implements CyNetwork {
  private static final AtomicLong lastSuid = new AtomicLong();

  private final Long suid = lastSuid.incrementAndGet();
  private final Map<Long, CyNode> nodes = new LinkedHashMap<>();
  private final List<CyEdge> edges = new ArrayList<>();
  private final StandinTable networkTable;
  private final StandinTable nodeTable;

  /** @param onChange run after every change of the network or its tables */
  public StandinNetwork(Runnable onChange) {
    networkTable = new StandinTable(onChange);
    networkTable.createColumn(NAME, String.class, false);
    nodeTable = new StandinTable(onChange);
    nodeTable.createColumn(NAME, String.class, false);
    nodeTable.createColumn(SELECTED, Boolean.class, false);
  }

  @Override
  public Long getSUID() {
    return suid;
  }

  @Override
  public synchronized int getNodeCount() {
    return nodes.size();
  }

  @Override
  public synchronized int getEdgeCount() {
    return edges.size();
  }

  @Override
  public synchronized List<CyNode> getNodeList() {
    return new ArrayList<>(nodes.values());
  }

  @Override
  public synchronized List<CyEdge> getEdgeList() {
    return new ArrayList<>(edges);
  }

  @Override
  public synchronized CyNode getNode(long nodeSuid) {
    return nodes.get(nodeSuid);
  }

  @Override
  public CyNode addNode() {
    Long nodeSuid = lastSuid.incrementAndGet();
    CyNode node = () -> nodeSuid;
    synchronized (this) {
      nodes.put(nodeSuid, node);
    }
    nodeTable.getRow(nodeSuid).set(SELECTED, false);
    return node;
  }

  @Override
  public synchronized CyEdge addEdge(CyNode source, CyNode target, boolean isDirected) {
    if (nodes.get(source.getSUID()) != source || nodes.get(target.getSUID()) != target) {
      throw new IllegalArgumentException("the nodes must belong to the network");
    }
    Long edgeSuid = lastSuid.incrementAndGet();
    CyEdge edge = new CyEdge() {
      @Override
      public Long getSUID() {
        return edgeSuid;
      }

      @Override
      public CyNode getSource() {
        return source;
      }

      @Override
      public CyNode getTarget() {
        return target;
      }

      @Override
      public boolean isDirected() {
        return isDirected;
      }
    };
    edges.add(edge);
    return edge;
  }

  @Override
  public CyRow getRow(CyIdentifiable entry) {
    return entry == this ? networkTable.getRow(suid) : nodeTable.getRow(entry.getSUID());
  }

  @Override
  public CyTable getDefaultNetworkTable() {
    return networkTable;
  }

  @Override
  public CyTable getDefaultNodeTable() {
    return nodeTable;
  }

  @Override
  public String toString() {
    return getRow(this).get(NAME, String.class);
  }
}
