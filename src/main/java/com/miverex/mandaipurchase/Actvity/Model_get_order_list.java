/*
 * Holds one material row as a plain mutable bean: every field is a String with a matching getter
 * and setter, nothing is parsed or checked, and each field stays null until its setter is called,
 * since no constructor fills it. item_adapter takes lists of these as the values of its
 * expandableListDetail map, keyed by String. Rates, counts, totals and quantities are kept as
 * text, so any arithmetic or comparison on them is left to the caller, who must parse them first.
 */
package com.miverex.mandaipurchase.Actvity;

public class Model_get_order_list {

    private String category_name;
    /**
     * item_count and material_total are text like the rest, so a value such as "3" or "120.50" is
     * stored exactly as given. Nothing here ties the total to the count, rate or quantity.
     */
    private String item_count;
    private String material_total;
    private String material_id;
    private String material_image_small;
    private String material_image_big;
    private String material_name;
    private String material_name_marathi;
    private String material_rate;
    /**
     * material_qty, material_quantity and pur_quantity are three separate fields with their own
     * setters. Setting one never changes the others, so a caller must set the one its reader
     * expects.
     */
    private String material_qty;
    private String unit_code;
    private String category_id;
    private String material_wishlist;
    /**
     * material_increase_rate and material_max_rate are stored as given. Nothing here derives them
     * from material_rate or checks that material_rate stays at or under material_max_rate.
     */
    private String material_increase_rate;
    private String material_quantity;
    private String pur_quantity;
    /**
     * last_pur_date and last_pur_rate are stored alongside material data on the same row object.
     */
    private String last_pur_date;
    private String material_max_rate;
    private String last_pur_rate;
    private String material_tag;

    /**
     * Returns whatever setStatus last stored, or null if it was never called. The field is
     * declared below these accessors, which Java allows.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    private String status;

    public String getPur_quantity() {
        return pur_quantity;
    }

    public void setPur_quantity(String pur_quantity) {
        this.pur_quantity = pur_quantity;
    }

    public String getLast_pur_date() {
        return last_pur_date;
    }

    public void setLast_pur_date(String last_pur_date) {
        this.last_pur_date = last_pur_date;
    }

    public String getLast_pur_rate() {
        return last_pur_rate;
    }

    public void setLast_pur_rate(String last_pur_rate) {
        this.last_pur_rate = last_pur_rate;
    }

    public String getMaterial_max_rate() {
        return material_max_rate;
    }

    public void setMaterial_max_rate(String material_max_rate) {
        this.material_max_rate = material_max_rate;
    }

    public String getMaterial_quantity() {
        return material_quantity;
    }

    public void setMaterial_quantity(String material_quantity) {
        this.material_quantity = material_quantity;
    }

    public String getMaterial_tag() {
        return material_tag;
    }

    public void setMaterial_tag(String material_tag) {
        this.material_tag = material_tag;
    }

    public String getMaterial_wishlist() {
        return material_wishlist;
    }

    public void setMaterial_wishlist(String material_wishlist) {
        this.material_wishlist = material_wishlist;
    }

    /**
     * Lists only the fields up to material_increase_rate; status, the quantity, last purchase,
     * max rate and tag fields are left out of the output.
     */
    @Override
    public String toString() {
        // Each field is wrapped in single quotes, and a field never set prints as the word null
        // inside them, e.g. category_name='null'. The output therefore cannot tell an unset field
        // from one holding that text.
        return "Model_get_order_list{" +
                "category_name='" + category_name + '\'' +
                ", item_count='" + item_count + '\'' +
                ", material_total='" + material_total + '\'' +
                ", material_id='" + material_id + '\'' +
                ", material_image_small='" + material_image_small + '\'' +
                ", material_image_big='" + material_image_big + '\'' +
                ", material_name='" + material_name + '\'' +
                ", material_name_marathi='" + material_name_marathi + '\'' +
                ", material_rate='" + material_rate + '\'' +
                ", material_qty='" + material_qty + '\'' +
                ", unit_code='" + unit_code + '\'' +
                ", category_id='" + category_id + '\'' +
                ", material_wishlist='" + material_wishlist + '\'' +
                ", material_increase_rate='" + material_increase_rate + '\'' +
                '}';
    }

    /**
     * category_id and category_name are independent strings; setting one does not look up or
     * change the other.
     */
    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getMaterial_increase_rate() {
        return material_increase_rate;
    }

    public void setMaterial_increase_rate(String material_increase_rate) {
        this.material_increase_rate = material_increase_rate;
    }

    public String getUnit_code() {
        return unit_code;
    }

    public void setUnit_code(String unit_code) {
        this.unit_code = unit_code;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getItem_count() {
        return item_count;
    }

    public void setItem_count(String item_count) {
        this.item_count = item_count;
    }

    public String getMaterial_total() {
        return material_total;
    }

    public void setMaterial_total(String material_total) {
        this.material_total = material_total;
    }

    public String getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(String material_id) {
        this.material_id = material_id;
    }

    public String getMaterial_image_small() {
        return material_image_small;
    }

    public void setMaterial_image_small(String material_image_small) {
        this.material_image_small = material_image_small;
    }

    public String getMaterial_image_big() {
        return material_image_big;
    }

    public void setMaterial_image_big(String material_image_big) {
        this.material_image_big = material_image_big;
    }

    public String getMaterial_name() {
        return material_name;
    }

    public void setMaterial_name(String material_name) {
        this.material_name = material_name;
    }

    public String getMaterial_name_marathi() {
        return material_name_marathi;
    }

    public void setMaterial_name_marathi(String material_name_marathi) {
        this.material_name_marathi = material_name_marathi;
    }

    public String getMaterial_rate() {
        return material_rate;
    }

    public void setMaterial_rate(String material_rate) {
        this.material_rate = material_rate;
    }

    public String getMaterial_qty() {
        return material_qty;
    }

    public void setMaterial_qty(String material_qty) {
        this.material_qty = material_qty;
    }
}
