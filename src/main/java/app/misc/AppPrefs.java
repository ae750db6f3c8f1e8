/*
 * Reads and writes app settings in the default MMKV store through one shared AppPrefs object.
 * Values live under string keys: a country code, a user id, the chosen and in-use protocol, and
 * the chosen server as Gson JSON. getUserId is the only getter that writes. On its first call it
 * derives an id from the device's Android ID, hashes it with MD5 and stores the hex text, so later
 * calls return the same id. Missing values fall back to empty strings, a random code or a default
 * server entity.
 */
package app.misc;

import android.provider.Settings;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Random;
import java.util.UUID;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import ralvidor.connect.freevpn.key.base.App;
import ralvidor.connect.freevpn.key.http.entity.ServerItemEntity;

public final class AppPrefs {
    public static final AppPrefs instance = new AppPrefs();
    /**
     * The synchronized lazy's factory returns the eagerly built instance above, so getInstance and
     * instance give the same object.
     */
    public static final Lazy lazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, AppPrefsFactory.INSTANCE);

    /**
     * This is created when the class loads, so MMKV must be initialized before AppPrefs is first
     * touched.
     */
    public final MMKV mmkv = MMKV.defaultMMKV();

    public static final AppPrefs getInstance() {
        return (AppPrefs) lazy.getValue();
    }

    public final String getCountryCode() {
        String code = this.mmkv.decodeString("country_code", "");
        // A null or empty stored code falls back to six characters picked from the 62 letters and
        // digits; the loop appends once per pass and stops after the pass where i reaches 6.
        if (TextUtils.isEmpty(code)) {
            // Random six-character alphanumeric code
            Random random = new Random();
            StringBuffer stringBuffer = new StringBuffer();
            int i = 1;
            while (true) {
                stringBuffer.append("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".charAt(random.nextInt("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".length())));
                if (i == 6) {
                    break;
                }
                i++;
            }
            String randomCode = stringBuffer.toString();
            Intrinsics.checkNotNullExpressionValue(randomCode, "sb.toString()");
            code = randomCode;
        }
        Intrinsics.checkNotNullExpressionValue(code, "code");
        return code;
    }

    public final String getUserId() {
        try {
            String userId;
            String stored = this.mmkv.decodeString("user_id", "");
            // Null and empty both count as no id yet; once an id is stored, later calls return it
            // unchanged.
            if (stored == null || stored.length() == 0) {
                int index = 0;
                int androidIdMissing = 1;
                String androidId = Settings.System.getString(App.getContext().getContentResolver(), "android_id");
                if (androidId != null && androidId.length() != 0) {
                    androidIdMissing = 0;
                }
                // A missing Android ID, or one equal to that fixed value, is replaced by a random
                // UUID, so the hash input is never empty.
                if (androidIdMissing != 0 || Intrinsics.areEqual(androidId, "9774d56d682e549c")) {
                    androidId = UUID.randomUUID().toString();
                    Intrinsics.checkNotNullExpressionValue(androidId, "UUID.randomUUID().toString()");
                }
                Intrinsics.checkNotNullParameter(androidId, "input");
                Charset charset = Charsets.UTF_8;
                byte[] bytes = androidId.getBytes(charset);
                Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");
                Intrinsics.checkNotNullParameter(bytes, "inByteArray");
                MessageDigest md = MessageDigest.getInstance("MD5");
                Intrinsics.checkNotNullExpressionValue(md, "MessageDigest.getInstance(\"MD5\")");
                md.update(bytes);
                byte[] digest = md.digest();
                Intrinsics.checkNotNullExpressionValue(digest, "md.digest()");
                char[] digits = HexDigits.LOWER;
                int length = digest.length;
                // An MD5 digest is 16 bytes, so the buffer holds 32 chars, two per byte.
                char[] hexChars = new char[(length << 1)];
                // Lowercase hex encoding of the MD5 digest
                int pos = 0;
                while (index < length) {
                    int next = pos + 1;
                    // The high nibble comes first, then the low one: a byte of 0xA7 becomes 'a'
                    // then '7'. Masking with 240 and 15 keeps the sign of a negative byte out of
                    // the index.
                    hexChars[pos] = digits[(digest[index] & 240) >>> 4];
                    pos = next + 1;
                    hexChars[next] = digits[digest[index] & 15];
                    index++;
                }
                String hex = new String(hexChars);
                Intrinsics.checkNotNullExpressionValue(hex, "org.apache.commons.codec…x.encodeHexString(digest)");
                userId = hex;
                // Persisting here fixes the id, so a UUID fallback is generated only once per
                // store.
                this.mmkv.encode("user_id", userId);
            } else {
                userId = stored;
            }
            return userId;
        } catch (Throwable thrown) {
            // sneakyThrow always throws, passing on a checked exception such as
            // NoSuchAlgorithmException unwrapped; the throw keyword only satisfies the compiler.
            throw sneakyThrow(thrown);
        }
    }

    public final String getChosenProtocol() {
        String protocol = this.mmkv.decodeString("protocol_chosen", "");
        Intrinsics.checkNotNullExpressionValue(protocol, "mmkv.decodeString(PROTOCOL_CHOSEN, \"\")");
        return protocol;
    }

    /**
     * The protocol of the current session, copied from the chosen one at connect time; empty
     * before the first connect.
     */
    public final String getProtocol() {
        return this.mmkv.decodeString("protocol_using", "");
    }

    public final ServerItemEntity getChosenServer() {
        ServerItemEntity serverItemEntity;
        String json = this.mmkv.decodeString("chosen_server", "");
        // An empty or missing JSON string yields a freshly built default entity rather than null.
        if (TextUtils.isEmpty(json)) {
            serverItemEntity = new ServerItemEntity(true, null, 0, null, null, 0, null, 126, null);
        } else {
            Type type = new ChosenServerTypeToken().getType();
            // The token's captured type tells Gson to build a ServerItemEntity; malformed JSON
            // makes Gson throw JsonSyntaxException.
            Object result = new Gson().fromJson(json, type);
            Intrinsics.checkNotNullExpressionValue(result, "Gson().fromJson(json, type)");
            serverItemEntity = (ServerItemEntity) result;
        }
        return serverItemEntity;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
