/*
 * Copies selected fields of an app config reply into preferences. onResponse parses the text and
 * takes its "body" object. Each of five string fields is stored under its own key only when it is
 * non-empty, so a missing field keeps the earlier stored value. The "key_guide" flag is always
 * written. Text that does not parse, or a reply without a body, returns before any write.
 */
package app.presenter;

import java.util.Objects;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

import app.misc.AppPrefs;
import app.domain.DomainCheckCallback;

public final class AppConfigCallback
  extends DomainCheckCallback<Object>
{
  public AppConfigCallback(boolean flag)
  {
    super(flag);
  }
  
  @Override
  public void onResponse(String data)
  {
    Intrinsics.checkNotNullParameter(data, "data");
    JSONObject body;
    try
    {
      body = new JSONObject(data).optJSONObject("body");
    }
    catch (Exception e)
    {
      return;
    }
    if (body == null) {
      return;
    }
    // A missing or empty field yields "", which fails the length check and skips the write.
    String domainsConfig = body.optString("admin_domains_config", "");
    Intrinsics.checkNotNullExpressionValue(domainsConfig, "optString");
    if (domainsConfig.length() > 0)
    {
      AppPrefs prefs = AppPrefs.getInstance();
      Objects.requireNonNull(prefs);
      Intrinsics.checkNotNullParameter(domainsConfig, "domainsConfig");
      prefs.mmkv.putString("admin_domains_config", domainsConfig);
    }
    String adControl = body.optString("ad_time_control");
    Intrinsics.checkNotNullExpressionValue(adControl, "optString");
    if (adControl.length() > 0)
    {
      AppPrefs prefs = AppPrefs.getInstance();
      Objects.requireNonNull(prefs);
      Intrinsics.checkNotNullParameter(adControl, "adControl");
      prefs.mmkv.putString("ad_time_control", adControl);
    }
    // The two rate fields and "two_stage_test" are saved under keys that differ from their JSON
    // names, so readers must use "server_delay_rate", "server_usage_rate" and "proxy_address".
    String delayRate = body.optString("servers_delay_report_rate");
    Intrinsics.checkNotNullExpressionValue(delayRate, "optString");
    if (delayRate.length() > 0)
    {
      AppPrefs prefs = AppPrefs.getInstance();
      Objects.requireNonNull(prefs);
      Intrinsics.checkNotNullParameter(delayRate, "rate");
      prefs.mmkv.putString("server_delay_rate", delayRate);
    }
    String usageRate = body.optString("usage_time_report_rate");
    Intrinsics.checkNotNullExpressionValue(usageRate, "optString");
    if (usageRate.length() > 0)
    {
      AppPrefs prefs = AppPrefs.getInstance();
      Objects.requireNonNull(prefs);
      Intrinsics.checkNotNullParameter(usageRate, "rate");
      prefs.mmkv.putString("server_usage_rate", usageRate);
    }
    String proxyAddress = body.optString("two_stage_test");
    Intrinsics.checkNotNullExpressionValue(proxyAddress, "optString");
    if (proxyAddress.length() > 0)
    {
      AppPrefs prefs = AppPrefs.getInstance();
      Objects.requireNonNull(prefs);
      Intrinsics.checkNotNullParameter(proxyAddress, "address");
      prefs.mmkv.putString("proxy_address", proxyAddress);
    }
    // A missing or non-numeric key_guide falls back to 1, so only an explicit 0 disables the
    // guide: 0 gives false, 1 or 5 gives true.
    int keyGuide = body.optInt("key_guide", 1);
    AppPrefs prefs = AppPrefs.getInstance();
    boolean guideEnabled = keyGuide != 0;
    prefs.mmkv.putBoolean("is_guide_enabled", guideEnabled);
  }
  
  @Override
  public void onSuccess(Object data)
  {
    Intrinsics.checkNotNullParameter(data, "data");
  }
}
