/*
 * Shows one product's price for a customer under each registered payment form. It reads the int
 * extras codigocliente and codigoitem and the double extra precobase, and looks up the names to
 * show. It shows the product's five prices when the config option is "SIM". The base price comes
 * from precobase if present, or else from the tabled unit price for quantity 1.0. Every payment
 * form goes to the adapter together with that one base price.
 */
package swl.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import swl.adapters.PrecosPorFormaPagamento_row_adapter;
import swl.local.R;
import swl.models.TCliente;
import swl.models.TConfig;
import swl.models.TFormaPgto;
import swl.models.TProdutos;
import swl.services.ServiceCliente;
import swl.services.ServiceFormaPgto;
import swl.services.ServiceProduto;
import swl.utils.StrUteis;

public class FrmPrecoPorFormaPagamento extends Activity{

	private ListView listView;
	private TextView tvCliente,tvItem,tvPrecoBase;
	private TextView tvPreco01, tvPreco02, tvPreco03, tvPreco04, tvPreco05;
	private LinearLayout containerPrecos;
	/**
	 * Loaded in onCreate and read here only for the option that shows all price tables.
	 */
	private TConfig cfg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.frmvisualizarprecosporformapagamento);
		
		listView = (ListView) findViewById(R.id.frmVisualizarPrecosFormaPgtoLista);
		tvCliente = (TextView) findViewById(R.id.frmVisualizarPrecosFormaPgtoCliente);
		tvItem = (TextView) findViewById(R.id.frmVisualizarPrecosFormaPgtoItem);
		tvPrecoBase = (TextView) findViewById(R.id.frmVisualizarPrecosFormaPgtoPrecoBase);		
		tvPreco01 = (TextView) findViewById(R.id.frmVisualizarPrecosPreco01);		
		tvPreco02 = (TextView) findViewById(R.id.frmVisualizarPrecosPreco02);	
		tvPreco03 = (TextView) findViewById(R.id.frmVisualizarPrecosPreco03);	
		tvPreco04 = (TextView) findViewById(R.id.frmVisualizarPrecosPreco04);	
		tvPreco05 = (TextView) findViewById(R.id.frmVisualizarPrecosPreco05);	
		containerPrecos = (LinearLayout) findViewById(R.id.frmVisualizarPrecosContainerPrecos);
		
		cfg = new TConfig();
		cfg.Carregar();
		// Starts hidden and is shown only when the product lookup succeeds and the config value
		// equals exactly "SIM".
		containerPrecos.setVisibility(View.GONE);
		
		if(getIntent().getExtras().containsKey("codigocliente")){
			ServiceCliente srv = new ServiceCliente();
			TCliente cli;
			try {
				// Any failure, including a missing customer, leaves "-" as the label and does not
				// stop the screen.
				cli = srv.Find(getIntent().getExtras().getInt("codigocliente"));
				tvCliente.setText(StrUteis.fixarString(
						String.valueOf(cli.getCodigo()), 6, "0") + " - "
						+ cli.getNome());
			} catch (Exception e) {
				tvCliente.setText("-");
			}
		}
		
		if(getIntent().getExtras().containsKey("codigoitem")){
			ServiceProduto srv = new ServiceProduto();
			TProdutos temp;
			try {
				temp = srv.Find(getIntent().getExtras().getInt("codigoitem"));
				tvItem.setText(StrUteis.fixarString(
						String.valueOf(temp.getCodigo()), 6, "0") + " - "
						+ temp.getDescricao());
				tvPreco01.setText("R$ "+StrUteis.converteDecimal3(Double.valueOf(temp.getPreco()),2));
				tvPreco02.setText("R$ "+StrUteis.converteDecimal3(Double.valueOf(temp.getPreco2()),2));
				tvPreco03.setText("R$ "+StrUteis.converteDecimal3(Double.valueOf(temp.getPreco3()),2));
				tvPreco04.setText("R$ "+StrUteis.converteDecimal3(Double.valueOf(temp.getPreco4()),2));
				tvPreco05.setText("R$ "+StrUteis.converteDecimal3(Double.valueOf(temp.getPreco5()),2));
				// Runs after all five prices are set, so the container is never shown half filled;
				// a failure above skips it and the container stays hidden.
				if(cfg.getVisualizarTodasAsTabelasDePreco().equals("SIM")){
					containerPrecos.setVisibility(View.VISIBLE);					
				}
			} catch (Exception e) {
				tvItem.setText("-");
			}
		}
		
		//obter o preço base do intent, ou então da pesquisa de preço
		double precoBase = 0;
		// An explicit precobase takes precedence. Without it, both codes are needed to look the
		// price up; otherwise the error text replaces both labels and the base price stays 0.
		if(getIntent().getExtras().containsKey("precobase")){
			precoBase = getIntent().getExtras().getDouble("precobase");
		}else{
			if(getIntent().getExtras().containsKey("codigocliente") && getIntent().getExtras().containsKey("codigoitem")){
				ServiceProduto srvProdutos = new ServiceProduto();
				try {
					// Priced for a quantity of 1.0; if the lookup throws, the error is only
					// printed and the base price shows as R$ 0.
					precoBase = srvProdutos.getValorUnitarioTabelado(getIntent().getExtras().getInt("codigocliente"), getIntent().getExtras().getInt("codigoitem"), 1.0);
				} catch (Exception e) {	
					e.printStackTrace();
				}
			}else{
				tvCliente.setText("Não foram passados os argumentos esperados para a aplicação.");
				tvItem.setText("Não foram passados os argumentos esperados para a aplicação.");				
			}
		}
		tvPrecoBase.setText("R$ "+StrUteis.converteDecimal3(Double.valueOf(precoBase),2));
		
		//preencher o adapter
		ServiceFormaPgto srvFormaPgto = new ServiceFormaPgto();
		ArrayList<TFormaPgto> formas;
		try {
			// A failed listing falls back to an empty list, so the adapter is still set and the
			// screen shows no rows instead of crashing.
			formas = srvFormaPgto.ListAll();
		} catch (Exception e) {
			formas = new ArrayList<TFormaPgto>();
		}
		// Every row is built from the same base price worked out above.
		PrecosPorFormaPagamento_row_adapter adapter = new PrecosPorFormaPagamento_row_adapter(
				FrmPrecoPorFormaPagamento.this, formas,
				precoBase);
		listView.setAdapter(adapter);		
		
	}
	
}
