/*
 * Exercises LoginActivity end to end. Helpers add logins through the edit dialog, select rows and
 * read them back as text. Reopening the activity shows that saves and edits persist, one valid
 * login opens MainActivity, and each kind of failed connect leaves only its toast. A failure
 * starts nothing and leaves no socket open.
 */
package com.jalrevel.remocon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends StbTestBase
{
    private static LoginActivity openLoginActivity()
    {
        // setup() takes the activity through create, start and resume, so its list and buttons are
        // ready.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Fills the open dialog's fields and releases OK. */
    private static void fillDialog(String... fields)
    {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The ids follow the argument order: nickname, IP, port, password.
        int[] ids = {R.id.edit_login_info_nickname, R.id.edit_login_info_ip_address,
                R.id.edit_login_info_port_number, R.id.edit_login_info_password};
        for(int i = 0; i < ids.length; i++)
        {
            ((EditText) dialog.findViewById(ids[i])).setText(fields[i]);
        }
        // The tap delivers the ACTION_UP that makes LoginActivity save the fields and close the
        // dialog.
        tap(dialog.findViewById(R.id.IV_OK));
    }

    private static void add(LoginActivity activity, String... fields)
    {
        tap(activity.findViewById(R.id.activity_login_button_add));
        fillDialog(fields);
    }

    private static List<String> rows(LoginActivity activity)
    {
        ListView list = (ListView) activity.findViewById(R.id.activity_login_listview);
        List<String> rows = new ArrayList<String>();
        for(int i = 0; i < list.getChildCount(); i++)
        {
            LayoutLoginInfo row = (LayoutLoginInfo) list.getChildAt(i).findViewById(R.id.layout_login_info_item);
            rows.add(text(row, R.id.login_info_textview_index)
                    + text(row, R.id.login_info_textview_nickname) + " "
                    + text(row, R.id.login_info_textview_ip) + " "
                    + text(row, R.id.login_info_textview_port));
        }
        return rows;
    }

    private static void select(LoginActivity activity, int position)
    {
        tap(((ListView) activity.findViewById(R.id.activity_login_listview)).getChildAt(position));
    }

    @Test
    public void addedLoginsAreListedAlsoWhenTheActivityIsCreatedAgain() throws Exception
    {
        LoginActivity activity = openLoginActivity();
        add(activity, "Living room", "192.168.0.10", "9000", "1234");
        add(activity, "Bedroom", "192.168.0.11", "9001", "55");

        List<String> expected = Arrays.asList("1. Living room 192.168.0.10 9000", "2. Bedroom 192.168.0.11 9001");
        assertEquals(expected, rows(activity));
        // A fresh activity reads only LocalDatabase, so matching rows prove the logins were
        // stored.
        assertEquals(expected, rows(openLoginActivity()));
    }

    @Test
    public void anEditOverwritesTheSelectedLogin() throws Exception
    {
        LoginActivity activity = openLoginActivity();
        add(activity, "Living room", "192.168.0.10", "9000", "1234");
        add(activity, "Bedroom", "192.168.0.11", "9001", "55");

        select(activity, 1);
        assertTrue(((ListView) activity.findViewById(R.id.activity_login_listview)).getChildAt(1).isActivated());
        tap(activity.findViewById(R.id.activity_login_button_edit));
        EditLoginInfoDialog dialog = (EditLoginInfoDialog) ShadowDialog.getLatestDialog();
        // The edit dialog is filled with the selected login, the password included.
        assertEquals(Arrays.asList("Bedroom", "192.168.0.11", "9001", "55"), Arrays.asList(
                dialog.EditLoginInfoDialogNickname.getText().toString(),
                dialog.EditLoginInfoDialogIp.getText().toString(),
                dialog.EditLoginInfoDialogPort.getText().toString(),
                dialog.EditLoginInfoDialogPassword.getText().toString()));
        fillDialog("Kitchen", "192.168.0.12", "9002", "66");

        List<String> expected = Arrays.asList("1. Living room 192.168.0.10 9000", "2. Kitchen 192.168.0.12 9002");
        assertEquals(expected, rows(activity));
        // The edited login stays row 2 after a reload, so its keys were overwritten rather than
        // added.
        assertEquals(expected, rows(openLoginActivity()));
    }

    @Test
    public void connectingWithTheRightPasswordOpensMainActivity() throws Exception
    {
        startStb();
        LoginActivity activity = openLoginActivity();
        add(activity, "STB", "127.0.0.1", String.valueOf(stb.getPort()), String.valueOf(PASSWORD));
        select(activity, 0);
        tap(activity.findViewById(R.id.activity_login_button_connect));

        // Connecting runs in the background and through STB replies, so the test waits for the
        // start request.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aConnectionThatFailsOnlyShowsItsMessage() throws Exception
    {
        startStb();
        String port = String.valueOf(stb.getPort());
        LoginActivity activity = openLoginActivity();

        // Another app holds the STB.
        Socket other = new Socket("127.0.0.1", stb.getPort());
        // The other client sends the app code in a 1024-byte message and gets CONNECT_SUCCESS, so
        // it holds the STB when the next login tries to connect.
        other.getOutputStream().write(ByteBuffer.allocate(1024).putInt(RemoconUtil.APP_CODE_REMOCON).array());
        byte[] reply = new byte[1024];
        other.getInputStream().read(reply);
        assertEquals(StbResponse.CONNECT_SUCCESS, ByteBuffer.wrap(reply).getInt());
        add(activity, "Busy", "127.0.0.1", port, "1234");
        assertConnectFails(activity, 0, "Another app is already connected to the STB.");
        // Closing it frees the STB for the following logins.
        other.close();

        add(activity, "Wrong password", "127.0.0.1", port, "4321");
        assertConnectFails(activity, 1, "Wrong password.");

        // Port 0 binds a free port; closing it at once leaves nothing listening there, so the
        // connect is refused.
        ServerSocket free = new ServerSocket(0);
        String deadPort = String.valueOf(free.getLocalPort());
        free.close();
        add(activity, "Dead", "127.0.0.1", deadPort, "1234");
        assertConnectFails(activity, 2, "The STB cannot be reached.");

        // "port" fails to parse before any socket is opened.
        add(activity, "Not a number", "127.0.0.1", "port", "1234");
        assertConnectFails(activity, 3, "The port and the password must be numbers.");

        // This STB accepts and then hangs up, and the attempt ends with the refused message.
        add(activity, "Hangs up", "127.0.0.1", String.valueOf(startHangingUpStb()), "1234");
        assertConnectFails(activity, 4, "The STB refused the connection.");
    }

    /** The failure shows its message, MainActivity does not open and no socket stays open. */
    private static void assertConnectFails(LoginActivity activity, int position, String message) throws Exception
    {
        ShadowToast.reset();
        // Each add appended one row, so the position matches the order the logins were added.
        select(activity, position);
        tap(activity.findViewById(R.id.activity_login_button_connect));
        waitUntil(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).peekNextStartedActivity());
        // Whatever the failure, no socket is left in SocketManager.
        assertNull(SocketManager.getInstance().getSocket());
    }
}
