package g.a.a.f;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the shadowsocks TcpFastOpen check under its obfuscated name.
 */
public final class r_2 {
    private r_2() {
    }

    /** True when the kernel allows TCP Fast Open for outgoing connections (flag 0x1). */
    public static boolean a() {
        try {
            String value = new String(Files.readAllBytes(Paths.get("/proc/sys/net/ipv4/tcp_fastopen")),
                    StandardCharsets.US_ASCII).trim();
            return (Integer.parseInt(value) & 1) != 0;
        } catch (IOException | NumberFormatException e) {
            return false;
        }
    }
}
