/*
 * Collects app-wide values: integer codes, page addresses and string keys. Several URLs end in
 * "customer_id=" so that a customer id string can be appended directly. The WEB_KEY, WEB_1_KEY and
 * SPELL_CODE fragments start with "&" so they extend a query that already exists.
 */
package com.altetor.gdh.constant;

public class Constants {

    public static final int LOGOUT_CONSTANT=1010;//退出登录
    public static final int SWITCH=123;

    public static final String DISCOUNTS_URL="https://www.shop.example/index.php?route=information/information&information_id=27&app=1";

    /**
     * Not final, so it can change at runtime and every reader sees the current value.
     */
    public static int LANGUAGE_ID=2;//语言的id

    public static final String WEB_KEY="&app=1&customer_id=";
    public static final String WEB_1_KEY="&platform=2&version=";
    /**
     * Equals Urls.COMPLAINTS followed by WEB_KEY, so only the customer id is left to append.
     */
    public static final String INFORMATION_URL="https://www.shop.example/index.php?route=information/information&information_id=9&app=1&customer_id=";
    public static final String PRIVATE_URL="https://www.shop.example/index.php?route=information/information&information_id=26&app=1&customer_id=";//隐私政策
    public static final String WISHLIST_URL="https://www.shop.example/index.php?route=account/wishlist&app=1&customer_id=";   //收藏
    public static final String CHECKOUT_URL="https://www.shop.example/index.php?route=checkout/checkout&app=1&customer_id=";
    /**
     * Same checkout route as CHECKOUT_URL but without the app flag or customer_id suffix.
     */
    public static final String CHECKOUT_1="https://www.shop.example/index.php?route=checkout/checkout";

    public static final String SPELL_CODE="&spell_code=";


    public static final String SP_MultiLanguage="SP_MultiLanguage";
    public static final String SP_LANGUAGE="SP_LANGUAGE";
    public static final String SP_COUNTRY="SP_COUNTRY";

}
