// Stand-in for Google Play services' Api token: names an API (and its options type) a client is built with.
package com.google.android.gms.common.api;

public final class Api<O> {
}
