package com.zhe.comp;

public class Common {

	/**
	 * The pages that count rows fill, a part-filled page counting as one: 40 rows of 40 a page
	 * give 1, 41 give 2.
	 */
	public static int GetPageCount(int count, int pagesize) {
		return (count + pagesize - 1) / pagesize;
	}
}
