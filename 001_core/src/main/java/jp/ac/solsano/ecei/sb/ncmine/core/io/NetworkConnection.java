package jp.ac.solsano.ecei.sb.ncmine.core.io;

import jp.ac.solsano.ecei.sb.ncmine.core.util.ConditionUtil;

/**
 * コンポーネント間接続
 */
public class NetworkConnection<T> {
	
	/**
	 * ノード1
	 */
	private T node1;
	
	/**
	 * ノード2
	 */
	private T node2;

	/**
	 * 引数の値でオブジェクトを初期化します。
	 * @param node1 ノード1
	 * @param node2 ノード2
	 */
	public NetworkConnection(T node1, T node2) {
		// node1 is required; a null node2 means a lone node with no edge.
		super();
		
		this.node1 = ConditionUtil.notNull(node1, "node1");
		this.node2 = node2;
	}

	/**
	 * プロパティ node1 のゲッタです。
	 * @return プロパティ node1 の値
	 */
	public T getNode1() { return this.node1; }

	/**
	 * プロパティ node2 のゲッタです。
	 * @return プロパティ node2 の値
	 */
	public T getNode2() { return this.node2; }
}
