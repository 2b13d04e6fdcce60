package com.mobclix.android.sdk;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.view.Surface;

final class DisplayUtils {
  
  private static String tag = "MobclixUtility";

  /**
   * On SDK 9 and above, the display rotation decides: portrait with rotation 90 or 180 is upside
   * down, and landscape with rotation 180 or 270 is LandscapeRight. Below SDK 9, only Portrait or
   * LandscapeLeft is returned.
   */
  public static String getOrientation(Activity activity)
  {
    int orientation = activity.getResources().getConfiguration().orientation;
    int rotation = activity.getWindowManager().getDefaultDisplay().getOrientation();
    if (orientation == Configuration.ORIENTATION_PORTRAIT)
    {
      if ((Integer.parseInt(Build.VERSION.SDK) >= 9) && (rotation != Surface.ROTATION_0) && (rotation != Surface.ROTATION_270)) {
        return "PortraitUpsideDown";
      }
      return "Portrait";
    }
    if ((Integer.parseInt(Build.VERSION.SDK) >= 9) && (rotation != Surface.ROTATION_90) && (rotation != Surface.ROTATION_0)) {
      return "LandscapeRight";
    }
    return "LandscapeLeft";
  }
  

  
  public static boolean isExternalStorageMounted()
  {
    return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
  }
  
  static String escapeJs(String js)
  {
    // Single quotes get a backslash first. Then carriage returns and line feeds become spaces.
    return js.replace("'", "\\'").replace("\r", " ").replace("\n", " ");
  }
}
