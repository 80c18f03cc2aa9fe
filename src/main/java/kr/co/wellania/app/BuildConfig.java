package kr.co.wellania.app;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "kr.co.wellania.app";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "1.0.0";
    public static final int VERSION_CODE = 1;

    public static final String HOME_URL = "https://www.shop.example";
    /** User-Agent 뒤에 붙는 접미사 */
    public static final String APP_UA_SUFFIX = " WellaniaShopApp/1.0.0";
    public static final String REMOTE_BANNER_URL = "";
    public static final String PUSH_TOKEN_URL = "";
    public static final boolean FCM_ENABLED = false;
}
