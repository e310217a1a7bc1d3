package com.zhe.comp;

import com.zhe.entities.BrandSale;
import com.zhe.entities.ProductBrand;

import java.util.List;

/**
 * Client of the backend's brand sales.
 */
public class BrandUtil {

	/**
	 * How many brands of each class are on sale.
	 */
	public List<BrandSale> GetBrandSaleList() {
		return ProductUtils.readList(ProductUtils.get("brandsale.aspx"), BrandSale.class);
	}

	public List<ProductBrand> GetBrandList(int bclass, int page, int pagesize) {
		return ProductUtils.readList(
				ProductUtils.get("brandlist.aspx?bclass=" + bclass + "&page=" + page + "&pagesize=" + pagesize),
				ProductBrand.class);
	}
}
