/*
 * Gathers the string constants shared by the registration wizard code: resource paths of the
 * profile XML files, marker flags, placeholder tokens, text-key values, page (form) IDs, widget
 * IDs and output file names. The class is abstract and has only public static final fields, with
 * no methods or state, so code reads the values through the class name and no call order applies.
 * Two pairs of widget constants share the values "username" and "password", so a value alone does
 * not tell which constant produced it.
 */
package com.sun.cns.basicreg.common;

/**
 *  Constants for the registration profiles: profile files, placeholder
 *  patterns, form IDs, widget IDs and output file names.
 */
public abstract class Profile {

    /**
     *  The Profile's file
     */
    public static final String REGISTRATION_PROFILE = "wizards/profile.xml";
    /**
     * Each profile path is relative, sits under "wizards/" and ends in ".xml"; the two
     * subscription variants differ only by the trailing "1" in the file name.
     */
    public static final String SUBSCRIPTION_PROFILE = "wizards/profileSubscription.xml";
    public static final String SUBSCRIPTION_PROFILE1 = "wizards/profileSubscription1.xml";
    public static final String ENABLE_PORTAL_PROFILE = "wizards/profileEnablePortal.xml";
    //custom profile for solaris
    public static final String SOLARIS_REG_PROFILE = "wizards/profileSolaris.xml";
    /**
     * SOLARISU1_REG_PROFILE differs from SOLARIS_REG_PROFILE only by the "U1" suffix in its file
     * name, so a typo in either constant would silently load the other profile.
     */
    public static final String SOLARISU1_REG_PROFILE = "wizards/profileSolarisU1.xml";

    /**
     *  Flags that define the page / form ID.
     */
    public static final String WID_FLAG = "$WID:";
    /**
     * WID_FLAG ends in a colon, so text is expected to follow it. YES_FLAG is enclosed in dollar
     * signs on both sides and reads as a complete token on its own.
     */
    public static final String YES_FLAG = "$YES$";

    /**
     *  Placeholder patterns
     */
    public static final String EMAIL_PATTERN = "Zemail";
    /**
     * Each placeholder pattern is a case-sensitive token beginning with a capital "Z" followed by
     * a word, such as "Zemail" or "ZpatchURL".
     */
    public static final String PHONE_PATTERN = "Zphone";
    public static final String ACCEPT_TOU_PATTERN = "Ztou";
    public static final String ACCEPT_INFO_PATTERN = "Zinfo";
    public static final String PATCH_URL_PATTERN = "ZpatchURL";

    /**
     * Unlike the tokens above, TOU_TEXT_VALUE and PRIVACY_TEXT_VALUE are dotted key strings
     * prefixed "_i18n.", not tokens to find in text.
     */
    public static final String TOU_TEXT_VALUE = "_i18n.common.license.legal.text.file.name";

    public static final String PRIVACY_TEXT_VALUE = "_i18n.common.privacy.text.file.name";

    /**
     *  Well-known page (form) IDs.
     */
    public static final String WELCOME_FORM_ID = "welcome";
    /**
     * Form IDs are case-sensitive and mix styles: camel case ("sunAccountOne"), all lower case
     * ("assetinfo") and leading capitals ("UMConfirm"). Any comparison should use these constants
     * rather than retyped text.
     */
    public static final String LOGIN_ONE_FORM_ID = "sunAccountOne";
    public static final String LOGIN_TWO_FORM_ID = "sunAccountTwo";
    public static final String LOGIN_THREE_A_FORM_ID = "sunAccountThreeA";
    public static final String LOGIN_THREE_B_FORM_ID = "sunAccountThreeB";
    public static final String CREATE_ONE_FORM_ID = "createAccountOne";
    public static final String CREATE_TWO_FORM_ID = "createAccountTwo";
    public static final String CREATE_THREE_FORM_ID = "createAccountThree";
    public static final String CREATE_FOUR_A_FORM_ID = "createAccountFourA";
    public static final String CREATE_FOUR_B_FORM_ID = "createAccountFourB";
    public static final String MANUAL_FORM_ID = "manual";
    public static final String LOCAL_FORM_ID = "local";    
    public static final String UM_CONFIRM_FORM_ID = "UMConfirm";
    public static final String SWUP_CONFIRM_FORM_ID = "SWUPConfirm";
    public static final String ASSET_INFO_FORM_ID = "assetinfo";
    public static final String SUBSCRIPTION_ONE_FORM_ID = "subscription1";
    public static final String SUBSCRIPTION_TWO_FORM_ID = "subscription2";
    public static final String SUBSCRIPTION_ASSET_INFO_FORM_ID = "assetinfosubscription";
    /**
     * Four asset-info IDs share the "assetinfo" stem and add "subscription", "enablePortal" or a
     * "limited" prefix. A match on "assetinfo" as a prefix or substring would therefore not single
     * out one page.
     */
    public static final String ENABLE_PORTAL_ASSET_INFO_FORM_ID = "assetinfoenablePortal";
    public static final String LIMITED_ASSET_INFO_FORM_ID = "limitedassetinfo";
    public static final String PROXY_FORM_ID = "proxy";
    public static final String NETWORK_ERROR_FORM_ID = "network";
    public static final String AUTOREG_INFO_FORM_ID = "autoreg"; 


