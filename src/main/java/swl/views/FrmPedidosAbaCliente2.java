/*
 * Fragment form of the customer tab: it inflates the same layout, shows one clie row and, in order
 * mode, writes code, name, limit, used credit and situation into FrmPedidosAbas. Order mode and an
 * initial codigoCliente are read from the host activity's intent extras while the view is created.
 * Unlike the activity, it neither formats the limit nor adds future checks, and it sets no price
 * table or freight.
 */
package swl.views;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.DecimalFormat;

import swl.local.R;
import swl.models.TConfig;
import swl.models.TContasAReceber;
import swl.services.ServiceConfig;

public class FrmPedidosAbaCliente2 extends Fragment {

	private TextView tvCodigo,tvNomeRazao,tvApelido,tvCpfCnpj,tvRgIe,tvEndereco,tvNumero,tvBairro,tvCidade,tvEstado,tvCep;
	private TextView tvTelefone,tvFax,tvCelular,tvLimiteCredito,tvBloqueio,tvRota,tvContato,tvEmail,tvAtivo, tvLogin;
	public int CodigoDoCliente;
	/**
	 * Drives the lookup button's enabled state and whether getClientes updates the order state.
	 */
	public boolean pedido = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		 View v = inflater.inflate(R.layout.frmpedidosabacliente, container,false);
		 tvCodigo = (TextView)v.findViewById(R.id.frmPedidosAbaClienteCodigo );
		 tvNomeRazao = (TextView)v.findViewById(R.id.frmPedidosAbaClienteNome );
		 tvApelido = (TextView)v.findViewById(R.id.frmPedidosAbaClienteApelido);
		 tvCpfCnpj = (TextView)v.findViewById(R.id.frmPedidosAbaClienteCpfCnpj);
		 tvRgIe = (TextView)v.findViewById(R.id.frmPedidosAbaClienteRgIE);
		 tvEndereco  = (TextView)v.findViewById(R.id.frmPedidosAbaClienteEndereco);
		 tvNumero = (TextView)v.findViewById(R.id.frmPedidosAbaClienteNumero);
		 tvBairro = (TextView)v.findViewById(R.id.frmPedidosAbaClienteBairro);
		 tvCidade = (TextView)v.findViewById(R.id.frmPedidosAbaClienteCidade);
		 tvEstado = (TextView)v.findViewById(R.id.frmPedidosAbaClienteEstado);
		 tvCep = (TextView)v.findViewById(R.id.frmPedidosAbaClienteCep);
		 tvTelefone = (TextView)v.findViewById(R.id.frmPedidosAbaClienteTelefone);
		 tvFax = (TextView)v.findViewById(R.id.frmPedidosAbaClienteFax);
		 tvCelular = (TextView)v.findViewById(R.id.frmPedidosAbaClienteCelular);
		 tvLimiteCredito = (TextView)v.findViewById(R.id.frmPedidosAbaClienteLimite);
		 tvBloqueio = (TextView)v.findViewById(R.id.frmPedidosAbaClienteBloqueado);
		 tvRota = (TextView)v.findViewById(R.id.frmPedidosAbaClienteRota);
		 tvContato = (TextView)v.findViewById(R.id.frmPedidosAbaClienteContato);
		 tvEmail= (TextView)v.findViewById(R.id.frmPedidosAbaClienteEmail);
		 tvAtivo= (TextView)v.findViewById(R.id.frmPedidosAbaClienteClienteAtivo);
		 tvLogin= (TextView)v.findViewById(R.id.frmPedidosAbaClienteLogin);
		 limpar();
		 Button btConsultar = (Button)v.findViewById(R.id.frmPedidosAbaClienteBotaoConsultar);
		 // As in the activity, a host intent without extras throws here and turns order mode on.
		 try {
			 pedido = getActivity().getIntent().getExtras().getBoolean("pedido");
		 }catch(Exception e) {
			 pedido=true;
		 }
		 btConsultar.setEnabled(pedido);
		 
