/*
 * Splits a SIF-style line on whitespace. The first token is the source, the second (the
 * interaction type) is ignored, and each later token is a target, so "a pp b c" gives edges a-b
 * and a-c.
 */
package jp.ac.solsano.ecei.sb.ncmine.core.io;

import java.util.ArrayList;
import java.util.List;

public class SifNetworkConnectionReader implements NetworkConnectionReader<String> {

	@Override
	public List<NetworkConnection<String>> read(String line) {
		line = line.trim();
		if (line.isEmpty())
			return null;
		
		String[] cols = line.trim().split("\\s+");
		ArrayList<NetworkConnection<String>> result = new ArrayList<>();
		
		switch (cols.length) {
			case 0:
				break;
			// One or two tokens give only a node, while a blank line returns null.
			case 1:
			case 2:
				/**
				 * ノードのみ追加
				 */
				result.add(new NetworkConnection<String>(cols[0], null));
				break;
			default:
				/**
				 * エッジとして追加
				 */
				for (int i = 2; i < cols.length; i++)
					result.add(new NetworkConnection<String>(cols[0], cols[i]));
				break;
		}
		
		return result;
	}

}