	/**
	 * Every Solaris form ID starts with "solaris", which keeps each one distinct from the general
	 * ID it parallels, for example "solarisSunAccountOne" against "sunAccountOne".
	 */
	public static final String SOLARIS_WELCOME_FORM_ID = "solarisWelcome";
    public static final String SOLARIS_UPDATES_FORM_ID = "solarisUpdates";
    public static final String SOLARIS_LOGIN_ONE_FORM_ID = "solarisSunAccountOne";
	public static final String SOLARIS_LOGIN_THREE_FORM_ID = "solarisSunAccountThree";
    public static final String SOLARIS_CREATE_ONE_FORM_ID = "solarisCreateAccountOne";
	public static final String SOLARIS_CREATE_FOUR_FORM_ID = "solarisCreateAccountFour";

    /**
     * Only DO_EXIT_FORM_ID carries the "$FID:" prefix, so it cannot equal any of the plain page
     * IDs above.
     */
    public static final String DO_EXIT_FORM_ID = "$FID:DO_EXIT";    
    
    /**
     *  Well-known widget IDs.
     */
    public static final String LOGIN_ACCOUNT_USER_NAME_WIDGET_ID = "username";
    public static final String LOGIN_ACCOUNT_PASSWORD_WIDGET_ID = "password";
    public static final String CREATE_ACCOUNT_FIRST_NAME_WIDGET_ID = "firstname";
    public static final String CREATE_ACCOUNT_LAST_NAME_WIDGET_ID = "lastname";
    public static final String CREATE_ACCOUNT_EMAIL_WIDGET_ID = "email";
    /**
     * These have the same values as the LOGIN_ACCOUNT user name and password constants, so in a
     * map keyed by widget ID the two pairs refer to the same entries.
     */
    public static final String CREATE_ACCOUNT_USER_NAME_WIDGET_ID = "username";
    public static final String CREATE_ACCOUNT_PASSWORD_WIDGET_ID = "password";
    public static final String CREATE_ACCOUNT_PASSWORD2_WIDGET_ID = "password2";
    public static final String CREATE_ACCOUNT_JOB_TITLE_WIDGET_ID = "jobtitle";
    public static final String CREATE_ACCOUNT_PHONE_NUMBER_WIDGET_ID = "phonenumber";
    public static final String CREATE_ACCOUNT_COMPANY_NAME_WIDGET_ID = "companyname";
    public static final String CREATE_ACCOUNT_ADDRESS1_WIDGET_ID = "address1";
    public static final String CREATE_ACCOUNT_ADDRESS2_WIDGET_ID = "address2";
    public static final String CREATE_ACCOUNT_ADDRESS3_WIDGET_ID = "address3";
    public static final String CREATE_ACCOUNT_CITY_WIDGET_ID = "city";
    public static final String CREATE_ACCOUNT_STATE_WIDGET_ID = "state";
    public static final String CREATE_ACCOUNT_ZIP_CODE_WIDGET_ID = "zipcode";
    public static final String CREATE_ACCOUNT_COUNTRY_WIDGET_ID = "country";
    public static final String CREATE_ACCOUNT_LANGUAGE_WIDGET_ID = "language";
    public static final String CONTACT_SELECT_WIDGET_ID = "contactselect";
    /**
     * The proxy widget IDs are short generic words such as "enable", "server" and "port". Each is
     * still distinct from every other widget ID in this class.
     */
    public static final String PROXY_ENABLE_WIDGET_ID = "enable";
    public static final String PROXY_HOST_WIDGET_ID = "server";
    public static final String PROXY_PORT_WIDGET_ID = "port";
    public static final String PROXY_AUTH_WIDGET_ID = "proxyAuth";
    public static final String PROXY_USER_WIDGET_ID = "proxyUser";
    public static final String PROXY_PASS_WIDGET_ID = "proxyPass";
    public static final String UM_CONFIRM_SYSTEM_WIDGET_ID = "UMConfirmSystem";
    public static final String SWUP_CONFIRM_LAUNCH_WIDGET_ID = "launchSWUP";
    public static final String SWUP_CONFIRM_SYSTEM_WIDGET_ID = "SWUPConfirmSystem";
    public static final String SWUP_YES_SUB_KEY_WIDGET_ID = "yesSubKey";
    public static final String LIMITED_HTML_WIDGET_ID = "limitedhtml";
    public static final String JXTA_HOSTNAME_WIDGET_ID = "jxtaHostname";    
    public static final String SYSTEM_SELECT_WIDGET_ID = "systemselect";
    public static final String SYSTEM_WIDGET_ID = "system";

    /**
     *  Well-known output file names.
     */
    public static final String REGISTRATION_OUTPUTFILE = "profile-output";
    /**
     * Output file names have no extension. All start with "profile-" and end with "-output",
     * differing only in the middle, for example "profile-solaris-u1-output".
     */
    public static final String ENABLEPORTAL_OUTPUTFILE = "profile-enable-portal-output";
    public static final String SUBSCRIPTION_OUTPUTFILE = "profile-subscription-output";
    public static final String SOLARIS_OUTPUTFILE = "profile-solaris-output";
    public static final String SUBSCRIPTION1_OUTPUTFILE = "profile-subscription1-output";
    public static final String SOLARISU1_OUTPUTFILE = "profile-solaris-u1-output";
}
