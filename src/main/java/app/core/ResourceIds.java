/*
 * Holds nine attribute resource ids from the app's R class in one shared static array, in the
 * order listed.
 */
package app.core;

import ralvidor.connect.freevpn.key.R;

public final class ResourceIds {

    public static final int[] resourceIds = {
            R.attr.col_half_screen_bg,
            R.attr.col_half_text_bg,
            R.attr.col_half_text_color,
            R.attr.tl_divide,
            R.attr.tl_indicator_color,
            R.attr.tl_textSelectColor,
            R.attr.tl_textUnselectColor,
            R.attr.tl_textsize,
            R.attr.view_pager
    };
}
