package com.ce.entities;

/**
 * Plain holder for one product's name, picture address, price and shop link, each kept as a string
 * with a getter and setter and no checks.
 */
public class Product {

    /*商品名称*/
    private String ProductName;
    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        this.ProductName = productName;
    }
    /*商品图片*/
    private String ProducImgUrl;
    public String getProducImgUrl() {
        return ProducImgUrl;
    }

    public void setProducImgUrl(String producImgUrl) {
        this.ProducImgUrl = producImgUrl;
    }
    /*商品价格*/
    private String Price;
    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        this.Price = price;
    }
    /*商城链接地址*/
    private String ProductUrl;
    public String getProductUrl() {
        return ProductUrl;
    }
    public void setProductUrl(String productUrl) {
        this.ProductUrl = productUrl;
    }
}
