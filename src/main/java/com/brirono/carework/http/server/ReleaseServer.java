/*
 * Describes the request server: JSON bodies, root path "/" and a host held in a static field.
 */
package com.brirono.carework.http.server;

import com.hjq.http.config.IRequestServer;
import com.hjq.http.model.BodyType;

public class ReleaseServer implements IRequestServer {
       /**
        * Mutable static field; getHost reads it on each call, so reassigning it changes the host
        * of later requests.
        */
       public static String host = "https://api.service.example:9001/api";
    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    @Override
    public String getHost() {
        return host;
    }

    @Override
    public String getPath() {
        return "/";
    }
}
