package com.jalrevel.remocon;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Holds the app's one socket to the STB. LoginActivity opens it, DataCommunication sends and
 * receives through it, and MainActivity closes it.
 */
public class SocketManager
{
    private static final int CONNECT_TIMEOUT = 5000;

    private static SocketManager mInstance = null;

    private Socket mSocket = null;

    public static synchronized SocketManager getInstance()
    {
        if(mInstance == null)
        {
            mInstance = new SocketManager();
        }

        return mInstance;
    }

    /**
     * Blocks until the STB answers, so it runs off the UI thread. A socket held before is closed
     * first; on failure none is held.
     */
    public synchronized void openSocket(String ip, int port) throws IOException
    {
        closeSocket();

        Socket socket = new Socket();
        socket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT);
        mSocket = socket;
    }

    public synchronized Socket getSocket()
    {
        return mSocket;
    }

    public synchronized void closeSocket()
    {
        if(mSocket != null)
        {
            try
            {
                mSocket.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            mSocket = null;
        }
    }
}
