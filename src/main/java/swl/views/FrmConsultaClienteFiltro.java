/*
 * Lets the user pick client-query filters for city, route, visit mode and neighborhood, restores
 * the last stored choices, and on the button saves them and returns them to the caller. Spinner
 * entries come from ServiceCliente and ServiceConfig, and each list is headed by an "all" entry.
 * The filter is kept as one record with id 1 through ServiceFiltroConsultaCliente: onCreate reads
 * it to preselect values, and the click handler creates or updates it. The handler then puts the
 * filter in the intent as "retorno" and finishes with result code 1.
 */
package swl.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import swl.local.R;
import swl.models.TFiltroConsultaCliente;
import swl.services.ServiceCliente;
import swl.services.ServiceConfig;
import swl.services.ServiceFiltroConsultaCliente;
import swl.utils.Dialogo;

public class FrmConsultaClienteFiltro extends Activity {

    private Spinner spnCidades;
    private Spinner spnRotas;
    private Spinner spnVisitas;
    private EditText edtBairro;
    private Button btnFiltrar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frmconsultaclientefiltro);

        spnCidades = (Spinner)findViewById(R.id.FrmConsultaClienteFiltroSpnCidades);
        spnRotas = (Spinner)findViewById(R.id.FrmConsultaClienteFiltroSpnRota);
        spnVisitas = (Spinner)findViewById(R.id.FrmConsultaClienteFiltroSpnVisitas);
        edtBairro = (EditText)findViewById(R.id.FrmConsultaClienteFiltroEdtBairro);
        btnFiltrar = (Button)findViewById(R.id.FrmConsultaClienteFiltroBtnFiltrar);

        ServiceCliente serviceCliente = new ServiceCliente();
        List<String> lCidades = serviceCliente.getListaCidadeEstado();
        // The "all cities" entry goes first. The saved filter stores the whole selected text, so
        // it is later matched against these exact labels.
        lCidades.add(0, "0 - TODAS AS CIDADES");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lCidades);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnCidades.setAdapter(adapter);

        ServiceConfig serviceConfig = new ServiceConfig();
        List<String> lRotas = serviceConfig.getListaRotasString();
        lRotas.add(0,"000 - TODAS AS ROTAS");
        // Sem rotas configuradas: usa as rotas cadastradas nos clientes
        if (lRotas.size() == 1){
            lRotas.clear();
            ArrayList<String> listaAuxLRotas = serviceCliente.getListaRotas();
            for(int c = 0; c < listaAuxLRotas.size(); ++c)
                lRotas.add(listaAuxLRotas.get(c));
            // Re-added after the client routes are copied, so the catch-all entry stays at
            // position 0.
            lRotas.add(0,"000 - TODAS AS ROTAS");
        }


        ArrayAdapter<String> adapter2 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, lRotas);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnRotas.setAdapter(adapter2);

        // Fixed visit options. The stored filter keeps the full text, for example "1 - VISITA
        // PENDENTE", not just the number.
        List<String> lVisitas = new ArrayList<>();
        lVisitas.add("0 - TODOS OS CLIENTES");
        lVisitas.add("1 - VISITA PENDENTE");
        lVisitas.add("2 - S\u00d3 VISITA PENDENTE HOJE");
        ArrayAdapter<String> adapter3 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, lVisitas);
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnVisitas.setAdapter(adapter3);


        ServiceFiltroConsultaCliente serviceFiltroConsultaCliente = new ServiceFiltroConsultaCliente();
        TFiltroConsultaCliente tAux = serviceFiltroConsultaCliente.getFiltroConsultaCliente();
        // Each saved text is looked up among the current entries with getPosition, so a stored
        // value reselects the entry with the same text.
        if (tAux != null){
            spnCidades.setSelection(adapter.getPosition(tAux.getCidadeEstado()));
            spnRotas.setSelection(adapter2.getPosition(tAux.getRota()));
            spnVisitas.setSelection(adapter3.getPosition(tAux.getVisitas()));
            edtBairro.setText(tAux.getBairro());
        }

        btnFiltrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ServiceFiltroConsultaCliente serviceFiltroConsultaCliente = new ServiceFiltroConsultaCliente();
                    // Filters live in a single record with id 1. A missing record is created here
                    // and then saved, while an existing one is updated.
                    TFiltroConsultaCliente tFiltro = serviceFiltroConsultaCliente.Find(1);
                    boolean salvar = tFiltro == null;
                    if (salvar){
                        tFiltro = new TFiltroConsultaCliente();
                        tFiltro.setIdFiltroConsultaCliente(1);
                    }


                    tFiltro.setCidadeEstado(spnCidades.getSelectedItem().toString());
                    // The neighborhood is stored uppercase; for example, "centro" becomes
                    // "CENTRO".
                    tFiltro.setBairro(edtBairro.getText().toString().toUpperCase());
                    tFiltro.setRota(spnRotas.getSelectedItem().toString());
                    tFiltro.setVisitas(spnVisitas.getSelectedItem().toString());

                    if (salvar) {
                        serviceFiltroConsultaCliente.Save(tFiltro);
                    } else {
                        serviceFiltroConsultaCliente.Update(tFiltro);
                    }

                    // The filter is returned in the activity's own intent under "retorno" with
                    // result code 1, and then the screen closes.
                    FrmConsultaClienteFiltro.this.getIntent().putExtra("retorno", tFiltro);
                    FrmConsultaClienteFiltro.this.setResult(1, FrmConsultaClienteFiltro.this.getIntent());
                    FrmConsultaClienteFiltro.this.finish();
                } catch (Exception ex){
                    ex.printStackTrace();
                    Dialogo.DialogoInformacao("Erro: "+ex.getMessage(), FrmConsultaClienteFiltro.this);
                }
            }
        });
    }
}
