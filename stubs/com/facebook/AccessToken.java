// Stand-in for the Facebook SDK (sign-in): the service is not reachable here.
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** A signed-in account. This stand-in's tokens don't expire. */
public final class AccessToken {
    private static AccessToken current;

    private final String token;
    private final String userId;
    private final String name;
    private final String tokenForBusiness;
    private final Set<String> permissions;

    public AccessToken(String token, String userId, String name, String tokenForBusiness,
            Collection<String> permissions) {
        this.token = token;
        this.userId = userId;
        this.name = name;
        this.tokenForBusiness = tokenForBusiness;
        this.permissions = Collections.unmodifiableSet(new LinkedHashSet<>(permissions));
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /** null signs out. */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    /**
     * Always false here, unlike the Facebook SDK, which reports true past the token's expiry date.
     */
    public boolean isExpired() {
        return false;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getTokenForBusiness() {
        return tokenForBusiness;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    @Override
    public String toString() {
        return "AccessToken{userId=" + userId + ", name=" + name + ", permissions=" + permissions + "}";
    }
}
