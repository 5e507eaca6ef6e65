package swl.services;

import java.util.ArrayList;

import org.json.JSONObject;

import swl.costants.ConstantsPedido;
import swl.models.TNFRemessa;
import swl.models.TPedidos;
import swl.proxy.ProxyPedidoSmart;

/**
 * NF-e of the orders sold on invoice: the stock already invoiced against the seller's remittance
 * invoices, and the sync steps that take an order from "NF PENDENTE" to "NF AUTORIZADA".
 */
public class ServiceNFe {

	/**
	 * Quantity of the product already sold on NF orders against any of the remittance keys in
	 * NFREMESSA; 0 when there is none.
	 */
	public float getQuantidadeNFVendaDeRemessaJaEmitida(int codigoProduto) throws Exception {
		ArrayList<TNFRemessa> listaNFRemessa = new ServiceNFRemessa().ListAll();

		if (listaNFRemessa == null)
			return 0;

		ServicePedido servicePedido = new ServicePedido();
		float quantidade = 0;

		for (int i = 0; i < listaNFRemessa.size(); i++)
			quantidade += servicePedido.getQuantidadeNFVendaDeRemessaJaEmitidaByChaveAcesso(listaNFRemessa.get(i).getChaveAcessoNFe(), codigoProduto);

		return quantidade;
	}

	/**
	 * Moves the order one step from its current situation: "NF PENDENTE" is sent to the server
	 * ("NF TRANSMITIDA"), "NF TRANSMITIDA" has its invoice generated ("NF GERADA") and "NF GERADA"
	 * is transmitted and its authorised invoice kept ("NF AUTORIZADA").
	 */
	public void enviarNFeETratarRetorno(String idAparelho, int numeroPedido) throws Exception {
		ServicePedido servicePedido = new ServicePedido();
		TPedidos pedido = servicePedido.Find(numeroPedido);
		String situacao = pedido.getSituacao();

		if (situacao.equals(ConstantsPedido.STATUS_NFPENDENTE)) {
			pedido.setJaTentoEnviar("SIM");
			servicePedido.sinalizarTentativaDeEnvioNoPedido(numeroPedido);
			JSONObject ret = new ProxyPedidoSmart().EnviarPedido(idAparelho, pedido, ConstantsPedido.STATUS_NFPENDENTE);

			if (!ret.getString("Situacao").equals(ConstantsPedido.STATUS_NFTRANSMITIDA))
				throw new Exception("Situação inesperada no retorno do pedido " + numeroPedido + ": " + ret.getString("Situacao"));

			servicePedido.alterarSituacaoPedidoEDadosDaNotaFiscalNoPedido(numeroPedido, ConstantsPedido.STATUS_NFTRANSMITIDA, "", "", 0, "", 0, true);
		}
		else if (situacao.equals(ConstantsPedido.STATUS_NFTRANSMITIDA)) {
			JSONObject nf = new ProxyPedidoSmart().gerarNotaFiscalESalvarXML(idAparelho, numeroPedido).getJSONObject("NotaFiscal");

			servicePedido.alterarSituacaoPedidoEDadosDaNotaFiscalNoPedido(numeroPedido, ConstantsPedido.STATUS_NFGERADA, nf.getString("ChaveDeAcesso"), nf.getString("Modelo"), nf.getInt("NumeroNotaFiscal"), nf.getString("Serie"), 0, true);
		}
		else if (situacao.equals(ConstantsPedido.STATUS_NFGERADA)) {
			String chave = servicePedido.getChaveAcessoNFeByNumeroPedido(numeroPedido);
			JSONObject ret = new ProxyPedidoSmart().enviarNotaFiscal(idAparelho, chave);

			new ServiceNotaFiscal().salvarNotaFiscalByJsonRetornoServidor(ret);

			JSONObject nf = ret.getJSONObject("NotaFiscal");
			servicePedido.alterarSituacaoPedidoEDadosDaNotaFiscalNoPedido(numeroPedido, ConstantsPedido.STATUS_NFAUTORIZADA, nf.getString("ChaveDeAcesso"), nf.getString("Modelo"), nf.getInt("NumeroNotaFiscal"), nf.getString("Serie"), 0, true);
		}
	}
}
