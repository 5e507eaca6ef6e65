/*
 * Builds an SQL select over cabped from three optional filters and opens FrmConsultaPedidos with
 * that text in the "sql" extra. The filters are an order number, a customer picked on
 * FrmConsultaCliente, and a status chosen in the spinner. The customer search uses request code 0.
 * onActivityResult fills the name field through getCliente and stores the code in codigoDoCliente,
 * which the search button reads and the clear button resets.
 */
package swl.views;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import swl.local.R;

public class FrmFiltroPedidos extends Activity {
	
	EditText etNumeroPedido;
	EditText etNomeCliente;
	Spinner spnSituacao;
	/**
	 * An empty value means no customer filter; only onActivityResult and the clear button change
	 * it.
	 */
	private String codigoDoCliente = "";
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frmfiltropedidos);
        
	  //===================================	
		etNumeroPedido = (EditText)findViewById(R.id.FrmFiltroPedidosNumeroDoPedido);
		etNomeCliente = (EditText)findViewById(R.id.FrmFiltroPedidosNomeDoCliente);
		Button btPesquisar = (Button)findViewById(R.id.FrmFiltroPedidosBtnPesquisar);
		ImageButton imgbtPesquisarCliente = (ImageButton)findViewById(R.id.FrmFiltroPedidosBtnPesquisarCliente);
		ImageButton imgbtLimparCliente = (ImageButton)findViewById(R.id.FrmFiltroPedidosBtnLimparCliente);
		spnSituacao = (Spinner)findViewById(R.id.FrmFiltroPedidosSpnSituacao);
	  //===================================		
		String[] situacao = new String[] {"TODOS",
										 "PENDENTE","TRANSMITIDO","FATURADO","CANCELADO",
										 "NF PENDENTE","NF TRANSMITIDA","NF GERADA","NF AUTORIZADA"};
	  //===================================		
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, situacao);
		arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnSituacao.setAdapter(arrayAdapter);	  
	
	  //===================================		
		etNumeroPedido.setText("");
		etNomeCliente.setText("");
		// The name can't be typed; it only changes through the customer search result or the clear
		// button.
		etNomeCliente.setEnabled(false);
	  //===================================		
		imgbtPesquisarCliente.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(FrmFiltroPedidos.this, FrmConsultaCliente.class);
				// Request code 0 is the only code handled in onActivityResult.
				startActivityForResult(intent, 0);
			}
		});
	  //===================================
		imgbtLimparCliente.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				etNomeCliente.setText("");
				codigoDoCliente = "";
			}
		});
	 //===================================	
		btPesquisar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String parteSql1 = "";
				String parteSql2 = "";
				String parteSql3 = "";
				String parteSql4 = "";
				
				// Aspas simples são duplicadas para não quebrar o literal SQL
				if(etNumeroPedido.getText().toString().trim().equals("")){
					parteSql1 = "select * from cabped ";
				}else{
					parteSql1 = "select * from cabped  where idnumeropedido = '"+etNumeroPedido.getText().toString().trim().replace("'", "''")+"'";
				}
				
				// Each clause adds " where " if the text so far has no "where", otherwise " and ".
				// With order 15, customer 7 and PENDENTE the result is "select * from cabped
				// where idnumeropedido = '15' and  cdcliente = '7' and  situacao = 'PENDENTE'
				// order by idnumeropedido desc".
				if(!codigoDoCliente.trim().equals("")){
					
					if(parteSql1.contains("where")){
						parteSql2 = " and ";
					}else{
						parteSql2 = " where ";
					}
					
					parteSql2 = parteSql2+" cdcliente = '"+codigoDoCliente.trim().replace("'", "''")+"'";
					
				}
				
				if(!spnSituacao.getSelectedItem().toString().equals("TODOS")){
					
					if( (parteSql1+parteSql2).contains("where")){
						parteSql3 = " and ";
					}else{
						parteSql3 = " where ";
					}
					
					// The status text comes from the fixed spinner list above and is not escaped.
					parteSql3 = parteSql3+" situacao = '"+spnSituacao.getSelectedItem().toString()+"'";
				}
				
				// Results are always sorted by idnumeropedido, descending.
				parteSql4 = " order by idnumeropedido desc";
				
				final String sSql =  parteSql1+parteSql2+parteSql3+parteSql4;
				
				Intent intent = new Intent(FrmFiltroPedidos.this, FrmConsultaPedidos.class);
				intent.putExtra("sql" , sSql);
				startActivity(intent);				
			} 
		});
	    
    } 
    
    @Override
	protected void  onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if(requestCode == 0){
			// If the picker returns no intent or no "codigo" extra, the exception is swallowed and
			// the previous filter stays as it was.
			try{
			  String codigo = intent.getExtras().getString("codigo");	
			  // A blank code clears the filter; otherwise the name is loaded before the code is
			  // stored, so a failing lookup leaves codigoDoCliente unchanged.
			  if(codigo.trim().equals("")){codigoDoCliente = "";}else{
				  getCliente(codigo);
				  codigoDoCliente = codigo;
			  }
			}catch (Exception e) {}
		}
	}	    
    
   //============================
    private void getCliente(String codigo){
		Cursor cursor = SEIActivity.bancoDados.rawQuery("select nome from clie where codigo = ?", new String[] {codigo.trim()});
		// The finally block closes the cursor even when moving to the first row or reading "nome"
		// fails.
		try{
			cursor.moveToFirst();
			etNomeCliente.setText(cursor.getString(cursor.getColumnIndex("nome")));
		}finally{
			cursor.close();
		}
    }	

}
