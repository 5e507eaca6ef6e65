/*
 * Shows the receivables of one customer. The customer code comes from the "codigo" intent extra;
 * it is used first to read the header fields from the clie table and then to load that customer's
 * documents through TContasAReceber, along with the overdue-days setting from the configuration.
 * getDocumentos must run before the code reads the documentos list or any total from that list.
 * Each document becomes one Crmov_row, with a thumb image chosen by its overdue days. The summary
 * totals and an overall "OK"/"NÃO OK" status fill the footer, and only then is the adapter bound.
 */
package swl.views;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import swl.adapters.Crmov_row;
import swl.adapters.Crmov_row_adapter;
import swl.local.R;
import swl.models.TConfig;
import swl.models.TContasAReceber;
import swl.services.ServiceConfig;

public class FrmContasaReceberConsulta extends Activity {
	
    private ListView lvListaItens;
    private Crmov_row_adapter crmov_row_adapter;
    private ArrayList<Crmov_row> crmov_arraylist;
	
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.frmcontasareceberconsulta);
	    
	    Bundle extras = getIntent().getExtras();
		String codigo = extras.getString("codigo");
		// The trimmed code is passed as a bound parameter, and the header fields below are read
		// from the first matching row only.
		Cursor cursor = SEIActivity.bancoDados.rawQuery("select * from clie where codigo = ?", new String[] {codigo.trim()});cursor.moveToFirst();
	  
	    TextView cdClienteTextView = (TextView) findViewById(R.id.FrmContasaReceberConsultacdCliente);
        TextView NmClienteTextView = (TextView) findViewById(R.id.FrmContasaReceberConsultaNmCliente);
        TextView FantasiaClienteTextView = (TextView) findViewById(R.id.FrmContasaReceberConsultaFantasiaCliente);
	    
        TextView tvTotalSJuros = (TextView) findViewById(R.id.FrmContasaReceberConsultaTotalSJuros);
        TextView tvTotalCJuros = (TextView) findViewById(R.id.FrmContasaReceberConsultaTotalCJuros);
        TextView tvVencidoSJuros = (TextView) findViewById(R.id.FrmContasaReceberConsultaVencidoSJuros);
        TextView tvVencidoCJuros = (TextView) findViewById(R.id.FrmContasaReceberConsultaVencidoCJuros);
        TextView tvAVencer = (TextView) findViewById(R.id.FrmContasaReceberConsultaaVencer);
        TextView tvSituacao = (TextView) findViewById(R.id.FrmContasaReceberConsultaSituacao);
        TextView tvRecibos = (TextView) findViewById(R.id.FrmContasaReceberConsultaRecibos);
        TextView tvVencRec = (TextView) findViewById(R.id.FrmContasaReceberConsultaVencRec);

        // Only getDiasAtraso is taken from this configuration, and it is passed to getDocumentos
        // below.
        TConfig config = new ServiceConfig().getNewConfigPopulado();

        cdClienteTextView.setText(cursor.getString(cursor.getColumnIndex("codigo")));
        NmClienteTextView.setText(cursor.getString(cursor.getColumnIndex("nome")));
        FantasiaClienteTextView.setText(cursor.getString(cursor.getColumnIndex("fantasia")));
        // The cursor is closed once the three header fields have been copied into their views.
        cursor.close();
	    
        SimpleDateFormat formatDate = new SimpleDateFormat("dd/MM/yyyy");
        // Strict parsing does not affect format(); dates print as day/month/year, for example
        // "05/03/2021".
        formatDate.setLenient(false);
        // Always prints two decimals, at least one integer digit and no grouping, using the
        // default locale's decimal symbol, so 1234.5 becomes "1234.50" (or "1234,50") and 0.5
        // becomes "0.50".
        DecimalFormat dcFormat = new DecimalFormat("##########0.00");
        
	    lvListaItens = (ListView) findViewById(R.id.frmcrmovlista);
	    crmov_arraylist = new ArrayList<Crmov_row>();
	    
	    TContasAReceber ContasAReceber = new TContasAReceber();
	    // The code is parsed as an int here, so a non-numeric code throws NumberFormatException
	    // even though the text query above accepted it.
	    ContasAReceber.lista.getDocumentos(SEIActivity.bancoDados,
                                   Integer.parseInt(codigo.trim()),
	                               config.getDiasAtraso());
	    
	    // The status starts as "OK" and turns to "NÃO OK" as soon as one document has positive
	    // overdue days; no later document turns it back.
	    String situacao = "OK";
	    for(int i=0;i<ContasAReceber.lista.documentos.size();i++){
	    	// polegar2 marks a document that is not overdue; polegar5 replaces it when days
	    	// overdue is greater than zero.
	    	int img = R.drawable.polegar2;
	    	if(ContasAReceber.lista.documentos.get(i).getDiasAtraso() > 0){ 
	    		situacao = "NÃO OK";
	    		img = R.drawable.polegar5;
	    	}
	    	
	    	// Row fields in order: document number, emission date, due date, document type,
	    	// holder, value, days overdue, value with interest, image.
	    	crmov_arraylist.add(new Crmov_row(
	    			ContasAReceber.lista.documentos.get(i).getNumeroDocumento().toString(), 
	    			formatDate.format(ContasAReceber.lista.documentos.get(i).getDataEmissao()),
	    			formatDate.format(ContasAReceber.lista.documentos.get(i).getDataVencimento()),
	    			ContasAReceber.lista.documentos.get(i).getTipoDeDocumento().toString(),
	    			ContasAReceber.lista.documentos.get(i).getPortador().toString(),
	    			dcFormat.format(ContasAReceber.lista.documentos.get(i).getValor()),
	    			String.valueOf(ContasAReceber.lista.documentos.get(i).getDiasAtraso()),
	    			dcFormat.format(ContasAReceber.lista.documentos.get(i).getValorComJuros()),
	    			img)
	    			);
	    }
	    
        tvTotalSJuros.setText(dcFormat.format(ContasAReceber.lista.getTotalGeralDevido()));
        tvTotalCJuros.setText(dcFormat.format(ContasAReceber.lista.getTotalGeralDevidoComJuros()));
        tvVencidoSJuros.setText(dcFormat.format(ContasAReceber.lista.getTotalVencido()));
        tvVencidoCJuros.setText(dcFormat.format(ContasAReceber.lista.getTotalVencidoComJuros()));
        tvAVencer.setText(dcFormat.format(ContasAReceber.lista.getTotalAVencer()));
        tvSituacao.setText(situacao);
        tvRecibos.setText(dcFormat.format(ContasAReceber.lista.getTotalDeRecibos()));
        // Receipts minus total due with interest, so receipts of 100 against 150 due show
        // "-50.00".
        tvVencRec.setText(dcFormat.format(ContasAReceber.lista.getTotalDeRecibos() - ContasAReceber.lista.getTotalGeralDevidoComJuros()));
	    
        crmov_row_adapter = new Crmov_row_adapter(this, crmov_arraylist);
	    lvListaItens.setAdapter(crmov_row_adapter);
	 
    }

}
