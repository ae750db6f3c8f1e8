/*
 * Fills the shared VpnProfile from the chosen server, saves it and reports success. The server
 * arrives through a shared reference cell, while the profile and the result callback come through
 * the outer object of the owning ping-list action. When a profile exists, its protocol flag, name,
 * credentials and endpoint list are overwritten from the server. The server's country and address
 * are then copied into UsageReporter's static fields. The profile is serialized to a private file
 * and stored as ProfileHolder.currentProfile, and the callback gets true, true and the reconnect
 * flag.
 */
package app.quality;

import android.app.Application;
import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Objects;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Ref;

import app.misc.AppPrefs;
import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.Connection;
import de.blinkt.openvpn.core.ProfileHolder;
import ralvidor.connect.freevpn.key.http.entity.Server;

@DebugMetadata(c = "ralvidor.connect.freevpn.key.quality.QualityImpl$checkQuality$1$1$2", f = "QualityImpl.kt", l = {}, m = "invokeSuspend")
public final class ProfileSaver extends SuspendLambda
implements Function2<Object, Object, Object> {
    public final CheckQualityContinuation.PingListAction this$0;
    public final Ref.ObjectRef $server;
    public final boolean $reconnect;

    @Override
    public final Object invokeSuspend(Object result) {
        // Any protocol preference other than exactly "udp", including null, sets mUseUdp to false.
        boolean useUdp = Objects.equals(AppPrefs.getInstance().getProtocol(), "udp");
        VpnProfile profile = this.this$0.outer.profile;
        if (profile != null) {
            String city = ((Server) this.$server.element).getCity();
            String user = ((Server) this.$server.element).getUser();
            String pwd = ((Server) this.$server.element).getPwd();
            String ip = ((Server) this.$server.element).getIp();
            String port = String.valueOf(((Server) this.$server.element).getPort());
            profile.mUseUdp = useUdp;
            profile.mName = city;
            profile.mUsername = user;
            profile.mPassword = pwd;
            // The endpoint list is replaced rather than appended to, so the profile ends up with
            // exactly one connection, pointing at the server's address and port.
            Connection[] endpoints = profile.mConnections = new Connection[1];
            Connection endpoint = new Connection();
            endpoint.mServerName = ip;
            endpoint.mServerPort = port;
            endpoints[0] = endpoint;
        }
        UsageReporter.country = ((Server) this.$server.element).getCountry();
        UsageReporter.serverIp = ((Server) this.$server.element).getIp();
        // Read again after the update; if it was null, null is written to the file and stored as
        // the current profile, and the callback still reports success.
        VpnProfile current = this.this$0.outer.profile;
        // Write the profile to the app's private storage.
        try {
            Application app = ProfileHolder.app;
            FileOutputStream stream = app.openFileOutput("profile_file", Context.MODE_PRIVATE);
            ObjectOutputStream objectStream = new ObjectOutputStream(stream);
            objectStream.writeObject(current);
            objectStream.flush();
            objectStream.close();
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        ProfileHolder.currentProfile = current;
        Function3 resultCallback = this.this$0.outer.callback;
        Boolean ok = Boolean.TRUE;
        resultCallback.invoke(ok, ok, this.$reconnect);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new ProfileSaver(this.this$0, this.$server, this.$reconnect, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Runs the body at once on the calling thread with a fresh copy that shares the same
        // server cell and action, instead of suspending.
        ProfileSaver profileSaver = new ProfileSaver(this.this$0, this.$server, this.$reconnect, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        profileSaver.invokeSuspend(unit);
        return unit;
    }

    public ProfileSaver(CheckQualityContinuation.PingListAction callback, Ref.ObjectRef server, boolean reconnect, Continuation completion) {
        super(2, completion);
        this.this$0 = callback;
        this.$server = server;
        this.$reconnect = reconnect;
    }
}
