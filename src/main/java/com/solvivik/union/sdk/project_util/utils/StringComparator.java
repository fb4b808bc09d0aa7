/*
 * Orders keys by plain String order, so buildQueryString lists its parameters sorted by key.
 */
package com.solvivik.union.sdk.project_util.utils;

import java.util.Comparator;

/*比较map中的查询参数 */
final class StringComparator implements Comparator {
	public int compareStrings(String str1, String str2) {
		return str1.compareTo(str2);
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareStrings((String) lhs, (String) rhs);
	}
}
