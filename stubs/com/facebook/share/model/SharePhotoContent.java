// Stand-in for the Facebook SDK (share): the service is not reachable here.
package com.facebook.share.model;

/** Nothing reads the photos: the stand-in share screen gets no extras for photos. */
public final class SharePhotoContent {
    private SharePhotoContent() {
    }

    public static final class Builder {
        public Builder addPhoto(SharePhoto photo) {
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent();
        }
    }
}
