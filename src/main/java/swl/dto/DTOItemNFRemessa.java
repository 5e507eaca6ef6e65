package swl.dto;

/**
 * A product and the quantity of it on the seller's remittance invoices.
 */
public class DTOItemNFRemessa {

    private int codigo;
    private float quantidade;

    public DTOItemNFRemessa(int codigo, float quantidade) {
        this.codigo = codigo;
        this.quantidade = quantidade;
    }

    public int getCodigo() {
        return codigo;
    }

    public float getQuantidade() {
        return quantidade;
    }
}
