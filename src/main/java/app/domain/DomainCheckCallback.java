package app.domain;

import app.misc.AppPrefs;
import app.misc.RemoteAbTestConfig;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Vector;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import org.json.JSONArray;
import org.json.JSONObject;

import ralvidor.connect.freevpn.key.http.entity.BaseEntity;

import com.allen.library.base.BaseObserver;
import com.allen.library.config.OkHttpConfig;
import com.allen.library.exception.ApiException;

import okhttp3.OkHttpClient;

/**
 * Request callback whose failure handler probes the configured fallback domains.
 * DomainCheckState.running is shared by all instances, so only one probe round starts at a time.
 * Every answer is the envelope {"ccc": int, "msg": string, "body": ...}; ccc SUCCESS means body
 * holds the data.
 */
public abstract class DomainCheckCallback<T> extends BaseObserver<String> {
    public static final int SUCCESS = 0;
    public final String tag = "HttpCallBack";
    public final boolean enabled;

    public DomainCheckCallback() {
        this(true);
    }

    public DomainCheckCallback(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Kotlin's default-argument form: mask bit 1 takes the default, enabled = true.
     */
    public DomainCheckCallback(boolean enabled, int mask) {
        this((mask & 1) != 0 || enabled);
    }

    public void onSuccess(T data) {}

    public void onFailed(int errorCode, String errorMsg) {}

    /**
     * When enabled, parses the envelope into BaseEntity<T>, T being the type argument the subclass
     * gives, and hands a successful body to onSuccess; any other answer goes to onFailed (-1 when
     * it is no envelope). Callbacks not enabled read the raw text in their own override.
     */
    public void onResponse(String data) {
        Intrinsics.checkNotNullParameter(data, "data");
        if (!enabled) {
            return;
        }
        Type superType = getClass().getGenericSuperclass();
        Type type = superType instanceof ParameterizedType ? ((ParameterizedType) superType).getActualTypeArguments()[0] : Object.class;
        BaseEntity<T> entity;
        try {
            entity = new Gson().fromJson(data, new BaseEntityType(type));
        } catch (RuntimeException e) {
            onFailed(-1, String.valueOf(e.getMessage()));
            return;
        }
        if (entity != null && entity.getCcc() == SUCCESS && entity.getBody() != null) {
            onSuccess(entity.getBody());
        } else {
            onFailed(entity != null ? entity.getCcc() : -1, entity != null ? entity.getMsg() : "empty answer");
        }
    }

    @Override
    public void doOnError(ApiException error) {
        try {
            StringBuilder message = new StringBuilder("Error Code:");
            message.append(error != null ? Integer.valueOf(error.code) : null);
            message.append(" Message:").append(error != null ? error.msg : null).toString();

            // Each early return below clears the flag again, so a later failure can retry.
            // Checked and set in one step, so two failures at once start one round.
            if (DomainCheckState.running.compareAndSet(false, true)) { // 设置正在运行状态

                // 获取 domains_config（从 MMKV 或远程配置）
                AppPrefs prefs = AppPrefs.getInstance();
                // The locally stored config takes priority over the remote one.
                String domainsConfig = prefs.mmkv.decodeString("admin_domains_config", "");

                if (domainsConfig.length() == 0) {
                    // 如果 MMKV 中没有，尝试从远程配置获取
                    RemoteAbTestConfig remoteConfig = RemoteAbTestConfig.getInstance();
                    domainsConfig = remoteConfig.remoteConfig.getString("admin_domains_config");
                }

                if (domainsConfig.length() == 0) {
                    DomainCheckState.running.set(false); // 无配置，直接返回
                    return;
                }

                // 解析 JSON 配置
                JSONObject config;
                try {
                    config = new JSONObject(domainsConfig);
                } catch (Exception e) {
                    DomainCheckState.running.set(false); // JSON 解析失败，直接返回
                    return;
                }

                JSONArray domainsArray = config.optJSONArray("domains");
                if (domainsArray == null || domainsArray.length() == 0) {
                    DomainCheckState.running.set(false); // 无域名列表
                    return;
                }

                // 提取域名列表
                ArrayList<String> domains = new ArrayList<>();
                for (int i = 0; i < domainsArray.length(); i++) {
                    Object domainObj = domainsArray.get(i);
                    // Non-string entries are skipped, so domains can be shorter than domainsArray.
                    String domain = (domainObj instanceof String) ? (String) domainObj : null;
                    if (domain != null) domains.add(domain);
                }

                // 复用已有的 OkHttpClient，没有则新建
                OkHttpConfig.getInstance();
                OkHttpClient client = OkHttpConfig.okHttpClient;
                if (client == null) {
                    client = OkHttpConfig.okHttpClientBuilder.build();
                }

                // 并发请求所有域名的 /working/ 端点
                Vector<String> successDomains = new Vector<>();
                Ref.IntRef counter = new Ref.IntRef();
                counter.element = 0;
                for (String domain : domains) {
                    // Each domain gets its own task. The last task to finish picks the result from
                    // successDomains.
                    BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new DomainProbeTask(domain, null, client, successDomains, counter, domains));
                }
            }
        }
        catch (Throwable th) {
            // Rethrows checked exceptions as they are, without wrapping them.
            throw sneakyThrow(th);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T)t;
    }


    /**
     * Describes BaseEntity<type>, e.g. BaseEntity<ServerItemEntity>, for generic parsing.
     */
    public static final class BaseEntityType implements ParameterizedType {
        public final Type type;

        public BaseEntityType(Type type) {
            Intrinsics.checkNotNullParameter(type, "type");
            this.type = type;
        }

        public Type[] getActualTypeArguments() {
            return new Type[] {this.type};
        }

        public Type getOwnerType() {
            return null;
        }

        public Type getRawType() {
            return BaseEntity.class;
        }
    }
}
