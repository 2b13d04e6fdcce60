/*
 * Builds an image-and-text ad from a JSON description. It has a background colour or image,
 * optional 48 dp left and right icons, and a vertical column with a bold header and a body, each
 * aligned by name. Missing keys keep the field defaults, and the string "null" marks an absent
 * URL. One fetch thread per URL is created and pushed on the creative's imageThreads but not
 * started here. Each handler places its bitmap and signals the creative's resourceLoadedHandler,
 * and recycle frees those bitmaps later.
 */
package com.mobclix.android.sdk;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

final class ImageTextLayout
  extends CreativeLayout
{
  /**
   * The string "null" means no URL for all three image fields. Empty icon URLs are turned into it
   * below.
   */
  private String backgroundImageUrl = "null";
  private int backgroundColor = Color.WHITE;
  private String leftIconUrl = "null";
  private String rightIconUrl = "null";
  private String headerAlignment = "center";
  private String headerText = "";
  private int headerColor = Color.BLUE;
  private String bodyAlignment = "center";
  private String bodyText = "";
  private int bodyColor = Color.BLUE;
  private TextView headerView;
  private TextView bodyView;
  BitmapDrawable backgroundDrawable = null;
  ImageView leftIconView;
  ImageView rightIconView;
  
  ImageTextLayout(JSONObject json, MobclixCreative creative)
  {
    super(creative);
    try
    {
      // Each key is read in its own try, so a missing or mistyped key leaves only that field at
      // its default.
      this.backgroundColor = parseColor(json.getJSONObject("bgColor"));
    }
    catch (JSONException localJSONException) {}
    try
    {
      this.backgroundImageUrl = json.getString("bgImg");
    }
    catch (JSONException localJSONException) {}
    try
    {
      this.leftIconUrl = json.getString("leftIcon");
    }
    catch (JSONException localJSONException) {}
    // An empty icon URL is treated like a missing one, so no icon view or fetch thread is made for
    // it.
    if (this.leftIconUrl.equals("")) {
      this.leftIconUrl = "null";
    }
    try
    {
      this.rightIconUrl = json.getString("rightIcon");
    }
    catch (JSONException localJSONException) {}
    if (this.rightIconUrl.equals("")) {
      this.rightIconUrl = "null";
    }
    try
    {
      // If headerText is missing, every header field keeps its default. If only its color is
      // missing, the alignment and text already read are kept and the colour stays blue.
      JSONObject header = json.getJSONObject("headerText");
      try
      {
        this.headerAlignment = header.getString("alignment");
      }
      catch (JSONException localJSONException2) {}
      try
      {
        this.headerText = header.getString("text");
      }
      catch (JSONException localJSONException2) {}
      // The literal text "null" is blanked, which means no header view is built.
      if (this.headerText.equals("null")) {
        this.headerText = "";
      }
      this.headerColor = parseColor(header.getJSONObject("color"));
    }
    catch (JSONException localJSONException) {}
    try
    {
      JSONObject body = json.getJSONObject("bodyText");
      try
      {
        this.bodyAlignment = body.getString("alignment");
      }
      catch (JSONException localJSONException1) {}
      try
      {
        this.bodyText = body.getString("text");
      }
      catch (JSONException localJSONException1) {}
      // As with the header, the text "null" is blanked so no body view is built. A missing color
      // leaves the body blue.
      if (this.bodyText.equals("null")) {
        this.bodyText = "";
      }
      this.bodyColor = parseColor(body.getJSONObject("color"));
    }
    catch (JSONException localJSONException) {}
    // Text margins leave room for the icons: 60 dp on each side that has an icon (a 48 dp icon
    // plus a 5 dp inset and a gap), and 5 dp on a side without one. Example at scale 2 with only a
    // left icon: the text margins are 120 px left and 10 px right, and the icon sits 10 px from
    // the parent's left edge.
    RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    RelativeLayout.LayoutParams leftIconParams = new RelativeLayout.LayoutParams(scaleDp(48), scaleDp(48));
    leftIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
    RelativeLayout.LayoutParams rightIconParams = new RelativeLayout.LayoutParams(scaleDp(48), scaleDp(48));
    rightIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
    if ((this.leftIconUrl.equals("null")) && (this.rightIconUrl.equals("null")))
    {
      textParams.setMargins(scaleDp(5), 0, scaleDp(5), 0);
    }
    else if ((!this.leftIconUrl.equals("null")) && (this.rightIconUrl.equals("null")))
    {
      textParams.setMargins(scaleDp(60), 0, scaleDp(5), 0);
      leftIconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      leftIconParams.setMargins(scaleDp(5), 0, 0, 0);
    }
    else if ((this.leftIconUrl.equals("null")) && (!this.rightIconUrl.equals("null")))
    {
      textParams.setMargins(scaleDp(5), 0, scaleDp(60), 0);
      rightIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      rightIconParams.setMargins(0, 0, scaleDp(5), 0);
    }
    else
    {
      textParams.setMargins(scaleDp(60), 0, scaleDp(60), 0);
      leftIconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      leftIconParams.setMargins(scaleDp(5), 0, 0, 0);
      rightIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      rightIconParams.setMargins(0, 0, scaleDp(5), 0);
    }
    // The column fills the layout inside those margins and centres its children vertically. A
    // blank header or body adds no view, so an ad with neither shows only its icons and
    // background.
    LinearLayout textColumn = new LinearLayout(creative.adView.getContext());
    textColumn.setOrientation(LinearLayout.VERTICAL);
    textColumn.setLayoutParams(textParams);
    textColumn.setGravity(Gravity.CENTER_VERTICAL);
    if (!this.headerText.equals(""))
    {
      this.headerView = new TextView(creative.adView.getContext());
      // The alignment must be center, left or right. Any other name gets null from the map, and
      // unboxing that null throws a NullPointerException, which nothing here catches.
      this.headerView.setGravity(((Integer)this.alignmentGravity.get(this.headerAlignment)).intValue());
      // The header is wrapped in <b> and parsed as HTML, so markup in it is rendered. The body
      // below is set as plain text.
      this.headerView.setText(Html.fromHtml("<b>" + this.headerText + "</b>"));
      this.headerView.setTextColor(this.headerColor);
      textColumn.addView(this.headerView);
    }
    if (!this.bodyText.equals(""))
    {
      this.bodyView = new TextView(creative.adView.getContext());
      this.bodyView.setGravity(((Integer)this.alignmentGravity.get(this.bodyAlignment)).intValue());
      this.bodyView.setText(this.bodyText);
      this.bodyView.setTextColor(this.bodyColor);
      textColumn.addView(this.bodyView);
    }
    addView(textColumn);
    // Icon views are added after the text column, so they are drawn above it where the two
    // overlap.
    if (!this.leftIconUrl.equals("null"))
    {
      this.leftIconView = new ImageView(creative.adView.getContext());
      this.leftIconView.setLayoutParams(leftIconParams);
      addView(this.leftIconView);
    }
    if (!this.rightIconUrl.equals("null"))
    {
      this.rightIconView = new ImageView(creative.adView.getContext());
      this.rightIconView.setLayoutParams(rightIconParams);
      addView(this.rightIconView);
    }
    // The layout fills its parent. The background colour set here is replaced by the background
    // image if that image later loads.
    setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    setBackgroundColor(this.backgroundColor);
    // Fetch threads are pushed in the order left icon, right icon, background. Each ImageFetcher
    // gets the handler that will place its bitmap.
    if (!this.leftIconUrl.equals("null"))
    {
      Thread leftIconThread = new Thread(new ImageFetcher(this.leftIconUrl, new LeftIconHandler(this)));
      creative.imageThreads.push(leftIconThread);
    }
    if (!this.rightIconUrl.equals("null"))
    {
      Thread rightIconThread = new Thread(new ImageFetcher(this.rightIconUrl, new RightIconHandler(this)));
      creative.imageThreads.push(rightIconThread);
    }
    if (!this.backgroundImageUrl.equals("null"))
    {
      Thread backgroundThread = new Thread(new ImageFetcher(this.backgroundImageUrl, new BackgroundImageHandler(this)));
      creative.imageThreads.push(backgroundThread);
    }
  }
  
  /**
   * Recycles the bitmaps of the two icon views and the background. Each bitmap is handled in its
   * own try, so a view that was never built or a drawable that is not a BitmapDrawable skips only
   * that bitmap. A recycled bitmap cannot be drawn, so this belongs after the layout is no longer
   * shown.
   */
  @Override
  final void recycle()
  {
    try
    {
      ((BitmapDrawable)this.leftIconView.getDrawable()).getBitmap().recycle();
    }
    catch (Exception localException2) {}
    try
    {
      ((BitmapDrawable)this.rightIconView.getDrawable()).getBitmap().recycle();
    }
    catch (Exception localException1) {}
    try
    {
      this.backgroundDrawable.getBitmap().recycle();
      return;
    }
    catch (Exception localException) {}
  }
}
