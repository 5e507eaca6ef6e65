/*
 * Maps annotated model classes to SQLite tables by reflection. It reads the table name from the
 * AnnotationTabela on the model class, and the column name, type, nullability, default and
 * primary-key flag from the AnnotationColuna on each declared field. Reads go through
 * getNewObjectByCursor, which fills a new model instance from the current cursor row. Save and
 * Update collect field values into index-aligned lists and build insert or update text from them.
 * verificarCampos creates the table or adds missing columns, and the transaction methods act on
 * the single SQLiteDatabase held in FConn.
 */
package swl.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import swl.customannotations.AnnotationColuna;
import swl.customannotations.AnnotationTabela;

public class DAOGenerico<T> {

    /**
     * Model class whose annotations supply every table and column name used here; set once by a
     * constructor.
     */
    private Class<T> genericClass;

    /**
     * Connection all statements run on; this class never opens or closes it.
     */
    private SQLiteDatabase FConn;

    /**
     * Derives the model class from the type argument a subclass fixes, so the runtime class must
     * extend a parameterized superclass whose first argument is a concrete class.
     */
    public DAOGenerico(SQLiteDatabase Conexao) {
        FConn = Conexao;

        // For DAONotaFiscalFatura the generic superclass is DAOGenericoApp<TNotaFiscalFatura>, so
        // argument 0 is TNotaFiscalFatura; if that argument were itself a type variable, the cast
        // to Class would fail.
        genericClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];

    }

    /**
     * Takes the model class explicitly, for callers whose own class does not fix T.
     */
    public DAOGenerico(SQLiteDatabase Conexao, Class<T> classe) {
        FConn = Conexao;
        genericClass = classe;

    }

    /**
     * Removes every row of the table; when the model has no AnnotationTabela no statement runs and
     * no error is raised, unlike DeleteByID, which throws through getNomeTabela.
     */
    public void DeleteAll(){
        for (Annotation a : genericClass.getAnnotations()) {
            if (a instanceof AnnotationTabela) {
                String SQL = "delete from " + ((AnnotationTabela) a).nome();
                getConn().execSQL(SQL);
            }
        }
    }

    /**
     * The trimmed ID is bound as a parameter against the primary-key column; a key with no row
     * deletes nothing and raises no error, and a null ID fails on trim.
     */
    public void DeleteByID(String ID) throws Exception {
        String nomeTabela = getNomeTabela();
        String campoID = getCampoID();
        String SQL = "delete from " + nomeTabela + " where " + campoID + " = ?";
        getConn().execSQL(SQL, new Object[]{ID.trim()});

    }

    /**
     * Turns the number into text, e.g. 42 becomes "42", and reuses the String overload.
     */
    public void DeleteByID(int ID) throws Exception {
        String ID2 =String.valueOf(ID);

        DeleteByID(ID2);

    }

    /**
     * Builds one model object from the row the cursor is on, without moving or closing the cursor.
     * The model needs a no-argument constructor reachable by newInstance. Each annotated field is
     * filled from the column named by nomeDoCampo, read according to tipoDoCampo. Fields whose
     * type matches no branch keep their default value.
     */
    private T getNewObjectByCursor ( Cursor cursor ) throws Exception {
        T novoCampo = genericClass.newInstance();

        Annotation[] annotations = genericClass.getAnnotations();

        for (Annotation a : annotations) { // Anotações da classe
            if (a instanceof AnnotationTabela) {

                for (Field c : genericClass.getDeclaredFields()) { // Campos da Classe
                    for (Annotation a1 : c.getAnnotations()) {
                        if (a1 instanceof AnnotationColuna) {
                            String campoID = ((AnnotationColuna) a1).nomeDoCampo();
                            String nomeCampo = c.getName();
                            // Upper-casing and trimming let " varchar(60) " match the same branch
                            // as "VARCHAR(60)".
                            String tipoDoCampo = ((AnnotationColuna) a1).tipoDoCampo().toUpperCase()
                                    .trim();

                            // Popular campo da classe

                            Field f = novoCampo.getClass().getDeclaredField(nomeCampo);
                            // Lets private model fields be written.
                            f.setAccessible(true);

                            // Drops the size part: "VARCHAR(60)" becomes "VARCHAR", while
                            // "NUMERIC(10,2)" becomes "NUMERIC", which matches none of the
                            // branches below, so that field is left unset.
                            if (tipoDoCampo.contains("(")) {
                                tipoDoCampo = tipoDoCampo.substring(0,tipoDoCampo.indexOf("("));
                            }

                            if (tipoDoCampo.equals("VARCHAR")) {
                                String sValue = cursor.getString(cursor.getColumnIndex(campoID));
                                f.set(novoCampo, sValue);
                            }

                            if (tipoDoCampo.equals("INTEGER")) {
                                // The int is boxed before set, so the model field must be int or
                                // Integer, or Field.set throws IllegalArgumentException.
                                int sValue = cursor.getInt(cursor.getColumnIndex(campoID));
                                f.set(novoCampo, sValue);
                            }

                            if (tipoDoCampo.equals("REAL")) {
                                // REAL columns are read at float precision whatever the field's
                                // declared type.
                                float sValue = cursor.getFloat(cursor.getColumnIndex(campoID));
                                f.set(novoCampo, sValue);
                            }

                            // The text must match yyyy-MM-dd HH:mm:ss or parse throws
                            // ParseException; a NULL column leaves the field as the new instance
                            // had it.
                            if (tipoDoCampo.equals("DATETIME")) {
                                String sValue = cursor.getString(cursor.getColumnIndex(campoID));
                                if (sValue != null) {
                                    SimpleDateFormat formato = new SimpleDateFormat(
                                            "yyyy-MM-dd HH:mm:ss");
                                    Date novaData = formato.parse(sValue);
                                    f.set(novoCampo, novaData);
                                }
                            }

                        }
                    }
                }
            }
        }

        return novoCampo;
    }

    /**
     * Returns every row ordered by the primary-key column, or null rather than an empty list when
     * the table has no rows. Any failure is rethrown as a plain Exception carrying only the
     * original message.
     */
    public ArrayList<T> ListAll() throws Exception {
        try {
            String nomeTabela = getNomeTabela();
            String campoID = getCampoID();
            String SQL = "select * from " + nomeTabela + " order by " + campoID;
            Cursor cursor = getConn().rawQuery(SQL, null);
            // Positions the cursor on the first row so the loop below can stop when isAfterLast
            // turns true.
            cursor.moveToFirst();
            if (cursor.getCount() <= 0) {
                cursor.close();
                return null;
            }

            // Busca a lista

            ArrayList<T> Listadados = new ArrayList<T>();

            while (!cursor.isAfterLast()) {

                // Each iteration builds a fresh object, so list entries never share state.
                T novoCampo = getNewObjectByCursor(cursor); // Popula a classe com as informações do cursor

                Listadados.add(novoCampo);

                cursor.moveToNext();
            }

            cursor.close();
            return Listadados;
        } catch (Exception ex) {
            throw new Exception("[DAOGenerico.Find Error] " + ex.getMessage());
        }
    }

    /**
     * Looks up a row by its trimmed key, bound as a parameter. Returns null when no row matches.
     * When several rows match, only the first is mapped.
     */
    public T Find(String ID) throws Exception {
        try {

            String nomeTabela = getNomeTabela();
            String campoID = getCampoID();

            String SQL = "select * from " + nomeTabela + " where " + campoID + " = ?";
            Cursor cursor = getConn().rawQuery(SQL, new String[]{ID.trim()});
            cursor.moveToFirst();
            if (cursor.getCount() <= 0) {
                cursor.close();
                return null;
            }

            T novoObjeto = getNewObjectByCursor(cursor);
            cursor.close();
            return novoObjeto;// Retorna a classe populada
        } catch (Exception ex) {
            throw new Exception("[DAOGenerico.Find Error] " + ex.getMessage());
        }
    }

    /**
     * Converts the number to text, e.g. 7 becomes "7", and delegates to the String overload.
     */
    public T Find(int ID) throws Exception {
        String ID2 =String.valueOf(ID);
        return (T) Find(ID2);
    }

    /**
     * Inserts one row built from t's annotated fields. When the model lacks AnnotationTabela, the
     * outer loop body never runs and nothing is written.
     */
    public void Save(T t) throws Exception {

        // Column names, values and nullability flags share one index per annotated field; the SQL
        // assembly below relies on this alignment.
        ArrayList<String> listaColunas = new ArrayList<String>();
        ArrayList<String> listaValores = new ArrayList<String>();
        ArrayList<Boolean> listaAceitaNulo = new ArrayList<Boolean>();

        // **Pega outras informações da tabela através da Annotation** //

        String nomeTabela;

        for (Annotation a : genericClass.getAnnotations()) {
            if (a instanceof AnnotationTabela) {

                nomeTabela = ((AnnotationTabela) a).nome();

                // **Lista os campos da tabela através da Annotation** //

                for (Field c : genericClass.getDeclaredFields()) {
                    for (Annotation a1 : c.getAnnotations()) {
                        if (a1 instanceof AnnotationColuna) {

                            // The SQL column name comes from the annotation, not from the Java
                            // field name.
                            String nomeCampo = ((AnnotationColuna) a1).nomeDoCampo();
                            listaColunas.add(nomeCampo);
                            listaAceitaNulo.add(((AnnotationColuna) a1).isNulo());

                            try {
                                Field f = t.getClass().getDeclaredField(c.getName());
                                f.setAccessible(true);
                                // Only a type that reads exactly DATETIME after upper-casing takes
                                // this branch; for example, "DATETIME " with a trailing space goes
                                // to the toString path.
                                if (((AnnotationColuna) a1).tipoDoCampo().toUpperCase().equals("DATETIME")) {
                                    SimpleDateFormat formato = new SimpleDateFormat(
                                            "yyyy-MM-dd HH:mm:ss");
                                    Date novaData = (Date) f.get(t);
                                    // A null date or one before 1900-01-01 is stored as the empty
                                    // marker, which later becomes null or '' depending on isNulo.
                                    if(novaData ==  null || novaData.before(formato.parse("1900-01-01 00:00:00"))) {
                                        listaValores.add("");
                                    }else {

                                        // Written in the same pattern getNewObjectByCursor parses,
                                        // so saved dates read back unchanged.
                                        listaValores.add(formato.format(novaData));
                                    }
                                } else {
                                    if(f.get(t) == null){
                                        listaValores.add("");
                                    }else {

                                        // Other values are written as their toString text, e.g.
                                        // Integer 7 gives "7" and Float 2.5f gives "2.5".
                                        listaValores.add(f.get(t).toString());
                                    }
                                }
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                                throw new Exception(
                                        "Erro ao inserir campo " + nomeCampo + " na tabela "
                                                + nomeTabela + " - " + e.getMessage());
                            } catch (NoSuchFieldException e) {
                                e.printStackTrace();
                                throw new Exception(
                                        "Erro ao inserir campo " + nomeCampo + " na tabela "
                                                + nomeTabela + " - " + e.getMessage());
                            }
                        }
                    }
                }// **Para listar os campos da tabela através da Annotation** //

                // **Monta SQL**//

                String colunas = "";
                String linhas = "";

                for (int i = 0; i < listaColunas.size(); i++) {
                    colunas += listaColunas.get(i);
                    // An empty value, including a String field holding "", becomes SQL null for
                    // nullable columns and '' for the rest.
                    if (listaValores.get(i).isEmpty()) {
                        if (listaAceitaNulo.get(i)) {
                            linhas += "null";
                        } else {
                            linhas += "''";
                        }
                    } else {
                        // Single quotes are removed from the value before it is wrapped, so "it's"
                        // is stored as 'its'. SQLite column affinity then converts quoted numbers
                        // such as '7' in INTEGER columns.
                        linhas += "'" + listaValores.get(i).replace("'", "") + "'";
                    }

                    // Verifica se precisa adicionar a virgula

                    if (i != listaColunas.size() - 1) {
                        colunas += ",";
                        linhas += ",";
                    }

                }

                // For columns ID and NOME with values "7" and empty on a nullable column, this
                // gives insert into T (ID,NOME) values ('7',null).
                String SQL = "insert into " + nomeTabela + " (" + colunas + ") values (" + linhas
                        + ")";

                // **Executa SQL**//
                try {
                    // Failures are rethrown with the full statement appended to the message.
                    getConn().execSQL(SQL);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new Exception(e.getMessage() + "   Erro ao executar SQL: " + SQL);
                }
            }
        }// Annotation <AnnotationTabela>
    }

    /**
     * Collects values exactly as Save does, then rewrites every annotated column, the key
     * included, on the rows whose primary key equals t's key value.
     */
    public void Update(T t) throws Exception {

        ArrayList<String> listaColunas = new ArrayList<String>();
        ArrayList<String> listaValores = new ArrayList<String>();
        ArrayList<Boolean> listaAceitaNulo = new ArrayList<Boolean>();

        // **Pega outras informações da tabela através da Annotation** //

        String nomeTabela;

        for (Annotation a : genericClass.getAnnotations()) {
            if (a instanceof AnnotationTabela) {

                nomeTabela = ((AnnotationTabela) a).nome();

                // **Lista os campos da tabela através da Annotation** //

                for (Field c : genericClass.getDeclaredFields()) {
                    for (Annotation a1 : c.getAnnotations()) {
                        if (a1 instanceof AnnotationColuna) {

                            String nomeCampo = ((AnnotationColuna) a1).nomeDoCampo();
                            listaColunas.add(nomeCampo);
                            listaAceitaNulo.add(((AnnotationColuna) a1).isNulo());

                            try {
                                Field f = t.getClass().getDeclaredField(c.getName());
                                f.setAccessible(true);
                                if (((AnnotationColuna) a1).tipoDoCampo().toUpperCase().equals("DATETIME")) {
                                    SimpleDateFormat formato = new SimpleDateFormat(
                                            "yyyy-MM-dd HH:mm:ss");
                                    Date novaData =(Date) f.get(t);
                                    if(novaData == null || novaData.before(formato.parse("1900-01-01 00:00:00"))) {
                                        listaValores.add("");
                                    }else {
                                        listaValores.add(formato.format(novaData));
                                    }
                                } else {
                                    if(f.get(t) == null){
                                        listaValores.add("");
                                    }else {
                                        listaValores.add(f.get(t).toString());
                                    }
                                }
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                                throw new Exception(
                                        "Erro ao inserir campo " + nomeCampo + " na tabela "
                                                + nomeTabela + " - " + e.getMessage());
                            } catch (NoSuchFieldException e) {
                                e.printStackTrace();
                                throw new Exception(
                                        "Erro ao inserir campo " + nomeCampo + " na tabela "
                                                + nomeTabela + " - " + e.getMessage());
                            }
                        }
                    }
                }// **Para listar os campos da tabela através da Annotation** //

                // **Monta SQL**//

                String SQL = "update " + nomeTabela + " set ";
                // Throws before any SQL is built when no field is flagged as primary key.
                String campoID = getCampoID();
                String ultimoID = "";

                for (int i = 0; i < listaColunas.size(); i++) {
                    // Column names are compared case-insensitively; if no collected column
                    // matches, ultimoID stays "" and the where clause targets key ''.
                    if(listaColunas.get(i).toUpperCase().equals(campoID.toUpperCase())){
                        ultimoID = listaValores.get(i).replace("'", "") ;
                    }
                    SQL += listaColunas.get(i)+" = ";

                    if (listaValores.get(i).isEmpty()) {
                        if (listaAceitaNulo.get(i)) {
                            SQL += "null";
                        } else {
                            SQL += "''";
                        }
                    } else {
                        SQL += "'" + listaValores.get(i).replace("'", "") + "'";
                    }

                    // Verifica se precisa adicionar a virgula

                    if (i != listaColunas.size() - 1) {
                        SQL += ",";

                    }

                }

                // Example: update T set ID = '7',NOME = 'abc' where ID = '7'; when no row has that
                // key, nothing changes and no error is raised.
                SQL += " where "+ getCampoID() + " = '"+ultimoID+"'";

                // **Executa SQL**//
                try {
                    getConn().execSQL(SQL);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new Exception(e.getMessage() + "   Erro ao executar SQL: " + SQL);
                }
            }
        }// Annotation <AnnotationTabela>
    }


    /**
     * Returns the name from the first AnnotationTabela. The error names the DAO class rather than
     * the model class.
     */
    private String getNomeTabela() throws Exception {

        Annotation[] annotations = genericClass.getAnnotations();

        String resposta = "";

        for (Annotation a : annotations) {
            if (a instanceof AnnotationTabela) {
                resposta = ((AnnotationTabela) a).nome();
                return resposta;
            }
        }

        throw new Exception("[DAOGenerico.getNomeTabela() Error] Classe " + this.getClass().getName());

    }

    /**
     * The transaction belongs to the connection, so work from any DAO sharing this SQLiteDatabase
     * joins it.
     */
    public void beginTransaction(){
        getConn().beginTransaction();
    }

    /**
     * Marks the open transaction successful and ends it, committing; a beginTransaction must come
     * first.
     */
    public void commitTransaction(){

        getConn().setTransactionSuccessful();
        getConn().endTransaction();
    }

    /**
     * Ending without setTransactionSuccessful makes SQLite discard the changes; the inTransaction
     * check makes a call with no open transaction do nothing.
     */
    public void rollbackTransaction(){

        if (inTransaction()){
            getConn().endTransaction();
        }
    }

    public boolean inTransaction(){
        return getConn().inTransaction();
    }

    /**
     * Returns nomeDoCampo of the first annotated field found with isChavePrimaria set. The error
     * message names the table, or is left blank when the model has no AnnotationTabela.
     */
    private String getCampoID() throws Exception {
        Annotation[] annotations = genericClass.getAnnotations();

        String nomeTabela = "";

        for (Annotation a : annotations) { // Anotações da classe
            if (a instanceof AnnotationTabela) {
                nomeTabela = ((AnnotationTabela) a).nome();

                for (Field c : genericClass.getDeclaredFields()) { // Campos da Classe
                    for (Annotation a1 : c.getAnnotations()) {
                        if (a1 instanceof AnnotationColuna) {
                            if (((AnnotationColuna) a1).isChavePrimaria()) {
                                String campoID = ((AnnotationColuna) a1).nomeDoCampo();
                                return campoID;
                            }

                        }

                    }
                }
            }

        }
        throw new Exception("[DAPGenerico.getCampoID() Error] Chave primária não existente na tabela " + nomeTabela);

    }

    public SQLiteDatabase getConn() {
        return FConn;
    }

    /**
     * Builds CREATE TABLE IF NOT EXISTS from the annotations, with one definition per annotated
     * field made of name, type, optional not null and optional primary key.
     */
    private void criarTabela(){
        for (Annotation a : genericClass.getAnnotations()) {
            if (a instanceof AnnotationTabela) {
                String SQL = "CREATE TABLE IF NOT EXISTS " + ((AnnotationTabela) a).nome() + " (";

                for (Field c : genericClass.getDeclaredFields()) {
                    for (Annotation a1 : c.getAnnotations()) {
                        if (a1 instanceof AnnotationColuna) {
                            String campo = ((AnnotationColuna) a1).nomeDoCampo();
                            String tipoCampo = ((AnnotationColuna) a1).tipoDoCampo();
                            boolean aceitaBranco = ((AnnotationColuna) a1).isNulo();
                            String Null = (!aceitaBranco ? "not null" : "");
                            boolean PK = ((AnnotationColuna) a1).isChavePrimaria();
                            String chavePrimaria = (PK ? "primary key" : "");

                            // The text still equals the bare prefix only before the first column
                            // is added, which is how the first definition avoids a leading comma.
                            // Example: ID INTEGER not null primary key, then ,NOME VARCHAR(50),
                            // with extra spaces where parts are empty.
                            if(SQL.equals("CREATE TABLE IF NOT EXISTS " + ((AnnotationTabela) a).nome() + " (")){
                                SQL +=	campo + " " + tipoCampo + " " + Null + " " + chavePrimaria;

                            }else {
                                SQL +=	"," + campo + " " + tipoCampo + " " + Null + " " + chavePrimaria;

                            }
                        }
                    }
                }

                // With no annotated columns, no statement is run.
                if(!SQL.equals("CREATE TABLE IF NOT EXISTS " + ((AnnotationTabela) a).nome() + " (")){
                    SQL += ")";
                    getConn().execSQL(SQL);
                }
            }

        }
    }

    /**
     * Adds annotated columns the table lacks, one alter table per column; existing columns are
     * never changed or dropped.
     */
    private void alterarTabela(){
        for (Annotation a : genericClass.getAnnotations()) {
            if (a instanceof AnnotationTabela) {
                String nomeTabela = ((AnnotationTabela) a).nome();

                for (Field c : genericClass.getDeclaredFields()) {
                    for (Annotation a1 : c.getAnnotations()) {

                        if (a1 instanceof AnnotationColuna) {
                            String campo = ((AnnotationColuna) a1).nomeDoCampo();
                            String tipoCampo = ((AnnotationColuna) a1).tipoDoCampo();
                            boolean aceitaBranco = ((AnnotationColuna) a1).isNulo();
                            String Null = (!aceitaBranco ? "not null" : "");
                            boolean PK = ((AnnotationColuna) a1).isChavePrimaria();
                            String chavePrimaria = (PK ? "primary key" : "");

                            // A consulta falha quando a coluna ainda não existe na tabela
                            try{

                                // The probe's cursor is closed at once, since only whether the
                                // query compiles matters; any exception here is taken as a missing
                                // column.
                                getConn().rawQuery("select "+campo+" from "+nomeTabela + " limit 1",null).close();
                            }
                            catch(Exception e){
                                // Example: a nullable non-key column OBS VARCHAR(100) gives alter
                                // table T add column OBS VARCHAR(100) followed by the empty
                                // not-null and key parts.
                                String strSQL = "alter table " + nomeTabela + " add column "+ campo +" "+tipoCampo+" "+Null+" "+chavePrimaria;

                                // A non-empty default is appended quoted, e.g. "0" becomes default
                                // '0'.
                                if (!((AnnotationColuna) a1).valorPadraoColuna().equals("")){
                                    strSQL += " default '"+((AnnotationColuna) a1).valorPadraoColuna()+"'";
                                }

                                getConn().execSQL(strSQL);}

                        }
                    }
                }
            }
        }}

    /**
     * Brings the database in line with the model. It looks the table up in sqlite_master by exact
     * name, creating it when absent and otherwise adding any missing columns.
     */
    public void verificarCampos() {

        for (Annotation b : genericClass.getAnnotations()) {
            if (b instanceof AnnotationTabela) {

                // verificar se tabela existe
                String SQL = "SELECT name FROM sqlite_master WHERE type='table' and name = '"
                        + ((AnnotationTabela) b).nome() + "'";
                Cursor cursor = getConn().rawQuery(SQL, null);
                cursor.moveToFirst();

                // No row in sqlite_master means the table does not exist yet.
                if (cursor.getCount() == 0) {
                    // não achou tabela, criando no banco
                    criarTabela();
                }else{
                    alterarTabela();
                }
                cursor.close();

                for (Field c : getClass().getDeclaredFields()) {
                    for (Annotation a : c.getAnnotations()) {

                        if (a instanceof AnnotationColuna) {

                            String campoDatabase = ((AnnotationColuna) a).nomeDoCampo();
                        }
                    }
                }
            }

        }
    }
}
