/*
 * Maps one row of FILTROCONSULTACLIENTE, which stores the filter choices of the customer query
 * screen: city and state, neighbourhood, route and visit filter, keyed by an integer. The
 * @AnnotationTabela and @AnnotationColuna values give the table name and each column's name, SQL
 * type, size, nullability and key flag to whatever code reads them. The class itself only holds
 * values through plain getters and setters. The static string constants carry no column
 * annotation, so they are not mapped; they name the "all" and "pending" choices a filter can take.
 */
package swl.models;

import java.io.Serializable;

import swl.customannotations.AnnotationColuna;
import swl.customannotations.AnnotationTabela;

//Classe mapeia a tabela que guarda a persistência dos filtros selecionados na tela de consulta dos clientes do vendedor
@AnnotationTabela (nome = "FILTROCONSULTACLIENTE")
public class TFiltroConsultaCliente extends TEntidade implements Serializable {
    //Atributos de negócio, que não fazem parte do mapeamento entre a classe e o banco de dados
    public static final String FILTRO_CONSULTA_CLIENTE_TODAS_AS_CIDADES = "0 - TODAS AS CIDADES";
    // Route filter text; its leading code "000" has three characters, the declared size of the
    // ROTA column.
    public static final String FILTRO_CONSULTA_CLIENTE_TODAS_AS_ROTAS = "000 - TODAS AS ROTAS";
    public static final String FILTRO_CONSULTA_CLIENTE_VISITA_PENDENTE = "1 - VISITA PENDENTE";
    // At 27 characters, the longest visit text here fits the 40 declared for VISITAS.
    public static final String FILTRO_CONSULTA_CLIENTE_VISITA_PENDENTE_HOJE = "2 - SÓ VISITA PENDENTE HOJE";
    public static final String FILTRO_CONSULTA_CLIENTE_VISITA_TODOS_OS_CLIENTES = "0 - TODOS OS CLIENTES";

    //Atributos de mapeamento
    @AnnotationColuna (isChavePrimaria = true,
                       isNulo = false,
                       nomeDoCampo = "IDFILTROCONSULTACLIENTE",
                       tamanhoDoCampo = 0,
                       tipoDoCampo = "INTEGER")
    private int idFiltroConsultaCliente;

    // tamanhoDoCampo repeats the length written in tipoDoCampo, so a size change must edit both
    // values.
    @AnnotationColuna (isChavePrimaria = false,
                       isNulo = false,
                       nomeDoCampo = "CIDADEESTADO",
                       tamanhoDoCampo = 150,
                       tipoDoCampo = "VARCHAR(150)")
    private String cidadeEstado;

    @AnnotationColuna (isChavePrimaria = false,
                       isNulo = false,
                       nomeDoCampo = "BAIRRO",
                       tamanhoDoCampo = 80,
                       tipoDoCampo = "VARCHAR(80)")
    private String bairro;

    @AnnotationColuna (isChavePrimaria = false,
                       isNulo = false,
                       nomeDoCampo = "ROTA",
                       tamanhoDoCampo = 3,
                       tipoDoCampo = "VARCHAR(3)")
    private String rota;

    // Every non-key column here is declared with isNulo = false, while the Java String fields
    // start as null until their setters run.
    @AnnotationColuna (isChavePrimaria = false,
                       isNulo = false,
                       nomeDoCampo = "VISITAS",
                       tamanhoDoCampo = 40,
                       tipoDoCampo = "VARCHAR(40)")
    private String visitas;

    public int getIdFiltroConsultaCliente() {
        return idFiltroConsultaCliente;
    }

    public void setIdFiltroConsultaCliente(int idFiltroConsultaCliente) {
        this.idFiltroConsultaCliente = idFiltroConsultaCliente;
    }

    public String getCidadeEstado() {
        return cidadeEstado;
    }

    public void setCidadeEstado(String cidadeEstado) {
        this.cidadeEstado = cidadeEstado;
    }

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public String getRota() {
        return rota;
    }

    public void setRota(String rota) {
        this.rota = rota;
    }

    public String getVisitas() {
        return visitas;
    }

    public void setVisitas(String visitas) {
        this.visitas = visitas;
    }
}
