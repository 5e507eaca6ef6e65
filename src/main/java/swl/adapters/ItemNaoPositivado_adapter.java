package swl.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import swl.dto.DTOItemNaoPositivado;
import swl.local.R;

/**
 * Lists DTOItemNaoPositivado entries with code, description and unit. The caller's list is used
 * directly.
 */
public class ItemNaoPositivado_adapter extends BaseAdapter{

	private ArrayList<DTOItemNaoPositivado> itens;
	private LayoutInflater inflater;
	
	public ItemNaoPositivado_adapter(Context context, ArrayList<DTOItemNaoPositivado> itens){
		//Itens que preencheram o listview
		this.itens = itens;
		//responsável por pegar o Layout do item.
		inflater = LayoutInflater.from(context);
	}
	/**Retorna a quantidade de itens
	 */
	@Override
	public int getCount() {
		return itens.size();
	}
	/**Retorna o item de acordo com a posicao dele na tela.
	 */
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
	/**Monta a view na tela
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
//Pega o item de acordo com a posição.
		DTOItemNaoPositivado item = itens.get(position);
		//infla o layout para podermos preencher os dados
		if (convertView == null) {
			// A recycled view keeps the previous row's values, so all three fields are set again
			// below.
			convertView = inflater.inflate(R.layout.row_itemnaopositivado, null);
		}

		//atraves do layout pego pelo LayoutInflater, pegamos cada id relacionado
		//ao item e definimos as informações.

		TextView txtCodigo = (TextView)convertView.findViewById(R.id.itemnaopositivado_row_codigo);
		// Converted with String.valueOf because setText(int) would read a number as a string
		// resource id, not as text.
		txtCodigo.setText(String.valueOf(item.getCodigo()));

		TextView txtDescricao = (TextView)convertView.findViewById(R.id.itemnaopositivado_row_descricao);
		txtDescricao.setText(item.getDescricao());

		TextView txtUn = (TextView)convertView.findViewById(R.id.itemnaopositivado_row_un);
		txtUn.setText(item.getUn());

		return convertView;
	}

}
