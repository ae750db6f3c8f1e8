/*
 * Receives each stage of a server-list load: loading, empty, retry, the loaded servers,
 * completion.
 */
package app.callback;

import java.util.List;

import ralvidor.connect.freevpn.key.http.entity.ServerItemEntity;

public interface ServerListCallback {
    void onLoading();
    void onEmpty();
    void onRetry();
    void onServersLoaded(List<ServerItemEntity> server);

    void onComplete();
}
