/*
 * Formats a connection as one SIF line. A connection with a null second ID becomes just the first
 * ID. Otherwise the source, connectionName and target are joined by tabs, so ("a", "b") with the
 * default name gives "a", "interaction", "b" separated by tabs.
 */
package jp.ac.solsano.ecei.sb.ncmine.core.io;

import jp.ac.solsano.ecei.sb.ncmine.core.util.ConditionUtil;

public class SifNetworkConnectionWriter<T> implements NetworkConnectionWriter<T> {
	
	private String connectionName;
	
	public SifNetworkConnectionWriter() {
		this("interaction");
	}
	
	public SifNetworkConnectionWriter(String connectionName) {
		super();
		this.connectionName = ConditionUtil.notNull(connectionName, "connectionName");
	}
	
	@Override
	public String write(NetworkConnection<T> connection) {
		if (connection.getNode2() == null) {
			return String.format("%s", connection.getNode1());
		} else {
			return String.format("%s\t%s\t%s", connection.getNode1(), this.connectionName, connection.getNode2());
		}
	}
	
	public String getConnectionName() {
		return this.connectionName;
	}
	
	public void setConnectionName(String name) {
		this.connectionName = ConditionUtil.notNull(name, "name");
	}

}
