/*
 * Shows the overdue clients handed over through SingletonUteis.listaDTOClientesInadimplentes, with
 * a city spinner that narrows the list and footer totals. startActivityClienteInadimplente stores
 * the list in that static field and then starts the activity, so the field must be set before
 * onCreate reads it. onCreate fills the spinner with the distinct "city - state" labels, then
 * shows the full list, its count and its totals. After that, each spinner choice rebuilds the
 * adapter, the count and the footer from either the full list or the matching subset.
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import swl.adapters.Adapter_ClienteInadimplente;
import swl.dto.DTOClienteInadimplente;
import swl.local.R;
import swl.singleton.SingletonUteis;
import swl.utils.StrUteis;

public class FrmClienteInadimplente extends Activity {

    /**
     * Holds the same list object as the static field. It is never replaced after onCreate and is
     * only read for filtering, labels and totals.
     */
    private ArrayList<DTOClienteInadimplente> listaClientesInadimplentes;
    private Spinner spnCidades;
    private ListView lvItens;
    private TextView tvQuantidade, tvQuantidadeDocumentos, tvTotalSemJuros, tvTotalComJuros;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frmclientesinadimplentes);

        tvQuantidade = (TextView)findViewById(R.id.FrmClientesInadimplentesQuantidade);
        spnCidades = (Spinner)findViewById(R.id.FrmClientesInadimplentesSpnCidades);
        lvItens = (ListView)findViewById(R.id.FrmClientesInadimplentesListView);
        tvQuantidadeDocumentos = (TextView)findViewById(R.id.FrmClientesInadimplentesTotalDocumentos);
        tvTotalSemJuros = (TextView)findViewById(R.id.FrmClientesInadimplentesTotalSemJuros);
        tvTotalComJuros = (TextView)findViewById(R.id.FrmClientesInadimplentesTotalComJuros);

        listaClientesInadimplentes = SingletonUteis.listaDTOClientesInadimplentes;
        Adapter_ClienteInadimplente adapter = new Adapter_ClienteInadimplente(this, listaClientesInadimplentes);
        // Must run after the list is assigned, because the spinner labels are built from it.
        popularSpinnerCidades();

        tvQuantidade.setText(String.valueOf(listaClientesInadimplentes.size()));
        spnCidades.setSelection(0);
        lvItens.setAdapter(adapter);

        popularCamposRodape(listaClientesInadimplentes);
        spnCidades.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {

                // Position 0 is the "TODAS AS CIDADES" entry that popularSpinnerCidades inserts
                // first, so choosing it restores the unfiltered list and its totals.
                if (arg2 == 0) {
                    Adapter_ClienteInadimplente adapter = new Adapter_ClienteInadimplente(FrmClienteInadimplente.this, listaClientesInadimplentes);
                    lvItens.setAdapter(adapter);
                    tvQuantidade.setText(String.valueOf(listaClientesInadimplentes.size()));
                    popularCamposRodape(listaClientesInadimplentes);
                } else {
                    ArrayList<DTOClienteInadimplente> listaAux = new ArrayList<>();
                    String cidadeAtual;

                    // Keeps the clients whose label, built the same way as the spinner entries,
                    // exactly equals the selected text. For example, selecting "Recife - PE" keeps
                    // only clients with city Recife and state PE.
                    for(int c = 0; c < listaClientesInadimplentes.size(); ++c) {
                        cidadeAtual = getCidadeFromArray(c);
                        if (spnCidades.getSelectedItem().toString().equals(cidadeAtual))
                            listaAux.add(listaClientesInadimplentes.get(c));
                    }

                    Adapter_ClienteInadimplente adapter = new Adapter_ClienteInadimplente(FrmClienteInadimplente.this, listaAux);
                    lvItens.setAdapter(adapter);
                    tvQuantidade.setText(String.valueOf(listaAux.size()));
                    popularCamposRodape(listaAux);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


    }

    /**
     * Stores the list in the static field before starting, because the intent itself carries no
     * data; onCreate reads the list back from that field.
     */
    public void startActivityClienteInadimplente(Context context, ArrayList<DTOClienteInadimplente> listaDTOClientesInadimplentes){
        Intent intent = new Intent(context, FrmClienteInadimplente.class);
        SingletonUteis.listaDTOClientesInadimplentes = listaDTOClientesInadimplentes;
        context.startActivity(intent);
    }

    /**
     * Builds the label used both for spinner entries and for filtering. For example, city "Recife"
     * and state "PE" give "Recife - PE".
     */
    private String getCidadeFromArray(int position){
        return listaClientesInadimplentes.get(position).getCidade() + " - " + listaClientesInadimplentes.get(position).getEstado();
    }

    private void popularSpinnerCidades(){
        ArrayList<String> listaAux = new ArrayList<>();
        String cidade;
        for(int c = 0; c < listaClientesInadimplentes.size(); ++c){
            cidade = getCidadeFromArray(c);
            // The contains check drops repeated labels, so each city appears once even when many
            // clients share it.
            if (!listaAux.contains(cidade)) {
                listaAux.add(cidade);
            }
        }

        // Orders labels ignoring case, so "belo - MG" sorts before "Campo - MS".
        Collections.sort(listaAux, new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                return s1.compareToIgnoreCase(s2);
            }
        });
        // Inserted after sorting so the catch-all entry stays at position 0, which the listener
        // relies on.
        listaAux.add(0, "TODAS AS CIDADES");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listaAux);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spnCidades.setAdapter(adapter);
    }

    /**
     * Sums document counts and both totals over the given list. An empty list shows zero documents
     * and zero totals.
     */
    private void popularCamposRodape(ArrayList<DTOClienteInadimplente> lista){
        double tSem = 0, tCom = 0;
        int tDoc = 0;

        for(int c = 0; c < lista.size(); ++c){
            tDoc += lista.get(c).getDocumentos();
            tSem += lista.get(c).getTotalSemJuros();
            tCom += lista.get(c).getTotalComJuros();
        }


        // Groups thousands and keeps two decimals using the default locale's symbols. For example,
        // 1234.5 becomes 1,234.50 with English symbols.
        DecimalFormat df = new DecimalFormat("###,###,##0.00");

        // The document count is passed through StrUteis.fixarString with 6 and "0" before it is
        // displayed.
        tvQuantidadeDocumentos.setText(StrUteis.fixarString(String.valueOf(tDoc), 6, "0"));
        tvTotalSemJuros.setText(df.format(tSem));
        tvTotalComJuros.setText(df.format(tCom));
    }




}
