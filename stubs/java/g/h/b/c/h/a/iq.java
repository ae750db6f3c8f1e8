package g.h.b.c.h.a;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the SDK's MediaContent implementation (g.h.b.c.h.a.iq), built from a native ad's
 * media (y40's a_4.x()).
 */
public final class iq {
    private final Drawable mainImage;

    public iq(Drawable mainImage) {
        this.mainImage = mainImage;
    }

    public Drawable getMainImage() {
        return mainImage;
    }
}
