/*
 * A plain holder of strings that pairs user fields (id, name, mobile) with purchase-entry fields
 * prefixed QI_. SessionManager turns lists of it into JSON and back with Gson, which reads and
 * writes these private fields directly by name. Renaming a field therefore changes its JSON key,
 * and previously saved lists would come back with that field null.
 */
package com.miverex.mandaipurchase.Config;

public class ModelQI_item {
    /**
     * Every value is a String, including weight, rate and total, so arithmetic needs parsing by
     * the caller.
     */
    private String user_id,user_name,user_mobile_number;
    private String QI_id,QI_timestamp,QI_date, QI_user_id,QI_material_id,QI_weight,QI_rate,QI_total,QI_cash_credit,QI_purchaser_id;

    /**
     * Any code that shows the object through toString sees only the user name, which is null until
     * setUser_name is called.
     */
    @Override
    public String toString() {
        return  user_name ;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_mobile_number() {
        return user_mobile_number;
    }

    public void setUser_mobile_number(String user_mobile_number) {
        this.user_mobile_number = user_mobile_number;
    }

    public String getQI_id() {
        return QI_id;
    }

    public void setQI_id(String QI_id) {
        this.QI_id = QI_id;
    }

    public String getQI_timestamp() {
        return QI_timestamp;
    }

    public void setQI_timestamp(String QI_timestamp) {
        this.QI_timestamp = QI_timestamp;
    }

    public String getQI_date() {
        return QI_date;
    }

    public void setQI_date(String QI_date) {
        this.QI_date = QI_date;
    }

    public String getQI_user_id() {
        return QI_user_id;
    }

    public void setQI_user_id(String QI_user_id) {
        this.QI_user_id = QI_user_id;
    }

    public String getQI_material_id() {
        return QI_material_id;
    }

    public void setQI_material_id(String QI_material_id) {
        this.QI_material_id = QI_material_id;
    }

    public String getQI_weight() {
        return QI_weight;
    }

    public void setQI_weight(String QI_weight) {
        this.QI_weight = QI_weight;
    }

    public String getQI_rate() {
        return QI_rate;
    }

    public void setQI_rate(String QI_rate) {
        this.QI_rate = QI_rate;
    }

    public String getQI_total() {
        return QI_total;
    }

    public void setQI_total(String QI_total) {
        this.QI_total = QI_total;
    }

    public String getQI_cash_credit() {
        return QI_cash_credit;
    }

    public void setQI_cash_credit(String QI_cash_credit) {
        this.QI_cash_credit = QI_cash_credit;
    }

    public String getQI_purchaser_id() {
        return QI_purchaser_id;
    }

    public void setQI_purchaser_id(String QI_purchaser_id) {
        this.QI_purchaser_id = QI_purchaser_id;
    }
}
