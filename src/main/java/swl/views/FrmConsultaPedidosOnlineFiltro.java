/*
 * Collects the filters for an online order query (a start and end date, an optional client and an
 * order type) and opens FrmConsultaPedidosOnlineListaPedidos with them as intent extras. Both date
 * fields start at today and are edited through date pickers that read and write the same
 * dd/MM/yyyy text. The text of each view is therefore the only place the chosen date is kept. The
 * client is picked on FrmConsultaCliente; its result comes back in onActivityResult and stays in
 * clienteSelecionado until cleared.
 */
package swl.views;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import swl.local.R;
import swl.models.TCliente;
import swl.services.ServiceCliente;
import swl.singleton.SingletonOnLogin;
import swl.utils.Dialogo;

public class FrmConsultaPedidosOnlineFiltro extends Activity{

	private Button btConsultaCliente, btnLimparCliente, btnPesquisar;
	private TextView tvDataInicial, tvDataFinal;
	private EditText edtCliente;
	private Spinner spnTipoPedido;
	/**
	 * Captured once when the activity is created; it is only used to fill both date fields with
	 * that day.
	 */
	private Calendar calendarHoje = Calendar.getInstance();
	
	/**
	 * Null means no client filter; only onActivityResult sets it, and the clear button resets it.
	 */
	private TCliente clienteSelecionado = null;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frmconsultapedidosonlinefiltro);
		
		btConsultaCliente = (Button) findViewById(R.id.FrmConsultaOnlinePedidosBtConsultaCliente);
		tvDataInicial = (TextView) findViewById(R.id.FrmConsultaPedidosOnlineFiltroTvDataInicial);
		tvDataFinal = (TextView) findViewById(R.id.FrmConsultaPedidosOnlineFiltroTvDataFinal);
		edtCliente = (EditText) findViewById(R.id.FrmConsultaOnlinePedidosEdtCliente);
		btnPesquisar = (Button) findViewById(R.id.FrmConsultaPedidosOnlineFiltroBtnPesquisar);
		btnLimparCliente = (Button) findViewById(R.id.FrmConsultaOnlinePedidosBtLimparCliente);
		
		tvDataInicial.getPaint().setUnderlineText(true);
		tvDataFinal.getPaint().setUnderlineText(true);
		
		// The pickers below cut the date text at fixed positions, so any text placed in these
		// fields must keep exactly the dd/MM/yyyy layout.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		tvDataInicial.setText(sdf.format(calendarHoje.getTime()));
		// The end date starts as a copy of the start date, so the default range is a single day.
		tvDataFinal.setText(tvDataInicial.getText().toString());
		
		tvDataInicial.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Calendar newCalendar = Calendar.getInstance();  
		        final Calendar cal = newCalendar;  
		  
		        // The picker opens on the date now shown. The year comes from characters 6 to 10,
		        // the month from 3 to 5 minus one because Calendar months count from zero, and the
		        // day from 0 to 2. Text with month 03 opens the picker on month index 2.
		        DatePickerDialog dialog = new DatePickerDialog(FrmConsultaPedidosOnlineFiltro.this, new DatePickerDialog.OnDateSetListener() {  
	                public void onDateSet(  
	                        DatePicker dp, int i1,  
		                    int i2, int i3) {  
	                	SimpleDateFormat tmp = new SimpleDateFormat("dd/MM/yyyy");
		                // The picked month arrives zero-based and is stored as is, so formatting
		                // writes it back one higher, matching the parse above.
		                cal.set(Calendar.YEAR, i1);  
		                cal.set(Calendar.MONTH, i2);  
		                cal.set(Calendar.DAY_OF_MONTH, i3);  
		                tvDataInicial.setText(tmp.format(cal.getTime()));
		            }  
		        }, Integer.valueOf(tvDataInicial.getText().toString().substring(6, 10)), Integer.valueOf(tvDataInicial.getText().toString().substring(3, 5)) - 1, Integer.valueOf(tvDataInicial.getText().toString().substring(0, 2)));  
		        dialog.show();
			}
		});
		
		
		tvDataFinal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Calendar newCalendar = Calendar.getInstance();  
		        final Calendar cal = newCalendar;  
		  
		        // Same parse as the start-date picker, but it reads and writes only the end-date
		        // field; the two dates are not compared with each other here.
		        DatePickerDialog dialog = new DatePickerDialog(FrmConsultaPedidosOnlineFiltro.this, new DatePickerDialog.OnDateSetListener() {  
	                public void onDateSet(  
	                        DatePicker dp, int i1,  
		                    int i2, int i3) {  
	                	SimpleDateFormat tmp = new SimpleDateFormat("dd/MM/yyyy");
		                cal.set(Calendar.YEAR, i1);  
		                cal.set(Calendar.MONTH, i2);  
		                cal.set(Calendar.DAY_OF_MONTH, i3);  
		                tvDataFinal.setText(tmp.format(cal.getTime()));
		            }  
		        }, Integer.valueOf(tvDataFinal.getText().toString().substring(6, 10)), Integer.valueOf(tvDataFinal.getText().toString().substring(3, 5)) - 1, Integer.valueOf(tvDataFinal.getText().toString().substring(0, 2)));  
		        dialog.show();
			}
		});
		
		
		
		btConsultaCliente.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 0 is what onActivityResult tests to recognise this result.
				Intent it = new Intent(FrmConsultaPedidosOnlineFiltro.this, FrmConsultaCliente.class);
				it.putExtra("bloqueio", false);
				it.putExtra("rotaDiaria", true);
				startActivityForResult(it, 0);
			}
		});
		
		
		btnLimparCliente.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				edtCliente.setText("");
				clienteSelecionado = null;
			}
		});
		
		btnPesquisar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The request token is cleared before the list screen starts its query.
				SingletonOnLogin.setTokenRequisicao("");
				Intent it = new Intent(FrmConsultaPedidosOnlineFiltro.this, FrmConsultaPedidosOnlineListaPedidos.class);
				it.putExtra("dataInicial", tvDataInicial.getText().toString());
				it.putExtra("dataFinal", tvDataFinal.getText().toString());
				
				// Without a selected client no codigoCliente extra is sent, and the list screen
				// keeps its default code.
				if(clienteSelecionado != null)
					it.putExtra("codigoCliente", clienteSelecionado.getCodigo());
				
				// spnTipoPedido is assigned further down in onCreate, but this listener only runs
				// on a click, after onCreate has finished. Each spinner label maps to one
				// tipoConsulta value, and the list screen rejects any other value.
				if(spnTipoPedido.getSelectedItem().toString().equals("Faturados"))
					it.putExtra("tipoConsulta", "PEDIDOSFATURADOS");
				
				if(spnTipoPedido.getSelectedItem().toString().equals("Vendidos"))
					it.putExtra("tipoConsulta", "PEDIDOSVENDIDOS");
				
				startActivity(it);
			}
		});
		
		/** Instanciando o spinner **/
		spnTipoPedido = (Spinner) findViewById(R.id.spinnerFrmConsultaPedidoOnlineFiltroTipoPedido);
		
		/** Criando lista de strings para o Spinner **/
		String[] categorias = {"Vendidos", "Faturados"};
		// The search handler compares these labels by text, so renaming one here means changing
		// those comparisons too.
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categorias);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnTipoPedido.setAdapter(dataAdapter);
		// Index 1 selects Faturados as the initial order type.
		spnTipoPedido.setSelection(1);		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A result without data, such as a cancelled lookup, leaves the current client unchanged.
		if(requestCode == 0){
			if(data != null){
				try {
					// The code arrives as a string and is converted with Integer.valueOf. A
					// non-numeric code, or any failure in the lookup or in reading the name, is
					// caught and shown as a toast rather than ending the screen.
					if(data.getExtras().containsKey("codigo")){
						String cod = data.getExtras().getString("codigo");
						clienteSelecionado = new ServiceCliente().Find(Integer.valueOf(cod));
						edtCliente.setText(clienteSelecionado.getNome());
					}
				} catch (Exception e) {
					Dialogo.showToast(this, "Erro ao consultar cliente. " + e.getMessage());
				}
			
			}
		}				
		
	}
}
