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
  public static String getOrientation(Activity activity)
  {
    int orientation = activity.getResources().getConfiguration().orientation;
    int rotation = activity.getWindowManager().getDefaultDisplay().getOrientation();
    if (orientation == 1)
    {
      if ((Integer.parseInt(Build.VERSION.SDK) >= 9) && (rotation != 0) && (rotation != 3)) {
        return "PortraitUpsideDown";
      }
      return "Portrait";
    }
    if ((Integer.parseInt(Build.VERSION.SDK) >= 9) && (rotation != 1) && (rotation != 0)) {
      return "LandscapeRight";
    }
    return "LandscapeLeft";
  }
  

  
  public static boolean isExternalStorageMounted()
  {
    // "mounted" is the value of Environment.MEDIA_MOUNTED.
    return Environment.getExternalStorageState().equals("mounted");
  }
  
  static String escapeJs(String js)
  {
    // Single quotes get a backslash first. Then carriage returns and line feeds become spaces.
    return js.replace("'", "\\'").replace("\r", " ").replace("\n", " ");
  }
}
