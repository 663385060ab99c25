/*
 * Stops the server StandInTest started, then starts a new one into the same static field, which
 * @AfterClass later stops.
 */
package com.calvalio.getsetepidemiology;

import org.junit.Before;

/** Base of the test classes whose tests change the seeded data: the stand-in starts anew before each test. */
public abstract class FreshStandInTest extends StandInTest {
    @Before
    public void restartStandIn() {
        server.stop();
        server = TestServer.start();
    }
}
