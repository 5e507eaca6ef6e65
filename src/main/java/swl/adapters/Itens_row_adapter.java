/*
 * Binds a list of Itens_row products to an Android list view using the row_item layout. For each
 * position, getView fills the text widgets from the row and formats preco and impostos as
 * two-decimal numbers through a shared DecimalFormat. It then shows or hides the four stock
 * widgets according to the flag given at construction. The flag and the formatter are set once and
 * apply to every row.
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

import swl.local.R;

public class Itens_row_adapter extends BaseAdapter {
	
	private ArrayList<Itens_row> itens;
	private LayoutInflater mInflater;
	/**
	 * getView compares this against "SIM" exactly, so case matters. Any other value hides the
	 * stock figures, and null makes getView throw.
	 */
	private String exibeEstoque;
	private DecimalFormat df;
	
	public Itens_row_adapter(Context context,ArrayList<Itens_row> itens,String exibeEstoque) {
		//Itens que preencheram o listview
		this.itens = itens;
		//objeto responsável por pegar o Layout do item.
		mInflater = LayoutInflater.from(context);
		
		this.exibeEstoque=exibeEstoque;
		
		// The pattern "#,##0.00" groups thousands and always shows two decimals, using separators
		// from the default locale. For example, 1234.5 becomes "1,234.50" under US symbols and
		// "1.234,50" under Brazilian ones.
		df = new DecimalFormat("#,##0.00"); 		
	}
 
	/**Retorna a quantidade de itens
	 */
	public int getCount() {return itens.size();}
 
	/**Retorna o item de acordo com a posicao dele na tela.
	 */
	public Itens_row getItem(int posicao) {return itens.get(posicao);}
 
	/**Usa a posição como id
	 */
	public long getItemId(int posicao) {return posicao;}
	
	/**Monta a view na tela
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		
	
		//Pega o item de acordo com a posição.
		Itens_row item = itens.get(position);
		//infla o layout para podermos preencher os dados
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.row_item, null);
		}
        
        //atraves do layout pego pelo LayoutInflater, pegamos cada id relacionado
        //ao item e definimos as informações.
        
        TextView itens_row_codigo = (TextView)convertView.findViewById(R.id.itens_row_codigo);
        itens_row_codigo.setText(item.getCodigo());
                        
        TextView itens_row_descricao = (TextView)convertView.findViewById(R.id.itens_row_descricao);
        itens_row_descricao.setText(item.getDescricao());
        
        TextView itens_row_marca = (TextView)convertView.findViewById(R.id.itens_row_marca);
        itens_row_marca.setText(item.getMarca());
        
        TextView itens_row_referencia = (TextView)convertView.findViewById(R.id.itens_row_referencia);
        itens_row_referencia.setText(item.getReferencia());
        
        TextView itens_row_preco = (TextView)convertView.findViewById(R.id.itens_row_preco);
        // Parsing and formatting run on every bind. A text that is not a plain dot-decimal number,
        // or null, throws from getView here.
        itens_row_preco.setText(df.format(Double.parseDouble(item.getPreco())));
        
        TextView itens_row_fatorConversao = (TextView)convertView.findViewById(R.id.itens_row_fatorConversao);
        itens_row_fatorConversao.setText(item.getFatorConversao());
        
        TextView itens_row_precoConversao = (TextView)convertView.findViewById(R.id.itens_row_precoConversao);
        itens_row_precoConversao.setText(item.getPrecoConversao());
         
        TextView itens_row_preco_sem_impostos = (TextView)convertView.findViewById(R.id.itens_row_preco_sem_impostos);
        // These values are shown as stored, unlike preco and impostos, so their format depends
        // entirely on whoever built the row.
        itens_row_preco_sem_impostos.setText(item.getPrecoSemImpostos());
        
        TextView itens_row_impostos = (TextView)convertView.findViewById(R.id.itens_row_impostos);
        itens_row_impostos.setText(df.format(Double.parseDouble(item.getImpostos())));
        
        
        TextView itens_row_estoque = (TextView)convertView.findViewById(R.id.itens_row_estoque);
        TextView itens_row_reservado = (TextView)convertView.findViewById(R.id.itens_row_reservado);
        TextView itens_row_reservaSmart = (TextView)convertView.findViewById(R.id.itens_row_reserva_smart);
        TextView itens_row_disponivel = (TextView)convertView.findViewById(R.id.itens_row_disponivel);
        
        itens_row_estoque.setText(item.getEstoque());
        itens_row_disponivel.setText(item.getDisponivel());
        itens_row_reservado.setText(item.getReservado());
        itens_row_reservaSmart.setText(item.getReservaSmart());
        
        
        
        
        // Both branches set all four widgets, because a recycled row keeps the visibility it had
        // for the previous row. INVISIBLE keeps the widgets' space in the layout, so rows keep the
        // same height whether or not stock is shown.
        if (exibeEstoque.equals("SIM")) {
        	itens_row_estoque.setVisibility(View.VISIBLE);
        	itens_row_reservado.setVisibility(View.VISIBLE);
        	itens_row_disponivel.setVisibility(View.VISIBLE);
        	itens_row_reservaSmart.setVisibility(View.VISIBLE);
        	
        } else {
        	
        	itens_row_estoque.setVisibility(View.INVISIBLE);
        	itens_row_reservado.setVisibility(View.INVISIBLE);
        	itens_row_disponivel.setVisibility(View.INVISIBLE);
        	itens_row_reservaSmart.setVisibility(View.INVISIBLE);
        }
        
		return convertView;
	}
}
