/*
 * Holds the creatives array parsed from a JSON response, plus an index into it. Both getters
 * swallow every exception, so a response that failed to parse leaves creatives null. Such a
 * response then reads as not a fallback and as having no creative.
 */
package com.mobclix.android.sdk;

import org.json.JSONArray;
import org.json.JSONObject;

final class CreativeResponse
{
  int index = 0;
  JSONArray creatives;
  
  /**
   * Any parse failure, including running out of memory, leaves creatives null instead of throwing.
   */
  CreativeResponse(String response, int index) {
    this.index = index;
    try {
      this.creatives = new JSONObject(response).getJSONArray("creatives");
    }catch (OutOfMemoryError localOutOfMemoryError){
      // Ignore silently 
	}catch (Throwable localThrowable){
    }
  }
  
  /**
   * Only the first creative's fallback flag is read, whatever the index is. A missing key or an
   * empty array gives false.
   */
  final boolean isFallback()
  {
    boolean fallback = false;
    try
    {
      fallback = this.creatives.getJSONObject(0).getBoolean("fallback");
      return fallback;
    }
    catch (Exception localException) {}
    return fallback;
  }
  
  /**
   * Returns null when index is outside the array or the response did not parse.
   */
  final JSONObject getCreative()
  {
    JSONObject creative = null;
    try
    {
      creative = this.creatives.getJSONObject(this.index);
      return creative;
    }
    catch (Exception localException) {}
    return creative;
  }
}
