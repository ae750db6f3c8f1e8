package app.vpn.free.core.lock.util;

import android.content.Context;
import android.preference.PreferenceManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import module.app.base.lib.lock.manager.LockManager;

import ralvidor.connect.freevpn.key.lock.view.LockPatternView;

/**
 * Keeps the unlock pattern in the lock preferences, as a SHA-256 hash of its cell string (see
 * patternToString), and checks drawings against it.
 */
public class PatternStore {
    public static final String KEY_PATTERN = "lock_pattern_hash";

    /** Sets the lock preferences up as App does (the default ones) if App has not yet. */
    public PatternStore(Context context) {
        LockManager manager = LockManager.getInstance();
        if (manager.preferences == null) {
            manager.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }

    public void savePattern(List<LockPatternView.Cell> pattern) {
        LockManager.getInstance().preferences.edit().putString(KEY_PATTERN, hash(pattern)).apply();
    }

    /** True when a pattern is saved and the drawing is that pattern. */
    public boolean verify(List<LockPatternView.Cell> pattern) {
        String saved = LockManager.getInstance().preferences.getString(KEY_PATTERN, null);
        return saved != null && pattern != null && saved.equals(hash(pattern));
    }

    /** Each cell as its index digit, e.g. "0125" for the top row then the centre. */
    public static String patternToString(List<LockPatternView.Cell> pattern) {
        StringBuilder builder = new StringBuilder();
        for (LockPatternView.Cell cell : pattern) {
            builder.append(cell.getIndex());
        }
        return builder.toString();
    }

    public static List<LockPatternView.Cell> stringToPattern(String string) {
        List<LockPatternView.Cell> pattern = new ArrayList<>();
        for (int n = 0; n < string.length(); n++) {
            int index = string.charAt(n) - '0';
            pattern.add(LockPatternView.Cell.of(index / 3, index % 3));
        }
        return pattern;
    }

    private static String hash(List<LockPatternView.Cell> pattern) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(patternToString(pattern).getBytes(StandardCharsets.US_ASCII));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
