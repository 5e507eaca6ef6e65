/*
 * Maps NFREMESSA, with an integer key column sequencia and a not null chaveAcessoNFe text of up to
 * 50 characters; it extends TEntidade like TFiltroConsultaCliente.
 */
package swl.models;

import swl.customannotations.AnnotationColuna;
import swl.customannotations.AnnotationTabela;

@AnnotationTabela(nome = "NFREMESSA")
public class TNFRemessa extends TEntidade {
  @AnnotationColuna (isChavePrimaria = true,
                     isNulo = false,
                     nomeDoCampo = "sequencia",
                     tamanhoDoCampo = 0,
                     tipoDoCampo = "INTEGER")
  private int sequencia;

  /**
   * Column names here are written in mixed case, unlike the uppercase names in the other mapped
   * tables.
   */
  @AnnotationColuna(isChavePrimaria = false,
                    isNulo = false,
                    nomeDoCampo = "chaveAcessoNFe",
                    tamanhoDoCampo = 50,
                    tipoDoCampo = "VARCHAR(50)")
  private String chaveAcessoNFe;

  public int getSequencia() {
    return this.sequencia;
  }

  public void setSequencia(int valor) {
    this.sequencia = valor;
  }

  public String getChaveAcessoNFe() {
    return this.chaveAcessoNFe;
  }

  /**
   * Stores the value as given, with no length check against the 50 declared for the column.
   */
  public void setChaveAcessoNFe(String valor) {
    this.chaveAcessoNFe = valor;
  }
}
