package com.mobclix.android.sdk;

import android.app.Activity;
import android.os.Build;
import android.os.Environment;

final class DisplayUtils {
  
  private static String tag = "MobclixUtility";

  /**
   * Configuration orientation 1 is portrait. On SDK 9 and above, the display rotation decides:
   * portrait with rotation 1 or 2 is upside down, and landscape with rotation 2 or 3 is
   * LandscapeRight. Below SDK 9, only Portrait or LandscapeLeft is returned.
   */
  public static String getOrientation(Activity paramActivity)
  {
    int i = paramActivity.getResources().getConfiguration().orientation;
    int j = paramActivity.getWindowManager().getDefaultDisplay().getOrientation();
    if (i == 1)
    {
      if ((Integer.parseInt(Build.VERSION.SDK) >= 9) && (j != 0) && (j != 3)) {
        return "PortraitUpsideDown";
      }
      return "Portrait";
    }
    if ((Integer.parseInt(Build.VERSION.SDK) >= 9) && (j != 1) && (j != 0)) {
      return "LandscapeRight";
    }
    return "LandscapeLeft";
  }
  

  
  public static boolean isExternalStorageMounted()
  {
    // "mounted" is the value of Environment.MEDIA_MOUNTED.
    return Environment.getExternalStorageState().equals("mounted");
  }
  
  static String escapeJs(String paramString)
  {
    // Single quotes get a backslash first. Then carriage returns and line feeds become spaces.
    return paramString.replace("'", "\\'").replace("\r", " ").replace("\n", " ");
  }
}
