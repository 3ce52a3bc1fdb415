// Stand-in for the Facebook SDK (share): the service is not reachable here.
package com.facebook.share.model;

import android.graphics.Bitmap;

/** Nothing reads the picture: the stand-in share screen gets no extras for photos. */
public final class SharePhoto {
    private SharePhoto() {
    }

    public static final class Builder {
        public Builder setBitmap(Bitmap bitmap) {
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto();
        }
    }
}
