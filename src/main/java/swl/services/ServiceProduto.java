/*
 * Prices products and reports their stock for order entry. getValorUnitarioTabelado picks the
 * price column from the customer's table or the wholesale threshold.
 * getValorUnitarioTabeladoRapidoParaLista then applies the grouping and route percentages and,
 * when configured, item taxes. getValorTotalSaldoFlexItem measures an item against a flex balance,
 * and the remaining methods read or clear stock fields through DAOProduto and ServiceNFe.
 */
package swl.services;

import java.math.BigDecimal;
import java.util.ArrayList;

import swl.dao.DAOProduto;
import swl.dto.DTOItemNFRemessa;
import swl.models.TCliente;
import swl.models.TConfig;
import swl.models.TProdutos;
import swl.models.TRota;
import swl.models.TTributo;

public class ServiceProduto extends ServiceGenericoApp<TProdutos>{
	
	/**
	 * Only an exact SIM flag allows editing; a missing product or any exception during the lookup
	 * or comparison yields false.
	 */
	public boolean isPermitirAlterarPrecoItem(int codigoProduto){
		
		TProdutos produto;
					
		try{
			
			produto = this.Find(codigoProduto);
			
			if(produto == null){
				
				return false;
			}
			
			if(produto.getSmartPermitirAlteracaoPreco().equals("SIM")){
				
				return true;
			}
			
			return false;
		}
		catch(Exception e){
			
			return false;
		}
	}
	
	/**
	 * Any name other than preco2 to preco5 falls back to the base preco column.
	 */
	private float getValorUnitarioSemImpostos(TProdutos produto, String tabelaPreco){
		
		if(tabelaPreco.equals("preco2")){
			
			return produto.getPreco2();
		}
		else if(tabelaPreco.equals("preco3")){
			
			return produto.getPreco3();
		}
		else if(tabelaPreco.equals("preco4")){
			
			return produto.getPreco4();
		}
		else if(tabelaPreco.equals("preco5")){
			
			return produto.getPreco5();
		}
		else{

			return produto.getPreco();
		}
	}
	
	/**
	 * Both percentages apply to the original unit value without compounding: the grouping one is
	 * subtracted and the route one added. With 100, grouping 10 and route 5 the result is 100 - 10
	 * + 5 = 95, which is then passed to TTributo when CalcularTributosItem is SIM.
	 */
	public double getValorUnitarioTabeladoRapidoParaLista(int codigoProduto, double valorUnitario, int codigoAgrupador, TConfig config, TCliente cliente, double percentualDescontoAcrescimoRota) throws Exception{
		
		double precoUnitarioAcrescimoDescontoRota;
		
		double percentualDescontoAcrescimoAgrupador = new ServiceCodigoAgrupador().getPercentualDescontoAcrescimo(codigoAgrupador);
		
		precoUnitarioAcrescimoDescontoRota = valorUnitario - valorUnitario * percentualDescontoAcrescimoAgrupador / 100.0d; 
		
		precoUnitarioAcrescimoDescontoRota = precoUnitarioAcrescimoDescontoRota + valorUnitario * percentualDescontoAcrescimoRota / 100.0d;

		if(config.getCalcularTributosItem().equals("SIM")){
		
			return new TTributo().getValorUnitarioCalculado(cliente.getCodigo(), codigoProduto, precoUnitarioAcrescimoDescontoRota);
		}
		
		return precoUnitarioAcrescimoDescontoRota;
	}

	public double getValorUnitarioTabelado(int codigoCliente, int codigoProduto, double quantidade) throws Exception{
		
		TProdutos produto = this.Find(codigoProduto);
		
		TConfig config = new TConfig();
		config.Carregar();
		
		double precoUnitario;
		
		ServiceCliente serviceCliente = new ServiceCliente();
		
		TCliente cliente = serviceCliente.Find(codigoCliente);
		
		String tabelaPreco = serviceCliente.getNomeCampoPrecoBase(cliente.getTabelaSmart());
		
		// Wholesale override: with QuantidadeAtacado 12, a quantity of 12 or more uses preco2
		// whatever the customer's table is; a threshold of 0 turns the override off.
		if((produto.getQuantidadeAtacado() > 0) && (quantidade >= produto.getQuantidadeAtacado())){
			
			tabelaPreco = "preco2";
		}
		
		precoUnitario = this.getValorUnitarioSemImpostos(produto, tabelaPreco);
		
		double percentualDescontoAcrescimoRota = 0.0d;
		
		// The route percentage stays 0 when the customer has no route, the route is not found or
		// its percentage is zero.
		if((cliente.getRota() != null) && (!cliente.getRota().isEmpty())){
			
			TRota rota = new ServiceRota().Find(cliente.getRota());
			
			if(rota != null){
				
				if(rota.getPercentualDescontoAcrescimo() != 0){
					
					percentualDescontoAcrescimoRota = rota.getPercentualDescontoAcrescimo();
				}
			}
		}
		
		return this.getValorUnitarioTabeladoRapidoParaLista(codigoProduto, precoUnitario, produto.getCodigoAgrupadorSmart(), config, cliente, percentualDescontoAcrescimoRota);
	}
	
	public double getValorTotalSaldoFlexItem(int codigoCliente, int codigoProduto, float quantidade, float saldoFlex) throws Exception{
		
		float valorTotalItem = (float)(this.getValorUnitarioTabelado(codigoCliente, codigoProduto, quantidade) * quantidade);
		
		// Returns the remaining balance rounded half-up to cents: balance 50, unit price 10.5 and
		// quantity 3 give 50 - 31.5 = 18.5. The result is negative when the item total exceeds the
		// balance.
		return BigDecimal.valueOf(saldoFlex - valorTotalItem).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	public double getQuantidadeEstoqueFiscalAtual(int codigoProduto) throws Exception{
		
		TProdutos produto = this.Find(codigoProduto);
		
		// An unknown product reports zero fiscal stock; otherwise the result is the remittance
		// stock minus the quantity ServiceNFe reports as already issued.
		if(produto == null){
			
			return 0.0d;
		}
		
		ServiceNFe serviceNFe = new ServiceNFe();
		
		return produto.getEstoqueNFRemessa() - serviceNFe.getQuantidadeNFVendaDeRemessaJaEmitida(codigoProduto);
	}
	
	/**
	 * Three separate DAO clears run in this order on one DAOProduto instance.
	 */
	public void LimparSaldoReservaPortalEReservaSmartDeTodosOsProdutos(){
		
		DAOProduto daoProduto = new DAOProduto();
		
		daoProduto.LimparSaldoDeTodosOsProdutos();
		daoProduto.LimparReservadoPortalProdutos();
		daoProduto.LimparReservaSmartDeTodosOsProdutos();
	}
	
	public void limparEstoqueNFRemessaDeTodosOsProdutos(){
		
		new DAOProduto().limparEstoqueNFRemessaDeTodosOsProdutos();
	}
	
	public void alterarEstoqueNFRemessa(int codigoProduto, double valor){
		
		new DAOProduto().alterarEstoqueNFRemessa(codigoProduto, valor);
	}
	
	public ArrayList<DTOItemNFRemessa> getListaProdutosEstoqueRemessa() throws Exception{
		
		return new DAOProduto().getListaProdutosEstoqueRemessa();
	}
}
