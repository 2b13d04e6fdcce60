/*
 * Base relative layout for ad creatives. It keeps the owning creative, maps alignment names to
 * gravity, turns JSON colour objects into ARGB ints and scales dp sizes by the ad view's scale. On
 * its first draw it reports the display to the Mobclix instance, the ad view and the creative.
 */
package com.mobclix.android.sdk;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The alignment strings "center", "left" and "right" map to Gravity values, left and right centred
 * vertically.
 */
class CreativeLayout
  extends RelativeLayout
{
  protected HashMap alignmentGravity = new HashMap();
  protected MobclixCreative creative = null;
  boolean drawn = false;
  
  CreativeLayout(MobclixCreative creative)
  {
    super(creative.getContext());
    this.alignmentGravity.put("center", Integer.valueOf(Gravity.CENTER));
    this.alignmentGravity.put("left", Integer.valueOf(Gravity.LEFT | Gravity.CENTER_VERTICAL));
    this.alignmentGravity.put("right", Integer.valueOf(Gravity.RIGHT | Gravity.CENTER_VERTICAL));
    this.creative = creative;
    setWillNotDraw(false);
  }
  
  public final MobclixCreative getCreative()
  {
    return this.creative;
  }
  
  /**
   * Reads the keys a, r, g and b. If any is missing or not an int, the result is 0, which is fully
   * transparent black. Example: a=255, r=0, g=0, b=255 gives opaque blue.
   */
  public static int parseColor(JSONObject json)
  {
    int color = 0;
    try
    {
      int alpha = json.getInt("a");
      int red = json.getInt("r");
      int green = json.getInt("g");
      color = Color.argb(alpha, red, green, json.getInt("b"));
      return color;
    }
    catch (JSONException localJSONException) {}
    return color;
  }
  
  /**
   * The product is truncated toward zero. With a scale of 1.5, 48 dp becomes 72 and 5 dp becomes
   * 7.
   */
  final int scaleDp(int dp)
  {
    return (int)(dp * this.creative.adView.getScale());
  }
  
  /**
   * Does nothing here; ImageTextLayout overrides it to recycle its bitmaps.
   */
  void recycle() {}
  
  public void onDraw(Canvas canvas)
  {
    // The drawn flag makes the display reporting run only on the first draw. The
    // setWillNotDraw(false) call in the constructor is what lets this layout's onDraw be called at
    // all.
    if (!this.drawn)
    {
      this.drawn = true;
      Mobclix.getInstance().recordDisplay();
      this.creative.adView.displayState = 3;
      this.creative.onDisplayed();
      this.creative.adView.onCreativeDisplayed();
    }
    super.onDraw(canvas);
  }
}
