package swl.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import swl.local.R;
import swl.models.TCliente;

/**
 * Lists the clients of FrmConsultaCliente. The icon is green for a client that can be sold to
 * (ativo "S" and bloqueio "NÃO", the rule of ServiceCliente.isClienteAptoAVenda) and red otherwise.
 */
public class Clientes_row_adapter extends BaseAdapter {

	private ArrayList<TCliente> itens;
	private LayoutInflater mInflater;

	public Clientes_row_adapter(Context context, ArrayList<TCliente> itens) {
		this.itens = itens;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {return itens.size();}

	public TCliente getItem(int posicao) {return itens.get(posicao);}

	public long getItemId(int posicao) {return posicao;}

	public View getView(int position, View convertView, ViewGroup parent) {

		TCliente item = itens.get(position);

		// A recycled view keeps the previous row's values, so every field is set on every call.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.row_cliente, null);
		}

		TextView cliente_rowCodigoNome = (TextView)convertView.findViewById(R.id.cliente_rowCodigoNome);
		cliente_rowCodigoNome.setText(String.valueOf(item.getCodigo()) + " - " + item.getNome());

		TextView cliente_rowFantasia = (TextView)convertView.findViewById(R.id.cliente_rowFantasia);
		cliente_rowFantasia.setText(item.getFantasia());

		TextView cliente_rowCidadeBairro = (TextView)convertView.findViewById(R.id.cliente_rowCidadeBairro);
		cliente_rowCidadeBairro.setText(item.getCidade() + " - " + item.getBairro());

		TextView cliente_rowRota = (TextView)convertView.findViewById(R.id.cliente_rowRota);
		cliente_rowRota.setText(item.getRota());

		ImageView cliente_rowSituacao = (ImageView)convertView.findViewById(R.id.cliente_rowSituacao);
		cliente_rowSituacao.setImageResource("S".equals(item.getAtivo()) && "NÃO".equals(item.getBloqueio()) ? R.drawable.statusverdeescuro : R.drawable.statusvermelho);

		return convertView;
	}
}
