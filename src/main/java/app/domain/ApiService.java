/*
 * Declares the backend's setting and server endpoints for Retrofit. Each returns the raw response
 * text as an RxJava Observable<String>, and the subscriber parses it. Every call but postEvents
 * sends package, version and country as query parameters on a relative path, so it resolves
 * against the base URL of the Retrofit instance.
 */
package app.domain;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {
    @GET("api/setting/ver/")
    Observable<String> getVersion(
            @Query("package") String packageName,
            @Query("version") String version,
            @Query("country") String country);

    @GET("api/setting/whys/")
    Observable<String> getWhys(@Query("package") String packageName, @Query("version") String version, @Query("country") String country);

    @GET("api/server/servers/")
    Observable<String> getServers(@Query("package") String packageName, @Query("version") String version, @Query("country") String country);

    @GET("api/server/choice/")
    Observable<String> getChoice(
            @Query("package") String packageName,
            @Query("version") String version,
            @Query("country") String country,
            @Query("cid") int cid,
            @Query("mode") String mode);

    @GET("api/server/conn/")
    Observable<String> getConnection(
            @Query("package") String packageName,
            @Query("version") String version,
            @Query("country") String country,
            @Query("mode") String mode);

    @GET("api/setting/opts/")
    Observable<String> getOptions(
            @Query("package") String packageName,
            @Query("version") String version,
            @Query("country") String country);

    /**
     * A POST with no body: its data travels only in the query string.
     */
    @POST("api/setting/ipInfo/")
    Observable<String> postIpInfo(
            @Query("package") String packageName,
            @Query("version") String version,
            @Query("country") String country);

    /**
     * An absolute URL with the domain argument substituted into the host, so this call ignores the
     * base URL; events is sent as the request body.
     */
    @POST("https://pef.{domain}/events/")
    Observable<String> postEvents(@Path("domain") String domain, @Body String events);
}
