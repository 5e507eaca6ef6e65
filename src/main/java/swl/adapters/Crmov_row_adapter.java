/*
 * Feeds a list of Crmov_row objects to an Android list view, one row_crmov layout per entry. The
 * view asks getCount for the size and then calls getView for each visible position. getView copies
 * every field of the row at that position into the layout's widgets. getItem returns the same
 * object for callers that need the row behind a click.
 */
package swl.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import swl.local.R;

public class Crmov_row_adapter extends BaseAdapter {
	
	/**
	 * This is the caller's own list, not a copy, so rows added or removed there appear the next
	 * time the view reads the adapter.
	 */
	private ArrayList<Crmov_row> itens;
	private LayoutInflater mInflater;
	
	public Crmov_row_adapter(Context context, ArrayList<Crmov_row> itens) {
		this.itens = itens;
		mInflater = LayoutInflater.from(context);
	}
 
	public int getCount() {return itens.size();}
 
	public Crmov_row getItem(int posicao) {return itens.get(posicao);}
 
	public long getItemId(int posicao) {return posicao;}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Crmov_row item = itens.get(position);
 
		// A recycled view still shows the previous row's data. It is reused as is, and all nine
		// widgets are overwritten below, so every field must keep being set here or old values
		// would remain on screen.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.row_crmov, null);
		}
          
        TextView documento_rowDocumento = (TextView)convertView.findViewById(R.id.crmov_rowDocumento);
        documento_rowDocumento.setText(item.getDocumento());
        
        TextView documento_rowEmissao = (TextView)convertView.findViewById(R.id.crmov_rowEmissao);
        documento_rowEmissao.setText(item.getEmissao());
        
        TextView documento_rowVencimento = (TextView)convertView.findViewById(R.id.crmov_rowVencimento);
        documento_rowVencimento.setText(item.getVencimento());

        TextView documento_rowTipo = (TextView)convertView.findViewById(R.id.crmov_rowTipoDocumento);
        documento_rowTipo.setText(item.getTipo());
        
        TextView documento_rowPortador = (TextView)convertView.findViewById(R.id.crmov_rowPortadorDocumento);
        documento_rowPortador.setText(item.getPortador());
        
        TextView documento_rowValor = (TextView)convertView.findViewById(R.id.crmov_rowValor);
        documento_rowValor.setText(item.getValor());

        TextView documento_rowDias = (TextView)convertView.findViewById(R.id.crmov_rowDias);
        documento_rowDias.setText(item.getDiasatraso());

        TextView documento_rowValorComJuros = (TextView)convertView.findViewById(R.id.crmov_rowTotalComJuros);
        documento_rowValorComJuros.setText(item.getValorcomjuros());

        ImageView documento_rowImagem = (ImageView)convertView.findViewById(R.id.crmov_rowDocumentoImagem);
        documento_rowImagem.setImageResource(item.getImagem());
		
		return convertView;
	}
}
