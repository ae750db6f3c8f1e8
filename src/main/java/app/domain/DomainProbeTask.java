package app.domain;

import app.analytics.AnalyticsTracker;
import app.misc.AppPrefs;

import java.util.ArrayList;
import java.util.Vector;

import s.a.a.l.g_2;

import v.o;
import v.t.j.a.h;
import v.w.b.p;
import v.w.c.j;
import v.w.c.q_2;

import com.allen.library.http.GlobalRxHttp;
import com.allen.library.manage.RxUrlManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Probes one domain's /working/ endpoint. It shares successDomains and counter with the other
 * tasks of the same round.
 */
@v.t.j.a.e(c = "ralvidor.connect.freevpn.key.http.HttpQualityInspector$startInspect$1$1", f = "HttpQualityInspector.kt", l = {}, m = "invokeSuspend")
public final class DomainProbeTask extends h implements p {
    public final ArrayList<String> domains;
    public final OkHttpClient client;
    public final q_2 counter;
    public final Vector<String> successDomains;
    public final String domain;

    public DomainProbeTask(String domain, v.t.d completion, OkHttpClient client, Vector<String> successDomains, q_2 counter, ArrayList<String> domains) {
        super(2, completion);
        this.domain = domain;
        this.client = client;
        this.successDomains = successDomains;
        this.counter = counter;
        this.domains = domains;
    }

    @Override
    public final v.t.d<o> a(Object obj, v.t.d<?> completion) {
        j.e(completion, "completion");
        // Each start gets a fresh task bound to the new continuation, still sharing the same
        // collections and counter.
        return (v.t.d<o>) (v.t.d) new DomainProbeTask(this.domain, completion, this.client, this.successDomains, this.counter, this.domains);
    }

    @Override
    public final Object k(Object obj, Object completion) {
        return ((DomainProbeTask) (Object) a(obj, (v.t.d) completion)).e(o.a);
    }

    @Override
    public final Object e(Object obj) {
        g_2.I0(obj);
        String url = "https://" + this.domain + "/working/";
        Response response = null;
        try {
            OkHttpClient client = this.client;
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            // Runs the request synchronously. Any exception leaves response null, which counts as
            // a failure.
            Response executed = client.newCall(requestBuilder.build()).execute();
            response = executed;
        }
        catch (Exception e) {
        }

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

        q_2 counter = this.counter;
        int checkedCount;
        // The round's tasks run at once on the IO pool, so the count is taken under its lock.
        synchronized (counter) {
            checkedCount = ++counter.o;
        }
        // Only the task that brings the count up to domains.size() decides the outcome, e.g. the
        // third of three.
        if (checkedCount == this.domains.size()) {
            if (!this.successDomains.isEmpty()) {
                DomainManager domainManager = DomainManager.getInstance();
                // The first domain added, i.e. the first to answer successfully, becomes the new
                // default.
                Object firstElement = this.successDomains.firstElement();
                j.d(firstElement, "successVector.firstElement()");
                String firstDomain = (String) firstElement;
                // 记录可用域名并切换请求的默认地址
                AppPrefs.getInstance().mmkv.i("recently_domain", firstDomain);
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

        return o.a;
    }
}
