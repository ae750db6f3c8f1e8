/*
 * Handles an IP lookup result. It saves the ISO country code under "country_code" only when the
 * code is non-empty, but always passes it to AnalyticsTracker, even when it is empty.
 */
package app.presenter;

import android.text.TextUtils;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import app.analytics.AnalyticsTracker;
import app.misc.AppPrefs;
import app.domain.DomainCheckCallback;
import ralvidor.connect.freevpn.key.http.entity.IpInfoEntity;

public final class IpInfoCallback
  extends DomainCheckCallback<IpInfoEntity>
{
  public IpInfoCallback()
  {
    super(false, 1);
  }
  
  @Override
  public void onSuccess(IpInfoEntity data)
  {
    Intrinsics.checkNotNullParameter(data, "data");
    AppPrefs prefs = AppPrefs.getInstance();
    String isoCode = data.getIsoCode();
    Objects.requireNonNull(prefs);
    // TextUtils.isEmpty is true for both null and "", so neither value replaces a stored code.
    if (!TextUtils.isEmpty(isoCode)) {
      prefs.mmkv.putString("country_code", isoCode);
    }
    AnalyticsTracker.getInstance().setCountryCode(data.getIsoCode());
  }
}
