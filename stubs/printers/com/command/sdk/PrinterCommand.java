// Stand-in for the generic ESC/POS printer SDK's command builder (com.command.sdk.PrinterCommand).
// Builds plain ESC/POS byte sequences.
package com.command.sdk;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

public class PrinterCommand
{
    /**
     * ESC t codePage, GS ! (width and height magnification, 0 = normal), ESC M fontType, then the
     * text encoded in charset.
     */
    public static byte[] POS_Print_Text(String text, String charset, int codePage, int widthTimes, int heightTimes, int fontType)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] { 0x1B, 't', (byte) codePage }, 0, 3);
        out.write(new byte[] { 0x1D, '!', (byte) (((widthTimes & 7) << 4) | (heightTimes & 7)) }, 0, 3);
        out.write(new byte[] { 0x1B, 'M', (byte) fontType }, 0, 3);
        byte[] data = text.getBytes(Charset.forName(charset));
        out.write(data, 0, data.length);
        return out.toByteArray();
    }

    /** GS V m. */
    public static byte[] POS_Set_Cut(int cut)
    {
        return new byte[] { 0x1D, 'V', (byte) cut };
    }

    /** ESC @. */
    public static byte[] POS_Set_PrtInit()
    {
        return new byte[] { 0x1B, '@' };
    }
}
