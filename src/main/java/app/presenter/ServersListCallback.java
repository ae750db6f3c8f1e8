/*
 * Turns the server list reply into ServerItemEntity objects for ServersListPresenter and reports
 * the result to its view. An error, a failure, or a missing or unparsable "body" each call onRetry
 * and then onEmpty on the view. On success the presenter's servers list is cleared and refilled
 * with one entity per city. The list is then passed to onServersLoaded.
 */
package app.presenter;

import java.util.ArrayList;

import com.allen.library.exception.ApiException;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

import app.domain.DomainCheckCallback;
import ralvidor.connect.freevpn.key.http.entity.ServerItemEntity;
import app.callback.ServerListCallback;

public final class ServersListCallback
  extends DomainCheckCallback<String>
{
  public final ServersListPresenter presenter;
  
  public ServersListCallback(ServersListPresenter presenter, boolean flag)
  {
    super(flag);
    this.presenter = presenter;
  }
  
  @Override
  public void onError(ApiException error)
  {
    // The parent handling runs first, then the view is told to offer a retry and show the empty
    // state.
    super.onError(error);
    ServerListCallback view = (ServerListCallback)this.presenter.view;
    if (view != null) {
      view.onRetry();
    }
    // The view field is read again so each call has its own null check.
    ServerListCallback sameView = (ServerListCallback)this.presenter.view;
    if (sameView != null) {
      sameView.onEmpty();
    }
  }
  
  @Override
  public void onFailed(int code, String message)
  {
    ServerListCallback view = (ServerListCallback)this.presenter.view;
    if (view != null) {
      view.onRetry();
    }
    ServerListCallback sameView = (ServerListCallback)this.presenter.view;
    if (sameView != null) {
      sameView.onEmpty();
    }
  }
  
  @Override
  public void onResponse(String data)
  {
    try
    {
      Intrinsics.checkNotNullParameter(data, "data");
      JSONObject body = null;
      try
      {
        body = new JSONObject(data).optJSONObject("body");
      }
      catch (Exception e) {}
      if (body == null)
      {
        ServerListCallback view = (ServerListCallback)this.presenter.view;
        if (view != null) {
          view.onRetry();
        }
        ServerListCallback sameView = (ServerListCallback)this.presenter.view;
        if (sameView != null) {
          sameView.onEmpty();
        }
        return;
      }
      // The list is cleared only once a body exists, so a reply without a body keeps the old
      // servers. A parse exception after this point leaves the list empty and makes no view call.
      this.presenter.servers.clear();
      ArrayList<ServerItemEntity> servers = this.presenter.servers;
      JSONArray basic = body.optJSONArray("basic");
      // Entities collect in a separate list and are appended in one step after parsing.
      ArrayList<ServerItemEntity> parsed = new ArrayList<>();
      if (basic != null && basic.length() != 0)
      {
        int countryCount = basic.length();
        for (int i = 0; i < countryCount; i++)
        {
          // getJSONObject throws JSONException for a non-object element. sneakyThrow rethrows it,
          // so one bad country aborts the whole load.
          JSONObject country = basic.getJSONObject(i);
          if (country != null)
          {
            // Each country holds "ctr", with its name and code, and "ct", an array of cities. A
            // country missing either is skipped.
            JSONArray cities = country.optJSONArray("ct");
            if (cities != null)
            {
              JSONObject countryInfo = country.optJSONObject("ctr");
              if (countryInfo != null)
              {
                String name = countryInfo.optString("name");
                Intrinsics.checkNotNullExpressionValue(name, "json.optString(\"name\")");
                String code = countryInfo.optString("code");
                Intrinsics.checkNotNullExpressionValue(code, "json.optString(\"code\")");
                int cityCount = cities.length();
                for (int cityIndex = 0; cityIndex < cityCount; cityIndex++)
                {
                  JSONObject city = cities.optJSONObject(cityIndex);
                  if (city != null)
                  {
                    // Each city holds "a" (id), "b" (name) and "c" (IP strings). A city without
                    // "c" is skipped.
                    JSONArray ips = city.optJSONArray("c");
                    if (ips != null)
                    {
                      ArrayList<String> ipList = new ArrayList<>();
                      int ipCount = ips.length();
                      for (int ipIndex = 0; ipIndex < ipCount; ipIndex++)
                      {
                        String ip = ips.optString(ipIndex);
                        if (ip != null) {
                          ipList.add(ip);
                        }
                      }
                      String cityName = city.optString("b", "");
                      Intrinsics.checkNotNullExpressionValue(cityName, "json.optString(\"b\", \"\")");
                      // A missing id becomes -1 and a missing name becomes "".
                      int cityId = city.optInt("a", -1);
                      // Example: a country with two cities of three IPs each gives two entities,
                      // each carrying the country's name and code and its own three IPs.
                      parsed.add(new ServerItemEntity(false, cityName, cityId, name, code, 0, ipList, 32, null));
                    }
                  }
                }
              }
            }
          }
        }
      }
      servers.addAll(parsed);
      ServersListPresenter presenter = this.presenter;
      ServerListCallback view = (ServerListCallback)presenter.view;
      if (view != null) {
        // The presenter's own list is passed, not a copy, so later changes by the traversal loop
        // act on the same objects the view holds.
        view.onServersLoaded(presenter.servers);
      }
    }
    catch (Throwable throwable)
    {
      throw sneakyThrow(throwable);
    }
  }
  
  // Rethrows checked exceptions (e.g. JSONException) without declaring them
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T)thrown;
  }
}
