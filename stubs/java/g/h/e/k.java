package g.h.e;

import java.lang.reflect.Type;

import com.google.gson.Gson;

/**
 * Stand-in for com.google.gson.Gson under its obfuscated name: b(json, type) is fromJson,
 * f(object) is toJson.
 */
public final class k {
    private final Gson gson = new Gson();

    public <T> T b(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public String f(Object object) {
        return gson.toJson(object);
    }
}
