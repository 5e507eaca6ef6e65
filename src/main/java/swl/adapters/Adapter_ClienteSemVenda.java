package swl.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import swl.dto.DTOClienteSemVenda;
import swl.local.R;

/**
 * Lists clients without a recent sale: code, names, address, contacts, last sale date and days
 * without a sale. The caller's list is used directly.
 */
public class Adapter_ClienteSemVenda extends BaseAdapter {

	private ArrayList<DTOClienteSemVenda> itens;
	private LayoutInflater inflater;

	public Adapter_ClienteSemVenda(Context context, ArrayList<DTOClienteSemVenda> itens) {
		this.itens = itens;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return itens.size();
	}

	@Override
	public Object getItem(int position) {
		return itens.get(position);
	}

	/**Usa a posição como id
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DTOClienteSemVenda item = itens.get(position);
		// A recycled view keeps the previous row's values, so every field is set again below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_clientesemvenda, null);
		}

		((TextView) convertView.findViewById(R.id.clientesemvenda_row_codigo)).setText(String.valueOf(item.getCodigo()));
		((TextView) convertView.findViewById(R.id.clientesemvenda_row_razaoSocial)).setText(item.getRazaoSocial());
		((TextView) convertView.findViewById(R.id.clientesemvenda_row_fantasia)).setText(item.getFantasia());
		((TextView) convertView.findViewById(R.id.clientesemvenda_row_endereco)).setText(item.getEndereco() + ", " + item.getNumero() + " - " + item.getBairro());
		((TextView) convertView.findViewById(R.id.clientesemvenda_row_cidade)).setText(item.getCidade() + "/" + item.getEstado());
		((TextView) convertView.findViewById(R.id.clientesemvenda_row_telefone)).setText(item.getTelefone() + "  " + item.getCelular());
		((TextView) convertView.findViewById(R.id.clientesemvenda_row_email)).setText(item.getEmail());
		((TextView) convertView.findViewById(R.id.clientesemvenda_row_ultimaVenda)).setText(item.getDataUltimaVenda());
		((TextView) convertView.findViewById(R.id.clientesemvenda_row_diasSemVenda)).setText(item.getDiasSemVenda());

		return convertView;
	}
}
