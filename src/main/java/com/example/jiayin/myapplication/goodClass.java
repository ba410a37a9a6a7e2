/*
 * Holds one goods record as plain fields with getters and setters. Every field starts as "" or 0,
 * so a getter returns null only after a setter stored null. Some setter names differ from their
 * fields: setbrandSpell writes goodbrand and sesupplier writes supplier. LoadData fills records
 * through these setters.
 */
package com.example.jiayin.myapplication;

/**
 * One goods record of the goodsinfo table.
 */
public class goodClass {
    /**
     * The barcode; CaptureActivity matches a scanned code against it with exact equals.
     */
    private String goodCode = "";
    /**
     * Kept as text and shown or printed as is; goodlistActivity stores whatever the user types.
     */
    private String price = "";
    private String goodName = "";
    private String goodbrand = "";
    private String supplier = "";
    private String goodstandard = "";
    private String packages = "";
    private String goodaddress = "";
    /**
     * Count of printed labels; CaptureActivity adds one after each label it sends.
     */
    private int goodprinterTotal = 0;
    private String fenlei = "";

    public String getgoodCode() { return goodCode; }
    public void setgoodCode(String goodCode) { this.goodCode = goodCode; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getgoodName() { return goodName; }
    public void setgoodName(String goodName) { this.goodName = goodName; }
    public String getgoodbrand() { return goodbrand; }
    /**
     * Writes goodbrand, which getgoodbrand reads.
     */
    public void setbrandSpell(String goodbrand) { this.goodbrand = goodbrand; }
    public String getsupplier() { return supplier; }
    /**
     * Writes supplier, which getsupplier reads.
     */
    public void sesupplier(String supplier) { this.supplier = supplier; }
    public String getgoodstandard() { return goodstandard; }
    public void setgoodstandard(String goodstandard) { this.goodstandard = goodstandard; }
    public String getpackages() { return packages; }
    public void setpackages(String packages) { this.packages = packages; }
    public String getgoodaddress() { return goodaddress; }
    public void setgoodaddress(String goodaddress) { this.goodaddress = goodaddress; }
    public int getgoodprinterTotal() { return goodprinterTotal; }
    public void setgoodprinterTotal(int goodprinterTotal) { this.goodprinterTotal = goodprinterTotal; }
    public String getfenlei() { return fenlei; }
    public void setfenlei(String fenlei) { this.fenlei = fenlei; }
}
