// Stand-in for the Datecs SDK's printer (com.datecs.api.printer.Printer).
// printTaggedText writes the tagged text, unchanged, as UTF-8 on the output stream it was given
// (the BluetoothConnector stand-in's file); reset and feedPaper send nothing, flush flushes the stream.
package com.datecs.api.printer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class Printer
{
    private static boolean debug;

    private final OutputStream out;

    public Printer(InputStream in, OutputStream out)
    {
        this.out = out;
    }

    public static void setDebug(boolean on)
    {
        debug = on;
    }

    public void reset() throws IOException
    {
    }

    public void printTaggedText(String text) throws IOException
    {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    public void feedPaper(int lines) throws IOException
    {
    }

    public void flush() throws IOException
    {
        out.flush();
    }

    public PrinterInformation getInformation() throws IOException
    {
        return new PrinterInformation("Datecs stand-in");
    }
}
