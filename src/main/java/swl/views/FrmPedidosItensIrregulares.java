/*
 * Shows a list of stock-processing irregularities for either an order or an invoice. The caller
 * picks the kind through the TIPOIRREGULARIDADE extra. The list comes from the static
 * SingletonUteis.listaDTOProcessamentoEstoque, so that list must be filled before launch. The
 * adapter gets a flag that is true only for the order kind.
 */
package swl.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import swl.adapters.Adapter_PedidosItensIrregulares;
import swl.local.R;
import swl.singleton.SingletonUteis;
import swl.utils.Dialogo;

public class FrmPedidosItensIrregulares extends Activity {

	private Button btRetornar;
	
	private ListView lista;
	
	/**
	 * The extra must match one of these two strings exactly; the adapter flag is true only for
	 * TIPO_IRREGULARIDADE_PEDIDO.
	 */
	static String TIPO_IRREGULARIDADE_NOTAFISCAL = "NOTA FISCAL";
	static String TIPO_IRREGULARIDADE_PEDIDO = "PEDIDO";
	
	private String tipoIrregularidade;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.frmpedidositensirregulares);
		
		btRetornar = (Button) findViewById(R.id.FrmPedidosItensIrregularesBtRetornar);
		
		// Wired before validation, so the user can still leave when the type is missing or
		// invalid.
		btRetornar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FrmPedidosItensIrregulares.this.finish();
			}
		});
		
		Adapter_PedidosItensIrregulares adapter;
		
		//pegar o parâmetro com tipo de irregularidade
		if (!getIntent().getExtras().containsKey("TIPOIRREGULARIDADE")) {
			Dialogo.showToast(FrmPedidosItensIrregulares.this, "Tipo de irregularidade não informado.");
			return;
		}
		
		this.tipoIrregularidade = getIntent().getExtras().getString("TIPOIRREGULARIDADE");
		
		if (!this.tipoIrregularidade.equals(TIPO_IRREGULARIDADE_PEDIDO)  && !this.tipoIrregularidade.equals(TIPO_IRREGULARIDADE_NOTAFISCAL)) {
			Dialogo.showToast(FrmPedidosItensIrregulares.this, "Tipo de irregularidade inválido.");
			return;
		}
		
		lista = (ListView) findViewById(R.id.FrmPedidosItensIrregularesLista);
		
		// Reads the shared static list directly; the adapter receives that reference, not a copy
		// made here.
		adapter = new Adapter_PedidosItensIrregulares(FrmPedidosItensIrregulares.this, SingletonUteis.listaDTOProcessamentoEstoque, this.tipoIrregularidade.equals(TIPO_IRREGULARIDADE_PEDIDO));
		
		lista.setAdapter(adapter);	
	}
}
