package com.solberel.testing;

import com.quarinia.dm.networklib.utils.ServerRedirect;
import com.solberel.stubserver.StubServer;

import org.junit.rules.ExternalResource;

/**
 * Starts the stub server on a free port and points the app's "server.url" setting at it.
 */
public class StubServerRule extends ExternalResource {
    public StubServer server;

    @Override
    protected void before() throws Throwable {
        server = new StubServer(0).start();
        System.setProperty(ServerRedirect.PROPERTY, server.url());
    }

    @Override
    protected void after() {
        System.clearProperty(ServerRedirect.PROPERTY);
        server.stop();
    }
}
