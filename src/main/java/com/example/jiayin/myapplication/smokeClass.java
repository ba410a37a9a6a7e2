/*
 * Holds one cigarette record as plain fields with getters and setters, which saveData maps column
 * by column onto smokeinfo and back. Every text field starts as "" and printerTotal as 0, so a new
 * record holds no nulls until a setter or a database read puts one in.
 */
package com.example.jiayin.myapplication;

/**
 * One cigarette record: pack and carton codes and prices, and how often its label was printed.
 */
public class smokeClass {
    /**
     * The key saveData matches rows on: case is ignored in write_to_database, but
     * update_smoke_data and delete_once_data need an exact match.
     */
    private String code = "";
    private String tiaocode = "";
    private String name = "";
    private String price = "";
    private String tiaoprice = "";
    private String madeaddress = "";
    private String specification = "";
    private String jiaoyou = "";
    private String type = "";
    /**
     * Kept in a SMALLINT column and read back with getInt, so the value must fit that column.
     */
    private int printerTotal = 0;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String gettiaocode() { return tiaocode; }
    public void settiaocode(String tiaocode) { this.tiaocode = tiaocode; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String gettiaoprice() { return tiaoprice; }
    public void settiaoprice(String tiaoprice) { this.tiaoprice = tiaoprice; }
    public String getMadeaddress() { return madeaddress; }
    public void setMadeaddress(String madeaddress) { this.madeaddress = madeaddress; }
    public String getSpecification() { return specification; }
    public void setSpecification(String specification) { this.specification = specification; }
    public String getjiaoyou() { return jiaoyou; }
    public void setjiaoyou(String jiaoyou) { this.jiaoyou = jiaoyou; }
    public String gettype() { return type; }
    public void settype(String type) { this.type = type; }
    public int getprinterTotal() { return printerTotal; }
    public void setprinterTotal(int printerTotal) { this.printerTotal = printerTotal; }
}
