package com.jalrevel.remocon;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import stubs.StbStandIn;

/**
 * Starts the stand-in STB of stubs/ and MainActivity connected to it, and touches views as a
 * finger does.
 */
abstract class StbTestBase
{
    static final int PASSWORD = 1234;

    final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    StbStandIn stb = null;
    ServerSocket hangingUpStb = null;
    ActivityController<MainActivity> controller = null;

    void startStb(String... channels) throws IOException
    {
        stb = new StbStandIn(0, PASSWORD, channels, new PrintStream(printed, true));
        Thread thread = new Thread(stb);
        thread.setDaemon(true);
        thread.start();
    }

    /** An STB that ends its side of each connection at once, so every reply read meets the end. */
    int startHangingUpStb() throws IOException
    {
        hangingUpStb = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            try
            {
                while(true)
                {
                    hangingUpStb.accept().shutdownOutput();
                }
            }
            catch(IOException e)
            {
                // closed
            }
        });
        thread.setDaemon(true);
        thread.start();
        return hangingUpStb.getLocalPort();
    }

    MainActivity openMainActivity(boolean connected) throws IOException
    {
        if(connected)
        {
            SocketManager.getInstance().openSocket("127.0.0.1", stb.getPort());
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /** Runs the main looper while background tasks work; true once the condition holds. */
    static boolean idleUntil(BooleanSupplier condition, long millis) throws InterruptedException
    {
        long end = System.currentTimeMillis() + millis;
        while(System.currentTimeMillis() < end)
        {
            shadowOf(getMainLooper()).idle();
            if(condition.getAsBoolean())
            {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    static void waitUntil(BooleanSupplier condition) throws InterruptedException
    {
        assertTrue("timed out", idleUntil(condition, 5000));
    }

    /** The stand-in's printed lines once it has printed count of them. */
    List<String> printedLines(int count) throws InterruptedException
    {
        waitUntil(() -> printed.toString().lines().count() >= count);
        return printed.toString().lines().collect(Collectors.toList());
    }

    /** A finger's press and release at (x, y) in the view, dispatched from its window's root. */
    static void touch(View view, float x, float y)
    {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        for(int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
        {
            MotionEvent event = MotionEvent.obtain(0, 0, action, location[0] + x, location[1] + y, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        // A list performs its item click a moment after the release.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void tap(View view)
    {
        touch(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    static String text(View view, int id)
    {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @After
    public void tearDown() throws IOException
    {
        if(controller != null)
        {
            controller.pause().stop().destroy();
        }
        if(stb != null)
        {
            stb.close();
        }
        if(hangingUpStb != null)
        {
            hangingUpStb.close();
        }
        SocketManager.getInstance().closeSocket();
        ChannelUtil.getInstance().setChannelList(null);
    }
}
