package ssa;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Opens a connected socket; a connect that takes longer than the timeout raises
 * SocketTimeoutException, an InterruptedIOException.
 */
final class SsaTimedSocket
{
    /** A timeout of 0 waits as long as the system does. */
    static Socket getSocket(String host, int port, int timeoutMs) throws IOException
    {
        Socket socket = new Socket();
        try
        {
            socket.connect(new InetSocketAddress(host, port), timeoutMs);
        }
        catch (IOException e)
        {
            // The socket is closed before the rethrow so that a failed connect does not leave it
            // open.
            socket.close();
            throw e;
        }
        return socket;
    }
}