		 // Any failure while loading the initial customer is swallowed, leaving the cleared fields
		 // on screen.
		 try {
			 String CodigoDoCliente1 = getActivity().getIntent().getExtras().getString("codigoCliente").trim();
			 if (!CodigoDoCliente1.equals("")) {
				 getClientes(CodigoDoCliente1);
			 }
		 }catch(Exception e)
		 {}

		 btConsultar.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					Intent i = new Intent(getActivity(),FrmConsultaCliente.class);
					i.putExtra("bloqueio",false);
					 // The request code is the current value of CodigoDoCliente, which is 0 if the
					 // field has never been assigned; no rotaDiaria extra is passed here.
					 startActivityForResult(i,CodigoDoCliente);
				}
		 });
		 return v;
   }

	/**
	 * Android calls this only for fragments that have requested an options menu through
	 * setHasOptionsMenu(true).
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_fechamento_pedido,menu);
		super.onCreateOptionsMenu(menu, inflater);
	}


	/**
	 * Resets every field to empty text and the limit to 0.00.
	 */
	public void limpar()
	{
		tvCodigo.setText(""); tvNomeRazao.setText(""); tvApelido.setText("");
		 tvCpfCnpj.setText(""); tvRgIe.setText(""); tvEndereco.setText("");
		 tvNumero.setText(""); tvBairro.setText(""); tvCidade.setText("");
		 tvEstado.setText(""); tvCep.setText(""); tvTelefone.setText("");
		 tvFax.setText(""); tvCelular.setText(""); tvLimiteCredito.setText("0.00");
		 tvBloqueio.setText(""); tvRota.setText(""); tvContato.setText("");
		 tvEmail.setText("");  tvAtivo.setText(""); tvLogin.setText("");
	}

	/**
	 * Fills the fields from the first clie row with code codigo; an empty result makes the column
	 * reads throw to the caller after the finally block closes the cursor. The order-state updates
	 * run after the cursor is closed because they only need the views and the code.
	 */
	public void getClientes(String codigo){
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
		// The limit is shown as the raw column text, and FrmPedidosAbas receives it in that
		// unformatted form.
		tvLimiteCredito.setText(c.getString(c.getColumnIndex("limite")));
		tvBloqueio.setText(c.getString(c.getColumnIndex("bloqueio")));
		tvRota.setText(c.getString(c.getColumnIndex("rota")));
		tvContato.setText(c.getString(c.getColumnIndex("contato")));
		tvEmail.setText(c.getString(c.getColumnIndex("email")));
		tvAtivo.setText(c.getString(c.getColumnIndex("ativo")));
		tvLogin.setText(c.getString(c.getColumnIndex("login")));
		} finally {
			c.close();
		}

		if (this.pedido) {
			ServiceConfig cfg = new ServiceConfig();
			TConfig config = cfg.getNewConfigPopulado();
			FrmPedidosAbas.setCodigoDoCliente(codigo.trim());
			FrmPedidosAbas.setNomeDoCliente(tvNomeRazao.getText().toString().trim());
			FrmPedidosAbas.setLimiteDoCliente(tvLimiteCredito.getText().toString().trim());

			TContasAReceber cr = new TContasAReceber();
			cr.lista.getDocumentos(SEIActivity.bancoDados, Integer.valueOf(codigo.trim()), config.getDiasAtraso());

			DecimalFormat d2 = new DecimalFormat("##########0.00");
			// Used credit here is only the receivables total with interest, formatted with two
			// decimals and no grouping in the default locale; a non-numeric code would already
			// have thrown at Integer.valueOf above.
			FrmPedidosAbas.setLimiteUtilizado(d2.format(cr.lista.getTotalGeralDevidoComJuros()));
			FrmPedidosAbas.setSituacaoCliente(cr.lista.getSituacaoOK());
		}

	}

}
