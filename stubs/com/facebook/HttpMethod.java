// Stand-in for the Facebook SDK (Graph API): the service is not reachable here.
package com.facebook;

public enum HttpMethod {
    GET,
    POST,
    DELETE
}
