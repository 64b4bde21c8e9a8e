/*
 * Static formatting helpers. dump turns each byte into two lowercase hex digits, joins them with
 * colons and appends the array size.
 */
package net.ralverio.np.util;

/**
 * 文字列操作のユーティリティ・メソッドを提供するクラスです
 */
public class StringUtil {

	/**
	 * インスタンスは生成しません
	 */
	private StringUtil() {
		super();
	}

	/**
	 * 指定したbyte値の16進数を表す文字列を返します
	 * 
	 * @param b byte値
	 * @return 指定したbyte値の16進数を表す文字列
	 */
	private static String toHexString(byte b) {
        // Padding with "00" and keeping the last two characters always gives two digits, e.g. 10
        // becomes "0a" and -56 becomes 200, "c8".
        String h = "00" + Integer.toHexString((b < 0) ? b + 256 : b);
        return h.substring(h.length() - 2);
	}

	/**
	 * 指定したbyte配列を37:bb:16:92(size=4) という形式の文字列にして返します
	 * 
	 * @param array
	 *            byte配列
	 * @return byte配列を37:bb:16:92(size=4) という形式の文字列、nullの場合は空文字列
	 */
	public static String dump(byte[] array) {
		// Null gives the empty string, while an empty array gives "(size=0)".
		if (array == null) {
			return "";
		}

		StringBuffer strbuf = new StringBuffer();
		
		if (array.length > 0){
			strbuf.append(toHexString(array[0]));
		}
		// Colons go only between bytes, because the first byte is written before the loop.
		for (int i = 1; i < array.length; i++) {
			strbuf.append(":");
			strbuf.append(toHexString(array[i]));
		}
		strbuf.append("(size=");
		strbuf.append(array.length);
		strbuf.append(")");
		
		
		return new String(strbuf);
	}
}
