/*
 * Builds a network from text, one line at a time: each line goes to the connection reader, whose
 * connections name nodes by ID. Each ID is looked up in nodeMap, and an ID not yet there gets a
 * new node from network.addNode() that is recorded in the map, so a repeated ID always reuses the
 * same node. The network and map passed in are filled in place and returned by the getters.
 */
package jp.ac.solsano.ecei.sb.ncmine.core.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;

import jp.ac.solsano.ecei.sb.ncmine.core.model.Network;
import jp.ac.solsano.ecei.sb.ncmine.core.model.Node;
import jp.ac.solsano.ecei.sb.ncmine.core.util.ConditionUtil;

/**
 * ネットワーク読み取りクラス
 */
public class NetworkReader<T> {
	
	/**
	 * 読み取り結果を含むネットワークオブジェクト
	 */
	private Network network;
	
	/**
	 * ノード名/ノードのマップ
	 */
	private Map<T, Node> nodeMap;
	
	/**
	 * 行読み取りクラス（注：行読み取りの仕組みはファイルフォーマット依存なので注意！）
	 */
	private NetworkConnectionReader<T> connectionReader;

	/**
	 * 引数の値でインスタンスを初期化します。
	 * @param network 読み取り元ネットワーク
	 * @param nodeMap ノード名/ノードのマップ
	 * @param connectionReader 行読み取りクラス
	 */
	public NetworkReader(Network network, Map<T, Node> nodeMap, NetworkConnectionReader<T> connectionReader) {
		super();
		this.network = ConditionUtil.notNull(network, "network");
		this.nodeMap = ConditionUtil.notNull(nodeMap, "nodeMap");
		this.connectionReader = ConditionUtil.notNull(connectionReader, "connectionReader");
	}
	
	/**
	 * ストリームから読み取ります。
	 * @param stream ファイルストリーム
	 * @throws IOException ファイル読み取りに失敗した場合
	 */
	@SuppressWarnings("resource")
	public void read(InputStream stream) throws IOException {
		// The InputStreamReader decodes bytes with the platform default charset.
		this.read(new InputStreamReader(stream));
	}
	
	/**
	 * 指定されたリーダーからデータを読み取ります。
	 * @param streamReader データ読み取り元
	 * @throws IOException データ読み取りに失敗した場合
	 */
	public void read(InputStreamReader streamReader) throws IOException {
		BufferedReader reader = new BufferedReader(streamReader);
		for (String line; (line = reader.readLine()) != null; ) {
			List<NetworkConnection<T>> connections = this.connectionReader.read(line);
			// A null list marks a line the connection reader could not parse. Such lines, and
			// lines with no connections, are skipped without error.
			if (connections == null || connections.isEmpty())
				continue;
			
			Node node1, node2;
			for (NetworkConnection<T> connection : connections) {
				// ノードがまだネットワークに存在しなければ新たに追加して、
				// nodeMap にも登録しておく
				node1 = this.getNodeInstanceById(connection.getNode1());
				// In a node-only connection the second ID is null, so node2 is null and no edge is
				// added. The first node has still been created and registered above.
				node2 = this.getNodeInstanceById(connection.getNode2());
				if (node1 != null && node2 != null)
					this.network.addEdge(node1, node2);
			}
		}
	}
	
	/**
	 * 読み取ったネットワークを取得します。
	 * @return 読み取ったネットワーク
	 */
	public Network getNetwork() { return this.network; }
	
	/**
	 * ノード名/ノードインスタンスのマッピングを取得します。
	 * @return ノード名/ノードインスタンスのマッピング
	 */
	public Map<T, Node> getNodeMap() { return this.nodeMap; }
	
	/**
	 * IDからノードインスタンスを取得します。
	 * @param nodeId ノードID
	 * @return 新規ノードを作成されたノード。引数が null なら null。
	 */
	private Node getNodeInstanceById(T nodeId) {
		if (nodeId == null)
			return null;
		if (!this.nodeMap.containsKey(nodeId))
			this.nodeMap.put(nodeId, this.network.addNode());
		return this.nodeMap.get(nodeId);
	}
	
}
