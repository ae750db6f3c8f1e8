package app.misc;

import ralvidor.connect.freevpn.key.http.entity.ServerItemEntity;

/**
 * Carries the same ServerItemEntity type as ChosenServerTypeToken for parsing.
 */
public final class ServerItemTypeToken extends g.h.e.f0.a<ServerItemEntity> {
}
