/*
 * Stand-in for the set-top box (STB), which is a device and is not rebuilt here: a small TCP server
 * on 127.0.0.1 that answers the app's requests from its command line and prints each key and
 * channel change that it receives.
 *
 *   java stubs/StbStandIn.java PORT PASSWORD [NUMBER:INDEX:NAME ...]
 */
package stubs;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StbStandIn implements Runnable {
    private final ServerSocket server;
    private final int password;
    private final String[] channels;
    private final PrintStream out;
    private final List<Socket> sockets = new ArrayList<>();
    /** The app that passed the capacity check and is still connected. */
    private Socket connected;

    public StbStandIn(int port, int password, String[] channels, PrintStream out) throws IOException {
        this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.password = password;
        this.channels = channels;
        this.out = out;
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** Accepts connections until close. */
    @Override
    public void run() {
        try {
            while (true) {
                Socket socket = server.accept();
                synchronized (this) {
                    if (server.isClosed()) {
                        socket.close();
                        return;
                    }
                    sockets.add(socket);
                }
                Thread thread = new Thread(() -> serve(socket));
                thread.setDaemon(true);
                thread.start();
            }
        } catch (IOException e) {
            // closed
        }
    }

    public synchronized void close() throws IOException {
        server.close();
        for (Socket socket : sockets) {
            socket.close();
        }
    }

    /** Every request is 1024 bytes: a big-endian type, then its fields. */
    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream os = s.getOutputStream();
            byte[] request = new byte[1024];
            while (true) {
                in.readFully(request);
                ByteBuffer buffer = ByteBuffer.wrap(request);
                switch (buffer.getInt(0)) {
                    case 12 -> os.write(reply(capacityCheck(s)));
                    case 1006 -> os.write(reply(buffer.getInt(4) == password ? 100 : 106));
                    case 1008 -> os.write(reply(1008));
                    case 1001 -> os.write(channelList());
                    case 1000 -> out.println("key " + buffer.getInt(4));
                    case 151 -> out.println("channel " + buffer.getInt(4));
                    default -> { }
                }
            }
        } catch (IOException e) {
            // the app or close() ended the connection
        } finally {
            synchronized (this) {
                if (connected == socket) {
                    connected = null;
                }
            }
        }
    }

    /** 107 while no other app is connected, 101 while one is. */
    private synchronized int capacityCheck(Socket socket) {
        if (connected == null || connected == socket) {
            connected = socket;
            return 107;
        }
        return 101;
    }

    /** Type and failCode (0), padded to 1024 bytes. */
    private static byte[] reply(int type) {
        return ByteBuffer.allocate(1024).putInt(type).putInt(0).array();
    }

    /** Type 1001, body length, count, then 32 bytes a channel: name, number and index. */
    private byte[] channelList() {
        ByteBuffer buffer = ByteBuffer.allocate(12 + 32 * channels.length);
        buffer.putInt(1001).putInt(32 * channels.length).putInt(channels.length);
        for (int i = 0; i < channels.length; i++) {
            String[] fields = channels[i].split(":", 3);
            int entry = 12 + 32 * i;
            byte[] name = fields[2].getBytes(StandardCharsets.ISO_8859_1);
            buffer.put(entry, name, 0, Math.min(name.length, 25));
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putShort(entry + 28, Short.parseShort(fields[0]));
            buffer.putShort(entry + 30, Short.parseShort(fields[1]));
            buffer.order(ByteOrder.BIG_ENDIAN);
        }
        return buffer.array();
    }

    public static void main(String[] args) throws IOException {
        StbStandIn stb = new StbStandIn(Integer.parseInt(args[0]), Integer.parseInt(args[1]),
                Arrays.copyOfRange(args, 2, args.length), System.out);
        System.out.println("STB stand-in listening on 127.0.0.1:" + stb.getPort());
        stb.run();
    }
}
