package de.blinkt.openvpn.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import de.blinkt.openvpn.VpnProfile;

/**
 * Stand-in for the ics-openvpn ConfigParser: reads an OpenVPN config and turns the options that
 * matter here (remote, port, proto, auth-user-pass) into a profile.
 */
public final class ConfigParser {
    private final Map<String, List<List<String>>> options = new LinkedHashMap<>();

    /**
     * Parses one option per line with its arguments ("#"/";" comments, double quotes), and inline
     * blocks "&lt;name&gt;...&lt;/name&gt;", kept as the option's one argument.
     */
    public void parseConfig(Reader reader) throws IOException {
        BufferedReader in = new BufferedReader(reader);
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.startsWith("<") && line.endsWith(">") && !line.startsWith("</")) {
                String tag = line.substring(1, line.length() - 1);
                StringBuilder body = new StringBuilder();
                String inner;
                while ((inner = in.readLine()) != null && !inner.trim().equals("</" + tag + ">")) {
                    body.append(inner).append('\n');
                }
                // A parse error comes as an IOException here, where the ics-openvpn parser reports
                // it as its own ConfigParser.ConfigParseError.
                if (inner == null) throw new IOException("no </" + tag + ">");
                add(tag, Collections.singletonList(body.toString()));
                continue;
            }
            List<String> words = split(line);
            if (!words.isEmpty()) add(words.get(0), words.subList(1, words.size()));
        }
    }

    /** The profile of the parsed config; throws when it names no server. */
    public VpnProfile convertProfile() throws IOException {
        // Only proto, port, remote and auth-user-pass reach the profile. The ics-openvpn parser
        // also turns certificates, keys, ciphers, routes and many other options into profile
        // fields. Here parseConfig keeps those options, but nothing turns them into profile
        // fields.
        VpnProfile profile = new VpnProfile();
        profile.mUseUdp = last("proto", "udp").startsWith("udp");
        String port = last("port", "1194");
        List<List<String>> remotes = options.getOrDefault("remote", Collections.emptyList());
        if (remotes.isEmpty()) throw new IOException("config has no remote");
        profile.mConnections = new Connection[remotes.size()];
        for (int k = 0; k < remotes.size(); k++) {
            List<String> args = remotes.get(k);
            if (args.isEmpty()) throw new IOException("remote without a host");
            Connection connection = new Connection();
            connection.mServerName = args.get(0);
            connection.mServerPort = args.size() > 1 ? args.get(1) : port;
            profile.mConnections[k] = connection;
        }
        String credentials = last("auth-user-pass", "");
        if (credentials.contains("\n")) {
            String[] lines = credentials.split("\n");
            profile.mUsername = lines[0].trim();
            profile.mPassword = lines.length > 1 ? lines[1].trim() : null;
        }
        return profile;
    }

    private void add(String option, List<String> args) {
        options.computeIfAbsent(option, key -> new ArrayList<>()).add(new ArrayList<>(args));
    }

    /** The first argument of the option's last occurrence, or fallback. */
    private String last(String option, String fallback) {
        List<List<String>> all = options.get(option);
        if (all == null || all.get(all.size() - 1).isEmpty()) return fallback;
        return all.get(all.size() - 1).get(0);
    }

    /** Splits a line into words; a word starting with "#" or ";" ends it. */
    private static List<String> split(String line) throws IOException {
        List<String> words = new ArrayList<>();
        StringBuilder word = new StringBuilder();
        boolean quoted = false;
        boolean inWord = false;
        for (int k = 0; k < line.length(); k++) {
            char ch = line.charAt(k);
            if (quoted) {
                if (ch == '"') {
                    quoted = false;
                } else if (ch == '\\' && k + 1 < line.length()) {
                    word.append(line.charAt(++k));
                } else {
                    word.append(ch);
                }
            } else if (Character.isWhitespace(ch)) {
                if (inWord) words.add(word.toString());
                word.setLength(0);
                inWord = false;
            } else if (!inWord && (ch == '#' || ch == ';')) {
                break;
            } else {
                inWord = true;
                if (ch == '"') quoted = true; else word.append(ch);
            }
        }
        if (quoted) throw new IOException("unclosed quote: " + line);
        if (inWord) words.add(word.toString());
        return words;
    }
}
