// Stand-in for the Datecs SDK's magnetic stripe reader class (com.datecs.api.emsr.EMSR): only setDebug is called.
package com.datecs.api.emsr;

public class EMSR
{
    private static boolean debug;

    public static void setDebug(boolean on)
    {
        debug = on;
    }
}
