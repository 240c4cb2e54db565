/*
 * Collects named string constants and holds no other state or methods. Every value is spelled
 * exactly like its field name, except SP_SHOW_RENEW_TIP and SP_BACKUP_SERVER, which add a trailing
 * underscore. As a result, no two constants share a value. Code that compares or looks up these
 * strings depends on the literal text, not on the field name.
 */
package com.nordanix.cloudphone.common.base;

/**
 * Every member is a public static final String set from a literal, so each is a compile-time
 * constant that Java inlines into the classes reading it. Changing a value therefore reaches those
 * classes only after they are recompiled.
 */
public class SPParam {

    public static final String SP_NET_TIP_CHECK = "SP_NET_TIP_CHECK";

    public static final String SP_NET_TIP_SHOW_TIME = "SP_NET_TIP_SHOW_TIME";

    public static final String SP_OPEN_SHAKE = "SP_OPEN_SHAKE";

    public static final String SP_CHECK_SHOW_TYPE = "SP_CHECK_SHOW_TYPE";

    public static final String SP_USE_SOUND = "SP_USE_SOUND";

    public static final String SP_USE_MIC = "SP_USE_MIC";

    public static final String SP_RIGHT_MENU = "SP_RIGHT_MENU";

    public static final String SP_SHOW_VIRTUAL_KEY = "SP_SHOW_VIRTUAL_KEY";

    public static final String SP_REFRESH_SPEED = "SP_REFRESH_SPEED";

    public static final String SP_SHOW_HIGH_LIGHT = "SP_SHOW_HIGH_LIGHT";

    public static final String SP_USE_PHONE_INPUT = "SP_USE_PHONE_INPUT";

    public static final String SP_USE_CAMERA = "SP_USE_CAMERA";

    public static final String SP_USE_FILL_SCREEN = "SP_USE_FILL_SCREEN";

    public static final String SP_USE_FULL = "SP_USE_FULL";

    public static final String SP_AT_ONCE_ACTION = "SP_AT_ONCE_ACTION";
    public static final String SP_AGREE_AGREEMENT = "SP_AGREE_AGREEMENT";
    public static final String SP_SPLASH = "SP_SPLASH";
    public static final String SP_SPLASH_DURATION = "SP_SPLASH_DURATION";
    public static final String SP_USER_ID = "SP_USER_ID";
    public static final String SP_USER_UUID = "SP_USER_UUID";
    public static final String SP_SHOW_GB_ENTRANCE = "SP_SHOW_GB_ENTRANCE";
    public static final String SP_SHOW_DOUBLE_ELEVEN_ENTRANCE = "SP_SHOW_DOUBLE_ELEVEN_ENTRANCE";
    public static final String SP_SHOW_MULTI_GB_ENTRANCE = "SP_SHOW_MULTI_GB_ENTRANCE";
    public static final String SP_CLIP_BOARD_LOCK_CONTENT = "SP_CLIP_BOARD_LOCK_CONTENT";
    public static final String SP_CLIP_BOARD_CONTENT = "SP_CLIP_BOARD_CONTENT";
    public static final String SP_USER_NICK_NAME = "SP_USER_NICK_NAME";
    public static final String SP_USER_AVATAR = "SP_USER_AVATAR";
    public static final String SP_USER_SEX = "SP_USER_SEX";
    public static final String SP_QUERY_LOGIN_STATUS = "SP_QUERY_LOGIN_STATUS";
    /**
     * The value ends in an underscore that the field name lacks, so text built from it differs
     * from the name. For example, appending "42" gives "SP_SHOW_RENEW_TIP_42".
     */
    public static final String SP_SHOW_RENEW_TIP = "SP_SHOW_RENEW_TIP_";
    public static final String SP_USER_PHONE = "SP_USER_PHONE";
    public static final String SP_USER_PASSWORD = "SP_USER_PASSWORD";
    public static final String SP_LOGIN_TOKEN = "SP_LOGIN_TOKEN";
    public static final String SP_FIRST_OPEN = "SP_FIRST_OPEN";
    public static final String SP_CLIP_BOARD_COUNT = "SP_CLIP_BOARD_COUNT";

    /**
     * From here the names drop the SP_ prefix, as in LAST_SHOW_GROUP and BASE_URL, but each value
     * still equals its name.
     */
    public static final String LAST_SHOW_GROUP = "LAST_SHOW_GROUP";

    public static final String SIDEBAR_MENU = "SIDEBAR_MENU";

    public static final String QUICK_SWITCH_ACCOUNT = "QUICK_SWITCH_ACCOUNT";

    public static final String QUICK_COPY = "QUICK_COPY";

    public static final String SP_LOGIN_PLATFORM = "SP_LOGIN_PLATFORM";

    public static final String AUTO_ROTATE = "AUTO_ROTATE";

    public static final String AUTO_ADSORPTION = "AUTO_ADSORPTION";

    public static final String LOGIN_DATE = "LOGIN_DATE";

    public static final String EXIT_CONTROL = "EXIT_CONTROL";

    public static final String EXIT_COUNT = "EXIT_COUNT";

    public static final String AGREEMENT_UPDATE = "AGREEMENT_UPDATE";

    public static final String SHOW_ENVELOPE = "SHOW_ENVELOPE";


    public static final String SP_7DAY_HAS_SHOW_TIPS = "SP_7DAY_HAS_SHOW_TIPS";
    public static final String SP_SHOW_UPDATE_DIALOG = "SP_SHOW_UPDATE_DIALOG";
    public static final String SP_HAS_SHOW_TIPS = "SP_HAS_SHOW_TIPS";
    /**
     * Like SP_SHOW_RENEW_TIP, the value carries a trailing underscore not present in the name.
     * Appending "1" yields "SP_BACKUP_SERVER_1", which is distinct from every other value here.
     */
    public static final String SP_BACKUP_SERVER = "SP_BACKUP_SERVER_";
    public static final String BASE_URL = "BASE_URL";

    public static final String DEFAULT_DEFINITION = "DEFAULT_DEFINITION";

    public static final String SP_SHOW_SINGLE = "SP_SHOW_SINGLE";

    public static final String SP_LOGIN_PHONE_HISTORY = "SP_LOGIN_PHONE_HISTORY";
}
