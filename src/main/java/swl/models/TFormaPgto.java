/*
 * Holds one payment method's values: code, description, discount, surcharge, installment count,
 * down payment percentage, down payment days and a list of promissory note day intervals.
 * verificaCampos prepares the SQLite schema these values live in. It creates formapgto and
 * FORMAPGTOPROMISSORIA when absent, then probes each expected column with a select and adds any
 * column whose probe throws. Unlike the annotated models, table and column definitions are written
 * here as SQL text.
 */
package swl.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class TFormaPgto {
  private int codigo;
  private String descricao;
  private double desconto;
  private double acrescimo;
  private int parcelas;
  private double percentualDeEntradaAV;
  private int diasEntrada;
  /**
   * Starts as an empty list, so callers get a non-null list until the setter is given something
   * else.
   */
  private ArrayList<Integer> listaIntervaloDiasPromissoria = new ArrayList<Integer>();

  /**
   * Starts as an empty string; only the private setter can change it.
   */
  private String erro = "";

  /**
   * Needs an open, writable database; a null vdb makes the first execSQL throw outside any try.
   */
  public void verificaCampos(SQLiteDatabase vdb)
  {
    // campos and tipos are parallel lists: index i of tipos holds the SQL type used when the
    // column at index i of campos must be added.
    ArrayList<String> campos = new ArrayList<String>();
    ArrayList<String> tipos = new ArrayList<String>();

    campos.add("codigo");
    tipos.add("INTEGER");

    campos.add("descricao");
    tipos.add("VARCHAR(50)");

    campos.add("desconto");
    tipos.add("REAL");

    campos.add("acrescimo");
    tipos.add("REAL");

    campos.add("parcelas");
    tipos.add("INTEGER");

    campos.add("percentualdeentradaav");
    tipos.add("REAL");

    campos.add("diasentrada");
    tipos.add("INT");

    // Any failure of CREATE is swallowed, so a table that could not be made only shows up through
    // the probe loop below.
    try {
      vdb.execSQL("CREATE TABLE IF NOT EXISTS formapgto (codigo INTEGER NOT NULL PRIMARY KEY, descricao VARCHAR(50) NOT NULL, desconto REAL NOT NULL, acrescimo REAL NOT NULL, parcelas INTEGER NOT NULL, percentualdeentradaav REAL NOT NULL,diasentrada INT)");
    } catch (Exception e) {
    }

    // Colunas ausentes fazem a consulta falhar e são adicionadas à tabela
    for (int i = 0; i < campos.size(); i++) {
      // The probe fails when the column is absent because SQLite rejects the statement while
      // rawQuery compiles it.
      try {
        Cursor c = vdb.rawQuery("select " + campos.get(i).toString() + " from formapgto", null);
        c.moveToFirst();
        c.close();
      } catch (Exception e) {
        // This ALTER is not guarded; if it throws, the exception leaves verificaCampos and the
        // remaining columns go unchecked. Added columns get only the listed type, without NOT
        // NULL.
        vdb.execSQL("ALTER TABLE formapgto ADD COLUMN " + campos.get(i).toString() + " " + tipos.get(i).toString());
      }
    }

    // Both lists are emptied so they can be refilled in the same parallel order for the second
    // table.
    campos.clear();
    tipos.clear();

    campos.add("IDFORMAPGTOPROMISSORIA");
    tipos.add("VARCHAR(10)");

    campos.add("IDFORMAPGTO");
    tipos.add("INTEGER");

    campos.add("INTERVALODIAS");
    tipos.add("INTEGER");

    try {
      vdb.execSQL("CREATE TABLE IF NOT EXISTS FORMAPGTOPROMISSORIA (IDFORMAPGTOPROMISSORIA VARCHAR(10) NOT NULL PRIMARY KEY," +
              "IDFORMAPGTO CODIGO INTEGER NOT NULL," +
              "INTERVALODIAS INTEGER NOT NULL)");
    } catch (Exception e) {
    }

    // Same probe-and-add pass as for formapgto, now over the three FORMAPGTOPROMISSORIA columns.
    for (int i = 0; i < campos.size(); i++) {
      try {
        Cursor c = vdb.rawQuery("select " + campos.get(i).toString() + " from FORMAPGTOPROMISSORIA", null);
        c.moveToFirst();
        c.close();
      } catch (Exception e) {
        vdb.execSQL("ALTER TABLE FORMAPGTOPROMISSORIA ADD COLUMN " + campos.get(i).toString() + " " + tipos.get(i).toString());
      }
    }
  }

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

  public double getDesconto() {
    return desconto;
  }

  public void setDesconto(double desconto) {
    this.desconto = desconto;
  }

  public double getAcrescimo() {
    return acrescimo;
  }

  public void setAcrescimo(double acrescimo) {
    this.acrescimo = acrescimo;
  }

  public int getParcelas() {
    return parcelas;
  }

  public void setParcelas(int parcelas) {
    this.parcelas = parcelas;
  }

  public double getPercentualDeEntradaAV() {
    return percentualDeEntradaAV;
  }

  public void setPercentualDeEntradaAV(double percentualDeEntradaAV) {
    this.percentualDeEntradaAV = percentualDeEntradaAV;
  }

  public String getErro() {
    return erro;
  }

  private void setErro(String erro) {
    this.erro = erro;
  }

  public int getDiasEntrada()
  {
    return diasEntrada;
  }

  public void setDiasEntrada(int diasEntrada)
  {
    this.diasEntrada = diasEntrada;
  }

  public ArrayList<Integer> getListaIntervaloDiasPromissoria() {
    return listaIntervaloDiasPromissoria;
  }

  /**
   * Keeps the caller's list reference itself, so later changes made through that reference show up
   * here.
   */
  public void setListaIntervaloDiasPromissoria(ArrayList<Integer> listaIntervaloDiasPromissoria) {
    this.listaIntervaloDiasPromissoria = listaIntervaloDiasPromissoria;
  }
}
