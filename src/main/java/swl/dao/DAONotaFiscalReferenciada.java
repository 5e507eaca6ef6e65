/*
 * Adds to the generic DAO a lookup of referenced invoices by access key, mapping columns into
 * TNotaFiscalReferenciada by hand instead of through annotations.
 */
package swl.dao;

import android.database.Cursor;

import java.util.ArrayList;

import swl.models.TNotaFiscalReferenciada;

public class DAONotaFiscalReferenciada extends DAOGenericoApp<TNotaFiscalReferenciada>{

    /**
     * The trimmed key is bound as a parameter, and a null key fails on trim. No match gives an
     * empty list, unlike ListAll, which returns null.
     */
    public ArrayList<TNotaFiscalReferenciada> getNotasReferenciadasByChaveAcesso(String chaveAcesso){
        String sql = "select * from NOTAFISCALREFERENCIADA where CHAVEACESSO = ?";
        Cursor c = getConn().rawQuery(sql, new String[]{chaveAcesso.trim()});

        ArrayList<TNotaFiscalReferenciada> listaReferenciadas = new ArrayList<>();

        c.moveToFirst();
        if(c.getCount() > 0){

          while (!c.isAfterLast()){

              TNotaFiscalReferenciada nota = new TNotaFiscalReferenciada();

              // Column names are fixed here, so they must match the NOTAFISCALREFERENCIADA table
              // exactly; NUMERONF is read as an int.
              nota.setId(c.getString(c.getColumnIndex("IDNOTAFISCALREFERENCIADA")));
              nota.setChaveAcessoNF(c.getString(c.getColumnIndex("CHAVEACESSO")));
              nota.setChaveAcessoNFReferenciada(c.getString(c.getColumnIndex("CHAVEACESSONFREFERENCIADA")));
              nota.setNumeroNF(c.getInt(c.getColumnIndex("NUMERONF")));
              nota.setModelo(c.getString(c.getColumnIndex("MODELO")));
              nota.setSerie(c.getString(c.getColumnIndex("SERIE")));

              listaReferenciadas.add(nota);

              c.moveToNext();
          }
        }

        c.close();

        return listaReferenciadas;
    }
}
