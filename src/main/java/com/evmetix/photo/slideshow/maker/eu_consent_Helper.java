package com.evmetix.photo.slideshow.maker;

/**
 * The keys FireBaseInitializeApp reads from native-lib at start, and fixed values the screens share.
 */
public class eu_consent_Helper {
    public static String admob_pub_id = "";
    public static String admob_app_id = "";
    public static String admob_banner_ad_unit = "";
    public static String admob_interstial_ad_id = "";
    public static String ad_mob_native_ad_id = "";
    public static String MERCHANT_ID = "";
    public static String Inapp_PublicKey = "";
    public static String firebase_key = "";

    public static String fb_native_banner_id = "";
    public static String fb_native_id = "";
    public static String fb_interstitial_id = "";

    // Asset path of the dialogs' font.
    public static String roboto_font_path = "fonts/Roboto-Regular.ttf";
    // Product id of the remove-ads purchase.
    public static String remove_ads_sku = "remove_ads";
}
