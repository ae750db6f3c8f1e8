package vpn.shadowsocks.core.service;

import vpn.aidl.IShadowsocksService;
import vpn.aidl.IShadowsocksServiceCallback;

/**
 * The shadowsocks service's binder: IShadowsocksService.Stub plus the two calls its codes 2 and 5
 * hand to this class.
 */
public abstract class ShadowsocksServiceBinder extends IShadowsocksService.Stub {

    /** Code 2: the running profile's name, or "" when none runs. */
    public abstract String utils();

    /** Code 5: start traffic reports to cb every interval milliseconds. */
    public abstract void update(IShadowsocksServiceCallback cb, long interval);
}
