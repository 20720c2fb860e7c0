/*
 * Turns a JSON ad response into an AdEntity. It reads the top-level res and msg, then, when an ad
 * object is present, its scalar fields and six URL arrays. A JSONException still returns an
 * AdEntity, marked only by res = -1; AdViewBase.sendAdRequest treats that as no ad, because it
 * requires res to be 0.
 */
package com.altavel.adsdk;

import com.altavel.adsdk.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdEntityParser extends ResponseParser
{
  @Override
  public final Object parse(Object response)
  {
    // The response is logged before the try, so a null response throws NullPointerException here
    // instead of reaching the catch.
    Logger.log("AdParser", response.toString());
    AdEntity adEntity = new AdEntity();
    try
    {
      // String.valueOf lets the caller pass any object whose text is the JSON body.
      JSONObject jsonObject = new JSONObject(String.valueOf(response));
      adEntity.res = optInt(jsonObject, "res");
      adEntity.msg = optString(jsonObject, "msg");
      // Without an ad key only res and msg are set; the other fields keep their defaults and the
      // lists stay empty.
      if (jsonObject.has("ad"))
      {
        jsonObject = jsonObject.getJSONObject("ad");
        adEntity.adId = optString(jsonObject, "adid");
        adEntity.adType = optInt(jsonObject, "adtype");
        adEntity.imgUrl = optString(jsonObject, "img");
        adEntity.title = optString(jsonObject, "title");
        adEntity.desc = optString(jsonObject, "desc");
        adEntity.text = optString(jsonObject, "txt");
        adEntity.action = optInt(jsonObject, "act");
        adEntity.landingPage = optString(jsonObject, "lpg");
        adEntity.width = optInt(jsonObject, "adwidth");
        adEntity.height = optInt(jsonObject, "adheight");
        adEntity.logoUrl = optString(jsonObject, "logo");
        adEntity.html = optString(jsonObject, "html");
        adEntity.templateId = optString(jsonObject, "templetid");
        adEntity.template = optString(jsonObject, "templet");
        adEntity.iconUrl = optString(jsonObject, "icon");
        // Each array is copied in server order into the list the constructor created; a key whose
        // value is not an array throws JSONException and ends parsing.
        if (jsonObject.has("click"))
        {
          JSONArray jsonArray = jsonObject.getJSONArray("click");
          for (int i = 0; i < jsonArray.length(); i++) {
            adEntity.clickUrls.add(jsonArray.getString(i));
          }
        }
        if (jsonObject.has("imp"))
        {
          JSONArray jsonArray = jsonObject.getJSONArray("imp");
          for (int j = 0; j < jsonArray.length(); j++) {
            adEntity.impUrls.add(jsonArray.getString(j));
          }
        }
        if (jsonObject.has("downstart"))
        {
          JSONArray jsonArray = jsonObject.getJSONArray("downstart");
          for (int k = 0; k < jsonArray.length(); k++) {
            adEntity.downStartUrls.add(jsonArray.getString(k));
          }
        }
        if (jsonObject.has("downsucc"))
        {
          JSONArray jsonArray = jsonObject.getJSONArray("downsucc");
          for (int l = 0; l < jsonArray.length(); l++) {
            adEntity.downSuccUrls.add(jsonArray.getString(l));
          }
        }
        if (jsonObject.has("installstart"))
        {
          JSONArray jsonArray = jsonObject.getJSONArray("installstart");
          for (int i1 = 0; i1 < jsonArray.length(); i1++) {
            adEntity.installStartUrls.add(jsonArray.getString(i1));
          }
        }
        if (jsonObject.has("installsucc"))
        {
          JSONArray jsonArray = jsonObject.getJSONArray("installsucc");
          for (int i2 = 0; i2 < jsonArray.length(); i2++) {
            adEntity.installSuccUrls.add(jsonArray.getString(i2));
          }
        }
        adEntity.packageName = optString(jsonObject, "pkg");
        optString(jsonObject, "crc32");
      }
    }
    catch (JSONException localJSONException) {
      // Fields read before the failing key keep their values, but res = -1 makes AdViewBase
      // discard the whole entity.
      adEntity.res = -1;
    }
    return adEntity;
  }
}
