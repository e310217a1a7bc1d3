package com.zhe.entities;

import java.util.List;

/**
 * A brand on sale with its first three products.
 */
public class ProductBrand {
	public int brandId;
	public String Name;
	public String ImgUrlSml;
	public Double DisCount;
	public String EndDateStr;
	public List<ProductBrandProductInfo> ProductInfo;
}
