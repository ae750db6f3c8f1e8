/*
 * Carries the ServerItemEntity type that getChosenServer hands to Gson.
 */
package app.misc;

import com.google.gson.reflect.TypeToken;

import ralvidor.connect.freevpn.key.http.entity.ServerItemEntity;

public final class ChosenServerTypeToken extends TypeToken<ServerItemEntity> {
}
