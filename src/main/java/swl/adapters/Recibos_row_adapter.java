package swl.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import swl.local.R;
import swl.models.TRecibos;
import swl.utils.StrUteis;

/**
 * Lists a client's receipts with issue date, value and situation (PENDENTE/TRANSMITIDO). The
 * caller's list is used directly.
 */
public class Recibos_row_adapter extends BaseAdapter {

	private ArrayList<TRecibos> itens;
	private LayoutInflater mInflater;
	private DecimalFormat df = new DecimalFormat("###,###,##0.00");

	public Recibos_row_adapter(Context context, ArrayList<TRecibos> itens) {
		this.itens = itens;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {return itens.size();}

	public Object getItem(int posicao) {return itens.get(posicao);}

	/**Usa a posição como id
	 */
	public long getItemId(int posicao) {return posicao;}

	public View getView(int position, View convertView, ViewGroup parent) {
		TRecibos item = itens.get(position);
		// A recycled view keeps the previous row's values, so every field is set again below.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.row_recibos, null);
		}

		((TextView) convertView.findViewById(R.id.recibos_row_data)).setText(StrUteis.dataParaStringBrasileira(item.getDataEmissao()));
		((TextView) convertView.findViewById(R.id.recibos_row_valor)).setText(df.format(item.getValor()));
		((TextView) convertView.findViewById(R.id.recibos_row_situacao)).setText(item.getSituacao());

		return convertView;
	}
}
