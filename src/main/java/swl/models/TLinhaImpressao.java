/*
 * Describes one line of text for printing with its font size, bold, italic, underline and
 * alignment settings. The constructor fills all six values through the setters, and the getters
 * and setters read and change them afterwards.
 */
package swl.models;

public class TLinhaImpressao {

    /**
     * Four alignment choices; the field holds null if the constructor receives null.
     */
    public enum Alinhamento {alEsquerda, alDireita, alCentro, alJustificado}

    //Atributos
    private String texto;
    private int tamanhoFonte;
    private boolean isNegrito;
    private boolean isItalico;

    /**
     * Declared before its field; Java allows members in any order.
     */
    public boolean isSublinhado() {
        return isSublinhado;
    }

    private boolean isSublinhado;
    private Alinhamento alinhamento;

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    public int getTamanhoFonte() {
        return tamanhoFonte;
    }

    public void setTamanhoFonte(int tamanhoFonte) {
        this.tamanhoFonte = tamanhoFonte;
    }

    public boolean isNegrito() {
        return isNegrito;
    }

    public void setNegrito(boolean negrito) {
        isNegrito = negrito;
    }

    public boolean isItalico() {
        return isItalico;
    }

    public void setItalico(boolean italico) {
        isItalico = italico;
    }

    public void setSublinhado(boolean sublinhado) {
        isSublinhado = sublinhado;
    }

    public Alinhamento getAlinhamento() {
        return alinhamento;
    }

    public void setAlinhamento(Alinhamento alinhamento) {
        this.alinhamento = alinhamento;
    }

    /**
     * Every argument goes through its setter, so any check later added to a setter also applies
     * when a line is built.
     */
    public TLinhaImpressao(String texto, int tamanhoFonte, boolean isNegrito, boolean isItalico, boolean isSublinhado, Alinhamento alinhamento) {
        setTexto(texto);
        setTamanhoFonte(tamanhoFonte);
        setNegrito(isNegrito);
        setItalico(isItalico);
        setSublinhado(isSublinhado);
        setAlinhamento(alinhamento);
    }
}
