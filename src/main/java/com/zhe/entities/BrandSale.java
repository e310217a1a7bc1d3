package com.zhe.entities;

/**
 * How many brands of one class are on sale.
 */
public class BrandSale {
	public int bclass;
	public int total;

	public int getBclass() {
		return bclass;
	}

	public int getTotal() {
		return total;
	}
}
