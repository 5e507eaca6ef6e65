/*
 * Records payment receipts for one client and lists that client's existing receipts. The client
 * code comes from the launching intent, and the name is looked up in table clie of the shared
 * database SEIActivity.bancoDados. validaValor rewrites the value field to two decimals on every
 * focus change and before each insert. After the user confirms the amount, a TRecibos is built
 * with the current date and situation PENDENTE, stored with the device identifier, and the list is
 * reloaded. rec must exist before atualizarLista runs.
 */
package swl.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

import swl.adapters.Recibos_row_adapter;
import swl.local.R;
import swl.models.TRecibos;
import swl.utils.UteisDispositivo;

public class FrmRecibosInserir extends Activity
{
	TextView tvCliente;
	EditText etValor;
	Button btInserir, btSair;
	String nomeDoCliente;
	int codigoDoCliente;
	TRecibos rec;
	
	ArrayList<TRecibos> recibos_array;
	private Recibos_row_adapter adapter;
	ListView lista;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
    {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.frmrecibosinserir);
		
		this.tvCliente = (TextView) findViewById(R.id.frmRecibosInserirCliente);
		this.etValor = (EditText) findViewById(R.id.frmRecibosInserirValor);
		this.btInserir = (Button) findViewById(R.id.frmRecibosInserirBotaoInserir);
		this.btSair = (Button) findViewById(R.id.frmRecibosInserirBotaoSair);
		this.lista = (ListView) findViewById(R.id.frmRecibosInserirLista);
		
		// The launching intent must carry extras; a missing codigoDoCliente key reads as 0.
		this.codigoDoCliente = getIntent().getExtras().getInt("codigoDoCliente");
		
		Cursor cursor = 
				SEIActivity.bancoDados.rawQuery("select nome from clie where codigo = '" + String.valueOf(
						this.codigoDoCliente) + "'", null);
		// The client code is expected to exist in clie, so the first row is read without a check.
		cursor.moveToFirst();
		this.nomeDoCliente = cursor.getString(cursor.getColumnIndex("nome"));
		cursor.close();
		
		this.tvCliente.setText(String.valueOf(this.codigoDoCliente) + " - " + this.nomeDoCliente);
		
		// The field starts at 0.00 and is selected, so typing replaces it.
		this.etValor.setText("0.00");
		this.etValor.requestFocus();
		this.etValor.selectAll();
		
		// rec only serves as the helper that queries the receipt list.
		this.rec = new TRecibos();
		atualizarLista();
		
		this.etValor.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				// Runs both when the field gains focus and when it loses it.
				validaValor();
			}
		});
		
		this.btInserir.setOnClickListener(new View.OnClickListener() 
        {
			@Override
	        public void onClick(View v) 
	        {
				validaValor();
				
				// Relies on validaValor having normalized the text: empty, non-numeric or zero
				// input all become exactly 0.00 and are rejected here.
				if (etValor.getText().toString().equals("0.00"))
				{
					Toast.makeText(FrmRecibosInserir.this, "Valor inválido. Verifique...", Toast.LENGTH_LONG).show();
					return;
				}
				
				// Display-only format with grouping, e.g. 1234.5 shows as 1,234.50 (separators
				// follow the default locale).
				DecimalFormat dfm = new DecimalFormat("###,###,##0.00");
				
				AlertDialog.Builder builder = new AlertDialog.Builder(FrmRecibosInserir.this);
				builder.setTitle("Confirmação");
				builder.setMessage("Deseja realmente registrar o recibo de R$ " 
				+ dfm.format(Double.parseDouble(etValor.getText().toString().trim())) + "?");
				
				builder.setPositiveButton("Sim", new DialogInterface.OnClickListener()
				{
			        public void onClick(DialogInterface dialog, int which) 
			        {
			        	try
			        	{
			        		TRecibos recibo = new TRecibos();
				        	Date data = new Date();
				        	
				        	recibo.setCodigoCliente(codigoDoCliente);
				        	recibo.setNomeCliente(nomeDoCliente);
				        	recibo.setDataEmissao(data);
				        	recibo.setValor(Float.parseFloat(etValor.getText().toString()));
				        	recibo.setSituacao("PENDENTE");
				        	
				        	UteisDispositivo ud = new UteisDispositivo(FrmRecibosInserir.this);
				        	
				        	// inserir reports success as a boolean; the device identifier is
				        	// stored with the receipt.
				        	if (recibo.inserir(SEIActivity.bancoDados, ud.getImeiOrUniqueNumberDevice()))
				        	{
				        		atualizarLista();
				        		
				        		etValor.setText("0.00");
								etValor.selectAll();
								Toast.makeText(FrmRecibosInserir.this, "Dados gravados com êxito.", 
									Toast.LENGTH_LONG).show();
								
				        		atualizarLista();
				        	}
				        	else
				        	{
				        		Toast.makeText(FrmRecibosInserir.this, "Erro ao gravar recibo.", 
				        				Toast.LENGTH_LONG).show();
				        	}
			        	}
			        	catch (Exception e)
			        	{
			        		// The same long toast is queued six times, so the error stays on
			        		// screen for six toast durations.
			        		for (int i = 0; i < 6; i++)
							{
								Toast.makeText(FrmRecibosInserir.this, "Erro ao gravar recibo: " +
										e.getMessage(), Toast.LENGTH_LONG).show();
							}
			        	}
			        }
				});
				builder.setNegativeButton("Não", new DialogInterface.OnClickListener()
				{
			        public void onClick(DialogInterface dialog, int which)
			        {
			        	return;
			        }
			    });
				builder.show();
	        }
		});
		
		this.btSair.setOnClickListener(new View.OnClickListener() 
        {
			@Override
	        public void onClick(View v) 
	        {
				finish();
			}
		});
	}
	
	/**
	 * Builds a new adapter from a fresh query on each call instead of updating the old one; rec
	 * must be non-null.
	 */
	private void atualizarLista()
	{
		this.recibos_array = new ArrayList<TRecibos>();
		this.recibos_array = this.rec.getlistaDeRecibosPorCliente(SEIActivity.bancoDados, this.codigoDoCliente);
		
		this.adapter = new Recibos_row_adapter(this, this.recibos_array);
		
		this.lista.setAdapter(adapter);
	}
	
	/**
	 * Normalizes the value field. 12.5 becomes 12.50, a negative value resets to 0.00 with a
	 * warning, and any parse failure such as empty text or 1,5 resets silently to 0.00.
	 */
	private void validaValor()
	{
		try
		{
			DecimalFormat df = new DecimalFormat("#########0.00");
			
			Float valor = Float.parseFloat(etValor.getText().toString());
			
			if(valor < 0)
			{
				etValor.setText("0.00");
				
				Toast.makeText(this, "Valor inválido. Verifique...", Toast.LENGTH_LONG).show();
				return;
			}
			
			// Locale may format with a comma; keep the dot as decimal separator
			etValor.setText(df.format(valor).replace(",", "."));
		}
		catch (Exception e)
		{
			etValor.setText("0.00");
		}
	}
}
