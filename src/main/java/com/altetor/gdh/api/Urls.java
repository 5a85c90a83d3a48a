/*
 * Holds the network addresses the app uses. They fall into three groups: a base URL for the V3
 * API, short action names sent with it, and root-relative V1 paths plus full web-page addresses.
 * DiscountsFragment shows how action names are used: each request is posted to BASE_URL with the
 * name as the "action" parameter rather than appended to the path.
 */
package com.altetor.gdh.api;

public class Urls {
    /**
     * Fixed endpoint for action-based requests; the action name travels as a form parameter, not
     * in the path.
     */
    public static final String BASE_URL = "https://www.shop.example/api/V3/";
    /**
     * Equals the path portion of BASE_URL.
     */
    public static final String HEAF = "/api/V3/";
    /**
     * Root-relative and under V1, unlike the bare action names that accompany BASE_URL.
     */
    public static final String LOGIN_URL = "/api/V1/Login.php";
    public static final String EDITPASSWORD = "eid_paw";
    public static final String GETPAYMENTSTATUS = "GetPaymentStatus";
    public static final String GETLICENSE = "getLicense";
    public static final String GETORDERNOTICE = "Getordernotice";
    /**
     * The full page addresses end with app=1, the same flag Constants.WEB_KEY adds before a
     * customer id.
     */
    public static final String DELIVERY_SERVICE = "https://www.shop.example/index.php?route=information/information&information_id=6&app=1";
    public static final String COMPLAINTS = "https://www.shop.example/index.php?route=information/information&information_id=9&app=1";
    public static final String ABOUT_US = "https://www.shop.example/about_us?app=1";
    public static final String INFORMATION = "https://www.shop.example//index.php?route=information/information&information_id=26&app=1";
    public static final String CONTACT = "support";
    public static final String FORGOTTEN = "forget_1";
    public static final String FORGET_NEXT = "forget";
    public static final String GETCODE = "captcha";
    public static final String REGIST = "regist";
    public static final String VERSIONANDROID = "version";
    public static final String GETADDRESSLIST = "GetAddressList";
    public static final String DELETEADDRESS = "DeleteAddress";
    public static final String ADDADDRESS = "AddressList";
    public static final String EDITADDRESS = "EditAddress";
    /**
     * Like LOGIN_URL, a root-relative V1 path rather than an action name.
     */
    public static final String EDITACCOUNT = "/api/V1/account/editAccount.php";
    public static final String GETDELETESTATUS = "GetDeleteStatus";
    public static final String GETMESSAGELIST = "message";
    /**
     * Root-relative V1 path, same form as EDITACCOUNT.
     */
    public static final String GETACCOUNT = "/api/V1/account/getAccount.php";
    public static final String GETOFFLINESTORE = "getOfflineStore"; //门店列表
    public static final String GETFILTER = "zone_id";
    public static final String TOGETHER = "home_3";
    public static final String HOME = "home";
    public static final String WISHLIST = "wishlist";
    public static final String PRODUCTDETAIL = "productDetail";
    public static final String LINK = "link";
    public static final String CATEGORYPRODUCT = "categoryProduct";
    public static final String ADDCART = "addCart";
    public static final String GETSPELL = "getSpell";
    public static final String CHECKSPELL = "checkSpell";
    public static final String CART = "cart";
    public static final String SPECIALOFFERPRODUCT = "specialOfferProduct";
    public static final String EMPTYCART = "emptyCart";
    public static final String MERGE = "merge";
    public static final String EDITCART = "editCart";
    public static final String FILTERCATEGORY = "filterCategory";
    public static final String SEARCH = "search";
}
