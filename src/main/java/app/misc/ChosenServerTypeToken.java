package app.misc;

import ralvidor.connect.freevpn.key.http.entity.ServerItemEntity;

/**
 * Carries the ServerItemEntity type for the JSON parse in getChosenServer.
 */
public final class ChosenServerTypeToken extends g.h.e.f0.a<ServerItemEntity> {
}
