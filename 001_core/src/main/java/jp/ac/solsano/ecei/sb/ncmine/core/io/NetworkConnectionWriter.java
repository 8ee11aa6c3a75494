/*
 * Turns one connection into a single line of text for output.
 */
package jp.ac.solsano.ecei.sb.ncmine.core.io;

public interface NetworkConnectionWriter<T> {

	public String write(NetworkConnection<T> connection);
	
}
