package com.miverex.mandaipurchase.Config;

/**
 * All endpoints are built on ROOT_URL, so changing it moves every request; the JVM system property
 * mandai.root.url sets it (tests and the start point it at the stand-in server). PREF_NAME and
 * IS_LOGIN name the session preference file and its login flag.
 */
public class URLs {
    public static final String PREF_NAME = "ServiceUser";
    public static final String ROOT_URL = System.getProperty("mandai.root.url", "https://app.example/api/");
    public static final String IS_LOGIN = "IsLoggedIn";
    public static final String REGISTER = ROOT_URL + "user_registration";
    public static final String LOGIN = ROOT_URL + "purchaser_login";
    public static final String CHECK_KEY = ROOT_URL + "purchaser_check_key";
    public static final String ADD_PURCHASE = ROOT_URL + "purchaser_add_material";
    public static final String DELETE_PURCHASE = ROOT_URL + "purchaser_delete_material";
    public static final String PURCHASE_LIST = ROOT_URL + "purchaser_list";
    public static final String PURCHASE_GET_MATERIAL = ROOT_URL + "purchaser_get_material";
    public static final String LOGOUT = ROOT_URL + "logout";
    public static final String ADD_SELLER_PURCHASE = ROOT_URL + "add_seller";
    public static final String GET_SELLER_PURCHASE = ROOT_URL + "get_seller_list";
    /**
     * A single space, not an empty string, so checks against BLANK will not match "".
     */
    public static final String BLANK = " ";
}
