package swl.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import swl.dto.DTOPedidoResumido;
import swl.local.R;
import swl.utils.StrUteis;

/**
 * Lists orders read from the server: DAV number, date and time, client, item and installment
 * counts, flex balance and total. The caller's list is used directly.
 */
public class Adapter_PedidoOnlineResumido extends BaseAdapter {

	private ArrayList<DTOPedidoResumido> itens;
	private LayoutInflater inflater;
	private DecimalFormat df = new DecimalFormat("###,###,##0.00");
	private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");

	public Adapter_PedidoOnlineResumido(Context context, ArrayList<DTOPedidoResumido> itens) {
		this.itens = itens;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return itens.size();
	}

	/**Typed, since the list screen reads the order's fields from it without a cast.
	 */
	@Override
	public DTOPedidoResumido getItem(int position) {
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
		DTOPedidoResumido item = itens.get(position);
		// A recycled view keeps the previous row's values, so every field is set again below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_pedidoonlineresumido, null);
		}

		((TextView) convertView.findViewById(R.id.pedidoonlineresumido_row_numero)).setText(String.valueOf(item.getNumeroDavPedido()));
		((TextView) convertView.findViewById(R.id.pedidoonlineresumido_row_dataHora)).setText(sdf.format(item.getDataHora()));
		((TextView) convertView.findViewById(R.id.pedidoonlineresumido_row_cliente)).setText(StrUteis.fixarString(String.valueOf(item.getClienteCodigo()), 5, "0") + " - " + item.getClienteNome());
		((TextView) convertView.findViewById(R.id.pedidoonlineresumido_row_fantasia)).setText(item.getClienteFantasia());
		((TextView) convertView.findViewById(R.id.pedidoonlineresumido_row_quantidadeItens)).setText(String.valueOf(item.getQuantidadeItens()));
		((TextView) convertView.findViewById(R.id.pedidoonlineresumido_row_quantidadeParcelas)).setText(String.valueOf(item.getQuantidadeParcelas()));
		((TextView) convertView.findViewById(R.id.pedidoonlineresumido_row_saldoFlex)).setText(df.format(item.getSaldoFlex()));
		((TextView) convertView.findViewById(R.id.pedidoonlineresumido_row_total)).setText(df.format(item.getTotalPedido()));

		return convertView;
	}
}
