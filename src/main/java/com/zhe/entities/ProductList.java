package com.zhe.entities;

/**
 * One product row as the backend lists it; field names are the JSON keys.
 */
public class ProductList {
	public int Id;
	public String Name;
	public Double NewPrice;
	public Double OldPrice;
	public Double Discount;
	public String ProductImg;
	public String ProductImgWX;
	public String SpreadUrl;
	public int IsBaoYou;
	public int IsPromotion;
	public int PFrom;
	public int SaleTotal;
	public int picWidth;
	public int picHeight;
}
