// Stand-in for the methods of a Facebook Graph request.
package com.facebook;

public enum HttpMethod {
    GET
}
