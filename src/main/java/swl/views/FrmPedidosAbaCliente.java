/*
 * Shows one customer row from the local clie table and, when the screen is part of an order,
 * copies that customer's code, name, credit limit, used credit, situation, price table and freight
 * percentage into the static order state on FrmPedidosAbas. A customer can arrive in three ways: a
 * codigoCliente extra at creation, a pick from FrmConsultaCliente (request code 0), or a newly
 * registered customer from FrmCadastroCliente (request code 1). The two result paths refuse a
 * customer whose price table differs from the one already set for an order that has items. Every
 * accepted path ends in getClientes.
 */
package swl.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

import swl.local.R;
import swl.models.TCliente;
import swl.models.TConfig;
import swl.models.TContasAReceber;
import swl.services.ServiceCRChequesFuturos;
import swl.services.ServiceCliente;
import swl.services.ServiceConfig;
import swl.utils.Dialogo;

public class FrmPedidosAbaCliente extends Activity {

	private TextView tvCodigo,tvNomeRazao,tvApelido,tvCpfCnpj,tvRgIe,tvEndereco,tvNumero,tvBairro,tvCidade,tvEstado,tvCep;
	private TextView tvTelefone,tvFax,tvCelular,tvLimiteCredito,tvBloqueio,tvRota,tvContato,tvEmail,tvAtivo, tvLogin, tvPercentualFrete;
	public int CodigoDoCliente;

