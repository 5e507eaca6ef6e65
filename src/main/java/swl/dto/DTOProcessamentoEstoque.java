/*
 * Carries one product's stock figures for a processing step. It holds the available quantity and
 * the remittance-invoice quantity, each before and after processing, along with the product code,
 * description and unit. Nothing is computed here; the after-processing values are only what a
 * caller sets.
 */
package swl.dto;

public class DTOProcessamentoEstoque {
    private int codigo;
    /**
     * Quantities are floats, which give about seven significant digits. DAOProduto writes
     * estoqueNFRemessa from a double, so very large or very precise values can lose digits when
     * copied into this object.
     */
    private float quantidadeDisponivel;
    private float quantidadeNFRemessa;
    /**
     * The after-processing fields default to 0 until set, so an unset field reads as zero stock,
     * not as an unchanged quantity.
     */
    private float quantidadeDisponivelAposProcessamento;
    private float quantidadeNFRemessaAposProcessamento;
    private String descricao;
    private String un;

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public float getQuantidadeDisponivel() {
        return quantidadeDisponivel;
    }

    public void setQuantidadeDisponivel(float quantidadeDisponivel) {
        this.quantidadeDisponivel = quantidadeDisponivel;
    }

    public float getQuantidadeNFRemessa() {
        return quantidadeNFRemessa;
    }

    public void setQuantidadeNFRemessa(float quantidadeNFRemessa) {
        this.quantidadeNFRemessa = quantidadeNFRemessa;
    }

    public float getQuantidadeDisponivelAposProcessamento() {
        return quantidadeDisponivelAposProcessamento;
    }

    public void setQuantidadeDisponivelAposProcessamento(float quantidadeDisponivelAposProcessamento) {
        this.quantidadeDisponivelAposProcessamento = quantidadeDisponivelAposProcessamento;
    }

    public float getQuantidadeNFRemessaAposProcessamento() {
        return quantidadeNFRemessaAposProcessamento;
    }

    public void setQuantidadeNFRemessaAposProcessamento(float quantidadeNFRemessaAposProcessamento) {
        this.quantidadeNFRemessaAposProcessamento = quantidadeNFRemessaAposProcessamento;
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
