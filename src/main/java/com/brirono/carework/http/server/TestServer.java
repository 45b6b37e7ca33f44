/*
 * Keeps the release server's body type and path but returns a different fixed host.
 */
package com.brirono.carework.http.server;

public class TestServer extends ReleaseServer {

    @Override
    public String getHost() {
        return "https://www.baidu.com/";
    }
}
