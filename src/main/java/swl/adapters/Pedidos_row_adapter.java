/*
 * Shows the items of an order in a list and lets the user remove or edit each one. getView fills a
 * row_pedido layout from the Pedidos_row at that position. It wires a delete button that asks for
 * confirmation before removing the row from the shared list, and an edit button that hands the
 * position to the hosting FrmPedidosAbaItens screen. It also sets a coloured marker whose presence
 * and colour depend on the row's flex total.
 */
package swl.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

import swl.local.R;
import swl.views.FrmPedidosAbaItens;

public class Pedidos_row_adapter extends BaseAdapter {
	
	private ArrayList<Pedidos_row> itens;
	private FrmPedidosAbaItens contexto2;
	private LayoutInflater mInflater;

	public Pedidos_row_adapter(Context context, ArrayList<Pedidos_row> itens) {
		//Itens que preencheram o listview
		this.itens = itens;
		//objeto responsável por pegar o Layout do item.
		mInflater = LayoutInflater.from(context);	

		// The context must be a FrmPedidosAbaItens, or construction fails with a
		// ClassCastException. The screen is kept to build dialogs and to receive calls after a
		// removal or an edit click.
		contexto2 = (FrmPedidosAbaItens)context;
		
		
	}
	/**Retorna a quantidade de itens
	 */
	@Override
	public int getCount() {return itens.size();}
	/**Retorna o item de acordo com a posicao dele na tela.
	 */
	@Override
	public Pedidos_row getItem(int posicao) {return itens.get(posicao);}
	/**Usa a posição como id
	 */
	public long getItemId(int posicao) {return posicao;
	}
	/**Monta a view na tela
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		//Pega o item de acordo com a posição.
		final Pedidos_row item = itens.get(position);
		//infla o layout para podermos preencher os dados
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.row_pedido, null);
		}

		//atraves do layout pego pelo LayoutInflater, pegamos cada id relacionado
		//ao item e definimos as informações.        

		TextView pedido_row_codigoItemPedido = (TextView)convertView.findViewById(R.id.pedidos_rowCodigo);
		pedido_row_codigoItemPedido.setText(item.getCodigo());

		TextView pedido_row_nomeItemPedido = (TextView)convertView.findViewById(R.id.pedidos_rowDescricao);
		pedido_row_nomeItemPedido.setText(item.getDescricao());

		TextView pedido_row_unidadeItemPedido = (TextView)convertView.findViewById(R.id.pedidos_rowUn);
		pedido_row_unidadeItemPedido.setText(item.getUn());

		TextView pedido_row_quantidadeItemPedido = (TextView)convertView.findViewById(R.id.pedidos_rowQuantidade);
		pedido_row_quantidadeItemPedido.setText(item.getQuantidade());

		TextView pedido_row_valorUnitarioItemPedido = (TextView)convertView.findViewById(R.id.pedidos_rowValorunitario);
		pedido_row_valorUnitarioItemPedido.setText(item.getValorunitario());

		TextView pedido_row_valorTotalItemPedido = (TextView)convertView.findViewById(R.id.pedidos_rowValortotal);
		pedido_row_valorTotalItemPedido.setText(item.getValortotal());

		ImageButton pedido_row_deletarItemPedido = (ImageButton)convertView.findViewById(R.id.pedidos_row_botaoDeletar);
		// A new listener is set on every bind and replaces the one left from the row this view
		// showed before. A recycled view therefore acts on the position it was last bound to.
		pedido_row_deletarItemPedido.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				AlertDialog.Builder alert = new AlertDialog.Builder(contexto2);

				alert.setTitle("Confirmação");
				alert.setMessage("Deseja realmente retirar o item do pedido?");
				alert.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) 
					{
						// remove(Object) drops the first element equal to the one at position.
						// Pedidos_row does not override equals, so that element is this same
						// object. position is the value captured when the row was bound. The list
						// belongs to the caller, so the removal is visible to whoever passed it
						// in, and atualizarValores is then called on the screen.
						itens.remove(itens.get(position));
						contexto2.atualizarValores();
					}
				});

				alert.setNegativeButton("Não", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				});

				alert.show();

			}
		});

		ImageButton pedido_row_editarItemPedido = (ImageButton)convertView.findViewById(R.id.pedidos_row_botaoEditar);
		pedido_row_editarItemPedido.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				contexto2.alteraItemSelecionado(position);
			}
		});

		TextView pedido_row_flex = (TextView)convertView.findViewById(R.id.pedidos_row_flex);
		// The plain flex label is always hidden, so only the background marker below can appear.
		pedido_row_flex.setVisibility(View.INVISIBLE);

		// This is an exact comparison with 0. A total of 0.0 hides the marker, while any nonzero
		// value, even 0.001, shows it.
		if (item.getValorTotalFlex() == 0){
			TextView pedido_row_flexFundo = (TextView)convertView.findViewById(R.id.pedidos_row_flex_fundo);
			pedido_row_flexFundo.setVisibility(View.INVISIBLE);
		} else {
			TextView pedido_row_flexFundo = (TextView)convertView.findViewById(R.id.pedidos_row_flex_fundo);
			pedido_row_flexFundo.setVisibility(View.VISIBLE);

			if (item.getValorTotalFlex() < 0){
				pedido_row_flexFundo.setBackgroundColor( convertView.getResources().getColor(R.color.vermelho));
			}else {
				pedido_row_flexFundo.setBackgroundColor( convertView.getResources().getColor(R.color.verdeescuro));
			}
		}

		return convertView;
	}
}
