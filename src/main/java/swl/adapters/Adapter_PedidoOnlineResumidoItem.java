/*
 * Supplies an AdapterView with one row per item of an order. getCount, getItem and getView each
 * read the list passed in by position, so rows keep that list's order; getItem returns Object, so
 * callers cast to DTOPedidoResumidoItem. getView reuses a recycled row or inflates
 * row_pedidoonlineresumidoitem, then fills ten text fields; the item's cost total, client table
 * number and commission percentage are not shown.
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

import swl.dto.DTOPedidoResumidoItem;
import swl.local.R;

/**
 * Lists the items of one order read from the server: sequence, code, description, unit, brand,
 * reference, quantity, unit and total values and flex. The caller's list is used directly.
 */
public class Adapter_PedidoOnlineResumidoItem extends BaseAdapter {

	private ArrayList<DTOPedidoResumidoItem> itens;
	private LayoutInflater inflater;
	/**
	 * Quantities and money alike get two decimals with grouping, so a quantity of 3 reads 3.00 and
	 * 1.5 reads 1.50; HALF_EVEN rounding shows 0.125 as 0.12.
	 */
	private DecimalFormat df = new DecimalFormat("###,###,##0.00");

	public Adapter_PedidoOnlineResumidoItem(Context context, ArrayList<DTOPedidoResumidoItem> itens) {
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
		// Fetched before inflation, so an out-of-range position throws before any view work.
		DTOPedidoResumidoItem item = itens.get(position);
		// A recycled view keeps the previous row's values, so every field is set again below.
		if (convertView == null) {
			// With a null parent, the layout params on the row's XML root are not applied.
			convertView = inflater.inflate(R.layout.row_pedidoonlineresumidoitem, null);
		}

		((TextView) convertView.findViewById(R.id.pedidoonlineresumidoitem_row_sequencia)).setText(String.valueOf(item.getSequencia()));
		((TextView) convertView.findViewById(R.id.pedidoonlineresumidoitem_row_codigo)).setText(String.valueOf(item.getCodigo()));
		((TextView) convertView.findViewById(R.id.pedidoonlineresumidoitem_row_descricao)).setText(item.getDescricao());
		((TextView) convertView.findViewById(R.id.pedidoonlineresumidoitem_row_un)).setText(item.getUn());
		((TextView) convertView.findViewById(R.id.pedidoonlineresumidoitem_row_marca)).setText(item.getMarca());
		((TextView) convertView.findViewById(R.id.pedidoonlineresumidoitem_row_referencia)).setText(item.getReferencia());
		((TextView) convertView.findViewById(R.id.pedidoonlineresumidoitem_row_quantidade)).setText(df.format(item.getQuantidade()));
		((TextView) convertView.findViewById(R.id.pedidoonlineresumidoitem_row_valorUnitario)).setText(df.format(item.getValorUnitarioFinal()));
		((TextView) convertView.findViewById(R.id.pedidoonlineresumidoitem_row_valorTotal)).setText(df.format(item.getValorTotalFinal()));
		((TextView) convertView.findViewById(R.id.pedidoonlineresumidoitem_row_flex)).setText(df.format(item.getValorTotalFlex()));

		return convertView;
	}
}
