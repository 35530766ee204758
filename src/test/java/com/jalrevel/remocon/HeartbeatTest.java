/*
 * Covers how long MainActivity lives on its socket to the STB. With an STB that answers, it stays
 * open for the full idle span and its destruction closes and drops the socket. With an STB that
 * hangs up, or with no socket at all, it finishes with the disconnect toast.
 */
package com.jalrevel.remocon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class HeartbeatTest extends StbTestBase
{
    @Test
    public void theHeartbeatKeepsMainActivityOpenWhileTheStbAnswers() throws Exception
    {
        startStb();
        MainActivity activity = openMainActivity(true);
        // The socket is taken before destroy, because SocketManager holds no reference once it
        // closes it.
        Socket socket = SocketManager.getInstance().getSocket();

        // Not finishing within the 1000 given to idleUntil, and showing no toast, means the
        // heartbeat kept being answered.
        assertFalse(idleUntil(activity::isFinishing, 1000));
        assertNull(ShadowToast.getTextOfLatestToast());

        // Closing MainActivity closes the socket.
        controller.pause().stop().destroy();
        controller = null;
        assertTrue(socket.isClosed());
        assertNull(SocketManager.getInstance().getSocket());
    }

    @Test
    public void aLostStbClosesMainActivityWithTheDisconnectMessage() throws Exception
    {
        String message = "The connection to the STB was lost.";

        // The STB hangs up: the end of the stream is reported as SERVER_DISCONNECTED.
        SocketManager.getInstance().openSocket("127.0.0.1", startHangingUpStb());
        MainActivity activity = openMainActivity(false);
        waitUntil(activity::isFinishing);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(activity.getApplication()).getBroadcastIntents().stream()
                .anyMatch(intent -> "com.jalrevel.remocon.SERVER_DISCONNECTED".equals(intent.getAction())));

        // No socket at all: the SERVER_DISCONNECTED broadcast.
        controller.pause().stop().destroy();
        ShadowToast.reset();
        // Leaves SocketManager without a socket for the second case.
        SocketManager.getInstance().closeSocket();
        MainActivity unconnected = openMainActivity(false);
        waitUntil(unconnected::isFinishing);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }
}
