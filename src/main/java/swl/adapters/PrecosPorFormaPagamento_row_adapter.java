package swl.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import swl.local.R;
import swl.models.TFormaPgto;

public class PrecosPorFormaPagamento_row_adapter extends BaseAdapter {
	private ArrayList<TFormaPgto> itens;
	private LayoutInflater mInflater;
	private double precoBase;

	/**
	 * precoBase is unboxed into a double, so a null Double throws NullPointerException here.
	 */
	public PrecosPorFormaPagamento_row_adapter(Context context, ArrayList<TFormaPgto> itens,Double precoBase) {
		//Itens que preencheram o listview
		this.itens = itens;
		//objeto responsável por pegar o Layout do item.
		mInflater = LayoutInflater.from(context);
		this.precoBase=precoBase;
	}

	/**Retorna a quantidade de itens
	 */
	public int getCount() {return itens.size();}

	/**Retorna o item de acordo com a posicao dele na tela.
	 */
	public TFormaPgto getItem(int posicao) {return itens.get(posicao);}

	/**Usa a posição como id
	 */
	public long getItemId(int posicao) {return posicao;
	}

	/**Monta a view na tela
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		//Pega o item de acordo com a posição.
		TFormaPgto item = itens.get(position);
		//infla o layout para podermos preencher os dados
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.row_precos, null);
		}

		//atraves do layout pego pelo LayoutInflater, pegamos cada id relacionado
		//ao item e definimos as informações.
		Double precoFinal = precoBase + (precoBase * (item.getAcrescimo()-item.getDesconto()) / 100);
		
		// precoFinal adds acrescimo minus desconto as a percentage of precoBase. For example, base
		// 100, acrescimo 5 and desconto 2 give 100 + 100*3/100 = 103.
		TextView precos_row_formapagamento = (TextView)convertView.findViewById(R.id.precos_row_formapagamento);
		precos_row_formapagamento.setText(item.getDescricao());
		TextView precos_row_valor = (TextView)convertView.findViewById(R.id.precos_row_valor);
		// "%.2f" rounds to two decimals with the default locale's separator, so 103.456 shows as
		// "103.46" or "103,46".
		precos_row_valor.setText(String.format("%.2f",precoFinal));
		
		
		

		return convertView;
	}
}
