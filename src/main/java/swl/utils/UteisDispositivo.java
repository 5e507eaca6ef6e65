/*
 * Reads device-level values through an Activity: an identifier that depends on the API level and
 * the phone-state permission, the local Bluetooth name, and clipboard writes. The Activity is held
 * for the object's lifetime and supplies the system services and the content resolver.
 */
package swl.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class UteisDispositivo {

    Activity activity;

    public UteisDispositivo(Activity activity) {
        this.activity = activity;
    }

    /**
     * On API 29 and above, returns ANDROID_ID. Below that, if READ_PHONE_STATE is granted, or the
     * API is under 23 where there is no runtime check, it returns getImei on 26+ or getDeviceId
     * otherwise. When getDeviceId is null it falls back to ANDROID_ID. On API 23–28 without the
     * permission, the result is "".
     */
    public String getImeiOrUniqueNumberDevice(){
        TelephonyManager telephonyManager;
        String imeiSIM = "";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            imeiSIM = Settings.Secure.getString(activity.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            return imeiSIM;
        } else {

            telephonyManager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);

            if (!(Build.VERSION.SDK_INT >= 23 && activity.checkSelfPermission( android.Manifest.permission.READ_PHONE_STATE ) != PackageManager.PERMISSION_GRANTED)){
                if (telephonyManager.getDeviceId() != null){
                    if (Build.VERSION.SDK_INT >= 26) {
                        imeiSIM =  telephonyManager.getImei();
                    }else{
                        imeiSIM =  telephonyManager.getDeviceId();
                    }
                    return imeiSIM;
                }else{
                    imeiSIM = Settings.Secure.getString(activity.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    return imeiSIM;
                }
            }
        }

        return imeiSIM;
    }

    public void copiarTextoAreaTransferencia(String s_retiraAcentos){
        //Copia o texto para a memória para copiar com um ctrl+V

        ClipboardManager clipboard  = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The same text serves as both the clip label and its content.
        ClipData clip = ClipData.newPlainText(s_retiraAcentos, s_retiraAcentos);
        clipboard.setPrimaryClip(clip);
    }

    public String getBluetoothIdentification(){

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return "";
        }

        // name
        String name = bluetoothAdapter.getName();
        // When the adapter has no name, its hardware address is returned instead. A device with no
        // Bluetooth adapter gives "".
        if(name == null){
            System.out.println("Name is null!");
            name = bluetoothAdapter.getAddress();
        }
        return name;
    }
}
