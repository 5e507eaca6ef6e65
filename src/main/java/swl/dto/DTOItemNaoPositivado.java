package swl.dto;

/**
 * An item with no sale by the seller in the current month, as the server lists it.
 */
public class DTOItemNaoPositivado {

    private int codigo;
    private String descricao;
    private String un;

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getUn() {
        return un;
    }

    public void setUn(String un) {
        this.un = un;
    }
}
