/*
 * No ss-local process runs, so onRestart is never called and nothing is restarted as in the real
 * pool, and close ignores its scope.
 */
package com.github.shadowsocks.bg;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

/**
 * Stand-in for the shadowsocks GuardedProcessPool. No native ss-local runs here: start(cmd, ..)
 * takes the "-b" address and "-l" port of the command line and serves a plain SOCKS5 CONNECT relay
 * (no auth) there, in this process, until close. A relay that cannot listen reports the
 * IOException to onFatal, as a dying process would.
 */
public final class GuardedProcessPool {
    /** Relays listening now; Executable.killAll() closes them. */
    static final Set<GuardedProcessPool> RUNNING = ConcurrentHashMap.newKeySet();

    private final Function1<? super IOException, Unit> onFatal;
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    private volatile ServerSocket server;
    private volatile boolean closed;

    public GuardedProcessPool(Function1<? super IOException, Unit> onFatal) {
        this.onFatal = onFatal;
    }

    /** Starts the relay for the given ss-local command line. */
    public void start(List<String> cmd, Function0<Unit> onRestart) {
        String host = option(cmd, "-b", "127.0.0.1");
        int port = Integer.parseInt(option(cmd, "-l", "1080"));
        daemon(() -> serve(host, port));
    }

    /** Closes the relay and its open connections. */
    public void close(CoroutineScope scope) {
        closed = true;
        RUNNING.remove(this);
        closeQuietly(server);
        for (Socket s : open) closeQuietly(s);
    }

    private static String option(List<String> cmd, String name, String fallback) {
        int at = cmd.indexOf(name);
        return at >= 0 && at + 1 < cmd.size() ? cmd.get(at + 1) : fallback;
    }

    private void serve(String host, int port) {
        try (ServerSocket s = new ServerSocket()) {
            s.setReuseAddress(true);
            s.bind(new InetSocketAddress(InetAddress.getByName(host), port));
            server = s;
            RUNNING.add(this);
            if (closed) return;
            while (true) {
                Socket client = s.accept();
                open.add(client);
                daemon(() -> relay(client));
            }
        } catch (IOException e) {
            if (!closed) onFatal.invoke(e);
        } finally {
            RUNNING.remove(this);
        }
    }

    /** One SOCKS5 session: greeting, CONNECT request, then bytes both ways. */
    private void relay(Socket client) {
        try (Socket c = client; Socket target = new Socket()) {
            DataInputStream in = new DataInputStream(c.getInputStream());
            OutputStream out = c.getOutputStream();
            if (in.readUnsignedByte() != 5) return;
            in.readFully(new byte[in.readUnsignedByte()]);
            out.write(new byte[] {5, 0});
            in.readUnsignedByte();
            int command = in.readUnsignedByte();
            in.readUnsignedByte();
            int type = in.readUnsignedByte();
            byte[] address = new byte[type == 1 ? 4 : type == 4 ? 16 : type == 3 ? in.readUnsignedByte() : 0];
            in.readFully(address);
            int port = in.readUnsignedShort();
            // Every command but CONNECT gets reply 7, command not supported, whereas ss-local can
            // also relay UDP when asked to.
            if (command != 1 || address.length == 0) {
                out.write(reply(7));
                return;
            }
            String host = type == 3 ? new String(address, StandardCharsets.US_ASCII)
                    : InetAddress.getByAddress(address).getHostAddress();
            open.add(target);
            try {
                // The stub connects straight to the requested target, whereas ss-local sends the
                // traffic encrypted to the profile's server; the server, password and method
                // options on the command line are never read here.
                target.connect(new InetSocketAddress(host, port), 10000);
            } catch (IOException e) {
                out.write(reply(5));
                return;
            }
            out.write(reply(0));
            daemon(() -> {
                try {
                    copy(in, target.getOutputStream());
                    target.shutdownOutput();
                } catch (IOException ignored) {
                    // the other direction closes both
                }
            });
            copy(target.getInputStream(), out);
        } catch (IOException ignored) {
            // the client or the target went away
        } finally {
            open.remove(client);
            open.removeIf(Socket::isClosed);
        }
    }

    private static byte[] reply(int code) {
        return new byte[] {5, (byte) code, 0, 1, 0, 0, 0, 0, 0, 0};
    }

    private static void copy(InputStream from, OutputStream to) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = from.read(buffer)) >= 0; ) {
            to.write(buffer, 0, n);
            to.flush();
        }
    }

    private static void daemon(Runnable task) {
        Thread thread = new Thread(task, "ss-local");
        thread.setDaemon(true);
        thread.start();
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        try {
            if (closeable != null) closeable.close();
        } catch (IOException ignored) {
            // already closed
        }
    }
}
