package com.belbeno.cookingcenter.free;

/**
 * Class containing resource references
 */
public final class R {
  private R() {
  }

  public static final class id {
    public static int unitySurfaceView = 2131231130;

    private id() {
    }
  }

  public static final class mipmap {
    public static int app_icon = 2131558400;
    public static int app_icon_round = 2131558401;
    public static int ic_launcher_background = 2131558402;
    public static int ic_launcher_foreground = 2131558403;

    private mipmap() {
    }
  }

  public static final class string {
    public static int FreeformWindowOrientation_landscape = 2131689473;
    public static int FreeformWindowOrientation_portrait = 2131689474;
    public static int FreeformWindowSize_maximize = 2131689475;
    public static int FreeformWindowSize_phone = 2131689476;
    public static int FreeformWindowSize_tablet = 2131689477;
    public static int app_name = 2131689510;
    public static int com_google_firebase_crashlytics_mapping_file_id = 2131689531;
    public static int default_web_client_id = 2131689574;
    public static int game_view_content_description = 2131689588;
    public static int gcm_defaultSenderId = 2131689589;
    public static int google_api_key = 2131689590;
    public static int google_app_id = 2131689591;
    public static int google_crash_reporting_api_key = 2131689592;
    public static int google_storage_bucket = 2131689593;
    public static int project_id = 2131689610;

    private string() {
    }
  }

  public static final class style {
    public static int BaseUnityTheme = 2131755171;
    public static int UnityThemeSelector = 2131755299;
    public static int UnityThemeSelector_Translucent = 2131755300;

    private style() {
    }
  }
}
