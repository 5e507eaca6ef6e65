// Stand-in for the SUNMI printer helper (com.sunmi.printerhelper.utils.AidlUtil), a device stand-in:
// connectPrinterService connects at once; each printText appends its text, unchanged (UTF-8), to
// <java.io.tmpdir>/swl-printer-sunmi.txt. Size, bold and underline are not kept.
package com.sunmi.printerhelper.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class AidlUtil
{
    private static final AidlUtil instance = new AidlUtil();

    private volatile boolean connected;

    public static AidlUtil getInstance()
    {
        return instance;
    }

    /** File that receives the printed text. */
    public static File outputFile()
    {
        return new File(System.getProperty("java.io.tmpdir"), "swl-printer-sunmi.txt");
    }

    public void connectPrinterService(Context context)
    {
        connected = true;
    }

    public void disconnectPrinterService(Context context)
    {
        connected = false;
    }

    public boolean isConnect()
    {
        return connected;
    }

    public void initPrinter()
    {
    }

    public void printText(String content, float size, boolean isBold, boolean isUnderLine)
    {
        if (!connected)
            return;
        try (OutputStream out = new FileOutputStream(outputFile(), true))
        {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
