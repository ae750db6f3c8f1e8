package app.domain;

import a0.j0.f;
import a0.j0.o;
import a0.j0.s_2;
import a0.j0.t_2;

/**
 * Relative paths resolve against the client's base URL. Every call sends package, version and
 * country as query parameters.
 */
public interface ApiService {
    @f("api/setting/ver/")
    t.a.d<String> getVersion(
            @t_2("package") String packageName,
            @t_2("version") String version,
            @t_2("country") String country);

    @f("api/setting/whys/")
    t.a.d<String> getWhys(@t_2("package") String packageName, @t_2("version") String version, @t_2("country") String country);

    @f("api/server/servers/")
    t.a.d<String> getServers(@t_2("package") String packageName, @t_2("version") String version, @t_2("country") String country);

    @f("api/server/choice/")
    t.a.d<String> getChoice(
            @t_2("package") String packageName,
            @t_2("version") String version,
            @t_2("country") String country,
            @t_2("cid") int cid,
            @t_2("mode") String mode);

    @f("api/server/conn/")
    t.a.d<String> getConnection(
            @t_2("package") String packageName,
            @t_2("version") String version,
            @t_2("country") String country,
            @t_2("mode") String mode);

    @f("api/setting/opts/")
    t.a.d<String> getOptions(
            @t_2("package") String packageName,
            @t_2("version") String version,
            @t_2("country") String country);

    @o("api/setting/ipInfo/")
    t.a.d<String> postIpInfo(
            @t_2("package") String packageName,
            @t_2("version") String version,
            @t_2("country") String country);

    /**
     * This URL is absolute, so the base URL does not apply. The {domain} placeholder is filled
     * from the domain argument, and the body is the raw events string.
     */
    @o("https://pef.{domain}/events/")
    t.a.d<String> postEvents(@s_2("domain") String domain, @a0.j0.a String events);
}
