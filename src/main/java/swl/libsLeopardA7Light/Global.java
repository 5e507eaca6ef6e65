package swl.libsLeopardA7Light;

/**
 * Textos das mensagens da impressora Leopard A7 Light, definidos por ImpressaoA7Light.
 */
public class Global
{
    public static String toast_success;
    public static String toast_fail;
    public static String toast_notconnect;
    public static String toast_usbpermit;
}
