/*
 * Coroutine body that probes one fallback domain's /working/ endpoint; DomainCheckCallback
 * launches one per configured domain on the IO dispatcher. All tasks of a round share the success
 * list, the counter and the domain list. Each task records whether its domain answered with a
 * success status, then increments the shared counter. The task that brings the counter up to the
 * domain count finishes the round: it switches the default request URL to a working domain and
 * clears DomainCheckState.running.
 */
package app.domain;

import app.analytics.AnalyticsTracker;
import app.misc.AppPrefs;

import java.util.ArrayList;
import java.util.Vector;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import com.allen.library.http.GlobalRxHttp;
import com.allen.library.manage.RxUrlManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@DebugMetadata(c = "ralvidor.connect.freevpn.key.http.HttpQualityInspector$startInspect$1$1", f = "HttpQualityInspector.kt", l = {}, m = "invokeSuspend")
public final class DomainProbeTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ArrayList<String> domains;
    public final OkHttpClient client;
    public final Ref.IntRef counter;
    public final Vector<String> successDomains;
    public final String domain;

    // The callback passes a null completion; create copies the task with the coroutine's own
    // continuation before invokeSuspend runs.
    public DomainProbeTask(String domain, Continuation completion, OkHttpClient client, Vector<String> successDomains, Ref.IntRef counter, ArrayList<String> domains) {
        super(2, completion);
        this.domain = domain;
        this.client = client;
        this.successDomains = successDomains;
        this.counter = counter;
        this.domains = domains;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        return (Continuation<Unit>) (Continuation) new DomainProbeTask(this.domain, completion, this.client, this.successDomains, this.counter, this.domains);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((DomainProbeTask) (Object) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        String url = "https://" + this.domain + "/working/";
        Response response = null;
        // A thrown call leaves response null and counts as a failed probe, so the task still goes
        // on to the counter.
        try {
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            response = this.client.newCall(requestBuilder.build()).execute();
        }
        catch (Exception e) {
        }

        // isSuccessful holds only for status codes 200 to 299; a redirect or error status counts
        // as failed.
        if (response != null && response.isSuccessful()) {
            this.successDomains.add(this.domain);
            AnalyticsTracker.getInstance().logEventWithParam("one_domain_check_success", "domain", this.domain);
        }
        else {
            AnalyticsTracker.getInstance().logEventWithParam("one_domain_check_failed", "domain", this.domain);
        }
        if (response != null) {
            response.close();
        }

        Ref.IntRef counter = this.counter;
        int checkedCount;
        // The round's tasks run at once on the IO pool, so the count is taken under its lock.
        synchronized (counter) {
            checkedCount = ++counter.element;
        }
        // Only the task whose increment equals the domain count ends the round; with three
        // domains, whichever finishes third sees 3.
        if (checkedCount == this.domains.size()) {
            if (!this.successDomains.isEmpty()) {
                DomainManager domainManager = DomainManager.getInstance();
                // successDomains fills in finishing order, so the fastest working domain is
                // chosen, not the first one in the config.
                String firstDomain = this.successDomains.firstElement();
                Intrinsics.checkNotNullExpressionValue(firstDomain, "successVector.firstElement()");
                // 记录可用域名并切换请求的默认地址
                AppPrefs.getInstance().mmkv.encode("recently_domain", firstDomain);
                GlobalRxHttp.getInstance();
                String baseUrl = domainManager.getBaseUrl();
                RxUrlManager.getInstance().urlMap.put("rx_default_url_key", baseUrl);
                AnalyticsTracker.getInstance().logEvent("all_domains_check_success");
            }
            else {
                AnalyticsTracker.getInstance().logEvent("all_domains_check_failed");
            }
            // The round is over; a later failure may start another.
            DomainCheckState.running.set(false);
        }

        return Unit.INSTANCE;
    }
}
