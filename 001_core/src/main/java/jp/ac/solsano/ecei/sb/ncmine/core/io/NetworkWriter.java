/*
 * Writes a network as text lines, each formatted by the connection writer. First comes one line
 * per node, built as a connection whose second ID is null, then one line per edge from its source
 * ID to its target ID. Node instances are turned back into IDs through nodeMap. The writer is
 * flushed at the end but not closed.
 */
package jp.ac.solsano.ecei.sb.ncmine.core.io;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Map;

import jp.ac.solsano.ecei.sb.ncmine.core.model.Edge;
import jp.ac.solsano.ecei.sb.ncmine.core.model.Network;
import jp.ac.solsano.ecei.sb.ncmine.core.model.Node;
import jp.ac.solsano.ecei.sb.ncmine.core.util.ConditionUtil;

/**
 * ネットワーク書き込みクラス
 */
public class NetworkWriter<T> {
	
	private Network network;
	
	private Map<Node, T> nodeMap;
	
	private NetworkConnectionWriter<T> connWriter;
	
	public NetworkWriter(Network network, Map<Node, T> nodeMap, NetworkConnectionWriter<T> connWriter) {
		super();
		
		this.network = ConditionUtil.notNull(network, "network");
		this.nodeMap = ConditionUtil.notNull(nodeMap, "nodeMap");
		this.connWriter = ConditionUtil.notNull(connWriter, "connWriter");
	}
	
	public void write(OutputStream stream) throws IOException {
		ConditionUtil.notNull(stream, "stream");
		this.write(new OutputStreamWriter(stream));
	}
	
	public void write(OutputStreamWriter streamWriter) throws IOException {
		ConditionUtil.notNull(streamWriter, "streamWriter");
		
		for (Node node : this.network.getNodes()) {
			T nodeId = this.getNodeIdByInstance(node);
			// Every node gets its own line, whether or not it has edges, so with the SIF reader
			// and writer a node without edges still comes back when the file is read again.
			String line = this.connWriter.write(new NetworkConnection<T>(nodeId, null));
			streamWriter.write(line + "\n");
		}
		
		for (Edge edge : this.network.getEdges()) {
			T nodeId1 = this.getNodeIdByInstance(edge.getSource());
			T nodeId2 = this.getNodeIdByInstance(edge.getTarget());
			String line = this.connWriter.write(new NetworkConnection<T>(nodeId1, nodeId2));
			streamWriter.write(line + "\n");
		}
		streamWriter.flush();
	}
	
	private T getNodeIdByInstance(Node node) {
		T nodeId = this.nodeMap.get(node);
		// A node missing from nodeMap throws IllegalArgumentException, possibly after earlier
		// lines were already written.
		if (nodeId == null)
			throw new IllegalArgumentException();
		return nodeId;
	}

}
