package swl.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import swl.dto.DTOProcessamentoEstoque;
import swl.local.R;

/**
 * Lists the items whose stock would go negative. For an order (isPedido) it shows the available
 * quantity before and after the order; for an NF, the remittance stock before and after. The
 * caller's list is used directly.
 */
public class Adapter_PedidosItensIrregulares extends BaseAdapter {

	private ArrayList<DTOProcessamentoEstoque> itens;
	private LayoutInflater inflater;
	private boolean isPedido;
	private DecimalFormat df = new DecimalFormat("###,###,##0.00");

	public Adapter_PedidosItensIrregulares(Context context, ArrayList<DTOProcessamentoEstoque> itens, boolean isPedido) {
		this.itens = itens;
		this.isPedido = isPedido;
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
		DTOProcessamentoEstoque item = itens.get(position);
		// A recycled view keeps the previous row's values, so every field is set again below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_pedidositensirregulares, null);
		}

		((TextView) convertView.findViewById(R.id.pedidositensirregulares_row_codigo)).setText(String.valueOf(item.getCodigo()));
		((TextView) convertView.findViewById(R.id.pedidositensirregulares_row_descricao)).setText(item.getDescricao());
		((TextView) convertView.findViewById(R.id.pedidositensirregulares_row_un)).setText(item.getUn());

		TextView tvTituloAntes = (TextView) convertView.findViewById(R.id.pedidositensirregulares_row_tituloAntes);
		TextView tvAntes = (TextView) convertView.findViewById(R.id.pedidositensirregulares_row_antes);
		TextView tvApos = (TextView) convertView.findViewById(R.id.pedidositensirregulares_row_apos);

		if (isPedido) {
			tvTituloAntes.setText("Disponível:");
			tvAntes.setText(df.format(item.getQuantidadeDisponivel()));
			tvApos.setText(df.format(item.getQuantidadeDisponivelAposProcessamento()));
		} else {
			tvTituloAntes.setText("NF remessa:");
			tvAntes.setText(df.format(item.getQuantidadeNFRemessa()));
			tvApos.setText(df.format(item.getQuantidadeNFRemessaAposProcessamento()));
		}

		return convertView;
	}
}