	private Button btCadastrarCliente;
	/**
	 * True when this screen belongs to an order flow; it enables the lookup button, makes a back
	 * press ask for confirmation, and makes getClientes write into FrmPedidosAbas.
	 */
	public boolean pedido = false;
	@Override
	public void onCreate(Bundle savedInstanceState){
         super.onCreate(savedInstanceState);
		 setContentView(R.layout.frmpedidosabacliente);
		
		 tvCodigo = (TextView)findViewById(R.id.frmPedidosAbaClienteCodigo );
		 tvNomeRazao = (TextView)findViewById(R.id.frmPedidosAbaClienteNome );
		 tvApelido = (TextView)findViewById(R.id.frmPedidosAbaClienteApelido);
		 tvCpfCnpj = (TextView)findViewById(R.id.frmPedidosAbaClienteCpfCnpj);
		 tvRgIe = (TextView)findViewById(R.id.frmPedidosAbaClienteRgIE);
		 tvEndereco  = (TextView)findViewById(R.id.frmPedidosAbaClienteEndereco);
		 tvNumero = (TextView)findViewById(R.id.frmPedidosAbaClienteNumero);
		 tvBairro = (TextView)findViewById(R.id.frmPedidosAbaClienteBairro);
		 tvCidade = (TextView)findViewById(R.id.frmPedidosAbaClienteCidade);
		 tvEstado = (TextView)findViewById(R.id.frmPedidosAbaClienteEstado);
		 tvCep = (TextView)findViewById(R.id.frmPedidosAbaClienteCep);
		 tvTelefone = (TextView)findViewById(R.id.frmPedidosAbaClienteTelefone);
		 tvFax = (TextView)findViewById(R.id.frmPedidosAbaClienteFax);
		 tvCelular = (TextView)findViewById(R.id.frmPedidosAbaClienteCelular);
		 tvLimiteCredito = (TextView)findViewById(R.id.frmPedidosAbaClienteLimite);
		 tvBloqueio = (TextView)findViewById(R.id.frmPedidosAbaClienteBloqueado);
		 tvRota = (TextView)findViewById(R.id.frmPedidosAbaClienteRota);
		 tvContato = (TextView)findViewById(R.id.frmPedidosAbaClienteContato);
		 tvEmail= (TextView)findViewById(R.id.frmPedidosAbaClienteEmail);
		 tvAtivo= (TextView)findViewById(R.id.frmPedidosAbaClienteClienteAtivo);
		 tvLogin= (TextView)findViewById(R.id.frmPedidosAbaClienteLogin);
		 tvPercentualFrete = (TextView)findViewById(R.id.frmPedidosAbaClientePercentualFrete);
		 btCadastrarCliente = (Button)findViewById(R.id.frmPedidosAbaClienteBtCadastrar);
		 // Clears the fields so the limit and freight show 0.00 until a customer is loaded.
		 limpar();
		 Button btConsultar = (Button)findViewById(R.id.frmPedidosAbaClienteBotaoConsultar);
		 // With no extras bundle getExtras() returns null and the call throws, so a screen started
		 // without extras is treated as an order (pedido true); a bundle without the key yields
		 // false.
		 try {
			 pedido = getIntent().getExtras().getBoolean("pedido");
		 }catch(Exception e) {
			 pedido=true;
		 }
		 btConsultar.setEnabled(pedido);
		 
		 // If the bundle or key is missing, or getClientes cannot load the code, the exception is
		 // only logged and the cleared fields stay on screen; a blank code loads nothing.
		 try {
			 String CodigoDoCliente1 = getIntent().getExtras().getString("codigoCliente").trim();
			 if (!CodigoDoCliente1.equals("")) {
				 getClientes(CodigoDoCliente1);
			 }
		 }catch(Exception e)
		 {
		 	e.printStackTrace();
		 }

		 btConsultar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Rota Diaria
					Intent i = new Intent(FrmPedidosAbaCliente.this,FrmConsultaCliente.class);
					// The lookup screen is asked for unblocked customers on the daily route; its
					// answer comes back through onActivityResult with request code 0.
					i.putExtra("bloqueio",false);
					i.putExtra("rotaDiaria",true);
					 startActivityForResult(i,0);
				}
		 });

		 btCadastrarCliente.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 TConfig config = new TConfig();
				 config.Carregar();
				 // Only the exact value NÃO blocks registration; any other setting opens
				 // FrmCadastroCliente, whose result is handled under request code 1.
				 if (config.getPermitirCadastrarCliente().equals("NÃO")) {
					 Dialogo.showToast(FrmPedidosAbaCliente.this, "Acesso negado. Este smartphone não tem permissão para cadastrar cliente.");
					 return;
				 }
				 Intent i = new Intent(FrmPedidosAbaCliente.this, FrmCadastroCliente.class);
				 startActivityForResult(i,1);
			 }
		 });

   }


	@Override
	public void onBackPressed() {

	 // Outside an order there is nothing to lose, so the screen closes at once; inside one the
	 // user must confirm, and choosing Não just dismisses the dialog.
	 if (pedido) {
      AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
      alertDialog.setTitle("Confirmação");
      alertDialog.setMessage("Se houver itens inclusos no pedido os mesmos serão perdidos. Continua?");
      alertDialog.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          finish();
        }
      });
      alertDialog.setNegativeButton("Não", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
        }
      });
      alertDialog.show();
    } else {
      finish();
    }
	}

	private void limpar()
	{
		tvCodigo.setText(""); tvNomeRazao.setText(""); tvApelido.setText("");
		 tvCpfCnpj.setText(""); tvRgIe.setText(""); tvEndereco.setText("");
		 tvNumero.setText(""); tvBairro.setText(""); tvCidade.setText("");
		 tvEstado.setText(""); tvCep.setText(""); tvTelefone.setText("");
		 tvFax.setText(""); tvCelular.setText(""); tvLimiteCredito.setText("0.00");
		 tvBloqueio.setText(""); tvRota.setText(""); tvContato.setText("");
		 tvEmail.setText("");  tvAtivo.setText(""); tvLogin.setText("");
		tvPercentualFrete.setText(String.valueOf("0.00"));
	}

	/**
	 * Loads customer codigo from clie and fills every field from the first matching row. If the
	 * query returns no row, the column reads throw and the exception reaches the caller, while the
	 * finally block still closes the cursor. In order mode it also computes used credit and pushes
	 * the customer into FrmPedidosAbas, so a non-numeric code throws there at Integer.valueOf.
	 */
	public void getClientes(String codigo){
		DecimalFormat d= new DecimalFormat("###0.00");
		ServiceConfig cfg = new ServiceConfig();
		TConfig config = cfg.getNewConfigPopulado();
		tvCodigo.setText(codigo.trim());
		String str = "select * from clie where codigo = ?";
		Cursor c =  SEIActivity.bancoDados.rawQuery(str, new String[] { codigo.trim() });
		try {
		c.moveToFirst();
		tvNomeRazao.setText(c.getString(c.getColumnIndex("nome")));
		tvApelido.setText(c.getString(c.getColumnIndex("fantasia")));
		tvCpfCnpj.setText(c.getString(c.getColumnIndex("cpfcnpj")));
		tvRgIe.setText(c.getString(c.getColumnIndex("rgie")));
		tvEndereco.setText(c.getString(c.getColumnIndex("endereco")));
		tvNumero.setText(c.getString(c.getColumnIndex("numero")));
		tvBairro.setText(c.getString(c.getColumnIndex("bairro")));
		tvCidade.setText(c.getString(c.getColumnIndex("cidade")));
		tvEstado.setText(c.getString(c.getColumnIndex("estado")));
		tvCep.setText(c.getString(c.getColumnIndex("cep")));
		tvTelefone.setText(c.getString(c.getColumnIndex("telefone")));
		tvFax.setText(c.getString(c.getColumnIndex("fax")));
		tvCelular.setText(c.getString(c.getColumnIndex("cel")));
		// The pattern has no grouping, so the only possible comma is a locale decimal separator.
		// For example, a limit of 1500.5 formats as 1500,50 under a comma locale and is shown as
		// 1500.50, and that same text later becomes the order's limit.
		tvLimiteCredito.setText(d.format(c.getDouble(c.getColumnIndex("limite"))).replace(",","."));
		tvBloqueio.setText(c.getString(c.getColumnIndex("bloqueio")));
		tvRota.setText(c.getString(c.getColumnIndex("rota")));
		tvContato.setText(c.getString(c.getColumnIndex("contato")));
		tvEmail.setText(c.getString(c.getColumnIndex("email")));
		tvAtivo.setText(c.getString(c.getColumnIndex("ativo")));
		tvLogin.setText(c.getString(c.getColumnIndex("login")));
		tvPercentualFrete.setText(c.getString(c.getColumnIndex("percentualfrete")));

		// The cursor must still be open here because the price table and freight are read from the
		// same row further down.
		if (this.pedido) {
			FrmPedidosAbas.setCodigoDoCliente(codigo.trim());
			FrmPedidosAbas.setNomeDoCliente(tvNomeRazao.getText().toString().trim());
			FrmPedidosAbas.setLimiteDoCliente(tvLimiteCredito.getText().toString().trim());

			TContasAReceber cr = new TContasAReceber();
			// Loads the customer's receivable documents using the configured days of delay; the
			// list then supplies the total due with interest and the situation flag.
			cr.lista.getDocumentos(SEIActivity.bancoDados, Integer.valueOf(codigo.trim()), config.getDiasAtraso());

			ServiceCRChequesFuturos serviceCRChequesFuturos = new ServiceCRChequesFuturos();
			double totalChequesFuturos = serviceCRChequesFuturos.getChequesFuturosByCodigoCliente(Integer.valueOf(codigo.trim()));

			DecimalFormat d2 = new DecimalFormat("##########0.00");
			// Used credit is receivables with interest plus future checks, so 1200.00 due and
			// 300.50 in checks gives 1500.50. This text follows the default locale and is not
			// comma-replaced like the limit.
			double totalAReceberMaisChequesFuturos = cr.lista.getTotalGeralDevidoComJuros() + (totalChequesFuturos);
			FrmPedidosAbas.setLimiteUtilizado(d2.format(totalAReceberMaisChequesFuturos));
			FrmPedidosAbas.setSituacaoCliente(cr.lista.getSituacaoOK());

			FrmPedidosAbas.setPrecoBase(c.getString(c.getColumnIndex("tabelaSmart")));
			FrmPedidosAbas.setPercentualFreteCliente(c.getFloat(c.getColumnIndex("percentualfrete")));
		}
		} finally {
			c.close();
		}


	}

	/**
	 * A customer may join the order when no price table has been chosen yet, when the tables
	 * match, or when the order has no items; only a differing table with items present is
	 * rejected.
	 */
	private boolean isTabelaPrecosCompativel(String precoBase) {
		return
			FrmPedidosAbas.getPrecoBase().equals("")
			|| precoBase.equals(FrmPedidosAbas.getPrecoBase())
			|| FrmPedidosAbas.getPedidos_arraylist().isEmpty()
			;
	}

	/**
	 * Runs after a customer is registered. It looks the new code up through ServiceCliente and
	 * shows a toast when the customer is not found, then applies the price-table check. Any
	 * exception from the lookup or from getClientes is reported as a toast.
	 */
	private void setClienteSelecionadoOuExibeMensagemDeTabelaDePrecosIncompativel(int codigoCliente) {
		ServiceCliente serviceCliente = new ServiceCliente();
		try {
			TCliente cliente = serviceCliente.Find(codigoCliente);
			if (cliente == null) {
				Dialogo.showToast(this, "Cliente não encontrado!");
				return;
			}

			if (this.isTabelaPrecosCompativel(cliente.getTabelaSmart())==false) {
				Dialogo.DialogoInformacao(
					"O Cliente selecionado possui tabela de preço e/ou percentual de frete diferente(s) dos itens que já foram inclusos no pedido ." +
						" Operação não permitida."
					,this);
			} else {
				getClientes(String.valueOf(codigoCliente));
			}
		} catch (Exception e){
			e.printStackTrace();
			Dialogo.showToast(this, "Erro na operação: "+e.getMessage());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode==0) {
			try {
				// If the lookup screen returns no data or no extras, this throws and is only
				// logged, so the current customer stays unchanged.
				String codigo = data.getExtras().getString("codigo");
				if (!codigo.trim().equals("")) {
					String precoAtual = FrmPedidosAbas.getPrecoBase();
					String pb  = data.getExtras().getString("precobase");
					data.getExtras().getFloat("percentualfrete");

					// Applies the same rule as isTabelaPrecosCompativel, written negated: reject
					// only when a price table is already set, the picked one differs, and the
					// order already holds items.
					if (precoAtual.equals("")==false && pb.equals(FrmPedidosAbas.getPrecoBase())==false && FrmPedidosAbas.getPedidos_arraylist().isEmpty()==false) {
						Dialogo.DialogoInformacao(
							"O Cliente selecionado possui tabela de preço e/ou percentual de frete diferente(s) dos itens que já foram inclusos no pedido ." +
								" Operação não permitida."
							,this);
					} else {
						getClientes(codigo.trim());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (requestCode==1) { //Cadastro de cliente
			// Only result code 1 with a cliente extra counts as a completed registration; the
			// extra is a JSON object whose CODIGO field holds the new customer's integer code.
			if (resultCode==1) {
				if ((data.getExtras().containsKey("cliente"))) {
					String sCliente = data.getStringExtra("cliente");
					try {
						JSONObject jCliente = new JSONObject(sCliente);
						setClienteSelecionadoOuExibeMensagemDeTabelaDePrecosIncompativel(jCliente.getInt("CODIGO"));
					} catch (JSONException e) {
						e.printStackTrace();
						Dialogo.showToast(this, "Erro na conversão do JSON "+e.getMessage());
					}

				}
			}
		}
	}

}
