/*
 * Supplies an AdapterView with one row per overdue client. getCount, getItem and getView all index
 * the list passed to the constructor, so rows follow that list's order and the caller must notify
 * the adapter after changing it. getView reuses a row view when the list offers one and otherwise
 * inflates row_clienteinadimplente, then writes every text field from the item at that position.
 */
package swl.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import swl.dto.DTOClienteInadimplente;
import swl.local.R;

/**
 * Lists clients with overdue documents: code, names, city, contacts, number of documents and the
 * totals without and with interest. The caller's list is used directly.
 */
public class Adapter_ClienteInadimplente extends BaseAdapter {

	private ArrayList<DTOClienteInadimplente> itens;
	private LayoutInflater inflater;
	/**
	 * Two decimal places with grouping, in the default locale's symbols; HALF_EVEN rounding prints
	 * 0.125 as 0.12, and 1234.5 as 1,234.50 or 1.234,50 depending on the locale.
	 */
	private DecimalFormat df = new DecimalFormat("###,###,##0.00");

	public Adapter_ClienteInadimplente(Context context, ArrayList<DTOClienteInadimplente> itens) {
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
		// Read before the view check, so a position outside the list throws before any inflation.
		DTOClienteInadimplente item = itens.get(position);
		// A recycled view keeps the previous row's values, so every field is set again below.
		if (convertView == null) {
			// With a null parent, the layout params on the row's XML root are not applied.
			convertView = inflater.inflate(R.layout.row_clienteinadimplente, null);
		}

		((TextView) convertView.findViewById(R.id.clienteinadimplente_row_codigo)).setText(String.valueOf(item.getCodigo()));
		((TextView) convertView.findViewById(R.id.clienteinadimplente_row_nomeRazaoSocial)).setText(item.getNomeRazaoSocial());
		((TextView) convertView.findViewById(R.id.clienteinadimplente_row_fantasia)).setText(item.getFantasia());
		((TextView) convertView.findViewById(R.id.clienteinadimplente_row_cidade)).setText(item.getCidade() + "/" + item.getEstado());
		((TextView) convertView.findViewById(R.id.clienteinadimplente_row_telefone)).setText(item.getTelefone() + "  " + item.getCelular());
		((TextView) convertView.findViewById(R.id.clienteinadimplente_row_email)).setText(item.getEmail());
		((TextView) convertView.findViewById(R.id.clienteinadimplente_row_documentos)).setText(String.valueOf(item.getDocumentos()));
		((TextView) convertView.findViewById(R.id.clienteinadimplente_row_totalSemJuros)).setText(df.format(item.getTotalSemJuros()));
		((TextView) convertView.findViewById(R.id.clienteinadimplente_row_totalComJuros)).setText(df.format(item.getTotalComJuros()));

		return convertView;
	}
}
