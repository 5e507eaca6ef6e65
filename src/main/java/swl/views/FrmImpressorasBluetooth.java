package swl.views;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Set;

import swl.adapters.ImpressoraBluetooth_row;
import swl.adapters.ImpressoraBluetooth_row_adapter;
import swl.local.R;
import swl.utils.Dialogo;

public class FrmImpressorasBluetooth extends Activity {
    private ListView lvDispositivos;
	private ArrayList<ImpressoraBluetooth_row> arrayListImpressoras;

	private ImpressoraBluetooth_row_adapter adapter;
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.devices);
        
        arrayListImpressoras = new ArrayList<ImpressoraBluetooth_row>();
        
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        // A null adapter means the device has no Bluetooth; in that case and when Bluetooth is
        // off, no devices are added and an empty list is shown.
        boolean bluetoothLigado = bluetooth != null && bluetooth.isEnabled();

        if (bluetoothLigado) {
            // SDK above 30 means Android 12 or later, where BLUETOOTH_CONNECT must be granted at
            // runtime. Returning here skips the adapter and click listener below, so the screen
            // stays empty.
            if(Build.VERSION.SDK_INT > 30) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {

                    Dialogo.DialogoInformacao("O aplicativo não tem permissões para acessar os dispositivos bluetooth. Impossível continuar...",this);
                    return;
                }
            }

            // Obtem dispositivos emparelhados
            Set<BluetoothDevice> dispositivos = bluetooth.getBondedDevices();
            if (dispositivos.size() > 0) {
                for (BluetoothDevice device : dispositivos)
                    arrayListImpressoras.add(new ImpressoraBluetooth_row(device.getName(), device.getAddress()));
            }
        }
        // The adapter and listener are set up whether or not any devices were added.
        adapter = new ImpressoraBluetooth_row_adapter(this, arrayListImpressoras);
        lvDispositivos = (ListView) findViewById(R.id.devices);
        lvDispositivos.setAdapter(adapter);

        // Item clicado
        lvDispositivos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Obtem informação da lista clicada
                ImpressoraBluetooth_row dispositivo = (ImpressoraBluetooth_row) adapter.getItem(pos);

                // O endereço MAC do dispositivo selecionado será retornado
                String address = dispositivo.getEnderecoMac();
                address = "bth://"+address;
                // Coloca o endereço MAC do dispositivo na intenção (para retornar)
                Intent intent = getIntent();
                intent.putExtra("macimpressora", address);

                // The caller must check for RESULT_FIRST_USER, not RESULT_OK, to accept the
                // selection.
                setResult(Activity.RESULT_FIRST_USER, intent);

                Toast.makeText(FrmImpressorasBluetooth.this, "Dispositivo selecionado.", Toast.LENGTH_LONG).show();
                finish();
            }
        });

    }

}
