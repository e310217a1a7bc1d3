/*
 * One of a brand's listed products: its price, discount and image.
 */
package com.zhe.entities;

public class ProductBrandProductInfo {
	public Double NewPrice;
	public Double disCount;
	public String ProductImg;
}
