package swl.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import swl.local.R;

/**
 * Lists ImpressoraBluetooth_row entries with name and MAC address. The caller's list is used
 * directly, not copied.
 */
public class ImpressoraBluetooth_row_adapter extends BaseAdapter {
	
	private ArrayList<ImpressoraBluetooth_row> itens;
	private LayoutInflater mInflater;
	
	public ImpressoraBluetooth_row_adapter(Context context,ArrayList<ImpressoraBluetooth_row> itens) {
		//Itens que preencheram o listview
		this.itens = itens;
		//objeto responsável por pegar o Layout do item.
		mInflater = LayoutInflater.from(context);
	}
 
	/**Retorna a quantidade de itens
	 */
	public int getCount() {return itens.size();}
 
	/**Retorna o item de acordo com a posicao dele na tela.
	 */
	public Object getItem(int posicao) {return itens.get(posicao);}
 
	/**Usa a posição como id
	 */
	public long getItemId(int posicao) {return posicao;}
	
	/**Monta a view na tela
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		
	
		//Pega o item de acordo com a posição.
		ImpressoraBluetooth_row item = itens.get(position);
		//infla o layout para podermos preencher os dados
		if (convertView == null) {
			// Inflated only when no recycled view is given. Reused views keep old text until both
			// fields below are set again.
			convertView = mInflater.inflate(R.layout.row_impressora, null);
		}
        
       //atraves do layout pego pelo LayoutInflater, pegamos cada id relacionado
        //ao item e definimos as informações.        
        TextView pedido_row_nomePedido = (TextView)convertView.findViewById(R.id.impressora_row_nomeImpressora);
        pedido_row_nomePedido.setText(item.getNome());
        
        TextView pedido_row_enderecoPedido = (TextView)convertView.findViewById(R.id.impressora_row_enderecoMacImpressora);
        pedido_row_enderecoPedido.setText(item.getEnderecoMac());
        
        
		return convertView;
	}
}
