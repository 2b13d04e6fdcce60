package com.mobclix.android.sdk;

import org.json.JSONArray;
import org.json.JSONObject;

final class CreativeResponse
{
  int index = 0;
  JSONArray creatives;
  
  /**
   * Any parse failure, including OutOfMemoryError, leaves creatives null.
   */
  CreativeResponse(String paramString, int paramInt) {
    this.index = paramInt;
    try {
      this.creatives = new JSONObject(paramString).getJSONArray("creatives");
    }catch (OutOfMemoryError localOutOfMemoryError){
      // Ignore silently 
	}catch (Throwable localThrowable){
    }
  }
  
  /**
   * Only the first creative's flag counts. A missing key, an empty array or a null creatives gives
   * false.
   */
  final boolean isFallback()
  {
    boolean bool = false;
    try
    {
      bool = this.creatives.getJSONObject(0).getBoolean("fallback");
      return bool;
    }
    catch (Exception localException) {}
    return bool;
  }
  
  /**
   * Returns null when index is outside the array or the response did not parse.
   */
  final JSONObject getCreative()
  {
    JSONObject localJSONObject = null;
    try
    {
      localJSONObject = this.creatives.getJSONObject(this.index);
      return localJSONObject;
    }
    catch (Exception localException) {}
    return localJSONObject;
  }
}
