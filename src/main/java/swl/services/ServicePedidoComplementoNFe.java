/*
 * Lists or deletes an order's NFe complement rows by order number, each call delegating to a fresh
 * DAOPedidoComplementoNFe.
 */
package swl.services;

import java.util.ArrayList;

import swl.dao.DAOPedidoComplementoNFe;
import swl.models.TPedidosComplementoNFe;

public class ServicePedidoComplementoNFe extends ServiceGenericoApp<TPedidosComplementoNFe>{
	
	public ArrayList<TPedidosComplementoNFe> getListaByNumeroPedido(int numero){
		
		return new DAOPedidoComplementoNFe().getListaByNumeroPedido(numero);
	}
	
	public void DeleteByNumeroPedido(int numeroPedido){
		
		new DAOPedidoComplementoNFe().DeleteByNumeroPedido(numeroPedido);
	}
}
