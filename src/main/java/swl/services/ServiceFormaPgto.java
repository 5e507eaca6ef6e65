package swl.services;

import java.util.ArrayList;

import swl.dao.DAOFormaPgto;
import swl.models.TFormaPgto;
import swl.models.TPedidos;

public class ServiceFormaPgto extends ServiceGenericoApp<TFormaPgto> {

    /**
     * Salva o registro(TFormaPgto) passado por parametro.
     *
     * @throws Exception
     */
    @Override
    public void Save(TFormaPgto entidade) throws Exception {
        new DAOFormaPgto().Save(entidade);
    }

    /**
     * Exclui todos os registros (As formas de pagamento que estão na tabela).
     */
    @Override
    public void DeleteAll() {
        // Removes every payment method row.
        DAOFormaPgto daoFormaPgto = new DAOFormaPgto();

        daoFormaPgto.DeleteAll();
    }

    /**
     * Retorna o registro(TFormaPgto) do código passado por parametro.
     *
     * @param idFormaPagamento Integer
     * @return entidade TFormaPgto
     * @throws Exception
     */
    @Override
    public TFormaPgto Find(int idFormaPagamento) throws Exception {
        DAOFormaPgto daoFormaPgto = new DAOFormaPgto();

        return daoFormaPgto.Find(idFormaPagamento);
    }

    /**
     * Retorna a ListaFormaPagamento das Formas de Pagamento para popular a consulta.
     *
     * @return ListaFormaPagamento para consultar.
     */
    @Override
    public ArrayList<TFormaPgto> ListAll() throws Exception {

        return (new DAOFormaPgto()).ListAll();

    }

    public TFormaPgto getFormaPagamentoByPedido(int idPedido) throws Exception {
        ServicePedido daoPedido = new ServicePedido();
        TPedidos pedido = daoPedido.Find(idPedido);

        // Returns null when the order does not exist.
        if (pedido == null) return null;

        // Looks up the payment method by the id stored on the order.
        return Find(pedido.getIdFormaPagamento());
    }
}
