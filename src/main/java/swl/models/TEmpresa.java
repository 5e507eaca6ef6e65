package swl.models;

/**
 * One row of pathempresas in the SEIEMPRESAS database: a company and the path of its database
 * file. Not annotated; ServiceSelecaoEmpresa reads it with its own SQL.
 */
public class TEmpresa {

    private int id;
    private String descricao;
    private String path;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
