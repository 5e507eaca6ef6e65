/*
 * Shows clients with no sale in a given number of days, read from
 * SingletonUteis.listaDTOClienteSemVenda, with a city spinner that narrows the list and updates
 * the count. startActivityClienteSemVenda stores the list in that static field and passes the day
 * count as the "diasAnaliseClienteSemCompra" extra. onCreate reads both back, so both must be set
 * before launch. Spinner position 0 shows every client; any other position shows only clients
 * whose "city - state" label equals the selected text.
 */
package swl.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import swl.adapters.Adapter_ClienteSemVenda;
import swl.dto.DTOClienteSemVenda;
import swl.local.R;
import swl.singleton.SingletonUteis;
import swl.utils.Dialogo;

public class FrmClienteSemVenda extends Activity {

    private TextView tvTitulo, tvQuantidadeClienteSemVenda;
    private Spinner spnCidades;
    private ListView lvItens;
    /**
     * Day threshold taken from the intent extra; it is used only for the title text.
     */
    private int diasAnaliseClienteSemCompra;
    private ArrayList<DTOClienteSemVenda> arrayListDTOClienteSemVenda;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frmclientesemvenda);

        tvTitulo = (TextView)findViewById(R.id.FrmClienteSemVendaTextoClienteSemVenda);
        tvQuantidadeClienteSemVenda = (TextView)findViewById(R.id.FrmClienteSemVendaQuantidade);
        lvItens = (ListView)findViewById(R.id.FrmClienteSemVendaListView);


        // Without the day count, it shows a toast and returns early, leaving the list, the count
        // and the spinner unfilled.
        if (!getIntent().getExtras().containsKey("diasAnaliseClienteSemCompra")){
            Dialogo.showToast(this, "Erro de rotina, comunicar programador");
            return;
        } else {
            diasAnaliseClienteSemCompra = getIntent().getExtras().getInt("diasAnaliseClienteSemCompra");
            // With 30, the title reads "Cliente sem venda há mais de 30 dias.".
            tvTitulo.setText("Cliente sem venda h\u00e1 mais de " + String.valueOf(diasAnaliseClienteSemCompra) + " dias.");
        }

        arrayListDTOClienteSemVenda = SingletonUteis.listaDTOClienteSemVenda;
        tvQuantidadeClienteSemVenda.setText(String.valueOf(arrayListDTOClienteSemVenda.size()));
        Adapter_ClienteSemVenda adapter = new Adapter_ClienteSemVenda(this, arrayListDTOClienteSemVenda);
        lvItens.setAdapter(adapter);

        // Looked up only after the list is loaded, because popularSpinnerCidades needs both the
        // spinner and the list.
        spnCidades = (Spinner)findViewById(R.id.FrmClienteSemVendaSpnCidades);
        popularSpinnerCidades();
        spnCidades.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {

                // Position 0 is the "TODAS AS CIDADES" entry that popularSpinnerCidades places
                // first, so choosing it shows the whole list again.
                if (arg2 == 0) {
                    Adapter_ClienteSemVenda adapter = new Adapter_ClienteSemVenda(FrmClienteSemVenda.this, arrayListDTOClienteSemVenda);
                    lvItens.setAdapter(adapter);
                    tvQuantidadeClienteSemVenda.setText(String.valueOf(arrayListDTOClienteSemVenda.size()));
                } else {
                    ArrayList<DTOClienteSemVenda> listaAux = new ArrayList<>();
                    String cidadeAtual;

                    // Compares each client against labels from getCidadeFromArray, the same
                    // builder used for the spinner entries, so exact equality finds the matches.
                    for(int c = 0; c < arrayListDTOClienteSemVenda.size(); ++c) {
                        cidadeAtual = getCidadeFromArray(c);
                        if (spnCidades.getSelectedItem().toString().equals(cidadeAtual))
                            listaAux.add(arrayListDTOClienteSemVenda.get(c));
                    }

                    Adapter_ClienteSemVenda adapter = new Adapter_ClienteSemVenda(FrmClienteSemVenda.this, listaAux);
                    lvItens.setAdapter(adapter);
                    tvQuantidadeClienteSemVenda.setText(String.valueOf(listaAux.size()));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    /**
     * Package-private label builder that joins city and state with " - ". For example, "Recife"
     * and "PE" give "Recife - PE".
     */
    String getCidadeFromArray(int position){
        return arrayListDTOClienteSemVenda.get(position).getCidade() + " - " + arrayListDTOClienteSemVenda.get(position).getEstado();
    }

    /**
     * The list travels through the static field, while only the day count rides in the intent.
     */
    public void startActivityClienteSemVenda(Context context, ArrayList<DTOClienteSemVenda> listaDTOClienteSemVenda, int diasAnaliseClienteSemCompra){
        Intent intent = new Intent(context, FrmClienteSemVenda.class);
        SingletonUteis.listaDTOClienteSemVenda = listaDTOClienteSemVenda;
        intent.putExtra("diasAnaliseClienteSemCompra", diasAnaliseClienteSemCompra);
        context.startActivity(intent);
    }

    private void popularSpinnerCidades(){
        ArrayList<String> listaAux = new ArrayList<>();
        String cidade;
        for(int c = 0; c < arrayListDTOClienteSemVenda.size(); ++c){
            cidade = getCidadeFromArray(c);
            // Skips repeated labels so each city is listed once.
            if (!listaAux.contains(cidade)) {
                listaAux.add(cidade);
            }
        }

        // Sorts labels ignoring case, so the spinner order does not depend on capitalization.
        Collections.sort(listaAux, new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                return s1.compareToIgnoreCase(s2);
            }
        });
        // Added after sorting so it stays at position 0, which the listener checks.
        listaAux.add(0, "TODAS AS CIDADES");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listaAux);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spnCidades.setAdapter(adapter);
    }



}
