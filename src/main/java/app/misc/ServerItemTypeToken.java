/*
 * Captures the ServerItemEntity type for Gson, as ChosenServerTypeToken does.
 */
package app.misc;

import com.google.gson.reflect.TypeToken;

import ralvidor.connect.freevpn.key.http.entity.ServerItemEntity;

public final class ServerItemTypeToken extends TypeToken<ServerItemEntity> {
}
