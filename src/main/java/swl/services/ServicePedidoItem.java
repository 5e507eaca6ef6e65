/*
 * Computes the remaining flex balance as the configured SaldoFlex plus an amount from
 * DAOPedidoItem; the second variant passes an order number to the DAO's matching query. Config is
 * reloaded on every call.
 */
package swl.services;

import swl.dao.DAOPedidoItem;
import swl.models.TConfig;
import swl.models.TPedidosItens;

public class ServicePedidoItem extends ServiceGenericoApp<TPedidosItens>{
	
	public float getSaldoFlexRestante(){
		
		TConfig config = new TConfig();
		config.Carregar();
		
		return config.getSaldoFlex() + new DAOPedidoItem().getSaldoFlexRestanteSomandoPedidosSmart();
	}
	
	public float getSaldoFlexRestanteSomandoPedidosSmartRetirandoPedido(int numeroPedido){
		
		TConfig config = new TConfig();
		config.Carregar();
		
		return config.getSaldoFlex() + new DAOPedidoItem().getSaldoFlexRestanteSomandoPedidosSmartRetirandoPedido(numeroPedido);
	}
}
