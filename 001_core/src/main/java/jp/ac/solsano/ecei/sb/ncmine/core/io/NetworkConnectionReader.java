package jp.ac.solsano.ecei.sb.ncmine.core.io;

import java.util.List;

/**
 * ネットワーク接続読み取り用インターフェイス
 */
public interface NetworkConnectionReader<T> {
	
	/**
	 * 文字列から読み取ります。
	 * @param line 読み取り対象文字列
	 * @return 読み取りに成功した場合は、1つ以上の接続が含まれるリストオブジェクトを返します。
	 * 		無効な行であるなどにより読み取りに失敗した場合は null を返します。
	 */
	public List<NetworkConnection<T>> read(String line);

}
