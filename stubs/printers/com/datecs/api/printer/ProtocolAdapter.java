// Stand-in for the Datecs SDK's protocol adapter (com.datecs.api.printer.ProtocolAdapter).
// The stand-in printer speaks no framed protocol, so isProtocolEnabled() is false; a channel passes the
// raw streams through.
package com.datecs.api.printer;

import java.io.InputStream;
import java.io.OutputStream;

public class ProtocolAdapter
{
    private final InputStream in;
    private final OutputStream out;

    public ProtocolAdapter(InputStream in, OutputStream out)
    {
        this.in = in;
        this.out = out;
    }

    public boolean isProtocolEnabled()
    {
        return false;
    }

    public Channel getChannel(int channel)
    {
        return new Channel();
    }

    public class Channel
    {
        public InputStream getInputStream()
        {
            return in;
        }

        public OutputStream getOutputStream()
        {
            return out;
        }
    }
}
