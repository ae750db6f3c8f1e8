package g.h.e.f0;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import com.google.gson.reflect.TypeToken;

/**
 * Stand-in for com.google.gson.reflect.TypeToken under its obfuscated name: a subclass names the
 * type argument, and the field b holds it as Gson's TypeToken gives it.
 */
public abstract class a<T> {
    public final Type b;

    protected a() {
        Type argument = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        this.b = TypeToken.get(argument).getType();
    }
}
