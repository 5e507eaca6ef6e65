/*
 * Gives app-wide static storage for a product-search text and stock filter, plus several report
 * lists of DTOs. The lists start empty rather than null, so readers can iterate them before
 * anything is loaded. All fields are public and non-final, so any code may replace or change them.
 */
package swl.singleton;

import java.util.ArrayList;

import swl.dto.DTOClienteInadimplente;
import swl.dto.DTOClienteSemVenda;
import swl.dto.DTOItemNaoPositivado;
import swl.dto.DTOPedidoResumidoItem;
import swl.dto.DTOProcessamentoEstoque;

public class SingletonUteis 
{
	public static String frmConsultaItensTextoProduto = "";
	/**
	 * Defaults to false, so the search shows all products until this is set.
	 */
	public static boolean frmConsultaItensProdutoSoItemComEstoqueDisponivel;
	public static ArrayList<DTOItemNaoPositivado> listaDTOItensSemPositivacaoMesAtual = new ArrayList<DTOItemNaoPositivado>();
	public static ArrayList<DTOClienteSemVenda> listaDTOClienteSemVenda = new ArrayList<DTOClienteSemVenda>();
	public static ArrayList<DTOClienteInadimplente> listaDTOClientesInadimplentes = new ArrayList<DTOClienteInadimplente>();
	public static ArrayList<DTOPedidoResumidoItem> listaDTOPedidoResumidoItem = new ArrayList<DTOPedidoResumidoItem>();
	public static ArrayList<DTOProcessamentoEstoque> listaDTOProcessamentoEstoque = new ArrayList<DTOProcessamentoEstoque>();
}
