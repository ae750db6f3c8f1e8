/*
 * Stores the admin ad config from a server reply. onResponse parses the raw text as JSON, takes
 * the first object of the "body" array, writes its text to preferences under "admin_ad_config",
 * then clears AdConfigHolder.cachedConfig under AdConfigHolder.lock so the stored value is read
 * again. onSuccess only checks its argument for null.
 */
package app.presenter;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

import ralvidor.connect.freevpn.key.ads.config.AdConfigHolder;
import app.misc.AppPrefs;
import app.domain.DomainCheckCallback;
import ralvidor.connect.freevpn.key.http.entity.AdminAdConfigEntity;

public final class AdminAdConfigCallback
  extends DomainCheckCallback
{
  public AdminAdConfigCallback(boolean flag)
  {
    super(flag);
  }
  
  @Override
  public void onSuccess(Object data)
  {
    Intrinsics.checkNotNullParameter((AdminAdConfigEntity)data, "data");
  }
  
  @Override
  public void onResponse(String data)
  {
    Intrinsics.checkNotNullParameter(data, "data");
    JSONObject json = null;
    try
    {
      // Text that is not a JSON object is swallowed here, which leaves json null so nothing is
      // written.
      json = new JSONObject(data);
    }
    catch (Exception e) {}
    if (json != null)
    {
      JSONArray body = json.optJSONArray("body");
      if (body != null)
      {
        // An empty body array returns without writing, and so does a missing array or a non-object
        // first element.
        if (body.length() <= 0) {
          return;
        }
        JSONObject config = body.optJSONObject(0);
        if (config != null)
        {
          AppPrefs prefs = AppPrefs.getInstance();
          String configJson = config.toString();
          Intrinsics.checkNotNullExpressionValue(configJson, "optJSONObject.toString()");
          Objects.requireNonNull(prefs);
          Intrinsics.checkNotNullParameter(configJson, "config");
          prefs.mmkv.putString("admin_ad_config", configJson);
          // Drop the cached config so the stored one is read again
          synchronized (AdConfigHolder.lock)
          {
            AdConfigHolder.cachedConfig = null;
          }
          return;
        }
      }
    }
  }
}
