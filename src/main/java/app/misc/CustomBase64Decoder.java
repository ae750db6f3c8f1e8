/*
 * Turns an encoded string into text in two stages. First, each character is swapped by position
 * between two character lists. Then the result is Base64-decoded and read as UTF-8. A character at
 * index k of the 82-entry list becomes the entry at k in standardAlphabet, which holds 65
 * characters; characters at index 65 and above stay as they are. Null or empty input returns an
 * empty string without decoding.
 */
package app.misc;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public final class CustomBase64Decoder {
    public static final CustomBase64Decoder instance = new CustomBase64Decoder();
    public static final List<Character> obfuscatedAlphabet;
    public static final List<Character> standardAlphabet = ArraysKt.asList(new Character[]{'w', '4', 'j', 'u', 'y', 'h', '6', 'U', '9', 'q', 'L', 'f', '0', 'i', 'N', 'e', 'O', 'S', 'J', 't', 'd', 'G', 'n', '7', 'r', 'P', 'K', 'W', 'b', 'p', 'l', 'F', 'V', 'Z', '+', '2', 'a', 'm', 'g', 'z', 'o', 'x', 'C', 'k', 'B', 'D', '8', '5', 's', 'c', 'v', 'E', 'H', '3', 'I', 'R', 'M', '1', 'X', 'Y', 'T', 'A', '/', '=', 'Q'});

    static {
        // Positions matter here: index 0 pairs with index 0 of standardAlphabet, and the last 17
        // entries have no partner.
        obfuscatedAlphabet = ArraysKt.asList(new Character[]{'G', 'W', 'y', 'X', '5', 'S', ';', 'p', '9', '4', ',', 'J', 'O', 'K', 'z', '!', 'i', 'E', 'Q', '<', 'H', 'a', '~', 'C', 'd', '>', 'e', 'g', 'Z', 'm', 'b', 's', '6', '@', 'k', 'r', '}', 'L', '=', 'l', 'u', 'N', 'q', '{', '-', 'x', '1', 'f', 'F', '8', '*', 'h', 'U', 'c', 'A', '|', '/', 'V', 'j', 'M', 'R', '2', 'P', '.', 'D', ':', 'w', 'o', ')', 'I', 'B', 'n', '0', '3', '[', '+', 't', 'v', 'T', '?', 'Y', '7'});
    }

    // Maps each character through the substitution alphabet, then Base64-decodes the result
    public final String decode(String encoded) {
        if (encoded == null || encoded.length() == 0) {
            return "";
        }
        ArrayList arrayList = new ArrayList();
        int size = standardAlphabet.size();
        int length = encoded.length();
        for (int i = 0; i < length; i++) {
            char charAt = encoded.charAt(i);
            int indexOf = obfuscatedAlphabet.indexOf(Character.valueOf(charAt));
            // Comparing against size (65) sends indexes 65 to 81 to the pass-through branch; for
            // example, the entry at index 70 is copied unchanged.
            if (indexOf >= size) {
                arrayList.add(Character.valueOf(charAt));
            } else {
                arrayList.add(standardAlphabet.get(indexOf));
            }
        }
        Intrinsics.checkNotNullParameter(arrayList, "$this$toCharArray");
        char[] chars = new char[arrayList.size()];
        Iterator it = arrayList.iterator();
        int i2 = 0;
        while (it.hasNext()) {
            chars[i2] = ((Character) it.next()).charValue();
            i2++;
        }
        String base64 = new String(chars);
        Intrinsics.checkNotNullParameter(base64, "strBase64");
        Charset charset = Charsets.UTF_8;
        byte[] bytes = base64.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");
        // Flag 0 is Base64.DEFAULT; text that isn't valid Base64 after mapping makes it throw
        // IllegalArgumentException.
        byte[] decoded = Base64.decode(bytes, 0);
        Intrinsics.checkNotNullExpressionValue(decoded, "Base64.decode(strBase64.…eArray(), Base64.DEFAULT)");
        return new String(decoded, charset);
    }
}
