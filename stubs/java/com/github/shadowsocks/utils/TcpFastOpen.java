package com.github.shadowsocks.utils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the shadowsocks TcpFastOpen check.
 */
public final class TcpFastOpen {
    private TcpFastOpen() {
    }

    /** True when the kernel allows TCP Fast Open for outgoing connections (flag 0x1). */
    public static boolean getSendEnabled() {
        try {
            String value = new String(Files.readAllBytes(Paths.get("/proc/sys/net/ipv4/tcp_fastopen")),
                    StandardCharsets.US_ASCII).trim();
            return (Integer.parseInt(value) & 1) != 0;
        } catch (IOException | NumberFormatException e) {
            return false;
        }
    }
}
